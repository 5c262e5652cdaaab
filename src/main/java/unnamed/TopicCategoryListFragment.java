/*
 * Shows a paged topic ranking for one category, fetched through TopicRequests.requestTopicRank
 * with the page and the category's tag class. Besides real topics, the adapter can hold an entry
 * with id -1 at the end. It is added when the first page has fewer than 10 rows, or when scrolling
 * reaches the end with no more pages, and it is removed before a later page is appended. page,
 * hasMore and loading are shared by the scroll listener, pull-to-refresh and the callbacks. A host
 * can call onScrollToTop to scroll the list back to its start.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicInfoRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;

public class TopicCategoryListFragment extends BasePullListFragment implements ScrollToTopListener {

    /**
     * Read from the arguments in initView; its tag class is sent with every page request.
     */
    private TopicCategoryItemRespEntity categoryInfo;
    /**
     * attachView and loadPage dereference it, so createAdapter must have run before initView
     * reaches them.
     */
    private TopicInfoAdapter topicAdapter;
    private int page = 1;
    private boolean hasMore = true;
    /**
     * Only the scroll trigger checks this flag; pull-to-load-more raises page without checking it.
     */
    private boolean loading;

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        switchStatus(10001);
        categoryInfo = getArguments().getParcelable("extra_topic_entity");
        attachView(v);
        loadPage();
    }

    private void openTopicSelect() {
        // The response body is not read; a successful reply is only the cue to open
        // CreateTopicFragment in SquareActivity.
        TopicRequests.requestTopicTypes(new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 resp) {
                // When the reply arrives after the fragment has lost its activity, nothing is
                // opened.
                if (ObjectUtils.isNull(getActivity())) {
                    return true;
                }
                Intent intent = new Intent(getActivity(), SquareActivity.class);
                intent.putExtra("FRG_NAME", CreateTopicFragment.class.getName());
                getActivity().startActivity(intent);
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    private void loadPage() {
        loading = true;
        TopicRequests.requestTopicRank(page,
                categoryInfo.getTagClass(),
                new ApiCallback<TopicListResponse>(TopicListResponse.class) {
                    @Override
                    public boolean onSuccess(TopicListResponse resp) {
                        loading = false;
                        switchStatus(10006);
                        boolean hasData = false;
                        // A null response shows status 10005 only on page 1, and leaves hasMore
                        // and the refresh state as they were.
                        if (ObjectUtils.isEmpty(resp)) {
                            if (page == 1) {
                                switchStatus(10005);
                            }
                        } else {
                            hasData = true;
                            if (ObjectUtils.isNotEmpty(resp) && ObjectUtils.isNotEmpty(resp.getList())) {
                                if (page == 1) {
                                    topicAdapter.getDataList().clear();
                                    topicAdapter.getDataList().addAll(resp.getList());
                                    // For example, a first page of 7 topics gets an 8th entry with
                                    // id -1, while a full page of 10 does not.
                                    if (resp.getList().size() < 10) {
                                        TopicInfoRespEntity createEntity = new TopicInfoRespEntity();
                                        createEntity.setId(-1);
                                        topicAdapter.addItem(createEntity);
                                    }
                                    topicAdapter.notifyDataSetChanged();
                                } else {
                                    // Removes a trailing id -1 entry before appending, so that
                                    // entry can only ever sit at the end.
                                    int dataSize = topicAdapter.getDataList().size();
                                    if (dataSize > 0 && topicAdapter.getDataList().get(dataSize - 1).getId() == -1) {
                                        topicAdapter.getDataList().remove(dataSize - 1);
                                        topicAdapter.notifyItemRemoved(dataSize - 1);
                                    }
                                    // Taken after the removal. For example, 11 entries with a
                                    // trailing -1 give start 10, and the new rows are announced
                                    // from index 10.
                                    int start = topicAdapter.getDataList().size();
                                    topicAdapter.getDataList().addAll(resp.getList());
                                    topicAdapter.notifyItemRangeInserted(start, resp.getList().size());
                                }
                            } else if (page == 1) {
                                topicAdapter.getDataList().clear();
                                topicAdapter.notifyDataSetChanged();
                            }
                            hasMore = (1 == resp.getHasMore());
                            if (ObjectUtils.isEmpty(resp) || resp.getHasMore() == 0) {
                                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
                            } else {
                                setRefreshState(PullToRefreshLayout.STATE_IDLE);
                            }
                            // Covers the case where the list ends up with no rows after this
                            // response.
                            if(topicAdapter.getDataList().size() == 0) {
                                switchStatus(10005);
                            }
                        }
                        // Returns true whenever a response object arrived, even if its list was
                        // empty.
                        return hasData;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        loading = false;
                        switchStatus(10006);
                        // Undoes the increment so the failed page is requested again next time.
                        if (page > 1) {
                            page--;
                        }
                        setRefreshState(PullToRefreshLayout.STATE_IDLE);
                        return false;
                    }
                });
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // Builds a new adapter on each call, and topicAdapter always points to the latest one.
        topicAdapter = new TopicInfoAdapter(getActivity());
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
                page = 1;
                loadPage();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page++;
                loadPage();
            }
        };
    }

    private void attachView(View v) {
        getRefreshLayout().setLoadDoneString("没有更多了哦");
        topicAdapter.setListener(new TopicInfoAdapter.TopicInfoListener() {
            @Override
            public void onItemClick(TopicInfoRespEntity data, int pos) {
                // Opens the topic's detail screen using the tapped item's id.
                TopicDetailLauncher.launch(getActivity(), data.getId());
            }

            @Override
            public void onEmptyClick() {
                openTopicSelect();
            }
        });
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                int firstPos = manager.findFirstCompletelyVisibleItemPosition();
                // Same threshold as the admin list: first fully visible row beyond the item count
                // minus 5. It is skipped while a request is still in flight.
                if (firstPos > getCurrentAdapter().getItemCount() - 5) {
                    if (hasMore) {
                        if (!loading) {
                            page++;
                            loadPage();
                        }
                    } else {
                        // With no more pages, the create row is added to the end once; a row
                        // already at the end is kept as it is.
                        int size = topicAdapter.getDataList().size();
                        // The entry is added only when the list has rows and its last entry is not
                        // already the -1 one.
                        if (size > 0 && topicAdapter.getDataList().get(size - 1).getId() != -1) {
                            TopicInfoRespEntity createEntity = new TopicInfoRespEntity();
                            createEntity.setId(-1);
                            topicAdapter.addItem(createEntity);
                            // The size taken before adding is the index of the newly added entry.
                            topicAdapter.notifyItemChanged(size);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }

    @Override
    public void onScrollToTop() {
        // Scrolls only when the current adapter exists and has rows.
        if (ObjectUtils.isNotEmpty(getCurrentAdapter()) && getCurrentAdapter().getDataList().size() > 0) {
            getRecyclerView().smoothScrollToPosition(0);
        }
    }
}
