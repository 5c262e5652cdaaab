package com.nordenex.hepaiandroidnew.app;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.request.target.ViewTarget;
import com.nordenex.hepaiandroid.R;

/**
 * Base application of the app: keeps the running instance so that code without a Context can
 * reach the application context.
 */
public class HPApplication extends Application {

    private static HPApplication instance;

    static {
        // Glide keeps its request under its own tag id, so that list rows can keep their tags on
        // the image views that Glide fills. Set once, before any image is loaded.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static HPApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }
}
