/*
 * Feeds a list of dynamic feed entries to a RecyclerView. Each entry's type picks a holder class.
 * DynamicViewHolder binds the part every row shares: header, body text, VIP style, counts and
 * topic tags. Each subclass swaps its own content view into the row frame and binds it after or
 * around that shared part. Clicks on bound views go through ItemClickListener, which turns the
 * clicked view id into an IDynamicOperate.Operate and forwards it with the entry and position to
 * the constructor's listener. The two vote callbacks notify that listener, update the entry's
 * counts locally and rebind the row. Image views offered through matches() are queued, and a
 * Handler loads them only while the mode set by startImageLoading is 0 and their tagged index lies
 * inside the stored range.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ImageInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MomentAddonRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicRelResopEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.VoteListItemInfoRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.ExpandableTextView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * 动态(精选)
 */
public class CircleDynamicAdapter extends HeaderFooterAdapter2<DynamicListItemRespEntity> implements DynamicItem, Action, VoteListView.VoteListCallback, VoteView.VoteCallback {

    /**
     * The context is kept here as well as passed to the superclass. The operate listener may be
     * null, because every call on it below is guarded by a null check.
     */
    public CircleDynamicAdapter(Context context, IDynamicOperate operateListener) {
        super(context);
        this.context = context;
        this.operateListener = operateListener;
    }

    private Context context;
    private IDynamicOperate operateListener;
    /**
     * Read only by onAction, which toggles the soft keyboard for this view and then clears the
     * reference, so a second onAction call does nothing.
     */
    private  EditText inputView;
    /**
     * When non-empty, each bind colours only the first occurrence of this text in the entry's
     * content.
     */
    private String keyword;
    /**
     * Hidden at the end of every onVoteResult call, whether or not the vote went through.
     */
    private  TextView tipView;

    /**
     * Takes effect on the next bind only; rows already on screen keep their old highlighting until
     * they are rebound.
     */
    public  void setHighlightKeyword(String keyword) {
        this.keyword = keyword;
    }

