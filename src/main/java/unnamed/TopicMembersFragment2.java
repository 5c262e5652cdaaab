/*
 * Shows the member list of one topic as pages fetched through TopicRequests, opened through
 * launch() with the topic in the arguments. pageNum and hasMore are shared by pull-to-refresh, the
 * load-more footer and a scroll listener that fetches ahead. loadMembers clears hasMore before
 * each request, and the success or error callback sets it again. The empty view offers a button to
 * share the topic.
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
import com.nordenex.hepaiandroidnew.ui.act.ShareTopicActivity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;

import java.util.ArrayList;

public class TopicMembersFragment2 extends BasePullListFragment
{
    private TopicHomeRespEntityV8.TopicInfoBean topic;
    private int pageNum = 1;
    private boolean hasMore = true;

    public static void launch(Context context, TopicHomeRespEntityV8.TopicInfoBean topicInfoBean)
    {
        Bundle b = new Bundle();
        b.putParcelable("extra_topic_entity", topicInfoBean);
        SquareActivity.startWithBundle(context, TopicMembersFragment2.class.getName(), b);
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter()
    {
        return new TopicMemberAdapter(getActivity());
    }

    @Override
    public void initView(View view, Bundle savedInstanceState)
    {
        super.initView(view, savedInstanceState);
        super.switchStatus(10001);
        // The topic must be read before the first loadMembers, because every request uses its id.
        topic = getArguments().getParcelable("extra_topic_entity");
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                // Loads the next page once fewer than about ten rows remain below the view. For
                // example, with first fully visible 5, 8 children and 20 items, 5 + 8 + 10 = 23 >
                // 20 triggers a load. The hasMore check prevents repeats while a request is
                // running.
                if ((layoutManager.findFirstCompletelyVisibleItemPosition()
                        + layoutManager.getChildCount()) + 10 > layoutManager.getItemCount()
                        && hasMore)
                {
                    pageNum++;
                    loadMembers();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {

            }
        });
        attachView(view);
        loadMembers();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager()
    {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener()
    {
        return new PullToRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
            {
                // A refresh ignores hasMore and always reloads page 1, which clears the list on
                // success.
                pageNum = 1;
                loadMembers();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
            {
                if (hasMore)
                {
                    pageNum++;
                    loadMembers();
                }
            }
        };
    }

    private void attachView(View view)
    {
        toolbarListener.setStyle(0);
        toolbarListener.setTitle("话题成员");
    }

    private void loadMembers()
    {
        // Cleared up front so that scroll and load-more do not start another page while this
        // request is running. A success with no data leaves it false, which stops further paging.
        hasMore = false;
        TopicRequests.loadTopicPage(topic.getTopicId(), 1, pageNum, new ApiCallback<TopicListResponse2>(TopicListResponse2.class)
        {
            @Override
            public boolean onSuccess(TopicListResponse2 topicListResponse)
            {
                showMembers(topicListResponse);
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode)
            {
                // A failed later page steps pageNum back and allows a retry. For example, a failed
                // page 2 goes back to 1, which then selects status 10003 below.
                if (pageNum > 1)
                {
                    pageNum--;
                    hasMore = true;
                }
                setRefreshState(PullToRefreshLayout.STATE_IDLE);
                if (errorCode == -10000)
                {
                    switchStatus(10004);
                }
                else if (pageNum == 1)
                {
                    switchStatus(10003);
                }
                else
                {
                    switchStatus(10006);
                }
                return false;
            }
        });
    }

    private void showMembers(TopicListResponse2 topicListResponse)
    {
        // The status is switched before the early returns, so a response without data still leaves
        // the loading status.
        switchStatus(10006);
        if (ObjectUtils.isEmpty(topicListResponse) || ObjectUtils.isEmpty(topicListResponse.getData())) return;
        TopicMemberAdapter adapter = (TopicMemberAdapter) getCurrentAdapter();
        if (ObjectUtils.isEmpty(adapter)) return;
        toolbarListener.setTitle("话题成员(" + topicListResponse.getData().getTotal() + "人)");
        // Page 1 replaces the list; later pages append to it.
        if (pageNum == 1)
        {
            adapter.getDataList().clear();
        }
        if (!ObjectUtils.isEmpty(topicListResponse.getData().getList()))
        {
            adapter.addAll(new ArrayList<>(topicListResponse.getData().getList()));
        }
        adapter.notifyDataSetChanged();
        if (1 == pageNum && getCurrentAdapter().getDataList().size() == 0)
        {
            switchStatus(10005);
        }
        // Paging continues only when hasMore equals exactly 1, while the footer stays idle for any
        // non-zero value.
        hasMore = 1 == topicListResponse.getData().getHasMore();

        if (!ObjectUtils.isEmpty(topicListResponse) && topicListResponse.getData().getHasMore() != 0)
        {
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        }
        else
        {
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        }
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.empty_topic_members_list, null);
        view.findViewById(R.id.invite_friend).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The invite button shares the topic only if the topic has been read from the
                // arguments.
                if (!ObjectUtils.isEmpty(topic))
                {
                    ShareTopicActivity.start(getActivity(), topic);
                }
            }
        });
        return view;
    }
}
