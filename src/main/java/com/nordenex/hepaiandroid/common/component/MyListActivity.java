package com.nordenex.hepaiandroid.common.component;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.List;

import com.nordenex.hepaiandroid.common.view.CenterTitleBar;

import cn.vivi.recyclercomp.CompStatus;
import cn.vivi.recyclercomp.LoadState;
import cn.vivi.recyclercomp.view.BottomLoadStateView;
import unnamed.ApiResponse2;
import unnamed.BaseListAdapter;

/**
 * MyDataActivity showing a list: a RecyclerView (its own, or the one the subclass's content view
 * hands in) with the adapter from createAdapter, an optional header row, row taps passed to
 * onItemClick/onItemLongClick, and load more when the end of the list comes into view.
 */
public abstract class MyListActivity extends MyDataActivity
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private RecyclerView recyclerView;
    private BaseListAdapter adapter;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private LoadState loadState;
    private BottomLoadStateView loadStateView;

    public abstract BaseListAdapter createAdapter();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = createContentView(inflater);
        if (recyclerView == null) {
            recyclerView = new RecyclerView(this);
            content = recyclerView;
        }
        RecyclerView.LayoutManager manager = createLayoutManager();
        if (manager != null) {
            recyclerView.setLayoutManager(manager);
        } else if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        adapter = createAdapter();
        loadStateView = createBottomLoadStateView(inflater);
        View header = createHeaderView(inflater);
        if (adapter != null) {
            if (header != null) {
                adapter.setHeaderView(header);
            }
            if (loadStateView != null) {
                adapter.addFooterView(loadStateView);
            }
            recyclerView.setAdapter(adapter);
        }
        initRowClicks();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && loadMoreEnabled && loadState != LoadState.FINISH
                        && !view.canScrollVertically(1)) {
                    onLoadMore();
                }
            }
        });
        return content;
    }

    /** Content holding the list; the subclass's own layout calls setRecyclerView. */
    public View createContentView(LayoutInflater inflater) {
        return null;
    }

    /** Layout manager of the list; null keeps a vertical list. */
    public RecyclerView.LayoutManager createLayoutManager() {
        return null;
    }

    @Override
    public View createEmptyView(LayoutInflater inflater) {
        return onCreateEmptyView(inflater);
    }

    public View onCreateEmptyView(LayoutInflater inflater) {
        return null;
    }

    /** Hook for a load that brought no items. */
    public void onEmptyData() {
    }

    /** Load-more state view shown below the rows, or null; it follows setLoadState. */
    public BottomLoadStateView createLoadStateView(LayoutInflater inflater) {
        return null;
    }

    public BottomLoadStateView createBottomLoadStateView(LayoutInflater inflater) {
        return createLoadStateView(inflater);
    }

    /** Header row above the items, or null. */
    public View createHeaderView(LayoutInflater inflater) {
        return null;
    }

    private void initRowClicks() {
        final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = recyclerView.getChildAdapterPosition(child) - (adapter.hasHeader() ? 1 : 0);
                    if (position >= 0 && position < adapter.getDataCount()) {
                        onItemLongClick(null, child, position, position);
                    }
                }
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
                View child = view.findChildViewUnder(e.getX(), e.getY());
                if (child != null && detector.onTouchEvent(e)) {
                    // rows report their place among the items; the header and the footer are no rows
                    int position = view.getChildAdapterPosition(child) - (adapter.hasHeader() ? 1 : 0);
                    if (position >= 0 && position < adapter.getDataCount()) {
                        onItemClick(null, child, position, position);
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView view, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView getListView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public BaseListAdapter getAdapter() {
        return adapter;
    }

    public BaseListAdapter getListAdapter() {
        return adapter;
    }

    public BaseListAdapter getRecyclerAdapter() {
        return adapter;
    }

    public List getItemList() {
        return adapter.getData();
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** FINISH stops load more until the list is loaded again. */
    public void setLoadState(LoadState state) {
        loadState = state;
        if (loadStateView != null) {
            loadStateView.setLoadState(state);
        }
    }

    /** Empties the list and loads it from the start. */
    public void reloadData() {
        loadState = null;
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        startLoad();
    }

    /** The list is built in createContentView, so these set-up calls have nothing left to do. */
    public void initListView() {
    }

    public void initRefresh() {
    }

    public void initRefreshHelper() {
    }

    public void initListOptions() {
    }

    /** The list has no pull-to-refresh indicator to stop. */
    public void completeRefresh() {
    }

    public CenterTitleBar getListTitleBar() {
        return getTitleBar();
    }

    public void clearListTitleBar() {
        clearTitleBar();
    }

    public List getDataList() {
        return adapter.getData();
    }

    public List getItems() {
        return adapter.getData();
    }

    public void reload() {
        reloadData();
    }

    public void refreshView() {
        adapter.notifyDataSetChanged();
    }

    /** Load more goes on while the last page reported more. */
    public void updateLoadState(ApiResponse2 pager) {
        setLoadState(pager.hasMore() ? LoadState.IDLE : LoadState.FINISH);
    }

    /** Shows the loading state over the list. */
    public void showLoading() {
        setCompStatus(CompStatus.EMPTY_REFRESHING);
    }

    public void refreshList() {
        reloadData();
    }

    public void onRefresh() {
        if (refreshEnabled) {
            onRefreshData();
        }
    }

    /** Pull-down refresh; reloads the list from the start. */
    public void onRefreshData() {
        reloadData();
    }

    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
