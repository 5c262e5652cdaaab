/*
 * Shows a paged list of meetings from the meet-list endpoint, narrowed by a type and child type
 * and an optional filter, and falls back to rows cached in the local Meeting table when there is
 * no network or a request fails with code -1. requestData builds the query and appends each
 * response to the adapter, then hands the paging response to the base class through
 * onLoadComplete. The flags refreshing and usingCache tell the success callback whether to clear
 * the shown rows first. Cached rows are dropped and the table is emptied once fresh data arrives.
 * Shown rows are written back to the table on pause and before a type switch.
 */
package com.nordenex.hepaiandroid.meet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.application.beans.MeetingDao;
import com.nordenex.hepaiandroid.personal.FiterInfo;

import java.util.List;

import unnamed.ApiConfig;
import unnamed.BaseListAdapter;
import unnamed.BasePullableListFragment;
import unnamed.HttpClient;
import unnamed.MeetingAdapter2;
import unnamed.MeetingLauncher;
import unnamed.NetworkUtils;
import unnamed.ObjectUtils;
import unnamed.PagedResponse;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ToastUtils2;
import de.greenrobot.dao.query.QueryBuilder;

@SuppressLint("ValidFragment")
public class MeetListFragment extends BasePullableListFragment {
    /**
     * Request code that openFilter uses to start the filter screen; onActivityResult checks for it
     * before reading the returned filter.
     */
    public static final int REQUEST_FILTER = 1;
    private final String TAG = MeetListFragment.class.getSimpleName();
    public static final int MAX_LIST_TYPE = 7;
    /**
     * Page counter, reset to 0 by changeType and onRefresh; requestData increases it only while
     * meetingLoader.hasMore() is true.
     */
    private int page = 0;
    private int type = 0;
    private int childType;
    private FiterInfo filterInfo;
    /**
     * Paging state for the current list; changeType and onRefresh replace it with a fresh
     * instance, so hasMore never carries over from an earlier type or refresh.
     */
    private PagedResponse<Meeting> meetingLoader = new PagedResponse<Meeting>(Meeting.class);
    /**
     * Set by onRefresh so that the next successful response clears the rows shown before it
     * appends; the callback resets it.
     */
    private boolean refreshing = false;
    /**
     * Set by loadFromCache when the rows on screen came from the database; the next non-empty
     * response replaces them and deletes every cached meeting.
     */
    private boolean usingCache = false;//是否使用缓存

    @Override
    public void onResume() {
        super.onResume();
        // Every resume goes back through the base class's reset and shows the loading state again.
        resetState();
        setLoading(true);
    }

    @Override
    public BaseListAdapter createAdapter() {
        return new MeetingAdapter2(getActivity(), null);
    }

    @Override
    public void requestData() {
        RequestParams params = ApiConfig.createParams(getContext());
        // When hasMore is false the page number is not advanced, so the same page is requested
        // again.
        if (meetingLoader.hasMore())
            page++;
        params.put("page", String.valueOf(page));
        params.put("type", type+"");
        params.put("child_type", childType+"");

        // Filter fields are sent only after a filter has been stored by setFilter or
        // onActivityResult; otherwise the request carries only page, type and child type on top of
        // the base params.
        if (filterInfo != null) {
            params.put("is_filter", filterInfo.getIs_filter()+"");
            params.put("sex", filterInfo.getSex()+"");
            params.put("sort_type", filterInfo.getSort_type()+"");
            params.put("pho_check", filterInfo.getPho_check()+"");
            params.put("zhima_check", filterInfo.getZhima_check()+"");
            params.put("video_check", filterInfo.getVideo_check()+"");
            params.put("mode", filterInfo.getMode()+"");
            // TextUtils.isEmpty is true for null as well as "", so a missing area id is sent as an
            // empty string.
            params.put("filter_area_id", (TextUtils.isEmpty(filterInfo.getFilter_area_id())?"":filterInfo.getFilter_area_id()));
        }

        HttpClient client = new HttpClient(getContext(), meetingLoader);
        client.get(ApiConfig.MEET_LIST_URL, params, new ResponseCallback2<List<Meeting>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<Meeting> data) {
                // The refresh clear runs before the data check, so a refresh that returns no rows
                // leaves the list empty.
                if (refreshing) {
                    refreshing = false;
                    getAdapter().getData().clear();
                    getAdapter().notifyDataSetChanged();
                }
                if (data != null && data.size() > 0) {
                    // This runs only inside the non-empty branch, so an empty response keeps the
                    // cached rows and the cache table.
                    if (usingCache) {
                        usingCache = false;
                        getDataList().clear();
                        getAdapter().notifyDataSetChanged();
                        //清空缓存数据
                        MyApplication.getDaoSession(getActivity()).getMeetingDao().deleteAll();
                    }

                    // For example, with 10 rows shown and 5 received, start is 10 and rows 10 to
                    // 14 are reported as inserted.
                    int start = getAdapter().getData().size();
                    getAdapter().getData().addAll(data);
                    // The range passed starts at the list size before the add and spans the added
                    // rows.
                    getAdapter().notifyItemRangeInserted(start, data.size());
                    finishLoad();
                }
                // The status is set to content even when the response was empty.
                setStatus(CompStatus.CONTENT);
                onLoadComplete(meetingLoader);
            }

            @Override
            public void onError(Throwable error, int code, String msg) {
                super.onError(error, code, msg);
                // Only code -1 leads to the cache fallback; other errors get just the base
                // handling.
                if (code == -1)
                    loadFromCache();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveState) {
        return super.onCreateView(inflater, container, saveState);
    }

    public void openFilter() {
        // The current filter goes under "extra_object" so the filter screen can start from it;
        // onActivityResult reads the same key back.
        Intent intent = new Intent(getContext(), MeetFilterActivity.class);
        if (filterInfo != null) {
            intent.putExtra("extra_object", filterInfo);
        }
        // The screen is started through the host activity rather than through this fragment.
        getActivity().startActivityForResult(intent, REQUEST_FILTER);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        super.onItemClick(parent, view, position, rowId);
        // Positions at or past the end of the data list are ignored.
        if (position < getDataList().size()) {
            Meeting meeting = (Meeting) getDataList().get(position);
            Intent intent = new Intent(getParentFragment().getContext(), MeetDetailActivity.class);
            intent.putExtra("extra_id", meeting.getSm_id());
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowId) {
        ListView listView = new ListView(getContext());
        return super.onItemLongClick(parent, view, position, rowId);
    }

    /**
     * Saves the rows currently shown before clearing them, so they can be served from the cache
     * later. It then restarts paging, empties the list, scrolls to the top and loads the new type.
     */
    public void changeType(int type, int childType) {
        this.type = type;
        this.childType = childType;

        saveToCache();

        page = 0;
        meetingLoader = new PagedResponse<Meeting>(Meeting.class);
        getDataList().clear();
        getAdapter().notifyDataSetChanged();
        getRecyclerView().scrollToPosition(0);

        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned filter is only stored; the list is not reloaded, and the filter is sent with
        // the next request.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_FILTER) {
                if (data != null) {
                    this.filterInfo = (FiterInfo) data.getSerializableExtra("extra_object");
                }
            }
        }
    }

