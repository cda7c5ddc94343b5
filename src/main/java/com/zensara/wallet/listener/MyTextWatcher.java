/*
 * Caps an editable field at maxLength characters. It shows the current count in countView as a red
 * number followed by "/max", while subclasses inherit the empty before/on-change hooks.
 */
package com.zensara.wallet.listener;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.zensara.wallet.util.SpanStrUtils;

public abstract class MyTextWatcher implements TextWatcher {
    private TextView countView;
    private int maxLength;

    public MyTextWatcher(int maxLength, TextView countView) {
        this.maxLength = maxLength;
        this.countView = countView;
    }

    public MyTextWatcher() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        // Excess text is cut back to maxLength, and that delete changes the Editable again, so
        // this method runs once more at exactly maxLength and updates the counter. For example,
        // with max 100, pasting to 105 chars deletes 100..105 and then shows 100/100.
        if (length > maxLength) {
            s.delete(maxLength, s.length());
        } else {
            countView.setText(s.length() + "/" + maxLength);
            countView.setText(
                    SpanStrUtils.createBuilder(String.valueOf(s.length()))
                            .setForegroundColor(Color.parseColor("#EC5757"))
                            .append("/" + maxLength)
                            .create());
        }
    }


}
