/*
 * Shrinks ViewPager pages as they move away from the center.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pager缩放Transformer<br>
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
    public static final float MAX_SCALE = 1f;
    public static final float MIN_SCALE = 0.8f;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        // Scale falls linearly from 1 at the center to 0.8 one page away, e.g. position -0.5 gives
        // 0.8 + 0.5 * 0.2 = 0.9; pages further out are clamped to 0.8.
        float tempScale = position < 0 ? 1 + position : 1 - position;
        float slope = (MAX_SCALE - MIN_SCALE);
        float scaleValue = MIN_SCALE + tempScale * slope;
        view.setScaleY(scaleValue);
        view.setScaleX(scaleValue);
    }
}
