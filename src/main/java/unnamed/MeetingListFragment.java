/*
 * Lists a club's meetings as a paged pull-to-refresh list. Both the empty view and the toolbar's
 * right text open meeting creation for that club. onCreate reads CLUB_ID and registers a local
 * receiver that reloads from page 1 when a meeting is created or a post is deleted, and onDestroy
 * unregisters it. pageNumber is shared by the refresh listener, the receiver and loadPage. Each
 * request captures its own page so that late replies can be checked against the current page
 * before handleMeetingList fills the adapter and sets status and refresh state.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MeetingListFragment extends BasePullListFragment {

    // ============================================= 非视图变量 ===================================================

    private ClubMeetingAdapter meetingAdapter;
    /**
     * Page the next request asks for; a refresh, the receiver or the first load sets it to 1, and
     * a load-more raises it.
     */
    private int pageNumber = 1;
    private String clubId;

    /**
     * Created on first registration and kept so that onDestroy can unregister the same instance.
     */
    private MeetingReceiver meetingReceiver;

    // ============================================= 生命周期 ===================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered only when arguments exist. unregisterMeetingReceiver is guarded by
        // a null check for the case where it never was.
        if (!ObjectUtils.isNull(getArguments())) {
            registerMeetingReceiver();
            clubId = getArguments().getString("CLUB_ID");
        }
    }

    // ============================================= 视图回调 ===================================================

    @Override
    protected BaseAdapter2 createAdapter() {
        // createAdapter uses clubId, so it relies on onCreate having read the arguments first.
        meetingAdapter = new ClubMeetingAdapter(getActivity(), getChildFragmentManager(), clubId);
        return meetingAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pageNumber = 1;
                loadPage();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is incremented before the request and rolled back on error, so a
                // failed load-more asks for that page again on the next try.
                pageNumber++;
                loadPage();
            }
        };
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        setupToolbar();

        // The first load sets status 10001 and starts from page 1.
        loadFirstPage();
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View emptyView = View.inflate(getActivity(), R.layout.fragment_club_meet_empty, null);
        // The empty view's publish button opens the same meeting creation as the toolbar button.
        emptyView.findViewById(R.id.btn_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeetingLauncher.createClubMeeting(getActivity(), clubId);
            }
        });
        return emptyView;
    }

    // ============================================= 生命周期 ===================================================


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterMeetingReceiver();
    }

    // ============================================= 初始化 ===================================================

    private void setupToolbar() {
        getToolbarListener().setTitleText("俱乐部活动");
        getToolbarListener().setRightTextVisibility(View.VISIBLE);
        getToolbarListener().setRightText("发布");
        getToolbarListener().setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeetingLauncher.createClubMeeting(getActivity(), clubId);
            }
        });
    }

    // ============================================= 回调方法 ===================================================

    private void loadFirstPage() {
        switchStatus(10001);
        loadPage();
    }

    private void loadPage() {
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            // Captures the page this request asked for, since a refresh, load-more or broadcast
            // may change pageNumber before the reply arrives.
            final int requestedPage = pageNumber;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("page", pageNumber);
                jsonObject.put("club_id", clubId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ApiCallback<ListPage> pageApiCallback = new ApiCallback<ListPage>(ListPage.class) {

                @Override
                public boolean onSuccess(ListPage meetingListPage) {
                    // A later page that a reload from page 1 overtook is dropped.
                    if (requestedPage > 1 && requestedPage != pageNumber) {
                        return true;
                    }
                    // A detached fragment or a null page is ignored and returns false.
                    boolean handled = false;
                    if (!ObjectUtils.isNull(getActivity()) &&
                            !ObjectUtils.isNull(meetingListPage)) {
                        handleMeetingList(meetingListPage, requestedPage);
                        handled = true;
                    }
                    return handled;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    // Only a page that is still current is stepped back. For example, page 3 fails
                    // while pageNumber is 3 and it returns to 2; if a refresh has set pageNumber
                    // to 1 in the meantime, nothing changes.
                    if (requestedPage > 1 && requestedPage == pageNumber) {
                        pageNumber--;
                    }
                    // Status 10004 is set only when no rows are shown, so a failed load-more keeps
                    // the existing list on screen.
                    if (getCurrentAdapter().getDataList().size() == 0) {
                        switchStatus(10004);
                    }
                    return false;
                }
            };

            requestData(ApiConfig2.ApiUrls.CLUB_MEETING_LIST, jsonObject.toString(), pageApiCallback);
        } else {
            // Same rollback and empty-list rule as the error callback, but based on the current
            // page because no request was sent.
            if (pageNumber > 1) {
                pageNumber--;
            }
            ToastUtils3.show("网络不给力，请检查网络！");
            if (getCurrentAdapter().getDataList().size() == 0) {
                switchStatus(10004);
            }
        }
    }

    private boolean handleMeetingList(ListPage meetingListPage, int page) {
        boolean handled = false;
        // A null item list leaves the adapter, status and refresh state unchanged and returns
        // false.
        List meetInfoList = meetingListPage.getItems();
        if (!ObjectUtils.isNull(meetInfoList)) {
            if (1 == page) {
                // Page 1 clears the old rows and notifies before adding; later pages only append.
                // Both copy the items into a new ArrayList first.
                meetingAdapter.getDataList().clear();
                meetingAdapter.notifyDataSetChanged();
                meetingAdapter.addAll(new ArrayList<>(meetInfoList));
            } else {
                meetingAdapter.addAll(new ArrayList<>(meetInfoList));
            }
            // The status depends on the total row count after adding: no rows gives 10005 and any
            // rows give 10006.
            if (meetingAdapter.getDataList().size() == 0) {
                switchStatus(10005);
            } else {
                switchStatus(10006);
            }
            // hasMore of 0 ends paging; any other value lets load-more run again.
            if (ObjectUtils.isNull(meetingListPage) ||
                    meetingListPage.getHasMore() == 0) {
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            } else {
                setRefreshState(PullToRefreshLayout.STATE_IDLE);
            }
            handled = true;
        }
        return handled;
    }

    // ============================================= 公共广播 ===================================================

    class MeetingReceiver extends BroadcastReceiver {

        private MeetingReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Either action resets to page 1 and reloads, so handleMeetingList replaces the list.
            if ("MEETING_CREATE_SUCCESS".equals(intent.getAction()) ||
                    "DYNAMIC_DELETE_SUCCESS".equals(intent.getAction())) {
                pageNumber = 1;
                loadPage();
            }
        }
    }


    /**
     * 注册接收器
     */
    private void registerMeetingReceiver() {
        // The receiver is created once and reused if registration runs again.
        if (meetingReceiver == null) {
            meetingReceiver = new MeetingReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MEETING_CREATE_SUCCESS");
        intentFilter.addAction("DYNAMIC_DELETE_SUCCESS");
        // LocalBroadcastManager delivers only broadcasts sent through it inside this app.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(meetingReceiver, intentFilter);
    }

    private void unregisterMeetingReceiver() {
        // Skips the call when onCreate never registered a receiver because the fragment had no
        // arguments.
        if (meetingReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(meetingReceiver);
        }
    }
}