    // The category (source), sub category (channel) and page the list belongs to.
    private String sourceId;
    private String channelId;
    private int listType;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * The entry's own type value is used directly as the view type that onCreateItemViewHolder
     * switches on.
     */
    @Override
    public int getItemType(int position) {
        return getDataList().get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every holder inflates the same row layout. Subclasses then empty the
        // frl_circle_dynamic_list frame and put their own content view into it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interest_boutique_choice, parent, false);
        DynamicViewHolder holder;

        // Type mapping: 2 picture, 3 link, 4 share, 5 video, 6 media, 7 vote. Types 0, 1 and any
        // value not listed share the EmptyViewHolder branch through the fall-through. For example,
        // a type of 9 gets an EmptyViewHolder, which hides the content frame.
        switch (viewType) {
            case 0:
            default:
            case 1:
                holder = new EmptyViewHolder(itemView);
                break;
            case 2:
                holder = new PictureViewHolder(itemView);
                break;
            case 3:
                holder = new LinkViewHolder(itemView);
                break;
            case 4:
                holder = new ShareViewHolder(itemView);
                break;
            case 5:
                holder = new VideoViewHolder(itemView);
                break;
            case 6:
                holder = new MediaViewHolder(itemView);
                break;
            case 7:
                holder = new VoteViewHolder(itemView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders that implement DynamicListItemBinder are bound, and every holder created
        // above does through DynamicViewHolder. Any exception from binding is printed and
        // swallowed, so a bad entry leaves a partly bound row instead of ending the list.
        DynamicListItemRespEntity item = getDataList().get(position);

        if (holder instanceof DynamicListItemBinder) {
            try {
                ((DynamicListItemBinder) holder).bindListItem(position, item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a two-option vote. Upvote true records option 1 and false records option 2 on the
     * entry before the listener is told. The local counts are then raised so the row shows the
     * result without waiting for the server.
     */
    @Override
    public void onVoteResult(int position, DynamicListItemRespEntity item, boolean upvote) {
        if (NetworkUtils3.isConnected(context)) {

            item.getVoteInfo().setVoteOption(upvote?1:2);

            if (ObjectUtils.isNotNull(operateListener)) {
                operateListener.operate(IDynamicOperate.Operate.vote,item,position);
            }
            // The position check keeps the counter update and rebind away from a position past the
            // current list end. The recorded option and the listener call above still happen in
            // that case. Example: left count 12 with an upvote becomes 13, vote done is set to 1
            // and that row is rebound.
            if (position < getDataList().size()) {
                item.getVoteInfo().setVoteDone(1);
                if (upvote) {
                    int upNum = item.getVoteInfo().getLeftOptionCount()+1;
                    item.getVoteInfo().setLeftOptionCount(upNum);
                } else {
                    int downNum = item.getVoteInfo().getRightOptionCount()+1;
                    item.getVoteInfo().setRightOptionCount(downNum);
                }
                notifyItemChanged(position);
            }
        } else {
            // With no connection the entry is left unchanged, the listener is not called and a
            // failure toast is shown.
            ToastUtils2.showMessage("投票失败");
        }

        if (ObjectUtils.isNotNull(tipView)) {
            tipView.setVisibility(View.GONE);
        }

    }

    /**
     * Handles a multi-choice vote in which choices holds the chosen option ids. The ids are turned
     * into strings and stored on the entry before the listener is called, so the listener sees the
     * user's selection.
     */
    @Override
    public void onVote(int position, DynamicListItemRespEntity item, List<Integer> choices) {
        if (NetworkUtils3.isConnected(context)) {

            List<String> choiceList = new ArrayList<>();
            for (int i = 0; i < choices.size(); i++) {
                choiceList.add(choices.get(i) + "");
            }
            item.getListVoteInfo().setChooseOptions(choiceList);
            if (ObjectUtils.isNotNull(operateListener)) {
                operateListener.operate(IDynamicOperate.Operate.vote_list, item,position);
            }

            // Each option whose id equals one of the choices gets one more count. Example: choices
            // [3, 5] over options 3, 4 and 5 raise options 3 and 5 by one each and leave option 4
            // as it was.
            List<VoteListItemInfoRespEntity> voteInfos = item.getListVoteInfo().getListVoteOptions();
            for (int i = 0;i <voteInfos.size();i++) {
                if (choices.contains(voteInfos.get(i).getId())) {
                    voteInfos.get(i).setOptionCount(voteInfos.get(i).getOptionCount()+1);
                }
            }
            item.getListVoteInfo().setListVoteOptions(voteInfos);

            item.getListVoteInfo().setVoteDone(1);
            item.getListVoteInfo().setAnimation(true);

            // The count goes up by one per voter, while the vote count goes up by the number of
            // choices. Example: 120 voters and 300 choices, with a user picking 2 options, become
            // 121 and 302.
            int votedNum = item.getListVoteInfo().getCount()+1;
            item.getListVoteInfo().setCount(votedNum);

            int voteChoiceNum = item.getListVoteInfo().getVoteCount()+choices.size();
            item.getListVoteInfo().setVoteCount(voteChoiceNum);

            // The item is passed as a payload on this rebind. The animation flag set above travels
            // with the entry into that rebind.
            notifyItemChanged(position, item);
        } else {
            ToastUtils2.showMessage("投票失败");
        }
    }

    /**
     * Does anything only when an input view has been stored; it clears the reference afterwards.
     */
    @Override
    public void onAction() {
        if (!ObjectUtils.isNull(inputView)) {
            KeyboardUtils.toggleSoftInput(inputView, getContext(), true);
            inputView = null;
        }
    }

    /**
     * Binds the header, body, counts and topic tags that every row type shares. The view
     * references are looked up once per holder and reused each time the holder is recycled.
     */
    class DynamicViewHolder extends RecyclerView.ViewHolder implements DynamicListItemBinder {

        private View rootView;
        private ImageView avatarView;
        private ImageView moreButton;
        private TextView nicknameView;
        private TextView addressView;
        private TextView publishTimeView;
        private TextView groupNameView;
        private ExpandableTextView contentView;
        private TextView upCountView;
        private TextView commentCountView;
        private TextView shareCountView;

        private RelativeLayout topicLayout;
        private FlowLayout topicFlow;
        private ImageView vipIcon;


        public DynamicViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatarView = (ImageView) itemView.findViewById(R.id.imv_circle_dynamic_list_avatar);
            moreButton = (ImageView) itemView.findViewById(R.id.imv_circle_dynamic_list_more_operate);
            nicknameView = (TextView) itemView.findViewById(R.id.txv_circle_dynamic_list_nickname);
            addressView = (TextView) itemView.findViewById(R.id.txv_circle_dynamic_list_address);
            publishTimeView = (TextView) itemView.findViewById(R.id.txv_circle_dynamic_list_publish_time);
            groupNameView = (TextView) itemView.findViewById(R.id.txv_circle_dynamic_list_group_name);
            contentView = (ExpandableTextView) itemView.findViewById(R.id.txv_circle_dynamic_list_content);
            upCountView = (TextView) itemView.findViewById(R.id.txv_circle_dynamic_list_up_num);
            commentCountView = (TextView) itemView.findViewById(R.id.txv_circle_dynamic_list_comment_num);
            shareCountView = (TextView) itemView.findViewById(R.id.txv_circle_dynamic_list_share_num);

            // Topic views are looked up through the adapter's findView helper, unlike the other
            // views, which use itemView.findViewById.
            topicLayout = (RelativeLayout) CircleDynamicAdapter.this.findView(itemView, R.id.rel_circle_dynamic_list_topic);
            topicFlow = (FlowLayout) CircleDynamicAdapter.this.findView(itemView, R.id.flow_circle_dynamic_list_topic);

            vipIcon = (ImageView)itemView.findViewById(R.id.ivVip);


        }

        @Override
        public void bindListItem(final int position, final DynamicListItemRespEntity item) {
            if (!ObjectUtils.isNull(item)) {
                try {
                    // Fresh listeners are made on each bind so a click always reports the position
                    // and entry of the current bind, not of an earlier one that used this recycled
                    // holder. Clicks on the root view and on this holder's views that are not
                    // matched in ItemClickListener's switch open the detail operation.
                    avatarView.setOnClickListener(new ItemClickListener(position, item));
                    moreButton.setOnClickListener(new ItemClickListener(position, item));
                    nicknameView.setOnClickListener(new ItemClickListener(position, item));
                    addressView.setOnClickListener(new ItemClickListener(position, item));
                    rootView.setOnClickListener(new ItemClickListener(position, item));
                    shareCountView.setOnClickListener(new ItemClickListener(position, item));
                    upCountView.setOnClickListener(new ItemClickListener(position, item));

                    ImageLoader2.loadAvatar(getContext(), ImageLoader2.buildUrl(item.getUserPic()), avatarView);

                    nicknameView.setText(item.getUserNickname());

                    String address = item.getAddress();
                    // A blank address hides the view, but its text is still written, so showing
                    // the view later without a rebind would display stale text.
                    addressView.setVisibility(SpanUtils.isBlank(address) ? View.GONE : View.VISIBLE);

                    addressView.setText(address);

                    contentView.setVisibility(SpanUtils.isBlank(item.getContent()) ? View.GONE : View.VISIBLE);

                    // The listener is replaced on every bind and captures the current entry, so
                    // the expand event reports that entry's id.
                    contentView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                        @Override
                        public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                            if (isExpanded) {
                                EventReporter.reportTopicFollow(4, item.getItemId()+"","","","");
                            }

                        }
                    });

                    // 高亮正文中的关键字
                    if (!TextUtils.isEmpty(keyword)) {
                        // Only the first match is coloured, because indexOf returns one start.
                        // Example: content "a key b key" with keyword "key" gives start 2 and a
                        // coloured range from 2 to 5. The adapter-wide expandedStates map and the
                        // position are passed with the text in every branch.
                        if (item.getContent() != null && item.getContent().contains(keyword)) {
                            String contentRaw = item.getContent();
                            int start = contentRaw.indexOf(keyword);
                            String content = contentRaw;
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                            spannableStringBuilder.append(SpanUtils.withForegroundColor(content, start, start + keyword.length(), getContext().getResources().getColor(R.color.color_ffF6060F)));
                            contentView.setTextAndState(spannableStringBuilder, expandedStates, position);
                        } else {
                            contentView.setTextAndState(item.getContent(), expandedStates, position);
                        }
                    } else {
                        contentView.setTextAndState(item.getContent(), expandedStates, position);
                    }

                    // VIP levels 1 and 2 differ only in the badge drawable. Both use the entry's
                    // font colour when one is given. Color.parseColor throws
                    // IllegalArgumentException on a malformed colour string, which lands in the
                    // outer catch and leaves the rest of the row unbound.
                    if (item.getVip() == 1) {
                        vipIcon.setVisibility(View.VISIBLE);
                        vipIcon.setImageResource(R.drawable.pic_vip1);
                        if (!TextUtils.isEmpty(item.getVipFontColor())) {
                            nicknameView.setTextColor(Color.parseColor(item.getVipFontColor()));
                        } else {
                            nicknameView.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                        }
                    } else if (item.getVip() == 2) {
                        vipIcon.setVisibility(View.VISIBLE);
                        vipIcon.setImageResource(R.drawable.pic_vip2);
                        if (!TextUtils.isEmpty(item.getVipFontColor())) {
                            nicknameView.setTextColor(Color.parseColor(item.getVipFontColor()));
                        } else {
                            nicknameView.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                        }
                    } else {
                        vipIcon.setVisibility(View.GONE);
                        nicknameView.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
                    }

                    publishTimeView.setText(item.getCreateTime());
                    groupNameView.setText(item.getGroupName());

                    // Only a value of exactly 1 shows the highlighted praise icon; any other value
                    // shows the normal one.
                    if ( 1 == item.getPraiseDone()) {
                        upCountView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.pic_zan_highlight, 0, 0, 0);

                    } else {
                        upCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_zan, 0, 0, 0);

                    }

                    // Counts are numbers turned into text by concatenating them with an empty
                    // string.
                    MomentAddonRespEntity momentAddon = item.getMomentAddon();

                    // Counts are written only when the addon is present. Without it, the count
                    // texts are cleared.
                    if (ObjectUtils.isNotNull(momentAddon)) {
                        upCountView.setText(momentAddon.getPraiseNum() + "");
                        commentCountView.setText(momentAddon.getCommentNum() + "");
                        shareCountView.setText(momentAddon.getShareNum() + "");
                    } else {
                        upCountView.setText("");
                        commentCountView.setText("");
                        shareCountView.setText("");
                    }



                    //绑定话题
                    if (!ObjectUtils.isNull(item.getTopicRelations()) && item.getTopicRelations().size() != 0) {

                        topicLayout.setVisibility(View.VISIBLE);

                        topicFlow.removeAllViews();

                        topicFlow.setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
                        topicFlow.setVerticalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));

                        for (int i=0;i<item.getTopicRelations().size();i++) {
                            ViewGroup.MarginLayoutParams lParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                            final TopicRelResopEntity topic = item.getTopicRelations().get(i);
                            TextView topicTabView = new TextView(getContext());
                            String title;
                            // Titles longer than six chars are cut to the first six chars plus
                            // "...". Example: "ABCDEFGHI" becomes "ABCDEF...", while "ABCDEF" is
                            // kept whole. A null title throws here and is caught by the outer
                            // catch.
                            if (topic.getTit().length() <= 6) {
                                title = topic.getTit();
                            } else {
                                title = topic.getTit().subSequence(0, 6) + "...";
                            }
                            topicTabView.setText(title);
                            topicTabView.setPadding(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_8),getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_3),getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_8), getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_3));
                            topicTabView.setBackgroundResource(R.drawable.blue_btn_topic_tab_bg);
                            topicTabView.setTextColor(Color.parseColor("#989898"));
                            topicTabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                            topicFlow.addView(topicTabView,lParams);
                            // Each tag's listener captures its own topic, so a click opens the uri
                            // of the tag that was clicked.
                            topicTabView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ToastUtils3.openUri(getContext(),topic.getUri());
                                }
                            });
                        }
                    } else {
                        topicLayout.setVisibility(View.GONE);
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Mode 0 resumes image requests and any other mode pauses them. Errors from either call are
     * ignored, and the range is still stored. Setting loading and posting message 0 is the only
     * way the handler starts draining the image queue.
     */
    public void startImageLoading(int mode, int startIndex, int endIndex) {
        try {
            if (ObjectUtils.isNotNull(context)) {
                if (mode==0) {
                    ImageLoader3.with(context).resumeRequests();
                } else {
                    ImageLoader3.with(context).pauseRequests();
                }
            }
        } catch (Exception e) {
        }

        this.mode = mode;
        this.startIndex = startIndex;
        this.endIndex = endIndex;

        loading = true;
        handler.sendEmptyMessage(0);
    }
    /**
     * Binds only the shared part, because its content frame is hidden when the holder is created.
     */
    class EmptyViewHolder extends DynamicViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);

            itemView.findViewById(R.id.frl_circle_dynamic_list).setVisibility(View.GONE);
        }
    }
    /**
     * Unlike the other subclasses, the shared part is bound inside the refresh check, so a refresh
     * call binds nothing at all.
     */
    class VoteViewHolder extends DynamicViewHolder {

        private DynamicDocumentItem voteContent = new DynamicDocumentItem(CircleDynamicAdapter.this.getContext());

        public VoteViewHolder(View itemView) {
            super(itemView);

            FrameLayout frameLayout = (FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list);
            frameLayout.removeAllViews();
            frameLayout.addView(voteContent.getView());
        }

        @Override
        public void bindListItem(int position, DynamicListItemRespEntity item) {
            if (!ObjectUtils.isNull(item)) {
                if (voteContent != null) {
                    voteContent.setClickListener(new ItemClickListener(position, item));
                    voteContent.setItemHolder(CircleDynamicAdapter.this);
                    voteContent.setVoteListListener(CircleDynamicAdapter.this);
                    voteContent.setVoteListener(CircleDynamicAdapter.this);
                }

                voteContent.bindInfo(4, "", "", "");

                // The content is blanked while the shared part binds, which hides the common body
                // view. It is restored before voteContent.bindItem, which then receives the full
                // entry. Binding the shared part with the content intact would show the body text
                // twice.
                if (!item.isToRefresh()) {
                    // 绑定公共部分时暂时清空正文
                    String tempContent = item.getContent();
                    item.setContent("");
                    super.bindListItem(position, item);
                    item.setContent(tempContent);
                    voteContent.bindItem(position, item);
                } else {
                    item.setToRefresh(false);
                }
            }

        }
    }


    /**
     * The shared part is bound first, then the media content and its images. When the refresh flag
     * is set, only the content step is skipped and the flag is cleared.
     */
    class MediaViewHolder extends DynamicViewHolder {

        private MultiLinkItemView mediaContent = new MultiLinkItemView(CircleDynamicAdapter.this.getContext());
        private FrameLayout mediaContainer;

        public MediaViewHolder(View itemView) {
            super(itemView);


            FrameLayout frameLayout = (FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list);
            frameLayout.removeAllViews();
            frameLayout.addView(mediaContent.getView());
            mediaContainer = (FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list_media);
        }

        @Override
        public void bindListItem(int position, DynamicListItemRespEntity item) {
            super.bindListItem(position, item);
            if (!ObjectUtils.isNull(item)) {
                if (mediaContent != null) {
                    mediaContent.setClickListener(new ItemClickListener(position, item));
                    mediaContent.setItemHolder(CircleDynamicAdapter.this);
                    mediaContent.setVoteListListener(CircleDynamicAdapter.this);
                    mediaContent.setVoteListener(CircleDynamicAdapter.this);
                }

                mediaContent.bindInfo(4, "", "", "");

                if (!item.isToRefresh()) {
                    mediaContent.bindItem(position, item);

                    mediaContent.bindImages(mediaContainer, item, position);
                } else {
                    item.setToRefresh(false);
                }
            }
        }
    }
    /**
     * Wires the vote result callback instead of the vote listener, unlike the media, vote, link
     * and picture holders. The rest follows the same order as the media holder.
     */
    class ShareViewHolder extends DynamicViewHolder {

        private DynamicVoteHolder shareContent = new DynamicVoteHolder(CircleDynamicAdapter.this.getContext());
        private FrameLayout mediaContainer;
        public ShareViewHolder(View itemView) {
            super(itemView);


            FrameLayout frameLayout = (FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list);
            frameLayout.removeAllViews();
            frameLayout.addView(shareContent.getView());
            mediaContainer = (FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list_media);
        }

        @Override
        public void bindListItem(int position, DynamicListItemRespEntity item) {
            super.bindListItem(position, item);

            if (!ObjectUtils.isNull(item)) {
                if (shareContent != null) {
                    shareContent.setClickListener(new ItemClickListener(position, item));
                    shareContent.setItemHolder(CircleDynamicAdapter.this);
                    shareContent.setVoteListListener(CircleDynamicAdapter.this);
                    shareContent.setVoteResultCallback(CircleDynamicAdapter.this);
                }

                shareContent.bindInfo(4, "", "", "");

                if (!item.isToRefresh()) {
                    shareContent.bindItem(position, item);

                    shareContent.bindImages(mediaContainer, item, position);
                } else {
                    item.setToRefresh(false);
                }
            }

        }
    }

    /**
     * Binds the shared part, then the link content. There is no null check on the item here, so a
     * null item throws at isToRefresh and that exception reaches the catch in
     * onBindItemViewHolder.
     */
    class LinkViewHolder extends DynamicViewHolder {
        private VideoItemView linkContent = new VideoItemView(CircleDynamicAdapter.this.getContext());

        public LinkViewHolder(View itemView) {
            super(itemView);

            FrameLayout frameLayout = (FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list);
            frameLayout.removeAllViews();
            frameLayout.addView(linkContent.getView());

        }

        @Override
        public void bindListItem(int position, DynamicListItemRespEntity item) {
            super.bindListItem(position, item);

            if (linkContent != null) {
                linkContent.setClickListener(new ItemClickListener(position, item));
                linkContent.setItemHolder(CircleDynamicAdapter.this);
                linkContent.setVoteListListener(CircleDynamicAdapter.this);
                linkContent.setVoteListener(CircleDynamicAdapter.this);
            }

            linkContent.bindInfo(4, "", "", "");

            if (!item.isToRefresh()) {
                linkContent.bindItem(position, item);
            } else {
                item.setToRefresh(false);
            }

        }
    }

    /**
     * Like the share holder, it wires the vote result callback. It binds the content and then the
     * images into the media container unless the refresh flag is set.
     */
    class VideoViewHolder extends DynamicViewHolder {

        private DynamicVoteListHolder videoContent = new DynamicVoteListHolder(CircleDynamicAdapter.this.getContext());
        private FrameLayout mediaContainer;

        public VideoViewHolder(View itemView) {
            super(itemView);

            FrameLayout frameLayout = (FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list);
            frameLayout.removeAllViews();
            frameLayout.addView(videoContent.getView());
            mediaContainer = (FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list_media);
        }

        @Override
        public void bindListItem(int position, DynamicListItemRespEntity item) {
            super.bindListItem(position, item);

            if (videoContent != null) {
                videoContent.setClickListener(new ItemClickListener(position, item));
                videoContent.setItemHolder(CircleDynamicAdapter.this);
                videoContent.setVoteListListener(CircleDynamicAdapter.this);
                videoContent.setVoteResultCallback(CircleDynamicAdapter.this);
            }

            videoContent.bindInfo(4, "", "", "");

            if (!item.isToRefresh()) {
                videoContent.bindItem(position, item);
                videoContent.bindImages(mediaContainer, item, position);
            } else {
                item.setToRefresh(false);
            }

        }
    }

    /**
     * The picture grid is created per holder and placed into the content frame. An empty media
     * list collapses that frame to zero size.
     */
    class PictureViewHolder extends DynamicViewHolder {

        private GridImageItemView pictureGrid;
        private FrameLayout pictureContainer;

        public PictureViewHolder(View itemView) {
            super(itemView);
            this.pictureContainer = (FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list);
            pictureContainer.removeAllViews();
            pictureGrid = new GridImageItemView(itemView.getContext());
            pictureContainer.addView(pictureGrid.getView());

        }

        @Override
        public void bindListItem(int position, DynamicListItemRespEntity item) {
            super.bindListItem(position, item);

            // The media list is read before the null check below, so a null item or a null list
            // throws here and is caught in onBindItemViewHolder.
            List<ImageInfoRespEntity> mediaList = item.getMediaSerial();

            if (item != null) {
                if (pictureGrid != null) {
                    pictureGrid.setClickListener(new ItemClickListener(position, item));
                    pictureGrid.setItemHolder(CircleDynamicAdapter.this);
                    pictureGrid.setVoteListListener(CircleDynamicAdapter.this);
                    pictureGrid.setVoteListener(CircleDynamicAdapter.this);
                }

                pictureGrid.bindInfo(4, "", "", "");

                // An empty list collapses the frame to 0 by 0. Otherwise the frame is full width,
                // wraps its height and gets a bdp_10 bottom margin. The refresh flag is consulted
                // only when there are pictures.
                if (mediaList.size() == 0) {
                    pictureContainer.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.bottomMargin = getContext().getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10);
                    pictureContainer.setLayoutParams(layoutParams);

                    if (!item.isToRefresh()) {
                        pictureGrid.bindItem(position, item);
                    } else {
                        item.setToRefresh(false);
                    }
                }
            }

        }

    }

    /**
     * Turns a click on any view bound with this listener into one operation, based on the clicked
     * view's id. Ids that are not listed, including the root row view, map to detail. Example: a
     * click on the avatar or nickname sends userinfo with the stored entry and position.
     */
    public class ItemClickListener implements View.OnClickListener {

        private int position = 0;
        private DynamicListItemRespEntity item;

        public ItemClickListener(int position, DynamicListItemRespEntity item) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (!ObjectUtils.isNull(operateListener)) {

                IDynamicOperate.Operate operate = IDynamicOperate.Operate.detail;

                switch (v.getId()) {
                    case R.id.imv_circle_dynamic_list_avatar:
                    case R.id.txv_circle_dynamic_list_nickname:
                        operate = IDynamicOperate.Operate.userinfo;
                        break;
                    case R.id.txv_dynamic_list_link_title:
                    case R.id.imv_dynamic_list_link_icon:
                        operate = IDynamicOperate.Operate.link;
                        break;
                    case R.id.imv_video_play:
                        operate = IDynamicOperate.Operate.play_video;
                        break;
                    case R.id.imv_circle_dynamic_list_more_operate:
                        operate = IDynamicOperate.Operate.more;
                        break;
                    case R.id.txv_circle_dynamic_list_address:
                        operate = IDynamicOperate.Operate.address;
                        break;
                    case R.id.btn_circle_dynamic_list_send:
                        operate = IDynamicOperate.Operate.comment;
                        break;
                    case R.id.txv_circle_dynamic_list_share_num:
                        operate = IDynamicOperate.Operate.share;
                        break;
                    case R.id.txv_circle_dynamic_list_up_num:
                        operate = IDynamicOperate.Operate.up_action;
                        break;
                    default:
                        operate = IDynamicOperate.Operate.detail;
                        break;
                }
                operateListener.operate(operate, item, position);
            }
        }
    }

    /**
     * image loader
     */

    private Handler handler = new Handler() {
        // Drains the image queue while loading is true. In mode 0 it takes the next view, reads
        // its int tag as the row index and its content description as the url, and loads the image
        // only when the index lies within startIndex and endIndex. Views outside that range are
        // removed from the queue and not put back. Any other mode sets loading to false and stops
        // the loop, leaving the remaining views queued until startImageLoading posts again.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 仅在 mode 为 0 时加载队列中可见范围内的图片
            while ( loading && !imageQueue.isEmpty()) {
                if (mode == 0) {
                    try {
                        Object obj = imageQueue.take();
                        if (obj instanceof ImageView) {

                            final  ImageView img = (ImageView)obj;
                            // A tag that is not an Integer throws, the exception is caught below,
                            // and that view has already been taken off the queue.
                            int index = (int)img.getTag();
                            final  String url = img.getContentDescription()==null? "":img.getContentDescription().toString();
                            if (index >= startIndex && index <= endIndex) {
                                ImageLoader2.with(getContext())
                                        .load(url)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
                                        // A recycled ImageView may have been given another url
                                        // since its load began. This check stops a late result
                                        // from overwriting the newer image.
                                        if (!TextUtils.equals(url, img.getContentDescription())) {
                                            return;
                                        }
                                        img.setImageDrawable(drawable);
                                    }
                                });
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    loading = false;
                }

            }
        }
    };

    /**
     * Bounded to queueCapacity, so at most 100 views can be waiting at once.
     */
    private BlockingQueue imageQueue;
    private final int queueCapacity = 100;
    /**
     * Shared by every row's ExpandableTextView binding through setTextAndState.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();
    private int mode;
    private int startIndex;
    private int endIndex;
    /**
     * Starts true, but the handler only runs after startImageLoading posts a message.
     */
    private boolean loading = true;
    private VideoPlayer2 callback;

    {
        // Runs during construction, so the queue exists before the constructor body and before any
        // matches call.
        imageQueue = new ArrayBlockingQueue(queueCapacity);
    }


    /**
     * Queues an image view without blocking. It returns false when 100 views are already waiting,
     * and that view is dropped. Queuing alone loads nothing; the view waits for the next
     * startImageLoading message.
     */
    @Override
    public boolean matches(Object obj) {
        return  imageQueue.offer(obj);
    }

    /**
     * Reports the image-loading mode last passed to startImageLoading, 0 meaning loading is
     * active.
     */
    @Override
    public int getType() {
        return mode;
    }

    /**
     * Null until setCallback has been called.
     */
    @Override
    public VideoPlayer2 getHolder() {
        return callback;
    }

    public void setCallback(VideoPlayer2 callback) {
        this.callback = callback;
    }

    @Override
    public IDynamicOperate getOperator() {
        return operateListener;
    }

    /**
     * Returns the first index of the range last passed to startImageLoading.
     */
    @Override
    public int getIndex() {
        return startIndex;
    }

    /**
     * Returns the last index of that range, not the number of rows.
     */
    @Override
    public int getCount() {
        return endIndex;
    }

}
