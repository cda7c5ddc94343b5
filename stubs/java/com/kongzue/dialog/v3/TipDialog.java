// Stand-in for Kongzue DialogV3's TipDialog: a success or error tip that closes itself after its tip time.
package com.kongzue.dialog.v3;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

public class TipDialog extends BaseDialog {
    public enum TYPE { SUCCESS, ERROR }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            doDismiss();
        }
    };

    TipDialog(AppCompatActivity context, String message, TYPE type) {
        super(context);
        TextView icon = new TextView(context);
        icon.setText(type == TYPE.SUCCESS ? "✓" : "✕");
        icon.setTextSize(32);
        icon.setTextColor(type == TYPE.SUCCESS ? Color.rgb(0x4C, 0xD9, 0x64) : Color.rgb(0xFF, 0x5A, 0x5A));
        showBox(icon, message, true);
        setTipTime(1500);
    }

    public TipDialog setTipTime(int ms) {
        handler.removeCallbacks(dismiss);
        handler.postDelayed(dismiss, ms);
        return this;
    }
}
