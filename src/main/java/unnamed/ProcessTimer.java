/*
 * Logs wall-clock gaps between calls for timing, tagged with the process id. It shares one static
 * mark across all callers, and reset makes the next logTime report a start instead of a gap.
 * getProcessName finds the current process's name among the running app processes.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class ProcessTimer {

    public static long lastTimeMillis = 0;

    public static void reset(){
        lastTimeMillis = 0 ;
    }

    public static void logTime(String thisFunc){
        long currTime = System.currentTimeMillis();
        // Zero means no mark yet, whether at class load or after reset.
        if(lastTimeMillis == 0){
            Log.e("test","test time:::(" + android.os.Process.myPid() +")" + currTime + " start (by:" + thisFunc + ")");
        }else{
            // Marks at 1000 and 1250 ms log a diff of 250.
            long diff = currTime - lastTimeMillis ;
            Log.e("test","test time:::(" + android.os.Process.myPid() +")" + currTime + " diff " + diff+"(by:" + thisFunc + ")");
        }
        lastTimeMillis = currTime ;
    }
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null when the current pid is not among the listed processes.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
