/*
 * Load-more footer for the fetch-style message list: it uses the msg_list_fetch_load_more layout
 * and names its loading, failure and end views by their ids in it.
 */
package unnamed;

import com.nordenex.libimsdk.R;

/**
 * 采取拉取的方式进行加载更多的item
 */
public final class FetchLoadMoreFooter extends LoadMoreFooter {

    @Override
    public int getLayoutRes() {
        return R.layout.msg_list_fetch_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
