/*
 * Lists a club's income records for one type and one date string as a paged pull-to-refresh list.
 * newInstance puts clubId, type and date into the arguments, and initView reads them back and
 * sends the first request. setDate lets a caller switch the date, which resets to page 1 and
 * reloads. Every request sends club_id, the date as time, type and page, and handleIncomeRecords
 * merges the reply into the adapter and sets the status and load-more state.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 俱乐部收益记录列表
 */
public class ClubLiveIncomeListFragment extends BasePullListFragment {
    private ClubIncomeListAdapter adapter;
    private int page = 1;
    /**
     * Sent as the time field of each request; replaced through setDate.
     */
    private String date;
    /**
     * Sent with every request and also given to the adapter when it is built.
     */
    private int type;
    private int year;
    private int month;
    private int clubId;


    public static ClubLiveIncomeListFragment newInstance(int clubId, int type, String date) {
        ClubLiveIncomeListFragment fragment = new ClubLiveIncomeListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("clubId", clubId);
        bundle.putInt("type", type);
        bundle.putString("date", date);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Arguments are read before super.initView and the first request, so clubId, type and date
        // are set by then; a missing key gives 0 for the ints and null for date.
        Bundle bundle = getArguments();
        clubId = bundle.getInt("clubId");
        type = bundle.getInt("type");
        date = bundle.getString("date");
        super.initView(view, savedInstanceState);
        attachView(view);
        initDate();
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // Each call builds a new adapter with the current type.
        adapter = new ClubIncomeListAdapter(getActivity(), type);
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
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                requestIncomeList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page goes up before the request; a failure past page 1 lowers it again, so
                // the next load-more asks for the same page.
                ++page;
                requestIncomeList();

            }
        };
    }

    private void attachView(View view) {

    }

    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;

        requestIncomeList();
    }

    private void requestIncomeList() {
        try {
            if (NetworkUtils2.isNetworkAvailable(getContext())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("club_id", clubId);
                jsonObject.put("time", date);
                jsonObject.put("type", type);
                jsonObject.put("page", page);
                ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.incomeRecordList, jsonObject.toString(), new ApiCallback<IncomeRecordResp>(IncomeRecordResp.class) {
                    @Override
                    public boolean onSuccess(IncomeRecordResp model) {
                        return handleIncomeRecords(model);
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        if (page > 1) {
                            --page;
                        }
                        switchStatus(10005);
                        return false;
                    }
                });
            } else {
                ToastUtils3.show("网络不给力，请检查网络！");
                if (page > 1) {
                    --page;
                }
                switchStatus(10004);
            }
        } catch (JSONException ex) {
        }
    }

    private boolean handleIncomeRecords(IncomeRecordResp entity) {
        boolean success = false;
        // Unlike the other income lists, an empty result still succeeds: an empty later page keeps
        // the rows, the status is set from the count, and load-more is closed when hasMore is not 1.
        if (entity != null && getActivity() != null) {
            success = true;
            List<IncomeRecordResp.IncomeDetail> incomeDetailList = entity.getList();
            if (ObjectUtils.isNotEmpty(incomeDetailList)) {
                // Example: page 1 with 10 records replaces the rows with those 10; page 2 with 10
                // more brings the list to 20.
                if (page == 1) {
                    adapter.getDataList().clear();
                    adapter.getDataList().addAll(incomeDetailList);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.getDataList().addAll(incomeDetailList);
                    getRecyclerView().stopScroll();
                    adapter.notifyDataSetChanged();
                }
            } else if (page == 1) {
                adapter.getDataList().clear();
                adapter.notifyDataSetChanged();
            }
            // An empty first page clears the rows of the previous date.
            if (adapter.getDataList().size() == 0) {
                switchStatus(10005);
            } else {
                switchStatus(10006);
            }
            //查看是否可以加载更多
            if (1 == entity.getHasMore()) {
                setRefreshState(PullToRefreshLayout.STATE_IDLE);
            } else {
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            }
        }
        return success;
    }

    /**
     * 设置需要的时间
     */
    public void setDate(String date) {
        // Changing the date restarts at page 1, so the reply replaces the old date's rows instead
        // of being appended to them.
        this.date = date;
        page = 1;
        requestIncomeList();
    }
}
