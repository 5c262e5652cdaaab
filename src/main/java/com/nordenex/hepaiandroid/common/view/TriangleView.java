/*
 * View that fills, in white anti-aliased paint, a triangle from its two top corners to the middle
 * of its bottom edge, sized by its layout bounds.
 */
package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small downward-pointing triangle (the arrow under a tab or popup anchor).
 */
public class TriangleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so size changes apply; a 20x10 view gives the points
        // (0,0), (20,0) and (10,10).
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() / 2f, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
