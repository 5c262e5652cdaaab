/*
 * Routes a finished page request to whichever screen made it, checking the host in this order:
 * MyListActivity, then BasePullableListFragment, then BasePullableFragment. Any other host is
 * ignored. For an activity the callback edits the adapter's data, load state and status itself,
 * while fragments get the pager and handle the result on their own. The pager's isLoadMore and
 * hasMore decide whether items are replaced or appended and whether more pages follow.
 */
package unnamed;

import com.nordenex.hepaiandroid.common.component.MyListActivity;

import java.util.List;

import cn.vivi.recyclercomp.CompStatus;
import cn.vivi.recyclercomp.LoadState;

/**
 * Puts a page of items into a list screen: a MyListActivity gets them in its adapter (replacing the
 * items on a first page or a refresh, else appended), its load-more state and its content shown;
 * a pull-to-refresh fragment is told through onLoadComplete.
 */
public class ListCallback<T> extends ResponseCallback2<List<T>> {
    private final Object host;
    private final ApiResponse2<T> pager;
    /**
     * True makes a success replace the adapter's items even when the pager reports a load-more,
     * and makes a failure show the error state.
     */
    private final boolean refresh;

    public ListCallback(Object host, ApiResponse2<T> pager) {
        this(host, pager, false);
    }

    public ListCallback(Object host, ApiResponse2<T> pager, boolean refresh) {
        this.host = host;
        this.pager = pager;
        this.refresh = refresh;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(List<T> items) {
        if (host instanceof MyListActivity) {
            MyListActivity activity = (MyListActivity) host;
            List<Object> data = activity.getAdapter().getData();
            // Clears first unless this is a load-more page, so page 1 of 10 items replaces what
            // was shown, and page 2 appends to make 20.
            if (refresh || !pager.isLoadMore()) {
                data.clear();
            }
            if (items != null) {
                data.addAll(items);
            }
            activity.getAdapter().notifyDataSetChanged();
            activity.setLoadState(pager.hasMore() ? LoadState.IDLE : LoadState.FINISH);
            // EMPTY is judged on the combined list, so an empty later page still leaves CONTENT
            // showing.
            activity.setCompStatus(data.isEmpty() ? CompStatus.EMPTY : CompStatus.CONTENT);
        } else if (host instanceof BasePullableListFragment) {
            ((BasePullableListFragment) host).onLoadComplete(pager);
        } else if (host instanceof BasePullableFragment) {
            ((BasePullableFragment) host).onLoadComplete(pager);
        }
    }

    @Override
    public void onError(Throwable throwable, int errorNo, String strMsg) {
        if (host instanceof MyListActivity) {
            MyListActivity activity = (MyListActivity) host;
            // A failed load-more with items already on screen only resets the load state, so the
            // list stays. A failed refresh or first load shows the error state instead.
            if (!refresh && !activity.getAdapter().getData().isEmpty()) {
                activity.setLoadState(LoadState.IDLE);
            } else {
                activity.setCompStatus(CompStatus.EMPTY_ERROR);
            }
        } else if (host instanceof BasePullableListFragment) {
            ((BasePullableListFragment) host).onLoadComplete(pager);
        } else if (host instanceof BasePullableFragment) {
            ((BasePullableFragment) host).onLoadComplete(pager);
        }
    }
}
