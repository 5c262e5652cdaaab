/*
 * Static null, emptiness, context, intent, file and URL checks. Many methods are other names for
 * one check, such as isAlive, isContextValid and isValidContext for isActivityAlive, and
 * isNotEmpty and isValid for !isEmpty.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.Collection;
import java.util.Map;

/**
 * Null and emptiness checks used all over the app.
 */
public class ObjectUtils {

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    public static boolean nonNull(Object object) {
        return object != null;
    }

    public static boolean notNull(Object object) {
        return object != null;
    }

    /**
     * Null, an empty char sequence, collection, map or array.
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        // Only the length counts: " " is not empty, while "" is.
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map) object).isEmpty();
        }
        // Arrays of any element type, primitives included, are measured by reflection, so new
        // int[0] is empty. Any other object, such as the Integer 0, is not empty.
        if (object.getClass().isArray()) {
            return java.lang.reflect.Array.getLength(object) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }

    public static boolean isValid(Object object) {
        return !isEmpty(object);
    }

    /**
     * An activity that exists and is not finishing; any other context counts as alive when not null.
     */
    public static boolean isActivityAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing();
        }
        // An application or service context counts as alive here.
        return true;
    }

    public static boolean isAlive(Context context) {
        return isActivityAlive(context);
    }

    public static boolean isContextValid(Context context) {
        return isActivityAlive(context);
    }

    public static boolean isValidContext(Context context) {
        return isActivityAlive(context);
    }

    public static boolean isContextInvalid(Context context) {
        return !isActivityAlive(context);
    }

    public static boolean isContextUnavailable(Context context) {
        return !isActivityAlive(context);
    }

    /**
     * True when some activity can handle the intent.
     */
    public static boolean isIntentValid(Context context, Intent intent) {
        // Asks the package manager for matching activities, so an intent that no activity handles
        // gives false.
        return context != null && intent != null
                && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Checks only for null; nothing is resolved.
     */
    public static boolean isIntentValid(Intent intent) {
        return intent != null;
    }

    public static boolean isNetworkConnected(Context context) {
        // context must not be null, because getSystemService is called on it directly.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isFileValid(File file) {
        // A missing file and an empty one both fail: a length of 0 gives false.
        return file != null && file.exists() && file.length() > 0;
    }

    public static boolean isFileValid(String path) {
        // An empty or null path gives false before any File is made.
        return !TextUtils.isEmpty(path) && isFileValid(new File(path));
    }

    /**
     * An URI of the app's own scheme.
     */
    public static boolean isAppUri(Uri uri) {
        return uri != null && !TextUtils.isEmpty(uri.getScheme())
                && !uri.getScheme().startsWith("http");
    }

    /**
     * An http or https URL, in any letter case; a null url throws, as Uri.parse does.
     */
    public static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
