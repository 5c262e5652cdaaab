/*
 * Lists topics of one rank type, with pull-to-refresh and paging triggered by scrolling. The type
 * is read from the EXTRA_TYPE argument and mapped to a request type in loadTopics. The page,
 * hasMore and loading fields are shared by the refresh listener, the scroll listener and the
 * request callbacks. A LoginStateEvent updates the subscription flag of the matching row in place
 * instead of reloading the list.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicInfoRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;

import java.util.ArrayList;

/**
 * 同城话题 - 广场话题
 */
public class TopicListFragment2 extends BasePullListFragment implements OnCompleteListener {

    /**
     * Argument key for the rank type read in initView.
     */
    public static final String EXTRA_TYPE = "extra_type";

    private TopicRankAdapter adapter;
    private int type;

    private int page = 1;
    /**
     * Cleared when a response reports no further pages; the scroll listener checks it before
     * paging.
     */
    private boolean hasMore = true;
    /**
     * True while a topic request is pending, so the scroll listener does not start another.
     */
    private boolean loading = false;

    /**
     * Opens this fragment in SquareActivity by naming its class in the FRG_NAME extra.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SquareActivity.class);
        intent.putExtra("FRG_NAME", TopicListFragment2.class.getName());
        context.startActivity(intent);
    }

    @Override
    public void initView(View view, Bundle ssavedInstanceState) {
        super.initView(view, ssavedInstanceState);
        // getInt gives 0 when the key is absent, which loadTopics maps to request type 1.
        type = getArguments().getInt(EXTRA_TYPE);

        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        // Relies on adapter already having been set by createAdapter; attachView relies on this
        // too.
        adapter.setRankType(type);
        attachView(view);
        switchStatus(10001);
        loadTopics();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(LoginStateEvent e) {
        if(ObjectUtils.isNull(adapter))
            return;
        ArrayList<TopicInfoRespEntity> list = adapter.getDataList();
        for (int i=0; i<list.size(); i++) {
            TopicInfoRespEntity entity = list.get(i);
            // Ids are compared as strings, after the entity id is turned into one with + "". Only
            // the first matching row is updated and redrawn.
            if (e.getTopicId().equals(entity.getTopicId() + "")) {
                entity.setIsSub(e.getStatus());
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    private void loadTopics() {

        // Maps the rank type to a request type: 1 gives 2, 2 gives 4, and any other value keeps 1.
        int theType = 1;
        switch (type){
            case 1:
                theType = 2;
                break;
            case 2:
                theType = 4;
                break;
        }

        loading = true;
        TopicRequests.requestHotTopics(page, theType, new ApiCallback<TopicInfoPageResp>(TopicInfoPageResp.class) {
            @Override
            public boolean onSuccess(TopicInfoPageResp response) {
                loading = false;

                // A null response, a null topic list and an empty list all count as empty.
                boolean isEmpty = ObjectUtils.isNull(response) || ObjectUtils.isNull(response.getTopics()) || response.getTopics().size() == 0;

                // An empty first page shows status 10005 and ends load-more, without removing the
                // rows already shown.
                if (page == 1 && isEmpty) {
                    switchStatus(10005);
                    setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
                } else {

                    if (!isEmpty) {
                        if (page == 1) {
                            adapter.getDataList().clear();
                            adapter.getDataList().addAll(response.getTopics());
                            adapter.notifyDataSetChanged();
                        } else {
                            // Later pages go through adapter.addAll; page 1 edits the data list
                            // directly and redraws everything.
                            adapter.addAll(response.getTopics());
                        }
                    }
                    // A null response on a later page ends load-more.
                    hasMore = !ObjectUtils.isNull(response) && 1 == response.getHasMore();
                    setRefreshState((!hasMore) ? PullToRefreshLayout.STATE_LOAD_DONE : PullToRefreshLayout.STATE_IDLE);

                    switchStatus(10006);
                }

                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                loading = false;
                // A failed first page shows 10005. A failed later page undoes the page++ made by
                // onLoadMore or the scroll listener. In both cases the refresh state returns to
                // STATE_IDLE.
                if (page == 1) {
                    switchStatus(10005);
                } else {
                    page--;
                }
                setRefreshState(PullToRefreshLayout.STATE_IDLE);
                return false;
            }
        });
    }


    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // Created only on the first call; later calls return the same instance along with its
        // rows.
        if (ObjectUtils.isNull(adapter)) {
            adapter = new TopicRankAdapter(getActivity());
            adapter.setFragmentManager(getFragmentManager());
        }
        return adapter;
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
                loadTopics();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page++;
                loadTopics();
            }
        };
    }

    private void attachView(View view) {
        // A row tap opens topic detail for that row's topic id.
        adapter.setActionListener(new TopicRankAdapter.TopicActionListener() {
            @Override
            public void onTopicAction(TopicInfoRespEntity body, int position) {
                TopicDetailLauncher.launch(getActivity(), body.getTopicId());
            }
        });

        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                int position = linearManager.findFirstCompletelyVisibleItemPosition();
                // Loading starts when the first fully visible row is within 5 of the end. It can
                // fire on later scroll callbacks until hasMore is cleared, once no request is pending.
                // Example: with 20 items, any position above 15 triggers a load.
                if (position > getCurrentAdapter().getItemCount() - 5 && hasMore && !loading) {
                    page++;
                    loadTopics();
                }
            }
        });
    }

    @Override
    public void onComplete() {
        // Scrolls back to the first row only when the list has data.
        if (getCurrentAdapter().getDataList().size() > 0)
            getRecyclerView().smoothScrollToPosition(0);
    }
}
