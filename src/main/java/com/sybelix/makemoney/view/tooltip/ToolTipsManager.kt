/*
 * Builds a rounded bubble TextView for each ToolTip and places it in the tip's root view next to
 * its anchor. A map from anchor to bubble is filled by show and emptied by findAndDismiss, which a
 * tap on the bubble also calls. The bubble is added invisible, and a posted task positions it once
 * it has a size, then shows it.
 */
package com.sybelix.makemoney.view.tooltip

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat

/**
 * Shows at most one tip per anchor view; a tap on a tip or findAndDismiss(anchor) removes it.
 */
class ToolTipsManager {
    private val tips = HashMap<View, TextView>()

    fun show(toolTip: ToolTip) {
        val anchor = toolTip.anchorView
        // A second show for an anchor that already has a bubble is ignored, even when the message
        // differs.
        if (tips.containsKey(anchor)) return
        val dp = toolTip.context.resources.displayMetrics.density
        val tv = TextView(toolTip.context)
        if (toolTip.textAppearance != 0) {
            TextViewCompat.setTextAppearance(tv, toolTip.textAppearance)
        }
        tv.text = toolTip.message
        tv.gravity = if (toolTip.gravity == 0) Gravity.CENTER else Gravity.START
        tv.setPadding((10 * dp).toInt(), (6 * dp).toInt(), (10 * dp).toInt(), (6 * dp).toInt())
        val bg = GradientDrawable()
        bg.cornerRadius = 4 * dp
        bg.setColor(toolTip.backgroundColor)
        tv.background = bg
        tv.visibility = View.INVISIBLE
        tv.setOnClickListener { findAndDismiss(anchor) }
        tips[anchor] = tv
        toolTip.rootView.addView(
            tv, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        // Posted so that tv.width and tv.height, which stay zero until the root lays the new view
        // out, are known when positioning.
        tv.post {
            val anchorOnScreen = IntArray(2)
            val rootOnScreen = IntArray(2)
            anchor.getLocationOnScreen(anchorOnScreen)
            toolTip.rootView.getLocationOnScreen(rootOnScreen)
            // The anchor's offset inside root, from the difference of screen positions: anchor at
            // (120, 500) and root at (0, 80) give (120, 420), so a tip above sits at y = 420 -
            // tv.height.
            val x = anchorOnScreen[0] - rootOnScreen[0]
            val y = anchorOnScreen[1] - rootOnScreen[1]
            tv.x = when (toolTip.align) {
                1 -> x
                2 -> x + anchor.width - tv.width
                else -> x + (anchor.width - tv.width) / 2
            }.toFloat()
            tv.y = (if (toolTip.position == 0) y - tv.height else y + anchor.height).toFloat()
            tv.visibility = View.VISIBLE
        }
    }

    fun findAndDismiss(anchor: View) {
        val tv = tips.remove(anchor) ?: return
        (tv.parent as? ViewGroup)?.removeView(tv)
    }
}
