package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version name ("" when the package can't be read).
 */
public class VersionUtils {

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
