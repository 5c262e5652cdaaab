/*
 * Keeps an offscreen grey bitmap the size of the view and draws it as the view's whole content.
 * Finger strokes paint a CLEAR path into that bitmap, making the touched pixels transparent so
 * whatever lies beneath shows through. When a stroke ends, the fully transparent pixels are
 * counted and the percent goes to the listener. Reaching maxPercent clears the rest of the mask,
 * marks the card done and ignores touches until reset. Scratching stays off until
 * setCanEnable(true), and a ScrollView given through setParentView is kept from taking over the
 * gesture during a stroke.
 */
package com.nordenex.hepaiandroidnew.ui.widgets.scratch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scratch card cover: a grey layer that a finger wipes away. The listener hears the wiped percent
 * after each stroke, and once it reaches the max percent the card counts as scratched.
 */
public class ScratchView extends View {

    public interface EraseListener {
        void onEraseProgress(int progress);

        void onEraseCompleted(View view);
    }

    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    /**
     * CLEAR mode sets the mask pixels under the stroke to fully transparent instead of painting a
     * color.
     */
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path erasePath = new Path();
    private boolean canEnable;
    private boolean completed;
    /**
     * This is the percent of pixels, from 0 to 100, at which the card counts as scratched.
     */
    private int maxPercent = 30;
    private ScrollView parentView;
    private EraseListener eraseListener;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        // The strokes are 60 pixels wide with round caps, so each swipe clears a wide band with
        // rounded ends.
        erasePaint.setStrokeWidth(60);
    }

    public void setCanEnable(boolean canEnable) {
        this.canEnable = canEnable;
    }

    public void setParentView(ScrollView parentView) {
        this.parentView = parentView;
    }

    public void setMaxPercent(int maxPercent) {
        this.maxPercent = maxPercent;
    }

    public void setEraseStatusListener(EraseListener listener) {
        this.eraseListener = listener;
    }

    /**
     * Covers the whole card again.
     */
    public void reset() {
        completed = false;
        // Before the first size change there is no mask yet, and onSizeChanged will create it
        // fully grey anyway.
        if (maskCanvas != null) {
            maskBitmap.eraseColor(Color.GRAY);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change makes a new, fully grey mask, so scratching done at the old size is
        // lost.
        if (w > 0 && h > 0) {
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
            maskBitmap.eraseColor(Color.GRAY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maskBitmap != null) {
            canvas.drawBitmap(maskBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN also means this view gets no further events of that
        // gesture.
        if (!canEnable || completed || maskCanvas == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The scroll view must not take the stroke while the card is scratched.
                if (parentView != null) {
                    parentView.requestDisallowInterceptTouchEvent(true);
                }
                erasePath.reset();
                erasePath.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                erasePath.lineTo(event.getX(), event.getY());
                // The path holds the whole stroke from its down point, so each move redraws all of
                // it. Clearing already-clear pixels again changes nothing.
                maskCanvas.drawPath(erasePath, erasePaint);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (parentView != null) {
                    parentView.requestDisallowInterceptTouchEvent(false);
                }
                // Progress is measured only when a stroke ends, because counting reads every pixel
                // of the mask.
                reportProgress();
                break;
            default:
                break;
        }
        return true;
    }

    private void reportProgress() {
        int w = maskBitmap.getWidth();
        int h = maskBitmap.getHeight();
        // The array holds one int per mask pixel; for example, a 600×300 view needs 180,000
        // entries.
        int[] pixels = new int[w * h];
        maskBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int erased = 0;
        for (int pixel : pixels) {
            // Only fully transparent pixels count. The antialiased stroke edges are only partly
            // transparent and are left out.
            if (pixel == Color.TRANSPARENT) {
                erased++;
            }
        }
        // Long arithmetic keeps erased × 100 from overflowing int on large masks. The division
        // truncates: 53,999 of 180,000 pixels gives 29, and 54,000 gives 30.
        int progress = (int) (erased * 100L / pixels.length);
        if (eraseListener != null) {
            eraseListener.onEraseProgress(progress);
        }
        // The listener hears the progress before the completion. completed then blocks touches
        // until reset, so completion is reported once.
        if (progress >= maxPercent) {
            completed = true;
            maskBitmap.eraseColor(Color.TRANSPARENT);
            invalidate();
            if (eraseListener != null) {
                eraseListener.onEraseCompleted(this);
            }
        }
    }
}
