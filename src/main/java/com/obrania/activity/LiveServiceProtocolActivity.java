/*
 * Shows a service agreement page in a WebView and keeps navigation inside the app. initListeners
 * loads LiveApiUrls.clauseUrl and installs two clients. webViewClient routes every link back into
 * the same view and shows the loading indicator around each page load. webChromeClient passes each
 * received page title to setTitleText for the toolbar. The toolbar back button calls
 * onBackPressed.
 */
package com.obrania.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.common.BaseActivity;

import unnamed.LiveApiUrls;

/**
 * <pre>
 *      desc   : 直播服务协议
 * </pre>
 */
public class LiveServiceProtocolActivity extends BaseActivity {
    /**
     * Assigned in initView; initListeners and both client callbacks use it without a null check,
     * so it must already be set when they run.
     */
    private WebView webView;
    private TextView titleView;

    @Override
    protected void initData(Bundle savedInstanceState, String intentAction) {
        setContentView(R.layout.activity_live_service_protocol);
    }

    @Override
    public void initView() {
        initSystemBar();
        webView = (WebView) findViewById(R.id.live_webview);
        titleView = (TextView) findViewById(R.id.txt_toolbar_title);
    }

    @Override
    public void initListeners() {
        webView.loadUrl(LiveApiUrls.clauseUrl);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        WebSettings webSettings = webView.getSettings();
        // 运行JS（Option）
        webSettings.setJavaScriptEnabled(true);
        // 用JS开新窗口（Option）
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // setMixedContentMode exists only from API 21 (LOLLIPOP); ALWAYS_ALLOW lets an HTTPS page
        // load subresources over plain HTTP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    private void initSystemBar() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setTitleText(String title) {
        // Null or empty titles are ignored, so the toolbar keeps the text it already shows.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * Webview 加载过程事件监听器
     */
    private WebViewClient webViewClient = new WebViewClient() {
        //防止加载网页时调起系统浏览器
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The link loads in this same view, and returning true tells the WebView the app has
            // handled the navigation itself.
            view.loadUrl(url);
            return true;
        }

        //页面加载完成事件
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissLoading();
        }

        //页面开始加载事件
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start, including links followed through shouldOverrideUrlLoading, shows
            // the loading indicator until onPageFinished dismisses it.
            showLoading();
        }

        //页面被加载的事件
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    };

    /**
     * WebView 标题监听器
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        //获取 TitleBar_Title
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Page titles reach the toolbar only through this callback, filtered by setTitleText.
            setTitleText(title);
        }
    };

}
