package com.sybelix.makemoney.view.tooltip

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * A bubble with a message next to an anchor view, drawn inside root by ToolTipsManager.
 * position: 0 above the anchor, otherwise below. align: 0 centred on the anchor, 1 left edges,
 * 2 right edges. gravity: 0 centres the text.
 */
class ToolTip private constructor(builder: Builder) {
    val context: Context = builder.context
    val anchorView: View = builder.anchorView
    val rootView: ViewGroup = builder.rootView
    val message: String = builder.message
    val position: Int = builder.position
    val align: Int = builder.mAlign
    val backgroundColor: Int = builder.mBackgroundColor
    val gravity: Int = builder.mGravity
    val textAppearance: Int = builder.mTextAppearance

    class Builder(
        val context: Context,
        val anchorView: View,
        val rootView: ViewGroup,
        val message: String,
        val position: Int
    ) {
        internal var mAlign = 0
        internal var mBackgroundColor = 0xCC000000.toInt()
        internal var mGravity = 0
        internal var mTextAppearance = 0

        fun setAlign(align: Int): Builder {
            mAlign = align
            return this
        }

        fun setBackgroundColor(color: Int): Builder {
            mBackgroundColor = color
            return this
        }

        fun setGravity(gravity: Int): Builder {
            mGravity = gravity
            return this
        }

        fun setTextAppearance(textAppearance: Int): Builder {
            mTextAppearance = textAppearance
            return this
        }

        fun build(): ToolTip = ToolTip(this)
    }
}
