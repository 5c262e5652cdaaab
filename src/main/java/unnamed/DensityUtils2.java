/*
 * toPx only adds another name for dp2px, with the same rounding.
 */
package unnamed;

import android.content.Context;

/**
 * DensityUtils under another name.
 */
public class DensityUtils2 extends DensityUtils {

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
