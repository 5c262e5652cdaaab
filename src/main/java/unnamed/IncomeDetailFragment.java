/*
 * Shows one month's income records in a pull-to-refresh list that loads one page at a time.
 * loadPage builds an IncomeLoader only when none exists, and tags its callback with a new
 * loaderGeneration value. A pull-down refresh or setYearMonth resets pageIndex to 1 and drops the
 * loader, so the next request comes from a fresh loader and late replies to older loaders are
 * ignored. A successful reply clears the list when it is page 1, uses hasMore to either advance
 * pageIndex or mark loading as done, and then appends the items.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroid.libpulltorefresh.pullableview.PullableRecycleView;
import com.obrania.R;

import java.util.Calendar;

public class IncomeDetailFragment extends BaseFragment3 {
    private PullToRefreshLayout refreshLayout;
    private IncomeDetailAdapter incomeAdapter;

    /**
     * The next page to request, starting at 1; it advances only after a reply reports more data.
     */
    private int pageIndex = 1;
    /**
     * Incremented for each new loader; a callback whose captured value no longer matches this one
     * belongs to a loader that was replaced.
     */
    private int loaderGeneration;
    private int year;
    private int month;
    private LinearLayout emptyLayout;

    private IncomeLoader incomeLoader;



    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_pulltorefresh;
    }

    @Override
    protected void initViews() {
        refreshLayout = (PullToRefreshLayout) findView(R.id.ptr_layout);
    }

    @Override
    protected void initData() {
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        // Calendar months count from 0, so March comes back as 2 and is stored as 3.
        month = cal.get(Calendar.MONTH) + 1;

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Dropping the loader makes loadPage create one with a new generation, so a
                // pending load-more reply cannot append to the refreshed list.
                pageIndex = 1;
                incomeLoader = null;
                loadPage();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Reuses the current loader and pageIndex, which the last successful reply has
                // already advanced.
                loadPage();
            }
        });

        PullableRecycleView recyclerView = (PullableRecycleView) findView(R.id.ptr_rcv);
        recyclerView.setIsCanPullUp(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        incomeAdapter = new IncomeDetailAdapter(getActivity(), IncomeDetailAdapter.TYPE_INCOME);
        recyclerView.setAdapter(incomeAdapter);

        emptyLayout = (LinearLayout) findView(R.id.ll_empty);
        incomeAdapter.setChildClickListener(new BaseRecyclerAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View child, int position) {
                DiamondRecordEntity entity = incomeAdapter.getItem(position);
                if (entity != null) {
                }
            }
        });
        loadPage();
    }

    /**
     * Empties the list but leaves pageIndex and the loader as they are.
     */
    public void clearItems() {
        // State 0 lets loading more continue.
        refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
        incomeAdapter.clearItems();
    }

    public void loadPage() {
        if (incomeLoader == null) {
            // The callback below captures this value so it can tell its own replies apart from
            // those of later loaders.
            final int generation = ++loaderGeneration;
            incomeLoader = new IncomeLoader(new ResponseCallback<DiamondRecordPage>(DiamondRecordPage.class) {
                @Override
                public boolean onSuccess(DiamondRecordPage response) {
                    // Skips replies that arrive after the fragment is detached or after the loader
                    // was replaced.
                    if (!isAdded() || generation != loaderGeneration) {
                        return true;
                    }

                    if (response != null) {
                        // A page-1 reply replaces the list; replies for later pages only append.
                        if (pageIndex == 1) {
                            incomeAdapter.clearItems();
                            if (CollectionUtils.isEmpty(response.getList())) {
                                showEmpty();
                            }
                        }

                        if (!CollectionUtils.isEmpty(response.getList())) {
                            hideEmpty();
                        }

                        // Example: a hasMore of 1 on page 1 sets pageIndex to 2 and keeps pull-up
                        // enabled; any other value switches the layout to load-done.
                        if (response.getHasMore() == 1) {
                            pageIndex += 1;
                            refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
                        } else {
                            refreshLayout.setState(PullToRefreshLayout.STATE_LOAD_DONE);
                        }

                        // A null response changes nothing, but the loading indicator is still
                        // dismissed.
                        incomeAdapter.appendItems(response.getList());
                    }

                    dismissLoading();
                    return false;
                }

                @Override
                public boolean onFailure(int statusCode) {
                    if (generation != loaderGeneration) {
                        return true;
                    }
                    // pageIndex stays the same on failure, so the next pull retries the same page.
                    refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
                    dismissLoading();
                    return false;
                }
            });
        }

        showLoading();
        incomeLoader.requestRecordsPage(pageIndex, year, month);
    }


    private void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.findViewById(R.id.ll_attent_empty).setVisibility(View.VISIBLE);
        ((TextView) emptyLayout.findViewById(R.id.tv_empty)).setText(getString(R.string.live_income_detail_no_data));
        emptyLayout.findViewById(R.id.tv_see).setVisibility(View.GONE);
        emptyLayout.findViewById(R.id.tv_hot_empty).setVisibility(View.GONE);
    }

    private void hideEmpty() {
        emptyLayout.setVisibility(View.GONE);
    }


    public void setYearMonth(int year, int month) {
        Logger2.log("收入详情刷新");
        pageIndex = 1;
        // Clearing the loader before loadPage gives the new month its own generation, so replies
        // for the old month are discarded.
        incomeLoader = null;
        this.year = year;
        this.month = month;
        loadPage();
    }
}
