/*
 * Lists the members blacklisted from one topic and lets each one be removed. loadData fetches rows
 * through TopicRequests.requestTopicCount with the topic id. handleResult merges them into the
 * cached TopicBlacksAdapter and writes the running count into the title. onRemoveClick sends
 * TopicRequests.unsubscribeTopic and drops the row when the result is 1. hasMore is cleared when
 * each request starts and set again from the response or on error, which keeps the scroll and
 * load-more triggers from stacking requests.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicHomeRespEntityV8;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;

import java.util.ArrayList;

public class TopicBlacklistFragment extends BasePullListFragment implements View.OnClickListener, TopicBlacksAdapter.BlackRemoveListener {

    private TopicHomeRespEntityV8.TopicInfoBean topicInfo;
    /**
     * Created once in createAdapter and reused, so handleResult and onRemoveClick act on the same
     * instance. This fragment is registered as its removal listener.
     */
    private TopicBlacksAdapter blackListAdapter;
    private int page = 1;

    public static void launch(Context context, TopicHomeRespEntityV8.TopicInfoBean topicInfo) {
        Bundle result = new Bundle();
        result.putParcelable("extra_topic_entity", topicInfo);
        SquareActivity.startWithBundle(context, TopicBlacklistFragment.class.getName(), result);
    }

    /**
     * Also serves as the in-flight guard: it stays false from the start of a request until a
     * callback sets it again.
     */
    private boolean hasMore = true;

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        super.switchStatus(10001);
        topicInfo = getArguments().getParcelable("extra_topic_entity");
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                int pos = manager.findFirstCompletelyVisibleItemPosition();
                // Loads ahead when the first fully visible row plus the visible child count plus
                // 10 exceeds the item count. For example, with 15 items, 0 + 8 + 10 = 18 > 15
                // triggers a load.
                if ((pos + manager.getChildCount() + 10) > manager.getItemCount()) {
                    if (hasMore) {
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
        loadData();
    }


    /**
     * Returns the cached adapter, so repeated calls keep the same data and listener.
     */
    protected HeaderFooterAdapter2 createAdapter() {
        if (blackListAdapter == null) {
            blackListAdapter = new TopicBlacksAdapter(getActivity());
            blackListAdapter.setListener(this);
        }
        return blackListAdapter;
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
                // Refresh goes back to page 1; handleResult clears the rows before adding when
                // page is 1.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if (hasMore) {
                    page++;
                    loadData();
                }
            }
        };
    }

    private void attachView(View v) {
        toolbarListener.setStyle(0);
        toolbarListener.setTitleText("话题黑名单");
    }

    private void loadData() {
        hasMore = false;//请求一次，关闭加载更多
        TopicRequests.requestTopicCount(
                topicInfo.getTopicId(),
                new ApiCallback<TopicBlacklistResponse>(TopicBlacklistResponse.class) {
                    @Override
                    public boolean onSuccess(TopicBlacklistResponse resp) {
                        // Status 10003 is set first, and handleResult switches it to 10006
                        // straight away.
                        switchStatus(10003);
                        handleResult(resp);
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        // On failure, page moves back one and hasMore is restored, so the same
                        // page can be requested again.
                        if (page > 1) {
                            page--;
                        }
                        hasMore = true;
                        setRefreshState(PullToRefreshLayout.STATE_IDLE);
                        return false;
                    }
                });
    }

    private void handleResult(TopicBlacklistResponse resp) {
        switchStatus(10006);
        // For a null response or an empty list, page 1 clears the old rows and shows status 10005.
        // Every page in this case ends in load-done.
        if (ObjectUtils.isEmpty(resp) || ObjectUtils.isEmpty(resp.getList())) {
            if (page == 1 && !ObjectUtils.isEmpty(blackListAdapter)) {
                blackListAdapter.getDataList().clear();
                blackListAdapter.notifyDataSetChanged();
                switchStatus(10005);
            }
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            return;
        }

        if (ObjectUtils.isEmpty(blackListAdapter)) {
            return;
        }
        // Page 1 replaces the rows; any later page appends to them.
        if (page == 1) {
            blackListAdapter.getDataList().clear();
        }
        blackListAdapter.addAll(new ArrayList<>(resp.getList()));
        // The title count is the running total of rows loaded across pages.
        toolbarListener.setTitleText("话题黑名单(" + blackListAdapter.getDataList().size() + "人)");
        blackListAdapter.notifyDataSetChanged();
        if (1 == page) {
            if (getCurrentAdapter().getDataList().size() == 0) {
                switchStatus(10005);
            }
        }
        // Only a flag of exactly 1 allows more loads. A flag of 0 sets load-done below, and any
        // other value leaves the layout idle.
        hasMore = (1 == resp.getHasMore());
        if (ObjectUtils.isEmpty(resp) || resp.getHasMore() == 0) {
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        } else {
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        }
    }

    //================ 空数据状态 ===========================

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The empty state uses its own layout, inflated without a parent.
        return inflater.inflate(R.layout.empty_topic_black_list, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    //===========移出某个用户========

    @Override
    public void onRemoveClick(final int position, String memberId) {
        // The row is read from the adapter when the click happens, before the request is sent.
        final Object item = blackListAdapter.getDataList().get(position);
        TopicRequests.unsubscribeTopic("" + topicInfo.getTopicId(), memberId, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 resp) {
                // Only a result of 1 removes the row and updates the count in the title; the
                // server message is shown either way.
                if (resp.getResult() == 1) {
                    // The row object is captured when the click happens, so only that row is removed.
                    blackListAdapter.getDataList().remove(item);
                    blackListAdapter.notifyDataSetChanged();
                    toolbarListener.setTitleText("话题黑名单(" + blackListAdapter.getDataList().size() + "人)");
                }
                ToastUtils2.showMessage(resp.getMsg());
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // A failed request shows a fixed failure message.
                ToastUtils2.showMessage("移出失败");
                return false;
            }
        });
    }
}
