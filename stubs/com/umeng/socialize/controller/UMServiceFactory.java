// Stand-in for the Umeng share SDK's UMServiceFactory: makes the share service. There is no Umeng server or
// platform app here, so the service answers every authorisation with an error, every service login with status -1,
// and has no platform user data; removing an authorisation succeeds (there is none). Answers come on the main
// thread.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.Map;

/** Makes UMSocialService instances, one per descriptor. */
public class UMServiceFactory {

    private static final Map<String, UMSocialService> services = new HashMap<>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new OfflineService();
            services.put(descriptor, service);
        }
        return service;
    }

    /** The service as seen without network or platform apps. */
    private static class OfflineService implements UMSocialService {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final SocializeConfig config = new SocializeConfig();

        @Override
        public SocializeConfig getConfig() {
            return config;
        }

        @Override
        public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                                  final SocializeListeners.UMAuthListener listener) {
            listener.onStart(platform);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new SocializeException("No " + platform + " login available"), platform);
                }
            });
        }

        @Override
        public void deleteOauth(Context context, SHARE_MEDIA platform,
                                final SocializeListeners.SocializeClientListener listener) {
            listener.onStart();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(200, null);
                }
            });
        }

        @Override
        public void getPlatformInfo(Context context, SHARE_MEDIA platform,
                                    final SocializeListeners.UMDataListener listener) {
            listener.onStart();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(-1, null);
                }
            });
        }

        @Override
        public void login(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
            failLogin(listener);
        }

        @Override
        public void loginAsGuest(Context context, SocializeListeners.SocializeClientListener listener) {
            failLogin(listener);
        }

        private void failLogin(final SocializeListeners.SocializeClientListener listener) {
            listener.onStart();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(-1, null);
                }
            });
        }
    }
}
