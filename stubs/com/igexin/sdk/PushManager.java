// Stand-in for the Getui push SDK's PushManager: no push service runs here, so it only keeps what it is given.
package com.igexin.sdk;

import android.content.Context;

/** Entry point of the Getui push SDK. */
public class PushManager {

    private static final PushManager instance = new PushManager();
    private Class<?> intentServiceClass;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
    }
}
