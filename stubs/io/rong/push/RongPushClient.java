// Stand-in for RongCloud's push client: there is no push service here, so the manifest check passes.
package io.rong.push;

import android.content.Context;

import io.rong.push.common.RongException;

public class RongPushClient {
    public static void checkManifest(Context context) throws RongException {
    }
}
