// Stand-in for the Umeng share SDK's UMSocialService: the share and third-party login service (made by
// UMServiceFactory). a, b, e are the SDK's obfuscated names that the project calls.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

/** Share and third-party login. */
public interface UMSocialService {
    SocializeConfig getConfig();

    /** Same as getConfig. */
    SocializeConfig c();

    void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener);

    /** Same as doOauthVerify. */
    void a(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener);

    void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener);

    void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener);

    /** Logs in to the share service with a platform account. */
    void b(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener);

    /** Logs in to the share service as a visitor. */
    void e(Context context, SocializeListeners.SocializeClientListener listener);
}
