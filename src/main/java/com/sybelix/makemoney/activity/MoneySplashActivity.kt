/*
 * Runs the splash screen: it counts app launches, asks for privacy consent once, then asks the
 * server whether an update is needed before leaving. initUi bumps a stored launch counter,
 * initData checks consent and calls checkVersionUpdate, and the server's status picks between
 * going straight on and showing an update dialog. Each path that goes on calls
 * WalletMou.obtainUrl, whose callback runs toActivity. toActivity reads the counter to choose the
 * next screen and closes the splash. Network failures show either a retry dialog or an exit-only
 * dialog.
 */
package com.sybelix.makemoney.activity

import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.v3.MessageDialog
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.zensara.wallet.WalletMou
import com.zensara.wallet.listener.DefaultCallback
import com.sybelix.makemoney.R
import com.sybelix.makemoney.base.BaseActivity
import com.sybelix.makemoney.bean.CheckUpdateBean
import com.sybelix.makemoney.dialog.MoneyUpdateDialog
import com.sybelix.makemoney.dialog.PrivacyDialog
import com.sybelix.makemoney.net.moneyPost
import com.sybelix.makemoney.utils.spGet
import com.sybelix.makemoney.utils.spSet
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.system.exitProcess

class MoneySplashActivity : BaseActivity() {


    override fun getLayoutResOrView(): Int? {
       return  R.layout.money_activity_splash
    }

    override fun initUi(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.translucent(this)
        //设置状态栏 真透明  字体颜色深色
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // The counter is stored before toActivity reads it, so a fresh install goes from the
        // default 0 to 1, and toActivity treats that value as a first launch.
        var startUpCount = spGet(this, "startUpCount", 0) + 1
        spSet(this, "startUpCount", startUpCount)
    }

    override fun initData() {
        val isAgreePrivacy = spGet(this, "isAgreePrivacy", false)
        if (isAgreePrivacy) {
            checkVersionUpdate()
        } else {
            // Accepting stores true and goes on to the update check. Declining stores false and
            // closes the splash, so the dialog shows again on the next launch.
            PrivacyDialog.newInstance({
                spSet(this, "isAgreePrivacy", true)
                it.dismissAllowingStateLoss()
                checkVersionUpdate()
            }, {
                spSet(this, "isAgreePrivacy", false)
                it.dismissAllowingStateLoss()
                finish()
            }).show(this)
        }

    }


    private fun checkVersionUpdate() {
        moneyPost("/business-user/v1/wool/user/checkVersionUpdate", CheckUpdateBean::class.java, null, {
            // A status other than 0, 1 or 2 matches no branch, so nothing further happens and the
            // splash stays open.
            when (it.data.status) {
                0 -> WalletMou.getInstance().obtainUrl(object : DefaultCallback<Any> {
                    override fun callback(any: Any) {
                        toActivity()
                    }
                })
                1 -> {
                    val currentTimeMillis = System.currentTimeMillis()
                    // The previous time is read before it is overwritten with now. The stored time
                    // is updated even when the dialog is skipped.
                    val showUpdateTime = spGet(this, "showUpdateTime", 0L)
                    spSet(this, "showUpdateTime", currentTimeMillis)
                    // 0 is the default, meaning the dialog has never been shown for status 1, so
                    // it is shown.
                    if (showUpdateTime == 0L) {
                        showUpdateDialog(it.data)
                    } else {
                        // The status 1 dialog shows at most once per calendar day. For example, if
                        // it was last shown yesterday, it shows again; if it was shown earlier
                        // today, the app goes straight on.
                        if (DateUtils.isToday(showUpdateTime)) {
                            WalletMou.getInstance().obtainUrl(object : DefaultCallback<Any> {
                                override fun callback(any: Any) {
                                    toActivity()
                                }
                            })
                        } else {
                            showUpdateDialog(it.data)
                        }
                    }
                }

                2 -> {
                    showUpdateDialog(it.data)
                }

            }
        }, {
            // Timeouts and unknown hosts count as lost connectivity and get a retry option. Any
            // other error only offers to quit.
            if (it !is SocketTimeoutException && it !is UnknownHostException) {
                MessageDialog.build(this).setStyle(DialogSettings.STYLE.STYLE_IOS)
                    .setTheme(DialogSettings.THEME.LIGHT) //设置主题样式
                    .setTitle("系统错误")
                    .setMessage("点击退出按钮退出应用")
                    .setCancelable(false)
                    .setOkButton("退出") { baseDialog, v ->
                        finish()
                        exitProcess(0)
                    }.show()
            } else {
                MessageDialog.build(this).setStyle(DialogSettings.STYLE.STYLE_IOS)
                    .setTheme(
                        DialogSettings.THEME.LIGHT
                    ) //设置主题样式
                    .setTitle("")
                    .setMessage("哎呀，找不到网路了")
                    .setCancelable(false)
                    .setOkButton(
                        "再试一次"
                    ) { baseDialog, v ->
                        checkVersionUpdate()
                        false
                    }
                    .setCancelButton(
                        "退出"
                    ) { baseDialog, v ->
                        finish()
                        false
                    }
                    .show()
            }
        })
    }

    private fun showUpdateDialog(checkUpdateBean: CheckUpdateBean.DataBean) {
        // Only the continue action is passed; it closes the dialog and goes on the same way as the
        // no-update path.
        MoneyUpdateDialog.newInstance(checkUpdateBean, {
            it.dismissAllowingStateLoss()
            WalletMou.getInstance().obtainUrl(object : DefaultCallback<Any> {
                override fun callback(any: Any) {
                    toActivity()
                }
            })
        }).show(this)
    }


    fun toActivity() {
        // A count of exactly 1 opens the guide screen; any later launch opens the tab screen.
        // Finishing afterwards takes the splash out of the back stack.
        if (spGet(
                this,
                "startUpCount",
                0
            ) == 1
        ) {
            startActivity(Intent(this,MoneyGuideActivity::class.java))
        } else {
            startActivity(Intent(this,MoneyTabActivity::class.java))
        }
        finish()
    }

    /**
     * No views are registered for clicks, so onSingleClick is left empty.
     */
    override fun getClickView(): List<View> {
        return emptyList()
    }

    override fun onSingleClick(view: View) {

    }
}
