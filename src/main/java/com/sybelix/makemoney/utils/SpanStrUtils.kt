package com.sybelix.makemoney.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

object SpanStrUtils {
    fun createBuilder(text: CharSequence) = Builder(text)

    /**
     * Each setter styles the part added last, by createBuilder or by append.
     */
    class Builder(text: CharSequence) {
        private val builder = SpannableStringBuilder()
        private var start = 0

        init {
            append(text)
        }

        fun append(text: CharSequence): Builder {
            start = builder.length
            builder.append(text)
            return this
        }

        fun setForegroundColor(color: Int) = span(ForegroundColorSpan(color))

        /**
         * size in px.
         */
        fun setTextSize(size: Int) = span(AbsoluteSizeSpan(size))

        fun create(): CharSequence = builder

        private fun span(what: Any): Builder {
            builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return this
        }
    }
}
