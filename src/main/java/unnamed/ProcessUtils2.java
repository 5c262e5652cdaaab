/*
 * Returns the current process's name by finding its pid among the running app processes that
 * ActivityManager reports, or null when none matches.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtils2 {

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

}
