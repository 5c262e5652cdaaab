/*
 * ImageView that keeps its drawable's aspect ratio by taking one side from the measure spec and
 * deriving the other. With side HEIGHT, the default, the width is fixed and the height scales;
 * with WIDTH, the height is fixed and the width scales. Without a drawable, the normal ImageView
 * measurement applies.
 */
package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ResizableImageView extends ImageView {

    private ResizableSide side = ResizableSide.HEIGHT;

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null) {
            // Height over width of the drawable: for a drawable 200 wide and 100 high this is 0.5,
            // so a width of 300 gives a height of ceil(150) = 150.
            float dratio = d.getIntrinsicHeight()*1.0f / d.getIntrinsicWidth();
            float ratio = MeasureSpec.getSize(widthMeasureSpec)*1.0f/MeasureSpec.getSize(heightMeasureSpec);
            int width = 0;
            int height = 0;
            // Only the spec sizes are read, not their modes.
            if (side == ResizableSide.WIDTH) {
                //使高度为设置的尺寸
                height = MeasureSpec.getSize(heightMeasureSpec);
                //使宽度等比缩放
                width = (int)Math.ceil(height*1.0f / dratio);
            } else if(side == ResizableSide.HEIGHT){
                //使宽度为设置的尺寸
                width = MeasureSpec.getSize(widthMeasureSpec);
                //使高度等比缩放
                height = (int)Math.ceil(width*dratio);
            }
            this.setMeasuredDimension(width, height);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Does not request a new layout; the new side applies from the next measure pass.
     */
    public void setResizableSide(ResizableSide side) {
        if (this.side!=side){
            this.side = side;
        }
    }

    public enum ResizableSide{
        WIDTH,HEIGHT
    }
}
