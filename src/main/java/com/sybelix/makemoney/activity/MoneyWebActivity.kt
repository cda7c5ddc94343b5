/*
 * Opens a page given by title and url extras. start() packs both into the intent; initUi then
 * reads the title and sets up the web view, and initData loads the url after that, following
 * BaseActivity's order. Back walks the web view's own history first.
 */
package com.sybelix.makemoney.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient
import com.sybelix.makemoney.R
import com.sybelix.makemoney.base.BaseActivity
import kotlinx.android.synthetic.main.money_activity_web.*

/**
 * A web page under a top bar with the given title; links open in the same view.
 */
class MoneyWebActivity : BaseActivity() {

    companion object {
        /**
         * The extra keys here must match the ones read in initUi and initData.
         */
        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, MoneyWebActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResOrView(): Int? = R.layout.money_activity_web

    override fun initUi(savedInstanceState: Bundle?) {
        topBar.setTitle(intent.getStringExtra("title"))
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
    }

    override fun initData() {
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun getClickView(): List<View> {
        return emptyList()
    }

    override fun onSingleClick(view: View) {
    }

    // Back steps through pages opened inside the view before it closes the screen.
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
