package unnamed;

import android.content.Context;

/**
 * Reads a string from a named preferences file.
 */
public class SharedPrefsUtils {

    public static String getString(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
