/*
 * Tells a tap, a vertical scroll and a horizontal swipe of a SwipeView item apart on a
 * RecyclerView, keeping at most one item open in activeView. onInterceptTouchEvent classifies each
 * gesture and claims it once a horizontal swipe starts; RecyclerView then sends the rest to
 * onTouchEvent, which drags the item with moveTo and lets it settle on release. A touch away from
 * the open item closes it, and while that close animation runs (pendingView) both methods block
 * the gesture. Taps reach onItemClick, and releases over the open item reach onItemSwipe, both
 * with the layout position.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.common.view.swiperecycleview.SwipeView;

public abstract class SwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

    private final int touchSlop;
    private Context context;
    private RecyclerView.LayoutManager layoutManager;

    SwipeView activeView;      // 当前处于展开状态的Item
    int activePosition;
    SwipeView pendingView;      // 动画还未结束的Item

    int downX, downY;
    boolean isHorizontalSwipe;
    boolean isVerticalScroll;
    boolean isSwipeBlocked;
    boolean isPressed;

    private ViewGroup parentView;
    private RecyclerView recyclerView;
    private boolean interceptDisabled;
    public SwipeItemTouchListener(Context context, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.context = context;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        // Runs on every event, even when interception is disabled, so an ancestor never takes over
        // a gesture that reaches this list.
        if(parentView!=null){
            parentView.requestDisallowInterceptTouchEvent(true);
        }
        if (interceptDisabled) {    // 外部禁止拦截此事件
            return false;
        }

        if (pendingView != null && pendingView.isAnimating()) { // 如果前一次动画还满足未播放完毕, 则屏蔽此次点击操作
            isSwipeBlocked = true;
            // Claiming the gesture keeps it from every child; onTouchEvent then finds
            // isSwipeBlocked set and ignores the moves.
            return true;
        }

        // Reaching this point means any earlier close animation has ended.
        pendingView = null;

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) e.getX();
                downY = (int) e.getY();

                isHorizontalSwipe = false;
                isVerticalScroll = false;
                isSwipeBlocked = false;

                if (activeView != null) {   // 有Item处于展开状态
                    if (isOverActiveView(downX, downY)) {   // 点击的Item为当前Item
                        isPressed = true;
                    } else {    // 点击的Item不是当前Item
                        activeView.closeAnimated();   // 则关闭当前展开的Item
                        pendingView = activeView;
                        activeView = null;
                        activePosition = -1;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isSwipeBlocked) {
                    isSwipeBlocked = false;
                    return false;    // 动画播放未完毕, 不拦截此操作
                }

                if (activeView != null) {   // 有Item处于可展开状态
                    int upX = (int) e.getX();
                    int upY = (int) e.getY();

                    // isOverActiveView needs both conditions: the child under the point is the
                    // open item, and that item's isBeyondHidden check passes for x.
                    if (isOverActiveView(upX, upY)) {   // 点击的Item为当前Item
                        onItemSwipe(activeView, activePosition);
                        activeView = null;
                    }
                } else {    // 事件点附近没有任何Item处于展开或是可展开的状态
                    // Only a gesture that never crossed touchSlop on either axis counts as a
                    // click.
                    if (!isHorizontalSwipe && !isVerticalScroll && activeView == null) {    // 没有滑动的操作, 即为点击操作
                        View itemView = rv.findChildViewUnder(e.getX(), e.getY());
                        if (itemView != null) {
                            onItemClick(layoutManager.getPosition(itemView));    // 交予外部处理点击事件
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isSwipeBlocked) {
                    return false;
                }

                if (isVerticalScroll) {
                    return false;
                }

                if (isHorizontalSwipe) {
                    return true;
                }

                if (!isHorizontalSwipe) {   // 响应此次滑动事件为水平滑动
                    int moveX = (int) (e.getX() - downX);
                    int moveY = (int) (e.getY() - downY);

                    // The horizontal axis is tested first, so a move that exceeds touchSlop on
                    // both axes becomes a swipe.
                    if (Math.abs(moveX) > touchSlop) {   // 满足水平滑动

                        if (rv.findChildViewUnder(e.getX(), e.getY()) instanceof SwipeView) {

                            isHorizontalSwipe = true;
                            activeView = (SwipeView) rv.findChildViewUnder(e.getX(), e.getY());

                            if (activeView == null) {
                                isHorizontalSwipe = false;
                                return false;
                            }
                            activePosition = layoutManager.getPosition(activeView);

                            // Re-basing downX makes later moveTo offsets start at zero here: with
                            // touchSlop 16 and a down at x 200, a move to 180 starts the swipe,
                            // and a move to 150 then calls moveTo(30), positive for a leftward
                            // drag.
                            downX = (int) e.getX();
                        }
                        else {
                            // A horizontal move over a non-swipeable child blocks the rest of the
                            // gesture; the next ACTION_UP clears the flag without firing a click.
                            isSwipeBlocked = true;
                            return false;
                        }

                        return true;
                    } else if (Math.abs(moveY) > touchSlop) {   // 满足垂直滑动
                        isVerticalScroll = true;

                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // activeView is kept, so an open item stays open after a cancel.
                isHorizontalSwipe = false;
                isVerticalScroll = false;
                isSwipeBlocked = false;
                break;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if(parentView!=null){
            parentView.requestDisallowInterceptTouchEvent(true);
        }
        if (pendingView != null && pendingView.isAnimating()) { // 如果前一次动画还满足未播放完毕, 则屏蔽此次点击操作
            isSwipeBlocked = true;
            return;
        }

        pendingView = null;

        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!isSwipeBlocked) {
                    activeView.moveTo((int) (downX - e.getX()));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isSwipeBlocked) {
                    isSwipeBlocked = false;
                    break;
                }

                // When settle returns false the item is no longer tracked as open.
                if (!activeView.settle()) {
                    activeView = null;
                    activePosition = -1;
                }
                break;
        }
    }


    public boolean hasActiveView() {
        return activeView != null;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    private boolean isOverActiveView(float x, float y) {
        return recyclerView.findChildViewUnder(x, y) == this.activeView
                && this.activeView.isBeyondHidden((int) x);
    }

    public abstract void onItemClick(int position);

    public abstract void onItemSwipe(SwipeView swipeView, int position);

    /**
     * When true, onInterceptTouchEvent returns false for every event right after disallowing the
     * parent's interception, so no click, swipe or close is handled.
     */
    public void setInterceptDisabled(boolean disabled){
        interceptDisabled = disabled;
    }

}
