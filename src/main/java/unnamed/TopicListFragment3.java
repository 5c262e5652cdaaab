/*
 * Shows a paged list of topics for one category, which is passed in the arguments together with a
 * topic-select flag. Pages load through pull-to-refresh and also automatically while scrolling
 * near the end. A loading flag and a hasMore flag keep the scroll path from sending extra or
 * pointless requests. In select mode, tapping a topic copies it into a
 * SquareTopicSelectItemRespEntity, sends a request, adds it to the recent-topic cache and returns
 * it as the activity result. Otherwise the tap opens the topic detail.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicSelectItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicInfoRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;

/**
 * 话题列表页
 */

public class TopicListFragment3 extends BasePullListFragment implements OnCompleteListener {

    @Override
    public void initView(View bundle, Bundle savedInstanceState) {
        // Reads the category and the select flag from the arguments before attachView and
        // loadTopics, which both depend on them, so the arguments must be set.
        super.initView(bundle, savedInstanceState);
        switchStatus(10001);
        topicCategory = (TopicCategoryItemRespEntity) getArguments().getParcelable("extra_topic_entity");
        fromTopicSelect = getArguments().getBoolean("extra_from_topic_select", false);
        attachView(bundle);
        loadTopics();
    }

    private int page = 1;
    /**
     * Copied from the last successful response; the scroll listener loads more only while it is
     * true.
     */
    private boolean hasMore = true;
    /**
     * True while a page request is in flight; the scroll listener sends no further request until
     * it returns.
     */
    private boolean loading;

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_samecity_topic_empty, container, false);
        Button btnCreateTopic = findView(root, R.id.btn_samecity_topic_create);
        btnCreateTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCreateTopic();
            }
        });

        TextView emptyView = findView(root, R.id.txv_samecity_topic_emtpy);
        // The empty text is formatted with the category name, so topicCategory must already be set
        // when this view is built.
        emptyView.setText(String.format(getString(R.string.samecity_empty_topic), topicCategory.getName()));
        return root;
    }

    @Override
    protected BaseAdapter2 createAdapter() {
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
                // Refresh goes back to page 1, which makes onSuccess replace the rows; load-more
                // moves to the next page, and a failure moves it back.
                page = 1;
                loadTopics();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page++;
                loadTopics();
            }
        };
    }

    private TopicCategoryItemRespEntity topicCategory;
    private boolean fromTopicSelect;
    private TopicInfoAdapter topicAdapter;

    private void attachView(View root) {
        // The text the refresh layout shows once no more pages are left.
        getRefreshLayout().setLoadDoneString("没有更多了哦");
        topicAdapter.setListener(new TopicInfoAdapter.TopicInfoListener() {
            @Override
            public void onItemClick(TopicInfoRespEntity item, int pos) {
                // In select mode, the tapped topic's fields are copied into a select entity, with
                // the sub count passed through Integer.valueOf.
                if (fromTopicSelect) {
                    SquareTopicSelectItemRespEntity entity = new SquareTopicSelectItemRespEntity();
                    entity.setTopicId(item.getTopicId());
                    entity.setAreaId(item.getAreaId());
                    entity.setSubCount(Integer.valueOf(item.getSubCount()));
                    entity.setTopicMedia(item.getTopicMedia());
                    entity.setTopicTitle(item.getTopicTitle());
                    selectTopic(entity);
                } else {
                    // Outside select mode, the tap opens the topic detail by its topic id.
                    TopicDetailLauncher.launch(getActivity(), item.getTopicId());
                }
            }

            @Override
            public void onEmptyClick() {
                // The adapter's empty-row click leads to the same create-topic flow as the empty
                // view.
                openCreateTopic();
            }
        });
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Holds the last visible position. More loads once that position is within the
                // last five items, e.g. position 16 of 20 items (16 > 15).
                int lastVisibleItem = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();
                if (lastVisibleItem > getCurrentAdapter().getItemCount() - 5 && hasMore && !loading) {
                    // The page advances only when no request is in flight, so one request is sent
                    // per page.
                    page++;
                    loadTopics();
                }
            }
        });
    }

    private void selectTopic(final SquareTopicSelectItemRespEntity entity) {
        super.switchStatus(10001);
        // Sets status 10001 and sends the chosen topic's id. Only a success caches the topic and
        // returns it; an error restores status 10006 and keeps the screen open.
        TopicRequests.requestTopicCategories(entity.getTopicId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 jsonEntity) {
                switchStatus(10006);
                RecentTopicCache.getInstance().addTopic(entity);
                returnSelectedTopic(entity);
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                switchStatus(10006);
                return false;
            }
        });

    }

    /**
     * Returns the entity under "TOPIC_SELECT_INFO" with RESULT_OK and finishes the activity; this
     * is skipped if the fragment is detached.
     */
    private void returnSelectedTopic(SquareTopicSelectItemRespEntity entity) {
        if (!ObjectUtils.isNull(getActivity())) {
            Intent data = new Intent();
            data.putExtra("TOPIC_SELECT_INFO", entity);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    private void loadTopics() {
        // Both callbacks clear loading first, so the scroll listener can send the next request
        // whatever the outcome.
        ApiCallback callback = new ApiCallback<TopicListResponse>(TopicListResponse.class) {
            @Override
            public boolean onSuccess(TopicListResponse entity) {
                loading = false;
                boolean dealSuccess = false;
                switchStatus(10006);
                // A null response sets status 10005 only on page 1. It leaves hasMore and the
                // refresh state unchanged and returns false.
                if (ObjectUtils.isNull(entity)) {
                    if (page == 1) {
                        switchStatus(10005);
                    }
                } else {
                    if (ObjectUtils.isNotNull(entity) && ObjectUtils.isNotNull(entity.getList())) {
                        if (page == 1) {
                            topicAdapter.getDataList().clear();
                            topicAdapter.getDataList().addAll(entity.getList());
                            topicAdapter.notifyDataSetChanged();
                        } else {
                            int start = topicAdapter.getDataList().size();
                            topicAdapter.getDataList().addAll(entity.getList());
                            topicAdapter.notifyItemRangeInserted(start, entity.getList().size());
                        }
                    }
                    // When the list is still empty after merging, one placeholder row with topic
                    // id -1 is added, so the list never has zero rows after a successful load.
                    if (topicAdapter.getDataList().size() == 0) {
                        TopicInfoRespEntity emptyEntity = new TopicInfoRespEntity();
                        emptyEntity.setTopicId(-1);
                        topicAdapter.getDataList().add(emptyEntity);
                        topicAdapter.notifyDataSetChanged();
                    }

                    // hasMore is true only when the response reports exactly 1. A value of 0 also
                    // switches the layout to load-done.
                    hasMore = 1 == entity.getHasMore();
                    if (ObjectUtils.isNull(entity) || entity.getHasMore() == 0) {
                        setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
                    } else {
                        setRefreshState(PullToRefreshLayout.STATE_IDLE);
                    }
                    dealSuccess = true;
                }
                return dealSuccess;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                loading = false;
                switchStatus(10006);
                // Page 1 is never lowered. A failed page 4 leaves the page at 3, and the state
                // returns to idle so the load can be retried.
                if (page > 1) {
                    page--;
                }
                setRefreshState(PullToRefreshLayout.STATE_IDLE);
                return false;
            }
        };
        // Set before sending so that scroll events during the request add no second one.
        loading = true;
        String zoneId = AppConfigUtil.getCityCode();
        // A non-blank city code selects the ranged request and is parsed with Integer.valueOf, so
        // it must be a number such as "12". A blank code uses the request without a range.
        if (!SpanUtils.isBlank(zoneId)) {
            TopicRequests.requestTopicRankWithRange(page, topicCategory.getTagClass(), Integer.valueOf(zoneId), callback);
        } else {
            TopicRequests.requestTopicRank(page, topicCategory.getTagClass(), callback);
        }
    }

    private void openCreateTopic() {
        // The create screen opens only after requestTopicTypes succeeds, and only if the fragment
        // still has an activity.
        TopicRequests.requestTopicTypes(new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 jsonEntity) {
                if (!ObjectUtils.isNull(getActivity())) {
                    Intent i = new Intent(getActivity(), SquareActivity.class);
                    i.putExtra("FRG_NAME", CreateTopicFragment.class.getName());
                    getActivity().startActivity(i);
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    @Override
    public void onComplete() {
        // Scrolls to the top only when an adapter exists and holds at least one row, and that row
        // may be the placeholder.
        if (ObjectUtils.isNotNull(getCurrentAdapter())
                && getCurrentAdapter().getDataList().size() > 0) {
            getRecyclerView().smoothScrollToPosition(0);
        }
    }
}
