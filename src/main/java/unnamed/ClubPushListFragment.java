/*
 * Shows the club assistant screen: a paged list of push items from the CLUB_PUSH_LIST endpoint,
 * plus menu entries that open the user's clubs, club discovery and the notification list. initView
 * sets up the toolbar and menu, then loads page 1. Each pull-down raises pageIndex and loads the
 * next page, which is reversed and inserted above the current rows, so the list grows upward.
 * Every failed load steps pageIndex back, so the next pull asks for the same page again.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;

import java.util.Collections;

import org.json.JSONObject;

public class ClubPushListFragment extends BasePullListFragment {
    /**
     * One-based page number sent as "page". It is raised before a pull-down request and stepped
     * back on failure, never below 1.
     */
    private int pageIndex = 1;
    private TextView unreadCountView;
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.club_push_my:
                    ContainerActivity.start(getActivity(), ClubMineListFragment.class);
                    break;
                case R.id.club_push_discover:
                    ContainerActivity.start(getActivity(), InterestClubDiscoveryFragment.class);
                    break;
                case R.id.club_push_notification:
                    // Clears the unread badge text before the notification list opens.
                    unreadCountView.setText(null);
                    ContainerActivity.start(getActivity(), ClubNotifyListFragment.class);
                    break;
            }
        }
    };

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        return new ClubPushAdapter(getContext());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down asks for the next page rather than reloading; onLoadMore does nothing,
                // so paging only runs in this direction.
                pageIndex++;
                loadData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        };
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View emptyView = super.createEmptyView(inflater, viewGroup, bundle);
        TextView txvEmpty = (TextView) findView(emptyView, com.obrania.R.id.txv_empty);
        txvEmpty.setText("没有记录");
        return emptyView;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_club_assistant_list, null);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        initTitleAndClicks();
        // switchStatus gets 10001 here, and 10004, 10005 and 10006 on the no-network, error-code
        // and success paths below.
        switchStatus(10001);
        loadData();
    }

    private void initTitleAndClicks() {
        getToolbarListener().setTitleText("俱乐部助手");
        getToolbarListener().setRightText("设置");
        getToolbarListener().setRightTextVisibility(View.VISIBLE);
        getToolbarListener().setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContainerActivity.start(getActivity(), NotifySettingFragment.class);
            }
        });
        // Must be looked up before any menu click, because the notification click writes to
        // unreadCountView.
        unreadCountView = (TextView) findView(getView(), R.id.club_push_notification_unread_count);
        findView(getView(), R.id.club_push_notification).setOnClickListener(menuClickListener);
        findView(getView(), R.id.club_push_discover).setOnClickListener(menuClickListener);
        findView(getView(), R.id.club_push_my).setOnClickListener(menuClickListener);
    }

    public void loadData() {
        // With no connection no request is sent, and the page number is stepped back. Example: a
        // pull that raised pageIndex to 3 leaves it at 2 again; on page 1 it stays 1.
        if (!NetworkUtils2.isConnected(getContext())) {
            ToastUtils3.show("网络不给力，请检查网络！");
            switchStatus(10004);
            if (pageIndex > 1) {
                pageIndex--;
            }
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", pageIndex);
            // Success goes through handlePageResult. An exception while building the JSON body or
            // starting the request is caught, leaving status and pageIndex unchanged.
            ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.CLUB_PUSH_LIST, jsonObject.toString(), new ApiCallback<ClubNotifyPageResponse>(ClubNotifyPageResponse.class) {
                @Override
                public boolean onSuccess(ClubNotifyPageResponse response) {
                    return handlePageResult(response);
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    switchStatus(10005);
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    return false;
                }
            });
        } catch (Exception e2) {

        }

    }

    /**
     * Applies one page to the adapter and returns whether it was usable. A null response, a null
     * list or a fragment without an activity counts as failure and rolls pageIndex back.
     */
    private boolean handlePageResult(ClubNotifyPageResponse response) {
        boolean isSuccess = false;
        if (response != null && getActivity() != null && response.getList() != null) {
            isSuccess = true;
            switchStatus(10006);
            ClubPushAdapter adapter = (ClubPushAdapter) getCurrentAdapter();
            if (pageIndex == 1) {
                // On page 1 the reversed list replaces every row, and the view jumps to the last
                // row.
                Collections.reverse(response.getList());
                adapter.getDataList().clear();
                adapter.getDataList().addAll(response.getList());
                adapter.notifyDataSetChanged();
                if (getCurrentAdapter().getDataList().size() > 0) {
                    getRecyclerView().scrollToPosition(getCurrentAdapter().getDataList().size() - 1);
                }
            } else {
                Collections.reverse(response.getList());
                adapter.getDataList().addAll(0, response.getList());
                adapter.notifyDataSetChanged();
                // Keeps the rows the user was looking at in place after prepending. Example: with
                // 20 rows, a page of 10 makes 30, previousListsize is 20, and the view scrolls to
                // position 10 (11 with a header), the first old row, at offset 0.
                int previousListsize = adapter.getDataList().size() - response.getList().size();
                if (previousListsize > 0) {
                    int targetPosition = response.getList().size();
                    if (adapter.hasHeader()) {
                        targetPosition += 1;
                    }
                    ((LinearLayoutManager) getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(targetPosition, 0);
                }
            }
            // 更新刷新view的状态,根据是否还有更多,来设置是否可下拉
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            // Pull-down stays enabled only while the server reports hasMore == 1.
            getRecyclerView().setIsCanPullDown(response.getHasMore() == 1);
        }
        if (!isSuccess && pageIndex > 1) {
            pageIndex--;
        }
        return isSuccess;
    }
}
