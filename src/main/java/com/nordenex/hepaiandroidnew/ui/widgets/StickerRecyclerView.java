/*
 * Adds long-press detection to a pullable RecyclerView: a press held for 200 ms without moving
 * past the touch slop reports the position of the child under it. dispatchTouchEvent drives a
 * small state machine that it shares with a delayed Runnable posted on a Handler, and every event
 * still goes on to the superclass. While the long press lasts, each move reports the child under
 * the finger and stops the grandparent from intercepting touches. Up or cancel reports the release
 * and gives interception back.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.nordenex.hepaiandroid.libpulltorefresh.pullableview.PullableRecycleView;

public class StickerRecyclerView extends PullableRecycleView {
    /**
     * IDLE becomes PENDING on down. PENDING becomes LONG_PRESSED when the timer fires, or MOVED
     * past the slop. Any state returns to IDLE on up, cancel or any other action.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PENDING = 1;
    private static final int STATE_MOVED = 2;
    private static final int STATE_LONG_PRESSED = 3;
    public int touchState = STATE_IDLE;
    /**
     * Down point in view coordinates, truncated to int; used for the slop check and for finding
     * the child when the timer fires.
     */
    public int downX;
    public int downY;

    private LongPressListener listener;
    private final Handler longPressHandler = new Handler();
    private Runnable longPressRunnable;

    public StickerRecyclerView(Context context) {
        super(context);
    }

    public StickerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // getAction is not masked, so pointer-down and pointer-up of extra fingers fall to the
        // default branch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                touchState = STATE_PENDING;
                scheduleLongPress();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == STATE_PENDING) {

                }
                if (listener != null) {
                    listener.onRelease();
                }
                setParentScroll(true);
                touchState = STATE_IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                isMovedBeyondSlop(event);
                // During a long press, every move reports the child under the current point, even
                // if it is unchanged, and blocks parent interception.
                if (touchState == STATE_LONG_PRESSED) {
                    View view = findChildViewUnder(event.getX(), event.getY());
                    if (view != null) {
                        int position = getChildPosition(view);
                        if (listener != null) {
                            listener.onLongPress(position);
                            setParentScroll(false);
                        }
                    }
                }
                break;
            default:
                // Any other action drops the gesture without calling onRelease or
                // restoring parent scrolling.
                touchState = STATE_IDLE;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Acts on the grandparent, not the direct parent; enable false asks it to stop intercepting
     * touches.
     */
    private void setParentScroll(boolean enable) {
        if (getParent() != null) {
            ViewParent viewPager = getParent().getParent();
            if (viewPager != null) {
                viewPager.requestDisallowInterceptTouchEvent(!enable);
            }
        }
    }

    /**
     * Removes any earlier runnable so only one timer is live. The runnable acts only if the state
     * is still PENDING, so an up, a cancel or a slop-breaking move before 200 ms leaves it doing
     * nothing.
     */
    private void scheduleLongPress() {
        // 计时器触发长按事件
        Handler handler = longPressHandler;
        if (longPressRunnable != null) {
            handler.removeCallbacks(longPressRunnable);
        }
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                if (touchState == STATE_PENDING) {

                    touchState = STATE_LONG_PRESSED;
                    // Uses the down point rather than the latest one, since moves inside the slop
                    // never update it.
                    View view = findChildViewUnder(downX, downY);
                    if (view != null) {
                        int position = getChildPosition(view);
                        if (listener != null) {
                            listener.onLongPress(position);
                        }
                    }
                }
            }
        };
        handler.postDelayed(longPressRunnable, 200);
    }
    /**
     * Example: with slop 8 and a down x of 100, x 109 counts as moved and x 108 does not. Once
     * long-pressed, the state is kept, so the drag goes on reporting.
     */
    private boolean isMovedBeyondSlop(MotionEvent event){
        // 判断是否在touchSlop之外移动
        int x = (int) event.getX();
        int y = (int) event.getY();
        if ((x < downX - ViewConfiguration.get(getContext()).getScaledTouchSlop()
                || x > downX + ViewConfiguration.get(getContext()).getScaledTouchSlop()
                || y < downY - ViewConfiguration.get(getContext()).getScaledTouchSlop()
                || y > downY + ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
            if (touchState != STATE_LONG_PRESSED) {
                touchState = STATE_MOVED;
            }
            return true;
        }
        return false;
    }

    /**
     * Overloads View.setOnTouchListener by parameter type and sets only the long-press listener.
     */
    public void setOnTouchListener(LongPressListener listener) {
        this.listener = listener;
    }
    public interface LongPressListener {
        void onLongPress(int position);
        void onRelease();
    }
}
