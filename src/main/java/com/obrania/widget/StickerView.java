/*
 * Hosts one draggable sticker and a delete target centred along the top. Touches on the sticker
 * are watched but not consumed. A move shows the delete target with a fade-in, and a release fades
 * it out and hides it once the animation ends. While the sticker moves, the target scales up by
 * 10% unless the sticker is clearly away from it.
 */
package com.obrania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.obrania.R;

import unnamed.UiUtil;

public class StickerView extends RelativeLayout implements View.OnTouchListener,DragView.OnStickerScrollListener{

    // 拖动view
    private DragView dragView;
    // 删除view
    private View deleteView;

    //动画
    private Animation fadeInAnim;
    private Animation fadeOutAnim;

    public StickerView(Context context) {
        super(context);
        initViews();
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The delete view is added first, so the sticker, added after it, draws above it.
     */
    private void initViews() {
        // init delete view
        deleteView=LayoutInflater.from(getContext()).inflate(R.layout.activity_sticker_delete_item, null);
        LayoutParams deleteParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        deleteParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(deleteView,deleteParams);

        dragView=new DragView(getContext());
        dragView.setOnMoveListener(this);
        dragView.setOnTouchListener(this);
        // init drag view
        LayoutParams dragViewParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dragViewParams.setMargins(UiUtil.dpToPx(getContext(),20.0F),UiUtil.dpToPx(getContext(),100.0F),0,0);
        addView(dragView,dragViewParams);

        // init animations
        initAnimations();
    }

    private void initAnimations() {
        fadeInAnim=AnimationUtils.loadAnimation(getContext(),R.anim.live_sticker_alpha_in);
        fadeOutAnim=AnimationUtils.loadAnimation(getContext(),R.anim.live_sticker_alpha_out);
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding only after the fade finishes keeps the view visible while it fades. It
                // also lets showDeleteView's GONE check pass on the next drag.
                deleteView.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onStickerMove(float x, float y) {
        // Uses the sticker's layout edges, not the x and y passed in. The target stays at normal
        // size only when the sticker's top is below the target's bottom and its left edge is
        // outside the target's horizontal span. Any other position enlarges the target to 1.1.
        if (dragView.getTop()>deleteView.getBottom()&&(dragView.getLeft()<deleteView.getLeft()
                ||dragView.getLeft()>deleteView.getRight())){
            deleteView.animate().scaleX(1).scaleY(1).withLayer().setDuration(100).start();
        }else{
            deleteView.animate().scaleX(1.1f).scaleY(1.1f).withLayer().setDuration(100).start();
        }
    }

    @Override
    public void onStickerReset() {
    }

    @Override
    public void onStickerDrop(float x, float y) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
                showDeleteView();
                break;
            case MotionEvent.ACTION_UP:
                hideDeleteView();
                break;
        }
        // Returning false lets the DragView's own touch handling run after this one.
        return false;
    }

    private void hideDeleteView() {
        deleteView.startAnimation(fadeOutAnim);
    }

    private void showDeleteView() {
        // Fades in only from GONE, so repeated move events during one drag do not restart the
        // animation.
        if (deleteView.getVisibility()==GONE){
            deleteView.setVisibility(VISIBLE);
            deleteView.startAnimation(fadeInAnim);
        }
    }

}
