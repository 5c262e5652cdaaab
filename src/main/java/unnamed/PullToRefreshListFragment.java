/*
 * Builds a pull-to-refresh list screen on top of PresenterFragment. The content view is inflated
 * from a fixed layout, and initViews then wires a refresh layout, a recycler view, its layout
 * manager, a refresh listener and a HeaderFooterAdapter supplied by the subclass factory methods.
 * Subclasses can replace the refresh layout or recycler view through the provide hooks; otherwise
 * both are looked up by id in the inflated layout.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.base.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroid.libpulltorefresh.pullableview.PullableRecycleView;

public abstract class PullToRefreshListFragment<P extends Presenter> extends PresenterFragment<P> {
    private PullToRefreshLayout refreshLayout;
    private PullableRecycleView recyclerView;
    private HeaderFooterAdapter adapter;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because BaseFragment adds the returned view to its own root
        // layout.
        return inflater.inflate(R.layout.fragment_base_app_pull_to_refresh_list, container, false);
    }

    @Override
    public void onContentViewCreated(final View contentView, Bundle savedInstanceState) {
        initViews(contentView);
    }

    protected PullableRecycleView getRecyclerView() {
        return recyclerView;
    }

    protected PullToRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    protected HeaderFooterAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns the same adapter as getAdapter.
     */
    protected HeaderFooterAdapter getCurrentAdapter() {
        return adapter;
    }

    /**
     * initViews calls these two hooks with null; a non-null return replaces the view found by id,
     * and the default returns its argument, which is null.
     */
    protected PullToRefreshLayout provideRefreshLayout(PullToRefreshLayout layout) {
        return layout;
    }

    protected PullableRecycleView provideRecyclerView(PullableRecycleView recyclerView) {
        return recyclerView;
    }

    private void initViews(View contentView) {
        PullToRefreshLayout refreshLayout = provideRefreshLayout(null);
        if (ObjectUtil.isNotNull(refreshLayout)) {
            this.refreshLayout = refreshLayout;
        } else {
            this.refreshLayout = findView(contentView, R.id.ptr_layout);
        }

        PullableRecycleView recyclerView = provideRecyclerView(null);
        if (ObjectUtil.isNotNull(recyclerView)) {
            this.recyclerView = recyclerView;
        } else {
            this.recyclerView = findView(contentView, R.id.ptr_rcv);
        }
        // A null layout manager, refresh listener or adapter is simply not set, leaving whatever
        // the view already had.
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        if (ObjectUtil.isNotNull(layoutManager)) {
            this.recyclerView.setLayoutManager(layoutManager);
        }

        PullToRefreshLayout.OnRefreshListener refreshListener = createRefreshListener();
        if (ObjectUtil.isNotNull(refreshListener)) {
            this.refreshLayout.setOnRefreshListener(refreshListener);
        }

        // The adapter is created last, after the layout manager is set on the recycler view.
        adapter = createAdapter();
        if (ObjectUtil.isNotNull(adapter)) {
            this.recyclerView.setAdapter(adapter);
        }


    }

    protected abstract HeaderFooterAdapter createAdapter();

    protected abstract PullToRefreshLayout.OnRefreshListener createRefreshListener();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

}
