package com.sybelix.makemoney.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.sybelix.makemoney.listener.OnSingleClickListener

/**
 * onCreateView: layout, initDialogUI, click listeners on getClickView(view). In onStart the
 * window's attributes are put in lp, setGravity() changes them and they are applied.
 */
abstract class BaseDialogFragment : DialogFragment(), OnSingleClickListener {
    var lp: WindowManager.LayoutParams? = null

    abstract fun getLayoutResOrView(): Int

    abstract fun initDialogUI(view: View)

    abstract fun getClickView(view: View): List<View>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutResOrView(), container, false)
        initDialogUI(view)
        getClickView(view).forEach { it.setOnClickListener(this) }
        return view
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        lp = window.attributes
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
