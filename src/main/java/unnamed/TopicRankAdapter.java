/*
 * Shows ranked topics with a rank starting at 1, an image, title, comment count, member count and
 * a subscribe toggle. Tapping the toggle on an unsubscribed topic opens a bottom list dialog to
 * choose essential or all; on a subscribed topic it unsubscribes at once. subscribeTopic posts the
 * request, and on success flips the entity's flag, posts an event with the new state and rebinds
 * the row. setFragmentManager must be called before the dialog is shown, and setRankType decides
 * whether plus signs are removed from member counts.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicInfoRespEntity;

public class TopicRankAdapter extends HeaderFooterAdapter2<TopicInfoRespEntity> {
    /**
     * Used only to show the subscribe dialog; it stays null until setFragmentManager is called.
     */
    private FragmentManager fragmentManager;
    /**
     * A value of 2 removes plus signs from member counts; any other value keeps them.
     */
    private int rankType;

    private TopicActionListener actionListener;

    /**
     * Action codes passed to subscribeTopic; each one selects a different form of the request.
     */
    public static final int ACTION_SUBSCRIBE_ALL = 1;
    public static final int ACTION_SUBSCRIBE_ESSENTIAL = 2;
    public static final int ACTION_UNSUBSCRIBE = 3;

    public interface TopicActionListener {
        public void onTopicAction(TopicInfoRespEntity topicInfoRespEntity, int position);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public TopicRankAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(getContext(), R.layout.item_topic_rank_page, null);
        TopicRankViewHolder topicRankViewHolder = new TopicRankViewHolder(itemView);
        return topicRankViewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TopicRankViewHolder topicRankViewHolder = (TopicRankViewHolder) holder;

        final TopicInfoRespEntity topicInfoRespEntity = getDataList().get(position);
        // The rank is the data index plus one, so the first data row shows 1.
        topicRankViewHolder.rankText.setText((position + 1) + "");
        ImageLoader2.displayImage(getContext(), ImageLoader2.buildImageUrl(topicInfoRespEntity.getTopicMedia()), topicRankViewHolder.iconView);
        topicRankViewHolder.titleText.setText(topicInfoRespEntity.getTopicTitle());
        topicRankViewHolder.commenceCountText.setText(topicInfoRespEntity.getTopicCount() + "");
        String memberNum = topicInfoRespEntity.getSubCount();
        // A blank count hides the view. A non-blank count makes the view visible again on each
        // bind, because holders are recycled.
        if (!SpanUtils.isBlank(memberNum)) {
            topicRankViewHolder.memberNumText.setVisibility(View.VISIBLE);

            //总排行不显示"+"号
            if (memberNum.startsWith("+") && rankType == 2) {
                // replace removes every plus sign in the string, not only the leading one.
                // Example: "+12" becomes "12".
                memberNum = memberNum.replace("+","");
            }
            topicRankViewHolder.memberNumText.setText(memberNum);
        }else {
            topicRankViewHolder.memberNumText.setVisibility(View.GONE);
        }

        // isSub 0 means not subscribed; any other value gets the unsubscribe label and the lighter
        // colour.
        if (topicInfoRespEntity.getIsSub() == 0) {
            topicRankViewHolder.subscribeText.setText("订阅");
            topicRankViewHolder.subscribeText.setTextColor(Color.parseColor("#858585"));
        }else {
            topicRankViewHolder.subscribeText.setText("退订");
            topicRankViewHolder.subscribeText.setTextColor(Color.parseColor("#c8c8c8"));
        }
        topicRankViewHolder.subscribeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at tap time, not at bind time, so its current value decides
                // which action runs.
                if (topicInfoRespEntity.getIsSub() == 0) {
                    showSubscribeMenu(topicInfoRespEntity, position);
                } else {
                    subscribeTopic(topicInfoRespEntity, position, ACTION_UNSUBSCRIBE);
                }
            }
        });

        // The row listener is attached only if an action listener exists at bind time. A listener
        // set later applies only to rows bound after that, and a recycled holder keeps any row
        // listener from an earlier bind.
        if (ObjectUtils.isNotNull(actionListener)) {
            topicRankViewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onTopicAction(topicInfoRespEntity, position);
                }
            });
        }
    }

    private void showSubscribeMenu(final TopicInfoRespEntity topic, final int position) {
        final ListDialog dialog = new ListDialog();
        dialog.setItems(new String[]{"订阅精选", "订阅全部", "取消"});
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long itemId) {
                // The dialog is dismissed first. Index 0 maps to essential and index 1 to all;
                // index 2, the last choice, only closes the dialog.
                dialog.dismiss();
                if (index == 0) {
                    subscribeTopic(topic, position, ACTION_SUBSCRIBE_ESSENTIAL);
                } else if (index == 1) {
                    subscribeTopic(topic, position, ACTION_SUBSCRIBE_ALL);
                }
            }
        });
        dialog.show(fragmentManager);
    }

    private void subscribeTopic(final TopicInfoRespEntity topic, final int position, int action) {
        TopicSubTypeRequest request;
        // Subscribe-all sends type 1 and essential sends type 2. Any other action, including
        // unsubscribe, uses the constructor without a type.
        switch (action){
            case ACTION_SUBSCRIBE_ALL:
                request = new TopicSubTypeRequest(topic.getTopicId() + "", 1);
                break;
            case ACTION_SUBSCRIBE_ESSENTIAL:
                request = new TopicSubTypeRequest(topic.getTopicId() + "", 2);
                break;
            default:
                request = new TopicSubTypeRequest(topic.getTopicId() + "");
                break;
        }
        String jsonRequest = GsonUtils.toJson(request, TopicSubTypeRequest.class);
        // The endpoint depends on the entity's current flag, not on the action: flag 1 goes to
        // unsubscribe and any other value to subscribe.
        String url = topic.getIsSub() == 1 ? ApiConfig2.ApiUrls.TOPIC_UNSUBSCRIBE : ApiConfig2.ApiUrls.TOPIC_SUBSCRIBE;
        ApiRequestBuilder.postJsonString(url, jsonRequest, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 entity) {
                if (ObjectUtils.isNotNull(entity) && !SpanUtils.isBlank(entity.getMsg())) {
                    ToastUtils2.showMessage(entity.getMsg());
                }

                // Success flips the local flag instead of reloading the list. Example: a topic
                // with isSub 0 becomes 1, and an event with value 1 is posted for its topic id.
                if (topic.getIsSub() == 0) {
                    topic.setIsSub(1);
                    EventDispatcher.getDefault().post(new LoginStateEvent(topic.getTopicId() + "", 1));//同步话题列表关注状态
                } else {
                    topic.setIsSub(0);
                    EventDispatcher.getDefault().post(new LoginStateEvent(topic.getTopicId() + "", 0));//同步话题列表关注状态
                }

                // Rebinds only this row, which refreshes the toggle text, colour and click
                // behaviour from the new flag.
                notifyItemChanged(position);

                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // Returns false for any error code and leaves the topic's flag unchanged.
                return false;
            }
        });
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return super.onFailedToRecycleView(holder);
    }

    public void setActionListener(TopicActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Holds the root view and six child views, all found once when the holder is created.
     */
    public static class TopicRankViewHolder extends RecyclerView.ViewHolder {
        private View itemRoot;
        private TextView rankText;
        private ImageView iconView;
        private TextView titleText;
        private TextView commenceCountText;
        private TextView memberNumText;
        private TextView subscribeText;

        public TopicRankViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            itemRoot = itemView;
            rankText = (TextView) itemView.findViewById(R.id.rank);
            iconView = (ImageView) itemView.findViewById(com.obrania.R.id.icon);
            titleText = (TextView) itemView.findViewById(com.obrania.R.id.title);
            commenceCountText = (TextView) itemView.findViewById(R.id.commence_count);
            memberNumText = (TextView) itemView.findViewById(R.id.member_num);
            subscribeText = (TextView) itemView.findViewById(R.id.subscribe);
        }
    }
}
