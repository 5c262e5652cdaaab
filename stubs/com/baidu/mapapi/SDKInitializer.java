// Stand-in for the Baidu map SDK's SDKInitializer: there is no native map engine to load, so it only keeps the context.
package com.baidu.mapapi;

import android.content.Context;

/** Start-up hook of the map SDK. */
public class SDKInitializer {

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
