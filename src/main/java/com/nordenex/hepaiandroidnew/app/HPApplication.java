package com.nordenex.hepaiandroidnew.app;

import android.app.Application;
import android.content.Context;

/**
 * Base application of the app: keeps the running instance so that code without a Context can
 * reach the application context.
 */
public class HPApplication extends Application {

    private static HPApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static HPApplication getInstance() {
        return instance;
    }

    public static HPApplication a() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }
}
