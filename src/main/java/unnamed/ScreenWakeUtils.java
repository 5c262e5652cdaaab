package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps a playing screen awake: the screen stays on while the activity runs and may turn off
 * while it is paused.
 */
public class ScreenWakeUtils {

    public static void setPaused(Activity activity, boolean paused) {
        if (paused) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
