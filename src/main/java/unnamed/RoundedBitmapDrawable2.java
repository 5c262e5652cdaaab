package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap clipped to a rounded rectangle whose corner radius is fixed at construction.
 */
public class RoundedBitmapDrawable2 extends Drawable { // We must override all abstract methods in order to create a Drawable subclass.

    private final float radius;
    private RectF rect;
    private Paint paint;
    private Bitmap bitmap;

    public RoundedBitmapDrawable2(Bitmap bitmap, float radius) {
        this.bitmap = bitmap;
        // CLAMP stretches edge pixels when the bounds are larger than the bitmap; the shader is
        // not scaled to the bounds.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        this.radius = radius;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // rect is set only here; draw fails if the drawable is drawn before any bounds are set.
        rect = new RectF(left, top, right, bottom);
    }

    @Override
    public void draw(Canvas canvas) { // Draw in its bounds (set via setBounds) respecting optional effects such as alpha (set via setAlpha) and color filter (set via setColorFilter).
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public int getIntrinsicWidth() { // Return the width of the underlying bitmap.
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() { // Return the height of the underlying bitmap.
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) { // We must override this method.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) { // We must override this method.
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() { // We must override this method.
        // Always translucent, because the rounded corners leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
