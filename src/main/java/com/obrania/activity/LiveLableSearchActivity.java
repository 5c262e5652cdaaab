/*
 * Shows a paged list of live rooms for a label passed in the intent, refreshes it every minute and
 * on pull-down, and appends further pages on pull-up. Every list fetch goes through initSystemBar,
 * which builds one RankApi loader once, with a callback that fills the adapter; refreshLiveList
 * resets the page to 1 and then calls it. The isLoading and refreshPending flags keep fetches from
 * overlapping: a refresh asked for during a fetch is replayed when that fetch's callback finishes.
 * The start button runs a separate HomeApi request that either opens LiveActivity or shows a
 * dialog.
 */
package com.obrania.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroid.libpulltorefresh.pullableview.PullableRecycleView;
import com.obrania.R;
import com.obrania.common.BaseActivity;
import com.obrania.model.LiveListRespEntity;
import com.obrania.model.LiveRoomEntity;
import com.melnykov.fab.FloatingActionButton;

import unnamed.CollectionUtils;
import unnamed.ConfirmDialog;
import unnamed.RankApi;
import unnamed.LiveManager;
import unnamed.LiveRoomAdapter2;
import unnamed.ResponseCallback;
import unnamed.HomeApi;
import unnamed.TagQuery;
import unnamed.ToastUtils3;

/**
 * 直播标签搜索界面
 */
