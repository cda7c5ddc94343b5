package com.sybelix.makemoney.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * Tells its listener true while a finger is on the view and false once it lifts, so a scroll can
 * be told apart from one the code started.
 */
class HandleNestScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs) {

    private var scrollTouchListener: ((Boolean) -> Unit)? = null

    fun setOnScrollTouchListener(listener: (Boolean) -> Unit) {
        scrollTouchListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> scrollTouchListener?.invoke(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> scrollTouchListener?.invoke(false)
        }
        return super.dispatchTouchEvent(ev)
    }
}
