/*
 * Runs a paged keyword search and shows the matches in a pull-to-refresh list, with an empty-state
 * panel when the first page has no rooms. A search or pull-down goes through resetAndRequest,
 * which rewinds to page 1, bumps searchSeq and drops the requester so that requestData builds a
 * fresh one. Pull-up calls requestData again on the same requester. The shared callback advances
 * pageIndex only when the response reports more pages.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroid.libpulltorefresh.pullableview.PullableRecycleView;
import com.obrania.R;
import com.obrania.model.LiveListRespEntity;

public class LiveAttentSearchFragment extends BaseFragment3 implements LiveSearchActivity.SearchKeywordListener {
	private PullToRefreshLayout refreshLayout;
	private LiveSearchHostAdapter adapter;
	private SearchRequester requestHelper;
	private LinearLayout emptyView;
	private int pageIndex = 1;
	private String keyword;
	/**
	 * Search generation counter. Each callback captures its value at creation, and resetAndRequest
	 * increments it, so answers to superseded searches no longer match.
	 */
	private int searchSeq;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_live_attent_list;
	}

	@Override
	protected void initViews() {
		refreshLayout = (PullToRefreshLayout) findView(R.id.ptr_layout);
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.RefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Pull-down restarts the current keyword from page 1 instead of reloading the page
				// in view.
				resetAndRequest();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Pull-up reuses the existing requester, and pageIndex already points past the
				// last page loaded.
				requestData();
			}
		});

		PullableRecycleView recyclerView = (PullableRecycleView) findView(R.id.ptr_rcv);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new LiveSearchHostAdapter(getActivity());
		recyclerView.setAdapter(adapter);
		recyclerView.setIsCanPullUp(true);

		emptyView = (LinearLayout) findView(R.id.ll_empty);
	}

	@Override
	protected void initData() {

	}

	private void requestData() {
		if(requestHelper == null){
			// One callback is created per reset and reused for its pages. It reads pageIndex when
			// the response arrives.
			final int seq = searchSeq;
			requestHelper = new SearchRequester(new ResponseCallback<LiveListRespEntity>(LiveListRespEntity.class) {
				@Override
				public boolean onSuccess(LiveListRespEntity data) {
					if(!isAdded()){
						return true;
					}
					// Responses to requests made before the last reset are dropped.
					if(seq != searchSeq){
						return true;
					}
					// Only page 1 replaces the list. Later pages are appended to it, so the empty
					// view is decided from the first page alone.
					if (pageIndex == 1) {
						adapter.clearItems();
						if(CollectionUtils.isEmpty(data.getRoomList())){
							showEmptyView();
						}
					}
					if(!CollectionUtils.isEmpty(data.getRoomList())){
						hideEmptyView();
					}
					// With more pages, page 1's reply moves pageIndex to 2, so the next pull-up
					// asks for page 2. Otherwise the layout is marked as fully loaded.
					if(data.isHasMore()){
						pageIndex++;
						refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
					} else {
						refreshLayout.setState(PullToRefreshLayout.STATE_LOAD_DONE);
					}
					adapter.appendItems(data.getRoomList());
					dismissLoading();
					return false;
				}

				@Override
				public boolean onError(int errorCode) {
					refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
					dismissLoading();
					return false;
				}
			});
		}
		// 搜索主播
		requestHelper.requestSearch(pageIndex, 0, keyword);
	}

	private void resetAndRequest(){
		// searchSeq must change before requestData runs, so that the new callback captures the new
		// value while the old one is left mismatched.
		pageIndex = 1;
		searchSeq++;
		requestHelper = null;
		requestData();
	}

	private void showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
		emptyView.findViewById(R.id.ll_attent_empty).setVisibility(View.VISIBLE);
		TextView tv = (TextView) emptyView.findViewById(R.id.tv_empty);
		tv.setText(getString(R.string.live_search_empty));
		emptyView.findViewById(R.id.tv_see).setVisibility(View.GONE);
		emptyView.findViewById(R.id.tv_hot_empty).setVisibility(View.GONE);
	}
	
	private void hideEmptyView(){
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onSearch(String keyword){
		this.keyword = keyword;
		resetAndRequest();
		// The loading indicator opens after the request is issued, and the callbacks close it.
		showLoading();
	}
}
