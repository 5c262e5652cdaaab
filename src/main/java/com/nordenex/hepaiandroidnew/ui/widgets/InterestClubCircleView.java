/*
 * Custom view that draws a grey full ring with an orange arc over it, from the top, clockwise, for
 * the current percent, and centres a short text inside. The setters store the text and percent and
 * call invalidate, and onDraw reads both on each pass. The ring fits the view's bounds, so a view
 * that is not square draws an oval.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A club member statistic: a ring filled to a percent, with a short text in its middle.
 */
public class InterestClubCircleView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private String currentText = "";
    /**
     * Kept in 0 to 100 by setCurrentPercent; it starts at 0, so no arc shows until it is set.
     */
    private int currentPercent;

    public InterestClubCircleView(Context context) {
        this(context, null);
    }

    public InterestClubCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setCurrentText(String text) {
        // Null becomes "", so onDraw never passes null to drawText.
        currentText = text == null ? "" : text;
        invalidate();
    }

    public void setCurrentPercent(int percent) {
        // Clamps to 0 to 100: 150 becomes 100 and -5 becomes 0.
        currentPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by the full stroke width keeps
        // the whole ring inside the view and leaves a small margin.
        float inset = ringPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        ringPaint.setColor(Color.LTGRAY);
        // The full grey circle is drawn first so the orange arc covers it.
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0xff, 0x8a, 0x00));
        // Starts at -90 degrees (the top) and runs clockwise; 25 percent gives 360 * 25 / 100 = 90
        // degrees.
        canvas.drawArc(bounds, -90, 360f * currentPercent / 100, false, ringPaint);
        // The baseline is the middle height minus half of (ascent + descent); ascent is negative,
        // so this centres the glyphs vertically and not their baseline.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(currentText, getWidth() / 2f, y, textPaint);
    }
}
