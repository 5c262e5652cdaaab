// Stand-in for the Umeng share SDK's SocializeListeners. The project's code implements these listeners under both
// the SDK's plain names (onStart, onComplete, onError) and its obfuscated ones (a, b); the stand-in calls the plain
// names, whose default bodies hand on to the obfuscated ones, so either kind of listener is told.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

import unnamed.ShareError;
import unnamed.SocializeResponse;

/** Share SDK listeners. */
public class SocializeListeners {

    /** Told about a platform authorisation. a(SHARE_MEDIA) is the cancel, b(SHARE_MEDIA) the start. */
    public interface UMAuthListener {
        default void onStart(SHARE_MEDIA platform) {
            b(platform);
        }

        default void onComplete(Bundle values, SHARE_MEDIA platform) {
            a(values, platform);
        }

        default void onError(SocializeException e, SHARE_MEDIA platform) {
            a(e, platform);
        }

        default void a(SHARE_MEDIA platform) {
        }

        default void b(SHARE_MEDIA platform) {
        }

        default void a(Bundle values, SHARE_MEDIA platform) {
        }

        default void a(SocializeException e, SHARE_MEDIA platform) {
        }
    }

    /** Told about a request to the share service. */
    public interface SocializeClientListener {
        default void onStart() {
            a();
        }

        default void onComplete(int status, ShareError error) {
            a(status, (SocializeResponse) null);
        }

        default void a() {
        }

        default void a(int status, SocializeResponse response) {
        }
    }

    /** Told about a share. */
    public interface SnsPostListener {
        default void onStart() {
            a();
        }

        default void onComplete(SHARE_MEDIA platform, int eCode, SocializeResponse response) {
            a(platform, eCode, response);
        }

        default void a() {
        }

        default void a(SHARE_MEDIA platform, int eCode, SocializeResponse response) {
        }
    }

    /** Told about fetched platform user data. */
    public interface UMDataListener {
        void onStart();

        void onComplete(int status, Map<String, Object> info);
    }

    /** Told about the account chosen in the login dialog (a platform, or null for a visitor). */
    public interface a_2 {
        void a();

        void a(SHARE_MEDIA platform, boolean loggedInBefore);

        void a(int status);
    }
}
