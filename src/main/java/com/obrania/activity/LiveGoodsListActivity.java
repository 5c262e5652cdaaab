/*
 * Shows a goods page inside a WebView and connects its payment call back to the app. The URL comes
 * from the intent when the caller marks it as web-sourced; otherwise it is built from
 * LiveManager's base URL plus query parameters made from its config. The page calls
 * GoodsPayBridgeReady through the JS bridge, which stores the coin amount and hands the raw JSON
 * to LiveManager. handleEvent then waits for the recharge result, reposts the stored amount and
 * closes the page on success.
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
import com.obrania.model.LiveClickType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.JsonUtils;
import unnamed.LiveManager;
import unnamed.ProductEntity;
import unnamed.EventBusPoster;
import unnamed.GsonUtil;
import unnamed.Logger2;
import unnamed.ToastUtils3;

public class LiveGoodsListActivity extends BaseActivity {

    private WebView webView;
    private TextView titleTv;
    /**
     * Holds FROM_APP or FROM_WEB; it stays 0 (FROM_APP) when the intent has no extras.
     */
    private int liveFrom;

    private String webUrl;
    /**
     * Written by the JS bridge when a purchase starts and read by handleEvent when the recharge
     * result comes back.
     */
    private float rechargeNum;

    public static final int FROM_APP = 0;
    public static final int FROM_WEB = 1;

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView and returns true, so no outside browser opens.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // The loading dialog is tied to page start and finish, so each navigation shows and
            // hides it.
            dismissLoading();
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            showLoading();
        }


        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // The page's title becomes the toolbar title; empty titles are ignored in
            // setPageTitle.
            setPageTitle(title);
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState, String className) {
        setContentView(R.layout.activity_live_goods_list);
    }

    @Override
    public void initView() {
        initSystemBar();
        webView = findViewById(R.id.live_webview);
    }

    private void initSystemBar() {
        titleTv = (TextView) findViewById(R.id.txt_toolbar_title);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initListeners() {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            liveFrom = extras.getInt("live_from", FROM_APP);
            webUrl = extras.getString("live_web_url");
        }
        // Without extras, or with FROM_APP, any URL passed in is replaced by the built one;
        // FROM_WEB uses the passed URL as given.
        if (liveFrom == FROM_APP) {
            webUrl = LiveManager.getInstance().getBaseUrl() + "/webview/live/goods?" + buildQueryParams();
        }
        webView.loadUrl(webUrl);
        // 对于接下来的所有请求，依然在这个WebView中显示
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content is blocked only on API 21 and later; older devices keep the WebView's
            // own default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Pages reach JsBridge's annotated methods through a global object named
        // "JavaScriptInterface".
        webView.addJavascriptInterface(new JsBridge(), "JavaScriptInterface");
    }

    /**
     * Serializes LiveManager's config to JSON with JsonUtils, parses it into a JSONObject and
     * turns that into URL parameters. On JSONException it logs and returns null.
     */
    private String buildQueryParams() {

        String queryParams = null;
        try {
            JSONObject obj = new JSONObject(JsonUtils.toJson(LiveManager.getInstance().getConfig(), ApiResponse.class));
            queryParams = GsonUtil.toUrlParams(obj);
        } catch (JSONException e) {
            Logger2.logError(LiveGoodsListActivity.class, e.getMessage());
        }
        return queryParams;

    }

    public void setPageTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
    }

    class JsBridge {
        private JsBridge() {
        }

        @JavascriptInterface
        public void vipShareBride() {

        }

        @JavascriptInterface
        public void GoodsPayBridgeReady(String info) {
            // Empty payment data shows an error toast and dispatches nothing.
            if (TextUtils.isEmpty(info)) {
                ToastUtils3.showToast("数据出错");
                return;
            }
            Logger2.logJdaError("购买信息：" + info);
            ProductEntity payEntity = JsonUtils.fromJson(info, ProductEntity.class);
            // Keeps the coin count so the success event can report it; LiveManager receives the
            // raw JSON string, not the parsed entity.
            rechargeNum = payEntity.getHpCoinNum();
            Map<String, Object> config = new HashMap<>();
            config.put("extra:live_heihe_pay_bobi_info", info);
            LiveManager.getInstance().dispatchClick(LiveGoodsListActivity.this, config, LiveClickType.MSG_LIVE_NORDENEX_PAY);
        }
    }

    @Override
    public void handleEvent(int messageId, Bundle bundle) {
        super.handleEvent(messageId, bundle);
        // Only the success value in this message reposts the amount and closes the page; any other
        // result leaves it open.
        if (messageId == 65536) {
            String rechargeResult = bundle.getString("KEY_RECHARGE_RESULT");
            if ("KEY_RECHARGE_SUCCESS".equals(rechargeResult)) {
                Logger2.logJdaError("接收支付结果数据, 合拍币" + rechargeNum);
                Bundle rechargeBundle = new Bundle();
                rechargeBundle.putFloat("KEY_RECHARGE_NUM", rechargeNum);
                EventBusPoster.postEvent(65537, rechargeBundle);

                // 支付成功直接关闭当前页面
                finish();
            }
        }
    }
}
