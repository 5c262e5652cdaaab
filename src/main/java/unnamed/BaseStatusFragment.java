/*
 * Base state fragment that builds its empty, network-error, loading and error pages with
 * StateViewFactory, passing itself as the retry target, and supplies no bottom load view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import cn.vivi.recyclercomp.view.BottomLoadStateView;

/**
 * status fragment
 */
public abstract class BaseStatusFragment extends StateFragment {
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

    @Override
    public BottomLoadStateView createBottomView(LayoutInflater inflater) {
        return null;
    }

    @SuppressWarnings("unchecked")
    protected <T> T findView(View rootView, int id) {
        // The cast is unchecked, so a wrong target type fails only where the caller assigns the
        // result.
        return (T) rootView.findViewById(id);
    }
}