public class LiveLableSearchActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshLayout refreshLayout;
    private RankApi liveListLoader;
    private LinearLayout emptyLayout;
    /**
     * Next page to request, counting from 1. refreshLiveList sets it back to 1, and it moves
     * forward only when a response says more pages exist.
     */
    private int page = 1;
    /**
     * True while a list request is in flight; a refresh asked for meanwhile waits in
     * refreshPending until that response arrives.
     */
    private boolean isLoading;
    private boolean refreshPending;
    /**
     * Created in startRefreshTimer on the thread that calls it, and null until then, which is why
     * onDestroy checks it.
     */
    private Handler handler;

    private HomeApi enterRoomLoader;

    private LiveRoomAdapter2 liveAdapter;

    private FloatingActionButton startButton;

    /**
     * Refreshes the list and then posts itself again 60 seconds later, so once started it runs
     * every minute until onDestroy removes it. A tick that lands during a fetch only sets
     * refreshPending.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshLiveList();
            handler.postDelayed(this, 60000L);
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState, String className) {
        setContentView(R.layout.activity_live_lable_search);
    }

    @Override
    public void initView() {
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshLiveList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-up fetches the stored page, which the last response has already moved past
                // the rows shown. For example, after page 1 reports more data, page is 2.
                initSystemBar();
            }
        });
        PullableRecycleView pullableRecyclerView = (PullableRecycleView) findViewById(R.id.ptr_rcv);
        pullableRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        liveAdapter = new LiveRoomAdapter2(this, false);
        pullableRecyclerView.setIsCanPullUp(true);
        pullableRecyclerView.setAdapter(liveAdapter);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        startButton = (FloatingActionButton) findViewById(R.id.live_start);
        startButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // The label is used only for the title. If the extra is missing, concatenating null with
        // an empty string shows the text "null".
        String lableName = getIntent().getStringExtra("extra:LIVE_LIVE_LABLE");
        TextView titleTextView = (TextView) findViewById(R.id.txt_toolbar_title);
        titleTextView.setText(""+lableName);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The first response dismisses this indicator, and that response comes from the immediate
        // post in startRefreshTimer.
        showLoading();
        startRefreshTimer();
    }

    /**
     * Despite its name, this sends the list request for the current page. The loader and its
     * callback are built on the first call and reused for every page and refresh. isLoading is set
     * just before the fetch, so refreshes asked for meanwhile are deferred.
     */
    public void initSystemBar() {
        if (liveListLoader == null) {
            liveListLoader = new RankApi(new ResponseCallback<LiveListRespEntity>(LiveListRespEntity.class) {
                @Override
                public boolean onSuccess(LiveListRespEntity liveRoomEntities) {
                    // Cleared before the finishing check, so the flag is reset even when the rest
                    // of the handling is skipped.
                    isLoading = false;
                    if (isFinishing()) {
                        return true;
                    }
                    dismissLoading();
                    // A first page replaces the whole list, and an empty first page shows the
                    // empty view. An empty later page leaves the view as it is.
                    if (page == 1) {
                        liveAdapter.clearItems();
                        if (CollectionUtils.isEmpty(liveRoomEntities.getRoomList())) {
                            showAttentionEmpty();
                        }
                    }

                    if (!CollectionUtils.isEmpty(liveRoomEntities.getRoomList())) {
                        hideEmpty();
                    }

                    // With more data the page moves on, for example from 1 to 2, so the next
                    // pull-up asks for page 2. Otherwise the layout is set to load-done and page
                    // keeps its value.
                    if (liveRoomEntities.isHasMore()) {
                        page++;
                        refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
                    } else {
                        refreshLayout.setState(PullToRefreshLayout.STATE_LOAD_DONE);
                    }

                    liveAdapter.appendItems(liveRoomEntities.getRoomList());
                    dismissLoading();
                    // Replays a refresh requested while this fetch ran. isLoading is already false
                    // here, so the replay goes out instead of being deferred again.
                    if (refreshPending) {
                        refreshPending = false;
                        refreshLiveList();
                    }
                    return false;
                }

                @Override
                public boolean onFailure(int reason) {
                    // On failure the page does not move on, so the next pull-up asks for the same
                    // page again. A pending refresh is replayed unless the activity is finishing.
                    refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
                    isLoading = false;
                    dismissLoading();
                    if (refreshPending && !isFinishing()) {
                        refreshPending = false;
                        refreshLiveList();
                    }
                    return false;
                }
            });
        }
        // Filter settings are read from the shared LiveManager on each call, so a change there
        // applies to the next page or refresh.
        TagQuery tagQuery = LiveManager.getInstance().getLiveSettings();
        isLoading = true;
        liveListLoader.fetchRank(page, tagQuery);
    }


    /**
     * Starts over at page 1 unless a fetch is in flight. In that case it only marks a refresh as
     * pending, so several requests during one fetch collapse into a single replay.
     */
    private void refreshLiveList() {
        if (isLoading) {
            refreshPending = true;
            return;
        }
        page = 1;
        initSystemBar();
    }

    /**
     * 显示关注kong界面
     */
    private void showAttentionEmpty() {
        // Inside the shared empty layout, shows the attention-empty section with its message and
        // hides the hot-empty section.
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.findViewById(R.id.ll_attent_empty).setVisibility(View.VISIBLE);
        ((TextView)emptyLayout.findViewById(R.id.tv_empty)).setText("您还没有关注用户哦~");
        emptyLayout.findViewById(R.id.tv_hot_empty).setVisibility(View.GONE);
    }

    /**
     * 隐藏关注kong界面
     */
    private void hideEmpty() {
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Reuses one HomeApi loader and shows the loading indicator after sending the request. A
     * response status of 1 opens LiveActivity with the room entity in the bundle; any other status
     * shows the dialog.
     */
    private void startLive() {
        if (enterRoomLoader == null) {
            enterRoomLoader = new HomeApi(new ResponseCallback<LiveRoomEntity>(LiveRoomEntity.class) {
                @Override
                public boolean onSuccess(LiveRoomEntity liveRoomEntity) {
                    if (isFinishing()) {
                        return true;
                    }
                    dismissLoading();
                    if (liveRoomEntity.getZbStatus() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("extra:live_room_entity", liveRoomEntity);
                        navigateWithBundle(LiveActivity.class, bundle);
                    } else {
                        showAuthDialog();
                    }
                    return false;
                }

                @Override
                public boolean onFailure(int i) {
                    dismissLoading();
                    return false;
                }
            });
        }
        enterRoomLoader.fetchHome();
        showLoading();
    }

    @Override
    public void onClick(View v) {
        if (R.id.live_start == v.getId()) {
            startLive();
        }
    }
    private void showAuthDialog(){
        ConfirmDialog confirmDialog=new ConfirmDialog(this,"","通过芝麻认证后才能开启直播哦!");
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                ToastUtils3.show("去芝麻认证");
            }
        });
        confirmDialog.show();
    }

    /**
     * Posts the task at once, so the first load runs without delay; after that the task posts
     * itself again.
     */
    private void startRefreshTimer() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.post(refreshTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing the task stops the every-minute reposting once the screen is destroyed.
            handler.removeCallbacks(refreshTask);
        }
    }
}
