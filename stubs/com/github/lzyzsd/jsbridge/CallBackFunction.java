// Stand-in for the JsBridge library's CallBackFunction: the answer channel back to the page.
package com.github.lzyzsd.jsbridge;

/** Hands a handler's answer back to the page. */
public interface CallBackFunction {
    void onCallBack(String data);
}
