package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Grid version of the pull-to-refresh list. The footer item spans the full row, every other item
 * spans one column. As a pager's page it is told when it is first shown (onFirstLoad) and when it
 * leaves the user's view (stopAutoRefresh); isPageVisible says whether it is the page in view.
 */
public abstract class BaseGridFragment extends BaseListFragment2 {

    private GridLayoutManager gridLayoutManager;
    protected boolean isPageVisible;
    private boolean firstLoaded;

    public BaseGridFragment() {
    }

    @Deprecated
    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Runs while initView sets up the list, so getSpanCount is read once at that moment.
        gridLayoutManager = new GridLayoutManager(getActivity(), getSpanCount());
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Called for each position, so the adapter must already be set; it is created
                // after this manager in initRecyclerView.
                return getCurrentAdapter().getItemViewType(position) == BaseAdapter2.TYPE_FOOTER ?
                        gridLayoutManager.getSpanCount() : 1;
            }
        });
        return gridLayoutManager;
    }

    protected abstract int getSpanCount();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isPageVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if (!firstLoaded) {
                firstLoaded = true;
                onFirstLoad();
            }
        } else {
            stopAutoRefresh();
        }
    }

    protected void onFirstLoad() {
    }

    protected void stopAutoRefresh() {
    }

    public LinearLayoutManager getGridLayoutManager() {
        return gridLayoutManager;
    }
}
