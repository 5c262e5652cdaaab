package unnamed;

import android.app.Activity;
import android.view.View;

import com.nordenex.hepaiandroid.common.view.pull2refresh.PullToRefreshLayout;

/**
 * Pull-to-refresh helper of a list fragment: drives the refresh view bound to it, and a pull
 * calls the refresh listener (or, without one, the list's own refresh).
 */
public class MainTabHost implements Refreshable {

    private final Refreshable owner;
    private PullToRefreshLayout refreshLayout;
    private OnRefreshListener listener;

    public MainTabHost(Activity activity, Refreshable owner) {
        this.owner = owner;
    }

    /** Binds the list's refresh view; only a pull2refresh PullToRefreshLayout can be pulled. */
    public void bindRefreshView(View refreshView, final Refreshable list) {
        if (!(refreshView instanceof PullToRefreshLayout)) {
            return;
        }
        refreshLayout = (PullToRefreshLayout) refreshView;
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                if (listener != null) {
                    listener.onRefresh();
                } else if (list instanceof Refreshable2) {
                    ((Refreshable2) list).refresh();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        owner.onLoadMore();
    }

    @Override
    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /** Loading more shows no indicator of its own, so there is nothing to stop. */
    @Override
    public void stopLoadingMore() {
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshEnabled(enabled);
        }
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }
}
