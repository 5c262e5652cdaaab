/*
 * Draws one vote option row: a rounded background, white when isUser is set and color_f5f5f5
 * otherwise, plus, when counts are shown, a coloured bar sized as a percent of the row that can
 * grow frame by frame. Child views are bound in onFinishInflate. Each setter stores its value and
 * calls updateViews, which syncs text, colours, visibility and the check icon and requests a
 * redraw.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import unnamed.ObjectUtils;

public class VoteListItemView extends RelativeLayout {
    private TextView titleView;
    private TextView countView;
    private ImageView selectImage;

    private boolean showCount;
    private boolean isIndicator;
    private boolean isChecked;
    private boolean isUser;

    private String nameText;
    private String countText;

    private int maxCount;
    private int animatedValue = 0;
    private boolean animate;

    private Paint paint = new Paint();

    public VoteListItemView(Context context) {
        this(context, null);
    }

    public VoteListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children come from the inflated layout; until this runs, the setters only store their
        // values.
        titleView = (TextView) findViewById(R.id.txv_vote_list_item_name);
        countView = (TextView) findViewById(R.id.txv_vote_list_item_count);
        selectImage = (ImageView) findViewById(R.id.imv_vote_list_item_select);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The background and bar are painted before super.onDraw, and children are drawn after
        // onDraw, so the text and icon appear on top.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        //背景绘制
        if(isUser) {
            paint.setColor(Color.WHITE);
        } else {
            paint.setColor(getResources().getColor(com.obrania.R.color.color_f5f5f5));
        }
        RectF rect = new RectF();
        rect.left = 0;
        rect.top = 0;
        rect.right = width;
        rect.bottom = height;
        canvas.drawRoundRect(rect, 5, 5, paint);


        if(showCount) {
            // Each frame adds 3, clamps to maxCount and schedules the next frame after 30 ms, e.g.
            // percent 10 draws 3, 6, 9 and then 10; without animation the bar jumps straight to
            // maxCount.
            if(animate) {
                if(animatedValue<maxCount) {
                    animatedValue += 3;
                    if(animatedValue>maxCount) {
                        animatedValue=maxCount;
                    }
                    postInvalidateDelayed(30);
                }
            } else {
                animatedValue = maxCount;
            }
            paint.setColor(getResources().getColor(R.color.color_febd59));
            rect.left = 0;
            rect.top = 0;
            // Integer math on a 0–100 value, so a 300 px row at 10 gives a 30 px bar.
            rect.right = width*animatedValue/100;
            rect.bottom = height;
            canvas.drawRoundRect(rect, 5, 5, paint);
        }
        super.onDraw(canvas);
    }


    private void init() {
        // A ViewGroup skips onDraw by default, so this call is needed for the background and bar
        // to be painted.
        setWillNotDraw(false);
        this.setClickable(true);

        paint.setAntiAlias(true);
    }


    private void updateViews() {
        // Skipped while ObjectUtils.isNull(countView) holds, and countView is assigned only in
        // onFinishInflate.
        if(!ObjectUtils.isNull(countView)) {
            countView.setText(countText);
            titleView.setText(nameText);
            // The count text and the select icon never show together.
            if(showCount) {
                countView.setVisibility(VISIBLE);
                selectImage.setVisibility(GONE);
            } else {
                countView.setVisibility(GONE);
                selectImage.setVisibility(VISIBLE);
            }
            if(isIndicator) {
                titleView.setTextColor(getResources().getColor(com.nordenex.base.R.color.color_989898));
            } else {
                titleView.setTextColor(getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
            }
            if(isChecked) {
                selectImage.setImageResource(R.mipmap.btn_select3_select);
            } else {
                selectImage.setImageResource(R.mipmap.btn_select3_normal);
            }
            invalidate();
        }
    }

    /**
     * percent sets the bar length on a 0–100 scale; resetting animatedValue to 0 makes every call
     * restart the grow animation when anim is true.
     */
    public void setData(boolean showCount, String name, String count, int percent, boolean anim) {
        this.showCount = showCount;
        this.countText = count;
        this.nameText = name;

        this.maxCount = percent;
        this.animatedValue = 0;
        this.animate = anim;
        updateViews();
    }
    public void setIsIndicator(boolean isIndicator) {
        this.isIndicator = isIndicator;
        updateViews();
    }
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        updateViews();
    }

    public void setIsUser(boolean isUser) {
        this.isUser = isUser;
        updateViews();
    }
}
