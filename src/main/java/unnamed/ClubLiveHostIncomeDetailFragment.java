/*
 * Shows one member's live income in a club for a chosen month as a paged pull-to-refresh list,
 * with a header holding that member's avatar, name and month total. initView inflates the header,
 * then attachView sets up the toolbar and finds the header views, then initData reads CLUB_ID and
 * USER_ID and sets the calendar to now before the first request. Every path shares the calendar
 * and page fields: refresh resets page to 1, load-more raises it, and picking a month in the
 * toolbar's date picker resets it and reloads. handleIncomeDetail applies each reply to the
 * adapter, the status and the load-more state.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
 * 直播收益详情页
 */
public class ClubLiveHostIncomeDetailFragment extends BasePullListFragment {
    private ClubHostIncomeAdapter2 adapter;
    private View headerView;
    private ImageView headImage;
    private TextView nameText;
    private TextView amountText;
    /**
     * Month being shown; requests send its year and month, and the picker updates it.
     */
    private Calendar calendar;
    private TimePopupWindow timePicker;
    private PullToRefreshLayout refreshLayout;
    private String clubId;
    private String userId;
    /**
     * 1-based page of the next request; a failed load past page 1 steps it back so the same page
     * is asked again.
     */
    private int page = 1;
    private ToolbarView titleBar;


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Inflated before attachView, which looks up the avatar, name and amount views inside it.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.head_club_live_host_income_detail, null);
        attachView(view);
        initData();
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // Builds the adapter once; later calls return the same instance along with its rows.
        if (adapter == null) {
            adapter = new ClubHostIncomeAdapter2(getContext());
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
                requestIncomeDetail();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more raises the page first, e.g. from 2 to 3; if that request fails, the
                // error path lowers it back to 2.
                ++page;
                requestIncomeDetail();
            }
        };
    }

    private void attachView(View view) {
        // titleBar must be set here before initData, whose updateTitleDate writes the month into
        // it.
        titleBar = super.getToolbarListener();
        titleBar.setTitleText("主播收益详情");
        titleBar.setRightTextVisibility(View.VISIBLE);
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
        refreshLayout = (PullToRefreshLayout) findView(view, com.nordenex.libimsdk.R.id.ptr_layout);
        //头部
        headImage = (ImageView) headerView.findViewById(R.id.img_head_live_host_head);
        nameText = (TextView) headerView.findViewById(R.id.txv_head_live_host_name);
        amountText = (TextView) headerView.findViewById(R.id.txv_head_live_host_amount);
    }

    private void initData() {
        switchStatus(10001);
        clubId = getArguments().getString("CLUB_ID");
        userId = getArguments().getString("USER_ID");
        calendar = Calendar.getInstance();
        updateTitleDate(calendar.getTime());
        requestIncomeDetail();
    }

    /**
     * 获取主播收益详情数据
     */
    private void requestIncomeDetail() {
        try {
            if (NetworkUtils2.isNetworkAvailable(getContext())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("page", page);
                jsonObject.put("club_id", clubId);
                jsonObject.put("target_user_id", userId);
                if (calendar != null) {
                    jsonObject.put("year", calendar.get(Calendar.YEAR));
                    // Calendar.MONTH counts from 0, so March is sent as 2 + 1 = 3.
                    jsonObject.put("month", calendar.get(Calendar.MONTH) + 1);
                }
                ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.hostIncomeDetail, jsonObject.toString(), new ApiCallback<ClubRewardListResp>(ClubRewardListResp.class) {
                    @Override
                    public boolean onSuccess(ClubRewardListResp model) {
                        return handleIncomeDetail(model);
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

    private boolean handleIncomeDetail(ClubRewardListResp model) {
        boolean ok = false;
        // An empty list still updates the status and load-more state; on page 1 it also clears
        // the old rows.
        if (model != null && getActivity() != null) {
            ok = true;
            List<ClubRewardListResp.RewardItem> list = model.getList();
            if (page == 1 && ObjectUtils.isEmpty(list)) {
                adapter.getDataList().clear();
                adapter.notifyDataSetChanged();
            }
            if (ObjectUtils.isNotEmpty(list)) {
                if (page == 1) {
                    adapter.getDataList().clear();
                    adapter.getDataList().addAll(list);
                    adapter.notifyDataSetChanged();
                    // The header is added on the first non-empty page 1 and stays after that, even
                    // if a later page 1 comes back empty.
                    if (!adapter.hasHeader()) {
                        adapter.setHeaderView(headerView);
                    }
                    // The month again counts from 0, so a June calendar and a total of 50 show 6
                    // with 50.
                    amountText.setText("" + (calendar.get(Calendar.MONTH) + 1) + "月共收到：" + model.getTotalAmount() + "个钻石");
                    if (!CollectionUtils.isEmpty(model.getList())) {
                        // Avatar and name are taken from the first row of the page, not from a
                        // separate user field in the reply.
                        ClubRewardListResp.RewardItem rewardItem = model.getList().get(0);
                        ImageLoader3.with(getContext())
                                .load(ImageUrlBuilder.buildUrl(rewardItem.getUserPic()))
                                .asBitmap().placeholder(R.mipmap.ic_head)
                                .transform(new AvatarTransform(getContext()))
                                .centerCrop().into(headImage);
                        nameText.setText(rewardItem.getUserNickname());
                    }
                } else {
                    adapter.getDataList().addAll(list);
                    // Scrolling is stopped before the appended rows are announced to the list.
                    getRecyclerView().stopScroll();
                    adapter.notifyDataSetChanged();
                }
            }
            if (adapter.getDataList().size() == 0) {
                switchStatus(10005);
            } else {
                switchStatus(10006);
            }
            //查看是否可以加载更多
            if (1 == model.getHasMore()) {
                // hasMore of 1 leaves load-more open; any other value, 0 included, marks the list
                // as done.
                setRefreshState(PullToRefreshLayout.STATE_IDLE);
            } else {
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            }
        }
        return ok;
    }

    /**
     * The list is empty, so handleIncomeDetail updates the status and marks that no more can be
     * loaded; on page 1 it also clears the rows.
     */
    public void loadEmptyData() {
        ClubRewardListResp entity = new ClubRewardListResp();
        ArrayList<ClubRewardListResp.RewardItem> rankItems = new ArrayList<>();
        entity.setHasMore(0);
        entity.setList(rankItems);
        handleIncomeDetail(entity);
    }

    /**
     * 显示时间选择器
     */
    private void showTimePicker() {
        // The picker is built once; later opens reuse it and show it at the current calendar.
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
                    requestIncomeDetail();
                }
            });
            Calendar selectedDate = Calendar.getInstance();
            // Years from 1930 up to the current year can be picked.
            timePicker.setRange(1930, selectedDate.get(Calendar.YEAR));
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            // On first creation only, the calendar is reset to today's date with its time of day
            // kept; later opens start from the month picked last.
            calendar.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE));
        }
        timePicker.showAtLocation(this.refreshLayout, Gravity.CENTER, 0, 0, calendar);
    }


    /**
     * 更年月标题
     */
    public void updateTitleDate(Date date) {
        // Null dates are skipped; the toolbar's right text shows the date in the yyyy年MM月 pattern.
        if (date != null) {
            String time = DateUtils.formatDate(date, "yyyy年MM月");
            titleBar.setRightText(time);
        }
    }
}
