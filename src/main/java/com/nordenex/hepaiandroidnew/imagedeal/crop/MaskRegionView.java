package com.nordenex.hepaiandroidnew.imagedeal.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Mask over the frame editor: a centred region of the set aspect ratio stays clear with an edge
 * line around it, the rest is covered in the mask colour.
 */
public class MaskRegionView extends View {

    private final Paint maskPaint = new Paint();
    private final Paint edgePaint = new Paint();
    private float aspectRatio = 1f;

    public MaskRegionView(Context context) {
        this(context, null);
    }

    public MaskRegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgePaint.setStyle(Paint.Style.STROKE);
        edgePaint.setStrokeWidth(2);
    }

    public void setEdgeMaskColor(int color) {
        maskPaint.setColor(color);
        invalidate();
    }

    public void setEdgeSideColor(int color) {
        edgePaint.setColor(color);
        invalidate();
    }

    /** Width / height of the clear region. */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float regionWidth = Math.min(width, height * aspectRatio);
        float regionHeight = regionWidth / aspectRatio;
        RectF region = new RectF((width - regionWidth) / 2, (height - regionHeight) / 2,
                (width + regionWidth) / 2, (height + regionHeight) / 2);
        canvas.drawRect(0, 0, width, region.top, maskPaint);
        canvas.drawRect(0, region.bottom, width, height, maskPaint);
        canvas.drawRect(0, region.top, region.left, region.bottom, maskPaint);
        canvas.drawRect(region.right, region.top, width, region.bottom, maskPaint);
        canvas.drawRect(region, edgePaint);
    }
}
