/*
 * Shows a club's live rooms in a paged list that reloads itself. On initView it reads categoryCode
 * and CLUB_ID from the arguments and requests page 1. Each accepted response replaces the list for
 * page 1 or appends to it for later pages, and pageNum advances when the server reports more.
 * Pull-to-refresh, onResume after a first load, notify type 2 and a Handler task every 60 seconds
 * all reset to page 1 and request again, while load-more requests the current pageNum. onPauseLoad
 * removes the pending timed refresh.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.obrania.model.LiveListRespEntity;
import com.obrania.model.LiveRoomEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubLiveListFragment extends BaseLiveListFragment {

    private static final String CATEGORY_CODE_KEY = "categoryCode";

    private int categoryCode;
    private LiveRoomAdapter adapter;
    /**
     * The next page to request. A value of 1 means the next response replaces the list, and
     * handleLiveList increments it only when the server says more pages exist.
     */
    private int pageNum = 1;

    private int clubId;

    private Handler handler;
    /**
     * Each run reloads page 1 and queues the next run 60000 ms (one minute) later.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshList();
            handler.postDelayed(this, 60000L);
        }
    };


    /**
     * Both values go in the arguments bundle so they survive re-creation, and
     * loadArgumentsAndFetch reads them back under the same keys.
     */
    public static ClubLiveListFragment newInstance(int categoryCode, int clubId) {
        ClubLiveListFragment clubLiveListFragment = new ClubLiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CATEGORY_CODE_KEY, categoryCode);
        bundle.putInt("CLUB_ID", clubId);
        clubLiveListFragment.setArguments(bundle);
        return clubLiveListFragment;
    }

    private void requestLiveList() {
        try {
            if (NetworkUtils2.isNetworkAvailable(getContext())) {

                JSONObject jsonObject = new JSONObject();
                // Only page and club_id vary between requests; the other filters are fixed values.
                jsonObject.put("page", pageNum);
                jsonObject.put("live_room_class", 0);
                jsonObject.put("rank_type", 1);
                jsonObject.put("gender", 0);//性别
                jsonObject.put("city", 0);//城市
                jsonObject.put("live_room_tag", 0);//标签
                jsonObject.put("from", 1);//从哪里来
                jsonObject.put("club_id", clubId);
                // Captured so the callback can tell whether pageNum moved on before the response
                // came back. For example, a load-more sent for page 2 may be followed by a
                // pull-to-refresh that sets pageNum to 1.
                final int requestPage = pageNum;

                ApiRequestBuilder.getJsonString(LiveApiUrls.hot, jsonObject.toString(), new ApiCallback<LiveListRespEntity>(LiveListRespEntity.class) {
                    @Override
                    public boolean onSuccess(LiveListRespEntity t) {
                        if (requestPage != pageNum) {
                            // The page counter changed since this request was sent; drop the stale page.
                            return true;
                        }
                        return handleLiveList(t);
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        switchStatus(10005);
                        return false;
                    }
                });
            } else {
                ToastUtils3.show("网络不给力，请检查网络！");
                // With no network, a toast is shown and the status becomes 10004 without sending
                // anything.
                switchStatus(10004);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Resetting pageNum to 1 makes the response replace the list instead of appending to it. The
     * timed refresh is then re-queued, so the next one comes a full minute after this call.
     */
    private void refreshList() {
        pageNum = 1;
        requestLiveList();
        scheduleAutoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        // isLoaded is managed outside this class, and until it is true, resuming does not trigger
        // a reload. This scheduleAutoRefresh call replaces the task that refreshList just queued
        // rather than adding a second one.
        if (isLoaded) {
            refreshList();
            scheduleAutoRefresh();
        }
    }

    @Override
    protected void onResumeLoad() {
    }

    @Override
    protected void onPauseLoad() {
        // The pending refreshTask is removed here; onResume schedules it again after a first load.
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    public void onEvent(int notifyType, Bundle notifyData) {
        switch (notifyType) {
            case 2:
                refreshList();
                switchStatus(10001);
                break;
        }
    }

    private void scheduleAutoRefresh() {
        // The Handler is created on first use, so onPauseLoad has nothing to remove before the
        // first schedule.
        if (handler == null) {
            handler = new Handler();
        }
        // keep a single pending refresh instead of stacking one per call
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 60000L);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_club_live_list, container, false);
    }

    @Override
    public void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        initViews(root);
        // The first request is made from initView, after super.initView has set up the base view.
        loadArgumentsAndFetch();
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // Created on the first call and returned again afterwards, so handleLiveList always works
        // on the same data list.
        if (ObjectUtils.isEmpty(adapter)) {
            adapter = new LiveRoomAdapter(getActivity());
        }
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                refreshList();
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // No reset is done here, because pageNum already points at the page after the last
                // one received.
                requestLiveList();
            }
        };
    }

    private void initViews(View root) {

    }

    /**
     * A missing bundle leaves categoryCode and clubId at 0, and the request is sent either way.
     */
    private void loadArgumentsAndFetch() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            categoryCode = bundle.getInt(CATEGORY_CODE_KEY);
            clubId = bundle.getInt("CLUB_ID");
        }
        switchStatus(10001);
        requestLiveList();
    }

    private boolean handleLiveList(LiveListRespEntity respEntity) {
        boolean result = false;
        if (respEntity != null && getActivity() != null) {
            // A response counts as empty only when both the room list and the record list are
            // empty. In that case nothing changes and false is returned.
            boolean isEmpty = ObjectUtils.isEmpty(respEntity.getRoomList()) && ObjectUtils.isEmpty(respEntity.getRecordList());
            if (!isEmpty) {
                result = true;
                // The parent must be a ClubLiveFragment or the cast throws. It receives every
                // non-empty response, including ones that contain only records.
                ClubLiveFragment parentFragment = (ClubLiveFragment) getParentFragment();
                parentFragment.setLiveListEntity(respEntity);
                List<LiveRoomEntity> entityList = respEntity.getRoomList();
                if (ObjectUtils.isNotEmpty(entityList)) {
                    // Page 1 replaces the adapter's list and later pages append to it. stopScroll
                    // halts any fling before the appended rows are announced.
                    if (pageNum == 1) {
                        adapter.getDataList().clear();
                        adapter.getDataList().addAll(entityList);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.getDataList().addAll(entityList);
                        getRecyclerView().stopScroll();
                        adapter.notifyDataSetChanged();
                    }
                }

                // The status follows the adapter's total row count, not this response alone. A
                // first response with records but no rooms leaves 0 rows and gives 10005.
                if (0 == adapter.getDataList().size()) {
                    switchStatus(10005);
                } else {
                    switchStatus(10006);
                }

                // A flag of 1 moves pageNum to the next page and leaves load-more available; any
                // other value marks loading as done.
                if (1 == respEntity.getHasMoreFlag()) {
                    pageNum++;
                    setRefreshState(PullToRefreshLayout.STATE_IDLE);
                } else {
                    setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
                }
            }
        }
        return result;
    }


    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The tv_hot_empty child is shown and the ll_attent_empty child
        // is hidden.
        View resultView = inflater.inflate(com.obrania.R.layout.layout_live_empty, null);
        resultView.setVisibility(View.VISIBLE);
        resultView.findViewById(R.id.ll_attent_empty).setVisibility(View.GONE);
        resultView.findViewById(R.id.tv_hot_empty).setVisibility(View.VISIBLE);
        return resultView;
    }


}