    /**
     * Stores the filter for later requests without reloading.
     */
    public void setFilter(FiterInfo filter) {
        this.filterInfo = filter;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // When offline, the page and loader are kept, and the refresh indicator is stopped after
        // the toast.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            page = 0;
            meetingLoader = new PagedResponse<Meeting>(Meeting.class);
            refreshing = true;
            loadData();
        } else {
            ToastUtils2.showMessageRes(R.string.prompt_invalid_network);
            finishLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        saveToCache();
    }

    /**
     * Writes all shown rows in one transaction; rows with an existing key are replaced. An empty
     * list writes nothing.
     */
    private void saveToCache() {
        //保存更新到的数据
        if (getAdapter().getData().size() > 0) {
            MyApplication.getDaoSession(getActivity()).getMeetingDao().insertOrReplaceInTx(getAdapter().getData());
        }
    }

    private void loadFromCache() {
        // Cache rows are shown only when the list is empty and the activity is still alive.
        if (getAdapter().getData().size() == 0 && ObjectUtils.isActivityAlive(getActivity())) {
            List<Meeting> meetingList;
            // Type 0 loads every cached meeting; other types filter on Meet_type only, ignoring
            // the child type and the filter.
            if (type == 0) {
                meetingList = MyApplication.getDaoSession(getActivity()).getMeetingDao().loadAll();
            } else {
                QueryBuilder<Meeting> queryBuilder = MyApplication.getDaoSession(getActivity()).getMeetingDao().queryBuilder();
                queryBuilder.where(MeetingDao.Properties.Meet_type.eq(type));
                meetingList =  queryBuilder.list();
            }

            // An empty or missing cache result switches to the empty view instead.
            if (meetingList != null && meetingList.size() > 0) {
                getAdapter().getData().addAll(meetingList);
                getAdapter().notifyDataSetChanged();
                usingCache = true;
                setStatus(CompStatus.CONTENT);
            } else {
                setStatus(CompStatus.EMPTY);
            }
        }
    }

    @Override
    public View createEmptyView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_connects_nodata, null);
        ((TextView)view.findViewById(R.id.tv_nodata)).setText("还没有该主题的活动");
        final Button button = (Button) view.findViewById(R.id.btn_nodata);
        button.setTextSize(16);
        button.setText("马上去发布");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled for 1500 ms after a tap so repeated taps cannot start
                // several create screens.
                button.setClickable(false);
                MeetingLauncher.createMeeting(getActivity(), null, 1);
                button.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        button.setClickable(true);
                    }
                }, 1500);
            }
        });
        return view;
    }

    @Override
    public void loadData() {
        // When offline, cached rows are shown and a toast is raised instead of a request; when
        // online, loading is left to the base class.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            loadFromCache();
            ToastUtils2.showMessageRes(R.string.prompt_invalid_network);
        } else {
            super.loadData();
        }
    }
}
