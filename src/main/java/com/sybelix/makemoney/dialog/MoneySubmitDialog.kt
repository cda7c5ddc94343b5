package com.sybelix.makemoney.dialog

import android.view.View
import android.widget.TextView
import com.sybelix.makemoney.R

/**
 * This dialog never dismisses itself; onConfirm gets the instance so the caller decides when to
 * close it. One that the fragment manager rebuilds (after a rotation or a restore) has no caller,
 * and closes itself and its screen, as the feedback screen's does.
 */
class MoneySubmitDialog(private val onConfirm: (MoneySubmitDialog) -> (Unit) = {
    it.dismissAllowingStateLoss()
    it.activity?.finish()
}) :
    BaseDialogFragment() {
    companion object {
        fun newInstance(onConfirm: (MoneySubmitDialog) -> (Unit)): MoneySubmitDialog {
            return MoneySubmitDialog(onConfirm)
        }
    }

    override fun getLayoutResOrView(): Int {
        return R.layout.money_dialog_submit
    }

    override fun initDialogUI(view: View) {
    }

    override fun onSingleClick(view: View) {
        when (view.id) {
            R.id.tv_action -> {
                onConfirm.invoke(this)
            }
        }
    }

    override fun getClickView(view: View): List<View> {
        return listOf(view.findViewById<TextView>(R.id.tv_action))
    }
}
