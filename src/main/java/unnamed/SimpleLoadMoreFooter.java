package unnamed;

import com.nordenex.libimsdk.R;

/**
 * 简单的LoadMoreFooter
 */
public final class SimpleLoadMoreFooter extends LoadMoreFooter {

    /**
     * The layout must contain all three ids below, because the end id is non-zero and is always
     * looked up in the holder.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.simple_load_more;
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
