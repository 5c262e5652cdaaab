/*
 * Shows one of two server-side user lists, picked by the type extra, and lets the user accept or
 * reject each row's request. onCreate reads every extra before super.onCreate, so listType and
 * filter are already set when the adapter is built; initData, which uses that adapter straight
 * after, then configures it and starts the first load. A row tap posts an accept or reject call
 * keyed by the row's request id. On success the row is removed, the visible count drops and, if
 * the list is empty while the pager reports more, the list reloads. On the not-interested list a
 * running counter is checked against a daily maximum first. finishWithResult returns type, count
 * and counter to the caller under result code 55.
 */
package com.nordenex.hepaiandroid.discovery;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyListActivity;
import com.nordenex.hepaiandroid.common.view.CenterTitleBar;
import com.nordenex.hepaiandroid.personal.FiterInfo;
import com.nordenex.hepaiandroid.personal.dao.InterestUserInfo;
import com.nordenex.hepaiandroid.personal.dao.InteretTab;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiCallback;
import unnamed.ApiConfig;
import unnamed.ApiConfig2;
import unnamed.ApiRequestBuilder;
import unnamed.ApiResponse2;
import unnamed.AlertDialogFragment;
import unnamed.BaseListAdapter;
import unnamed.BaseResponse2;
import unnamed.HttpClient;
import unnamed.InterestUserAdapter;
import unnamed.PagedResponse;
import unnamed.ProgressDialog;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ToastUtils2;
import unnamed.TodayLimitDialog;

public class MyInterestAndNoInterestActivity extends MyListActivity {
    public static final int TYPE_INTERESTED = 1;
    public static final int TYPE_NOT_INTERESTED = 2;

    public static final String EXTRA_TYPE = "extral_type";
    public static final String EXTRA_NUMBER = "extral_number";
    public static final String EXTRA_OBJECT = "extral_object";
    public static final String EXTRA_DRAG_COUNT = "extral_drag_count";
    public static final String EXTRA_MAX_COUNT = "extral_max_count";
    public static final String EXTRA_ADD_LIMIT = "extral_add_limit";
    public static final String EXTRA_MAX_TITLE = "extral_max_title";
    public static final String EXTRA_VIP_BUTTON = "extral_vip_button";
    public static final String EXTRA_ZHIMA_BUTTON = "extral_zhima_button";

    /**
     * Holds TYPE_INTERESTED or TYPE_NOT_INTERESTED, or -1 when the extra is missing; -1 leaves the
     * title untouched and makes loadData use the not-interested URL.
     */
    private int listType;
    /**
     * Page number sent to the server; it advances only while the pager reports more, and page 1
     * replaces the rows instead of appending to them.
     */
    private int pageIndex;
    /**
     * Count shown in the title; it is decremented after each successful accept or reject and
     * handed back in the result.
     */
    private int number;
    private InterestUserAdapter adapter;
    private String pageTitle;
    private FiterInfo filter;
    /**
     * Counter of not-interested taps passed in by the caller and returned in the result, so the
     * caller can keep a running total across visits.
     */
    private int dragCount;
    /**
     * -1 for either maxCount or addLimit turns the daily limit check off.
     */
    private int maxCount;
    private int addLimit;
    private String maxTitle;
    private int zhimaButton;
    private int vipButton;
    /**
     * Shared with every loadData call so hasMore reflects the last page received; the accept and
     * reject handlers also read it to decide whether to reload an emptied list.
     */
    private ApiResponse2 userInfoPager = new PagedResponse(InterestUserInfo.class);

    @Override
    public void onCreate(Bundle savedInstance) {
        // Extras are read before super.onCreate because the adapter built during base setup
        // captures listType and filter.
        listType = getIntent().getIntExtra(EXTRA_TYPE, -1);
        number = getIntent().getIntExtra(EXTRA_NUMBER, 0);
        dragCount = getIntent().getIntExtra(EXTRA_DRAG_COUNT, 0);
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, -1);
        addLimit = getIntent().getIntExtra(EXTRA_ADD_LIMIT, -1);
        maxTitle = getIntent().getStringExtra(EXTRA_MAX_TITLE);
        vipButton = getIntent().getIntExtra(EXTRA_VIP_BUTTON, 0);
        zhimaButton = getIntent().getIntExtra(EXTRA_ZHIMA_BUTTON, 0);

