/*
 * Lets the user pick a topic from two lists held in one layout. One is a paged topic list with a
 * recent-topics header; the other is a paged keyword search list that replaces it while the search
 * box holds text. The EXTRA_MODE argument decides whether the search bar is shown at all. Each
 * list has its own adapter, page counter and PullToRefreshLayout, and pages either by pull gesture
 * or by scrolling to the end of its RecyclerView. Every permitted tap, in either list or in the
 * header, goes through selectTopic, which confirms the topic by request, stores it in
 * RecentTopicCache and returns it to the activity as its result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.SyLinearLayoutManager;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroid.libpulltorefresh.pullableview.PullableRecycleView;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicSelectItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicSelectRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicSelectSearchRespEntity;

import java.util.List;

public class TopicSelectFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Argument key read in initView. When it is absent the mode defaults to MODE_COMMON, and only
     * MODE_SEARCH shows the search bar.
     */
    public static final String EXTRA_MODE = "EXTRA_MODE";
    public static final int MODE_SEARCH = 1;
    public static final int MODE_COMMON = 2;

    private EditText searchInput;
    private View searchBar;
    private PullToRefreshLayout topicRefreshLayout;
    private PullableRecycleView topicRecyclerView;
    private TopicSelectAdapter topicAdapter;
    /**
     * Latest text of the search box, set on every text change. Search callbacks compare against it
     * to drop stale answers, and paging of the search list reuses it.
     */
    private String keyword;
    private RelativeLayout searchContent;
    private PullToRefreshLayout searchRefreshLayout;
    private PullableRecycleView searchRecyclerView;
    private TopicSelectAdapter searchAdapter;
    /**
     * Page counter for the topic list. The search list keeps its own counter in searchPage.
     */
    private int page = 1;
    /**
     * Reset to 1 on each text change and on pull-down of the search list.
     */
    private int searchPage = 1;
    private int mode;
    private TextView emptyHint;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_select, null);
    }

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View errorView = super.createErrorView(inflater, container, savedInstanceState);
        // This fragment is the click listener of the error view's button, and onClick handles the
        // click.
        errorView.findViewById(com.obrania.R.id.btn_invalid_network).setOnClickListener(this);

        return errorView;
    }


    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        getToolbarListener().setTitle("选择话题");
        // getArguments() must be non-null here, so the fragment needs an arguments bundle even
        // when it only relies on the default mode.
        mode = getArguments().getInt(EXTRA_MODE, MODE_COMMON);

        // The order matters. Views must be bound before setupAdapters attaches adapters and starts
        // the first load, and the adapters must exist before setupListeners registers item clicks
        // on them.
        bindViews(rootView);
        setupAdapters();
        setupListeners();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.obrania.R.id.btn_invalid_network:
                // A retry reloads the topic list from page 1, which also resends the recent topic
                // IDs.
                page = 1;
                loadTopics();
                break;
        }
    }

    private void bindViews(View rootView) {
        searchInput = findView(rootView, R.id.edt_topic_select_search);
        searchBar = findView(rootView, R.id.rel_topic_select_earch);
        // Visibility is decided once from mode, so mode must be read before bindViews runs.
        searchBar.setVisibility((mode == MODE_SEARCH) ? View.VISIBLE : View.GONE);

        // The topic list ids come from a different R class than the search ids below.
        topicRefreshLayout = findView(rootView, com.nordenex.libimsdk.R.id.ptr_layout);
        topicRecyclerView = findView(rootView, com.nordenex.libimsdk.R.id.ptr_rcv);

        searchContent = findView(rootView, R.id.rel_topic_select_search_content);
        searchRefreshLayout = findView(rootView, R.id.ptr_layout_search);
        searchRecyclerView = findView(rootView, R.id.ptr_rcv_search);
        emptyHint = findView(rootView, R.id.txv_topic_select_search_no_hint);

    }


    private void setupAdapters() {
        topicAdapter = new TopicSelectAdapter(getActivity());
        // Both adapters enable their load-more footer, whose state is set by the loading listeners
        // and the request callbacks.
        topicAdapter.setLoadMoreEnabled(true);
        LinearLayoutManager topicLinearLayoutManager = new LinearLayoutManager(getActivity());
        topicLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        topicRecyclerView.setLayoutManager(topicLinearLayoutManager);
        topicRecyclerView.setAdapter(topicAdapter);

        searchAdapter = new TopicSelectAdapter(getActivity());
        searchAdapter.setLoadMoreEnabled(true);
        LinearLayoutManager searchLinearManager = new LinearLayoutManager(getActivity());
        searchLinearManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchRecyclerView.setLayoutManager(searchLinearManager);
        searchRecyclerView.setAdapter(searchAdapter);

        // Status 10001 is set before the first request, and the callback replaces it with 10006 or
        // with an error status.
        switchStatus(10001);

        loadTopics();
    }

    private void setupListeners() {
        topicRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down restarts the topic list at page 1.
                page = 1;
                loadTopics();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page++;
                loadTopics();

            }
        });


        // Scrolling to the end pages only when the layout is neither done nor already loading,
        // which keeps one page request in flight. The listener then marks the layout loading and
        // sets the footer to state 4 until the callback resets both.
        topicRecyclerView.setLoadingListener(new PullableRecycleView.OnLoadingListener() {
            @Override
            public void onLoad() {
                if (ObjectUtils.isNotNull(topicRefreshLayout)
                        && topicRefreshLayout.getState() != PullToRefreshLayout.STATE_LOAD_DONE
                        && topicRefreshLayout.getState() != PullToRefreshLayout.STATE_LOADING) {
                    page++;
                    loadTopics();
                    topicRefreshLayout.setState(PullToRefreshLayout.STATE_LOADING);
                    topicAdapter.getLoadingMoreFooter().setState(4);

                }
            }
        });

        // The search list pages the same way, using searchPage and the current keyword.
        searchRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                searchPage = 1;
                searchTopics(keyword);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                searchPage++;
                searchTopics(keyword);

            }
        });

        // This is the same guard as the topic list, applied to the search list. It pages with the
        // search page counter and the current keyword.
        searchRecyclerView.setLoadingListener(new PullableRecycleView.OnLoadingListener() {
            @Override
            public void onLoad() {
                if (ObjectUtils.isNotNull(searchRefreshLayout)
                        && searchRefreshLayout.getState() != PullToRefreshLayout.STATE_LOAD_DONE
                        && searchRefreshLayout.getState() != PullToRefreshLayout.STATE_LOADING) {
                    searchPage++;
                    searchTopics(keyword);
                    searchRefreshLayout.setState(PullToRefreshLayout.STATE_LOADING);
                    searchAdapter.getLoadingMoreFooter().setState(4);

                }
            }
        });

        // These are the same permission checks as in the header list, with the type checked first:
        // type 1 and privilege 2 topics are refused for a user role below 1. For example,
        // privilege 2 with role 0 shows the second prompt, while role 1 or higher selects the
        // topic.
        topicAdapter.setItemClickListener(new TopicSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SquareTopicSelectItemRespEntity topicInfo = topicAdapter.getDataList().get(position);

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

        // The search list applies the same checks to its own data list, which on page 1 holds
        // local results ahead of search results.
        searchAdapter.setItemClickListener(new TopicSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SquareTopicSelectItemRespEntity topicInfo = searchAdapter.getDataList().get(position);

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

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyword is read from the field, not from s. Every change starts a new search
                // from page 1, so each keystroke sends one request, and searchTopics drops answers
                // for older keywords.
                keyword = searchInput.getText().toString();

                if (!SpanUtils.isBlank(keyword)) {
                    searchPage = 1;
                    searchTopics(keyword);
                    searchContent.setVisibility(View.VISIBLE);
                    topicRefreshLayout.setVisibility(View.GONE);
                } else {
                    searchContent.setVisibility(View.GONE);
                    topicRefreshLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void selectTopic(SquareTopicSelectItemRespEntity topicInfo) {
        // Status 10001 is set while requestTopicCategories confirms the topic, and both outcomes
        // set 10006 again.
        switchStatus(10001);
        TopicRequests.requestTopicCategories(topicInfo.getTopicId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                switchStatus(10006);

                // Storing the topic before returning means the next first-page load sends its ID.
                RecentTopicCache.getInstance().addTopic(topicInfo);
                returnResult(topicInfo);

                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // On error the fragment stays open, so another topic can be picked.
                switchStatus(10006);
                return false;
            }
        });
    }

    private void loadTopics() {
        // Only page 1 sends the recent topic IDs, and later pages send an empty string. The third
        // argument is 1 here.
        String selectedIds = (page == 1) ? buildSelectedIds() : "";
        TopicRequests.requestTopicsByIds(page, selectedIds, 1, new ApiCallback<SquareTopicSelectRespEntity>(SquareTopicSelectRespEntity.class) {

            @Override
            public boolean onSuccess(SquareTopicSelectRespEntity response) {
                // Status 10006 is set before the null check, so a null response still leaves that
                // status and returns false.
                switchStatus(10006);

                if (ObjectUtils.isNull(response)) {
                    return false;
                }

                // The header is rebuilt from each first-page answer.
                if (page == 1) {
                    topicAdapter.setHeaderView(buildHeaderView(response));
                }


                if (ObjectUtils.isNotNull(response.getTopicList())) {
                    if (page == 1) {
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

                // A hasMore of 0 marks the layout done and sets the footer to state 6, which also
                // blocks the loading listener. Any other value sets the layout idle and the footer
                // to state 0, so the next scroll can page again.
                if (ObjectUtils.isNull(response)
                        || response.getHasMore() == 0) {
                    topicRefreshLayout.setState(PullToRefreshLayout.STATE_LOAD_DONE);
                    topicAdapter.getLoadingMoreFooter().setState(6);

                } else {
                    topicRefreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
                    topicAdapter.getLoadingMoreFooter().setState(0);

                }
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // Error code -10000 gets status 10004, and any other code gets 10005.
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
     * Joins the recent topic IDs in cache order with commas and no trailing comma; for example,
     * IDs 3 and 8 give "3,8". A null or empty cache gives an empty string.
     */
    private String buildSelectedIds(){
        String selectedIds="";
        List<SquareTopicSelectItemRespEntity> topicList=RecentTopicCache.getInstance().getTopics();

        if (!ObjectUtils.isNull(topicList)&&topicList.size()!=0) {
            StringBuffer stringBuffer = new StringBuffer();

            for (int i=0;i<topicList.size();i++) {
                stringBuffer.append(topicList.get(i).getTopicId());

                if (i!=topicList.size()-1) {
                    stringBuffer.append(",");
                }
            }

            selectedIds =stringBuffer.toString();
        }

        return selectedIds;
    }

    /**
     * Sends the keyword and the search page to the search request with the fixed arguments "-1001"
     * and 1. Errors are ignored, so the list keeps its previous content.
     */
    private void searchTopics(String keyword) {
        TopicRequests.searchTopicsByKeyword(keyword,searchPage, "-1001", 1, new ApiCallback<SquareTopicSelectSearchRespEntity>(SquareTopicSelectSearchRespEntity.class) {
            @Override
            public boolean onSuccess(SquareTopicSelectSearchRespEntity response) {
                // Status 10006 is set even for answers that are dropped just below.
                switchStatus(10006);

                // An answer for a keyword that has since been changed is dropped.
                if (!TextUtils.equals(keyword, TopicSelectFragment.this.keyword)) {
                    return true;
                }

                if (ObjectUtils.isNull(response)) {
                    return false;
                }

                // Every local result gets setSameCity(1) before it is merged into the rows.
                if (ObjectUtils.isNotNull(response.getLocalList())) {
                    for (int i = 0; i < response.getLocalList().size(); i++) {
                        response.getLocalList().get(i).setSameCity(1);
                    }
                }

                // The adapter receives the current keyword with each applied answer.
                searchAdapter.setKeyword(TopicSelectFragment.this.keyword);
                if (ObjectUtils.isNotNull(response.getSearchList())) {

                    // Page 1 lists local results first, then search results: 2 local and 10 search
                    // results give 12 rows, with the locals at positions 0 and 1. Later pages
                    // append only search results, starting at the current size, because this
                    // adapter is given no header.
                    if (searchPage == 1) {
                        searchAdapter.getDataList().clear();

                        if (ObjectUtils.isNotNull(response.getLocalList())) {
                            searchAdapter.getDataList().addAll(response.getLocalList());
                        }

                        searchAdapter.getDataList().addAll(response.getSearchList());
                        searchAdapter.notifyDataSetChanged();
                    } else {
                        int start = searchAdapter.getDataList().size();
                        searchAdapter.getDataList().addAll(response.getSearchList());
                        searchAdapter.notifyItemRangeInserted(start, response.getSearchList().size());
                    }
                } else {
                    // Without a search list, the rows are replaced by the local results alone,
                    // whatever the page.
                    searchAdapter.getDataList().clear();
                    if (ObjectUtils.isNotNull(response.getLocalList())) {
                        searchAdapter.getDataList().addAll(response.getLocalList());
                    }
                    searchAdapter.notifyDataSetChanged();
                }


                // An empty result hides the search list and shows the empty hint instead.
                if (searchAdapter.getDataList().size() == 0) {
                    searchRefreshLayout.setVisibility(View.GONE);
                    emptyHint.setVisibility(View.VISIBLE);
                } else {
                    searchRefreshLayout.setVisibility(View.VISIBLE);
                    emptyHint.setVisibility(View.GONE);
                }

                // A hasMore of 0 marks the search layout done and sets footer state 6; any other
                // value sets idle and footer state 0, so scrolling can page again.
                if (ObjectUtils.isNull(response)
                        || response.getHasMore() == 0) {
                    searchRefreshLayout.setState(PullToRefreshLayout.STATE_LOAD_DONE);
                    searchAdapter.getLoadingMoreFooter().setState(6);

                } else {
                    searchRefreshLayout.setState(PullToRefreshLayout.STATE_IDLE);
                    searchAdapter.getLoadingMoreFooter().setState(0);

                }

                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    private void returnResult(SquareTopicSelectItemRespEntity topicInfo) {
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("TOPIC_SELECT_INFO", topicInfo);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private View buildHeaderView(SquareTopicSelectRespEntity response) {
        // Returns null when the fragment is detached, and setHeaderView then receives null.
        if (ObjectUtils.isNull(getActivity())) {
            return null;
        }
        return new TopicHeader(getActivity(), response).getView();
    }

    @Override
    public void onDestroy() {
        // The soft keyboard is toggled for the search box with the flag true, but only while both
        // the field and the activity still exist.
        if (ObjectUtils.isNotNull(searchInput) && ObjectUtils.isNotNull(getActivity())) {
            KeyboardUtils.toggleSoftInput(searchInput, getActivity(), true);
        }
        super.onDestroy();
    }

    /**
     * 常用话题头
     */

    class TopicHeader {
        /**
         * This header is built the same way as in CommonTopicFragment, but takes its layout and
         * ids from this file's R class. It holds a recent topics section with its own adapter, and
         * a sub section hidden when the main list is empty.
         */
        private View headerView;
        private LinearLayout commonLayout;
        private RecyclerView commonRecycler;

        private LinearLayout subLayout;

        private SquareTopicSelectRespEntity data;

        public TopicHeader(Context context, SquareTopicSelectRespEntity response) {
            headerView = View.inflate(context, R.layout.fragment_topic_select_header, null);

            data = response;

            bindViews(headerView);
            setupCommonList();
        }

        public View getView() {
            return this.headerView;
        }

        private void bindViews(View rootView) {
            commonRecycler = findView(rootView, R.id.rev_topic_select_commen_use);
            commonLayout = findView(rootView, R.id.lin_topic_select_commen_use);
            subLayout = findView(rootView, R.id.lin_topic_select_sub);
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




            // Recent topics get a nested list whose taps run the same checks and end in
            // selectTopic. When there are none, the whole section is hidden.
            if (!ObjectUtils.isNull(commonList)&& commonList.size()!=0 ) {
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
