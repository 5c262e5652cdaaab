/*
 * Shows a club's monthly ranking of live-host income as a paged pull-to-refresh list. initView
 * runs attachView, which sets the toolbar title and date button, and then initData, which reads
 * CLUB_ID, sets the calendar to now and sends the first request. Each request sends the club id,
 * the page and the calendar's year and month. handleIncomeList replaces rows on page 1, appends
 * them on later pages and sets the status and load-more state. Refresh, load-more and month picks
 * all go through the shared page and calendar fields.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.TimePopupWindow;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播收益成员排行榜
 */
public class ClubLiveHostIncomeFragment extends BasePullListFragment {
    /**
     * Created in createAdapter and filled only by handleIncomeList.
     */
    private ClubHostIncomeAdapter adapter;
    private Calendar calendar;
    private TimePopupWindow timePicker;
    private PullToRefreshLayout refreshLayout;
    private String clubId;
    /**
     * 1-based; load-more raises it before the request, and failures past page 1 lower it again.
     */
    private int page = 1;
    private ToolbarView titleBar;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_live_host_income, container, false);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        attachView(view);
        initData();
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // Builds a new adapter only when ObjectUtils.isEmpty reports the field empty; otherwise
        // the existing one is returned.
        if (ObjectUtils.isEmpty(adapter)) {
            adapter = new ClubHostIncomeAdapter(getActivity());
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
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                requestIncomeList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                ++page;
                requestIncomeList();
            }
        };
    }

    private void attachView(View view) {
        titleBar = super.getToolbarListener();
        titleBar.setTitleText("主播收益");
        titleBar.setRightTextVisibility(View.VISIBLE);
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
        // refreshLayout is the view the date picker is shown over.
        refreshLayout = (PullToRefreshLayout) findView(view, com.nordenex.libimsdk.R.id.ptr_layout);
    }

    private void initData() {
        switchStatus(10001);
        clubId = getArguments().getString("CLUB_ID");
        calendar = Calendar.getInstance();
        // updateTitleDate writes into titleBar, so attachView must have run first.
        updateTitleDate(calendar.getTime());
        Logger2.logJdaError("俱乐部id:" + clubId);
        requestIncomeList();
    }

    /**
     * 获取排行榜数据
     */
    private void requestIncomeList() {
        try {
            if (NetworkUtils2.isNetworkAvailable(getContext())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("club_id", clubId);
                jsonObject.put("page", page);
                if (calendar != null) {
                    jsonObject.put("year", calendar.get(Calendar.YEAR));
                    // Calendar months start at 0, so the value is raised by 1: December is sent as
                    // 11 + 1 = 12.
                    jsonObject.put("month", calendar.get(Calendar.MONTH) + 1);
                }
                ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.hostIncomeList, jsonObject.toString(), new ApiCallback<MemberRankListResp>(MemberRankListResp.class) {
                    @Override
                    public boolean onSuccess(MemberRankListResp model) {
                        return handleIncomeList(model);
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        // Stepping back keeps the next load-more on the page that just failed;
                        // page 1 is not lowered.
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

    private boolean handleIncomeList(MemberRankListResp model) {
        boolean ok = false;
        // An empty list still updates status and load-more state; on the first page it clears the
        // old rows.
        if (model != null && getActivity() != null) {
            ok = true;
            List<MemberRankListResp.MemberRankItem> list = model.getList();
            // An empty page 1 clears the previous month's rows; an empty later page leaves the
            // rows alone.
            if (page == 1 && ObjectUtils.isEmpty(list)) {
                adapter.getDataList().clear();
                adapter.notifyDataSetChanged();
            }
            if (ObjectUtils.isNotEmpty(list)) {
                if (page == 1) {
                    adapter.getDataList().clear();
                    adapter.getDataList().addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.getDataList().addAll(list);
                    // Scrolling is stopped before the appended rows are announced to the list.
                    getRecyclerView().stopScroll();
                    adapter.notifyDataSetChanged();
                }
            }
            // Status follows the row count after merging: 10005 with no rows, 10006 otherwise.
            if (adapter.getDataList().size() == 0) {
                switchStatus(10005);
            } else {
                switchStatus(10006);
            }
            //查看是否可以加载更多
            if (1 == model.getHasMore()) {
                setRefreshState(PullToRefreshLayout.STATE_IDLE);
            } else {
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            }
        }
        return ok;
    }

    /**
     * Passes an empty list to handleIncomeList, which updates the status and load-more state.
     */
    public void loadEmptyData() {
        MemberRankListResp entity = new MemberRankListResp();
        ArrayList<MemberRankListResp.MemberRankItem> rankItems = new ArrayList<>();
        entity.setHasMore(0);
        entity.setList(rankItems);
        handleIncomeList(entity);
    }

    /**
     * 显示时间选择器
     */
    private void showTimePicker() {
        // The picker and its listener are built on first use only; picking a month resets page to
        // 1 and reloads.
        if (timePicker == null) {
            timePicker = new TimePopupWindow(getContext(), TimePopupWindow.Type.YEAR_MONTH);
            timePicker.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    updateTitleDate(date);
                    if (calendar == null) {
                        calendar = Calendar.getInstance();
                    }
                    calendar.setTime(date);
                    page = 1;
                    requestIncomeList();
                }
            });
            Calendar selectedDate = Calendar.getInstance();
            // Selectable years run from 1930 to the current year.
            timePicker.setRange(1930, selectedDate.get(Calendar.YEAR));
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            // Runs only when the picker is first built, setting the calendar to today's date;
            // later opens show the last picked month.
            calendar.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE));
        }
        timePicker.showAtLocation(this.refreshLayout, Gravity.CENTER, 0, 0, calendar);
    }


    /**
     * 更新标题日期
     */
    public void updateTitleDate(Date date) {
        // A null date leaves the toolbar text unchanged.
        if (date != null) {
            String time = DateUtils.formatDate(date, "yyyy年MM月");
            titleBar.setRightText(time);
        }
    }

}
