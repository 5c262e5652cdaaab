/*
 * Applies the same gesture classification as the RecyclerView item listener inside a single
 * View.OnTouchListener: it tracks one open SwipeView, closes it when a touch lands elsewhere,
 * blocks input during that close animation and reports taps and releases over the open item. It
 * never calls moveTo or settle, so this class does not drag or settle the item. Event coordinates
 * go unchanged to recyclerView.findChildViewUnder, so events must arrive in the RecyclerView's
 * coordinate space.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.common.view.swiperecycleview.SwipeView;

public abstract class SwipeTouchListener implements View.OnTouchListener {

    private final int touchSlop;
    private Context context;
    private RecyclerView recyclerView;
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
    private boolean interceptDisabled;

    public SwipeTouchListener(Context context, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.context = context;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {

        if (parentView != null) {
            parentView.requestDisallowInterceptTouchEvent(true);
        }
        if (interceptDisabled) {
            return false;
        }

        if (pendingView != null && pendingView.isAnimating()) {
            isSwipeBlocked = true;
            // Consumes the event and marks the gesture blocked while the previously open item is
            // still closing.
            return true;
        }

        pendingView = null;

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) e.getX();
                downY = (int) e.getY();

                isHorizontalSwipe = false;
                isVerticalScroll = false;
                isSwipeBlocked = false;

                if (activeView != null) {
                    if (isOverActiveView(downX, downY)) {
                        isPressed = true;
                    } else {
                        activeView.closeAnimated();
                        pendingView = activeView;
                        activeView = null;
                        activePosition = -1;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isSwipeBlocked) {
                    isSwipeBlocked = false;
                    // A blocked gesture ends without a click or swipe callback, and the flag is
                    // cleared for the next gesture.
                    return false;
                }

                if (activeView != null) {
                    int upX = (int) e.getX();
                    int upY = (int) e.getY();

                    if (isOverActiveView(upX, upY)) {
                        onItemSwipe(activeView, activePosition);
                        activeView = null;
                    }
                } else {
                    if (!isHorizontalSwipe && !isVerticalScroll && activeView == null) {
                        View itemView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (itemView != null) {
                            onItemClick(layoutManager.getPosition(itemView));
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
                    // Once a swipe has started, every later move is consumed; a vertical scroll or
                    // a blocked gesture returns false so the moves pass on.
                    return true;
                }

                if (!isHorizontalSwipe) {
                    int moveX = (int) (e.getX() - downX);
                    int moveY = (int) (e.getY() - downY);

                    if (Math.abs(moveX) > touchSlop) {
                        if (recyclerView.findChildViewUnder(e.getX(), e.getY()) instanceof SwipeView) {
                            isHorizontalSwipe = true;
                            activeView = (SwipeView) recyclerView.findChildViewUnder(e.getX(), e.getY());
                            if (activeView == null) {
                                isHorizontalSwipe = false;
                                return false;
                            }
                            activePosition = layoutManager.getPosition(activeView);

                            // Later offsets are measured from this point; e.g. with slop 16 and a
                            // down at 200, the swipe is recognised at 180 and downX becomes 180.
                            downX = (int) e.getX();
                        } else {
                            isSwipeBlocked = true;
                            return false;
                        }

                        return true;
                    } else if (Math.abs(moveY) > touchSlop) {
                        isVerticalScroll = true;

                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isHorizontalSwipe = false;
                isVerticalScroll = false;
                isSwipeBlocked = false;
                break;
        }
        // DOWN, UP and CANCEL return false here, so the view's own touch handling still receives
        // them.
        return false;
    }

    public boolean hasActiveView() {
        return activeView != null;
    }

    private boolean isOverActiveView(float x, float y) {
        return recyclerView.findChildViewUnder(x, y) == this.activeView
                && this.activeView.isBeyondHidden((int) x);
    }

    public abstract void onItemClick(int position);

    public abstract void onItemSwipe(SwipeView swipeView, int position);

    /**
     * While disabled, onTouch returns false for every event after the parent-disallow call and
     * changes no state.
     */
    public void setInterceptDisabled(boolean disabled) {
        interceptDisabled = disabled;
    }
}
