/*
 * Shows the membership center as a web page in a WebView and connects it to native sharing and
 * payment. The start address comes from an intent URL path or, if there is none, from the mode
 * extra, with the shared request parameters appended. Page scripts call JsBridge methods by name.
 * A purchase is turned into a PayInfoRespEntity, paid on a worker thread, and its result is handed
 * to payResultHandler on the main thread, which reloads the main center page on success. A
 * progress dialog follows the page start and finish callbacks, and activity results are forwarded
 * to the share service's SSO handler.
 */
package com.nordenex.hepaiandroid.personal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroidnew.entity.json.resp.PayInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ProductInfoRespEntity;
import com.nordenex.hepaiandroidnew.utils.bus.event.EventPayResult;
import com.umeng.socialize.controller.UMSocialService;
import com.zwf.youmengsharelib.ShareConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityResultHandler;
import unnamed.ApiConfig;
import unnamed.BlockingPayLauncher;
import unnamed.GsonUtils;
import unnamed.ObjectUtils;
import unnamed.ProgressDialog;
import unnamed.ShareHelper;
import unnamed.ShareServiceFactory;
import unnamed.SharePlatformItem;
import unnamed.SocialListener;
import unnamed.ToastUtils2;

/**
 * 会员中心页
 */
public class PersonalVipCenterActivity extends MyBaseActivity {
    //地址加载模型，默认使用mode0，mode0使用的是{@link ApiConfig#VIP_CENTER_URL}，
    // mode1使用的是{@link ApiConfig#VIP_CENTER_ALT_URL}
    public static final String EXTRA_MODE_KEY = "EXTRA_MODE";
    //使用url加载地址
    public static final String EXTRA_URL_KEY = "EXTRA_URL";

    /**
     * Values for EXTRA_MODE_KEY; initWebView compares only against MODE_MAIN, so any other value
     * selects the alternate address.
     */
    public static final int MODE_MAIN = 0;
    public static final int MODE_ALT = 1;

    private static final String TAG = PersonalVipCenterActivity.class.getSimpleName();

    private ProgressDialog progressDialog;
    /**
     * Set in initWebView from the view built by createContentView; back handling and the reload
     * after payment both use it.
     */
    private WebView webView;

    private int mode;
    private String url;

