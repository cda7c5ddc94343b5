/*
 * Handles WeChat SDK callbacks. On creation the activity builds an IWXAPI, registers it and hands
 * its launch intent to the SDK, which calls back into onReq or onResp. A successful auth response
 * whose state matches the login marker has its code posted to the server, and the outcome is
 * broadcast as MessageBus event 25 with true or false. A cancelled or denied response only shows a
 * toast. The activity registers with MessageBus in onCreate, unregisters in onDestroy, and
 * finishes itself after each response.
 */
package com.mirora.dmh.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.sybelix.makemoney.base.MessageBus
import com.sybelix.makemoney.bean.MoneyBo
import com.sybelix.makemoney.listener.MessageBusInterface
import com.sybelix.makemoney.manager.MoneyUserInfoManager
import com.sybelix.makemoney.net.moneyPost
import com.sybelix.makemoney.utils.d
import com.sybelix.makemoney.utils.moneyToast

class WXEntryActivity : Activity(), IWXAPIEventHandler, MessageBusInterface {
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false)
        api?.registerApp("WX_APP_ID_PLACEHOLDER")
        // handleIntent reads the result carried by the intent and dispatches it to onReq or onResp
        // on this handler.
        api?.handleIntent(intent, this)
        MessageBus.register(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent() in step with the intent that was just
        // handled.
        setIntent(intent)
        api?.handleIntent(intent, this)
        finish() // 關閉 WXEntryActivity
        overridePendingTransition(0, 0) // 取消轉場動畫
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resq: BaseResp?) {
        val errCode = resq?.errCode
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            // Mini program launch results are matched by type first, and any other OK response is
            // treated as an auth result.
            if (resq?.type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                val extMsg = (resq as WXLaunchMiniProgram.Resp).extMsg
            } else {
                //授权登录
                val resp = resq as SendAuth.Resp
                val code = resp.code
                val state = resp.state
                // Only a response whose state equals this marker sends its code to the server. Any
                // other state skips the request and goes straight to finish.
                if (state == "wechat_sdk_login") {
                    val params = hashMapOf<String, String>()
                    params["code"] = code
                    // Listeners of event 25 get true after the bind flag is set, or false when the
                    // request fails.
                    moneyPost<MoneyBo>(
                        "/business-user/v1/wool/user/wxAuth", params,
                        success = {
                            d("授权成功")
                            MoneyUserInfoManager.getInstance().setIsBindWx(true)
                            moneyToast(this@WXEntryActivity, "微信授权成功")
                            MessageBus.post(25, true)
                        },
                        fail = {
                            MessageBus.post(25, false)
                            moneyToast(this@WXEntryActivity, "微信授权失败-" + it.message)
                            d("微信绑定失败---" + it.message)
                        }
                    )
                }
            }
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            d("微信取消授权")
            moneyToast(this@WXEntryActivity, "微信取消授权")
        } else if (errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
            d("微信拒绝授权")
            moneyToast(this@WXEntryActivity, "微信拒绝授权")
        } else d("未知错误")
        // Every branch, including unrecognised error codes, ends by closing the activity.
        finish()
    }

    override fun onDestroy() {
        MessageBus.unRegister(this)
        super.onDestroy()
    }
}
