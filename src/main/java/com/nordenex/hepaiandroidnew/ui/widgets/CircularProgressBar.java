/*
 * Draws a round progress indicator: a thin ring, a filled disc inside it, and a pie wedge that
 * sweeps clockwise from the top in proportion to progress over max. setProgress caps the value,
 * notifies the optional listener with the new rate, and invalidates so that onDraw repaints from
 * the stored fields. Nothing is drawn while progress is zero or negative.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressBar extends View {

    private int max = 100;
    private int progress = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stroke width is in raw pixels and is not scaled by density.
     */
    private int strokeWidth = 2;
    private int ringColor = 0xAAFFFFFF;
    private int fillColor = 0xAA5E5E5E;
    private OnProgressChangeListener progressListener;

    public CircularProgressBar(Context context) {
        super(context);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        progressListener = listener;
    }

    public void setMax(int max) {
        // Negative maximums become 0. The current progress is not rechecked against the new
        // maximum.
        this.max = max < 0 ? 0 : max;
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        // Only the upper bound is enforced. With max 100, setProgress(150) stores 100 and reports
        // a rate of 1.0, while negative values are kept as given.
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        if (progressListener != null) {
            progressListener.onProgressChanged(max, progress, getRateOfProgress());
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centre_x = getWidth() / 2;
        int centre_y = getHeight() / 2;
        // Radius is half the smaller side. A 100x80 view gives centre (50,40) and radius 40, so
        // the ring is drawn at radius 38 and the fill at 35.
        int radius = (centre_x < centre_y) ? centre_x : centre_y;
        if (progress > 0) {
            paint.setColor(ringColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawCircle(centre_x, centre_y, radius - strokeWidth, paint); // 画出最外圆
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centre_x, centre_y, radius - strokeWidth - 3, paint);// 画中间实心
            paint.setColor(ringColor);// 设置进度的颜色
            // The oval is inset by the stroke width plus 3 on each side so the wedge matches the
            // filled disc. In the 100x80 example it spans (15,5) to (85,75).
            RectF oval = new RectF(centre_x - radius + strokeWidth + 3, centre_y
                    - radius + strokeWidth + 3, centre_x + radius - strokeWidth - 3, radius
                    + centre_y - strokeWidth - 3);// 用于定义的圆弧的形状和大小的界限

            // Start angle -90 is twelve o'clock. Because useCenter is true the arc is drawn as a
            // wedge, so progress 25 of 100 sweeps 90 degrees to three o'clock.
            canvas.drawArc(oval, -90, getRateOfProgress() * 360, true, paint); // 根据进度画圆弧
            canvas.save();
            canvas.restore();

        }
    }

    // 进度比例
    private float getRateOfProgress() {
        return progress / (float) max;
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(int max, int progress, float rate);
    }
}
