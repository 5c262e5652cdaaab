/*
 * A RecyclerView that tells a pull container whether it sits at its top or bottom edge, and can
 * also fire a load callback when scrolling stops at the end. isOn and canPullUp answer only when
 * their flags allow it and the layout manager is linear or grid; in every other case they return
 * false. onScrollStateChanged repeats the bottom-edge test on its own and calls the
 * OnLoadingListener, gated by isCanScrollUp rather than isCanPullUp. The constructors chain to the
 * three-argument one, so every path zeroes the item animations.
 */
package com.nordenex.hepaiandroid.libpulltorefresh.pullableview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;

import unnamed.Toggleable;

public class PullableRecycleView extends RecyclerView implements Toggleable {
    private OnLoadingListener loadingListener;
    private boolean isCanPullDown = true;//是否可以下拉刷新
    /**
     * Off by default, so canPullUp returns false until setIsCanPullUp(true) is called.
     */
    private boolean isCanPullUp = false;//是否可以上啦加载
    /**
     * Gates only the idle-scroll load in onScrollStateChanged and is independent of isCanPullUp.
     */
    private boolean isCanScrollUp = true;

    public PullableRecycleView(Context context) {
        this(context, null);
    }

    public PullableRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullableRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initItemAnimator();
    }

    //下拉状态
    @Override
    public boolean isOn() {
        if (isCanPullDown) {
            LinearLayoutManager layoutManager = null;
            // GridLayoutManager extends LinearLayoutManager, so one cast serves both; any other
            // manager leaves layoutManager null and the method falls through to false.
            if (this.getLayoutManager() instanceof LinearLayoutManager
                    || this.getLayoutManager() instanceof GridLayoutManager) {
                layoutManager = (LinearLayoutManager) this.getLayoutManager();
            }
            if (layoutManager != null) {
                // An empty adapter counts as being at the top.
                if (this.getAdapter().getItemCount() == 0) {
                    return true;
                }
                // At the top only when item 0 is shown and the first child's top edge has not
                // scrolled above the list's top, that is top >= 0.
                if (layoutManager.findFirstVisibleItemPosition() == 0
                        && this.getChildAt(0).getTop() >= 0) {
                    return true;
                }
            }
        }
        return false;
    }


    //上啦状态
    @Override
    public boolean canPullUp() {
        if (isCanPullUp) {

            LinearLayoutManager layoutManager = null;
            if (this.getLayoutManager() instanceof LinearLayoutManager
                    || this.getLayoutManager() instanceof GridLayoutManager) {
                layoutManager = (LinearLayoutManager) this.getLayoutManager();
            }

            if (layoutManager != null) {
                if (this.getAdapter().getItemCount() == 0) {
                    return true;
                }
                // Example: 15 items with first visible 10 and last visible 14; 14 equals 15 - 1,
                // so child index 4 (14 - 10) is the last item's view, and pull-up is allowed once
                // its bottom is within the measured height.
                if (layoutManager.findLastVisibleItemPosition() == this.getAdapter().getItemCount() - 1) {
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    // Child indexes count attached views, not adapter positions, hence the offset
                    // by the first visible position; no view at that index means not at the
                    // bottom.
                    if (getChildAt(lastPosition - firstPosition) == null)
                        return false;
                    if (this.getChildAt(lastPosition - firstPosition).getBottom() <=
                            getMeasuredHeight()) {
                        return true;
                    }
                }
            }


        }
        return false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Runs only when scrolling has settled to idle, so the load is requested once per stop
        // rather than on every scrolled pixel.
        if (state == RecyclerView.SCROLL_STATE_IDLE
                && isCanScrollUp
                && loadingListener != null) {
            LinearLayoutManager layoutManager = null;
            if (this.getLayoutManager() instanceof LinearLayoutManager
                    || this.getLayoutManager() instanceof GridLayoutManager) {
                layoutManager = (LinearLayoutManager) this.getLayoutManager();
            }

            if (layoutManager != null) {
                // With no items the load is requested at once, so an empty list still triggers a
                // load.
                if (this.getAdapter().getItemCount() == 0) {
                    loadingListener.onLoad();
                    return;
                }
                // Same bottom-edge test as canPullUp: the last item is visible and its view lies
                // fully inside the list.
                if (layoutManager.findLastVisibleItemPosition() == this.getAdapter().getItemCount() - 1) {
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    if (getChildAt(lastPosition - firstPosition) == null)
                        return;
                    if (this.getChildAt(lastPosition - firstPosition).getBottom() <=
                            getMeasuredHeight()) {
                        loadingListener.onLoad();
                    }
                }
            }
        }
    }

    /**
     * Zeroing all four durations and turning off change animations makes adds, moves, removals and
     * notifyItemChanged updates apply immediately, with no cross-fade. It is called from the
     * constructor, so it acts on the default animator; an animator set later is not affected.
     */
    public void initItemAnimator() {
        getItemAnimator().setAddDuration(0L);
        getItemAnimator().setChangeDuration(0L);
        getItemAnimator().setMoveDuration(0L);
        getItemAnimator().setRemoveDuration(0L);
        if (getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    public void setIsCanPullDown(boolean isCanPullDown) {
        this.isCanPullDown = isCanPullDown;
    }

    public void setIsCanPullUp(boolean isCanPullUp) {
        this.isCanPullUp = isCanPullUp;
    }

    public interface OnLoadingListener {
        void onLoad();
    }

    public void setLoadingListener(OnLoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setIsCanScrollUp(boolean isCanScrollUp) {
        this.isCanScrollUp = isCanScrollUp;
    }
}
