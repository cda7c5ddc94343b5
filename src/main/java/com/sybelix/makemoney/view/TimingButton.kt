/*
 * start() saves the label, disables the button and runs a CountDownTimer that writes the seconds
 * left. stop() restores the label and re-enables it, either when the timer finishes or when the
 * view is detached.
 */
package com.sybelix.makemoney.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * SMS-code button: start() disables it and counts 60 s down on it, then its own text comes back.
 */
class TimingButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var timer: CountDownTimer? = null
    private var label: CharSequence? = null

    fun start() {
        // The label is saved only when no countdown is running, so restarting mid-count keeps the
        // original text instead of a value like "42s".
        if (timer == null) label = text
        timer?.cancel()
        isEnabled = false
        timer = object : CountDownTimer(60_000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up, e.g. 59400 ms left shows "60s" and 400 ms shows "1s".
                text = "${(millisUntilFinished + 999) / 1000}s"
            }

            override fun onFinish() {
                stop()
            }
        }.start()
    }

    private fun stop() {
        timer?.cancel()
        timer = null
        label?.let { text = it }
        isEnabled = true
    }

    /**
     * Stopping on detach cancels the timer so it no longer updates this view.
     */
    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }
}
