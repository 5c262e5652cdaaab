/*
 * List-fragment counterpart of the pullable base: a helper created in onCreateView carries all
 * refresh and load-more calls, and createContentView binds the shared recycler layout and its
 * refresh view to it. Pull-to-refresh starts disabled once the view is created. Status pages come
 * from StateViewFactory with this fragment as retry target, and onLoadComplete maps a response's
 * hasMore to the next load state.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.vivi.recyclercomp.LoadState;

import com.nordenex.hepaiandroid.R;

public abstract class BasePullableListFragment extends RecyclerListFragment implements Refreshable {

    /**
     * Set in onCreateView and also handed out through getPullHelper, typed only as a Refreshable.
     */
    private MainTabHost pullHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        pullHelper = new MainTabHost(getActivity(), this);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Refresh stays off until a subclass turns it back on with setRefreshEnabled(true).
        setRefreshEnabled(false);
        return view;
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

    public Refreshable getPullHelper() {
        return pullHelper;
    }

    public void onLoadComplete(final ApiResponse2 response) {
        // A reply that arrives after the fragment has left its activity is ignored, leaving load
        // state and the refresh indicator untouched.
        if (getActivity() != null) {
            if (response.hasMore()) {
                setLoadState(LoadState.IDLE);
            } else {
                setLoadState(LoadState.FINISH);
            }
            stopRefreshing();
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void stopRefreshing() {
        pullHelper.stopRefreshing();
    }

    @Override
    public void stopLoadingMore() {
        pullHelper.stopLoadingMore();
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        pullHelper.setRefreshEnabled(enabled);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        pullHelper.setOnRefreshListener(listener);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.common_pullable_recyclerview_content, null);
        setRecyclerView((RecyclerView) contentView.findViewById(R.id.pullableRecycleView));
        View refreshView = contentView.findViewById(R.id.refreshView);
        pullHelper.bindRefreshView(refreshView, this);
        return contentView;
    }

    /**
     * 使用这种方式来获取控件
     */
    @SuppressWarnings("unchecked")
    protected <T> T findView(View rootView, int resourceId) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result, not here.
        return (T) rootView.findViewById(resourceId);
    }
}
