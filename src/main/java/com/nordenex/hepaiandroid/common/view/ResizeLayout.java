/*
 * LinearLayout that, after each layout pass, compares its on-screen top with a remembered base
 * position and reports to OnResizeListener whether the last different position it stored lies
 * above the current one.
 */
package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout {

    private int baseY;
    private int lastY;

    private OnResizeListener listener;

    public void setOnResizeListener(OnResizeListener listener) {
        this.listener = listener;
    }

    public interface OnResizeListener{
        public void onResize(boolean isKeyBoardVisible);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int[] contentLocation = new int[2];
        this.getLocationOnScreen(contentLocation);
        int y = contentLocation[1];

        // The first nonzero top seen becomes the base; a top of 0 leaves the base unset until a
        // later pass.
        if (baseY == 0){
            baseY = y;
        }

        if (y!=baseY&&y != 0){
            lastY = y;
        }
        // Example with a base of 200: a pass at 120 stores lastY 120 and reports false, since 120
        // is not below 120; a later pass back at 200 keeps lastY 120 and reports true. Every pass
        // calls the listener, whether or not anything moved.
        if (lastY!=0&&lastY<y){
            if (listener!=null){
                listener.onResize(true);
            }
        }else {
            if (listener!=null){
                listener.onResize(false);
            }
        }
    }
}
