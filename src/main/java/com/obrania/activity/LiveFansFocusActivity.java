/*
 * Shows a paged, pull-to-refresh list of room members, worded as fans or as followed users
 * depending on an intent type. initListeners reads the type, sets the toolbar and calls
 * initSystemBar, which lazily builds one PagingApi and requests the current pageIndex. Pull-down
 * resets pageIndex to 1 before the same call, and pull-up calls it directly. The callback clears
 * the list on page 1, appends each page, advances pageIndex while more remain, and toggles the
 * empty view.
 */
package com.obrania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroid.libpulltorefresh.pullableview.PullableRecycleView;
import com.obrania.R;
import com.obrania.common.BaseActivity;

import unnamed.BaseRecyclerAdapter;
import unnamed.CollectionUtils;
import unnamed.PagingApi;
import unnamed.LiveFansAdapter;
import unnamed.ResponseCallback;
import unnamed.RoomListResponse;
import unnamed.RoomMember;
import unnamed.UserNavigator;

/**
 * 粉丝关注列表
 */
public class LiveFansFocusActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshLayout refreshLayout;
    private LiveFansAdapter adapter;
    private LinearLayout emptyLayout;

    private PagingApi dataLoader;
    /**
     * This is the next page to request, starting at 1. It grows only in onSuccess when hasMore is
     * 1, and refreshData resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * A value of 1 selects the fans title and empty text; any other value selects the followed
     * wording.
     */
    private int listType;

    @Override
    protected void initData(Bundle savedInstanceState, String className) {
        setContentView(R.layout.activity_live_fans);
    }

    @Override
    public void initView() {
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                initSystemBar();
            }
        });
        PullableRecycleView recyclerView = (PullableRecycleView) findViewById(R.id.ptr_rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LiveFansAdapter(this);
        recyclerView.setIsCanPullUp(true);
        recyclerView.setAdapter(adapter);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        adapter.setChildClickListener(new BaseRecyclerAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View child, int position) {
                RoomMember item = adapter.getItem(position);
                if (item != null) {
                    UserNavigator.reportLiveHomeClick(LiveFansFocusActivity.this, item.getUserId());
                }
            }
        });
    }

    @Override
    public void initListeners() {
        Intent intent = getIntent();
        // Defaults to 1 when the extra is absent.
        listType = intent.getIntExtra("extra:live_fans_focus", 1);
        setupToolbar();
        initSystemBar();
        // The loading indicator stays up until the callback's onSuccess or onFailure calls
        // dismissLoading.
        showLoading();

    }

    private void setupToolbar() {
        TextView titleView = (TextView) findViewById(R.id.txt_toolbar_title);
        if (listType == 1) {
            titleView.setText(getString(R.string.live_title_fans));
        } else {
            titleView.setText(getString(R.string.live_title_focus));
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * The callback is created once and reused, so later calls only issue a request. Type 1
     * requests through fetchNextPage and other types through fetchFirstPage, both with the current
     * pageIndex.
     */
    public void initSystemBar() {
        if (dataLoader == null) {
            dataLoader = new PagingApi(new ResponseCallback<RoomListResponse>(RoomListResponse.class) {
                @Override
                public boolean onSuccess(RoomListResponse roomListResponse) {
                    // Returns at once when the activity is finishing, so no views are touched.
                    if (isFinishing()) {
                        return true;
                    }
                    if (roomListResponse != null) {
                        if (pageIndex == 1) {
                            adapter.clearItems();
                            // toList is used here as a test: on the first page, a true result for
                            // the returned list shows the empty view.
                            if (CollectionUtils.toList(roomListResponse.getList())) {
                                showEmptyView();
                            }
                        }
                        // 有数据则隐藏空数据视图
                        if (!CollectionUtils.toList(roomListResponse.getList())) {
                            hideEmptyView();
                        }
                        // For example, a first load with hasMore 1 moves pageIndex from 1 to 2 and
                        // leaves pull-up possible. A later page with hasMore 0 keeps pageIndex and
                        // puts the layout in its load-done state.
                        if (roomListResponse.getHasMore() == 1) {
                            pageIndex++;
                            refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
                        } else {
                            //异步加载没有更多
                            refreshLayout.setState(PullToRefreshLayout.STATE_LOAD_DONE);
                        }
                        adapter.appendItems(roomListResponse.getList());
                    }
                    // A null response skips all list changes but still hides the loading
                    // indicator.
                    dismissLoading();
                    return false;
                }

                @Override
                public boolean onFailure(int code) {
                    // Failure keeps pageIndex and the current items and only returns the layout to
                    // idle, so the user can pull again.
                    refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
                    dismissLoading();
                    return false;
                }
            });
        }
        if (listType == 1) {
            dataLoader.fetchNextPage(pageIndex);
        } else {
            dataLoader.fetchFirstPage(pageIndex);
        }

    }

    private void refreshData() {
        pageIndex = 1;
        initSystemBar();
    }

    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.findViewById(R.id.ll_attent_empty).setVisibility(View.VISIBLE);
        TextView emptyTextView = (TextView) emptyLayout.findViewById(R.id.tv_empty);
        if (listType == 1) {
            emptyTextView.setText(getString(R.string.live_no_fans));
        } else {
            emptyTextView.setText(getString(R.string.live_no_focus));
        }
        emptyLayout.findViewById(R.id.tv_see).setVisibility(View.GONE);
        emptyLayout.findViewById(R.id.tv_hot_empty).setVisibility(View.GONE);
    }

    private void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }


}
