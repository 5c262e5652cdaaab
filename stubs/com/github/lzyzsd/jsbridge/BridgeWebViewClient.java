// Stand-in for the JsBridge library's BridgeWebViewClient: the WebViewClient of a BridgeWebView.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

/** A WebViewClient bound to the BridgeWebView whose pages it handles; the page events keep WebViewClient's defaults. */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }
}
