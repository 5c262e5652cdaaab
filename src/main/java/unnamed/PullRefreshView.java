/*
 * Pull-to-refresh view. It takes the scroll view and the refresh layout, restores saved state, and
 * reports whether it is refreshing and whether it can load more. It handles refresh, load-more,
 * reset and completion events.
 */
package unnamed;

import android.os.Bundle;
import android.widget.ScrollView;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;

public interface PullRefreshView {
    void onPullStart();

    void restoreState(Bundle saveState);

    void setScrollView(ScrollView scrollView);

    void setRefreshLayout(PullToRefreshLayout pullToRefreshLayout);

    boolean isRefreshing();

    void onRefresh();

    void onLoadMore();

    boolean canLoadMore();

    void onReset();

    void onComplete();

}
