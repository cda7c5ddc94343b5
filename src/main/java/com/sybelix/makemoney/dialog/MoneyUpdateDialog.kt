/*
 * Shows a version-check result in a dialog that cannot be cancelled: initDialogUI fills the texts
 * from bean once the view is inflated, and onSingleClick sends every button click through onClose.
 */
package com.sybelix.makemoney.dialog

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.sybelix.makemoney.R
import com.sybelix.makemoney.bean.CheckUpdateBean
import com.sybelix.makemoney.utils.gone
import com.sybelix.makemoney.utils.textFrom

/**
 * Offers a new version. "立即更新" opens its download url; status 2 has no "以后再说". Either way
 * onClose gets the dialog, and the caller closes it.
 */
class MoneyUpdateDialog(
    private val bean: CheckUpdateBean.DataBean,
    private val onClose: (MoneyUpdateDialog) -> Unit
) : BaseDialogFragment() {
    companion object {
        fun newInstance(bean: CheckUpdateBean.DataBean, onClose: (MoneyUpdateDialog) -> Unit): MoneyUpdateDialog {
            return MoneyUpdateDialog(bean, onClose)
        }
    }

    override fun getLayoutResOrView(): Int {
        return R.layout.money_dialog_update
    }

    override fun initDialogUI(view: View) {
        // Back presses and outside taps do nothing, so the buttons are the only way out, and with
        // status 2 that is only the update button.
        isCancelable = false
        // A null versionName leaves the fixed text with a trailing space.
        view.findViewById<TextView>(R.id.tv_update_title).textFrom("发现新版本 ${bean.versionName ?: ""}")
        view.findViewById<TextView>(R.id.tv_update_content).textFrom(bean.content)
        if (bean.status == 2) {
            view.findViewById<TextView>(R.id.tv_update_later).gone()
        }
    }

    override fun getClickView(view: View): List<View> {
        return listOf(view.findViewById<TextView>(R.id.tv_update_now), view.findViewById<TextView>(R.id.tv_update_later))
    }

    override fun onSingleClick(view: View) {
        // An empty or null url skips the browser, but onClose still runs.
        if (view.id == R.id.tv_update_now && !TextUtils.isEmpty(bean.url)) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)))
        }
        onClose.invoke(this)
    }
}
