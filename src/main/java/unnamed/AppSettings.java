package unnamed;

/**
 * App-wide settings: flags kept in SettingsStore, and (from AppConfigUtil) the chosen city and the
 * option lists of the profile pickers.
 */
public class AppSettings extends AppConfigUtil {
    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        SettingsStore store = SettingsStore.getInstance();
        if (value instanceof Boolean) {
            store.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            store.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            store.putLong(key, (Long) value);
        } else if (value == null) {
            store.remove(key);
        } else {
            store.putString(key, value.toString());
        }
    }
}
