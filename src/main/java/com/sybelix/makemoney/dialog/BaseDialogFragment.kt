package com.sybelix.makemoney.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.sybelix.makemoney.listener.OnSingleClickListener

/**
 * onCreateView: layout, initDialogUI, click listeners on getClickView(view). In onStart the
 * window's attributes are put in lp with the width of the layout's root, setGravity() changes them
 * and they are applied.
 */
abstract class BaseDialogFragment : DialogFragment(), OnSingleClickListener {
    var lp: WindowManager.LayoutParams? = null
    private var layoutWidth = WindowManager.LayoutParams.WRAP_CONTENT

    abstract fun getLayoutResOrView(): Int

    abstract fun initDialogUI(view: View)

    abstract fun getClickView(view: View): List<View>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A parent keeps the root's layout_width, which the dialog's window would otherwise drop
        val view = inflater.inflate(getLayoutResOrView(), container ?: FrameLayout(inflater.context), false)
        layoutWidth = view.layoutParams.width
        initDialogUI(view)
        getClickView(view).forEach { it.setOnClickListener(this) }
        return view
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        lp = window.attributes
        lp?.width = layoutWidth
        setGravity()
        window.attributes = lp
    }

    /**
     * Centred by default.
     */
    open fun setGravity() {
        lp?.gravity = Gravity.CENTER
    }

    fun show(activity: FragmentActivity) {
        show(activity.supportFragmentManager, javaClass.simpleName)
    }
}
