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
 * Pull-to-refresh list fragment: a refresh layout around a recycler view whose adapter, layout
 * manager and refresh listener come from the subclass. Scrolling to the end calls onLoadMore
 * unless the refresh state is 4 (loading) or 6 (nothing more). Screens with a presenter name it in
 * the type parameter and @RequiresPresenter.
 */
public abstract class BasePullListFragment<P extends BasePresenter> extends BaseFragment2 {

    private P presenter;

    private PullToRefreshLayout refreshLayout;

    private PullableRecycleView pullableRecyclerView;

    private RecyclerView.Adapter adapter;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_pull_to_refresh_list, container, false);
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        refreshLayout = findView(contentView, com.nordenex.libimsdk.R.id.ptr_layout);
        pullableRecyclerView = findView(contentView, com.nordenex.libimsdk.R.id.ptr_rcv);

        RecyclerView.LayoutManager manager = createLayoutManager();
        if (ObjectUtils.isNotNull(manager)) {
            pullableRecyclerView.setLayoutManager(manager);
        }

        final PullToRefreshLayout.RefreshListener refreshListener = createRefreshListener();
        if (ObjectUtils.isNotNull(refreshListener)) {
            refreshLayout.setOnRefreshListener(refreshListener);
        }

        adapter = createAdapter();
        if (ObjectUtils.isNotNull(adapter)) {
            pullableRecyclerView.setAdapter(adapter);
            if (adapter instanceof BaseAdapter2) {
                ((BaseAdapter2) adapter).setLoadMoreEnabled(true);
            }
        }

        pullableRecyclerView.setLoadingListener(new PullableRecycleView.OnLoadingListener() {
            @Override
            public void onLoad() {
                if (ObjectUtils.isNotNull(refreshLayout)
                        && refreshLayout.getState() != PullToRefreshLayout.STATE_LOAD_DONE && refreshLayout.getState() != PullToRefreshLayout.STATE_LOADING) {
                    if (ObjectUtils.isNotNull(refreshListener)) {
                        refreshListener.onLoadMore(refreshLayout);
                    }
                    setRefreshState(PullToRefreshLayout.STATE_LOADING);
                }
            }
        });
        // a screen's presenter (if it names one) is given the list now, and loads its first page
        getPresenter();
    }

    /**
     * The presenter named by the class's @RequiresPresenter, made and given this view on first
     * use; null for a class without one.
     */
    @SuppressWarnings("unchecked")
    public P getPresenter() {
        if (presenter == null) {
            ReflectPresenterFactory<P> factory = ReflectPresenterFactory.fromAnnotation(getClass());
            if (factory != null) {
                presenter = factory.createPresenter();
                presenter.attachView(this);
            }
        }
        return presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public PullableRecycleView getRecyclerView() {
        return pullableRecyclerView;
    }

    public PullToRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /** The list's adapter when it is a BaseAdapter2 (as most are), else null. */
    public BaseAdapter2 getCurrentAdapter() {
        return adapter instanceof BaseAdapter2 ? (BaseAdapter2) adapter : null;
    }

    /**
     * The refresh layout and the load-more footer get the same state.
     */
    public void setRefreshState(int state) {
        if (ObjectUtils.isNotNull(refreshLayout)) {
            refreshLayout.setState(state);
        }
        BaseAdapter2 adapter = getCurrentAdapter();
        if (ObjectUtils.isNotNull(adapter) && ObjectUtils.isNotNull(adapter.getLoadingMoreFooter())) {
            adapter.getLoadingMoreFooter().setState(state);
        }
    }

    /** The list's adapter; a BaseAdapter2 gets the load-more footer. */
    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract PullToRefreshLayout.RefreshListener createRefreshListener();
}
