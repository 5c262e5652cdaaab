/*
 * Shows a pull-to-refresh, paged list of same-city topics for one tab position, kept in an
 * InterestSquareAdapter. A page counter drives loadTopics: refresh sets it to 1 and replaces the
 * rows, load-more raises it and appends, and a failed load lowers it again. Row actions come back
 * through operate(): open the detail, pick a subscription type from a bottom dialog, or
 * unsubscribe. changeSubscription sends the request, then flips the topic's subscribed flag,
 * redraws its row and posts an event. onComplete scrolls back to the top.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicSameCityResopEntity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.impl.ISquareOperate;

/**
 * 同城话题
 */

public class SameCityTopicListFragment extends BasePullListFragment implements OnCompleteListener, ISquareOperate {

    /**
     * The page number is 1-based and is sent with each request. A value of 1 means the response
     * replaces the list.
     */
    private int page = 1;
    /**
     * Passed as the type to requestPageByType. It is 1 when the arguments lack the key, and stays
     * 0 when there are no arguments at all.
     */
    private int itemPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ObjectUtils.isNull(getArguments())) {
            itemPosition = getArguments().getInt("TOPIC_SAME_CITY_ITEM_POSITION", 1);
        }
    }

    @Override
    protected BaseAdapter2 createAdapter() {
        // Kept as a field because loadTopics and changeSubscription use it directly, so the
        // adapter must be created before those run.
        squareAdapter = new InterestSquareAdapter(getActivity(), this);
        return squareAdapter;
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
                page = 1;
                loadTopics();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page moves forward before the request is sent; onErrorCode moves it back if
                // the load fails.
                page++;
                loadTopics();
            }
        };
    }

    private InterestSquareAdapter squareAdapter;

    @Override
    public void operate(Operate operate, SquareTopicRespEntity entity, int position) {
        // Operate values other than these three are ignored.
        switch (operate) {
            case topic_detail:
                TopicDetailLauncher.launch(getActivity(), entity.getId());
                break;
            case topic_sub:
                showSubscribeMenu(entity, position);
                break;
            case topic_unsub:
                changeSubscription(UNSUBSCRIBE, entity, position);
                break;
        }
    }

    @Override
    public void initView(View bundle, Bundle savedInstanceState) {
        super.initView(bundle, savedInstanceState);
        // Sets the initial status, then requests page 1.
        super.switchStatus(10001);
        loadTopics();
    }

    private void loadTopics() {
        TopicRequests.requestPageByType(page, itemPosition, new ApiCallback<TopicSameCityResopEntity>(TopicSameCityResopEntity.class) {
            @Override
            public boolean onSuccess(TopicSameCityResopEntity entity) {
                boolean dealSuccess = false;
                if (!ObjectUtils.isNull(entity)) {
                    if (ObjectUtils.isNotNull(entity.getList())) {
                        // Page 1 clears the rows and redraws everything. A later page is appended
                        // and announced as a range that starts at the old size: with 20 rows and
                        // 10 new ones, positions 20 to 29 are reported as inserted.
                        if (page == 1) {
                            squareAdapter.getDataList().clear();
                            squareAdapter.getDataList().addAll(entity.getList());
                            squareAdapter.notifyDataSetChanged();
                        } else {
                            int start = squareAdapter.getDataList().size();
                            squareAdapter.getDataList().addAll(entity.getList());
                            squareAdapter.notifyItemRangeInserted(start, entity.getList().size());
                        }
                    }
                    // The status depends on the total row count after merging, so an empty later
                    // page still leaves status 10006 when earlier rows exist.
                    if (squareAdapter.getDataList().size() == 0) {
                        switchStatus(10005);
                    } else {
                        switchStatus(10006);
                    }

                    // A hasMore value of 0 ends load-more; any other value returns the layout to
                    // idle so another page can be pulled.
                    if (ObjectUtils.isNull(entity) || entity.getHasMore() == 0) {
                        setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
                    } else {
                        setRefreshState(PullToRefreshLayout.STATE_IDLE);
                    }
                    dealSuccess = true;
                }
                // False is returned only when the response entity is null; in that case the list,
                // status and refresh state are left untouched.
                return dealSuccess;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // Undoes the increment from onLoadMore, so a failed page 3 leaves the page at 2
                // and the next load-more asks for page 3 again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                // Error code -10000 gets status 10004; every other code gets 10005.
                if (errorCode == -10000) {
                    switchStatus(10004);
                } else {
                    switchStatus(10005);
                }
                return false;
            }
        });
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The empty state shows a fixed tip and turns the layout's button into a "创建话题" button
        // that runs openCreateTopic.
        View root = inflater.inflate(R.layout.empty_topic_members_list, null);
        TextView txvTip = (TextView) root.findViewById(R.id.content);
        Button btnAdd = (Button) root.findViewById(R.id.invite_friend);
        txvTip.setText("本城还没有话题哦");
        btnAdd.setText("创建话题");
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCreateTopic();
            }
        });

        return root;
    }

    private void openCreateTopic() {
        // requestTopicTypes must succeed before the create screen opens; the response itself is
        // not read. The activity check skips the launch if the fragment has been detached by the
        // time the callback runs.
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

    private void showSubscribeMenu(final SquareTopicRespEntity entity, final int position) {
        // Item 0 subscribes to featured posts and item 1 to all posts; item 2 ("取消") only
        // dismisses the dialog.
        final ListDialog dialog = new ListDialog();
        dialog.setItems(new String[]{
                "订阅精选", "订阅全部", "取消"
        });
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                dialog.dismiss();
                if (pos == 0) {
                    changeSubscription(SUBSCRIBE_FEATURED, entity, position);
                } else if (pos == 1) {
                    changeSubscription(SUBSCRIBE_ALL, entity, position);
                }
            }
        });
        dialog.show(getFragmentManager());
    }

    /**
     * These codes pick the request in changeSubscription and are also carried in the posted event.
     * 1 and 2 are sent as the subscription type.
     */
    public static final int SUBSCRIBE_FEATURED = 2;
    public static final int SUBSCRIBE_ALL = 1;
    public static final int UNSUBSCRIBE = 0;

    /**
     * A null entity does nothing. The callback is built first and then handed to the request:
     * unsubscribe uses requestTopicSubscribers, and both subscribe codes use
     * requestTopicSubscribersByType. Each request passes the entity's id.
     */
    private void changeSubscription(final int operate, final SquareTopicRespEntity entity, final int position) {
        if (!ObjectUtils.isNull(entity)) {
            ApiCallback<BaseResponse2> callback = new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                @Override
                public boolean onSuccess(BaseResponse2 jsonEntity) {
                    // The server message is shown only when it is present and not blank.
                    if (ObjectUtils.isNotNull(jsonEntity) && !SpanUtils.isBlank(jsonEntity.getMsg())) {
                        ToastUtils2.showMessage(jsonEntity.getMsg());
                    }
                    switch (operate) {
                        case UNSUBSCRIBE:
                            // Updates the tapped topic and refreshes its row if it is still listed.
                            entity.setIsSub(0);
                            break;
                        case SUBSCRIBE_ALL:
                        case SUBSCRIBE_FEATURED:
                            entity.setIsSub(1);
                            break;
                    }
                    // The row is looked up again by indexOf instead of using the tapped position,
                    // and a result of -1 skips the redraw.
                    int index = squareAdapter.getDataList().indexOf(entity);
                    if (index >= 0) {
                        squareAdapter.notifyItemChanged(index);
                    }
                    // The event carries the topic_id field, not the id used in the request, as a
                    // string, together with the operate code.
                    AppEventBus.getInstance().post(new LoginStateEvent("" + entity.getTopic_id(), operate));
                    return true;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    return false;
                }
            };
            switch (operate) {
                case UNSUBSCRIBE:
                    TopicRequests.requestTopicSubscribers("" + entity.getId(), callback);
                    break;
                case SUBSCRIBE_FEATURED:
                case SUBSCRIBE_ALL:
                    TopicRequests.requestTopicSubscribersByType("" + entity.getId(), operate, callback);
                    break;
            }
        }
    }

    private boolean isSubscribed(SquareTopicRespEntity entity) {
        return entity.getIsSub() == 1;
    }

    @Override
    public void onComplete() {
        // Scrolling is skipped when the list has no rows.
        if (getCurrentAdapter().getDataList().size() > 0) {
            getRecyclerView().smoothScrollToPosition(0);
        }
    }
}
