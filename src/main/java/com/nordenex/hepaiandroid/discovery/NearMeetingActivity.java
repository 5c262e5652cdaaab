/*
 * Lists nearby meetings page by page and lets the user narrow them through a filter screen. One
 * RequestParams object is kept across loads: loadData rewrites its page key each time, and
 * putFilterParams writes the filter keys into it, so they persist on later pages. An OK result
 * from the filter screen stores the returned filter and calls applyFilter, which resets paging,
 * clears the rows and reloads. The header's close icon calls applyFilter(false) to drop the
 * filter, and tapping a row opens that meeting's detail screen by id.
 */
package com.nordenex.hepaiandroid.discovery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.common.component.MyListActivity;
import com.nordenex.hepaiandroid.common.view.CenterTitleBar;
import com.nordenex.hepaiandroid.meet.MeetDetailActivity;
import com.nordenex.hepaiandroid.meet.MeetFilterActivity;
import com.nordenex.hepaiandroid.personal.FiterInfo;

import unnamed.ApiConfig;
import unnamed.BaseListAdapter;
import unnamed.HttpClient;
import unnamed.ListCallback;
import unnamed.MeetingAdapter2;
import unnamed.PagedResponse;
import unnamed.RequestParams;

public class NearMeetingActivity extends MyListActivity {
    private final String TAG = NearMeetingActivity.class.getSimpleName();

    private int page;
    private RelativeLayout filterContentRoot;
    private TextView filterContentText;
    private ImageView closeFilterButton;
    /**
     * Not read anywhere in this class.
     */
    private boolean filterShown = false;
    private FiterInfo filter;
    private RequestParams requestParams;

    /**
     * Replaced with a fresh instance on refresh and on each filter change, so hasMore from an old
     * result set cannot advance the page of a new one.
     */
    PagedResponse<Meeting> meetingPager = new PagedResponse<>(Meeting.class);

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        initViews();
        reloadData();
    }

    protected void initViews() {
        setTitle("\u9644\u8fd1\u7684\u6d3b\u52a8");

        page = 0;
        setRefreshEnabled(true);
        setLoadMoreEnabled(true);
        clearTitleBar();
        initRefresh();

        CenterTitleBar titleBar = getTitleBar();
        titleBar.setRightText("\u7b5b\u9009");
        titleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NearMeetingActivity.this, MeetFilterActivity.class);
                if (filter != null) {
                    // The current filter goes to the filter screen so it can open with the
                    // previous choices; the near-meeting flag is always sent.
                    intent.putExtra("extra_object", filter);
                }
                intent.putExtra("extra_near_meet", true);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public BaseListAdapter createAdapter() {
        return new MeetingAdapter2(this, null);
    }

    @Override
    public void loadData() {
        // Created lazily and then reused, so filter keys added by putFilterParams stay in place
        // for every later page.
        if (requestParams == null)
            requestParams = ApiConfig.baseParams(this);

        // The page advances only while the pager reports more, so a last page is requested again
        // rather than skipped.
        if (meetingPager.hasMore()) {
            page++;
        }
        requestParams.put("page", page + "");
        HttpClient client = new HttpClient(this, meetingPager);
        // ListCallback gets the same pager the client fills, so it can read paging state from that
        // response.
        client.get(ApiConfig.NEAR_MEETING_LIST_URL, requestParams, new ListCallback(this, meetingPager));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Any request code with RESULT_OK is treated as a filter result, and data is expected
            // to carry a FiterInfo; is_filter equal to 1 turns the filter on.
            filter = (FiterInfo) data.getSerializableExtra("extra_object");
            applyFilter(filter.getIs_filter() == 1);
        }
    }

    @Override
    public void refresh() {
        // Resets page and pager so pull-to-refresh starts over from the first page.
        page = 0;
        meetingPager = new PagedResponse<>(Meeting.class);
        reloadData();
    }

    private void applyFilter(boolean filter) {
        if (filter) {
            // The header views are bound in createHeaderView, so the header must exist before this
            // runs.
            filterContentRoot.setVisibility(View.VISIBLE);
            filterContentText.setText(buildFilterText());
        } else {
            filterContentRoot.setVisibility(View.GONE);
            // Turning the filter off replaces it with a fresh FiterInfo; putFilterParams then
            // writes that object's values over the old filter keys.
            this.filter = new FiterInfo();
        }
        page = 0;
        meetingPager = new PagedResponse<>(Meeting.class);
        // Rows are cleared and the view refreshed before the request, so stale results are not
        // shown while the new ones load.
        getAdapter().getItems().clear();
        getAdapter().notifyDataSetChanged();
        putFilterParams();
        reloadData();
    }

    public String buildFilterText() {
        StringBuffer sb = new StringBuffer();
        if (filter != null) {
            // Sex 1 or 2 maps to one of two labels, and any other value adds none; the comma
            // appears only after a sex label. Example: sex 2, mode 1 gives the second label, a
            // comma, then Mode[1]; sex 0 gives only Mode[mode].
            if (filter.getSex() == 1 || filter.getSex() == 2) {
                sb.append(filter.getSex() == 1 ? "\u7537" : "\u5973");
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            // mode is used directly as an index into the Mode string array, so it must be within
            // that array's bounds.
            sb.append(getResources().getStringArray(R.array.Mode)[filter.getMode()]);
        }
        return sb.toString();
    }

    @Override
    public View createHeaderView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_near_people_header, null);
        bindHeaderViews(view);
        emptyHook();
        return view;
    }

    private void bindHeaderViews(View root) {
        // These header views are the only references applyFilter uses to show or hide the filter
        // summary.
        filterContentRoot = (RelativeLayout) root.findViewById(R.id.rlFiterContentRoot);
        filterContentText = (TextView) root.findViewById(R.id.tvFiterContent);
        closeFilterButton = (ImageView) root.findViewById(R.id.ivCloseFiter);
        closeFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter(false);
            }
        });
    }

    private void emptyHook() {
    }

    private void putFilterParams() {
        if (requestParams == null)
            requestParams = ApiConfig.baseParams(this);
        if (filter != null) {
            // Every filter field is sent as a string; a null filter leaves any earlier keys in
            // place.
            requestParams.put("is_filter", "" + filter.getIs_filter());
            requestParams.put("sex", "" + filter.getSex());
            requestParams.put("sort_type", "" + filter.getSort_type());
            requestParams.put("pho_check", "" + filter.getPho_check());
            requestParams.put("zhima_check", "" + filter.getZhima_check());
            requestParams.put("video_check", "" + filter.getVideo_check());
            requestParams.put("mode", "" + filter.getMode());
            requestParams.put("filter_area_id", "" + filter.getFilter_area_id());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        super.onItemClick(parent, view, pos, id);
        // pos indexes the adapter items directly, with no header offset applied.
        Meeting item = (Meeting) getAdapter().getItems().get(pos);
        openMeetingDetail(item);
    }

    private void openMeetingDetail(Meeting item) {
        Intent intent = new Intent(this, MeetDetailActivity.class);
        intent.putExtra("extra_id", item.getSm_id());
        startActivity(intent);
    }
}
