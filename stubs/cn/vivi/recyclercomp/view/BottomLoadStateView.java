// Stand-in for the recyclercomp library's BottomLoadStateView: a list footer holding one view per load state,
// showing the one that matches the current state.
package cn.vivi.recyclercomp.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.vivi.recyclercomp.LoadState;

/** Load-more footer of a list. */
public class BottomLoadStateView extends LinearLayout {

    private final View moreView;
    private final View loadingView;
    private final View emptyView;
    private final View finishView;
    private final View errorView;

    public BottomLoadStateView(Context context, View moreView, View loadingView, View emptyView, View finishView,
                               View errorView) {
        super(context);
        this.moreView = moreView;
        this.loadingView = loadingView;
        this.emptyView = emptyView;
        this.finishView = finishView;
        this.errorView = errorView;
        addView(moreView);
        addView(loadingView);
        addView(emptyView);
        addView(finishView);
        addView(errorView);
        // A list row across the list's width, so callers can size it before it is shown.
        setLayoutParams(new android.support.v7.widget.RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setLoadState(LoadState.IDLE);
    }

    public void setLoadState(LoadState state) {
        moreView.setVisibility(state == LoadState.IDLE ? VISIBLE : GONE);
        loadingView.setVisibility(state == LoadState.LOADING ? VISIBLE : GONE);
        emptyView.setVisibility(state == LoadState.EMPTY ? VISIBLE : GONE);
        finishView.setVisibility(state == LoadState.FINISH ? VISIBLE : GONE);
        errorView.setVisibility(state == LoadState.ERROR ? VISIBLE : GONE);
    }
}
