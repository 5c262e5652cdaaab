// Stand-in for the Umeng analytics SDK's MobclickAgent: nothing is sent anywhere; events and page visits are
// written to the log. The SDK's obfuscated names that the project calls (a to e) sit beside the plain ones.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/** Umeng usage statistics. */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    /** Same as onEvent. */
    public static void c(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    /** Page start. */
    public static void a(String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    /** Page end. */
    public static void b(String pageName) {
        Log.d(TAG, "page end " + pageName);
    }

    /** Same as onResume. */
    public static void b(Context context) {
        onResume(context);
    }

    /** Same as onPause. */
    public static void a(Context context) {
        onPause(context);
    }

    /** Whether activities are counted as pages; pages are logged either way. */
    public static void d(boolean openActivityDurationTrack) {
    }

    /** Debug mode switch. */
    public static void e(boolean debugMode) {
    }
}
