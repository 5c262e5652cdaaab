// Stand-in for the Umeng share SDK's UMSocialService: the share and third-party login service (made by
// UMServiceFactory).
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

/** Share and third-party login. */
public interface UMSocialService {
    SocializeConfig getConfig();

    void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener);

    void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener);

    void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener);

    /** Logs in to the share service with a platform account. */
    void login(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener);

    /** Logs in to the share service as a visitor. */
    void loginAsGuest(Context context, SocializeListeners.SocializeClientListener listener);
}
