package unnamed;

/**
 * Counts the app's launches (in SettingsStore); whether the guide was shown is FirstLaunchHelper's
 * flag, which the guide's end page clears.
 */
public class LaunchTracker {
    private static final String KEY_LAUNCH_COUNT = "LAUNCH_COUNT";

    public static void recordLaunch() {
        SettingsStore store = SettingsStore.getInstance();
        store.putInt(KEY_LAUNCH_COUNT, store.getInt(KEY_LAUNCH_COUNT, 0) + 1);
    }

    public static int getLaunchCount() {
        return SettingsStore.getInstance().getInt(KEY_LAUNCH_COUNT, 0);
    }

    /**
     * True until the guide has been shown once.
     */
    public static boolean isFirstLaunch() {
        return FirstLaunchHelper.getInstance().isFirstLaunch();
    }

    public static void markGuideShown() {
        FirstLaunchHelper.getInstance().setFirstLaunch(false);
    }
}
