/*
 * Stores strings in a private preferences file, encrypted with CryptoUtils, under keys prefixed
 * with openApi. getValue decrypts them back, and clearAll wipes the whole file. All methods are
 * synchronized on the class, so calls through it never interleave.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class OpenApiPrefs {

    private static final String OPEN_FILE_NAME = "openapi_file_pri";

    public static synchronized void init() {
    }

    public static synchronized String getValue(Context context, String key) {
        // The prefix is added inside the call, so callers pass the bare key to both getValue and
        // putValue. A missing entry, or one that decrypts to empty, yields an empty string.
        String token = SharedPrefsUtils.getString(context, OPEN_FILE_NAME, key = "openApi" + key, "");
        String value;

        if (StringUtils2.isEmpty(token)) {
            value = "";
        } else {
            value = CryptoUtils.decrypt(CryptoUtils.getKey(), token);
            if (StringUtils2.isEmpty(value)) {
                value = "";
            }

        }

        return value;
    }

    public static synchronized void clearAll(Context context) {
        // Clears every key in the file, not only the openApi-prefixed ones.
        SharedPreferences sp = context.getSharedPreferences(OPEN_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (editor != null) {
            editor.clear();
            editor.commit();
        }
    }

    public static synchronized void putValue(Context context, String key, String value) {
        try {
            SharedPreferences sp = context.getSharedPreferences(OPEN_FILE_NAME,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            if (editor != null) {
                key = "openApi" + key;
                editor.putString(key, CryptoUtils.encrypt(CryptoUtils.getKey(), value));
                editor.commit();
            }
        } catch (Throwable ex) {
        }
    }

}
