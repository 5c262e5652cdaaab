/*
 * Shows a paged, pull-to-refresh list of topics the user can pick from, with a header listing
 * recently used topics. loadTopics sends the page counter to TopicRequests.requestTopicsByIds, and
 * on page 1 it also sends the comma-joined IDs from RecentTopicCache. Its callback rebuilds the
 * header and the rows on page 1, or appends rows on later pages. A tap in the main list or in the
 * header list runs the same permission checks. selectTopic then confirms the choice with a second
 * request, records it in RecentTopicCache and hands it back to the hosting activity as its result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.common.view.SyLinearLayoutManager;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicSelectItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicSelectRespEntity;
import com.obrania.R;

import java.util.List;

/**
 * The page field is shared by refresh, load-more and the request callbacks. It must hold the page
 * of the request in flight, because onSuccess and onErrorCode read it to choose between replacing
 * and appending.
 */
public class CommonTopicFragment extends BasePullListFragment {
    private TopicSelectAdapter topicAdapter;
    private int page = 1;

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // The adapter is kept in topicAdapter so that initView and loadTopics work on the same
        // instance that is returned to the base class.
        topicAdapter = new TopicSelectAdapter(getActivity());
        return topicAdapter;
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
                // Pull-down restarts at page 1, which also resends the recent topic IDs and
                // rebuilds the header.
                page = 1;
                loadTopics();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more advances the counter before requesting, and onErrorCode steps it back
                // if that page fails.
                page++;
                loadTopics();
            }
        };
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the base empty view and only replaces the text of its txv_empty hint.
        View emptyView = super.createEmptyView(inflater, container, savedInstanceState);
        TextView hintText = (TextView) emptyView.findViewById(R.id.txv_empty);
        hintText.setText("您最近没有使用或者订阅同城话题哦");
        return emptyView;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // The first load starts here with page still at 1, and status 10001 is set right after the
        // request is issued.
        loadTopics();
        switchStatus(10001);

        topicAdapter.setItemClickListener(new TopicSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SquareTopicSelectItemRespEntity topicInfo = topicAdapter.getDataList().get(position);

                if (ObjectUtils.isNull(topicInfo)) {
                    return;
                }

                // The checks run in order. A topic of type 1 is refused for a user role below 1;
                // then a topic with privilege 2 is refused for a role below 1; only a topic
                // passing both is selected. For example, type 0 with privilege 2 and role 0 shows
                // the second prompt, while the same topic with role 1 is selected.
                if (topicInfo.getTopicType() == 1 && topicInfo.getUserRole() < 1) {
                    PromptDialog promptDialog = new PromptDialog("此为他人的私人话题,不能选择哦");
                    promptDialog.show(getChildFragmentManager());

                } else if (topicInfo.getTopicPrivilege() == 2 && topicInfo.getUserRole() < 1) {
                    PromptDialog promptDialog = new PromptDialog("该话题仅允许主持人发帖");
                    promptDialog.show(getChildFragmentManager());

                } else {
                    selectTopic(topicInfo);
                }
            }
        });
    }

    private void loadTopics() {
        // Only the first page carries the recent topic IDs, and later pages send an empty string.
        String selectedIds = (page == 1) ? buildSelectedIds() : "";

        // The third argument is 2 here, while TopicSelectFragment passes 1 for its own list.
        TopicRequests.requestTopicsByIds(page, selectedIds, 2, new ApiCallback<SquareTopicSelectRespEntity>(SquareTopicSelectRespEntity.class) {
            @Override
            public boolean onSuccess(SquareTopicSelectRespEntity response) {
                if (ObjectUtils.isNull(response)) {
                    return false;
                }

                // The header is rebuilt from each first-page answer, so it follows the latest
                // recently used list.
                if (page == 1) {
                    topicAdapter.setHeaderView(buildHeaderView(response));
                }


                if (ObjectUtils.isNotNull(response.getTopicList())) {
                    if (page == 1) {
                        // Page 1 replaces every row, so a refresh drops rows from earlier pages.
                        topicAdapter.getDataList().clear();
                        topicAdapter.getDataList().addAll(response.getTopicList());
                        topicAdapter.notifyDataSetChanged();
                    } else {
                        // With a header, the appended rows start one position further down.
                        int start = topicAdapter.getDataList().size() + (topicAdapter.hasHeader() ? 1 : 0);
                        topicAdapter.getDataList().addAll(response.getTopicList());
                        topicAdapter.notifyItemRangeInserted(start, response.getTopicList().size());
                    }

                }

                // A hasMore of 0 stops further load-more, and any other value leaves paging open.
                if (ObjectUtils.isNull(response)
                        || response.getHasMore() == 0) {
                    setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
                } else {
                    setRefreshState(PullToRefreshLayout.STATE_IDLE);
                }

                // The recent list shown in the header counts toward the empty check. Status 10005
                // appears only when both the main rows and the recent topics are empty; otherwise
                // the status is 10006.
                int nearbyTopicListSize = 0;
                if (response.getRecentlyList() != null) {
                    nearbyTopicListSize = response.getRecentlyList().size();
                }

                if (topicAdapter.getDataList().size() == 0 && nearbyTopicListSize == 0) {
                    switchStatus(10005);
                } else {
                    switchStatus(10006);
                }

                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // A failed later page restores the page counter and re-enables paging.
                if (page > 1) {
                    page--;
                    setRefreshState(PullToRefreshLayout.STATE_IDLE);
                }
                // Error code -10000 gets status 10004, and every other code gets 10005.
                if (errorCode == -10000) {
                    switchStatus(10004);
                } else {
                    switchStatus(10005);
                }
                return false;
            }
        });

    }

    /**
     * Joins the topic IDs of RecentTopicCache in cache order with commas and no trailing comma;
     * for example, IDs 5, 9 and 12 give "5,9,12". A null or empty cache gives an empty string.
     */
    private String buildSelectedIds() {
        String selectedIds = "";
        List<SquareTopicSelectItemRespEntity> topicList = RecentTopicCache.getInstance().getTopics();

        if (!ObjectUtils.isNull(topicList) && topicList.size() != 0) {
            StringBuffer stringBuffer = new StringBuffer();

            for (int i = 0; i < topicList.size(); i++) {
                stringBuffer.append(topicList.get(i).getTopicId());

                if (i != topicList.size() - 1) {
                    stringBuffer.append(",");
                }
            }

            selectedIds = stringBuffer.toString();
        }

        return selectedIds;
    }

    private View buildHeaderView(SquareTopicSelectRespEntity response) {
        // getActivity() is null once the fragment is detached, in which case no header is built
        // and null is passed to setHeaderView.
        if (ObjectUtils.isNull(getActivity())) {
            return null;
        }
        return new CommonTopicHeader(getActivity(), response).getView();
    }

    private void selectTopic(SquareTopicSelectItemRespEntity topicInfo) {
        // Status 10001 is set while requestTopicCategories confirms the topic, and status 10006 is
        // set again on either outcome.
        switchStatus(10001);
        TopicRequests.requestTopicCategories(topicInfo.getTopicId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                switchStatus(10006);

                // Only a confirmed topic is added to RecentTopicCache, so its ID is among those
                // sent with the next first page.
                RecentTopicCache.getInstance().addTopic(topicInfo);
                returnResult(topicInfo);

                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // On error the fragment stays open, and the user can pick again.
                switchStatus(10006);
                return false;
            }
        });
    }

    /**
     * Puts the chosen entity under the extra key TOPIC_SELECT_INFO with RESULT_OK and finishes the
     * activity; nothing happens when the fragment has no activity.
     */
    private void returnResult(SquareTopicSelectItemRespEntity topicInfo) {
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("TOPIC_SELECT_INFO", topicInfo);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * 常用话题头
     */

    class CommonTopicHeader {
        /**
         * The header is built from one first-page response. It holds a section of recently used
         * topics with its own adapter, and a sub section that is hidden when the main topic list
         * is empty.
         */
        private View headerView;
        private LinearLayout commonLayout;
        private RecyclerView commonRecycler;

        private LinearLayout subLayout;

        private SquareTopicSelectRespEntity data;

        public CommonTopicHeader(Context context, SquareTopicSelectRespEntity response) {
            // This class uses com.obrania.R, so the header layout and its ids are referenced by
            // their fully qualified names.
            headerView = View.inflate(context, com.nordenex.hepaiandroid.R.layout.fragment_topic_select_header, null);
            data = response;

            bindViews(headerView);
            setupCommonList();
        }

        public View getView() {
            return this.headerView;
        }

        private void bindViews(View rootView) {
            commonRecycler = findView(rootView, com.nordenex.hepaiandroid.R.id.rev_topic_select_commen_use);
            commonLayout = findView(rootView, com.nordenex.hepaiandroid.R.id.lin_topic_select_commen_use);
            subLayout = findView(rootView, com.nordenex.hepaiandroid.R.id.lin_topic_select_sub);
        }

        public void setupCommonList() {
            List<SquareTopicSelectItemRespEntity> commonList = null;

            // The sub section is hidden when the response or its topic list is null or empty.
            if (ObjectUtils.isNull(data) || ObjectUtils.isNull(data.getTopicList()) || data.getTopicList().size() == 0) {
                subLayout.setVisibility(View.GONE);
            }

            if (ObjectUtils.isNotNull(data)) {
                commonList = data.getRecentlyList();
            }

            // The recent topics get their own adapter and layout manager inside the header, and a
            // tap there goes through the same checks as the main list. With no recent topics the
            // whole section is hidden.
            if (!ObjectUtils.isNull(commonList) && commonList.size() != 0) {
                TopicSelectAdapter commonAdapter = new TopicSelectAdapter(getActivity());
                LinearLayoutManager linearLayoutManager = new SyLinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                commonRecycler.setLayoutManager(linearLayoutManager);
                commonRecycler.setAdapter(commonAdapter);
                commonAdapter.getDataList().clear();
                commonAdapter.getDataList().addAll(commonList);
                commonAdapter.setItemClickListener(new TopicSelectAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        SquareTopicSelectItemRespEntity topicInfo = commonAdapter.getDataList().get(position);

                        if (ObjectUtils.isNull(topicInfo)) {
                            return;
                        }

                        if (topicInfo.getTopicType() == 1 && topicInfo.getUserRole() < 1) {
                            PromptDialog promptDialog = new PromptDialog("此为他人的私人话题,不能选择哦");
                            promptDialog.show(getChildFragmentManager());

                        } else if (topicInfo.getTopicPrivilege() == 2 && topicInfo.getUserRole() < 1) {
                            PromptDialog promptDialog = new PromptDialog("该话题仅允许主持人发帖");
                            promptDialog.show(getChildFragmentManager());

                        } else {
                            selectTopic(topicInfo);
                        }
                    }
                });
            } else {
                commonLayout.setVisibility(View.GONE);
            }
        }
    }

}
