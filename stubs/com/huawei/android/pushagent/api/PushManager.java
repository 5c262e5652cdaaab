// Stand-in for the Huawei push SDK's PushManager: no push service runs here, so a token request gets no answer.
package com.huawei.android.pushagent.api;

import android.content.Context;

/** Entry point of the Huawei push SDK. */
public class PushManager {

    public static void requestToken(Context context) {
    }
}
