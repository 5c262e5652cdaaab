/*
 * Shows the live rooms of one category, passed in through the fragment arguments, as a paged
 * pull-to-refresh list. On page 1 it also shows a banner header when rooms exist, or an empty view
 * when none do. Every request builds a new RoomRankApi callback that remembers its page, and
 * replies for any other page are dropped. While the fragment is resumed or visible, a main-thread
 * Handler reloads page 1 every 60 seconds. Pausing or becoming invisible removes that task, and
 * image loading is paused while the list scrolls.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroid.libpulltorefresh.pullableview.PullableRecycleView;
import com.obrania.R;
import com.obrania.activity.LiveGoodsListActivity;
import com.obrania.activity.LiveMainActivity;
import com.obrania.model.BannerEntity;
import com.obrania.model.LiveListRespEntity;
import com.obrania.widget.bannerlayout.BannerLayout;
import com.obrania.widget.bannerlayout.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LiveCategoryFragment extends LazyFragment {
	private int pageIndex = 1;
	/**
	 * Ensures onResume shows the loading indicator only the first time. Later resumes reload
	 * quietly.
	 */
	private boolean firstResume = true;
	private RoomRankApi listRequest;
	private static final String CATEGORY_CODE = "categoryCode";

	private PullToRefreshLayout refreshLayout;
	private LiveRoomAdapter2 adapter;
	private LinearLayout emptyView;
	private int categoryCode;
	private Handler refreshHandler;
	/**
	 * Reloads page 1 and then re-posts itself, so the refresh repeats every 60 * 1000 = 60000 ms
	 * until onInvisible removes it from refreshHandler.
	 */
	private Runnable autoRefreshTask = new Runnable() {
		@Override
		public void run() {
			resetAndRequest();
			refreshHandler.postDelayed(this, 60 * 1000);
		}
	};


	/**
	 * The category code travels in the arguments Bundle under CATEGORY_CODE, and initData reads it
	 * back.
	 */
	public static LiveCategoryFragment newInstance(int categoryCode) {
		LiveCategoryFragment fragment = new LiveCategoryFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(CATEGORY_CODE, categoryCode);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_live_room_list;
	}

	@Override
	protected void initViews() {
		refreshLayout = (PullToRefreshLayout) findView(R.id.ptr_layout);
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.RefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				resetAndRequest();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				requestLiveList();
			}
		});

		PullableRecycleView recyclerView = (PullableRecycleView) findView(R.id.ptr_rcv);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new LiveRoomAdapter2(getActivity());
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// Idle resumes image requests. Any other scroll state pauses them, but only while the
			// fragment is attached and the activity is not finishing.
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				switch (newState) {
					case RecyclerView.SCROLL_STATE_IDLE:
						// 空闲状态
						if (isAdded()) {
							ImageLoader3
									.with(LiveCategoryFragment.this)
									.resumeRequests();
						}
						break;
					default:
						//其他状态
						if (isAdded() && !getActivity().isFinishing()) {
							ImageLoader3
									.with(LiveCategoryFragment.this)
									.pauseRequests();
						}
						break;
				}
			}
		});
		recyclerView.setIsCanPullUp(true);


		emptyView = (LinearLayout) findView(R.id.ll_empty);

	}

	@Override
	protected void initData() {
		Bundle bundle = getArguments();
		// Without arguments, categoryCode keeps its default of 0.
		if(bundle != null){
			categoryCode = bundle.getInt(CATEGORY_CODE);
		}
	}

	private void requestLiveList() {
		// A callback is built for every request and remembers the page it asked for.
		final int requestPage = pageIndex;
			listRequest = new RoomRankApi(new ResponseCallback<LiveListRespEntity>(LiveListRespEntity.class) {
				@Override
				public boolean onSuccess(LiveListRespEntity data) {
					if (!isAdded()) {
						return true;
					}
					// A response for a page other than the one now expected is outdated and dropped.
					if (requestPage != pageIndex) {
						return true;
					}
					((LiveMainActivity) getActivity()).initSystemBar();
					dismissLoading();
					//加载第一页
					if (pageIndex == 1) {
						adapter.clearItems();
						if (CollectionUtils.isEmpty(data.getRoomList())) {
							showEmptyView();
						} else {
							if (!CollectionUtils.isEmpty(data.getBannerList())) {
								showBanners(data.getBannerList());
							}
						}

					}
					// 有直播间时关闭空白页
					if (!CollectionUtils.isEmpty(data.getRoomList())) {
						hideEmptyView();
					}
					// A reply with more pages moves pageIndex forward, so the next pull-up fetches
					// the following page.
					if (data.isHasMore()) {
						pageIndex++;
						refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
					} else {
						refreshLayout.setState(PullToRefreshLayout.STATE_LOAD_DONE);
					}
					adapter.appendItems(data.getRoomList());
					return false;
				}

				@Override
				public boolean onError(int errorCode) {
					refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
					dismissLoading();
					return false;
				}
			});

		TagQuery tagQuery = LiveManager.getInstance().getLiveSettings();
		// The request uses the current pageIndex, which is the value captured in requestPage
		// above.
		listRequest.fetchRoomRank(pageIndex, categoryCode, tagQuery);
	}

	/**
	 * 当前列表为空时显示
	 */
	private void showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
		emptyView.findViewById(R.id.ll_attent_empty).setVisibility(View.GONE);
		emptyView.findViewById(R.id.tv_hot_empty).setVisibility(View.VISIBLE);
	}

	private void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
	}

	private void resetAndRequest() {
		pageIndex = 1;
		requestLiveList();
	}

	@Override
	public void onResume() {
		super.onResume();
		// isPrepared, from the parent class, keeps this from running before the views exist. Each
		// resume reloads page 1 and restarts the timer.
		if (isPrepared) {
			if (firstResume) {
				showLoading();
				firstResume = false;
			}
			resetAndRequest();
			startAutoRefresh();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the auto-refresh when paused, through the same path as going invisible.
		onInvisible();
	}

	@Override
	protected void onVisible() {
		resetAndRequest();
		showLoading();
		startAutoRefresh();
	}

	/**
	 * refreshHandler stays null until the first startAutoRefresh, so there may be nothing to
	 * cancel.
	 */
	@Override
	protected void onInvisible() {
		if (refreshHandler != null) {
			refreshHandler.removeCallbacks(autoRefreshTask);
		}
	}

	@Override
	public void onEvent(int eventCode, Bundle data) {
		// Only event code 2 is handled. It reloads page 1 with the loading indicator. Other codes
		// are ignored.
		switch (eventCode) {
			case 2:
				resetAndRequest();
				showLoading();
				break;
		}
	}

	/**
	 * 开始自动刷新,每1分钟刷新一次
	 */
	private void startAutoRefresh() {
		if (refreshHandler == null) {
			refreshHandler = new Handler();
		}
		// Removing before posting keeps at most one pending task, even though onResume and
		// onVisible can both call this.
		refreshHandler.removeCallbacks(autoRefreshTask);
		refreshHandler.postDelayed(autoRefreshTask, 60 * 1000);
	}

	/**
	 * 显示banner广告
	 */
	private void showBanners(final List<BannerEntity> banners) {
		if (adapter == null) {
			return;
		}
		// Old headers are cleared before the activity check, so stale banners go away even when no
		// new header gets built.
		adapter.clearHeaderViews();
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		View bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.live_ad_header, null);
		BannerLayout bannerLayout = (BannerLayout) bannerView.findViewById(R.id.banner);
		bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Guards the click position against the size of the banners list captured for this
				// header.
				if (position < banners.size()) {
					BannerEntity bannerE = banners.get(position);
					Bundle bundle = new Bundle();
					bundle.putInt("live_from", 1);
					bundle.putString("live_web_url", bannerE.getLinkUrl());
					openActivity(LiveGoodsListActivity.class, bundle);
				}
			}
		});
		bannerLayout.setImageLoader(new GlideImageLoader());

		// URLs are collected in banner order, so a clicked position maps back to the same
		// BannerEntity for its link.
		List<String> urlList = new ArrayList<>();
		for (BannerEntity temp : banners) {
			urlList.add(temp.getPicUrl());
		}
		bannerLayout.setViewUrls(urlList);
		adapter.addHeaderView(bannerView);
	}

}
