/*
 * Draws a red dot holding the app-wide unread count near the top right of a RadioButton once
 * showBadge() is called, and only while UnreadMessageManager reports a non-zero total. showBadge
 * and hideBadge flip a flag and invalidate, and each draw reads the count fresh.
 */
package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.nordenex.hepaiandroid.R;

import unnamed.UnreadMessageManager;

public class BadgeRadioButton extends RadioButton {
    private final static String TAG = BadgeRadioButton.class.getSimpleName();

    private boolean showBadge = false;
    private int badgeRadius =53;

    public BadgeRadioButton(Context context) {
        this(context,null);
    }

    public BadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(showBadge){
            if(UnreadMessageManager.getInstance().getUnreadTotal(getContext())!=0){
                drawBadge(canvas);
            }
        }
    }

    private void drawBadge(Canvas canvas) {
        Paint paint=new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        Resources resources =getContext().getResources();
        int width = getWidth();
        int height = getHeight();
        int marginTop=resources.getDimensionPixelOffset(R.dimen.bdp_8);
        int marginRight=resources.getDimensionPixelOffset(R.dimen.bdp_12);
        int redPointRadius = getContext().getResources().getDimensionPixelOffset(R.dimen.bdp_7);

        // Skips drawing before layout, when the view has no size yet.
        if (width > 0 && height > 0) {


            // The dot's centre sits marginRight to the right of the horizontal middle and
            // marginTop below the top edge.
            int left =(int) (width*0.5) + marginRight;
            canvas.drawCircle(left,marginTop,redPointRadius,paint);
            paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.bdp_8));

            // 字
            paint.setColor(Color.WHITE);

            int count=UnreadMessageManager.getInstance().getUnreadTotal(getContext());
            String text;
            // Counts from 100 up show as 99+, so the text is at most three characters.
            if(count<100){
                text=String.valueOf(count);
            }else {
               text="99+";
            }

            // Longer text is shifted further left to sit roughly centred in the dot: 7 moves by
            // bdp_2, 42 by bdp_4, 99+ by bdp_5.
            int x;
            if(text.length()<2){
              x=left-resources.getDimensionPixelSize(R.dimen.bdp_2);

            }else if(text.length()==2){
               x=left-resources.getDimensionPixelSize(R.dimen.bdp_4);
            }else{
              x=left-resources.getDimensionPixelSize(R.dimen.bdp_5);
            }
          canvas.drawText(text,x,resources.getDimensionPixelSize(R.dimen.bdp_3)+marginTop,paint);

        }
    }

    /**
     * 在RadioButton的右上角显示小圆点
     */
    public void showBadge(){
        showBadge = true;
        invalidate();
    }

    /**
     * 不显示圆点
     */
    public void hideBadge(){
        showBadge = false;
        invalidate();
    }

    /**
     * dp转化为px
     * @param context
     * @param dpValue
     * @return
     */
    public static int dpToPx(Context context, float dpValue){
        // Rounds to nearest: at density 2.75, 10 dp gives 27.5 plus 0.5, cast to 28 px.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
