/*
 * Pull-to-refresh list on top of BaseMvpFragment. initView takes a PullToRefreshLayout and a
 * PullableRecycleView from the base layout, or from subclass overrides, then installs the
 * subclass's layout manager, refresh listener and adapter. Reaching the bottom triggers load-more
 * through the refresh listener, gated by the refresh layout's state. setRefreshState keeps that
 * layout, the adapter's loading footer and the recycler's pull-up flag in step.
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

public abstract class BaseListFragment2<P extends BasePresenter> extends BaseMvpFragment<P> {

    private PullToRefreshLayout refreshLayout;

    private PullableRecycleView pullableRecyclerView;

    private BaseAdapter2 adapter;

    public BaseListFragment2() {

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_pull_to_refresh_list,container,false);
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        initRecyclerView(contentView);
    }

    public PullableRecycleView getRecyclerView() {
        return pullableRecyclerView;
    }

    public PullToRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public BaseAdapter2 getCurrentAdapter(){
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

    private void initRecyclerView(View rootView) {
        PullToRefreshLayout customLayout = null;
        customLayout = createRefreshLayout(customLayout);
        if (ObjectUtils.isNotNull(customLayout)) {
            this.refreshLayout = customLayout;
        } else {
            this.refreshLayout = findView(rootView, com.nordenex.libimsdk.R.id.ptr_layout);
        }

        PullableRecycleView createRecycleView = createRecyclerView(null);
        if (ObjectUtils.isNotNull(createRecycleView)) {
            pullableRecyclerView = createRecycleView;
        } else {
            pullableRecyclerView = findView(rootView, com.nordenex.libimsdk.R.id.ptr_rcv);
        }

        // A null layout manager is skipped, leaving the recycler as it is.
        RecyclerView.LayoutManager manager = createLayoutManager();
        if (ObjectUtils.isNotNull(manager)) {
            pullableRecyclerView.setLayoutManager(manager);
        }

        final PullToRefreshLayout.RefreshListener refreshListener = createRefreshListener();
        if (ObjectUtils.isNotNull(refreshListener)) {
            refreshLayout.setOnRefreshListener(refreshListener);
        }

        // Load-more is switched on for every adapter here. That clears the footer container, so a
        // footer view set inside createAdapter does not survive.
        adapter = createAdapter();
        if (ObjectUtils.isNotNull(adapter)) {
            pullableRecyclerView.setAdapter(adapter);
            adapter.setLoadMoreEnabled(true);
        }

        // 滑到底部时加载更多，状态为6或4时不重复触发
        pullableRecyclerView.setLoadingListener(new PullableRecycleView.OnLoadingListener() {
            @Override
            public void onLoad() {
                // Setting STATE_LOADING just before the request blocks repeat triggers until the
                // caller moves to another state through setRefreshState, also from within onLoadMore.
                if (ObjectUtils.isNotNull(getRefreshLayout())
                        && (getRefreshLayout().getState() != PullToRefreshLayout.STATE_LOAD_DONE)
                        && (getRefreshLayout().getState() != PullToRefreshLayout.STATE_LOADING)) {
                    if (ObjectUtils.isNotNull(getRefreshLayout())) {
                        getRefreshLayout().setState(PullToRefreshLayout.STATE_LOADING);
                    }
                    if (ObjectUtils.isNotNull(adapter) && ObjectUtils.isNotNull(adapter.getLoadingMoreFooter())) {
                        adapter.getLoadingMoreFooter().setState(4);
                    }
                    // With no refresh listener the state still moves to loading and stays there,
                    // so later bottom hits are ignored until setRefreshState is called.
                    if (ObjectUtils.isNotNull(refreshListener)) {
                        refreshListener.onLoadMore(refreshLayout);
                    }
                }
            }
        });
    }

    /**
     * The same int goes to the refresh layout and to the loading footer. Pull-up on the recycler
     * is enabled only for STATE_LOAD_DONE and disabled for every other state.
     */
    public void setRefreshState(int state) {
        if (ObjectUtils.isNotNull(getRefreshLayout())) {
            getRefreshLayout().setState(state);
        }
        if (ObjectUtils.isNotNull(getCurrentAdapter()) && ObjectUtils.isNotNull(getCurrentAdapter().getLoadingMoreFooter())) {
            getCurrentAdapter().getLoadingMoreFooter().setState(state);
        }

        if(ObjectUtils.isNotNull(getRecyclerView())){
            if (state == PullToRefreshLayout.STATE_LOAD_DONE) {
                getRecyclerView().setIsCanPullUp(true);
            } else {
                getRecyclerView().setIsCanPullUp(false);
            }
        }
    }

    /**
     * Called once per initView; the result is stored for getCurrentAdapter and becomes the
     * recycler's adapter.
     */
    protected abstract BaseAdapter2 createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract PullToRefreshLayout.RefreshListener createRefreshListener();

}
