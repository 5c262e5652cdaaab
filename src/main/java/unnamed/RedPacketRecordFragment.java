/*
 * Lists red packet records for one year, page by page, under a header that sums up the totals.
 * Type 1 and type 2 select received or sent records and change the title and header. The year
 * starts at "2017" and can be changed through a picker in the title bar. Pull-to-refresh resets to
 * page 1 and load-more advances the page; both go through requestRecords. handleRecords then
 * replaces or appends the results in the adapter and sets the refresh state from hasMore.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroid.common.view.wheelview.WheelView;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.obrania.R;

import org.json.JSONObject;

/**
 * 红包记录
 */
public class RedPacketRecordFragment extends BaseListFragment2 {

    public static final String EXTRA_TYPE_KEY = "EXTRA_TYPE";

    /**
     * Sent as-is as the year in each request and shown in the title bar with a 年 suffix.
     */
    private String year;

    /**
     * Counts from 1; page 1 means a fresh list, and any higher page means append.
     */
    private int page; // 分页

    /**
     * Handed to the adapter as its mode and sent as the record type in every request.
     */
    private int type; // 记录类型

    private RedPacketRecordAdapter adapter;

    @Override
    protected BaseAdapter2 createAdapter() {
        // Kept in a field because handleRecords and createRecordHeader work on the adapter
        // directly.
        adapter = new RedPacketRecordAdapter(getContext());
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                requestRecords();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is incremented before the request and is rolled back on failure.
                page ++;
                requestRecords();
            }
        };
    }

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createErrorView(inflater, container, savedInstanceState);
        View retryButton = view.findViewById(R.id.btn_invalid_network);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return view;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.nordenex.hepaiandroid.R.layout.fragment_interest_boutique_choice_item, null);
        return view;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        year = "2017";
        // Defaults to 1 only when there are no arguments at all; a bundle without the key yields 0
        // from getInt.
        type = 1;
        if (getArguments() != null) {
            type = getArguments().getInt(EXTRA_TYPE_KEY);
        }
        adapter.setMode(type);
        attachView(view);
        loadFirstPage();
    }

    private void attachView(View rootView) {
        TitleBarHelper helper = super.getToolbarListener();
        // Any type other than 1 gets the sent-packets title.
        helper.setTitleText(type == 1 ? "红包记录" : "发出的红包");
        helper.setLeftIcon(0);
        helper.setRightTextVisibility(View.VISIBLE);
        helper.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYearPicker();
            }
        });
        setYear(year);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    private void setYear(String year) {
        super.getToolbarListener().setRightText(year + "年");
    }

    /**
     * Resets to page 1 and switches to status 10001 before requesting; used for the first load and
     * after every year change.
     */
    private void loadFirstPage() {
        page = 1;
        switchStatus(10001);
        requestRecords();
    }

    public void requestRecords() {
        // Without a network no request is made: a toast is shown and the status becomes 10004,
        // whereas a failed request switches to 10005.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Example body: {"type": 1, "year": "2017", "page": 1}; the year is sent as a
                // string, the other two as numbers.
                jsonObject.put("type", type);
                jsonObject.put("year", year);
                jsonObject.put("page", page);
            } catch (Exception e) {
            }

            HttpClient2.getJsonString(ApiEndpoints.Urls.RED_PACKET_RECORDS, jsonObject.toString(), new JsonCallback<RedPacketRecordResult>(RedPacketRecordResult.class) {
                @Override
                public boolean onSuccess(RedPacketRecordResult entity) {
                    return handleRecords(entity);
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    // Page 1 is never decremented, so a failed refresh stays on page 1.
                    if (page > 1) {
                        page--;
                    }
                    switchStatus(10005);
                    return false;
                }
            });

        } else {
            ToastUtils3.showToast("网络不给力，请检查网络！");
            switchStatus(10004);
        }
    }

    private boolean handleRecords(RedPacketRecordResult entity) {
        if (getActivity() == null || entity == null) {
            return false;
        }
        // Page 1 always replaces the header, and replaces the rows only when the list is non-null;
        // a null list keeps the old rows. Later pages only append, and a null list on them adds
        // nothing.
        if (page == 1) {
            adapter.setHeaderView(createRecordHeader(entity));
            if (entity.getList() != null) {
                adapter.getDataList().clear();
                adapter.getDataList().addAll(entity.getList());
                adapter.notifyDataSetChanged();
            }
        } else if (entity.getList() != null) {
            adapter.getDataList().addAll(entity.getList());
            adapter.notifyDataSetChanged();
        }
        switchStatus(10006);

        // Only hasMore == 1 keeps load-more available; any other value, including 0, marks loading
        // as done.
        if (entity.getHasMore() == 1) {
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        } else {
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        }

        return true;
    }

    /**
     * 创建头部
     */
    public View createRecordHeader(RedPacketRecordResult entity) {
        View view = LayoutInflater.from(getContext()).inflate(com.nordenex.hepaiandroid.R.layout.layout_red_packet_my_receive_head, null);
        TextView userNameText = (TextView) view.findViewById(com.nordenex.hepaiandroid.R.id.txv_user_name);
        TextView amountText = (TextView) view.findViewById(com.nordenex.hepaiandroid.R.id.txv_amount);
        TextView sendNumText = (TextView) view.findViewById(com.nordenex.hepaiandroid.R.id.txv_send_num); // 发出去的红包数量
        RoundImageViewByXfermode userIcon = (RoundImageViewByXfermode) view.findViewById(com.nordenex.hepaiandroid.R.id.riv_user_icon);
        amountText.setText(entity.getTotalAmount());
        ImageLoader4.with(getContext()).load(entity.getPortrait() + "!s1")
                .into(userIcon);
        if (type == 1) {
            sendNumText.setVisibility(View.GONE);
            userNameText.setText(String.format("%s共收到", entity.getUserNickname()));
        } else if (type == 2) {
            sendNumText.setVisibility(View.VISIBLE);
            sendNumText.setText(String.format("共发出%s个红包", entity.getTotalNum()));
            userNameText.setText(String.format("%s共发出", entity.getUserNickname()));
        }
        return view;
    }

    /**
     * Counts back from 2017: i = 2, 1, 0 fills years[2] = "2015", years[1] = "2016" and years[0] =
     * "2017", so index 0 is the newest year.
     */
    private String[] buildYearOptions() {
        String[] years = new String[3];
        for (int i = 2; i >= 0; i--) {
            years[i] = String.valueOf(2017 - i);
        }
        return years;
    }

    /**
     * 选择年份
     */
    private void showYearPicker(){
        final YearPickerDialog yearPicker = new YearPickerDialog(buildYearOptions(), "年");
        yearPicker.setOnSelectedListener(new OnYearSelectedListener() {
            @Override
            public void onWheelChanged(WheelView wheel, int chooseIndex) {
                // The wheel index is mapped into a freshly built array in the same order, so index
                // 1 selects "2016". Changing the year then reloads from page 1.
                year = buildYearOptions()[chooseIndex];
                setYear(year);
                loadFirstPage();
            }
        });
        // The picker opens on "2017" every time, whatever year is currently selected.
        yearPicker.setSelectedItem("2017");
        yearPicker.setGravity(Gravity.CENTER);
        yearPicker.show(getFragmentManager());
    }
}
