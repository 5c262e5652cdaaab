/*
 * Shows a pull-to-refresh list of Meeting entries, loaded in pages from the meet-list endpoint and
 * cached in preferences as JSON for offline use. refreshData hands off to autoRefresh when the
 * network is up; when offline, it fills the list from the cache instead. loadMore posts page and
 * last_id, and its success handler treats page 1 as a fresh start: it clears the list, rewrites
 * the cache and resets the meet-tab unread count before appending. pageIndex and pager are shared
 * state, and refresh and onActivityResult both reset them before reloading, so paging starts over
 * from zero.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import cn.vivi.recyclercomp.CompStatus;
import cn.vivi.recyclercomp.LoadState;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.discovery.DragCardsActivity;
import com.nordenex.hepaiandroid.interest.CommonWebUriActivity;
import com.nordenex.hepaiandroid.meet.MeetDetailActivity;

import java.util.List;

@SuppressLint("ValidFragment")
public class CircleMeetFragment extends BasePullableListFragment implements OnCompleteListener {

    private final String TAG = CircleMeetFragment.class.getSimpleName();

    /**
     * Lives from onCreate to onDestroy, so update broadcasts trigger refresh for as long as the
     * fragment exists, not only while it is visible.
     */
    private MeetUpdateReceiver receiver;
    /**
     * 0 right after a reset; loadMore raises it before sending, and the value 1 marks a first page
     * that replaces the list.
     */
    private int pageIndex = 0;
    /**
     * Passed to HttpClient and to onLoadComplete; replaced with a new instance on every reset so
     * its paging state starts over.
     */
    private ApiResponse2<Meeting> pager = new PagedResponse<>(Meeting.class);

    public CircleMeetFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerMeetReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfNeeded();
        setRefreshing(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterMeetReceiver();
    }

    @Override
    public BaseListAdapter createAdapter() {
        // Starts with a null list; items are filled in later by loadMore or from the cache.
        return new MeetingAdapter(this, null);
    }

    @Override
    public void loadMore() {

        final RequestParams params = new RequestParams();
        // The index advances only while the pager reports more pages; otherwise the same page
        // number is sent again.
        if (pager.hasMore()) {
            pageIndex++;
        }
        params.put("page", "" + pageIndex);
        // Computed after the increment above, so the first request to send a non-empty id is the
        // one for page 2.
        params.put("last_id", lastMeetId());

        new HttpClient(getContext(), pager).post(HttpClient.buildUrl(ApiConfig.meetListUrl, ApiConfig.getBaseUrl(getContext())), params, new ResponseCallback2<List<Meeting>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<Meeting> meetList) {
                // The response can arrive after the fragment has left its activity, and then
                // nothing is touched.
                if (!ObjectUtils.isNull(getActivity())) {
                    // Only page 1 is written to the cache, so offline mode shows just the newest
                    // page.
                    if (pageIndex == 1) {
                        getAdapter().getItems().clear();
                        getAdapter().notifyDataSetChanged();
                        cacheMeetings(meetList);
                        UnreadMessageManager.getInstance().setMeetTabUpdate(0);
                        if (ObjectUtils.isNotNull(getContext())) {
                            getContext().sendBroadcast(new Intent("ACTION_INTEREST_NEW_HINT"));
                        }
                    }

                    // Appends after the existing rows: with 20 items held and 10 received, rows 20
                    // to 29 are announced as inserted. An empty page skips finishLoading.
                    if (meetList != null && meetList.size() > 0) {
                        int start = getAdapter().getItems().size();
                        getAdapter().getItems().addAll(meetList);
                        getAdapter().notifyItemRangeInserted(start, meetList.size());
                        finishLoading();
                    }

                    // Runs for empty pages too, so the content state and onLoadComplete happen on
                    // every successful response.
                    setStatus(CompStatus.CONTENT);
                    onLoadComplete(pager);
                }
            }
        });
    }

    /**
     * Gives an empty string unless the list has items and pageIndex is above 1; then it is the
     * sm_id of the last row, for example row 19 when 20 are held.
     */
    private String lastMeetId() {
        String lastMeetId = "";
        if (getAdapter().getItems().size() > 0 && pageIndex > 1) {
            lastMeetId = "" + ((Meeting) getAdapter().getItems().get(getAdapter().getItems().size() - 1)).getSm_id();
        }
        return lastMeetId;
    }

    /**
     * Returns null when nothing is stored. The TypeToken supplies the generic List<Meeting> type
     * that Gson needs for deserializing.
     */
    public List<Meeting> readCache() {
        String cacheData = PrefsReflector.getValue("CACHE_CIRCLE_MEET_DATA", "CACHE_CIRCLE_MEET_DATA", "");
        if (!TextUtils.isEmpty(cacheData)) {
            return new Gson().fromJson(cacheData, new TypeToken<List<Meeting>>() {
            }.getType());
        }
        return null;
    }

    /**
     * A null list is ignored, so an earlier cache stays; an empty list is stored as an empty JSON
     * array.
     */
    public void cacheMeetings(List<Meeting> meetings) {
        if (ObjectUtils.isNull(meetings)) {
            return;
        }
        String cacheData = new Gson().toJson(meetings, new TypeToken<List<Meeting>>() {
        }.getType());
        PrefsReflector.putValue("CACHE_CIRCLE_MEET_DATA", "CACHE_CIRCLE_MEET_DATA", cacheData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        return rootView;
    }

    private void initViews() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshData();
    }

    /**
     * The offline branch puts the cached rows in place of the current ones and marks loading
     * finished, so no page request follows.
     */
    private void refreshData() {
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            autoRefresh();
        } else {
            ToastUtils3.showToast("网络不给力，请检查网络！");
            List<Meeting> meetings = readCache();
            if (meetings != null) {
                getAdapter().getItems().clear();
                getAdapter().getItems().addAll(meetings);
            }
            setStatus(CompStatus.CONTENT);
            setLoadState(LoadState.FINISH);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Meeting item = (Meeting) getDataList().get(position);
        // A meet_type of -1 marks a link entry: http and https links open in the in-app web page,
        // and any other URI goes to ACTION_VIEW, where any exception, such as no app handling the
        // URI, is ignored.
        if (item.getMeet_type().intValue() == -1) {
            EventReporter.reportDataUri(item.getLink_uri());
            if (isHttpUrl(item.getLink_uri())) {
                Intent intent = new Intent(getContext(), CommonWebUriActivity.class);
                intent.putExtra("extra_url", item.getLink_uri());
                intent.putExtra("extra_title", "小秘书");
                getContext().startActivity(intent);
            } else {
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink_uri()));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else {
            Intent intent = new Intent(getContext(), MeetDetailActivity.class);
            intent.putExtra("extra_id", item.getSm_id());
            intent.putExtra("extra_is_from_circle", true);
            // Opened for a result so that onActivityResult can reload the list when the detail
            // page returns code 7.
            startActivityForResult(intent, 0);
        }
    }

    private boolean isHttpUrl(String linkUri) {
        // A plain, case-sensitive prefix check, so HTTP: in capitals goes the ACTION_VIEW route.
        return linkUri.startsWith("http:") || linkUri.startsWith("https:");
    }

    @Override
    public void refresh() {
        super.refresh();
        // Only an alive activity resets paging; otherwise a network message is shown and the
        // loading indicator is ended.
        if (NetworkUtils.isActivityAlive(getActivity())) {
            pageIndex = 0;
            pager = new PagedResponse<>(Meeting.class);
            refreshData();
        } else {
            ToastUtils2.showMessageRes(R.string.prompt_invalid_network);
            finishLoading();
        }
    }

    @Override
    public View createNoDataView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.layout_connects_nodata, null);
        Button btnFind = (Button) rootView.findViewById(R.id.btn_nodata);
        btnFind.setTextSize(16);
        btnFind.setText("去发现好友吧");
        btnFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DragCardsActivity.class);
                intent.putExtra("extra_from_tag", "好友");
                intent.putExtra("extra_tag_from_type", 1);
                startActivity(intent);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //from MeetDetailActivity
        if (resultCode == 7) {
            // Resets paging the same way refresh does, but without calling super.refresh.
            pageIndex = 0;
            pager = new PagedResponse<>(Meeting.class);
            refreshData();
        }
    }

    private void registerMeetReceiver() {
        IntentFilter filter = null;
        if (ObjectUtils.isNull(receiver)) {
            receiver = new MeetUpdateReceiver();
            filter = new IntentFilter();
            filter.addAction("ACTION_INTEREST_MEET_UPDATE");
        }
        getContext().registerReceiver(receiver, filter);
    }

    private void unregisterMeetReceiver() {
        if (ObjectUtils.isNotNull(receiver)) {
            getContext().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onComplete() {
        // Scrolls back to the top only when the adapter holds rows.
        if (getAdapter().getDataCount() > 0) {
            getRecyclerView().smoothScrollToPosition(0);
        }
    }

    class MeetUpdateReceiver extends BroadcastReceiver {

        private MeetUpdateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_INTEREST_MEET_UPDATE".equals(intent.getAction())) {
                refresh();
            }
        }
    }

}
