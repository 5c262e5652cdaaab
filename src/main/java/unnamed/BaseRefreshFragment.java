/*
 * initView finds the refresh layout and the recycler view in the shared layout and installs what
 * the subclass's three create methods return. It also routes end-of-list scrolling to the refresh
 * listener's onLoadMore. Each create method runs once per initView, and a null result leaves that
 * part unset. Subclasses call setRefreshState when a refresh or a page load ends; it puts the same
 * state on the layout and on the adapter's load-more footer.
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
 * Pull-to-refresh list fragment without a presenter: a refresh layout around a recycler view whose
 * adapter, layout manager and refresh listener come from the subclass. Scrolling to the end calls
 * onLoadMore unless the refresh state is 4 (loading) or 6 (nothing more).
 */
public abstract class BaseRefreshFragment extends BaseFragment2 {

    private PullToRefreshLayout refreshLayout;

    private PullableRecycleView recyclerView;

    private BaseAdapter2 adapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_pull_to_refresh_list, container, false);
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        refreshLayout = findView(contentView, com.nordenex.libimsdk.R.id.ptr_layout);
        recyclerView = findView(contentView, com.nordenex.libimsdk.R.id.ptr_rcv);

        RecyclerView.LayoutManager manager = createLayoutManager();
        if (manager != null) {
            recyclerView.setLayoutManager(manager);
        }
        // Declared final so the anonymous loading listener below can call it.
        final PullToRefreshLayout.OnRefreshListener refreshListener = createRefreshListener();
        if (refreshListener != null) {
            refreshLayout.setOnRefreshListener(refreshListener);
        }
        adapter = createAdapter();
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
            // Turns on the adapter's load-more footer, whose state setRefreshState then drives.
            adapter.setLoadMoreEnabled(true);
        }
        recyclerView.setLoadingListener(new PullableRecycleView.OnLoadingListener() {
            @Override
            public void onLoad() {
                // While a page is loading or nothing more is left, further end-of-list callbacks
                // are dropped, so a burst of scrolling asks for one page only. The gate opens
                // again only when setRefreshState puts another state.
                if (refreshLayout.getState() != PullToRefreshLayout.STATE_LOAD_DONE && refreshLayout.getState() != PullToRefreshLayout.STATE_LOADING) {
                    if (refreshListener != null) {
                        refreshListener.onLoadMore(refreshLayout);
                    }
                    // The loading state is set after onLoadMore has been called.
                    setRefreshState(PullToRefreshLayout.STATE_LOADING);
                }
            }
        });
    }

    /** The hosting activity's title bar. */
    public TitleBarHelper getToolbar() {
        return getToolbarListener();
    }

    public PullToRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public PullableRecycleView getRecyclerView() {
        return recyclerView;
    }

    public BaseAdapter2 getCurrentAdapter() {
        return adapter;
    }

    /**
     * The refresh layout and the load-more footer get the same state.
     */
    public void setRefreshState(int state) {
        // Before initView the layout and the adapter are null, so a call this early updates
        // nothing.
        if (refreshLayout != null) {
            refreshLayout.setState(state);
        }
        if (adapter != null && adapter.getLoadingMoreFooter() != null) {
            adapter.getLoadingMoreFooter().setState(state);
        }
    }

    protected abstract BaseAdapter2 createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract PullToRefreshLayout.OnRefreshListener createRefreshListener();
}