        filter = (FiterInfo) getIntent().getSerializableExtra(EXTRA_OBJECT);

        super.onCreate(savedInstance);

        initData();
        initTitleBar();
    }

    private void initData() {
        // The adapter already received filter in its constructor; it is set again here after the
        // extras are known.
        adapter.setFilterInfo(filter);

        pageIndex = 0;
        clearTitleBar();
        // Load-more is switched off, so further pages are fetched only through reloadData, for
        // example when removals empty the list.
        setLoadMoreEnabled(false);
        initRefresh();
        adapter.setInterestType(listType);
        reloadData();
    }

    private void initTitleBar() {
        updateTitle();
        CenterTitleBar titleBar = getTitleBar();

        titleBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Scrolls only when there are rows, so tapping the title on an empty list does
                // nothing.
                if (getAdapter().getDataCount() > 0) {
                    getListView().smoothScrollToPosition(0);
                }
            }
        });

        titleBar.setLeftImageOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The result is set before finish so the caller receives the updated count and
                // counter.
                finishWithResult();
                finish();
            }
        });
    }

    public void updateTitle() {
        // Unknown type (-1) keeps whatever title the screen already has; any value other than
        // TYPE_INTERESTED gets the second text.
        if (listType != -1) {
            if (listType == TYPE_INTERESTED) {
                setTitle("\u611f\u5174\u8da3(" + number + ")\u4eba");
            } else {
                setTitle("\u6ca1\u5174\u8da3(" + number + ")\u4eba");
            }
        }
    }

    @Override
    public BaseListAdapter createAdapter() {
        adapter = new InterestUserAdapter(this, null, listType, filter);
        adapter.setItemClickListener(new InterestUserAdapter.OnInterestClickListener() {
            @Override
            public void onItemClick(InterestUserInfo info, int position) {
                // The counter rises before the check, so the tap that crosses the limit is counted
                // too and returned in the result.
                if (listType == TYPE_NOT_INTERESTED) {
                    dragCount++;
                }
                // Example: maxCount 10, addLimit 3, counter 7 becomes 8, and 8 + 3 = 11 > 10, so
                // the limit dialog shows and no request is sent; with counter 6 it becomes 7, 7 +
                // 3 = 10 is not greater, and the reject goes ahead.
                if (listType == TYPE_NOT_INTERESTED && addLimit != -1 && maxCount != -1 && (dragCount + addLimit) > maxCount) {
                    TodayLimitDialog dialog = new TodayLimitDialog();
                    dialog.setLimit(maxCount);
                    dialog.setLimitTitle(maxTitle);
                    dialog.setVipEnabled(vipButton);
                    dialog.setZhimaEnabled(zhimaButton);
                    dialog.setListener(new TodayLimitDialog.TodayLimitListener() {

                        @Override
                        public void onDismissed() {
                            // Dismissing the limit dialog closes the screen and returns the
                            // current counter and count.
                            finishWithResult();
                            finish();
                        }
                    });
                    dialog.show(getSupportFragmentManager());
                } else {
                    // The progress dialog is shown before the request; the callbacks close it, at
                    // once on error or 500 ms after success.
                    final ProgressDialog dialog = new ProgressDialog();
                    dialog.show(getSupportFragmentManager());
                    if (listType == TYPE_INTERESTED) {
                        handleInterestedRequest(info.getRequest_id(), dialog, position);
                    } else if (listType == TYPE_NOT_INTERESTED) {
                        handleNotInterestedRequest(info.getRequest_id(), dialog, position);
                    }
                }
            }
        });
        return adapter;
    }

    private void handleInterestedRequest(String requestId, ProgressDialog dialog, int position) {
        // Tag type 1 sends the tag name as filter_tag_group, any other type sends it as
        // filter_tag; a missing tag sends an empty string, and filter_tag_from carries the type
        // number.
        RequestParams params = ApiConfig.baseParams(this);
        if (filter != null) {
            InteretTab tab = filter.getFilter_tag();
            if (filter.getFilter_tag_type() == 1) {
                params.put("filter_tag_group", filter.getFilter_tag() == null ? "" : filter.getFilter_tag().getTag_name());
            } else {
                params.put("filter_tag", tab == null ? "" : filter.getFilter_tag().getTag_name());
            }
            params.put("filter_tag_from", "" + filter.getFilter_tag_type());
            params.put("filter_tag_list", filter.getFilter_tag_list());
        }

        params.put("request_id", requestId);
        // The response body is parsed as a plain Object and not read; only success or failure
        // matters.
        PagedResponse res = new PagedResponse<>(Object.class);
        HttpClient client = new HttpClient(this, res);
        String url = HttpClient.buildUrl(ApiConfig.ACCEPT_INTEREST_URL, params);
        client.post(url, params, new ResponseCallback2<Object>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable tr, int code, String msg) {
                dialog.dismissAllowingStateLoss();
                ToastUtils2.showMessage(msg);
            }

            @Override
            public void onSuccess(Object list) {
                // Closing is delayed 500 ms through the list view's message queue, so the dialog
                // stays up briefly while the row disappears.
                getListView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismissAllowingStateLoss();
                    }
                }, 500);
                // Guards against the row having already left the list; for 5 rows, removing
                // position 2 leaves 4 and rebinds positions 2 and 3 so their indexes stay current.
                if (position < getDataList().size()) {
                    getDataList().remove(position);
                    getAdapter().notifyItemRemoved(position);
                    getAdapter().notifyItemRangeChanged(position, getDataList().size() - position);
                }
                // list emptied but more pages exist on the server: load them
                if (adapter.getItems().size() == 0) {
                    if (userInfoPager.hasMore()) {
                        reloadData();
                    }
                }
                // The count drops even when the row index was out of range, so the title follows
                // the server action, not the visible rows.
                number--;
                updateTitle();
            }
        });
    }

    /**
     * Same flow as the accept path, but posts to the reject URL.
     */
    private void handleNotInterestedRequest(String requestId, ProgressDialog dialog, int position) {
        RequestParams params = ApiConfig.baseParams(this);
        if (filter != null) {
            InteretTab tab = filter.getFilter_tag();
            if (filter.getFilter_tag_type() == 1) {
                params.put("filter_tag_group", filter.getFilter_tag() == null ? "" : filter.getFilter_tag().getTag_name());
            } else {
                params.put("filter_tag", tab == null ? "" : filter.getFilter_tag().getTag_name());
            }
            params.put("filter_tag_from", "" + filter.getFilter_tag_type());
            params.put("filter_tag_list", filter.getFilter_tag_list());
        }
        params.put("request_id", requestId);
        PagedResponse res = new PagedResponse<>(Object.class);
        HttpClient client = new HttpClient(this, res);
        String url = HttpClient.buildUrl(ApiConfig.REJECT_INTEREST_URL, params);
        client.post(url, params, new ResponseCallback2<Object>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable tr, int code, String msg) {
                dialog.dismissAllowingStateLoss();
                ToastUtils2.showMessage(msg);
            }

            @Override
            public void onSuccess(Object list) {
                getListView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismissAllowingStateLoss();
                    }
                }, 500);
                if (position < getDataList().size()) {
                    getDataList().remove(position);
                    getAdapter().notifyItemRemoved(position);
                    getAdapter().notifyItemRangeChanged(position, getDataList().size());
                }
                // list emptied but more pages exist on the server: load them
                if (adapter.getItems().size() == 0) {
                    if (userInfoPager.hasMore()) {
                        reloadData();
                    }
                }
                number--;
                updateTitle();
            }
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return super.onItemLongClick(parent, view, position, id);
    }

    private void removeFriend(final String userId, final int position) {
        // A JSONException only prints its trace, and the request is still sent with whatever the
        // body holds.
        JSONObject params = new JSONObject();
        try {
            params.put("request_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.REMOVE_FRIEND, params, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                // The row index is shifted by one when a header occupies the first adapter
                // position; for example, data position 3 is notified as adapter position 4.
                getDataList().remove(position);
                int index = position;
                // shift by one when a header row precedes the data
                if (getAdapter().hasHeaderView()) index += 1;
                getAdapter().notifyItemRemoved(index);
                getAdapter().notifyItemRangeChanged(index, getDataList().size() - position);
                // Both callbacks return false; what that tells ApiCallback is defined there.
                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }

    private void confirmRemoveFriend(final String userId, final int position) {
        // Asks for confirmation first; only the positive button calls removeFriend with the same
        // id and position.
        AlertDialogFragment remove = new AlertDialogFragment("\u662f\u5426\u79fb\u9664\u8be5\u597d\u53cb\u8bf7\u6c42\uff1f");
        remove.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                removeFriend(userId, position);
            }
        });
        remove.show(getSupportFragmentManager());
    }

    @Override
    public void loadData() {
        RequestParams params = ApiConfig.baseParams(this);
        // The page advances only when the pager reports more; otherwise the same page number is
        // requested again.
        if (userInfoPager.hasMore()) {
            pageIndex += 1;
        }
        params.put("page", "" + pageIndex);
        // Any type other than TYPE_INTERESTED uses the not-interested list URL.
        String url = listType == TYPE_INTERESTED ? ApiConfig.INTERESTED_LIST_URL : ApiConfig.NOT_INTERESTED_LIST_URL;
        if (filter != null) {
            // The list request sends only filter_tag and filter_tag_list, not the tag-group or
            // tag-type keys used by the accept and reject calls.
            params.put("filter_tag", filter.getFilter_tag() == null ? "" : filter.getFilter_tag().getTag_name());
            params.put("filter_tag_list", filter.getFilter_tag_list());
        }
        HttpClient client = new HttpClient(this, userInfoPager);
        client.get(url, params, new ResponseCallback2<List<InterestUserInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<InterestUserInfo> list) {
                // Page 1 clears the old rows first, so a reload replaces the list rather than
                // duplicating it.
                if (pageIndex == 1) getAdapter().getItems().clear();
                if (list != null && list.size() > 0) {
                    getAdapter().getItems().addAll(list);
                }
                // The whole list is refreshed so the view matches the cleared or extended rows.
                getAdapter().notifyDataSetChanged();
                // Status follows the rows present after the merge, so an empty later page keeps
                // CONTENT if earlier rows remain.
                if (getAdapter().getItems().size() > 0)
                    setStatus(CompStatus.CONTENT);
                else
                    setStatus(CompStatus.EMPTY);

                // Passes the shared pager so the base class can reflect whether more pages exist.
                updateLoadState(userInfoPager);
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sets the result before the base handling, which may then close the screen.
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TYPE, listType);
        intent.putExtra(EXTRA_NUMBER, number);
        intent.putExtra(EXTRA_DRAG_COUNT, dragCount);
        // Sets the result only; each caller calls finish itself when needed.
        setResult(55, intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithResult();
    }

    @Override
    public View createEmptyView(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.layout_connects_nodata, null);
        TextView empty = (TextView) root.findViewById(R.id.tv_nodata);
        // The empty-state text depends on the list type; the button closes the screen with the
        // current result.
        if (listType == TYPE_INTERESTED) {
            empty.setText("\u6682\u65f6\u6ca1\u6709\u4e0e\u60a8\u5174\u8da3\u76f8\u6295\u7684\u4eba\u5662\uff01");
        } else {
            empty.setText("\u6682\u65f6\u6ca1\u6709\u4e0e\u60a8\u5404\u6709\u6240\u7231\u7684\u4eba\u5662\uff01");
        }
        Button emptyBtn = (Button) root.findViewById(R.id.btn_nodata);
        emptyBtn.setTextSize(16);
        emptyBtn.setText("\u53bb\u53d1\u73b0\u597d\u53cb\u5427~");
        emptyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishWithResult();
                finish();
            }
        });
        return root;
    }
}
