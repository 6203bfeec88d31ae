/*
 * Shows a web page inside the app, with its title and address taken from the "title" and "webUrl"
 * extras of the launching Intent; the back button just finishes the activity.
 */
package com.bridanix.serveu.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridanix.serveu.R;

/**
 * 网页（用户协议、隐私条款）
 */
public class WebActivity extends BaseTitleActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleName(getIntent().getStringExtra("title"));
        ivBack.setOnClickListener(this);
        WebView webView = findViewById(R.id.web_view);
        // Links open inside this WebView instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        // The caller must supply "webUrl"; it is loaded once, when the screen is created.
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
}
