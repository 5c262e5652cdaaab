package unnamed;

import android.content.Context;

/**
 * DensityUtil plus the screen width read once.
 */
public class UiUtil extends DensityUtil {
    private static int screenWidth;

    public static int getCachedScreenWidth(Context context) {
        if (screenWidth == 0) {
            screenWidth = getScreenWidth(context);
        }
        return screenWidth;
    }
}
