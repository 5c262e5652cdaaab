/*
 * Glide transformation that converts the dp radius to pixels once, at construction, and rounds
 * each transformed bitmap's corners by it; the pool and the target size are not used.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Rounds an image's corners by a radius in dp.
 */
public class RoundedCornerTransform extends ImageTransformation {
    private final float radius;

    public RoundedCornerTransform(Context context, int radiusDp) {
        super(context);
        this.radius = DensityUtils.dp2px(context, radiusDp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        return ImageUtils.toRoundedCorners(source, radius);
    }

    @Override
    public String getId() {
        // Appending the pixel radius keeps the cache keys of different radii apart, so a base id
        // "X" with a 12.0 px radius gives "X12.0".
        return super.getId() + radius;
    }
}
