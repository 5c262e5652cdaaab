// Stand-in for NetEase IM's NIMPushClient: no push service runs here, so registering does nothing.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

public class NIMPushClient {
    public static void registerMiPush(Context context, String certName, String appId, String appKey) {
    }
}
