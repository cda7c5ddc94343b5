/*
 * Countdown for a resend-code button, started with the inherited start(). While it runs, the
 * TextView cannot be clicked and shows the remaining whole seconds on a disabled background. On
 * finish it becomes clickable again, with a retry label and its normal style.
 */
package com.zensara.wallet.util;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.zensara.wallet.R;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private boolean is;
    private Context context;

    public CountDownTimerUtils(Context context, TextView mTextView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = mTextView;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division drops the remainder, so 59999 ms shows "59s".
        mTextView.setText(millisUntilFinished / 1000 + "s");
        mTextView.setTextColor(Color.parseColor("#ffffff"));
        mTextView.setBackgroundResource(R.drawable.shape_bg_buttom_radius_half_unenable);
        Spannable span = new SpannableString(mTextView.getText().toString());
        // The white span covers the first two characters: the digits of a count such as "59", or
        // the digit and "s" of "9s".
        span.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        mTextView.setText(span);
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);
        mTextView.setBackgroundResource(R.drawable.shape_bg_txt_radius_half);
        mTextView.setTextColor(Color.parseColor("#fff58323"));
    }


}
