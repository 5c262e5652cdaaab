/*
 * Base for a list footer that shows load-more progress. A subclass supplies the layout and the ids
 * of its loading, failure and end views, and applyState sets their visibility on a holder from the
 * current state. state and enabled are plain fields with no checks, so callers must set the state
 * before applyState to change what is shown.
 */
package unnamed;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

/**
 * 上拉加载更多
 */
public abstract class LoadMoreFooter {

    /**
     * Only LOADING, ERROR and END change the views in applyState; IDLE and any other value leave
     * the holder as it is.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_END = 4;

    private int state = STATE_IDLE;
    /**
     * Starts false; it only matters when the subclass has an end view, see isEnabled.
     */
    private boolean enabled = false;

    /**
     * 设置状态
     * @param state 状态
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * @return 当前状态
     */
    public int getState() {
        return state;
    }

    /**
     * 根据状态显示不同的item
     * @param holder 持有者
     */
    public void applyState(RecyclerViewHolder holder) {

        switch (state) {
            case STATE_LOADING:
                setLoadingVisible(holder, true);
                setFailVisible(holder, false);
                setEndVisible(holder, false);
                break;
            case STATE_ERROR:
                setLoadingVisible(holder, false);
                setFailVisible(holder, true);
                setEndVisible(holder, false);
                break;
            case STATE_END:
                setLoadingVisible(holder, false);
                setFailVisible(holder, false);
                setEndVisible(holder, true);
                break;
            default:
                break;

        }
    }

    private void setLoadingVisible(RecyclerViewHolder holder, boolean visible) {
        int viewId = getLoadingViewId();
        holder.setVisible(viewId, visible);
    }

    private void setFailVisible(RecyclerViewHolder holder, boolean visible) {
        int viewId = getFailViewId();
        holder.setVisible(viewId, visible);
    }

    private void setEndVisible(RecyclerViewHolder holder, boolean visible) {
        int viewId = getEndViewId();
        // An end view id of 0 means the footer has no end view, so it is skipped instead of looked
        // up on the holder.
        if (viewId != 0) {
            holder.setVisible(viewId, visible);
        }
    }

    /**
     * 设置是否可用
     * @param enabled 是否可用
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    /**
     * 没有到底视图时总是返回true。
     * @return 值
     */
    public final boolean isEnabled() {
        // With an end view this returns the setEnabled flag, which starts false.
        return getEndViewId() == 0 || enabled;
    }

    /**
     * @return 布局资源
     */
    public abstract @LayoutRes
    int getLayoutRes();

    /**
     * 正在加载时的view的id，子类使用
     * @return 视图id
     */
    protected abstract @IdRes
    int getLoadingViewId();

    /**
     * 加载失败时的view的id，子类使用
     * @return 视图id
     */
    protected abstract @IdRes
    int getFailViewId();

    /**
     * 到底时的view的id，子类使用
     * @return 视图id
     */
    protected abstract @IdRes
    int getEndViewId();
}
