/*
 * Keeps an activity and two flags. setTintResource resolves the colour once and applies it to the
 * status bar, the navigation bar, both or neither, so the flags must be set before it is called.
 */
package unnamed;

import android.app.Activity;

/**
 * Colours an activity's status bar (and, if enabled, its navigation bar) with a colour resource.
 */
public class StatusBarTintHelper {

    private final Activity activity;
    /**
     * Both flags start false, so setTintResource colours nothing until a setter turns one on.
     */
    private boolean statusBarTintEnabled;
    private boolean navigationBarTintEnabled;

    public StatusBarTintHelper(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarTintEnabled = enabled;
    }

    public void setTintResource(int colorRes) {
        int color = activity.getResources().getColor(colorRes);
        if (statusBarTintEnabled) {
            // Window.setStatusBarColor and setNavigationBarColor exist from API 21 on.
            activity.getWindow().setStatusBarColor(color);
        }
        if (navigationBarTintEnabled) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }
}
