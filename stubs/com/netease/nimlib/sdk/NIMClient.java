// Stand-in for NetEase IM's NIMClient: hands out the local services (one of each) and holds the login state.
package com.netease.nimlib.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    static StatusCode status = StatusCode.UNLOGIN;

    /**
     * Empty here; the SDK sets itself up before any service is used.
     */
    public static void init(Context context, Object loginInfo, Object options) {
    }

    public static StatusCode getStatus() {
        return status;
    }

    public static void setStatus(StatusCode code) {
        status = code;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                service = type.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            services.put(type, service);
        }
        return (T) service;
    }
}
