/*
 * Implements UI with Android toasts and QMUI tip dialogs. Info, success and failure tips are
 * built, shown and then not kept. The loading dialog is kept in mDialog so that a later
 * disMissProgressDialog can close it.
 */
package com.zensara.wallet.listener;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class ImplUI implements UI {
    /**
     * Holds the most recent loading dialog. Tip dialogs are never stored here.
     */
    private QMUITipDialog mDialog;

    @Override
    public void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void tipInfo(Context context, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(context);
        builder.setTipWord(msg);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        QMUITipDialog qmuiTipDialog = builder.create(true);
        qmuiTipDialog.show();
    }

    @Override
    public void tipSuccess(Context context, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(context);
        builder.setTipWord(msg);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        QMUITipDialog qmuiTipDialog = builder.create(true);
        qmuiTipDialog.show();
    }

    @Override
    public void tipFailed(Context context, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(context);
        builder.setTipWord(msg);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        QMUITipDialog qmuiTipDialog = builder.create(true);
        qmuiTipDialog.show();
    }

    @Override
    public void progressDialog(Context context, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(context);
        if (TextUtils.isEmpty(msg)) {
            // A null or empty message falls back to a default loading text, so the dialog never
            // shows a blank label.
            msg = "正在加载...";
        }
        builder.setTipWord(msg);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        // Any dialog still held is dismissed before the reference is replaced. Otherwise a second
        // call would leave the first dialog on screen with nothing left to close it.
        disMissProgressDialog(context);
        mDialog = builder.create(false);
        mDialog.show();
    }

    @Override
    public void disMissProgressDialog(Context context) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
