/*
 * Lists a user's live replays one page at a time in a pull-to-refresh RecyclerView, sorted newest
 * or hottest, with a tab for each order. reloadList resets page to 1, and each successful response
 * either advances page for load-more or marks the list done; the first page also replaces the
 * items and the total count. Tapping a child view opens LiveReplayActivity with that room. Tapping
 * an item opens a delete popup, then a confirm dialog, then a delete request for the row stored in
 * pendingPosition. On success that row is removed, the count goes down by one and RESULT_OK is
 * set.
 */
package com.obrania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroid.libpulltorefresh.pullableview.PullableRecycleView;
import com.obrania.R;
import com.obrania.common.BaseActivity;
import com.obrania.model.LiveListRespEntity;
import com.obrania.model.LiveRoomEntity;

import unnamed.ApiResponse;
import unnamed.BaseRecyclerAdapter;
import unnamed.ChatRoomApi;
import unnamed.ConfirmDialog;
import unnamed.DeletePopup;
import unnamed.LiveManager;
import unnamed.LiveReplayAdapter;
import unnamed.OrderedUserApi;
import unnamed.ResponseCallback;

public class LiveReplayListActivity extends BaseActivity implements View.OnClickListener,
    BaseRecyclerAdapter.OnChildClickListener, BaseRecyclerAdapter.OnItemClickListener {

    private PullToRefreshLayout refreshLayout;
    private PullableRecycleView recyclerView;
    private LiveReplayAdapter adapter;
    private TextView newestTab;
    private TextView hotestTab;

    private TextView countText;

    /**
     * Passed as sortType to the list request; the field starts at 0, so the newest order comes
     * first.
     */
    private static final int SORT_NEWEST = 0;
    private static final int SORT_HOTEST = 1;

    private String userId;
    /**
     * One-based page to fetch next: reloadList sets it to 1, and each response with more data
     * increments it.
     */
    private int page;
    private int sortType;
    /**
     * Taken from the server total on page 1, then lowered locally by one per delete, e.g. 12
     * becomes 11.
     */
    private int replayCount;

    private OrderedUserApi listRequest;
    private LinearLayout rootLayout;
    private DeletePopup popupMenu;

    /**
     * Row chosen in onItemClick; it is read both when the delete is sent and when its success
     * removes the row.
     */
    private int pendingPosition;
    private ChatRoomApi deleteRequest;

    @Override
    protected void initData(Bundle savedInstanceState, String savedInstanceKey) {
        setContentView(R.layout.activity_live_replay_list);
    }

    @Override
    public void initView() {
        initToolbar();
        rootLayout = (LinearLayout) findViewById(R.id.parent_ll);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh restarts at page 1, while load more fetches the page the last response
                // left in page.
                reloadList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loadList();
            }
        });

        recyclerView = (PullableRecycleView) findViewById(R.id.ptr_rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(LiveReplayListActivity.this));
        adapter = new LiveReplayAdapter(this);
        adapter.setChildClickListener(this);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setIsCanPullUp(true);
        newestTab = (TextView) findViewById(R.id.txt_live_replay_list_newest);
        hotestTab = (TextView) findViewById(R.id.txt_live_replay_list_hotest);
        countText = (TextView) findViewById(R.id.txt_live_replay_list_num);

        newestTab.setOnClickListener(this);
        hotestTab.setOnClickListener(this);
    }

    private void initToolbar() {
        TextView title = (TextView) findViewById(R.id.txt_toolbar_title);
        title.setText(getString(R.string.live_title_replay));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initListeners() {
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("live_userid");
        }

        // With no user id in the intent, the signed-in session's user is listed.
        if (TextUtils.isEmpty(userId)) {
            userId = LiveManager.getInstance().getSession().getUserId();
        }

        reloadList();
        showLoading();
    }

    private void loadList() {
        if (listRequest == null) {
            // Built once; the callback reads page when the response arrives, not when the request
            // was sent.
            listRequest = new OrderedUserApi(new ResponseCallback<LiveListRespEntity>(LiveListRespEntity.class) {
                @Override
                public boolean onSuccess(LiveListRespEntity listRespEntity) {
                    if (!isFinishing()) {
                        // Only page 1 clears the adapter and resets the count text, e.g. a total
                        // of 12 gives "12" followed by the live_replay_num string.
                        if (page == 1) {
                            adapter.clearItems();
                            replayCount = listRespEntity.getTotal();
                            countText.setText(listRespEntity.getTotal() + getString(R.string.live_replay_num));
                        }
                        // hasMore advances the page and allows another pull-up; otherwise the
                        // layout is put in its load-done state.
                        if (listRespEntity.isHasMore()) {
                            page++;
                            refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
                        } else {
                            // everything loaded
                            refreshLayout.setState(PullToRefreshLayout.STATE_LOAD_DONE);
                        }
                        adapter.appendItems(listRespEntity.getRoomList());
                        dismissLoading();
                        return false;
                    } else {
                        // When finishing, no view is touched and true is returned instead of
                        // false.
                        return true;
                    }
                }

                @Override
                public boolean onFailure(int code) {
                    // page is left unchanged, so the next load more asks for the same page again.
                    refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
                    dismissLoading();
                    return false;
                }
            });
        }

        listRequest.fetchOrderedUsers(page, sortType, userId);
    }


    private void reloadList() {
        page = 1;
        loadList();
    }

    @Override
    public void onClick(View v) {
        // Both tabs are first reset to the plain colour, so only the clicked tab ends up
        // highlighted; each tab then reloads from page 1 in its order.
        initSystemBar();
        if (R.id.txt_live_replay_list_newest == v.getId()) {
            sortType = SORT_NEWEST;
            newestTab.setTextColor(getResources().getColor(R.color.color_2e2e2e));
            reloadList();
            showLoading();
        } else if (R.id.txt_live_replay_list_hotest == v.getId()) {
            sortType = SORT_HOTEST;
            hotestTab.setTextColor(getResources().getColor(R.color.color_2e2e2e));
            reloadList();
            showLoading();
        }
    }

    @Override
    public void onChildClick(View view, int position) {
        LiveRoomEntity roomEntity = adapter.getItem(position);
        if (roomEntity != null) {
            Bundle bundle = new Bundle();
            // Uses the same extra key that LiveReplayActivity reads first, so it binds the room
            // without loading it by id.
            bundle.putParcelable("extra:live_room_entity", roomEntity);
            navigateWithBundle(LiveReplayActivity.class, bundle);
        }
    }

    public void initSystemBar() {
        newestTab.setTextColor(getResources().getColor(R.color.dialog_userinfo_text));
        hotestTab.setTextColor(getResources().getColor(R.color.dialog_userinfo_text));
    }

    @Override
    public void onItemClick(View view, int position) {
        pendingPosition = position;
        // The popup and its listener are built once; because the delete reads pendingPosition
        // later, a reused popup always targets the most recently tapped row.
        if (popupMenu == null) {
            popupMenu = new DeletePopup(this);
            popupMenu.setListener(new DeletePopup.DeleteListener() {
                @Override
                public void onDelete() {
                    // Only confirming sends the delete; cancelling does nothing.
                    ConfirmDialog dialog = new ConfirmDialog(LiveReplayListActivity.this, "提示", "确定删除该直播回放?");
                    dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            deleteReplay();
                        }
                    });
                    dialog.showDialog();
                }
            });
        }
        popupMenu.showAtBottom(rootLayout);
    }

    private void deleteReplay() {
        // Built once; success removes the pending row, updates the count and sets RESULT_OK for
        // the calling screen.
        if (deleteRequest == null) {
            deleteRequest = new ChatRoomApi(new ResponseCallback<ApiResponse>(ApiResponse.class) {
                @Override
                public boolean onSuccess(ApiResponse response) {
                    if (!isFinishing()) {
                        dismissLoading();
                        if (adapter != null) {
                            adapter.removeItem(pendingPosition);
                        }
                        replayCount = replayCount - 1;
                        countText.setText(replayCount + getString(R.string.live_replay_num));
                        setResult(RESULT_OK);
                        return false;
                    } else {
                        return true;
                    }
                }

                @Override
                public boolean onFailure(int code) {
                    dismissLoading();
                    return false;
                }
            });
        }

        LiveRoomEntity roomEntity = adapter.getItem(pendingPosition);
        // A position with no item sends nothing and shows no loading.
        if (roomEntity != null) {
            deleteRequest.fetchChatRoom(roomEntity.getId(), roomEntity.getRoomId());
            showLoading();
        }
    }
}
