package unnamed;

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

import cn.vivi.recyclercomp.CompStatus;
import cn.vivi.recyclercomp.LoadState;
import cn.vivi.recyclercomp.view.BottomLoadStateView;

/**
 * StateFragment showing a list: a RecyclerView (its own, or the one the subclass's content view
 * hands in) with the adapter from createAdapter and an optional header row; row taps go to
 * onItemClick/onItemLongClick, and reaching the end of the list loads more until the load state
 * is FINISH.
 */
public abstract class RecyclerListFragment extends StateFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Refreshable2 {

    private RecyclerView recyclerView;
    private View listWrapper;
    private BaseListAdapter adapter;
    private LoadState loadState;
    private BottomLoadStateView loadStateView;
    private boolean loadMoreEnabled = true;
    /** setRefreshing(true) put the loading view in the list's place. */
    private boolean loadingShown;

    public abstract BaseListAdapter createAdapter();

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = null;
        View content = createContentView(inflater);
        if (recyclerView == null) {
            recyclerView = new RecyclerView(getActivity());
            content = recyclerView;
        }
        listWrapper = content;
        RecyclerView.LayoutManager manager = createLayoutManager();
        recyclerView.setLayoutManager(manager != null ? manager : new LinearLayoutManager(getActivity()));
        adapter = createAdapter();
        if (adapter != null) {
            View header = createHeaderView(inflater);
            if (header != null) {
                adapter.setHeaderView(header);
            }
            loadStateView = createFooterView(inflater);
            if (loadStateView != null) {
                adapter.addFooterView(loadStateView);
            }
            recyclerView.setAdapter(adapter);
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    showLoadedRows();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    showLoadedRows();
                }
            });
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

    /** Content holding the list; a content of the subclass's own calls setRecyclerView. */
    public View createContentView(LayoutInflater inflater) {
        return inflateRecyclerView(inflater);
    }

    /** The subclass's own layout around the list (it calls setRecyclerView), or null. */
    public View inflateRecyclerView(LayoutInflater inflater) {
        return null;
    }

    /** The view that holds the list: the content of createContentView, else the list itself. */
    public View getListWrapper() {
        return listWrapper;
    }

    /** Layout manager of the list; null keeps a vertical list. */
    public RecyclerView.LayoutManager createLayoutManager() {
        return null;
    }

    /** Header row above the items, or null. */
    public View createHeaderView(LayoutInflater inflater) {
        return null;
    }

    private void initRowClicks() {
        final GestureDetector detector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = dataPosition(recyclerView.getChildAdapterPosition(child));
                    if (position >= 0) {
                        onItemLongClick(null, child, position, position);
                    }
                }
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
                View child = view.findChildViewUnder(e.getX(), e.getY());
                if (child != null && detector.onTouchEvent(e)
                        && !clickableInside(child, e.getX() - child.getLeft(), e.getY() - child.getTop())) {
                    int position = dataPosition(view.getChildAdapterPosition(child));
                    if (position >= 0) {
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

    /** True when a clickable view inside the row (e.g. its button) is at x, y: the tap is that view's, not the row's. */
    private static boolean clickableInside(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()
                        && (child.isClickable() || clickableInside(child, x - child.getLeft(), y - child.getTop()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The row's index in the adapter's data (the header row not counted), or -1 for the header and footer. */
    private int dataPosition(int adapterPosition) {
        int position = adapter != null && adapter.hasHeader() ? adapterPosition - 1 : adapterPosition;
        return adapter != null && position >= adapter.getDataCount() ? -1 : position;
    }

    public RecyclerView getRecyclerView() {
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

    public List getDataList() {
        return adapter.getData();
    }

    /** The list is built in onCreateContentView, so this set-up call has nothing left to do. */
    public void setupList() {
    }

    public void setupListView() {
    }

    public void initAdapter() {
    }

    public void setupPullHelper() {
    }

    public RecyclerView getListView() {
        return recyclerView;
    }

    /** Load-state view shown below the rows; by default createBottomView's. */
    public BottomLoadStateView createFooterView(LayoutInflater inflater) {
        return createBottomView(inflater);
    }

    public void setListView(RecyclerView recyclerView) {
        setRecyclerView(recyclerView);
    }

    public List getListData() {
        return getDataList();
    }

    /** Stops the refresh indicator after a load that could not start. */
    public void resetLoading() {
        finishLoad();
    }

    public void setUpList() {
    }

    public void initList() {
    }

    public void initRecyclerView() {
    }

    /** Refills the list from the data the fragment holds; by default loads it again. */
    public void refreshList() {
        reloadData();
    }

    /** Forgets the load state, so load more runs again. */
    public void resetState() {
        loadState = null;
    }

    /** True shows the loading state and loads the list. */
    public void setLoading(boolean loading) {
        if (loading) {
            startLoading();
        }
    }

    /** A load ended: stops the pull-to-refresh indicator of a pullable list. */
    public void finishLoad() {
        if (loadingShown) {
            loadingShown = false;
            setStatus(CompStatus.CONTENT);
        }
        if (this instanceof Refreshable) {
            ((Refreshable) this).stopRefreshing();
        }
    }

    public void refreshComplete() {
        finishLoad();
    }

    public void finishRefresh() {
        finishLoad();
    }

    public void finishLoading() {
        finishLoad();
    }

    public void finishRefreshing() {
        finishLoad();
    }

    /** True shows the loading view while the list is still empty; false ends the refresh. */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            finishLoad();
        } else if (adapter == null || adapter.getDataCount() == 0) {
            setStatus(CompStatus.EMPTY_REFRESHING);
            loadingShown = true;
        }
    }

    /** The loading view that setRefreshing shows gives way to the list once rows arrive. */
    private void showLoadedRows() {
        if (loadingShown && adapter.getDataCount() > 0) {
            loadingShown = false;
            setStatus(CompStatus.CONTENT);
        }
    }

    /** Loads the list when it holds nothing yet, as a pull would (onRefresh, by default refresh). */
    public void refreshIfNeeded() {
        if (adapter != null && adapter.getDataCount() == 0) {
            onRefresh();
        }
    }

    /** Shows the refreshing state and loads: the load that refresh() starts, not refresh() again. */
    public void autoRefresh() {
        setRefreshing(true);
        loadMore();
    }

    /** A page arrived: load more goes on while it reports more, and refreshing stops. */
    public void updateLoadMoreState(ApiResponse2 pager) {
        setLoadState(pager.hasMore() ? LoadState.IDLE : LoadState.FINISH);
        finishLoad();
    }

    public void updatePageState(ApiResponse2 pager) {
        updateLoadMoreState(pager);
    }

    /** FINISH stops load more until the list is loaded again. */
    public void setLoadState(LoadState state) {
        loadState = state;
        if (loadStateView != null) {
            loadStateView.setLoadState(state);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** Pull to refresh on or off, for lists that can be pulled. */
    public void setPullEnabled(boolean enabled) {
        if (this instanceof Refreshable) {
            ((Refreshable) this).setRefreshEnabled(enabled);
        }
    }

    /** Sets a paged list back to its first page. */
    protected void resetPage() {
    }

    /** Empties the list and loads it from the start. */
    public void reloadData() {
        resetPage();
        loadState = null;
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        loadData();
    }

    @Override
    public void refresh() {
        reloadData();
    }

    public void onRefresh() {
        refresh();
    }

    public void onPullRefresh() {
        refresh();
    }

    /** The end of the list came into view: loads the next page (loadMore, by default loadData). */
    public void onLoadMore() {
        loadMore();
    }

    public void loadMore() {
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
