/*
 * Helpers drive the installed WeChat client through its SDK to start an OAuth login, open a mini
 * program or open the client's scanner. Each helper first calls checkWXInstalled, which shows a
 * toast and returns false when the client is missing, and the action is then skipped. Each call
 * builds a fresh API object from the application context held in MoneyMou.
 */
package com.sybelix.makemoney.utils

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.sybelix.makemoney.MoneyMou

//点击登录
fun WXLogin() {
    val api = WXAPIFactory.createWXAPI(MoneyMou.mMoneyApp, "YOUR_WX_APP_ID", true)
    //判断是否安装微信客户端
    if (checkWXInstalled()) {
        api.registerApp("YOUR_WX_APP_ID")
        val req = SendAuth.Req()
        // The client returns this state in its auth response, so the response can be matched to
        // this request.
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_login"
        api.sendReq(req)
    }
}

//小程序跳转
fun WXOpenMiniProgram(miniId: String, path: String? = null) {
    val api = WXAPIFactory.createWXAPI(MoneyMou.mMoneyApp, "YOUR_WX_APP_ID", true)
    //判断是否安装微信客户端
    if (checkWXInstalled()) {
        api.registerApp("YOUR_WX_APP_ID")
        val req = WXLaunchMiniProgram.Req()
        req.userName = miniId // 填小程序原始id
        // Without a path, the mini program opens at its default page.
        if (path != null) {
            req.path = path
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 正式版:0，测试版:1，体验版:2
        api.sendReq(req)
    }
}

//扫码
fun WXOpenScan() {
    if (checkWXInstalled()) {
        val intent =
            MoneyMou.mMoneyApp.packageManager.getLaunchIntentForPackage("com.tencent.mm")!!

        intent.putExtra("LauncherUI.From.Scaner.Shortcut", true)

        // getLaunchIntentForPackage returns an intent that already carries FLAG_ACTIVITY_NEW_TASK,
        // which is what allows starting it from the application context.
        MoneyMou.mMoneyApp.startActivity(intent)
    }
}

fun checkWXInstalled(): Boolean {
    // 判断 微信客户端是否安装
    val msgApi = WXAPIFactory.createWXAPI(MoneyMou.mMoneyApp, "YOUR_WX_APP_ID", true)

    val status = msgApi.isWXAppInstalled

    // The toast is a side effect, and callers receive only the Boolean.
    if (!status) {
        moneyToast(MoneyMou.mMoneyApp, "请先安装微信客户端")
        return false
    }

    return true
}
