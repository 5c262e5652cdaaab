// Stand-in for the JsBridge library's BridgeHandler: Java code a page can call by name.
package com.github.lzyzsd.jsbridge;

/** A handler registered on a BridgeWebView. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
