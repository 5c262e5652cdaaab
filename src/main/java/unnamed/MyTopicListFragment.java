/*
 * Shows the user's topics as a pull-to-refresh list. On the first page, entries from the admin
 * list come first, labeled as managed topics, followed by entries from the main list, labeled as
 * subscribed topics. Later pages append only subscribed entries. Refresh, load-more and EventBus
 * events all go through loadTopics, which shares the page field with the refresh listener. The
 * toolbar's right text checks with the server before opening topic creation. The empty view's
 * button opens the interest square. Both open SquareActivity with the fragment class name in
 * FRG_NAME.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicMyRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.impl.ISquareOperate;

import java.util.List;

public class MyTopicListFragment extends BasePullListFragment implements View.OnClickListener, OnCompleteListener, ISquareOperate {

    /**
     * Built in createAdapter with this fragment as its ISquareOperate, so row actions come back
     * through operate.
     */
    private SquareTopicAdapter2 topicAdapter;
    private LinearLayoutManager layoutManager;

    private TextView headerText;
    /**
     * Page number that the next loadTopics call requests. Refresh and events reset it to 1, and
     * onLoadMore raises it.
     */
    private int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the @Subscribe handlers below stay registered
        // for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        topicAdapter = new SquareTopicAdapter2(getContext(), this);
        return topicAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new LinearLayoutManager(getActivity());
        return layoutManager;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the inflater applies no layout params from the XML root.
        View view = inflater.inflate(R.layout.fragment_topic_my_item, null);
        return view;
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View emptyView = inflater.inflate(R.layout.layout_interest_topic_search_topic_empty, null);
        TextView tvEmpty = (TextView) findView(emptyView, R.id.txv_topic_my_emtpy);
        tvEmpty.setText("还没有话题哦,去兴趣广场逛逛吧");
        findView(emptyView, R.id.btn_create_topic).setOnClickListener(this);
        // This listener is attached while the empty view is built. It reports scroll position to a
        // parent fragment that implements VisibilityListener.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                int position = linearManager.findFirstCompletelyVisibleItemPosition();
                // && binds tighter than ||. The test is true when the first fully visible row is 0
                // to 2, or when the adapter is empty and no row is fully visible (-1). Example:
                // position 1 calls onHide and position 5 calls onShow.
                if (position >= 0 && position <= 2 || getCurrentAdapter().getItemCount() == 0 && position == -1) {
                    if (getParentFragment() instanceof VisibilityListener) {
                        ((VisibilityListener) getParentFragment()).onHide();
                    }
                } else {
                    if (getParentFragment() instanceof VisibilityListener) {
                        ((VisibilityListener) getParentFragment()).onShow();
                    }
                }
            }
        });
        return emptyView;
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh always restarts from page 1, and the success handler then replaces the
                // whole list.
                page = 1;
                loadTopics();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page number goes up before the request and is rolled back when the
                // request fails.
                page++;
                loadTopics();
            }
        };
    }

    @Override
    public void operate(ISquareOperate.Operate operate, SquareTopicRespEntity body, int position) {
        switch (operate) {
            // Only topic_detail is handled; every other operate value does nothing.
            case topic_detail://进入话题详情
                // Skips the launch when the fragment has no activity or the row body is null.
                if (ObjectUtils.isNotNull(getActivity()) && ObjectUtils.isNotNull(body)) {
                    TopicDetailLauncher.launch(getActivity(), body.getTopic_id());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toolbar's right text, wired to this listener in setupToolbar; its id comes from
            // com.obrania.R rather than this module's R.
            case com.obrania.R.id.txv_toolbar_right://创建话题
                openManageTopics();
                break;

            // Button in the empty view, wired in createEmptyView; opens InterestSquareFragment
            // inside SquareActivity.
            case R.id.btn_create_topic:
                Intent intent = new Intent(getActivity(), SquareActivity.class);
                intent.putExtra("FRG_NAME", InterestSquareFragment.class.getName());
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * 请求成功后打开创建话题页面
     */
    private void openManageTopics() {
        // The create page opens only after checkCreateTopic succeeds; onErrorCode opens nothing
        // and returns false.
        TopicRequests.checkCreateTopic(new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                // The activity may be gone by the time the reply arrives; the response is still
                // reported as handled.
                if (ObjectUtils.isNull(getActivity())) {
                    return true;
                }
                Intent intent = new Intent(getActivity(), SquareActivity.class);
                intent.putExtra("FRG_NAME", CreateTopicFragment.class.getName());
                getActivity().startActivity(intent);
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Status 10001 is set before the first request; a successful load later switches it to
        // 10005 or 10006.
        switchStatus(10001);
        // Must run before hideHeader, which reads the headerText found here.
        attachView(view);
        setupToolbar();
        hideHeader();
        loadTopics();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Reloads from page 1 only while the fragment is attached to an activity.
     */
    @Subscribe
    public void onEvent(LoginStateEvent loginStateEvent) {
        if (!ObjectUtils.isNull(getActivity())) {
            page = 1;
            loadTopics();
        }
    }

    /**
     * Unlike the login and create-topic handlers, this one reloads without checking for an
     * activity.
     */
    @Subscribe
    public void onEvent(TopicImageUploadedEvent uploadedEvent) {
        page = 1;
        loadTopics();
    }

    @Subscribe
    public void onEventCreateTopic(CreateTopicEvent createTopicEvent) {
        if (!ObjectUtils.isNull(getActivity())) {
            page = 1;
            loadTopics();
        }
    }

    private void attachView(View view) {
        headerText = (TextView) findView(view, R.id.txv_topic_my_header);
    }

    private void hideHeader() {
        headerText.setVisibility(View.GONE);
    }

    private void setupToolbar() {
        getToolbarListener().setTitleText("我的话题");
        getToolbarListener().setRightTextVisibility(View.VISIBLE);
        getToolbarListener().setRightText("创建");
        // Routes taps on the right text to onClick with the txv_toolbar_right id.
        getToolbarListener().setRightTextClickListener(this);
    }

    private void loadTopics() {
        // Every request keeps the page it asked for, so its callback is handled for that page
        // even when page has changed in the meantime.
        final int requestPage = page;
        TopicRequests.requestPendingPage(requestPage, new ApiCallback<TopicMyRespEntity>(TopicMyRespEntity.class) {
            @Override
            public boolean onSuccess(TopicMyRespEntity response) {
                if (!ObjectUtils.isNull(response)) {
                    // Page 1 replaces the whole list: admin entries first, then subscribed
                    // entries, each tagged with a hover label.
                    if (requestPage == 1) {//下滑刷新,清空原数据
                        topicAdapter.getDataList().clear();

                        List<SquareTopicRespEntity> admins = response.getAdminList();
                        if (ObjectUtils.isNotNull(admins)) {
                            for (int i = 0; i < admins.size(); i++) {
                                admins.get(i).setHover("我管理的话题");
                            }
                            topicAdapter.getDataList().addAll(admins);
                        }

                        List<SquareTopicRespEntity> subscribers = response.getList();
                        if (ObjectUtils.isNotNull(subscribers)) {
                            for (int i = 0; i < subscribers.size(); i++) {
                                subscribers.get(i).setHover("我订阅的话题");
                            }
                            topicAdapter.getDataList().addAll(subscribers);
                        }

                        topicAdapter.notifyDataSetChanged();
                    } else {
                        // Later pages append only getList entries; an admin list in the response
                        // is not used here.
                        List<SquareTopicRespEntity> topics = response.getList();
                        int start = topicAdapter.getDataList().size();
                        if (ObjectUtils.isNotNull(topics)) {
                            for (int i = 0; i < topics.size(); i++) {
                                topics.get(i).setHover("我订阅的话题");
                            }
                            topicAdapter.getDataList().addAll(topics);
                        }
                        // Covers only the rows just added. Example: 20 rows before and 10 new
                        // gives (20, 10); a null list gives (20, 0).
                        topicAdapter.notifyItemRangeInserted(start, topicAdapter.getDataList().size() - start);
                    }

                    // 根据 hasMore 判断是否还有更多数据
                    if (!ObjectUtils.isNull(response)
                            && response.getHasMore() != 0) {
                        // A nonzero getHasMore keeps load-more open with STATE_IDLE; zero sets
                        // STATE_LOAD_DONE.
                        setRefreshState(PullToRefreshLayout.STATE_IDLE);
                    } else {
                        setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
                    }

                    // Status follows the list size after merging: 10005 for no rows, 10006
                    // otherwise.
                    if (topicAdapter.getDataList().size() == 0) {
                        switchStatus(10005);
                    } else {
                        switchStatus(10006);
                    }
                    return true;
                }
                // A null response leaves the rows, refresh state and status unchanged.
                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                // Rolls back only for load-more pages, and only if no refresh or event has reset
                // page since the request. Example: page 3 fails while page is still 3, so page
                // becomes 2; if a refresh set page to 1 in the meantime, page stays 1.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                // Only error code -10000 changes the status, to 10004; other codes leave it as it
                // is.
                if(code == -10000){
                    switchStatus(10004);
                }
                return false;
            }
        });
    }

    @Subscribe
    public void onBusEvent(TopicChangeEvent codeEvent) {
        page = 1;
        loadTopics();
    }

    @Override
    public void onComplete() {
        // Scrolls back to the first row only when the list has data.
        if (topicAdapter.getDataList().size() > 0)
            getRecyclerView().smoothScrollToPosition(0);
    }

}
