/*
 * Wraps android.util.Log with a global on/off switch and a configurable tag, and puts the calling
 * class's stack frame in front of each message. The public level methods first check enabled. Then
 * logWithLevel captures the current thread's stack, and writeLog searches it for the first frame
 * whose class name equals the given class before printing.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

    private LogUtil() {
    }

    /**
     * Shared by all methods and changed only through configure; logging starts enabled and uses
     * the default tag.
     */
    private static boolean enabled = true;
    private static String tag = "MyLogutil";
    private static final String separator = ":";

    /**
     * 开启或者关闭log
     *
     * @param logStatus
     */
    public static void setEnabled(boolean logStatus) {
        configure(logStatus, null);
    }

    /**
     * 配置log
     *
     * @param logStatus
     * @param tagIn
     */
    public static void configure(boolean logStatus, String tagIn) {
        enabled = logStatus;
        // A null or empty tagIn keeps the current tag, which is why setEnabled can pass null to
        // change only the on/off state.
        if (!TextUtils.isEmpty(tagIn)) tag = tagIn;
    }

    private static void writeLog(String className, int priority, String logMsg, StackTraceElement[] stack) {
        // When a frame matches, the line reads frame, colon, message, using StackTraceElement's
        // class.method(file:line) form; when no frame matches, the message is printed on its own.
        String pattern = stack != null && findCallerLocation(className, stack) != null ? (findCallerLocation(className, stack) + separator + logMsg) : logMsg;
        android.util.Log.println(priority, tag, pattern);
    }

    private static String findCallerLocation(String className, StackTraceElement[] stack) {
        String msg = null;
        if (stack != null) {
            for (StackTraceElement e : stack) {
                if (className.equals(e.getClassName())) {
                    msg = e == null ? "" : e.toString();
                    break;
                }
            }
        }
        return msg;
    }

    public static void logInfo(Class<?> clz, String msg) {
        if (enabled) logWithLevel(clz, android.util.Log.INFO, msg);
    }

    public static void logDebug(Class<?> clz, String msg) {
        if (enabled) logWithLevel(clz, android.util.Log.DEBUG, msg);
    }

    public static void logWarn(Class<?> clz, String msg) {
        if (enabled) logWithLevel(clz, android.util.Log.WARN, msg);
    }

    public static void logError(Class<?> clz, String msg) {
        if (enabled) logWithLevel(clz, android.util.Log.ERROR, msg);
    }

    public static void logJdaError(String msg) {
        // Skips the caller lookup and the configured tag, logging at error level under the fixed
        // tag jda.
        if (enabled) android.util.Log.e("jda", msg);
    }

    private static void logWithLevel(Class<?> clz, int priority, String msg) {
        writeLog(clz.getName(), priority, msg, Thread.currentThread().getStackTrace());
    }
}
