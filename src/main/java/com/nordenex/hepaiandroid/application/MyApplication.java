/*
 * Application subclass. On creation it records itself as the static instance, runs AppInitializer
 * and StatisticsManager, caches the manifest "channel" meta-data, and logs the start-up time
 * together with the current process name. It also gives process-wide static access to one
 * DaoMaster over the writable heyu.db database and one DaoSession built from it, both created
 * lazily on first request.
 */
package com.nordenex.hepaiandroid.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.nordenex.hepaiandroidnew.app.HPApplication;

import java.util.List;

import unnamed.DaoMaster;
import unnamed.DaoSession;
import unnamed.AppInitializer;
import unnamed.StatisticsManager;
import unnamed.ProcessTimer;

public class MyApplication extends HPApplication {

    private static DaoMaster daoMaster; 
    private static DaoSession daoSession;  

    public static final String DB_NAME = "heyu.db"; 

    private static MyApplication instance = null; 
    private String tagCode = "E200A82C";

    @Override
	public void onCreate() {
        super.onCreate();
        String CurProcessName = ProcessTimer.getProcessName(this.getApplicationContext());
        Log.d("MyApplicationPN","CurProcessName: "+CurProcessName);
		long startTM = System.currentTimeMillis();
        // Set before AppInitializer.init runs, so anything reached from init can already get this
        // object from getInstance.
        instance = this;

        AppInitializer.getInstance().init(instance);
        // Fills the static channel cache now, so later getChannel calls skip the package lookup.
        channel = getChannel(this);
        StatisticsManager.getInstance().init(getApplicationContext());
        long endTM = System.currentTimeMillis();
        Log.d("MyApplicationTM","onCreate Time:"+(endTM-startTM)+" by " + CurProcessName);
    }


    public static MyApplication getInstance() {
        return instance;
    } 

    /**
     * 取得DaoMaster 
     */
    public static DaoMaster getDaoMaster(Context context) {  
        // Built only on the first call; later calls ignore their context argument and return the
        // same DaoMaster.
        if (daoMaster == null) { 
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context,   
                    DB_NAME, null);  
            daoMaster = new DaoMaster(helper.getWritableDatabase());  
        } 
        return daoMaster;  
    } 

    /**
     * 取得DaoSession
     */
    public static DaoSession getDaoSession(Context context) { 
        if (daoSession == null) {  
            // Creates the DaoMaster first if needed, so getDaoSession works even when getDaoMaster
            // was never called.
            if (daoMaster == null) {  
                daoMaster = getDaoMaster(context);  
            }  
            daoSession = daoMaster.newSession();  
        } 

        return daoSession;  
    } 
    private  static String channel;
    /**
     * 获取渠道名称
     */
    public static String getChannel(Context context) {
        // A null or empty cached value triggers a new lookup; if the package is not found, channel
        // stays unset and the next call tries again.
        if (TextUtils.isEmpty(channel)) {
            final ApplicationInfo app;
            try {
                app = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                channel = app.metaData.getString("channel");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return channel;
    }

    /**
     * True only when a running-process entry has this pid and a name equal to the package name,
     * which Android gives to the default process.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
