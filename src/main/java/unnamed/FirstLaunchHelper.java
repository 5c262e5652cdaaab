/*
 * Singleton that reads and writes one boolean in PreferenceHelper, recording whether the app is
 * starting for the first time.
 */
package unnamed;

public class FirstLaunchHelper {

    private static FirstLaunchHelper instance;

    public static FirstLaunchHelper getInstance() {
        if (ObjectUtils.isNull(instance)) {
            instance = new FirstLaunchHelper();
        }
        return instance;
    }

    private FirstLaunchHelper() {
    }

    public boolean isFirstLaunch() {
        // Defaults to true, so a first launch is reported until setFirstLaunch(false) stores
        // otherwise.
        return getPreferences().getBoolean("IS_FIRST_TIME_START_APP", true);
    }

    public void setFirstLaunch(boolean is) {
        getPreferences().putBoolean("IS_FIRST_TIME_START_APP", is);
    }

    private PreferenceHelper getPreferences() {
        return PreferenceHelper.getInstance();
    }

}
