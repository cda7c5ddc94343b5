/*
 * Shows the about screen: a top bar with a back button, the launcher logo, a version label, a
 * contact number and two tappable rows. getClickView lists the two rows, and onSingleClick tells
 * them apart by comparing the given view with fresh findViewById lookups. The agreement row posts
 * a request and opens the policy page only when that call succeeds. The phone row opens the dialer
 * with the number shown on screen.
 */
package com.sybelix.makemoney.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.sybelix.makemoney.R
import com.sybelix.makemoney.base.BaseActivity
import com.sybelix.makemoney.bean.AgreementBean
import com.sybelix.makemoney.net.moneyPost
import com.sybelix.makemoney.utils.moneyToast
import com.sybelix.makemoney.utils.setImageFromR
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Des：关于我们
 */
class MoneyAboutOurActivity : BaseActivity() {
    override fun getLayoutResOrView(): Int {
        return R.layout.money_activity_about
    }

    override fun initUi(savedInstanceState: Bundle?) {
        initTopBar()
        val ivLogo = findViewById<ImageView>(R.id.iv_logo)
        ivLogo.setImageFromR(R.drawable.money_ic_launcher)

        val tvVersionCode = findViewById<TextView>(R.id.tv_version_code)
        tvVersionCode.text = "版本号:1.2"
    }

    private fun initTopBar() {
        findViewById<QMUITopBar>(R.id.topBar).apply {
            setTitle("关于我们")
            addLeftBackImageButton().apply {
                // The back button only finishes this activity, returning to whatever screen
                // launched it.
                onClick { finish() }
            }
        }
    }

    override fun initData() {
        val tvVersionCode = findViewById<TextView>(R.id.tv_version_code)
        tvVersionCode.text = "版本号:1.2"
        // The number written here is what the phone-row click later reads back from this TextView
        // to build the dial URI.
        val tvTelPhone = findViewById<TextView>(R.id.tv_tel_phone)
        tvTelPhone.text = "000-00000000"
    }

    override fun getClickView(): List<View> {
        val userAgreement = findViewById<LinearLayout>(R.id.ll_user_agreement)
        val callPhone = findViewById<LinearLayout>(R.id.ll_tel_phone)
        return listOf(userAgreement, callPhone)
    }

    override fun onSingleClick(v: View) {
        // findViewById returns the same view instance each time, so each branch matches the row
        // that was clicked.
        when (v) {
            findViewById<LinearLayout>(R.id.ll_user_agreement) -> {
                val params = HashMap<String, String>()
                // The type is sent as the string "3", because the parameter map only holds
                // strings.
                params["type"] = 3.toString()
                // The response body is not used; success opens a fixed policy URL, and a failure
                // toasts the error's message.
                moneyPost<AgreementBean>("/business-user/v1/wool/user/agreement",
                        params, AgreementBean::class.java, success = {
                    MoneyWebActivity.start(this, "用户协议和隐私政策", "https://policy.example/policy/index.html?type=2")
                }, error = {
                    moneyToast(it.message)
                })
            }
            findViewById<LinearLayout>(R.id.ll_tel_phone) -> {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                val intent = Intent(Intent.ACTION_DIAL)
                // Surrounding whitespace is trimmed, so "000-00000000" becomes the URI
                // "tel:000-00000000".
                val data = Uri.parse("tel:" + findViewById<TextView>(R.id.tv_tel_phone).text.trim())
                intent.data = data
                startActivity(intent)
            }
        }
    }
}
