/*
 * Hands out one settings store per preferences file name and caches each in a static map, so
 * repeated lookups of a name share one instance; the no-argument lookups resolve to
 * "app_settings", and get/put are int shortcuts.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A settings store over a named preferences file; without a name, the app's settings file (the
 * same as SettingsStore's).
 */
public class PreferenceHelper extends SettingsStore {
    private static final Map<String, PreferenceHelper> instances = new HashMap<String, PreferenceHelper>();

    private PreferenceHelper(String name) {
        super(ToastUtils3.getContext(), name);
    }

    /**
     * Synchronized so two threads asking for a new name at once cannot each make and store their
     * own helper.
     */
    public static synchronized PreferenceHelper getInstance(String name) {
        PreferenceHelper helper = instances.get(name);
        if (helper == null) {
            helper = new PreferenceHelper(name);
            instances.put(name, helper);
        }
        return helper;
    }

    public static PreferenceHelper getInstance() {
        return getInstance("app_settings");
    }

    public static PreferenceHelper getDefault() {
        return getInstance();
    }

    public int get(String key, int defValue) {
        return getInt(key, defValue);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }
}
