package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.nordenex.hepaiandroidnew.imagedeal.model.XRect;

/**
 * A photo placed on the crop view's image: its bitmap fills a box (in the image's coordinates)
 * that the finger can move within the image; the focused one is outlined.
 */
public class HighlightView {

    private final View view;
    private final Bitmap bitmap;
    private Matrix matrix = new Matrix();
    private Rect imageRect = new Rect();
    private RectF cropRect = new RectF();
    private boolean focused;
    private final Paint outlinePaint = new Paint();

    public HighlightView(View view, Bitmap bitmap, boolean focused) {
        this.view = view;
        this.bitmap = bitmap;
        this.focused = focused;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3);
        outlinePaint.setColor(Color.WHITE);
    }

    /** The photo's own size. */
    public XRect getBounds() {
        XRect bounds = new XRect();
        bounds.setWidth(bitmap.getWidth());
        bounds.setHeight(bitmap.getHeight());
        return bounds;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * matrix maps the image to the view; imageRect is the image and cropRect the photo's box in
     * it. The box keeps its aspect as given.
     */
    public void setup(Matrix matrix, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
        this.matrix = new Matrix(matrix);
        this.imageRect = new Rect(imageRect);
        this.cropRect = new RectF(cropRect);
        view.invalidate();
    }

    public void setFocus(boolean focused) {
        this.focused = focused;
        view.invalidate();
    }

    private RectF viewRect() {
        RectF rect = new RectF(cropRect);
        matrix.mapRect(rect);
        return rect;
    }

    public boolean contains(float x, float y) {
        return viewRect().contains(x, y);
    }

    /** Moves the box by a distance on screen, keeping it inside the image. */
    public void moveBy(float dx, float dy) {
        float[] values = new float[9];
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X] == 0 ? 1 : values[Matrix.MSCALE_X];
        float x = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx / scale));
        float y = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy / scale));
        cropRect.offset(x, y);
    }

    /** Draws on the view. */
    public void draw(Canvas canvas) {
        RectF rect = viewRect();
        canvas.drawBitmap(bitmap, null, rect, null);
        if (focused) {
            canvas.drawRect(rect, outlinePaint);
        }
    }

    /** Draws in the image's coordinates, for the result bitmap. */
    public void drawInImage(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, cropRect, null);
    }
}
