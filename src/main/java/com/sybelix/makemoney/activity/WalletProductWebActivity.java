/*
 * The caller builds the intent with createIntent and starts it. onCreate then sets the layout,
 * puts the title in the top bar and loads the url into a web view with JavaScript on.
 */
package com.sybelix.makemoney.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zensara.wallet.R;
import com.zensara.wallet.base.BaseActivity;

/**
 * A loan product's H5 page (the url prodApply answers) under a top bar with the product's name.
 */
public class WalletProductWebActivity extends BaseActivity {

    /**
     * Builds the intent without starting it, so the caller decides how to launch it. The keys
     * match the extras read in onCreate.
     */
    public static Intent createIntent(Context context, String title, String url, String prodId) {
        Intent intent = new Intent(context, WalletProductWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("prodId", prodId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_product_web);
        QMUITopBarLayout titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        // The back button only closes the screen; it does not go back through the web view's
        // history.
        titleBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // links open in this page, not in a browser
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
