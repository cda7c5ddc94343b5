/*
 * Turns View clicks into onSingleClick calls and drops any click that comes within
 * doubleClickSpace milliseconds (300 by default) of the last accepted one.
 */
package com.sybelix.makemoney.listener

import android.view.View

/**
 * OnSingleClickListener
 * 单一点击事件监听器
 */
interface OnSingleClickListener : View.OnClickListener {
    val doubleClickSpace: Long get() = 300L
    fun onSingleClick(view: View)
    override fun onClick(v: View?) {
        if (System.currentTimeMillis() - lastClickTime < doubleClickSpace) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        v?.let { onSingleClick(it) }
    }

    companion object {
        /**
         * Lives in the companion, so all implementers share it, and a click on one listener also
         * blocks quick clicks on any other.
         */
        internal var lastClickTime: Long = 0
    }
}
