/*
 * Writes log records into the app's private files directory and forwards plain messages and
 * throwables to LogWriter. All three public methods synchronize on the class, so no two of these
 * calls run at once. writeLog combines the caller's status, action and extra with the device model
 * and package name, then names the file from the current time.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日志记录接口
 */
public final class SecurityLogger {
    public static synchronized void writeLog(Context context, String status, String action, String extra) {
        LogEntry record = buildRecord(context, status, action, extra);
        String logDir = context.getFilesDir().getAbsolutePath() + "/log/ap";
        Date now = Calendar.getInstance().getTime();
        String fileName = new SimpleDateFormat("").format(now) + ".log";
        LogWriter.writeToFile(logDir, fileName, record.toString());
    }

    public static synchronized void writeMessage(String msg) {
        LogWriter.log(msg);
    }

    public static synchronized void writeException(Throwable t) {
        LogWriter.logError(t);
    }

    /**
     * A failing package lookup is swallowed, so a record is still produced with the package field
     * left at its initial value.
     */
    private static LogEntry buildRecord(Context context, String status, String action, String extra) {
        String packageName = "";
        try {
            packageName = context.getPackageName();
        } catch (Throwable ignored) {
        }
        return new LogEntry(Build.MODEL, packageName, "security-sdk-token", "", status, action, extra);
    }
}
