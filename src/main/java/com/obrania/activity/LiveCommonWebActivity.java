/*
 * Shows the page named by the live_web_url extra in a WebView with JavaScript on and keeps the
 * toolbar title in step with it. Each page title received is pushed onto titleHistory, and
 * onBackPressed pops it while navigating back so the previous title shows again. Nothing loads
 * when the extra is missing or empty.
 */
package com.obrania.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.common.BaseActivity;

import java.util.Stack;

public class LiveCommonWebActivity extends BaseActivity {

    private WebView webView;
    private TextView titleText;
    private String url;


    @Override
    protected void initData(Bundle savedInstanceState, String className) {
        setContentView(R.layout.activity_live_common_web);
    }

    @Override
    public void initView() {
        titleText = (TextView) findViewById(R.id.txt_toolbar_title);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = (WebView) findViewById(R.id.live_webview);
    }

    @Override
    public void initListeners() {
        // The stack is created here, ahead of the URL check, because onReceivedTitle and
        // onBackPressed both use it.
        titleHistory = new Stack<String>();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("live_web_url");
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
                webView.setWebViewClient(webViewClient);
                webView.setWebChromeClient(webChromeClient);
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                // Mixed content mode exists from API 21; NEVER_ALLOW blocks http resources on
                // https pages.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
                // Page scripts reach JsBridge under the name JavaScriptInterface.
                webView.addJavascriptInterface(new JsBridge(), "JavaScriptInterface");
            }
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start shows the loading state, and onPageFinished dismisses it.
            showLoading();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }


    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            updateTitle(title);
            titleHistory.add(title);
        }
    };

    public void updateTitle(String title) {
        titleText.setText("" + title);
    }

    @Override
    public void onBackPressed() {
        // Example: after pages titled A then B the stack is [A, B]; back pops B, goes back and
        // shows A through peek. With no WebView history the activity finishes.
        if (webView.canGoBack()) {
            if (!titleHistory.isEmpty()) {
                // 返回时先移除当前页的标题
                titleHistory.pop();
                firstPage = false;
            }
            webView.goBack();
            if (!titleHistory.isEmpty()) {
                updateTitle(titleHistory.peek());
            }
        } else {
            finish();
        }
    }

    private boolean firstPage = true;
    private Stack<String> titleHistory;

    class JsBridge {

        private JsBridge() {
        }

        @JavascriptInterface
        public void vipShareBride() {
        }

        @JavascriptInterface
        public void GoodsPayBridgeReady(String backId) {

        }
    }
}
