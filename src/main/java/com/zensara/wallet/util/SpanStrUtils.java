/*
 * Wraps a SpannableStringBuilder and remembers where the last appended piece starts. Each style
 * call spans from there to the current end, so styles apply only to that piece, and several calls
 * stack on it.
 */
package com.zensara.wallet.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * Builds styled text piece by piece; each setter styles the piece added last.
 */
public class SpanStrUtils {

    public static Builder createBuilder(CharSequence text) {
        return new Builder().append(text);
    }

    public static class Builder {
        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        private int start;

        public Builder append(CharSequence text) {
            start = builder.length();
            builder.append(text);
            return this;
        }

        public Builder setForegroundColor(int color) {
            return span(new ForegroundColorSpan(color));
        }

        public Builder setProportion(float proportion) {
            return span(new RelativeSizeSpan(proportion));
        }

        /**
         * size in px.
         */
        public Builder setTextSize(int size) {
            return span(new AbsoluteSizeSpan(size));
        }

        private Builder span(Object what) {
            // EXCLUSIVE_EXCLUSIVE keeps later appends outside the span. append("12"),
            // setProportion(2f), append("元") enlarges only "12".
            builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpannableStringBuilder create() {
            return builder;
        }
    }
}
