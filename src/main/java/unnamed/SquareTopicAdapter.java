/*
 * Shows a list of topic entities as RecyclerView rows, using a placeholder row for entities whose
 * topic id is -1 and a topic row for all others. getItemType picks the view type,
 * onCreateItemViewHolder inflates the matching layout, and onBindItemViewHolder fills it from the
 * entity at that position. Neighbouring rows with the same hover text share one section header,
 * shown only on the first row of each run. Taps are passed to the ISquareOperate listener with the
 * entity and its position. The placeholder's create button requests topic types and opens
 * SquareActivity with CreateTopicFragment only after that request succeeds.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.impl.ISquareOperate;
import com.nordenex.hepaiandroidnew.ui.impl.ISquareOperate.Operate;

public class SquareTopicAdapter extends HeaderFooterAdapter2<SquareTopicRespEntity> {
    /**
     * Receives every row action (my_topic, topic_detail, topic_sub, topic_unsub) together with the
     * tapped entity and its adapter position.
     */
    private ISquareOperate operateListener;
    /**
     * Tags stored on each topic row's itemView: FIRST for position 0, CHANGED when the hover text
     * differs from the row above, SAME when it matches and the header is hidden.
     */
    public static final int TAG_FIRST = 1;
    public static final int TAG_CHANGED = 2;
    public static final int TAG_SAME = 3;
    /**
     * View type returned by getItemType for entities with topic id -1 and checked in
     * onCreateItemViewHolder to choose the placeholder layout.
     */
    public final int VIEW_TYPE_EMPTY = 10;

    public SquareTopicAdapter(Context context, ISquareOperate operateListener) {
        super(context);
        this.operateListener = operateListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_EMPTY) {
            view = View.inflate(getContext(), R.layout.item_interest_square_same_city_empty, null);
            // Rows are inflated without a parent, so they have no layout params; setting
            // MATCH_PARENT width here makes each row fill the list's width.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            holder = new EmptyViewHolder(view);
        } else {
            view = View.inflate(getContext(), R.layout.item_interest_square, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            holder = new TopicViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            // The placeholder always shows its header with the entity's hover text and is tagged
            // CHANGED, so it starts its own section.
            final SquareTopicRespEntity entity = getDataList().get(position);
            emptyHolder.hoverHeader.setVisibility(View.VISIBLE);
            emptyHolder.hoverHeader.setText(entity.getHover());
            emptyHolder.itemView.setTag(TAG_CHANGED);
        } else {
            TopicViewHolder nordeNexViewHolder = (TopicViewHolder) holder;
            final SquareTopicRespEntity topic = getDataList().get(position);
            // Holders are recycled, so both branches below set the visibility of the more link,
            // the topic info block and the header, to undo whatever an earlier bind left.
            if (!ObjectUtils.isEmpty(topic)) {
                //Row that links to the user's own topics
                if (topic.getTopic_id() == -2) {
                    nordeNexViewHolder.topicInfoView.setVisibility(View.GONE);
                    nordeNexViewHolder.hoverHeader.setVisibility(View.GONE);
                    nordeNexViewHolder.moreText.setVisibility(View.VISIBLE);
                    nordeNexViewHolder.moreText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
							operateListener.operate(Operate.my_topic, topic, position);
                        }
                    });
                } else {

                    nordeNexViewHolder.moreText.setVisibility(View.GONE);
                    nordeNexViewHolder.topicInfoView.setVisibility(View.VISIBLE);

                    //Set image
                    ImageLoader2.displayImage(getContext(), topic.getTopicMedia() + "!s2", nordeNexViewHolder.icon);
                    //Set title
                    nordeNexViewHolder.title.setText(topic.getTopicTitle());
                    //Set content
                    nordeNexViewHolder.content.setText(topic.getTopicContent());
                    //Set user amount
                    nordeNexViewHolder.amount.setText(topic.getSubCount() + "");
					//Set topic amount
                    nordeNexViewHolder.topicCount.setText(topic.getTopicCount() + "");

                    // The detail tap is dropped when no listener was given.
                    nordeNexViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ObjectUtils.isNotNull(operateListener)) {
                                operateListener.operate(Operate.topic_detail, topic, position);
                            }
                        }
                    });

                    // Headers group rows by hover text by comparing each row with the one before
                    // it. With hovers A, A, B: row 0 shows header A (FIRST), row 1 matches and
                    // hides it (SAME), row 2 differs and shows header B (CHANGED).
                    // TextUtils.equals treats two null hovers as equal.
                    if (position == 0) {
                        nordeNexViewHolder.hoverHeader.setVisibility(View.VISIBLE);
                        nordeNexViewHolder.hoverHeader.setText(topic.getHover());
                        nordeNexViewHolder.itemView.setTag(TAG_FIRST);
                    } else if (!TextUtils.equals(topic.getHover(), getDataList().get(position - 1).getHover())) {
                        nordeNexViewHolder.hoverHeader.setVisibility(View.VISIBLE);
                        nordeNexViewHolder.hoverHeader.setText(topic.getHover());
                        nordeNexViewHolder.itemView.setTag(TAG_CHANGED);
                    } else {
                        nordeNexViewHolder.hoverHeader.setVisibility(View.GONE);
                        nordeNexViewHolder.itemView.setTag(TAG_SAME);
                    }
                    // The row's accessibility description is the hover text, even on rows that
                    // hide the header.
                    nordeNexViewHolder.itemView.setContentDescription(topic.getHover());

                    // Each bind builds a new SubUserAdapter and horizontal LinearLayoutManager for
                    // the nested list of subscribed users. A null user list leaves that list
                    // empty.
                    SubUserAdapter subUserAdapter = new SubUserAdapter(getContext());
                    if (topic.getSubUsers() != null) {
                        subUserAdapter.getDataList().addAll(topic.getSubUsers());
                    }
                    LinearLayoutManager manager = new LinearLayoutManager(getContext());
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);

                    nordeNexViewHolder.subUserList.setLayoutManager(manager);
                    nordeNexViewHolder.subUserList.setAdapter(subUserAdapter);
                    nordeNexViewHolder.subButton.setVisibility(View.VISIBLE);
                    nordeNexViewHolder.subButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The subscription state is read when the button is tapped, not at
                            // bind time: 0 sends topic_sub, any other value sends topic_unsub. The
                            // label set below follows the same test.
                            if (topic.getIsSub() == 0) {//未订阅状态
                                operateListener.operate(Operate.topic_sub, topic, position);
                            } else {
                                operateListener.operate(Operate.topic_unsub, topic, position);
                            }

                        }
                    });

                    if (topic.getIsSub() == 0) {
                        nordeNexViewHolder.subButton.setText("订阅");
                        nordeNexViewHolder.subButton.setTextColor(Color.parseColor("#858585"));
                    } else {
                        nordeNexViewHolder.subButton.setText("退订");
                        nordeNexViewHolder.subButton.setTextColor(Color.parseColor("#c8c8c8"));
                    }
                    // Hidden topics keep the subscribe button GONE, overriding the VISIBLE set
                    // above.
                    if (topic.isHide()) {
                        nordeNexViewHolder.subButton.setVisibility(View.GONE);
                    } else {
                        nordeNexViewHolder.subButton.setVisibility(View.VISIBLE);
                    }
                }

            }
        }


    }

    @Override
    public int getItemType(int position) {
        // Only topic id -1 is mapped to the placeholder type. Every other id, including -2 for the
        // more row, gets the base class's type and a TopicViewHolder.
        int type = getDataList().get(position).getTopic_id() == -1 ? VIEW_TYPE_EMPTY : super.getItemType(position);
        return type;
    }

    /**
     * Holder for the placeholder layout: a section header and a button that starts topic creation.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView hoverHeader;
        private Button createTopicButton;

        public EmptyViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            // The click listener is attached once, when the holder is created. It does not depend
            // on the bound entity, so binding never has to reset it.
            createTopicButton = (Button) findView(view, R.id.btn_create_topic);
            hoverHeader = (TextView) findView(view, R.id.txv_interest_square_hover_header);
            createTopicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchSquareFragment();
                }
            });
        }
    }

    /**
     * Holder for the topic layout. It holds both the full topic info block and the more link, and
     * binding shows one and hides the other.
     */
    class TopicViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView content;
        private TextView amount;
        private TextView hoverHeader;
        private RecyclerView subUserList;
        private TextView subButton;

        private TextView topicCount;

		private TextView moreText;
		private View topicInfoView;


        public TopicViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            icon = (ImageView) findView(view, R.id.imv_interest_square_icon);
            title = (TextView) findView(view, R.id.txv_interest_square_title);
            content = (TextView) findView(view, R.id.txv_interest_square_content);
            amount = (TextView) findView(view, R.id.txv_interest_square_amount);
            hoverHeader = (TextView) findView(view, R.id.txv_interest_square_hover_header);
            subUserList = (RecyclerView) findView(view, R.id.rcl_interest_square_sub_user);
            subButton = (TextView) findView(view, R.id.btn_interest_square_sub);
            topicCount = (TextView) findView(view, R.id.txv_interest_square_topic_count);
            // Centre-crop is set once per holder, so every loaded icon fills its view without
            // being distorted.
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			moreText = (TextView) findView(view, R.id.txv_has_more);
			topicInfoView = (View) findView(view, R.id.rel_topic_info);
        }
    }

    /**
     * Opens the create-topic screen, but only after the topic-type request reports success.
     * SquareActivity receives the fragment's class name under the FRG_NAME extra.
     */
    private void launchSquareFragment() {
        TopicRequests.requestTopicTypes(new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 resp) {
                Intent intent = new Intent(getContext(), SquareActivity.class);
                intent.putExtra("FRG_NAME", CreateTopicFragment.class.getName());
                getContext().startActivity(intent);
                return true;
            }
            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }


}
