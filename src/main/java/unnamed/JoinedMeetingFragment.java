/*
 * Lists the meetings the user has joined, loaded page by page from ApiConfig.JOINED_MEETINGS into
 * a MeetingAdapter3. onResume, refresh and onRefresh reset the page counter and reload.
 * requestData appends each page's results and switches between empty and content states. A tap
 * opens the meeting's detail screen, and a long press asks for confirmation before posting a
 * cancellation and removing the row. meetingPage is replaced on each reset and handed to every
 * HttpClient, and its page state is reported back to the base class after each success.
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
public class JoinedMeetingFragment extends BasePullableListFragment implements OnCompleteListener {

    private PagedResponse<Meeting> meetingPage = new PagedResponse<>(Meeting.class);
    /**
     * Page number sent with the next request. It is set to 0 on reset and raised by requestData
     * before sending.
     */
    private int pageIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        this.refresh();
        return root;
    }

    @Override
    public View createEmptyView(LayoutInflater inflater) {
        View emptyView = inflater.inflate(R.layout.layout_connects_nodata, null);
        ((TextView) emptyView.findViewById(com.obrania.R.id.tv_nodata)).setText("您还没有参加任何活动");
        Button btnSee = (Button) emptyView.findViewById(R.id.btn_nodata);
        btnSee.setTextSize(16);
        btnSee.setText("查看活动");
        btnSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JoinedMeetingFragment.this.getContext(), InterestActivity.class);
                JoinedMeetingFragment.this.startActivity(intent);

            }
        });
        return emptyView;
    }

    /**
     * Starts over from page 0, turns load-more back on, and lets the base class load the list
     * again.
     */
    public void refresh() {
        pageIndex = 0;
        setLoadMoreEnabled(true);
        initList();
    }

    @Override
    public void onResume() {
        super.onResume();
        setCompStatus(CompStatus.CONTENT);
        // Every time the fragment resumes, the page state, page counter and shown rows are all
        // discarded, so the list is reloaded from the first page.
        meetingPage = new PagedResponse<>(Meeting.class);
        pageIndex = 0;
        getAdapter().getData().clear();
        getAdapter().notifyDataSetChanged();
        loadData();
    }

    @Override
    public BaseListAdapter createAdapter() {
        MeetingAdapter3 meetingAdapter = new MeetingAdapter3(getContext(), null, 2);
        return meetingAdapter;
    }

    @Override
    public void requestData() {
        RequestParams params = ApiConfig.createParams(getContext());
        // The counter is raised only while meetingPage reports a next page. Otherwise the same
        // page number is requested again.
        if (meetingPage.hasNextPage()) {
            pageIndex++;
        }
        params.put("page", "" + pageIndex);
        HttpClient httpClient = new HttpClient(getContext(), meetingPage);
        httpClient.get(ApiConfig.JOINED_MEETINGS, params, new ResponseCallback2<List<Meeting>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<Meeting> response) {
                // Page 1 replaces whatever is shown instead of adding to it, so a reload does not
                // duplicate rows.
                if (pageIndex == 1) {
                    getAdapter().getData().clear();
                    getAdapter().notifyDataSetChanged();
                }
                if (response != null && response.size() > 0) {
                    // New rows are inserted after the current last row, and only that range is
                    // announced to the adapter.
                    int start = getAdapter().getData().size();
                    getAdapter().getData().addAll(response);
                    getAdapter().notifyItemRangeInserted(start, response.size());
                    finishRefresh();
                }
                // The empty state is chosen from the total rows held, not from this page. An empty
                // later page therefore keeps the existing content visible.
                if (getAdapter().getData().size() == 0) {
                    setCompStatus(CompStatus.EMPTY);
                } else {
                    setCompStatus(CompStatus.CONTENT);
                }
                // Passes meetingPage, the object that was handed to HttpClient, to the base class
                // so it can update its paging state.
                JoinedMeetingFragment.this.updatePageState(meetingPage);
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // With no network the request is skipped, a toast is shown, and finishRefresh stops the
        // pull indicator.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            pageIndex = 0;
            meetingPage = new PagedResponse<>(Meeting.class);
            loadData();
        } else {
            ToastUtils.showMessageRes(R.string.prompt_invalid_network);
            finishRefresh();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // A negative position gets no dialog, but the long press is still consumed by the return
        // value below.
        if (position >= 0) {
            final Meeting item = (Meeting) getAdapter().getData().get(position);
            AlertDialogFragment alertDialog = new AlertDialogFragment("确定取消邀约吗?");
            alertDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    // The cancellation is posted only when the meeting has a non-empty sm_id.
                    if (item != null && !TextUtils.isEmpty(item.getSm_id())) {
                        cancelInvitation(item);
                    }
                }
            });
            alertDialog.show(getChildFragmentManager());
            // The negative button is turned on after show is called, so the dialog offers both
            // confirm and dismiss.
            alertDialog.setNegativeVisible(true);
        }
        return true;
    }

    private void cancelInvitation(final Meeting item) {
        RequestParams params = ApiConfig.createParams(getContext());
        // sm_id goes in the post body, while the common parameters are also encoded into the URL
        // by buildUrl.
        params.put("sm_id", item.getSm_id());
        PagedResponse<Object> page = new PagedResponse<>(Object.class);
        HttpClient httpClient = new HttpClient(getContext(), page);
        String url = HttpClient.buildUrl(ApiConfig.CANCEL_INVITATION, ApiConfig.createParams(getContext()));
        httpClient.post(url, params, new ResponseCallback2<Object>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {
                ToastUtils.showMessageRes(R.string.cancel_success);
                // The row is removed once the server has cancelled it. The row captured at
                // long-press time is looked up again, so its current position is used.
                int index = getAdapter().getData().indexOf(item);
                if (index >= 0) {
                    getAdapter().getData().remove(index);
                    getAdapter().notifyItemRemoved(index);
                    // Rebinds every row from the removed index onwards, so rows that moved up get
                    // their new positions.
                    getAdapter().notifyItemRangeChanged(index, getAdapter().getData().size());
                }
            }

            @Override
            public void onError(Throwable error, int code, String msg) {
                // On failure only the server's message is shown, and the row stays in the list.
                ToastUtils.showMessage(msg);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Meeting item = (Meeting) getAdapter().getData().get(position);
        // Rows without an sm_id do nothing on tap. Otherwise the id is passed to
        // MeetDetailActivity as "extra_id".
        if (item != null && !TextUtils.isEmpty(item.getSm_id())) {
            Intent intent = new Intent(getContext(), MeetDetailActivity.class);
            intent.putExtra("extra_id", item.getSm_id());
            startActivity(intent);
        }
    }

    @Override
    public void onComplete() {
        // Scrolls back to the top only when the adapter holds at least one row.
        if (getAdapter().getDataCount() > 0)
            getRecyclerView().smoothScrollToPosition(0);
    }

}
