/*
 * Shows the followed live rooms as a paged two-column grid. A pull-to-refresh resets page to 1 and
 * load-more increments it. loadLiveList posts fixed filter parameters, and handleLiveList replaces
 * or appends rooms, sets the load-more state and switches between the empty and content status. A
 * failed request rolls page back so the next load-more retries the same page. A self-rescheduling
 * 60-second refresh and an ACTION_INTEREST_LIVE_UPDATE receiver both reload from page 1.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroid.libpulltorefresh.pullableview.PullableRecycleView;
import com.obrania.model.LiveListRespEntity;
import com.obrania.model.LiveRoomEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:关注直播Fragment
 */
public class InterestLiveFragment2 extends BaseGridFragment implements OnCompleteListener{

    private static final String ACTION_INTEREST_LIVE_UPDATE="ACTION_INTEREST_LIVE_UPDATE";
    /**
     * One-based page to request; it is changed before each request and decremented when a later
     * page fails.
     */
    private int page=1;
    private InterestLiveAdapter adapter;
    private Handler refreshHandler;
    /**
     * Reloads page 1, then reposts itself every 60 s until startAutoRefresh, stopAutoRefresh or
     * onDestroy removes it.
     */
    private Runnable refreshRunnable=new Runnable() {
        @Override
        public void run() {
            page=1;
            loadLiveList();
            refreshHandler.postDelayed(this,60*1000);
        }
    };
    private LiveUpdateReceiver liveUpdateReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interest_live,container,false);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setupPadding(view);
        // autoRefresh goes through the refresh listener, so the first load is a page 1 request.
        resetList();
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The empty state's link opens the live tab, so users with no followed rooms can browse
        // others.
        View emptyView=inflater.inflate(R.layout.fragment_interest_live_empty,null);
        TextView txvSwitchTo=(TextView) emptyView.findViewById(R.id.txv_switch_to);
        txvSwitchTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveNavigator.getInstance().openLiveTab(getActivity());
            }
        });
        return emptyView;
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        adapter=new InterestLiveAdapter(getContext());
        return adapter;
    }

    @Override
    protected PullToRefreshLayout.RefreshListener createRefreshListener() {
        return new PullToRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page=1;
                loadLiveList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page++;
                loadLiveList();
            }
        };
    }

    @Override
    protected int getSpanCount() {
        return 2;
    }

    private void setupPadding(View rootView){
        PullableRecycleView rcv=(PullableRecycleView)rootView.findViewById(com.nordenex.libimsdk.R.id.ptr_rcv);
        // Adds 5 dp of left padding only; the other sides are set to zero.
        rcv.setPadding(UiUtil.dpToPx(getActivity(),5.0F),0,0,0);
    }

    private void resetList(){
        getRecyclerView().scrollToPosition(0);
        getRefreshLayout().autoRefresh();
    }

    /**
     * 加载我关注的直播列表
     */
    private void loadLiveList(){
        try{
            if (NetworkUtils2.isNetworkAvailable(getContext())) {
                JSONObject jsonParams = new JSONObject();
                // Only page varies between requests; the remaining filter values are constants.
                jsonParams.put("page", page);
                jsonParams.put("from", 1);
                jsonParams.put("rank_type", 1);
                jsonParams.put("gender", 0);
                jsonParams.put("city", 0);
                jsonParams.put("live_room_class",1);
                jsonParams.put("live_room_tag",0);

                ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.INTEREST_LIVE_LIST, jsonParams.toString(),
                        new ApiCallback<LiveListRespEntity>(LiveListRespEntity.class) {
                            @Override
                            public boolean onSuccess(LiveListRespEntity entity) {
                                return handleLiveList(entity);
                            }
                            @Override
                            public boolean onErrorCode(int errorCode) {
                                // A server error code on the first page shows the same status as
                                // an empty result below; a failed load-more keeps the loaded rooms.
                                if (page > 1) {
                                    // Example: load-more moves page to 3, the server returns an
                                    // error, and page goes back to 2 so the next load-more asks
                                    // for 3 again.
                                    page--;
                                } else {
                                    switchStatus(10005);
                                }
                                return false;
                            }
                        });
            } else {
                ToastUtils3.show("网络不给力，请检查网络！");
                // Offline, a failed load-more also rolls page back. Status 10004 is set even when
                // rooms are already loaded.
                if (page > 1) {
                    page--;
                }
                switchStatus(10004);
            }
        }catch (JSONException e){
        }
    }


    private boolean handleLiveList(LiveListRespEntity entity){
        // A detached fragment or a missing response leaves the list unchanged and reports failure.
        if (null == entity || getActivity() == null) {
            return false;
        }
        List<LiveRoomEntity> list=entity.getRoomList();
        if (ObjectUtils.isNotNull(list)){
            // Page 1 replaces the list and later pages append. The append stops any fling before
            // notifying the adapter.
            if(page==1) {
                adapter.getDataList().clear();
                adapter.getDataList().addAll(list);
                adapter.notifyDataSetChanged();
            }else{
                adapter.getDataList().addAll(list);
                getRecyclerView().stopScroll();
                adapter.notifyDataSetChanged();
            }
        }
        // A flag of 1 keeps load-more enabled. Otherwise the response's record list is appended
        // after the rooms and load-more is closed.
        if (1==entity.getHasMoreFlag()) {
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        }else{
            if (!CollectionUtils.isEmpty(entity.getRecordList())){
                adapter.getDataList().addAll(entity.getRecordList());
            }
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        }

        // The status depends on the whole adapter list, so an empty later page still shows the
        // content status while earlier rooms remain.
        if (adapter.getDataList().size() == 0 ) {
            switchStatus(10005);
        } else {
            switchStatus(10006);
        }
        return true;
    }

    /**
     * 开始自动刷新
     */
    private void startAutoRefresh(){
        // The handler is created lazily. Removing the runnable before posting keeps exactly one
        // 60-second chain queued.
        if (refreshHandler==null){
            refreshHandler=new Handler();
        }
        refreshHandler.removeCallbacks(refreshRunnable);
        refreshHandler.postDelayed(refreshRunnable,60000L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshHandler!=null){
            refreshHandler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    protected void onFirstLoad() {

    }

    @Override
    protected void stopAutoRefresh() {
        // Unlike onDestroy, this stops the timer without tearing down the fragment; restarting
        // needs startAutoRefresh.
        if (refreshHandler!=null){
            refreshHandler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPageVisible) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onComplete() {
        // Scrolls back to the top only when the list has rows.
        if(getCurrentAdapter().getDataList().size()>0)
            getRecyclerView().smoothScrollToPosition(0);
    }

    private void registerLiveUpdateReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            // A new receiver is built on every call and registered on the fragment's context; any
            // failure is swallowed and leaves it unregistered.
            liveUpdateReceiver = new LiveUpdateReceiver();
            filter.addAction(ACTION_INTEREST_LIVE_UPDATE);
            getContext().registerReceiver(liveUpdateReceiver,filter);
        } catch (Exception e) {
        }
    }

    private void unregisterLiveUpdateReceiver() {
        try {
            // Only a receiver that was created is unregistered, and errors such as double
            // unregistration are swallowed.
            if(ObjectUtils.isNotNull((liveUpdateReceiver))) {
                getContext().unregisterReceiver(liveUpdateReceiver);
            }
        } catch (Exception e) {
        }
    }

    class LiveUpdateReceiver extends BroadcastReceiver {
        private LiveUpdateReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reacts only while the fragment is attached. The 500 ms delay posts the
            // scroll-and-refresh on the grid's own message queue.
            if (ACTION_INTEREST_LIVE_UPDATE.equals(action) && isAdded() && getActivity() != null) {
                getRecyclerView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRecyclerView().scrollToPosition(0);
                        getRefreshLayout().autoRefresh();
                    }
                },500L);
            }
        }
    }
}
