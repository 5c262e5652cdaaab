/*
 * Lets the user pick a topic either from two tabbed child pages or from a keyword search whose
 * paged results replace the tabs while the search box holds non-blank text. Typing,
 * pull-to-refresh and scroll-to-load all go through searchTopics, which reads the shared keyword
 * and pageNumber fields. Its callback drops stale answers and then either replaces or appends to
 * the adapter's list. Tapping a result first checks role-based restrictions. selectTopic then
 * sends a request and, on success, records the topic as recent and hands it back to the calling
 * activity as an OK result before finishing it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroid.libpulltorefresh.pullableview.PullableRecycleView;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicSelectItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicSelectSearchRespEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.tab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class TopicSelectMeetingFragment extends BaseFragment2 {
    private RelativeLayout searchResultContainer;
    private PullToRefreshLayout refreshLayout;
    private PullableRecycleView listView;
    private TopicSelectAdapter topicAdapter;
    private EditText searchInput;
    private TextView emptyHintView;

    /**
     * Last text read from the search box; null until the first text change, and compared with each
     * request's captured keyword to discard stale answers.
     */
    private String keyword;
    /**
     * Page the list currently asks for, starting at 1: refresh and new text reset it, load-more
     * raises it before the request, and a failed later page lowers it back.
     */
    private int pageNumber = 1;

    /**
     * Filled once in setupAdapters and served by position through TopicPagerAdapter, so its order
     * must match that adapter's titles list.
     */
    private List<Fragment> pageFragments = new ArrayList<>();
    private ViewPager topicPager;
    private SlidingTabLayout topicTabs;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_select_meeting, null);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        // The title names the configured city when one is set; otherwise it falls back to a
        // generic title.
        if (!TextUtils.isEmpty(AppConfigUtil.getCityName())) {
            getToolbarListener().setTitleText(AppConfigUtil.getCityName() + "话题");
        } else {
            getToolbarListener().setTitleText("选择话题");
        }

        bindViews(view);
        setupAdapters();
        setupListeners();
    }

    private void bindViews(View rootView) {
        searchInput = findView(rootView, R.id.edt_topic_select_search);
        searchResultContainer = findView(rootView, R.id.rel_topic_select_search_content);
        refreshLayout = findView(rootView, R.id.ptr_layout_search);
        listView = findView(rootView, R.id.ptr_rcv_search);
        emptyHintView = findView(rootView, R.id.txv_topic_select_search_no_hint);
        topicPager = findView(rootView, R.id.vip_container);
        topicTabs = findView(rootView, R.id.tab_topics);
    }

    @SuppressWarnings({"unchecked"})
    private void setupAdapters() {
        // tab
        pageFragments.add(Fragment.instantiate(getActivity(), CommonTopicFragment.class.getName()));
        pageFragments.add(Fragment.instantiate(getActivity(), TopicCategoryFragment2.class.getName()));

        // The child fragment manager is used so the two pages are nested inside this fragment
        // rather than in the activity.
        topicPager.setAdapter(new TopicPagerAdapter(getChildFragmentManager()));
        topicTabs.setViewPager(topicPager);

        topicAdapter = new TopicSelectAdapter(getActivity());
        topicAdapter.setLoadMoreEnabled(true);
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(llManager);
        listView.setAdapter(topicAdapter);
    }

    @SuppressWarnings("unchecked")
    private void setupListeners() {
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting to 1 makes onSuccess clear the list and rebuild it instead of
                // appending.
                pageNumber = 1;
                searchTopics(keyword);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request; if it fails, onErrorCode steps it back
                // so the same page is asked for again.
                pageNumber++;
                searchTopics(keyword);
            }
        });
        listView.setLoadingListener(new PullableRecycleView.OnLoadingListener() {
            @Override
            public void onLoad() {
                // Once onSuccess has put the layout in STATE_LOAD_DONE (hasMore was 0), scrolling
                // to the end sends no further requests.
                if (ObjectUtils.isNotEmpty(refreshLayout) && refreshLayout.getState() != PullToRefreshLayout.STATE_LOAD_DONE) {
                    pageNumber++;
                    searchTopics(keyword);
                    topicAdapter.getLoadingMoreFooter().show();
                    topicAdapter.getLoadingMoreFooter().setState(0);
                }
            }
        });
        topicAdapter.setItemClickListener(new TopicSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same list that searchTopics fills, local results first
                // on page 1.
                final SquareTopicSelectItemRespEntity entity = topicAdapter.getDataList().get(position);

                if (ObjectUtils.isEmpty(entity)) {
                    return;
                }

                // A topic of type 1 is refused to users whose role is below 1; e.g. role 0 on such
                // a topic shows the prompt and sends no request.
                if (entity.getTopicType() == 1 && entity.getUserRole() < 1) {
                    new PromptDialog("此为他人的私人话题,不能选择哦")
                            .show(getChildFragmentManager());
                    return;
                }
                // A topic with privilege 2 is likewise refused below role 1, so only higher roles
                // reach selectTopic.
                if (entity.getTopicPrivilege() == 2 && entity.getUserRole() < 1) {
                    new PromptDialog("该话题仅允许主持人发帖").show(getChildFragmentManager());
                    return;
                }
                selectTopic(entity);
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit restarts at page 1. Because the field is stored even when blank, an
                // answer still in flight for the old keyword no longer matches and is dropped.
                keyword = searchInput.getText().toString();
                if (!StringUtils.isBlank(keyword)) {
                    pageNumber = 1;
                    searchTopics(keyword);
                    searchResultContainer.setVisibility(View.VISIBLE);
                    topicPager.setVisibility(View.GONE);
                    topicTabs.setVisibility(View.GONE);
                } else {
                    searchResultContainer.setVisibility(View.GONE);
                    topicPager.setVisibility(View.VISIBLE);
                    topicTabs.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void selectTopic(final SquareTopicSelectItemRespEntity entity) {
        // Both callback paths call switchStatus(10006) after this 10001 call, whether the request
        // succeeds or fails.
        switchStatus(10001);
        // Only success matters here: the response body is ignored, and on an error code nothing is
        // returned to the caller, so the screen stays open.
        TopicRequests.requestTopicCategories(entity.getTopicId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                switchStatus(10006);
                RecentTopicCache.getInstance().addTopic(entity);
                finishWithResult(entity);

                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                switchStatus(10006);

                return false;
            }
        });
    }

    private void searchTopics(String keyword) {
        // The keyword and page are captured at send time so the callback can compare them with the
        // fields when the answer arrives.
        final String requestKeyword = keyword;
        final int requestPage = pageNumber;
        TopicRequests.searchTopicsByKeyword(keyword, pageNumber, "-1001", 2, new ApiCallback<SquareTopicSelectSearchRespEntity>(SquareTopicSelectSearchRespEntity.class) {
            @Override
            public boolean onSuccess(SquareTopicSelectSearchRespEntity response) {
                // The status is reset before the staleness check, so a dropped answer still clears
                // it. Example: a page-3 request is pending when a refresh sets pageNumber to 1;
                // its answer has requestPage 3 > 1 and is ignored.
                switchStatus(10006);

                // An answer for a changed keyword, or for a later page than the list now asks
                // for (it was refreshed since), is dropped.
                if (requestPage > pageNumber
                        || !TextUtils.equals(requestKeyword, TopicSelectMeetingFragment.this.keyword)) {
                    return true;
                }

                if (!ObjectUtils.isEmpty(response)) {
                    // Local results are flagged with setSameCity(1) before they are merged, so the
                    // adapter can tell them apart from general search hits.
                    if (ObjectUtils.isNotEmpty(response.getLocalList())) {
                        for (int i = 0; i < response.getLocalList().size(); i++) {
                            response.getLocalList().get(i).setSameCity(1);
                        }
                    }

                    topicAdapter.setKeyword(TopicSelectMeetingFragment.this.keyword);

                    if (ObjectUtils.isNotEmpty(response.getSearchList())) {
                        // Page 1 replaces the list with local results followed by search results.
                        // Later pages append only search results and notify just the new range;
                        // e.g. 20 rows plus 10 new ones gives notifyItemRangeInserted(20, 10).
                        if (pageNumber == 1) {
                            topicAdapter.getDataList().clear();
                            if (ObjectUtils.isNotEmpty(response.getLocalList())) {
                                topicAdapter.getDataList().addAll(response.getLocalList());
                            }
                            topicAdapter.getDataList().addAll(response.getSearchList());
                            topicAdapter.notifyDataSetChanged();
                        } else {
                            int start = topicAdapter.getDataList().size();
                            topicAdapter.getDataList().addAll(response.getSearchList());
                            topicAdapter.notifyItemRangeInserted(start, response.getSearchList().size());
                        }
                    } else if (pageNumber == 1) {
                        topicAdapter.getDataList().clear();
                        if (ObjectUtils.isNotEmpty(response.getLocalList())) {
                            topicAdapter.getDataList().addAll(response.getLocalList());
                        }
                        topicAdapter.notifyDataSetChanged();
                    }

                    // With no rows, the list is hidden and the hint is shown. When hasOther is 1,
                    // the hint names the configured city instead of saying nothing was found.
                    if (topicAdapter.getDataList().size() == 0) {
                        refreshLayout.setVisibility(View.GONE);
                        emptyHintView.setVisibility(View.VISIBLE);
                        if (response.getHasOther() == 1) {
                            emptyHintView.setText("该话题不属于" + AppConfigUtil.getCityName() + "地区");
                        } else {
                            emptyHintView.setText("未找到相关话题");
                        }
                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyHintView.setVisibility(View.GONE);
                    }
                    // A nonzero hasMore keeps loading open; 0 sets STATE_LOAD_DONE, which the
                    // onLoad guard checks, and switches the footer to state 6.
                    if (!ObjectUtils.isEmpty(response) && response.getHasMore() != 0) {
                        refreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
                        topicAdapter.getLoadingMoreFooter().setState(0);
                    } else {
                        refreshLayout.setState(PullToRefreshLayout.STATE_LOAD_DONE);
                        topicAdapter.getLoadingMoreFooter().setState(6);
                    }
                    return true;
                }

                // An empty response changes neither the list nor the load state.
                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                // The page is rolled back only when the failed request is still the current one
                // and beyond page 1; e.g. a failed page 3 while still on page 3 goes back to 2.
                if (requestPage > 1 && requestPage == pageNumber
                        && TextUtils.equals(requestKeyword, TopicSelectMeetingFragment.this.keyword)) {
                    pageNumber--;
                }
                return false;
            }
        });
    }

    private void finishWithResult(SquareTopicSelectItemRespEntity entity) {
        // With no activity attached there is nothing to return a result to, so selection ends
        // silently.
        if (ObjectUtils.isEmpty(getActivity())) {
            return;
        }

        Intent data = new Intent();
        // The caller reads the chosen entity under the key TOPIC_SELECT_INFO.
        data.putExtra("TOPIC_SELECT_INFO", entity);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        //关闭软件盘
        if (ObjectUtils.isNotEmpty(searchInput) && ObjectUtils.isNotEmpty(getActivity())) {
            KeyboardUtils.toggleSoftInput(searchInput, getActivity(), true);
        }
        super.onDestroy();
    }

    /**
     * Titles are matched to pageFragments by index, and getItem returns the already-built
     * instances from that list rather than creating new ones.
     */
    public class TopicPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<String> titles = new ArrayList<>();

        public TopicPagerAdapter(FragmentManager fm) {
            super(fm);

            titles.add("常用");
            titles.add("分类");
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
