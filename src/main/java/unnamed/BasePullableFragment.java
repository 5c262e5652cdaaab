/*
 * Base recycler fragment with pull-to-refresh whose refresh calls all go through a helper object
 * created when the view is created. createContentView inflates a shared layout, hands its recycler
 * view to the base class and binds the refresh view to the helper. The empty, network-error,
 * loading and error views come from StateViewFactory with this fragment as the retry target, and
 * onLoadComplete turns a response into the next load state.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.vivi.recyclercomp.LoadState;

import com.nordenex.hepaiandroid.R;

public abstract class BasePullableFragment extends RecyclerFragment implements Refreshable {

    /**
     * Null until onCreateView; each Refreshable method here dereferences it, so none may be called
     * earlier.
     */
    private MainTabHost pullHelper;

    public BasePullableFragment(int layoutIsCenter) {
        super(layoutIsCenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created before the base onCreateView so it already exists if createContentView binds the
        // refresh view during that call.
        pullHelper = new MainTabHost(getActivity(), this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View createNoDataView(LayoutInflater inflater) {
        return StateViewFactory.createNoDataView(getActivity(), this, inflater);
    }

    @Override
    public View createNetErrorView(LayoutInflater inflater) {
        return StateViewFactory.createNetErrorView(getActivity(), this, inflater);
    }

    @Override
    public View createLoadingView(LayoutInflater inflater) {
        return StateViewFactory.createLoadingView(getActivity(), this, inflater);
    }

    @Override
    public View createErrorView(LayoutInflater inflater) {
        return StateViewFactory.createErrorView(getActivity(), this, inflater);
    }

    public void onLoadComplete(final ApiResponse2 response) {
        // Example: a response with more pages leaves loading idle so more can be requested, and
        // the last page sets FINISH; either way the refresh indicator is stopped.
        if (response.hasMore()) {
            setLoadState(LoadState.IDLE);
        } else {
            setLoadState(LoadState.FINISH);
        }
        stopRefreshing();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void stopRefreshing() {
        this.pullHelper.stopRefreshing();
    }

    @Override
    public void stopLoadingMore() {
        this.pullHelper.stopLoadingMore();
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        this.pullHelper.setRefreshEnabled(enabled);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.pullHelper.setOnRefreshListener(listener);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.common_pullable_recyclerview_content, null);
        setRecyclerView((RecyclerView) contentView.findViewById(R.id.pullableRecycleView));
        View refreshView = contentView.findViewById(R.id.refreshView);
        pullHelper.bindRefreshView(refreshView, this);
        return contentView;
    }
}
