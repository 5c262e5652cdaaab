/*
 * Shows nearby live rooms in a three-column grid with pull-to-refresh and load-more, paging
 * through NearRoomsRequest from page 1. A reload resets page to 1; it runs on pull-down, on
 * becoming visible, on resume once shown, on event 2, and from a task repeating every 60 seconds
 * while visible. Replies for a page that is no longer current are dropped. A page-1 reply clears
 * the list and picks either the empty view or one full-width header. page advances only while the
 * server reports more. onInvisible, which onPause also calls, stops the repeating task.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroid.libpulltorefresh.pullableview.PullableRecycleView;
import com.obrania.R;
import com.obrania.activity.LiveMainActivity;
import com.obrania.activity.LiveSearchActivity;
import com.obrania.model.LiveListRespEntity;

public class NearLiveFragment extends LazyFragment {
    private PullToRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;

    /**
     * Next page to request, starting at 1. It is reset by reloadData and incremented only by a
     * reply that reports more pages.
     */
    private int page = 1;

    private NearLiveAdapter adapter;

    private NearRoomsRequest request;

    /**
     * Created on the first startAutoRefresh; onInvisible null-checks it in case auto refresh never
     * started.
     */
    private Handler handler;

    // 每分钟自动刷新一次
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            reloadData();
            // Reposting from inside run keeps the cycle going until onInvisible removes it.
            handler.postDelayed(this, 60000);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_near;
    }

    @Override
    protected void initViews() {
        findView(R.id.txv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(LiveSearchActivity.class);
            }
        });

        refreshLayout = (PullToRefreshLayout) findView(R.id.ptr_layout);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                reloadData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                requestList();
            }
        }); //在这里设置了刷新回调事件
        PullableRecycleView recyclerView = (PullableRecycleView) findView(R.id.ptr_rcv);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 spans all three columns, so a header there fills a whole row; every
                // other item takes one column, three per row.
                return position == 0 ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NearLiveAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // If the RecyclerView is idle (not actively scrolling) we want to resume image loading
                // otherwise we want to pause image loading.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isAdded()) {
                        ImageLoader3.with(NearLiveFragment.this).resumeRequests();
                    }
                } else {
                    if (isAdded()) {
                        ImageLoader3.with(NearLiveFragment.this).pauseRequests();
                    }
                }
            }
        });

        // Enabling pull-up is what lets the layout call onLoadMore.
        recyclerView.setIsCanPullUp(true);

        emptyLayout = (LinearLayout) findView(R.id.ll_empty);
    }

    @Override
    protected void initData() {

    }

    private void requestList() {
        // The page is captured at send time. For example, if page 2 is loading and a refresh
        // resets page to 1, the page-2 reply sees 2 != 1 and is dropped.
        final int requestPage = page;
            // A callback is created for every request and keeps the page that request asked for.
            request = new NearRoomsRequest(new ResponseCallback<LiveListRespEntity>(LiveListRespEntity.class){
                @Override
                public boolean onSuccess(LiveListRespEntity response) {
                    if (!isAdded()) return true;
                    // A response for a page that is no longer the current one is dropped.
                    if (requestPage != page) return true;
                    // Page 1 replaces the list. An empty room list shows the empty view; a
                    // non-empty one adds the header.
                    if (page == 1) {
                        adapter.clearItems();
                        if (CollectionUtils.isEmpty(response.getRoomList())) {
                            showEmptyView();
                        } else {
                            addHeaderView();
                        }
                    }
                    // Any non-empty page hides the empty view; an empty later page leaves the view
                    // as it was.
                    if (!CollectionUtils.isEmpty(response.getRoomList())) {
                        hideEmptyView();
                    }
                    // When more pages exist, page moves on and the footer returns to idle;
                    // otherwise the layout is marked load-done and pull-up stops loading.
                    if (response.isHasMore()) {
                        page++;
                        refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
                    } else {
                        refreshLayout.setState(PullToRefreshLayout.STATE_LOAD_DONE);
                    }
                    adapter.appendItems(response.getRoomList());
                    dismissLoading();
                    return false;
                }

                @Override
                public boolean onFailure(int errCode) {
                    // page is not changed on failure, so the next load-more asks for the same page
                    // again.
                    refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
                    dismissLoading();
                    return false;
                }
            });
        // The live settings held by LiveManager are sent with the page number.
        TagQuery tagQuery = LiveManager.getInstance().getLiveSettings();
        request.fetchRankList(page, tagQuery);
    }

    private void addHeaderView() {
        if (adapter == null) return;
        if (!isAdded()) return;
        // Old headers are cleared first, so repeated page-1 replies leave exactly one header.
        adapter.clearHeaderViews();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_live_near_header, null);
        adapter.addHeaderView(view);
    }

    private void reloadData() {
        page = 1;
        requestList();
    }

    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        // Shows the nearby empty message with a link that selects tab 1 in the main activity, and
        // hides the hot-list empty view.
        emptyLayout.findViewById(R.id.ll_attent_empty).setVisibility(View.VISIBLE);
        ((TextView)emptyLayout.findViewById(R.id.tv_empty)).setText("附近还没有直播哦~");
        ((TextView)emptyLayout.findViewById(R.id.tv_see)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LiveMainActivity)getActivity()).selectTab(1);
            }
        });
        emptyLayout.findViewById(R.id.tv_hot_empty).setVisibility(View.GONE);
    }

    private void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only when shown is set does a resume reload page 1 and restart the timer.
        if (shown) {
            reloadData();
            startAutoRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the refresh timer through onInvisible.
        onInvisible();
    }

    @Override
    protected void onVisible() {
        reloadData();
        showLoading();
        startAutoRefresh();
    }

    @Override
    protected void onInvisible() {
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    public void onEvent(int task, Bundle e) {
        switch (task) {
            // Event 2 reloads page 1 and shows the loading indicator without touching the timer.
            case 2:
                reloadData();
                showLoading();
                break;
        }
    }

    private void startAutoRefresh() {
        if (handler == null) {
            handler = new Handler();
        }
        // Removing before posting keeps only one refresh pending when both onVisible and onResume
        // start the timer.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 60000);
    }
}
