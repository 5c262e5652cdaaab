package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Utilities for application level debugging.
 */
public final class DebugUtils {

    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphoneRC";
    private static Boolean cachedDebuggable = null;

    /**
     * Determines whether current application is running in debug mode or not.
     * This method must be called after a valid context instance is initialized,
     * otherwise the result will be false.
     *
     * @return true on debug mode, and otherwise returns false.
     */
    public static final boolean isDebuggable(Context context) {
        // The first successful lookup is cached for the process; a failed lookup returns false and
        // is not cached, so it is retried on the next call.
        boolean isDebuggable = false;
        if (cachedDebuggable != null) {
            isDebuggable = cachedDebuggable;
        } else {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
                // Debuggable means the FLAG_DEBUGGABLE bit is set in the application flags.
                isDebuggable = cachedDebuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
            } catch (Exception e) {
            }
        }
        return isDebuggable;
    }

}
