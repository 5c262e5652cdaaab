/*
 * Lists the clubs of one topic category, loading pages on pull-to-refresh, on pull-up and when
 * scrolling near the end. initView reads the category from the extra_topic_entity argument. If one
 * is present it starts page 1; if not, it sets status 10005 and loads nothing. loadTopicPage sends
 * city, position, page and the category's tag class, and its callback fills the adapter, adds a
 * placeholder row when the list is empty and updates hasMore and the refresh state. The loading
 * and hasMore flags stop the scroll listener from starting overlapping or pointless requests, and
 * onComplete scrolls back to the top.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.TopicHomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicListFragment extends BasePullListFragment implements OnCompleteListener {

    // ================================================ 非视图变量 ====================================================

    private int pageNumber = 1;
    private TopicCategoryItemRespEntity topicEntity;
    private ClubListAdapter topicAdapter;
    /**
     * Set from each reply that carries a page; the scroll listener loads more only while it is
     * true. Errors leave it unchanged.
     */
    private boolean hasMore = true;
    /**
     * True from the start of loadTopicPage until its success or error callback runs; only the
     * scroll listener checks it.
     */
    private boolean loading;


    // ================================================ Activity回调 ==================================================

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        topicEntity = (TopicCategoryItemRespEntity) getArguments().getParcelable("extra_topic_entity");
        // attachView calls setListener on topicAdapter, so createAdapter must have run before this
        // point.
        attachView(view);
        if (ObjectUtils.isNotNull(topicEntity)) {
            loadTopicPage();
            switchStatus(10001);
        } else {
            switchStatus(10005);
        }
    }

    // ================================================震单击按钮事件 ========================================

    private void openCategoryPage() {
        SquareEntryDispatcher.openSquareEntry(getActivity());
    }

    // ================================================ 回调方法 ======================================================

    /**
     * 加载更多主题
     */
    private void loadTopicPage() {
        loading = true;
        JSONObject jsonObject = new JSONObject();
        try {
            // Location and city come from AppConfigUtil, and tag_class selects the category, which
            // initView has checked is not null.
            jsonObject.put("same_city", AppConfigUtil.getCityCode());
            jsonObject.put("lat", AppConfigUtil.getLatitude());
            jsonObject.put("long", AppConfigUtil.getLongitude());
            jsonObject.put("page", pageNumber);
            jsonObject.put("tag_class", topicEntity.getTagClass());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.TOPIC_CLUB_LIST,
                jsonObject.toString(),
                new ApiCallback<ClubListPage>(ClubListPage.class) {
                    @Override
                    public boolean onSuccess(ClubListPage clubListPage) {
                        loading = false;
                        boolean handled = false;
                        // Every reply sets status 10006 first. A null page 1 then switches to
                        // 10005, while a null later page changes nothing more and returns false.
                        switchStatus(10006);
                        if (ObjectUtils.isNull(clubListPage)) {
                            if (pageNumber == 1) {
                                switchStatus(10005);
                            }
                        } else {
                            if (ObjectUtils.isNotNull(clubListPage) && ObjectUtils.isNotNull(clubListPage.getClubs())) {

                                if (clubListPage.getClubs().size() > 0) {
                                    // Page 1 replaces all rows. Later pages append and notify only
                                    // the inserted range; for example, 20 rows plus 10 new ones
                                    // insert positions 20 to 29.
                                    if (pageNumber == 1) {
                                        topicAdapter.getDataList().clear();
                                        topicAdapter.getDataList().addAll(clubListPage.getClubs());
                                        topicAdapter.notifyDataSetChanged();
                                    } else {
                                        int start = topicAdapter.getDataList().size();
                                        topicAdapter.getDataList().addAll(clubListPage.getClubs());
                                        topicAdapter.notifyItemRangeInserted(start, clubListPage.getClubs().size());
                                    }
                                }

                            }
                            // An empty first page clears the old rows before the placeholder goes in.
                            if (pageNumber == 1 && (ObjectUtils.isNull(clubListPage.getClubs())
                                    || clubListPage.getClubs().size() == 0)) {
                                topicAdapter.getDataList().clear();
                            }

                            // 列表为空时放入一个占位项
                            if (topicAdapter.getDataList().size() == 0) {
                                ClubListItemRespEntity itemEntity = new ClubListItemRespEntity();
                                // The placeholder is a row with only club id "-1", so the list is
                                // never empty after a non-null reply.
                                itemEntity.setClubId("-1");
                                topicAdapter.getDataList().add(itemEntity);
                                topicAdapter.notifyDataSetChanged();
                            }

                            // hasMore is true only for exactly 1, while the refresh state below
                            // treats any value other than 0 as more to come.
                            hasMore = 1 == clubListPage.getHasMore();
                            if (ObjectUtils.isNull(clubListPage) ||
                                    clubListPage.getHasMore() == 0) {
                                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
                            } else {
                                setRefreshState(PullToRefreshLayout.STATE_IDLE);
                            }

                            handled = true;
                        }
                        return handled;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        loading = false;
                        switchStatus(10006);
                        // A failed later page is stepped back and the refresh is left idle, so the
                        // same page can be requested again.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        setRefreshState(PullToRefreshLayout.STATE_IDLE);
                        return false;
                    }
                });

    }

    // ================================================ 视图回调 ====================================================

    @Override
    protected BaseAdapter2 createAdapter() {
        topicAdapter = new ClubListAdapter(getActivity());
        return topicAdapter;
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
                // A refresh reloads page 1, and page 1 replies replace the rows.
                pageNumber = 1;
                loadTopicPage();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // A pull-up load-more does not check loading or hasMore, unlike the scroll
                // listener.
                pageNumber++;
                loadTopicPage();
            }
        };
    }

    // ================================================ 生命周期 ======================================================

    private void attachView(View rootView) {
        // 加载完毕文字
        getRefreshLayout().setLoadDoneString("没有更多了哦");
        // Tapping a club opens ClubMainFragment in TopicHomeActivity with the club's id under
        // CLUB_ID; the empty callback opens the square entry page.
        topicAdapter.setListener(new ClubListAdapter.ClubItemListener() {
            @Override
            public void onClubClick(ClubListItemRespEntity clubListItemRespEntity) {
                Bundle bundle = new Bundle();
                bundle.putString("CLUB_ID", clubListItemRespEntity.getClubId());
                TopicHomeActivity.startWithBundle(getContext(), ClubMainFragment.class.getName(), bundle);
            }

            @Override
            public void onEmptyClick() {
                openCategoryPage();
            }
        });

        // The cast holds because createLayoutManager returns a LinearLayoutManager.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page once the first fully visible item is past itemCount minus 5.
                // For example, with 20 items that means a position over 15. No request starts
                // while one is in flight, so a page is asked for once.
                if (((LinearLayoutManager) getRecyclerView().getLayoutManager())
                        .findFirstCompletelyVisibleItemPosition() >
                        getCurrentAdapter().getItemCount() - 5)
                    if (hasMore && !loading) {
                        // Raised only after the hasMore and loading checks pass; loadTopicPage
                        // then sets loading at once.
                        pageNumber++;
                        loadTopicPage();
                    }
            }
        });
    }

    // ================================================ 滚动实现 ======================================================

    @Override
    public void onComplete() {
        // Scrolls to the top only when the list has rows; a null adapter or an empty list does
        // nothing.
        if (ObjectUtils.isNotNull(getCurrentAdapter()) && getCurrentAdapter().getDataList().size() > 0) {
            getRecyclerView().smoothScrollToPosition(0);
        }
    }


}
