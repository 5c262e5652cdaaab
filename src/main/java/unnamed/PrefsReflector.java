/*
 * Stores and fetches single preference values by file name and picks the typed SharedPreferences
 * accessor at runtime; every method opens the file through prefs, and any key object is turned
 * into a string with String.valueOf.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value in a named SharedPreferences file; the value's type (boolean, int,
 * long, float or String) is taken from the value or the default given.
 */
public class PrefsReflector {

    private static SharedPreferences prefs(String name) {
        return ToastUtils3.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The write is applied asynchronously with apply(); a null value removes the key, and a type
     * not matched, such as Double, is stored as its toString() text.
     */
    public static void putValue(String name, Object key, Object value) {
        SharedPreferences.Editor editor = prefs(name).edit();
        String k = String.valueOf(key);
        if (value instanceof Boolean) {
            editor.putBoolean(k, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(k, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(k, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(k, (Float) value);
        } else if (value == null) {
            editor.remove(k);
        } else {
            editor.putString(k, value.toString());
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getValue(String name, Object key, T defValue) {
        SharedPreferences prefs = prefs(name);
        String k = String.valueOf(key);
        // A missing key returns defValue itself; otherwise the getter follows defValue's type, so
        // a default of 0 (Integer) on a key stored as a Long reads through getInt, which
        // SharedPreferences answers with a ClassCastException.
        if (!prefs.contains(k)) {
            return defValue;
        }
        Object value;
        if (defValue instanceof Boolean) {
            value = prefs.getBoolean(k, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            value = prefs.getInt(k, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = prefs.getLong(k, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = prefs.getFloat(k, (Float) defValue);
        } else {
            // A null or non-primitive default reads the value as a String.
            value = prefs.getString(k, (String) defValue);
        }
        return (T) value;
    }

    public static void put(String name, Object key, Object value) {
        putValue(name, key, value);
    }

    public static <T> T get(String name, Object key, T defValue) {
        return getValue(name, key, defValue);
    }

    public static void removeValue(String name, Object key) {
        prefs(name).edit().remove(String.valueOf(key)).apply();
    }
}
