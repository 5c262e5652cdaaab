// Stand-in for NetEase IM's AuthService: any account with a token logs in at once.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        NIMClient.setStatus(StatusCode.LOGINED);
        NIMClient.getService(AuthServiceObserver.class).notifyStatus(StatusCode.LOGINED);
        return new InvocationFuture<>(info, 200);
    }

    public void logout() {
        NIMClient.setStatus(StatusCode.UNLOGIN);
        NIMClient.getService(AuthServiceObserver.class).notifyStatus(StatusCode.UNLOGIN);
    }
}
