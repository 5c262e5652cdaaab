/*
 * Shows a paged list of withdrawal records for one year and month, starting with the current
 * month, in a pull-to-refresh list with an empty view. requestData lazily builds an IncomeLoader
 * whose callback is tagged with a generation number. Pull-down and filterByMonth reset to page 1
 * and discard the loader, so the next request creates a new one and replies from older loaders are
 * ignored. Each reply updates the list and advances pageIndex while more pages remain.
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

public class WithdrawDetailFragment extends BaseFragment3 {
	private PullToRefreshLayout refreshLayout;
	private IncomeLoader requestHelper;
	private IncomeDetailAdapter adapter;
	private LinearLayout emptyView;
	private int year;
	private int month;
	private int pageIndex = 1;
	/**
	 * Incremented each time a loader is created. Callbacks compare the value they captured with it
	 * to detect that they are stale.
	 */
	private int loaderGeneration;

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
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, for example 0 becomes 1 for
		// January.
		month = calendar.get(Calendar.MONTH)+1;

		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.RefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Clearing requestHelper forces requestData to create a new loader with a new
				// generation.
				pageIndex = 1;
				requestHelper = null;
				requestData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				requestData();
			}
		});
		// The list is set up here rather than in initViews, before the first request that follows.
		PullableRecycleView recyclerView = (PullableRecycleView)findView(R.id.ptr_rcv);
		recyclerView.setIsCanPullUp(true);
		recyclerView.setLayoutManager( new LinearLayoutManager(getActivity()));
		adapter = new IncomeDetailAdapter(getActivity(), IncomeDetailAdapter.TYPE_WITHDRAW);
		recyclerView.setAdapter(adapter);
		emptyView = (LinearLayout)findView(R.id.ll_empty);
		adapter.setChildClickListener(new BaseRecyclerAdapter.OnChildClickListener() {
			@Override
			public void onChildClick(View view, int position) {
				DiamondRecordEntity record = adapter.getItem(position);
				if (record == null) {
					return;
				}
			}
		});
		// Initial load of page 1 for the current year and month.
		requestData();
	}

	public void requestData() {
		if(requestHelper == null){
			// The pre-increment means the captured value equals loaderGeneration only until the
			// next loader is built.
			final int generation = ++loaderGeneration;
			requestHelper = new IncomeLoader(new ResponseCallback<DiamondRecordPage>(DiamondRecordPage.class) {
				@Override
				public boolean onSuccess(DiamondRecordPage data) {
					if(!isAdded() || generation != loaderGeneration){
						return true;
					}
					// A null page changes neither the list nor the refresh state, but still closes
					// the loading indicator.
					if(data != null){
						if(pageIndex == 1){
							adapter.clearItems();
							if (CollectionUtils.isEmpty(data.getList())){
								showEmptyView();
							}
						}
						if(!CollectionUtils.isEmpty(data.getList())){
							hideEmptyView();
						}
						// The more-pages flag is an int, and only 1 counts as more. Any other
						// value marks the list as fully loaded.
						if(data.getHasMore() == 1){
							pageIndex++;
							refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
						} else {
							refreshLayout.setState(PullToRefreshLayout.STATE_LOAD_DONE);
						}
						adapter.appendItems(data.getList());
					}
					dismissLoading();
					return false;
				}

				@Override
				public boolean onError(int errorCode) {
					// Errors from a stale loader are ignored, so they cannot reset the refresh
					// state of the current load.
					if (generation != loaderGeneration) {
						return true;
					}
					refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
					dismissLoading();
					return false;
				}
			});
		}
		// The loading indicator opens for every request, including pull-up pages.
		showLoading();
		requestHelper.requestHistoryPage(pageIndex,year,month);
	}

	private void showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
		emptyView.findViewById(R.id.ll_attent_empty).setVisibility(View.VISIBLE);
		TextView tv = (TextView) emptyView.findViewById(R.id.tv_empty);
		tv.setText(getString(R.string.live_income_detail_no_data));
		emptyView.findViewById(R.id.tv_see).setVisibility(View.GONE);
		emptyView.findViewById(R.id.tv_hot_empty).setVisibility(View.GONE);
	}

	private void hideEmptyView(){
		emptyView.setVisibility(View.GONE);
	}


	public void filterByMonth(int year, int month){
		Logger2.logJdaError("提现详情刷新");
		// The page and period are reset before requestData, so the new loader requests page 1 of
		// the chosen month.
		pageIndex = 1;
		requestHelper = null;
		this.year = year;
		this.month = month;
		requestData();
	}

}
