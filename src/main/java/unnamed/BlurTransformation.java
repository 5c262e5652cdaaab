/*
 * Glide transformation that blurs by shrinking the source by radius in each dimension with
 * filtering, then scaling it back up to the source's own size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Blurs an image by scaling it down by radius and back up (backgrounds).
 */
public class BlurTransformation extends ImageTransformation {
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        // Clamped to at least 1, so the division in transform can never be by zero.
        this.radius = Math.max(1, radius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // Example: a 400x300 source with radius 8 shrinks to 50x37, then grows back to 400x300.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / radius),
                Math.max(1, source.getHeight() / radius), true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    @Override
    public String getId() {
        // Adds the radius to the id so that results with different radii are cached apart.
        return super.getId() + radius;
    }
}
