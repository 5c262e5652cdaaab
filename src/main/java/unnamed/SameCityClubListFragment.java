/*
 * Loads pages of clubs near the configured city and location for one tab into a pull-to-refresh
 * list. The first page is requested in initView; pull-to-refresh resets page to 1 and load-more
 * raises it. Every request rebuilds its JSON body from the current page, the tab type and the
 * AppConfigUtil values. A reply replaces or appends rows, picks the empty or loaded status from
 * the total row count, and sets the refresh state from hasMore; an error gives back a load-more
 * page. onComplete scrolls back to the top when there are rows.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;

import org.json.JSONObject;

/**
 * 同城俱乐部
 */
public class SameCityClubListFragment extends BasePullListFragment implements OnCompleteListener {

    private ClubAdapter clubAdapter;
    /**
     * Sent as "type". A missing key gives 1, but with no arguments at all it stays 0.
     */
    private int itemPosition;

    private int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ObjectUtils.isEmpty(getArguments())) {
            itemPosition = getArguments().getInt("TOPIC_SAME_CITY_ITEM_POSITION", 1);
        }
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // Stored so that the reply handler can edit the typed adapter's list.
        return clubAdapter = new ClubAdapter(getActivity());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // page is raised before the request and rolled back if it fails, so the next
                // load-more asks for the same page again.
                page++;
                loadData();
            }
        };
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // Only the first page is fetched here; later loads come from the refresh listener.
        loadData();
    }

    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("type", itemPosition);
            // The city code and coordinates are read at each request, so a changed location takes
            // effect on the next refresh.
            jsonObject.put("area_id", AppConfigUtil.getCityCode());
            jsonObject.put("lat", AppConfigUtil.getLatitude());
            jsonObject.put("long", AppConfigUtil.getLongitude());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        ApiCallback cb = new ApiCallback<ClubListPage2>(ClubListPage2.class) {
            @Override
            public boolean onSuccess(final ClubListPage2 clubPage) {
                boolean result = false;
                // A null reply returns false and leaves the list, status and refresh state
                // unchanged.
                if (!ObjectUtils.isEmpty(clubPage)) {
                    if (ObjectUtils.isNotEmpty(clubPage.getList())) {
                        // Page 1 replaces the list, later pages append; an empty later page leaves
                        // the current items in place.
                        if (page == 1) {
                            clubAdapter.getDataList().clear();
                            clubAdapter.getDataList().addAll(clubPage.getList());
                            clubAdapter.notifyDataSetChanged();
                        } else {
                            // Appended rows are announced as a range: with 20 rows and 10 new
                            // ones, start is 20 and rows 20 to 29 are reported as inserted.
                            int start = clubAdapter.getDataList().size();
                            clubAdapter.getDataList().addAll(clubPage.getList());
                            clubAdapter.notifyItemRangeInserted(start, clubPage.getList().size());
                        }
                    } else if (page == 1) {
                        // An empty first page clears the old rows, so the empty state shows.
                        clubAdapter.getDataList().clear();
                        clubAdapter.notifyDataSetChanged();
                    }
                    // The status follows the whole list, so an empty later page after loaded rows
                    // still counts as loaded.
                    if(clubAdapter.getDataList().size() == 0){
                        // 无数据
                        switchStatus(10005);
                    }else {
                        // 加载成功
                        switchStatus(10006);
                    }
                    // A hasMore of 0 stops further load-more; any other value leaves the list
                    // idle.
                    if (ObjectUtils.isEmpty(clubPage) || clubPage.getHasMore() == 0) {
                        // 没有更多数据
                        setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
                    } else {
                        setRefreshState(PullToRefreshLayout.STATE_IDLE);
                    }

                    result = true;
                }
                return result;
            }

            @Override
            public boolean onErrorCode(int code) {
                // Page 1 is never lowered, and a failed request changes no rows.
                if (page > 1) {
                    page--;
                }
                if (code == -10000) {
                    // 网络错误
                    switchStatus(10004);
                } else {
                    switchStatus(10005);
                }
                return false;
            }
        };

        ApiRequestBuilder.getJsonString(ApiConstants.ApiUrls.sameCityClubListUrl, jsonObject.toString(), cb);

    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The empty view is inflated without a parent and offers a create-club button in place of
        // rows.
        final View view = inflater.inflate(R.layout.empty_topic_members_list, null);

        TextView content = (TextView) view.findViewById(R.id.content);
        Button inviteButton = (Button) view.findViewById(R.id.invite_friend);
        content.setText("本城还没有俱乐部哦");
        inviteButton.setText("创建俱乐部");
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openCreateClub();
            }
        });

        return view;
    }

    private void openCreateClub() {
        SquareEntryDispatcher.openSquareEntry(getActivity());
    }

    @Override
    public void onComplete() {
        // Only a list that has rows is scrolled to its top.
        if (getCurrentAdapter().getDataList().size() > 0) {
            getRecyclerView().smoothScrollToPosition(0);
        }
    }
}
