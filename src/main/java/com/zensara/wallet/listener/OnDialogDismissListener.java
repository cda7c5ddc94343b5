/*
 * Single no-argument notification fired when a dialog is dismissed.
 */
package com.zensara.wallet.listener;

public interface OnDialogDismissListener {
    void onDismiss();
}
