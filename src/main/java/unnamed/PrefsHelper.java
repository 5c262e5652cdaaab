package unnamed;

/**
 * The app's settings store (the same file as SettingsStore) under the name the screens use.
 */
public class PrefsHelper extends SettingsStore {
    private static PrefsHelper instance;

    private PrefsHelper() {
        super(ToastUtils3.getContext(), "app_settings");
    }

    public static synchronized PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }
}
