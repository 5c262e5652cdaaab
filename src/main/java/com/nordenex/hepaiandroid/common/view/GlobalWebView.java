/*
 * A WebView that every constructor sets up the same way: overlay scroll bars with the vertical bar
 * hidden, then initSettings. initSettings enables JavaScript, zoom without the built-in controls,
 * a wide viewport in overview mode and network images. It also hands each download URL to an
 * ACTION_VIEW intent so another app can open it. The settings object is cached for the later
 * setters until release clears it.
 */
package com.nordenex.hepaiandroid.common.view;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class GlobalWebView extends WebView {

    private WebSettings settings;

    public GlobalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setVerticalScrollBarEnabled(false);
        initSettings();
    }

    public GlobalWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setVerticalScrollBarEnabled(false);
        initSettings();
    }

    public GlobalWebView(Context context) {
        super(context);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setVerticalScrollBarEnabled(false);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initSettings() {
        // Cached so that appendUserAgent and setBlockImages can reuse it.
        settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setBlockNetworkImage(false);

        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets the intent start even when the view's Context is not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // No installed app can view this URL; ignore the download.
                }
            }
        });
    }

    public void appendUserAgent(String add) {
        // The addition is joined straight onto the current string with no separator, so each call
        // appends again.
        String ua = getSettings().getUserAgentString();
        settings.setUserAgentString(ua + add);
    }

    public void setBlockImages(boolean needBlock) {
        settings.setBlockNetworkImage(needBlock);
    }

    public void release() {
        settings = null;
        removeAllViews();
    }
}
