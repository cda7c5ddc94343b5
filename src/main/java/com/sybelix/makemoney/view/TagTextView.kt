/*
 * setTagContent rebuilds the row on each call and styles every chip in code, scaling its sizes by
 * the screen density.
 */
package com.sybelix.makemoney.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of outlined tag chips, one per string.
 */
class TagTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setTagContent(tags: List<String>) {
        // Clearing first makes repeated calls replace the chips instead of adding to them. An
        // empty list leaves the row empty.
        removeAllViews()
        val dp = resources.displayMetrics.density
        val color = Color.parseColor("#FF8A00")
        for (tag in tags) {
            val tv = TextView(context)
            tv.text = tag
            tv.textSize = 11f
            tv.setTextColor(color)
            // At density 2.0 this gives 10 px of padding left and right and 2 px top and bottom.
            tv.setPadding((5 * dp).toInt(), (1 * dp).toInt(), (5 * dp).toInt(), (1 * dp).toInt())
            val bg = GradientDrawable()
            bg.cornerRadius = 2 * dp
            // The stroke is at least 1 px, e.g. density 0.75 truncates to 0 and is raised to 1.
            bg.setStroke(Math.max(1, dp.toInt()), color)
            tv.background = bg
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            lp.rightMargin = (6 * dp).toInt()
            addView(tv, lp)
        }
    }
}
