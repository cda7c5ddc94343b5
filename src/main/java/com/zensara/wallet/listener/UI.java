/*
 * User feedback contract: toasts, info, success and failure tips, and a loading dialog that is
 * shown and later dismissed.
 */
package com.zensara.wallet.listener;

import android.content.Context;

public interface UI {
    void toast(Context context, String msg);

    void tipInfo(Context context, String msg);

    void tipSuccess(Context context, String msg);

    void tipFailed(Context context, String msg);

    void progressDialog(Context context, String msg);

    void disMissProgressDialog(Context context);

}
