package unnamed;

/**
 * Counts the app's launches and remembers whether the guide was shown (in SettingsStore).
 */
public class LaunchTracker {
    private static final String KEY_LAUNCH_COUNT = "LAUNCH_COUNT";
    private static final String KEY_GUIDE_SHOWN = "GUIDE_SHOWN";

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
        return !SettingsStore.getInstance().getBoolean(KEY_GUIDE_SHOWN, false);
    }

    public static void markGuideShown() {
        SettingsStore.getInstance().putBoolean(KEY_GUIDE_SHOWN, true);
    }
}
