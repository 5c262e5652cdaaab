// Stand-in for TuSDK's TuSdk: the SDK's settings; its temp folder lies in the app's cache.
package org.lasque.tusdk.core;

import android.app.ActivityThread;

import java.io.File;

/** TuSDK settings. */
public class TuSdk {

    public static File getAppTempPath() {
        File dir = new File(ActivityThread.currentApplication().getCacheDir(), "tusdk_temp");
        dir.mkdirs();
        return dir;
    }
}
