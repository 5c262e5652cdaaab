/*
 * Sizes an image view from its width and a settable width-to-height ratio, decodes an image file
 * into it, and turns touches into listener calls. onMeasure reads aspectRatio, and setAspectRatio
 * asks for a new layout whenever it changes. When canTouch is on, onTouchEvent hands every event
 * to one GestureDetector, whose callbacks forward taps, double taps and long presses to
 * actionListener. When it is off, events take ImageView's normal path.
 */
package com.nordenex.hepaiandroidnew.ui.widgets.xImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;

/**
 * Image view for long images: its height follows the width by the set aspect ratio (width /
 * height), it shows an image file, and when touch is on it reports taps, double taps and long
 * presses to its action listener.
 */
public class XImageView extends ImageView {

    /**
     * Width divided by height. It is 0 by default, which leaves measuring to ImageView.
     */
    private float aspectRatio;
    /**
     * Off by default, so touch stays with ImageView until setCanTouch(true) is called.
     */
    private boolean canTouch;
    private ActionListener actionListener;
    private final GestureDetector gestureDetector;

    public XImageView(Context context) {
        this(context, null);
    }

    public XImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_XY stretches the bitmap over the whole measured box, so the ratio used in onMeasure
        // decides the shape that is shown.
        setScaleType(ScaleType.FIT_XY);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This runs only after the detector knows no second tap follows. The tap is
                // consumed even when there is no listener or the view is not clickable.
                if (actionListener != null && isClickable()) {
                    actionListener.onSingleTapped(XImageView.this, e, true);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The listener's answer becomes the detector's answer. With no listener the double
                // tap is not consumed.
                return actionListener != null && actionListener.onDoubleTapped(XImageView.this, e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (actionListener != null) {
                    actionListener.onLongPressed(XImageView.this, e);
                }
            }
        });
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /** Shows the image file and tells the listener the image's bounds. */
    public void setImage(File file) {
        // decodeFile gives null for a missing or undecodable file; then the view keeps its old
        // image and the listener is not called.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return;
        }
        setImageBitmap(bitmap);
        if (actionListener != null) {
            // The rect spans the whole decoded bitmap, from (0,0) to its pixel width and height.
            actionListener.onSetImageFinished(this, true, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height is width divided by the ratio, truncated: width 1080 at ratio 0.5 gives 2160,
            // and width 1000 at ratio 3 gives 333. The height spec is not consulted.
            setMeasuredDimension(width, (int) (width / aspectRatio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch) {
            return super.onTouchEvent(event);
        }
        // Every event is passed on and reported as consumed so the detector sees the whole
        // gesture. ImageView's own click handling does not run on this path.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public interface ActionListener {
        void onSingleTapped(XImageView view, MotionEvent e, boolean isTap);

        boolean onDoubleTapped(XImageView view, MotionEvent e);

        void onLongPressed(XImageView view, MotionEvent e);

        void onSetImageFinished(XImageView view, boolean isTap, Rect rect);
    }
}
