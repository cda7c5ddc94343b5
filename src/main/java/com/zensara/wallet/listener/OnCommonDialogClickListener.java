/*
 * Receives a dialog's close and action clicks, with the dialog passed in so the handler can
 * dismiss it.
 */
package com.zensara.wallet.listener;

import android.app.Dialog;

public interface OnCommonDialogClickListener {
    void onCloseClick(Dialog dialog);

    void onActionClick(Dialog dialog);
}
