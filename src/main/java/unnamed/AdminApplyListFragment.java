/*
 * Shows a paged list of admin applications for one topic inside SquareActivity. Pages come from
 * TopicRequests.loadTopicPage, called with the topic id, the fixed value 2 and the current page.
 * The scroll listener, the pull-to-refresh listener and the request callbacks share page, hasMore
 * and loading: each trigger adjusts page and calls loadData, and the callbacks clear loading, undo
 * a failed increment and set the refresh state. Open it through launch, because initView reads the
 * topic from the arguments before the first request.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicHomeRespEntityV8;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;

import java.util.ArrayList;

public class AdminApplyListFragment extends BasePullListFragment {

    /**
     * Read from the arguments in initView; loadData dereferences it, so it must be set before any
     * request goes out.
     */
    private TopicHomeRespEntityV8.TopicInfoBean topicInfo;
    /**
     * 1-based page index. Refresh sets it to 1, a next-page trigger raises it before loading, and
     * the error callback lowers it again when it is above 1.
     */
    private int page = 1;

    /**
     * Puts the topic into a Bundle under the key that initView reads, then opens this fragment by
     * class name through SquareActivity.
     */
    public static void launch(Context context, TopicHomeRespEntityV8.TopicInfoBean topicInfo) {
        Bundle result = new Bundle();
        result.putParcelable("extra_topic_entity", topicInfo);
        SquareActivity.startWithBundle(context, AdminApplyListFragment.class.getName(), result);
    }

    /**
     * Cleared by handleResult when the server's flag is not 1 or the page came back empty. Only
     * the scroll trigger checks it; onLoadMore does not.
     */
    private boolean hasMore = true;
    /**
     * Raised when a request starts and cleared in both callbacks, so scrolling cannot start a
     * second page request while one is pending.
     */
    private boolean loading = false;

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        super.switchStatus(10001);
        topicInfo = getArguments().getParcelable("extra_topic_entity");
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This cast holds because createLayoutManager returns a LinearLayoutManager.
                LinearLayoutManager manager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                int firstPos = manager.findFirstCompletelyVisibleItemPosition();
                // Loads the next page once the first fully visible row passes the item count minus
                // 5, e.g. row 16 of 20. It is skipped while a request is still in flight.
                if (firstPos > getCurrentAdapter().getItemCount() - 5) {
                    if (hasMore && !loading) {
                        page++;
                        loadData();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
        attachView(v);
        // The first request uses page 1, the field's starting value.
        loadData();
    }


    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        return new TopicApplyAdapter(getActivity());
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
                // Refresh restarts at page 1; handleResult then clears the old rows before adding
                // the new ones.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page++;
                loadData();
            }
        };
    }

    private void attachView(View v) {
        toolbarListener.setStyle(0);
        toolbarListener.setTitleText("\u7ba1\u7406\u5458\u7533\u8bf7");
    }

    private void loadData() {
        loading = true;
        TopicRequests.loadTopicPage(
                topicInfo.getTopicId(),
                2,
                page,
                new ApiCallback<TopicListResponse2>(TopicListResponse2.class) {
                    @Override
                    public boolean onSuccess(TopicListResponse2 resp) {
                        loading = false;
                        switchStatus(10006);
                        handleResult(resp);
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        loading = false;
                        // Code -10000 gets status 10004. Any other failure on page 1 gets 10003,
                        // and a failure on a later page switches to 10006, the same status a
                        // success uses.
                        if (errorCode == -10000) {
                            switchStatus(10004);
                        } else {
                            if (page == 1) {
                                switchStatus(10003);
                            } else {
                                switchStatus(10006);
                            }
                        }
                        // Undoes the increment. For example, a failed page 3 sets page back to 2,
                        // so the next trigger asks for page 3 again.
                        if (page > 1) {
                            page--;
                        }
                        setRefreshState(PullToRefreshLayout.STATE_IDLE);
                        return false;
                    }
                });
    }

    private void handleResult(TopicListResponse2 resp) {
        // A response without data returns early; an empty list still ends the load and clears
        // hasMore.
        if (ObjectUtils.isEmpty(resp) || ObjectUtils.isEmpty(resp.getApplies())) {
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
            return;
        }
        // Computed once and reused for the append, the hasMore flag and the load-done check.
        boolean emptyList = ObjectUtils.isEmpty(resp.getApplies().getList());
        TopicApplyAdapter adapter = (TopicApplyAdapter) getCurrentAdapter();
        if (ObjectUtils.isEmpty(adapter)) {
            return;
        }
        // Page 1 replaces the contents; later pages append to them.
        if (page == 1) {
            adapter.getDataList().clear();
        }
        if (!emptyList) {
            adapter.addAll(new ArrayList<>(resp.getApplies().getList()));
        }
        adapter.notifyDataSetChanged();
        // On page 1, if nothing is left after clearing and adding, status 10005 is shown. Both
        // branches leave the layout idle.
        if (1 == page) {
            if (getCurrentAdapter().getDataList().size() == 0) {
                switchStatus(10005);
            }
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        } else {
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        }
        // For example, a flag of 1 with 20 rows gives true, but a flag of 1 with an empty list
        // gives false, which stops scroll loading.
        hasMore = 1 == resp.getApplies().getHasMore() && !emptyList;
        // This runs after the idle state is set, so load-done replaces idle whenever the server
        // reports 0 or the page was empty.
        if (ObjectUtils.isEmpty(resp) || resp.getApplies().getHasMore() == 0 || emptyList) {
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        }
    }
}
