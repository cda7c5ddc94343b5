package com.sybelix.makemoney.dialog

import android.view.View
import android.widget.TextView
import com.sybelix.makemoney.R

/**
 * The privacy terms on the first start. Both buttons leave closing the dialog to the caller. One
 * that the fragment manager rebuilds (after a rotation or a restore) has no caller, and only closes:
 * the start screen, made anew, shows its own.
 */
class PrivacyDialog(
    private val onAgree: (PrivacyDialog) -> Unit = { it.dismissAllowingStateLoss() },
    private val onRefuse: (PrivacyDialog) -> Unit = { it.dismissAllowingStateLoss() }
) : BaseDialogFragment() {
    companion object {
        fun newInstance(onAgree: (PrivacyDialog) -> Unit, onRefuse: (PrivacyDialog) -> Unit): PrivacyDialog {
            return PrivacyDialog(onAgree, onRefuse)
        }
    }

    override fun getLayoutResOrView(): Int {
        return R.layout.money_dialog_privacy
    }

    override fun initDialogUI(view: View) {
        isCancelable = false
    }

    override fun getClickView(view: View): List<View> {
        return listOf(view.findViewById<TextView>(R.id.tv_agree), view.findViewById<TextView>(R.id.tv_refuse))
    }

    override fun onSingleClick(view: View) {
        when (view.id) {
            R.id.tv_agree -> onAgree.invoke(this)
            R.id.tv_refuse -> onRefuse.invoke(this)
        }
    }
}
