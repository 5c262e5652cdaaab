package unnamed;

/**
 * How the app was started this time: 1 first launch (guide), 2 a later launch (splash).
 */
public class SplashState {
    private static int launchType;

    public static void setLaunchType(int type) {
        launchType = type;
    }

    public static int getLaunchType() {
        return launchType;
    }
}
