/*
 * Pull-to-refresh list inside a toolbar layout. initView runs the parent's setup first, then wires
 * the refresh layout, recycler, layout manager, refresh listener and adapter, taking each from a
 * subclass hook or from the layout. Load-more on reaching the bottom is gated by the refresh
 * layout's state and calls onLoadMore before marking the state as loading. setRefreshState updates
 * the layout and the adapter's loading footer but leaves the recycler's pull-up flag alone.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroid.libpulltorefresh.pullableview.PullableRecycleView;

/**
 * 带toolbar的列表基类
 */
public abstract class BasePullToolbarListFragment extends ToolbarFragment{

    private PullToRefreshLayout refreshLayout;

    private PullableRecycleView recyclerView;

    private BaseAdapter2 adapter;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_list_toolbar, container, false);
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        // The toolbar is set up before the refresh views are looked up.
        super.initView(contentView, savedInstanceState);

        initRefreshViews(contentView);
    }

    protected PullableRecycleView getRecyclerView() {
        return recyclerView;
    }

    protected PullToRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * getAdapter and getCurrentAdapter both return the same field.
     */
    protected BaseAdapter2 getAdapter() {
        return adapter;
    }

    protected BaseAdapter2 getCurrentAdapter(){
        return adapter;
    }

    /**
     * Both hooks receive null. A non-null return replaces the view that would otherwise be looked
     * up by id in the inflated layout.
     */
    protected PullToRefreshLayout createRefreshLayout(PullToRefreshLayout t) {
        return t;
    }

    protected PullableRecycleView createRecyclerView(PullableRecycleView t) {
        return t;
    }

    private void initRefreshViews(View rootView) {
        PullToRefreshLayout customLayout = null;
        customLayout = createRefreshLayout(customLayout);
        if (ObjectUtils.isNotNull(customLayout)) {
            this.refreshLayout = customLayout;
        } else {
            this.refreshLayout = findView(rootView, com.nordenex.libimsdk.R.id.ptr_layout);
        }

        PullableRecycleView customRecyclerView = null;
        customRecyclerView = createRecyclerView(customRecyclerView);
        if (ObjectUtils.isNotNull(customRecyclerView)) {
            recyclerView = customRecyclerView;
        } else {
            recyclerView = findView(rootView, com.nordenex.libimsdk.R.id.ptr_rcv);
        }

        // A null layout manager is skipped, leaving the recycler as it is.
        RecyclerView.LayoutManager manager = createLayoutManager();
        if (ObjectUtils.isNotNull(manager)) {
            recyclerView.setLayoutManager(manager);
        }

        final PullToRefreshLayout.OnRefreshListener refreshListener = createRefreshListener();
        if (ObjectUtils.isNotNull(refreshListener)) {
            refreshLayout.setOnRefreshListener(refreshListener);
        }

        // Enabling load-more clears the footer container, so a footer view set in createAdapter
        // does not survive.
        adapter = createAdapter();
        if (ObjectUtils.isNotNull(adapter)) {
            recyclerView.setAdapter(adapter);
            adapter.setLoadMoreEnabled(true);
        }

        // 滑到底部时加载更多，状态为6或4时不重复触发
        recyclerView.setLoadingListener(new PullableRecycleView.OnLoadingListener() {
            @Override
            public void onLoad() {
                if (ObjectUtils.isNotNull(getRefreshLayout())
                        && (getRefreshLayout().getState() != PullToRefreshLayout.STATE_LOAD_DONE)
                        && (getRefreshLayout().getState() != PullToRefreshLayout.STATE_LOADING)) {
                    // onLoadMore runs before the state becomes STATE_LOADING, so a state set
                    // synchronously inside onLoadMore is then replaced by STATE_LOADING.
                    if (ObjectUtils.isNotNull(refreshListener)) {
                        refreshListener.onLoadMore(refreshLayout);
                    }
                    if (ObjectUtils.isNotNull(getRefreshLayout())) {
                        getRefreshLayout().setState(PullToRefreshLayout.STATE_LOADING);
                    }
                    if (ObjectUtils.isNotNull(adapter) && ObjectUtils.isNotNull(adapter.getLoadingMoreFooter())) {
                        adapter.getLoadingMoreFooter().setState(4);
                    }
                }
            }
        });
    }

    /**
     * Unlike BaseListFragment2, this leaves the recycler's pull-up flag unchanged.
     */
    public void setRefreshState(int state) {
        if (ObjectUtils.isNotNull(getRefreshLayout())) {
            getRefreshLayout().setState(state);
        }
        if (ObjectUtils.isNotNull(getCurrentAdapter()) && ObjectUtils.isNotNull(getCurrentAdapter().getLoadingMoreFooter())) {
            getCurrentAdapter().getLoadingMoreFooter().setState(state);
        }
    }

    protected abstract BaseAdapter2 createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * The listener returned here is also called for load-more through its onLoadMore method.
     */
    protected abstract PullToRefreshLayout.OnRefreshListener createRefreshListener();
}
