// Stand-in for the Umeng share SDK's SocializeListeners: the listeners that the share service and the project's
// share and login screens tell.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

import unnamed.ShareError;
import unnamed.SocializeResponse;

/** Share SDK listeners. */
public class SocializeListeners {

    /** Told about a platform authorisation. */
    public interface UMAuthListener {
        void onStart(SHARE_MEDIA platform);

        void onComplete(Bundle values, SHARE_MEDIA platform);

        void onError(SocializeException e, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }

    /** Told about a request to the share service. */
    public interface SocializeClientListener {
        void onStart();

        void onComplete(int status, ShareError error);
    }

    /** Told about a share. */
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int eCode, SocializeResponse response);
    }

    /** Told about fetched platform user data. */
    public interface UMDataListener {
        void onStart();

        void onComplete(int status, Map<String, Object> info);
    }

    /** Told about the account chosen in the login dialog (a platform, or null for a visitor). */
    public interface LoginListener {
        void onSwitch();

        void onLoginSuccess(SHARE_MEDIA platform, boolean loggedInBefore);

        void onLoginFailure(int status);
    }
}
