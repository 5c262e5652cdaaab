/*
 * Extends RecyclerView with a one-shot load-more trigger. When scrolling comes to rest with the
 * last item visible, the listener is called once, and further triggers are blocked until
 * onLoadComplete. Triggering stays off until setLoadMoreEnable(true).
 */
package com.obrania.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LoadMoreRecycleView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public OnLoadMoreListener loadMoreListener;

    /**
     * Set when onLoadMore fires and cleared only by onLoadComplete, so a caller that never reports
     * completion gets no further calls.
     */
    private boolean loading = false;

    private boolean loadMoreEnabled = false;

    public LoadMoreRecycleView(Context context) {
        super(context);
        initScrollListener();
    }

    public LoadMoreRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public LoadMoreRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollListener();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    private void initScrollListener() {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only when scrolling stops, not on every scroll step. Only
                // LinearLayoutManager and its subclasses are handled; other layout managers never
                // trigger.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager itemLayoutManager = (LinearLayoutManager) getLayoutManager();
                        // 获取最后一个可见view的位置
                        int lastItemPosition = itemLayoutManager.findLastVisibleItemPosition();
                        // 获取总数-1
                        int itemCount = itemLayoutManager.getItemCount() - 1;
                        // 判断是否滚动到底部
                        if (lastItemPosition >= itemCount) {
                            if (loadMoreListener != null && !loading && loadMoreEnabled) {
                                loading = true;
                                // 加载更多
                                loadMoreListener.onLoadMore();
                            }
                        }
                    }
                }
            }
        });
    }

    public void onLoadComplete() {
        loading = false;
    }

    public boolean getLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnabled = enable;
    }
}
