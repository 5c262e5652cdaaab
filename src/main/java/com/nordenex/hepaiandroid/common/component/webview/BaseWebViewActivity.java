/*
 * Hosts a single WebView that opens the URL and title passed as intent extras, keeps link
 * navigation inside that view, and walks page history back before leaving the screen. onCreateView
 * inflates the WebView, and initWebView stores it in the webView field and attaches the shared
 * client objects; onCreate then reads the extras and starts loading. The client callbacks tie each
 * load to a progress dialog: onPageStarted shows it, and onPageFinished hides it and replaces the
 * title with the page's own title when that is not blank.
 */
package com.nordenex.hepaiandroid.common.component.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;

import unnamed.ProgressDialog;
import unnamed.SpanUtils;

public class BaseWebViewActivity extends MyBaseActivity {
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";

    private ProgressDialog loadingDialog;

    private String url;
    private String title;
    private WebView webView;

    private static final String TAG = BaseWebViewActivity.class.getSimpleName();

    /**
     * Shared client that keeps navigation in this view and drives the loading dialog from page
     * start and finish events.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every link inside this WebView instead
            // of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = view.getTitle();
            // A blank page title leaves the title from the intent extra in place.
            if (!SpanUtils.isBlank(title)) {
                setTitle(title);
            }
            dismissLoadingDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoadingDialog();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Calling super keeps the platform's default handling of certificate errors.
            super.onReceivedSslError(view, handler, error);

        }

    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCompStatus(CompStatus.CONTENT);

        clearTitleBar();
        // The title bar's back arrow goes through onBackPressed, so it steps back through page
        // history first, like the hardware back key.
        getTitleBar().setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Relies on webView having been set by initWebView through onCreateView before this point,
        // since loadUrlFromIntent dereferences it.
        loadUrlFromIntent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root view is the WebView itself and is returned
        // as the whole content.
        WebView view = (WebView) inflater.inflate(R.layout.activity_base_web_view, null);
        initWebView(view);
        return view;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public WebView getWebView() {
        return webView;
    }

    private void initWebView(WebView webView) {
        this.webView = webView;
        // Returning true consumes every long press, so the WebView's default long-press handling
        // never runs.
        this.webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    private void loadUrlFromIntent() {
        url = getIntent().getStringExtra(EXTRA_URL);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        // The title is set even when the extra is missing, in which case it is null.
        setTitle(title);
        // A missing or empty URL leaves the WebView blank with no load started.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            Log.d(TAG, "url:" + url);
        }
    }

    private void showLoadingDialog() {
        // The dialog is created lazily once and reused for every later page load.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog();
        }
        // The isAdded check stops a second show when onPageStarted fires again before the dialog
        // is dismissed, for example across redirects.
        if(!loadingDialog.isAdded()){
            loadingDialog.show(getSupportFragmentManager());
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            // Dismissing while allowing state loss lets onPageFinished close the dialog even after
            // the activity's state has been saved.
            loadingDialog.dismissAllowingStateLoss();
        }
    }

}
