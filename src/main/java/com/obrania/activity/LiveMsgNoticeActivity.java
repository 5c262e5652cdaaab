/*
 * Shows a paged, pull-to-refresh list of live notice entries and lets the user switch an entry's
 * flag by tapping it. The `page` field holds the page number to request next: reload sets it to 1,
 * loadNotices requests it, and a successful response that reports more data moves it forward. A
 * page-1 response replaces the list contents, and later pages are appended. A tap stores the
 * entity in `selectedItem` and sends its new flag through a `UserFlagSender` that is built on the
 * first tap and reused. When the response arrives, the entity's state is flipped on the device and
 * the list is redrawn.
 */
package com.obrania.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroid.libpulltorefresh.pullableview.PullableRecycleView;
import com.obrania.R;
import com.obrania.common.BaseActivity;

import unnamed.CollectionUtils;
import unnamed.UserFlagSender;
import unnamed.LiveMsgNotice;
import unnamed.LiveNoticeAdapter;
import unnamed.LiveUserEntity;
import unnamed.LiveUserPage;
import unnamed.PageRequester;
import unnamed.ResponseCallback;

public class LiveMsgNoticeActivity extends BaseActivity implements View.OnClickListener {
    private CheckBox unfocusCheckBox;
    private CheckBox liveNoticeCheckBox;

    private PullToRefreshLayout refreshLayout;
    private LiveNoticeAdapter adapter;

    /**
     * Page number to request next: it starts at 1, reload resets it, and it goes up only after a
     * successful response that reports more data.
     */
    private int page = 1;
    /**
     * Set on each tap and read again inside the follow response callback, which updates this
     * field's entity rather than a copy kept with the request.
     */
    private LiveUserEntity selectedItem;

    private LinearLayout emptyLayout;

    /**
     * Built on the first tap and reused for every later one.
     */
    private UserFlagSender followTask;

    @Override protected void initData(Bundle savedInstanceState, String className) {
        setContentView(R.layout.activity_live_msg_notice);
    }

    @Override public void initView() {
        unfocusCheckBox = (CheckBox) findViewById(R.id.cb_live_msg_notice_unfocus);
        liveNoticeCheckBox = (CheckBox) findViewById(R.id.cb_live_msg_live_notice);

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
        // A pull-down calls reload, which asks for page 1 again; a pull-up calls loadNotices,
        // which asks for the current value of `page`.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                reload();
            }

            @Override public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loadNotices();
            }
        });
        PullableRecycleView rcv = (PullableRecycleView) findViewById(R.id.ptr_rcv);
        rcv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LiveNoticeAdapter(this);
        // Without this, the list cannot be pulled up, so onLoadMore never fires and only the first
        // page can be shown.
        rcv.setIsCanPullUp(true);
        rcv.setAdapter(adapter);

        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);

        liveNoticeCheckBox.setOnClickListener(this);
        unfocusCheckBox.setOnClickListener(this);


        adapter.setOnNoticeClickListener(new LiveNoticeAdapter.OnNoticeClickListener() {
            @Override public void onNoticeClick(LiveUserEntity entity, int position) {
                selectedItem = entity;
                followSelected();
            }
        });
    }

    @Override public void initListeners() {
        initToolbar();
        showLoading();
        // `page` is still 1 here, so the first load fills the list from the start.
        loadNotices();
    }

    private void initToolbar() {
        ((TextView) findViewById(R.id.txt_toolbar_title)).setText(getString(R.string.live_title_msg_notice));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override public void onClick(View view) {
        if (R.id.cb_live_msg_notice_unfocus == view.getId()) {
        } else if (R.id.cb_live_msg_live_notice == view.getId()) {

        }
    }

    private void reload() {
        // The page is reset before loading, so the page-1 branch in onSuccess clears the old
        // items.
        page = 1;

        loadNotices();
    }

    public void loadNotices() {
        // An answer for a page other than the current one (a load-more overtaken by a refresh) is dropped.
        final int requested = page;
        PageRequester request = new PageRequester(new ResponseCallback<LiveUserPage>(LiveUserPage.class) {
            @Override public boolean onSuccess(LiveUserPage data) {
                // All view updates are skipped once the activity is finishing.
                if (isFinishing() || requested != page) return true;
                // A page-1 response clears the items first, and an empty page-1 list shows the
                // empty view.
                if (page == 1) {
                    adapter.clearItems();

                    if (CollectionUtils.isEmpty(data.getList())) {
                        showEmpty();
                    }
                }

                // Any non-empty page hides the empty view; an empty later page leaves it as it
                // was.
                if (!CollectionUtils.isEmpty(data.getList())) {
                    hideEmpty();
                }

                // Example: page 1 answers with more data, so `page` becomes 2 and the next pull-up
                // asks for page 2; when the last page arrives, `page` stays the same and the
                // footer is set to load-done.
                if (data.hasMoreData()) {
                    page++;
                    // more pages remain
                    refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
                } else {
                    // no more pages
                    refreshLayout.setState(PullToRefreshLayout.STATE_LOAD_DONE);
                }

                // On page 1 the list was cleared above, so this replaces its contents; on later
                // pages it extends them.
                adapter.appendItems(data.getList());
                dismissLoading();
                return false;
            }

            @Override public boolean onError(int code) {
                if (requested != page) return true;
                // The footer goes back to idle and `page` is left unchanged, so the next pull asks
                // for the same page again.
                refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
                dismissLoading();
                return false;
            }
        });
        request.requestPage(page);
    }

    private void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.findViewById(R.id.ll_attent_empty).setVisibility(View.VISIBLE);
        ((TextView) emptyLayout.findViewById(R.id.tv_empty)).setText(getString(R.string.live_search_empty));

        emptyLayout.findViewById(R.id.tv_see).setVisibility(View.GONE);
        emptyLayout.findViewById(R.id.tv_hot_empty).setVisibility(View.GONE);
    }

    private void hideEmpty() {
        emptyLayout.setVisibility(View.GONE);
    }

    public void followSelected() {
        if (followTask == null) {
            followTask = new UserFlagSender(new ResponseCallback<LiveMsgNotice>(LiveMsgNotice.class) {
                @Override public boolean onSuccess(LiveMsgNotice data) {
                    // The new state mirrors the one sent below: an online entity becomes
                    // STATUS_DISABLED and any other entity becomes STATUS_ENABLED.
                    if (null != selectedItem && selectedItem.isOnline()) {
                        selectedItem.setIsOn(LiveMsgNotice.STATUS_DISABLED);
                    } else {
                        selectedItem.setIsOn(LiveMsgNotice.STATUS_ENABLED);
                    }
                    adapter.notifyDataSetChanged();
                    dismissLoading();
                    return false;
                }

                @Override public boolean onError(int code) {
                    // On an error the list is redrawn without changing the entity's state.
                    adapter.notifyDataSetChanged();
                    dismissLoading();
                    return false;
                }
            });
        }
        showLoading();
        if (selectedItem != null) {
            // The request sends the opposite of the entity's current online state for that
            // entity's user id.
            if (selectedItem.isOnline()) {
                followTask.setUserFlag(selectedItem.getUserId(), LiveMsgNotice.STATUS_DISABLED);
            } else {
                followTask.setUserFlag(selectedItem.getUserId(), LiveMsgNotice.STATUS_ENABLED);
            }
        }
    }
}
