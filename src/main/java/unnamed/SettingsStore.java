/*
 * Lazily created singleton over one private SharedPreferences file. The typed getters take a
 * default; the one-argument forms fall back to an empty string, 0, 0L or false. Every write uses
 * apply, which updates memory at once and saves to disk asynchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in SharedPreferences ("app_settings"), the store of the login state and the
 * current user.
 */
public class SettingsStore {
    private static SettingsStore instance;
    private final SharedPreferences prefs;

    /**
     * Protected so that a subclass can wrap another preferences file by name.
     */
    protected SettingsStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore(ToastUtils3.getContext(), "app_settings");
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        // getAll exposes the stored type. Calling getInt on a key that holds a Long would throw
        // ClassCastException, so Longs are narrowed instead, keeping only the low 32 bits (5L
        // reads as 5).
        Object value = prefs.getAll().get(key);
        // a value stored with putLong (IMManager's QU_WEN_IM_TS) reads as an int too
        return value instanceof Long ? ((Long) value).intValue() : prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * Removing a key that is not stored does nothing; later reads of it return the default.
     */
    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