    /**
     * Share service whose config holds the SSO handlers that onActivityResult looks up by request
     * code.
     */
    private UMSocialService mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.center_vip);
        setStatus(CompStatus.CONTENT);
        clearTitleBar();
        // The title bar's left image acts like the back key, so it also steps back through web
        // history before leaving.
        getTitleBar().setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The SSO handler has to be registered here so that a share started from the page can
        // finish through onActivityResult.
        mController = ShareServiceFactory.getService("com.umeng.login");
        mController.getConfig().setSsoHandler(new SocialListener());
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = (WebView) inflater.inflate(R.layout.activity_personal_vip_center, null);
        initWebView(webView);
        return webView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back moves through the WebView's history before leaving the screen. The title is reset
        // to the default because onReceivedTitle replaced it with the page's own title.
        if (webView.canGoBack()) {
            webView.goBack();
            setTitle(R.string.center_vip);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Picks the start address and configures the view. this.url is the intent path, and the local
     * url is the full address. For example, with EXTRA_URL "vip/a" it loads BASE_URL + "vip/a?" +
     * params. With no URL and mode 1 it loads VIP_CENTER_ALT_URL + "?" + params.
     */
    private void initWebView(WebView webView) {
        this.webView = webView;
        mode = MODE_MAIN;
        // Without an intent, mode stays MODE_MAIN and url stays null, so the main center address
        // is used.
        if (getIntent() != null) {
            mode = getIntent().getIntExtra(EXTRA_MODE_KEY, MODE_MAIN);
            url = getIntent().getStringExtra(EXTRA_URL_KEY);
        }
        String url;
        if (!TextUtils.isEmpty(this.url)) {
            url = ApiConfig.BASE_URL + this.url + "?" + ApiConfig.commonParams(this);
        } else {
            url = ((mode == MODE_MAIN) ? ApiConfig.VIP_CENTER_URL : ApiConfig.VIP_CENTER_ALT_URL) + '?' + ApiConfig.commonParams(this);
        }
        webView.loadUrl(url);
        Log.d(TAG, "url:" + url);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page to reach the bridge registered below. Mixed content
        // is blocked only from API 21 on, where the setting exists.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Exposes JsBridge to page scripts under the name JavaScriptInterface; only its
        // @JavascriptInterface methods can be called.
        webView.addJavascriptInterface(new JsBridge(), "JavaScriptInterface");
    }

    private WebViewClient webViewClient = new WebViewClient() {
        // Returning true in every branch means the WebView never navigates on its own. A URL with
        // no host also goes to the ACTION_VIEW branch. If no app handles the intent, the link is
        // only logged and dropped.
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // only the app's own pages stay here with the bridge; any other address goes to the system
            String host = Uri.parse(url).getHost();
            if (host != null && host.equalsIgnoreCase(Uri.parse(ApiConfig.BASE_URL).getHost())) {
                webView.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pairs with showProgress in onPageStarted, so the dialog stays up from the start of
            // each page load until it finishes.
            hideProgress();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Keeps the default handling, which cancels the load on a certificate error.
            super.onReceivedSslError(view, handler, error);
        }
    };


    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title bar shows whatever title the current page declares.
            setTitle(title);
        }
    };

    /**
     * Methods called from page JavaScript; the WebView runs them on its own background thread, not
     * the main thread.
     */
    class JsBridge {
        @JavascriptInterface
        public void vipShareBride() {
            // Opens the share panel with the six platforms from buildShareList; 1 and 301 are
            // passed to ShareHelper as they stand.
            ShareHelper.getInstance().shareWithPlatforms(PersonalVipCenterActivity.this, 1, 301, buildShareList());
        }

        @JavascriptInterface
        public void GoodsPayBridgeReady(String json) {
            if (TextUtils.isEmpty(json)) {
                ToastUtils2.showMessage("数据出错");
                return;
            }

            final ProductInfoRespEntity product = GsonUtils.fromJson(json, ProductInfoRespEntity.class);

            // pay returns its result directly, so it runs on a new thread, and the result is
            // posted to payResultHandler to reach the main thread.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    PayInfoRespEntity payInfo = new PayInfoRespEntity();
                    // If the JSON did not parse into a product, an empty PayInfoRespEntity is
                    // still passed to pay.
                    if (ObjectUtils.isNotNull(product)) {
                        JSONObject jsonObjExt = new JSONObject();
                        JSONObject jsonObjOffers_pay = new JSONObject();
                        try {
                            // extra becomes {"product_id": id, "at": trade type as text} and the
                            // trade list data becomes {"default_pay_type": pay type}. A
                            // JSONException keeps whichever keys were already put.
                            jsonObjExt.put("product_id", product.getProductId());
                            jsonObjExt.put("at", String.valueOf(product.getTradeType()));
                            jsonObjOffers_pay.put("default_pay_type", product.getPayType());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        payInfo.setPrice(product.getProductPrice());
                        payInfo.setTradeType(product.getTradeType());
                        payInfo.setName(product.getProductName());
                        payInfo.setExtra(jsonObjExt.toString());
                        payInfo.setTradeListData(jsonObjOffers_pay.toString());

                    }
                    BlockingPayLauncher payLauncher = new BlockingPayLauncher(PersonalVipCenterActivity
                            .this);
                    EventPayResult payResult = payLauncher.pay(payInfo);
                    // A null result still reaches handleMessage, which reports it as a failure.
                    Message msg = new Message();
                    msg.obj = payResult;
                    payResultHandler.sendMessage(msg);
                }
            };
            Thread t = new Thread(runnable);
            t.start();
        }
    }


    /**
     * Created with the no-argument constructor while the activity is built on the main thread. It
     * is therefore bound to the main looper, and its toasts and WebView calls run there.
     */
    private Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!ObjectUtils.isNull(msg)) {
                EventPayResult result = (EventPayResult) msg.obj;
                if (ObjectUtils.isNotNull(result)) {
                    // State 1 is success and states 2 and 3 are failure; any other state shows
                    // nothing.
                    switch (result.getState()) {
                        case 1:
                            ToastUtils2.showMessage("支付成功");
                            if (!isFinishing()) {
                                // 延时刷新页面
                                webView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.clearHistory();
                                        String url = ApiConfig.VIP_CENTER_URL + "?" + ApiConfig
                                                .commonParams(PersonalVipCenterActivity.this);
                                        webView.loadUrl(url);
                                        // 再延时清除历史页面
                                        webView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                webView.clearHistory();
                                            }
                                        }, 500);
                                    }
                                }, 500);

                            }
                            break;
                        case 2:
                        case 3:
                            ToastUtils2.showMessage("支付失败");
                            break;

                    }
                } else {
                    ToastUtils2.showMessage("支付失败");
                }
            }
        }
    };

    /**
     * Set as soon as show is requested, because isAdded stays false until the fragment transaction
     * runs; this stops a second onPageStarted from showing the dialog again in that gap.
     */
    private boolean progressShowing = false;

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog();
        }
        if (!progressDialog.isAdded() && !progressShowing && !isFinishing()) {
            progressShowing = true;
            progressDialog.show(getSupportFragmentManager(), "mProgressFrag");
        }
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressShowing = false;
            // dismissAllowingStateLoss lets a page-finished callback that arrives after state is
            // saved close the dialog without an exception.
            progressDialog.dismissAllowingStateLoss();
        }

    }

    /**
     * Builds a new list on each call, in display order: QQ, QZone, Sina Weibo, WeChat, WeChat
     * Moments, SMS.
     */
    public List<SharePlatformItem> buildShareList() {

        SharePlatformItem qq = new SharePlatformItem(ShareConfig.Platform.QQ,
                "QQ", R.mipmap.btn_share_qq);
        SharePlatformItem qzone = new SharePlatformItem(ShareConfig.Platform.QZONE,
                "QQ空间", R.mipmap.btn_share_qqzone);

        SharePlatformItem sina = new SharePlatformItem(ShareConfig.Platform.SINAWEIBO,
                "新浪微博", R.mipmap.btn_share_sina);

        SharePlatformItem wechat = new SharePlatformItem(ShareConfig.Platform.WECHAT,
                "微信", R.mipmap.btn_share_wechat);

        SharePlatformItem wechatMoments = new SharePlatformItem(ShareConfig.Platform.WECHATMOMENTS,
                "微信朋友圈", R.mipmap.btn_share_friends);

        SharePlatformItem sms = new SharePlatformItem(ShareConfig.Platform.SMS,
                "通迅录",
                R.mipmap.btn_share_tongxunlu);

        List<SharePlatformItem> platformItemList = new ArrayList<>();

        platformItemList.add(qq);
        platformItemList.add(qzone);
        platformItemList.add(sina);
        platformItemList.add(wechat);
        platformItemList.add(wechatMoments);
        platformItemList.add(sms);

        return platformItemList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is matched to the SSO handler registered for its request code; codes with no
        // handler return null and are ignored.
        ActivityResultHandler handler = mController.getConfig().getSsoHandler(requestCode);
        if (handler != null) {
            handler.handleResult(requestCode, resultCode, data);
        }
    }
}
