package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether an app with a given package name is installed.
 */
public class AppInstallChecker {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
