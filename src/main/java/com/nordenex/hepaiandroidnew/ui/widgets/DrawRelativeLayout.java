/*
 * Relative layout that reports size changes to one optional listener; onDraw and onLayout only
 * pass through to the superclass.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DrawRelativeLayout extends RelativeLayout {

    private OnDrawListener listener;

    public interface OnDrawListener {
        void onViewSizeChanged() ;
    }

    public DrawRelativeLayout(Context context) {
        super(context);
    }

    public DrawRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setOndrawListener( OnDrawListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * The listener is told after each size change, including the first layout from zero size. It
     * receives no sizes, so it has to read them from the view if it needs them.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(listener != null){
            listener.onViewSizeChanged();
        }
    }
}
