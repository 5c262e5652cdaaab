/*
 * Shows published meetings from PUBLISHED_MEETING_LIST in a paged, pull-to-refresh list drawn by
 * MeetingAdapter3 in mode 1. onResume and onPullRefresh reset page and listLoader, and refresh
 * resets page only. requestData moves page forward when the loader reports another page, and page
 * 1 replaces the rows. A long press asks for confirmation, with a message chosen by stop status,
 * then calls deleteMeeting, which removes the row only after the server succeeds. A tap opens
 * MeetDetailActivity by sm_id.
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
import com.nordenex.hepaiandroid.meet.MeetDetailActivity;

import java.util.List;

@SuppressLint("ValidFragment")
public class PublishedMeetingFragment extends BasePullableListFragment implements OnCompleteListener {

    private PagedResponse<Meeting> listLoader = new PagedResponse<>(Meeting.class);
    /**
     * Page number of the last request. It is 0 after a reset and becomes 1 on the next request
     * when listLoader reports a next page.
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
        textView.setText("您还没有发布活动");
        Button goButton = (Button) view.findViewById(R.id.btn_nodata);
        goButton.setTextSize(16);
        goButton.setText("发布活动");
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MeetingLauncher.createMeeting(getActivity(), null, 1);
            }
        });
        return view;
    }

    public void refresh() {
        page = 0;
        setRefreshEnabled(true);
        startLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming shows CONTENT and discards rows and paging state before reloading, so the list
        // is rebuilt from the first page on each return.
        setCompStatus(CompStatus.CONTENT);
        listLoader = new PagedResponse<>(Meeting.class);
        page = 0;
        getAdapter().getData().clear();
        getAdapter().notifyDataSetChanged();
        loadData();
    }

    @Override
    public BaseListAdapter createAdapter() {
        return new MeetingAdapter3(getContext(), null, 1);
    }

    @Override
    public void requestData() {
        RequestParams requestParams = ApiConfig.createParams(getContext());
        // Example: page 0 with a fresh loader that reports a next page becomes 1, and "1" is sent.
        // With no next page, the last number is sent again.
        if (listLoader.hasNextPage()) {
            ++page;
        }
        requestParams.put("page", page + "");
        new HttpClient(getContext(), listLoader).get(ApiConfig.PUBLISHED_MEETING_LIST, requestParams, new ResponseCallback2<List<Meeting>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<Meeting> meetings) {
                // Page 1 is a fresh list, so earlier rows are dropped before appending.
                if (page == 1) {
                    getAdapter().getData().clear();
                    getAdapter().notifyDataSetChanged();
                }
                if (meetings != null && meetings.size() > 0) {
                    // New rows are inserted after the old count. For example, 10 existing rows
                    // plus 10 new ones give notifyItemRangeInserted(10, 10).
                    int start = getAdapter().getData().size();
                    getAdapter().getData().addAll(meetings);
                    getAdapter().notifyItemRangeInserted(start, meetings.size());

                    stopRefreshing();
                }
                // The status follows the row count after the merge: EMPTY when no rows remain,
                // CONTENT otherwise.
                setCompStatus(getAdapter().getData().size() == 0 ? CompStatus.EMPTY : CompStatus.CONTENT);
                updateLoadMoreState(listLoader);
            }
        });
    }

    @Override
    public void onPullRefresh() {
        super.onPullRefresh();
        // An offline pull is stopped at once with a toast, and paging state is not reset.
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
            // msg stays empty when the row is null, and in that case the confirm button does
            // nothing.
            String msg = "";
            final Meeting meeting = (Meeting) getAdapter().getData().get(position);
            if (meeting != null) {
                // Stop status 3 or 63, the states the adapter marks with pic_end, gets a plain
                // delete prompt. Any other status warns that deleting ends the current activity.
                if (meeting.getMeet_stop_status() == 3 || meeting.getMeet_stop_status() == 63) {
                    msg = "确定删除邀约吗？";
                } else {
                    msg = "删除后将结束当前活动！";
                }
            }
            AlertDialogFragment alertDialogFragment = new AlertDialogFragment(msg);
            alertDialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    if (meeting != null && !TextUtils.isEmpty(meeting.getSm_id())) {
                        //删除接口
                        deleteMeeting(meeting);
                    }
                }
            });
            alertDialogFragment.showDialog(getChildFragmentManager());
            alertDialogFragment.setOutsideCancelable(true);
        }
        return true;
    }

    private void deleteMeeting(final Meeting meeting) {
        RequestParams params = ApiConfig.createParams(getContext());
        // Besides the common params, which buildUrl also puts into the URL, only sm_id goes into
        // the body.
        params.put("sm_id", meeting.getSm_id());
        PagedResponse<Object> pagedResponse = new PagedResponse<>(Object.class);
        new HttpClient(getContext(), pagedResponse).post(HttpClient.buildUrl(ApiConfig.DELETE_MEETING, ApiConfig.createParams(getContext())),
                params, new ResponseCallback2<Object>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        ToastUtils2.showMessageRes(R.string.delete_success);
                        // The row is removed once the server has deleted the meeting; it is looked
                        // up again, so a list reloaded meanwhile loses no other row.
                        int index = getAdapter().getData().indexOf(meeting);
                        if (index >= 0) {
                            getAdapter().getData().remove(index);
                            getAdapter().notifyItemRemoved(index);
                            getAdapter().notifyItemRangeChanged(index, getAdapter().getData().size());
                        }
                    }

                    @Override
                    public void onError(Throwable t, int code, String msg) {
                        // On failure only the server message is shown, and the row stays in the
                        // list.
                        ToastUtils2.showMessage(msg);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Meeting meeting = (Meeting) getAdapter().getData().get(position);
        // Rows without sm_id cannot open the detail screen, which takes that id as extra_id.
        if (meeting != null && !TextUtils.isEmpty(meeting.getSm_id())) {
            Intent intent = new Intent(getContext(), MeetDetailActivity.class);
            intent.putExtra("extra_id", meeting.getSm_id());
            startActivity(intent);
        }
    }

    @Override
    public void onComplete() {
        // Scrolling to position 0 is attempted only when rows exist.
        if (getAdapter().getDataCount() > 0) {
            getRecyclerView().smoothScrollToPosition(0);
        }
    }
}
