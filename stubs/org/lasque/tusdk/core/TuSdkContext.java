// Stand-in for TuSDK's TuSdkContext: looks up the app's resources by name.
package org.lasque.tusdk.core;

import android.app.ActivityThread;
import android.content.Context;
import android.graphics.drawable.Drawable;

/** Resources by name. */
public class TuSdkContext {

    private static int id(String name, String type) {
        Context context = ActivityThread.currentApplication();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The string of that name, or the name itself if the app has none. */
    public static String getString(String name) {
        int id = id(name, "string");
        return id == 0 ? name : ActivityThread.currentApplication().getString(id);
    }

    /** The drawable of that name, or null. */
    public static Drawable getDrawable(String name) {
        int id = id(name, "drawable");
        return id == 0 ? null : ActivityThread.currentApplication().getDrawable(id);
    }
}
