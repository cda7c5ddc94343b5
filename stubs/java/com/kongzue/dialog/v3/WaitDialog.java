// Stand-in for Kongzue DialogV3's WaitDialog: a blocking progress box, replaced on screen by a tip.
package com.kongzue.dialog.v3;

import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

public class WaitDialog extends BaseDialog {
    private static BaseDialog showing;

    private WaitDialog(AppCompatActivity context) {
        super(context);
    }

    public static WaitDialog show(AppCompatActivity context, String message) {
        if (showing != null) showing.doDismiss();
        WaitDialog d = new WaitDialog(context);
        showing = d;
        d.showBox(new ProgressBar(context), message, false);
        return d;
    }

    public static TipDialog show(AppCompatActivity context, String message, TipDialog.TYPE type) {
        if (showing != null) showing.doDismiss();
        TipDialog tip = new TipDialog(context, message, type);
        showing = tip;
        return tip;
    }
}
