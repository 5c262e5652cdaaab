// Stand-in for the Umeng analytics SDK's MobclickAgent: nothing is sent anywhere; events and page visits are
// written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/** Umeng usage statistics. */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    /** Page start. */
    public static void onPageStart(String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    /** Page end. */
    public static void onPageEnd(String pageName) {
        Log.d(TAG, "page end " + pageName);
    }

    /** Whether activities are counted as pages; pages are logged either way. */
    public static void openActivityDurationTrack(boolean openActivityDurationTrack) {
    }

    /** Debug mode switch. */
    public static void setDebugMode(boolean debugMode) {
    }
}
