/*
 * Lists the clubs for one category tag, page by page, in a pull-to-refresh list. The tag arrives
 * through newInstance and is sent with every request, along with the page number and a same-city
 * setting. The pull listener, the scroll listener and the request callback share three fields:
 * page names the page being requested, loading blocks overlapping scroll-triggered loads, and
 * hasMore records whether the server reported more pages. Pull to refresh restarts at page 1,
 * while load-more and near-end scrolling advance the page before calling loadClubs.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubListItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.TopicHomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TagClubListFragment extends BasePullListFragment {

    private static final String TAG_KEY = "tagClass";

    /**
     * Starts at 1; the callback treats page 1 as a full reload and any higher page as an append.
     */
    private int page = 1;
    private boolean hasMore = true;
    private boolean loading;

    private ClubListAdapter clubAdapter;

    public static TagClubListFragment newInstance(String tagClass) {
        Bundle bundle = new Bundle();
        bundle.putString(TAG_KEY, tagClass);
        TagClubListFragment frg = new TagClubListFragment();
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        attachView(view);
        switchStatus(10001);
        loadClubs();
    }

    private void openSquare() {
        SquareEntryDispatcher.openSquareEntry(getActivity());
    }

    private void loadClubs() {
        // Set before the request is sent and cleared in both callbacks, so the scroll listener
        // cannot start a second load while one is pending.
        loading = true;
        final JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("tag_class", getArguments().getString(TAG_KEY));
            params.put("same_city", AppConfigUtil.getSameCity());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.CLUB_LIST_BY_TAG, params.toString(),
                new ApiCallback<ClubListPage>(ClubListPage.class) {
                    @Override
                    public boolean onSuccess(ClubListPage resp) {
                        loading = false;
                        // Status 10006 is set first; only a null reply for page 1 then switches it
                        // to 10005.
                        switchStatus(10006);
                        // A null reply on a later page returns without undoing the page increment,
                        // and hasMore keeps its old value.
                        if (ObjectUtils.isEmpty(resp)) {
                            if (page == 1) {
                                switchStatus(10005);
                            }
                            return false;
                        }
                        // An empty later page leaves the current list untouched, so loading more
                        // past the end never wipes earlier results; an empty first page clears it.
                        if (ObjectUtils.isNotEmpty(resp.getClubs())
                                && resp.getClubs().size() > 0) {
                            if (page == 1) {
                                // On page 1 the whole list is replaced and redrawn.
                                clubAdapter.getDataList().clear();
                                clubAdapter.getDataList().addAll(resp.getClubs());
                                clubAdapter.notifyDataSetChanged();
                            } else {
                                // The old size is taken before appending, so the insert range is
                                // exact: 10 existing clubs plus 5 new ones notify positions 10 to
                                // 14.
                                int start = clubAdapter.getDataList().size();
                                clubAdapter.getDataList().addAll(resp.getClubs());
                                clubAdapter.notifyItemRangeInserted(start, resp.getClubs().size());
                            }
                        } else if (page == 1) {
                            clubAdapter.getDataList().clear();
                        }
                        // placeholder item with club id "-1" when the list is empty
                        if (clubAdapter.getDataList().size() == 0) {
                            ClubListItemRespEntity noCloubItem = new ClubListItemRespEntity();
                            noCloubItem.setClubId("-1");
                            clubAdapter.getDataList().add(noCloubItem);
                            clubAdapter.notifyDataSetChanged();
                        }
                        // Only a value of 1 keeps scroll loading on. The footer shows the
                        // load-done state only for exactly 0, so any other value leaves it idle
                        // while hasMore is false.
                        hasMore = 1 == resp.getHasMore();
                        if (resp.getHasMore() == 0) {
                            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
                        } else {
                            setRefreshState(PullToRefreshLayout.STATE_IDLE);
                        }
                        return true;
                    }
                    @Override
                    public boolean onErrorCode(int code) {
                        loading = false;
                        // Stepping the page back after a failed later page makes the next load
                        // request that same page again; page 1 stays at 1.
                        if (page > 1) {
                            page--;
                        }
                        switchStatus(10006);
                        return false;
                    }
                });
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // attachView relies on clubAdapter, so it must run after this method has assigned it.
        clubAdapter = new ClubListAdapter(getActivity());
        return clubAdapter;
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
                // A refresh always restarts from the first page, and loadClubs answers that by
                // replacing the list.
                page = 1;
                loadClubs();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request; onErrorCode steps it back if that load
                // fails.
                page++;
                loadClubs();
            }
        };
    }

    private void attachView(View view) {
        getRefreshLayout().setLoadDoneString("没有更多了哦");
        // Tapping a club opens ClubMainFragment for that club's id; the empty-list tap goes to the
        // square entry flow.
        clubAdapter.setListener(new ClubListAdapter.ClubItemListener() {
            @Override
            public void onClubClick(ClubListItemRespEntity item) {
                Bundle extras = new Bundle();
                extras.putString("CLUB_ID", item.getClubId());
                TopicHomeActivity.startWithBundle(getContext(), ClubMainFragment.class.getName(),
                        extras);
            }

            @Override
            public void onEmptyClick() {
                openSquare();
            }
        });
        // load the next page once the list is scrolled near its end
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstVisibleItem = ((LinearLayoutManager) getRecyclerView().getLayoutManager())
                        .findFirstCompletelyVisibleItemPosition();
                // Loads the next page once the first fully visible item is within five of the
                // adapter's item count, but only while the server reported more pages and no
                // request is in flight, so page advances once per reply.
                if (firstVisibleItem > getCurrentAdapter().getItemCount() - 5 && hasMore && !loading) {
                    // With 20 items the check fires once the first fully visible position reaches
                    // 16. loadClubs sets loading straight away, so later scroll events wait for
                    // the reply.
                    page += 1;
                    loadClubs();
                }
            }
        });
    }
}
