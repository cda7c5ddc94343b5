/*
 * init builds the empty and error placeholders in code and adds them first, so any children
 * inflated from the layout come after them and count as content. showView then sets visibility on
 * every child according to the chosen type. The empty text and the retry callback can be replaced
 * at any time.
 */
package com.sybelix.makemoney.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Wraps its layout children (the content) and shows them, an empty view or an error view with a
 * retry button in their place.
 */
class StatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    enum class ViewType { ContentView, EmptyView, ErrorView }

    private val emptyView = TextView(context)
    private val errorView = LinearLayout(context)
    private var tryAgainCallBack: (() -> Unit)? = null

    init {
        emptyView.gravity = Gravity.CENTER
        emptyView.setTextColor(Color.parseColor("#999999"))
        emptyView.text = "暂无数据"
        errorView.orientation = LinearLayout.VERTICAL
        errorView.gravity = Gravity.CENTER
        val tvError = TextView(context)
        tvError.setTextColor(Color.parseColor("#999999"))
        tvError.text = "加载失败"
        val tvTryAgain = TextView(context)
        tvTryAgain.setTextColor(Color.WHITE)
        tvTryAgain.setBackgroundColor(Color.parseColor("#FF8A00"))
        // The padding is in raw pixels, not dp.
        tvTryAgain.setPadding(40, 16, 40, 16)
        tvTryAgain.text = "重新加载"
        // The listener reads the field at click time, so a callback set later still runs. With
        // none set, the click does nothing.
        tvTryAgain.setOnClickListener { tryAgainCallBack?.invoke() }
        errorView.addView(tvError)
        errorView.addView(tvTryAgain)
        // Both start hidden, so the content shows until showView is first called.
        emptyView.visibility = View.GONE
        errorView.visibility = View.GONE
        addView(emptyView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun showView(type: ViewType) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Children are matched by identity, and every other child counts as content. E.g.
            // showView(ErrorView) shows errorView and hides emptyView and all content children.
            val shown = when (child) {
                emptyView -> type == ViewType.EmptyView
                errorView -> type == ViewType.ErrorView
                else -> type == ViewType.ContentView
            }
            child.visibility = if (shown) View.VISIBLE else View.GONE
        }
    }

    fun setDefaultEmptyText(text: String) {
        emptyView.text = text
    }

    fun setDefaultErrorTryAgainClickCallBack(callBack: () -> Unit) {
        tryAgainCallBack = callBack
    }
}
