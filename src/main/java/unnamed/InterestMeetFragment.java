/*
 * Lists meetings of interest in a pull-to-refresh list that pages with page and last_id. The
 * server's first page is cached in preferences as JSON and shown when there is no network.
 * onFinish, reached from setup, from both broadcast receivers and from the adapter's
 * FinishListener callback, scrolls to the top and refreshes. Each successful response goes through
 * handleResponse, which changes the list, before updateStatus, which reads it. Receivers are
 * registered in onCreate and removed in onDestroy.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.discovery.InterestActivity;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.obrania.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description:感兴趣的聚会
 */
public class InterestMeetFragment extends BasePullListFragment implements FinishListener,OnCompleteListener {
    private static final String ACTION_INTEREST_MEET_UPDATE = "ACTION_INTEREST_MEET_UPDATE";

    private MeetingAdapter4 meetingAdapter;
    private int page = 1;
    /**
     * True only when the last response had hasMore equal to 1.
     */
    private boolean hasMore;
    private MeetUpdateReceiver meetUpdateReceiver;
    /**
     * A separate instance for LocalBroadcastManager, so the system registry and the local registry
     * each hold their own receiver.
     */
    private MeetUpdateReceiver localMeetUpdateReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceivers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
    }

    @Override
    protected BaseAdapter2 createAdapter() {
        // Passing this makes the fragment the adapter's FinishListener, so the adapter can trigger
        // onFinish.
        meetingAdapter = new MeetingAdapter4(getActivity(),getChildFragmentManager(),this);
        return meetingAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected PullToRefreshLayout.RefreshListener createRefreshListener() {
        return new PullToRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                loadPage();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page++;
                loadPage();
            }
        };
    }

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View errorView = super.createErrorView(inflater, container, savedInstanceState);
        //重新加载
        View btnInvalidNetwork = errorView.findViewById(R.id.btn_invalid_network);
        btnInvalidNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry always restarts from page 1, whatever page failed.
                page = 1;
                loadPage();
            }
        });
        return errorView;
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View emptyView = inflater.inflate(com.nordenex.hepaiandroid.R.layout.fragment_interest_meet_empty, null);
        //跳转到聚会界面
        TextView txvSwitchTo = (TextView) emptyView.findViewById(com.nordenex.hepaiandroid.R.id.txv_switch_to);
        txvSwitchTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),InterestActivity.class);
                getActivity().startActivity(intent);
            }
        });
        return emptyView;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Sets the starting status, then onFinish triggers the first load through autoRefresh.
        switchStatus(10001);
        onFinish();
    }

    @Override
    public void onFinish() {
        //重新加载数据
        getRecyclerView().scrollToPosition(0);
        getRefreshLayout().autoRefresh();
    }

    /**
     * 加载页面
     */
    private void loadPage() {
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            JSONObject jsonParams = new JSONObject();
            try {
                jsonParams.put("page", page);
                // last_id is empty for page 1. For later pages it is the id of the last loaded
                // meeting, as getLastMeetingId shows.
                jsonParams.put("last_id",getLastMeetingId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            sendPostRequest(ApiConfig2.ApiUrls.INTEREST_MEET_LIST, jsonParams.toString(), new ApiCallback<MeetingListResp>(MeetingListResp.class) {
                @Override
                public boolean onSuccess(MeetingListResp resp) {
                    // handleResponse must run first so updateStatus sees the new list size.
                    boolean isSucceed = InterestMeetFragment.this.handleResponse(resp);
                    updateStatus(resp);
                    return isSucceed;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    // Rolls back a failed later page. The error status appears only when nothing
                    // is loaded, so existing meetings stay on screen.
                    if (page > 1) {
                        page--;
                    }
                    if (getCurrentAdapter().getDataList().size() == 0 ) {
                        switchStatus(10004);
                    }
                    return false;
                }
            });
        } else {
            ToastUtils3.show("网络不给力，请检查网络！");
            // Offline, the cached first page replaces the current items, page is reset to 1, and
            // load-more is turned off.
            List<Meeting> data = loadCachedMeetings();
            if (ObjectUtils.isNotNull(data)) {
                page = 1;
                getCurrentAdapter().getDataList().clear();
                getCurrentAdapter().getDataList().addAll(data);
                meetingAdapter.notifyDataSetChanged();
                //显示加载数据的界面
                switchStatus(10006);
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            } else {
                //显示加载错误的界面
                switchStatus(10004);
            }
        }
    }

    /**
     * 处理List数据
     */
    private boolean handleResponse(MeetingListResp resp) {
        //是否获取列表成功
        boolean isListGetSucceed = false;

        // Returns false for a detached fragment or a null response; onSuccess still calls
        // updateStatus afterwards.
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(resp)) {
            return isListGetSucceed;
        }
        List<Meeting> meetingList = resp.getList();
        if (!ObjectUtils.isNull(meetingList)) {
            //有新鲜事
            if (ObjectUtils.isNotNull(getContext())) {
                // Sent for any non-null list, even an empty one.
                getContext().sendBroadcast(new Intent("ACTION_INTEREST_NEW_HINT"));
            }

            //首页的处理
            if (1 == page) {
                // Clears and notifies before addAll, so the old rows are dropped before the new
                // page is added.
                meetingAdapter.getDataList().clear();
                meetingAdapter.notifyDataSetChanged();
                // The clear is notified before addAll, so the adapter sees the old rows removed
                // first. Copying the list keeps the adapter from sharing the response's list.
                meetingAdapter.addAll(new ArrayList<Meeting>(meetingList));
                //缓存数据
                cacheMeetings(meetingList);
            } else {
                meetingAdapter.addAll(new ArrayList<Meeting>(meetingList));
            }
            isListGetSucceed = true;
        }
        return isListGetSucceed;
    }

    /**
     * 更新前台的状态
     */
    private void updateStatus(MeetingListResp resp) {
        // The status follows the adapter's full list, not this response: an empty later page still
        // shows content.
        if (meetingAdapter.getDataList().size() == 0 ) {
            switchStatus(10005);
        } else {
            switchStatus(10006);
        }

        if (ObjectUtils.isNotNull(resp)) {
            hasMore = 1 == resp.getHasMore();
        }

        // Any nonzero hasMore keeps load-more open, while hasMore above requires exactly 1. A null
        // response closes load-more.
        if (!ObjectUtils.isNull(resp) && 0 != resp.getHasMore()) {
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        } else {
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        }
    }

    /**
     * 加载缓存的聚会
     */
    private List<Meeting> loadCachedMeetings() {
        // The empty default makes a missing cache return null instead of parsing.
        String json = PrefsReflector.getValue("CACHE_CIRCLE_MEET_DATA", "CACHE_CIRCLE_MEET_DATA", "");
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, new TypeToken<List<Meeting>>() {
            }.getType());
        }
        return null;
    }

    /**
     * 缓存聚会
     */
    private void cacheMeetings(List<Meeting> meetingList) {
        if (!ObjectUtils.isNull(meetingList)) {
            //缓存在Prefs中
            Gson gson = new Gson();
            String sData = gson.toJson(meetingList, new TypeToken<List<Meeting>>() {
            }.getType());
            PrefsReflector.putValue("CACHE_CIRCLE_MEET_DATA", "CACHE_CIRCLE_MEET_DATA", sData);
        }
    }

    /**
     * 获取列表中最后（最后发布的）一个聚会的id
     */
    private String getLastMeetingId() {
        String id = "";
        // Example: 20 meetings are loaded and load-more sets page to 2, so the id of item 19 is
        // sent. On page 1 the id stays empty even when rows exist.
        if (meetingAdapter.getDataList().size() > 0 && page > 1) {
            id = "" + meetingAdapter.getDataList().get(meetingAdapter.getDataList().size() - 1).getId();
        }
        return id;
    }

    private void registerReceivers() {
        if (ObjectUtils.isNull(meetUpdateReceiver)) {
            meetUpdateReceiver = new MeetUpdateReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_INTEREST_MEET_UPDATE);
        // getContext is used during onCreate, so the fragment must already be attached there;
        // unregisterReceivers uses the same contexts.
        getContext().registerReceiver(meetUpdateReceiver, filter);

        if (ObjectUtils.isNull(localMeetUpdateReceiver)) {
            localMeetUpdateReceiver = new MeetUpdateReceiver();
        }

        IntentFilter localFilter = new IntentFilter();
        localFilter.addAction("MEETING_CREATE_SUCCESS");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localMeetUpdateReceiver, localFilter);
    }

    private void unregisterReceivers() {
        if (ObjectUtils.isNotNull(meetUpdateReceiver)) {
            getContext().unregisterReceiver(meetUpdateReceiver);
        }
        if (ObjectUtils.isNotNull(localMeetUpdateReceiver)) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localMeetUpdateReceiver);
        }
    }



    class MeetUpdateReceiver extends BroadcastReceiver {
        private MeetUpdateReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {

            if (ObjectUtils.isNull(intent)) {
                return;
            }
            String action = intent.getAction();
            // Both the global update action and the local create-success action reload the list,
            // only while attached.
            if ((ACTION_INTEREST_MEET_UPDATE.equals(action) || "MEETING_CREATE_SUCCESS".equals(action)) && !ObjectUtils.isNull(getActivity())) {
                onFinish();
            }
        }
    }

    @Override
    public void onComplete() {
        // Scrolls back to the top only when rows exist.
        if(getCurrentAdapter().getDataList().size()>0)
            getRecyclerView().smoothScrollToPosition(0);
    }
}
