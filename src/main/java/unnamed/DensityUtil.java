package unnamed;

import android.content.Context;

/**
 * DensityUtils plus the screen's width.
 */
public class DensityUtil extends DensityUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The larger side of the screen in pixels.
     */
    public static int getMaxWidth(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
