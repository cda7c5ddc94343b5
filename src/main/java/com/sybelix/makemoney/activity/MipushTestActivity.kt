/*
 * Handles notification-click launches through the Umeng push base activity. On creation it shows
 * its layout and immediately opens the splash screen, and each delivered message has its "body"
 * extra logged.
 */
package com.sybelix.makemoney.activity

import android.content.Intent
import android.os.Bundle
import com.umeng.message.UmengNotifyClickActivity
import com.sybelix.makemoney.R
import com.sybelix.makemoney.utils.d
import org.jetbrains.anko.startActivity

/**
 * Des：友盟推送
 */
class MipushTestActivity : UmengNotifyClickActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.money_activity_mipush_test)
        startActivity<MoneySplashActivity>()
    }

    override fun onMessage(intent: Intent) {
        super.onMessage(intent)
        // getStringExtra returns null when the extra is absent, and the string template then logs
        // the text "null".
        val body = intent.getStringExtra("body")
        d("消息推送--$body")
    }
}
