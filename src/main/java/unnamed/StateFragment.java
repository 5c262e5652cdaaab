package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.vivi.recyclercomp.CompStatus;
import cn.vivi.recyclercomp.view.BottomLoadStateView;

/**
 * Fragment that shows its content or, in its place, a loading, empty, error or no-network view
 * (setStatus), under an optional title bar; retry on those views loads the data again.
 */
public abstract class StateFragment extends Fragment implements Retryable {

    private LinearLayout rootLayout;
    private FrameLayout stateLayout;
    private View titleBar;
    private View contentView;
    private View stateView;
    /** The subclass's own empty view, made with the content (subclasses keep references into it). */
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = new LinearLayout(getActivity());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        stateLayout = new FrameLayout(getActivity());
        rootLayout.addView(stateLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (titleBar != null) {
            setTitleBar(titleBar);
        }
        contentView = onCreateContentView(inflater, stateLayout, savedInstanceState);
        emptyView = createEmptyView(inflater);
        stateView = null;
        if (contentView != null) {
            stateLayout.addView(contentView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return rootLayout;
    }

    /** The content; null leaves only the state views. Subclasses override this or createContentView. */
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public abstract View createNoDataView(LayoutInflater inflater);

    public abstract View createNetErrorView(LayoutInflater inflater);

    public abstract View createLoadingView(LayoutInflater inflater);

    public abstract View createErrorView(LayoutInflater inflater);

    /** Header row above the content, or null. */
    public View createHeaderView(LayoutInflater inflater) {
        return null;
    }

    /** Called when the fragment becomes the one the user sees (e.g. its page is selected). */
    public void onBecomeVisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onBecomeVisible();
        }
    }

    /** Own view for an empty list; null uses createNoDataView. */
    public View createEmptyView(LayoutInflater inflater) {
        return null;
    }

    /** Load-more view at the end of a list; null for none. */
    public BottomLoadStateView createBottomView(LayoutInflater inflater) {
        return null;
    }

    /** Puts the view above the content as its title bar. */
    public void setTitleBar(View titleBar) {
        if (rootLayout != null && this.titleBar != null && this.titleBar.getParent() == rootLayout) {
            rootLayout.removeView(this.titleBar);
        }
        this.titleBar = titleBar;
        if (rootLayout != null && titleBar != null) {
            if (titleBar.getParent() != null) {
                ((ViewGroup) titleBar.getParent()).removeView(titleBar);
            }
            rootLayout.addView(titleBar, 0, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public View getTitleBar() {
        return titleBar;
    }

    /** Shows the content (CONTENT) or the view of the other states in its place. */
    public void setStatus(CompStatus status) {
        if (stateLayout == null || getActivity() == null) {
            return;
        }
        if (stateView != null) {
            stateLayout.removeView(stateView);
            stateView = null;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        if (status == CompStatus.EMPTY) {
            onEmptyState();
            stateView = emptyView;
            if (stateView == null) {
                stateView = createNoDataView(inflater);
            }
        } else if (status == CompStatus.EMPTY_REFRESHING) {
            stateView = createLoadingView(inflater);
        } else if (status == CompStatus.EMPTY_INVALID_NEWWORK) {
            stateView = createNetErrorView(inflater);
        } else if (status == CompStatus.EMPTY_ERROR) {
            stateView = createErrorView(inflater);
        }
        if (contentView != null) {
            contentView.setVisibility(stateView == null ? View.VISIBLE : View.GONE);
        }
        if (stateView != null) {
            stateLayout.addView(stateView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Called when the empty state is about to show. */
    public void onEmptyState() {
    }

    public void setCompStatus(CompStatus status) {
        setStatus(status);
    }

    /** Loads the screen's data; screens that load override it (or requestData). */
    public void loadData() {
        requestData();
        onStartLoading();
    }

    public void requestData() {
    }

    /** Hook of screens that load their data themselves. */
    public void onStartLoading() {
    }

    /** Hook of screens that refresh their data themselves. */
    public void onRefreshData() {
    }

    /** Shows the loading view and loads the data. */
    public void startLoading() {
        setStatus(CompStatus.EMPTY_REFRESHING);
        loadData();
    }

    public void reload() {
        startLoading();
    }

    @Override
    public void retry() {
        startLoading();
    }
}
