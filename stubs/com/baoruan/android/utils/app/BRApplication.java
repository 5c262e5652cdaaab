// Stand-in for the Baoruan utils library's BRApplication: hands out the running Application, asked from the framework.
package com.baoruan.android.utils.app;

import android.app.ActivityThread;
import android.app.Application;

/** Base application class that hands out the running instance. */
public class BRApplication extends Application {

    public static Application getInstance() {
        return ActivityThread.currentApplication();
    }
}
