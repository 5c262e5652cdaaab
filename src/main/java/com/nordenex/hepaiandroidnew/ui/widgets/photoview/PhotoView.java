/*
 * Image view that turns confirmed single taps into OnViewTapListener calls, passing the tap
 * position in view coordinates. The gesture detector sees every touch event before any other
 * handling.
 */
package com.nordenex.hepaiandroidnew.ui.widgets.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import unnamed.PhotoViewAttacher;

/**
 * Image view of the photo viewer that tells its listener where it was tapped.
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher.OnViewTapListener viewTapListener;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Claiming the event while a listener is set keeps the rest of the gesture coming, which
        // the detector needs to confirm a tap. Without a listener, ImageView handling decides.
        return viewTapListener != null || super.onTouchEvent(event);
    }
}
