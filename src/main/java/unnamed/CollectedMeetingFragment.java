/*
 * Shows collected meetings from COLLECTED_MEETING_LIST in a paged, pull-to-refresh list drawn by
 * MeetingAdapter3 in mode 3. refresh, onResume and onPullRefresh each reset page, and the last two
 * also replace listLoader. requestData then moves page forward when the loader reports another
 * page, and appends the result, clearing the rows first on page 1. A tap opens MeetDetailActivity
 * by sm_id. A long press asks for confirmation, calls cancelCollect and removes the row. Every
 * request path shares page and listLoader, so the two must be reset together.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.discovery.InterestActivity;
import com.nordenex.hepaiandroid.meet.MeetDetailActivity;

import java.util.List;

@SuppressLint("ValidFragment")
public class CollectedMeetingFragment extends BasePullableListFragment implements OnCompleteListener {
    /**
     * Holds paging state between requests. Pull-to-refresh and onResume replace it with a fresh
     * instance.
     */
    private PagedResponse<Meeting> listLoader = new PagedResponse<>(Meeting.class);
    /**
     * Page number of the last request. It is 0 after a reset, and requestData moves it to 1 when
     * the loader reports a next page. onSuccess treats 1 as the start of a fresh list.
     */
    private int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        refresh();
        return rootView;
    }

    @Override
    public View createEmptyView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_connects_nodata, null);
        TextView textView = (TextView) view.findViewById(com.obrania.R.id.tv_nodata);
        textView.setText("您还没有收藏任何活动");
        Button goButton = (Button) view.findViewById(R.id.btn_nodata);
        goButton.setTextSize(16);
        goButton.setText("查看活动");
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), InterestActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    public void refresh() {
        page = 0;
        // Only page is reset here. Unlike in onResume and onPullRefresh, listLoader keeps its
        // current state.
        setRefreshEnabled(true);
        startLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume discards the shown rows and the paging state and reloads, so the list is
        // rebuilt from the first page each time the screen returns.
        setCompStatus(CompStatus.EMPTY_REFRESHING);
        page = 0;
        listLoader = new PagedResponse<>(Meeting.class);
        // Clearing with notifyDataSetChanged before loadData keeps stale rows off screen while the
        // first page is in flight.
        getAdapter().getData().clear();
        getAdapter().notifyDataSetChanged();
        loadData();
    }

    @Override
    public BaseListAdapter createAdapter() {
        return new MeetingAdapter3(getContext(), null, 3);
    }

    @Override
    public void requestData() {
        RequestParams requestParams = ApiConfig.createParams(getContext());
        // Example: after a reset page is 0. If the fresh loader reports a next page, page becomes
        // 1 and "1" is sent. If it reports none, the same number is sent again.
        if (listLoader.hasNextPage()) {
            ++page;
        }
        requestParams.put("page", page + "");
        // The listLoader instance passed here is read again by updateLoadMoreState after success,
        // which is how paging info reaches the load-more state.
        new HttpClient(getContext(), listLoader).get(ApiConfig.COLLECTED_MEETING_LIST, requestParams, new ResponseCallback2<List<Meeting>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<Meeting> meetings) {
                // Page 1 means a new list, so old rows are dropped before appending. Later pages
                // append after the existing rows.
                if (page == 1) {
                    getAdapter().getData().clear();
                    getAdapter().notifyDataSetChanged();
                }
                if (meetings != null && meetings.size() > 0) {
                    // Inserting at the old size animates only the new rows. For example, 20
                    // existing rows plus 10 new ones give notifyItemRangeInserted(20, 10).
                    int start = getAdapter().getData().size();
                    getAdapter().getData().addAll(meetings);
                    getAdapter().notifyItemRangeInserted(start, meetings.size());
                }
                // Refreshing is stopped whether or not the page brought data.
                stopRefreshing();
                setCompStatus(CompStatus.CONTENT);
                updateLoadMoreState(listLoader);
            }
        });
    }

    @Override
    public void onPullRefresh() {
        super.onPullRefresh();
        // Offline, the pull is stopped at once with a toast, and paging state is left untouched.
        if (NetworkUtils.isConnected(getActivity())) {
            page = 0;
            listLoader = new PagedResponse<>(Meeting.class);
            loadData();
        } else {
            ToastUtils2.showMessageRes(R.string.prompt_invalid_network);
            stopRefreshing();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (position >= 0) {
            final Meeting meeting = (Meeting) getAdapter().getData().get(position);
            AlertDialogFragment alertDialogFragment = new AlertDialogFragment("确定取消收藏吗?");
            alertDialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    // The row captured at long-press time is looked up again, so its current
                    // position is used.
                    int index = getAdapter().getData().indexOf(meeting);
                    if (meeting != null && !TextUtils.isEmpty(meeting.getSm_id())) {
                        cancelCollect(meeting.getSm_id());
                    }
                    // The row is removed locally as soon as the user confirms, without waiting for
                    // the reply to cancelCollect. If it is no longer in the list (index -1), for
                    // example after a reload, the removal is skipped.
                    if (index >= 0) {
                        getAdapter().getData().remove(index);
                        getAdapter().notifyItemRemoved(index);
                        // Rows from index onward are rebound so their positions are current after
                        // the removal.
                        getAdapter().notifyItemRangeChanged(index, getAdapter().getData().size());
                    }
                }
            });
            alertDialogFragment.showDialog(getChildFragmentManager());
            alertDialogFragment.setOutsideCancelable(true);
        }
        return true;
    }

    /**
     * The result of this request only produces a toast and never changes the list.
     */
    private void cancelCollect(String id) {
        RequestParams params = ApiConfig.createParams(getContext());
        params.put("sm_id", id);
        PagedResponse<Object> pagedResponse = new PagedResponse<>(Object.class);
        // The common parameters go into the URL through buildUrl and again into the POST body.
        // sm_id goes only into the body.
        new HttpClient(getContext(), pagedResponse).post(HttpClient.buildUrl(ApiConfig.CANCEL_COLLECT_MEETING, ApiConfig.createParams(getContext())),
                params, new ResponseCallback2<Object>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        ToastUtils2.showMessageRes(R.string.cancel_success);
                    }

                    @Override
                    public void onError(Throwable t, int errorNo, String errorMsg) {
                        ToastUtils2.showMessage(errorMsg);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // A null row, or one without sm_id, is ignored because the detail screen is opened by that
        // id under extra_id.
        Meeting meeting = (Meeting) getAdapter().getData().get(position);
        if (meeting != null && !TextUtils.isEmpty(meeting.getSm_id())) {
            Intent intent = new Intent(getContext(), MeetDetailActivity.class);
            intent.putExtra("extra_id", meeting.getSm_id());
            startActivity(intent);
        }
    }

    @Override
    public void onComplete() {
        // Scrolls to the top only when rows exist, since an empty list has no position 0.
        if (getAdapter().getDataCount() > 0) {
            getRecyclerView().smoothScrollToPosition(0);
        }
    }
}
