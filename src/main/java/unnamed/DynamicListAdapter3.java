/*
 * A RecyclerView adapter for a feed of posts, ads and meeting invitations. It picks a view holder
 * per item type and binds entity fields into the row. Clicks and vote results go to an
 * IDynamicOperate. Vote callbacks report the operation first, then update the entity's counts in
 * place and refresh that row. The host passes scroll state and visible range through
 * setVisibleRange. That range decides when queued ImageViews from matches get their images, and
 * when the ad carousel scrolls on its own. pauseAds and resumeAds do nothing until setRecyclerView
 * has been called.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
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
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroid.libpulltorefresh.pullableview.PullableRecycleView;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicAdItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicMeetRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ImageInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MomentAddonRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicRelResopEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.VoteListItemInfoRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate.Operate;
import com.nordenex.hepaiandroidnew.ui.widgets.CheckContentView;
import com.nordenex.hepaiandroidnew.ui.widgets.ExpandableTextView;
import com.nordenex.hepaiandroidnew.ui.widgets.StereoView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * The adapter is both the data binder and the callback target for every sub-view. Holders pass
 * DynamicListAdapter3.this as item holder, vote-list listener and vote listener, so the sub-views
 * read scroll state, visible range and the operator through the accessor methods below.
 */
public class DynamicListAdapter3 extends HeaderFooterAdapter2<DynamicListItemRespEntity>
    implements DynamicItem, Action, VoteListView.VoteListCallback, VoteView.VoteCallback {
    private Context context;

    /**
     * Receives every click and vote as an Operate plus the entity and its index. When it is empty,
     * clicks do nothing and votes only change local counts.
     */
    private IDynamicOperate operator;

    /**
     * Only read and cleared in onAction; nothing in this class assigns it.
     */
    private EditText commentInput;

    /**
     * Holds only the most recently created ad holder, since onCreateItemViewHolder overwrites it
     * each time it builds one. Only that holder gets visibility updates from setVisibleRange.
     */
    private AdViewHolder adHolder;

    /**
     * The last scroll state, first visible position and last visible position given to
     * setVisibleRange. The image handler and the accessors read these.
     */
    private int scrollState;

    private int firstVisible;

    private int lastVisible;

    /**
     * Stays null until setRecyclerView is called; pauseAds and resumeAds check it first.
     */
    private RecyclerView recyclerView;


    /**
     * The context is kept here and also passed to the base adapter. Image loading, unit conversion
     * and the ad holders use this stored copy.
     */
    public DynamicListAdapter3(Context context, IDynamicOperate operator) {
        super(context);

        this.context = context;
        this.operator = operator;
    }

    /**
     * Returns the entity's own type code, which onCreateItemViewHolder maps to a holder class. The
     * position indexes the data list directly, so it is assumed to be a data index rather than a
     * header-shifted adapter position.
     */
    @Override
    public int getItemType(int position) {
        return getDataList().get(position).getType();
    }

    /**
     * Every type except -3 and 11 uses the shared item_sub_circle_dynamic layout. Each holder then
     * swaps its own sub-view into that layout's frl_circle_dynamic_list frame. Types 0, 1 and any
     * unknown code get a holder that hides that frame, so only the common header and footer show.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_sub_circle_dynamic, parent, false);
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            // Ad rows use their own layout, and the new holder is also stored in adHolder.
            case -3: {
                View adView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ad_dynamic, parent, false);
                adHolder = new AdViewHolder(adView);

                viewHolder = adHolder;
            }
            break;
            case 0:
            case 1: {
                viewHolder = new HiddenContentViewHolder(view);
            }
            break;
            case 2: {
                viewHolder = new ImageGridViewHolder(view);
            }
            break;
            case 3: {
                viewHolder = new ShareViewHolder(view);
            }
            break;
            case 4: {
                viewHolder = new TextViewHolder(view);
            }
            break;
            case 5: {
                viewHolder = new VideoViewHolder(view);
            }
            break;
            case 6: {
                viewHolder = new ImageViewHolder(view);
            }
            break;
            case 7: {
                viewHolder = new VoteViewHolder(view);
            }
            break;
            // Meeting rows use a separate layout, and their holder does not share the base header
            // binding.
            case 11: {
                View meetingView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_interest_meeting, parent, false);

                viewHolder = new MeetingViewHolder(meetingView);
            }
            break;

            default: {
                viewHolder = new HiddenContentViewHolder(view);
            }
            break;
        }

        return viewHolder;
    }

    /**
     * Every holder here implements DynamicListItemBinder, so each one is bound through
     * bindListItem. Any exception thrown while binding is printed and ignored. The row then shows
     * whatever was set before the failure, plus stale content from the view's earlier use.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DynamicListItemRespEntity entity = getDataList().get(position);

        if (holder instanceof DynamicListItemBinder) {
            try {
                ((DynamicListItemBinder) holder).bindListItem(position, entity);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Handles a two-option vote. With a connection, it records option 1 for agree or 2 for
     * disagree and reports Operate.vote. The local tally is then updated only when the index is
     * inside the data list. Example: leftOptionCount 10 and isAgree true gives 11, voteDone
     * becomes 1, and that row is rebound. Offline, it shows a failure toast and changes nothing.
     */
    @Override
    public void onVoteResult(int index, DynamicListItemRespEntity item, boolean isAgree) {
        if (NetworkUtils3.isConnected(context)) {
            // The chosen option is stored on the entity before the operator call, so the operator
            // can read it from the item.
            item.getVoteInfo().setVoteOption(isAgree ? 1 : 2);

            if (ObjectUtils.isNotEmpty(operator)) {
                operator.operate(IDynamicOperate.Operate.vote, item, index);
            }

            // Stops the local update for an index beyond the data list. The operator has already
            // been called by this point.
            if (index < getDataList().size()) {
                item.getVoteInfo().setVoteDone(1);

                if (isAgree) {
                    item.getVoteInfo().setLeftOptionCount(item.getVoteInfo().getLeftOptionCount() + 1);
                } else {
                    item.getVoteInfo().setRightOptionCount(item.getVoteInfo().getRightOptionCount() + 1);
                }

                notifyItemChanged(index);
            }

        } else {
            ToastUtils2.showMessage("投票失败");
        }

        // The tip view is hidden after every vote attempt, whether or not it succeeded, but only
        // if it has been set.
        if (ObjectUtils.isNotEmpty(voteTipView)) {
            voteTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a multi-option vote. The chosen ids are copied to strings on the entity,
     * Operate.vote_list is reported, and then the counts are updated locally. Example: options
     * with ids 4, 5, 6 and counts 2, 0, 1, with voteIds [4, 6], become 3, 0, 2. count rises by 1
     * and voteCount rises by 2.
     */
    @Override
    public void onVote(int index, DynamicListItemRespEntity item, List<Integer> voteIds) {
        if (NetworkUtils3.isConnected(context)) {
            List<String> voteIdStrs = new ArrayList<>();
            for (int i = 0; i < voteIds.size(); i++) {
                voteIdStrs.add("" + voteIds.get(i));
            }
            item.getListVoteInfo().setChooseOptions(voteIdStrs);


            if (ObjectUtils.isNotEmpty(operator)) {
                operator.operate(IDynamicOperate.Operate.vote_list, item, index);
            }

            // An option is counted when voteIds contains its id. Duplicate ids in voteIds still
            // add only one to that option, but they do add to voteCount through size().
            List<VoteListItemInfoRespEntity> itemInfo = item.getListVoteInfo().getListVoteOptions();

            for (int i = 0; i < itemInfo.size(); i++) {
                if (voteIds.contains(itemInfo.get(i).getId())) {
                    itemInfo.get(i).setOptionCount(itemInfo.get(i).getOptionCount() + 1);
                }
            }

            item.getListVoteInfo().setListVoteOptions(itemInfo);
            item.getListVoteInfo().setVoteDone(1);
            // Marks the item so the vote view can animate the new result on its next bind.
            item.getListVoteInfo().setAnimation(true);
            item.getListVoteInfo().setCount(item.getListVoteInfo().getCount() + 1);
            item.getListVoteInfo().setVoteCount(item.getListVoteInfo().getVoteCount() + voteIds.size());

            // Passes the item as the change payload, which RecyclerView hands to a partial bind of
            // that row.
            notifyItemChanged(index, item);
        } else {
            ToastUtils2.showMessage("投票失败");
        }
    }

    /**
     * If a comment input was set, calls KeyboardUtils.toggleSoftInput on it once. It then drops
     * the reference, so later calls do nothing until the field is set again.
     */
    @Override
    public void onAction() {
        if (!ObjectUtils.isEmpty(commentInput)) {
            KeyboardUtils.toggleSoftInput(commentInput, getContext(), true);

            commentInput = null;
        }
    }

    /**
     * The host calls this on scroll events. Image requests through ImageLoader3 are resumed only
     * when the list is idle and paused otherwise, and any error from that step is swallowed. The
     * stored ad holder then pauses or resumes its carousel. Finally the range is saved and the
     * image queue drain is started again.
     */
    public void setVisibleRange(int scrollState, int firstVisible, int lastVisible) {
        try {
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                ImageLoader3.with(context).resumeRequests();
            } else {
                ImageLoader3.with(context).pauseRequests();
            }
        } catch (Exception e) {

        }

        // Only the ad holder created most recently is told about the range. Other ad holders react
        // only through pauseAds, resumeAds and attachment.
        if (ObjectUtils.isNotEmpty(adHolder)) {
            adHolder.onVisibilityChanged(scrollState, firstVisible, lastVisible);
        }

        // These values must be saved before the message below is handled, because the drain loop
        // compares queued indices against them.
        this.scrollState = scrollState;
        this.firstVisible = firstVisible;
        this.lastVisible = lastVisible;

        // running is reset because the drain loop turns it off when it sees a non-idle state. The
        // message is handled later on the handler's looper, not inside this call.
        running = true;
        imageHandler.sendEmptyMessage(0);
    }

    /**
     * Queues an object for deferred image loading and returns false when the queue already holds
     * 100 entries. Only ImageView entries are acted on when the queue is drained.
     */
    @Override
    public boolean matches(Object model) {
        return imageQueue.offer(model);
    }

    /**
     * Returns the last scroll state from setVisibleRange, not an item type.
     */
    @Override
    public int getType() {
        return scrollState;
    }

    /**
     * Returns the player holder passed to setVoteInfo, or null if none was set.
     */
    @Override
    public VideoPlayer2 getHolder() {
        return voteInfo;
    }

    @Override
    public IDynamicOperate getOperator() {
        return operator;
    }

    /**
     * Returns the first visible position from the last setVisibleRange call.
     */
    @Override
    public int getIndex() {
        return firstVisible;
    }

    /**
     * Returns the last visible position from the last setVisibleRange call, not an item count.
     */
    @Override
    public int getCount() {
        return lastVisible;
    }

    /**
     * Shows an item's banners as a StereoView carousel that moves to the next banner every 5
     * seconds. It pauses when the row leaves the visible range or the list is scrolling.
     */
    class AdViewHolder extends BaseDynamicViewHolder {

        private StereoView adView;

        /**
         * Cleared by pauseAutoScroll, which stops the runnable from scheduling the next step.
         */
        private boolean autoScroll = true;

        /**
         * The banners from the last bind, used to find the banner id of the screen now showing.
         */
        private List<DynamicAdItemRespEntity> adList;

        /**
         * Together with scrollRunnable, this forms the timer loop. Message 0 schedules the
         * runnable 5000 ms later, and the runnable sends message 0 again while autoScroll is true.
         */
        private Handler scrollHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                scrollHandler.postDelayed(scrollRunnable, 5000);
            }
        };

        /**
         * Advances only while a context exists and the row is attached to a window. A detached row
         * therefore stops the loop until resumeAutoScroll or a new bind starts it again.
         */
        private Runnable scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (!ObjectUtils.isEmpty(getContext()) && itemView.getWindowToken() != null) {
                    adView.showNext();

                    // Drops any pending message 0 before sending a new one, so at most one step is
                    // queued at a time.
                    scrollHandler.removeMessages(0);
                    if (autoScroll) {
                        scrollHandler.sendEmptyMessage(0);
                    }

                    // Reports the banner now on screen. The bound check skips the report when the
                    // screen index is past the banner list, for example when some banners had no
                    // matching view type.
                    if (ObjectUtils.isNotEmpty(adList) && adView.getCurScreen() < adList.size()) {
                        EventReporter.reportBannerEvent("1301",
                            adList.get(adView.getCurScreen()).getBannerId());
                    }
                }
            }
        };

        public AdViewHolder(View itemView) {
            super(itemView);

            adView = (StereoView) itemView.findViewById(R.id.stv_circle_dynamic_ad);

            // Clears the handler of pending work before any bind schedules a step.
            scrollHandler.removeCallbacksAndMessages(null);
        }

        /**
         * Rebuilds the carousel from scratch on each bind. Banner types 1, 2 and 3 each add a
         * full-width child of height bdp_60. Other types add nothing. Only the first banner's
         * event is reported here; later ones are reported as the carousel scrolls to them.
         */
        @Override
        public void bindListItem(int index, DynamicListItemRespEntity item) {
            if (!ObjectUtils.isEmpty(item) && !ObjectUtils.isEmpty(item.getBanners())) {
                List<DynamicAdItemRespEntity> bannerList = item.getBanners();

                if (!ObjectUtils.isEmpty(bannerList)) {
                    this.adList = bannerList;

                    // Removing old children first keeps a recycled holder from stacking banners
                    // from its previous item.
                    adView.removeAllViews();
                    for (int i = 0; i < bannerList.size(); i++) {
                        // This local shadows the adView field, so the field is reached through
                        // this.adView inside the loop.
                        DynamicAdView adView = null;

                        switch (bannerList.get(i).getType()) {
                            case 1:
                                adView = new SingleTopicAdView(getContext());
                                this.adView.addView(adView.getAdView(),
                                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        getContext().getResources()
                                            .getDimensionPixelSize(com.obrania.R.dimen.bdp_60)));
                                adView.bindAdItem(index, bannerList.get(i));
                                break;
                            case 2:
                                adView = new MultiTopicAdView(getContext());
                                this.adView.addView(adView.getAdView(),
                                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        getContext().getResources()
                                            .getDimensionPixelSize(com.obrania.R.dimen.bdp_60)));
                                adView.bindAdItem(index, bannerList.get(i));
                                break;
                            case 3:
                                adView = new AdvertView(getContext());
                                this.adView.addView(adView.getAdView(),
                                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        getContext().getResources()
                                            .getDimensionPixelSize(com.obrania.R.dimen.bdp_60)));
                                adView.bindAdItem(index, bannerList.get(i));
                                break;
                        }

                        // Reported for index 0 even when that banner's type added no view.
                        if (i == 0) {
                            EventReporter.reportBannerEvent("1301",
                                bannerList.get(i).getBannerId());
                        }

                    }

                    // A single child starts at screen 0 and does not scroll. Any other child count
                    // starts at screen 1 and schedules the first step 5 seconds out, after
                    // clearing older timers.
                    if (this.adView.getChildCount() == 1) {
                        this.adView.setStartScreen(0);
                    } else {
                        this.adView.setStartScreen(1);
                        autoScroll = true;
                        scrollHandler.removeCallbacksAndMessages(null);
                        scrollHandler.postDelayed(scrollRunnable, 5000);
                    }
                }
            }
        }

        /**
         * Does nothing when the adapter's context is empty; otherwise it stops future steps and
         * drops any pending ones.
         */
        public void pauseAutoScroll() {
            if (!ObjectUtils.isEmpty(context)) {
                autoScroll = false;
                scrollHandler.removeCallbacksAndMessages(null);
            }
        }

        /**
         * Restarts the 5-second timer only when there is more than one child to cycle through.
         * Pending timers are removed first, so repeated calls do not stack.
         */
        public void resumeAutoScroll() {
            if (!ObjectUtils.isEmpty(context) && adView.getChildCount() > 1) {
                autoScroll = true;
                scrollHandler.removeCallbacksAndMessages(null);
                scrollHandler.postDelayed(scrollRunnable, 5000);
            }
        }

        /**
         * Pauses when the holder's adapter position is outside the visible range, for example
         * position 2 with range 4 to 9. It resumes only when the position is inside the range and
         * the list is idle. Inside the range while scrolling, it leaves the timer as it is.
         */
        public void onVisibilityChanged(int scrollState, int firstVisible, int lastVisible) {
            if (getAdapterPosition() < firstVisible || getAdapterPosition() > lastVisible) {
                pauseAutoScroll();
            } else {
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    resumeAutoScroll();
                }
            }
        }
    }

    /**
     * Binds the common post header and footer: avatar, name, address, time, group, expandable
     * text, topic tags, and praise, comment and share counts. Subclasses call this and then fill
     * the swapped-in frame with their own sub-view.
     */
    class BaseDynamicViewHolder extends RecyclerView.ViewHolder implements DynamicListItemBinder {

        private ImageView avatarView;

        private ImageView moreButton;

        private TextView nicknameView;

        private TextView addressView;

        private TextView publishTimeView;

        private TextView groupNameView;

        private ExpandableTextView contentView;

        private RelativeLayout topicContainer;

        private FlowLayout topicFlow;

        private TextView upView;

        private TextView commentView;

        private TextView shareView;

        private ImageView vipIcon;

        private View itemRoot;

        /**
         * The views are looked up once here and reused on every bind. For a layout without these
         * ids, the fields end up null.
         */
        public BaseDynamicViewHolder(View itemView) {
            super(itemView);

            itemRoot = itemView;

            avatarView = (ImageView) itemView.findViewById(R.id.imv_circle_dynamic_list_avatar);
            moreButton = (ImageView) itemView.findViewById(R.id.imv_circle_dynamic_list_more_operate);
            nicknameView = (TextView) itemView.findViewById(R.id.txv_circle_dynamic_list_nickname);
            addressView = (TextView) itemView.findViewById(R.id.txv_circle_dynamic_list_address);
            publishTimeView = (TextView) itemView.findViewById(R.id.txv_circle_dynamic_list_publish_time);
            groupNameView = (TextView) itemView.findViewById(R.id.txv_circle_dynamic_list_group_name);
            contentView = (ExpandableTextView) itemView.findViewById(R.id.txv_circle_dynamic_list_content);
            topicContainer = (RelativeLayout) findView(itemView, R.id.rel_circle_dynamic_list_topic);
            topicFlow = (FlowLayout) findView(itemView, R.id.flow_circle_dynamic_list_topic);
            upView = (TextView) itemView.findViewById(R.id.txv_circle_dynamic_list_up_num);
            commentView = (TextView) itemView.findViewById(R.id.txv_circle_dynamic_list_comment_num);
            shareView = (TextView) itemView.findViewById(R.id.txv_circle_dynamic_list_share_num);
            vipIcon = (ImageView) itemView.findViewById(R.id.ivVip);

        }

        /**
         * Each bind attaches fresh ItemClickListeners holding this index and item, so clicks
         * always report the current row. The whole body sits in one try block. If a step throws,
         * the rest of the bind is skipped.
         */
        @Override
        public void bindListItem(final int index, final DynamicListItemRespEntity item) {
            if (!ObjectUtils.isEmpty(item)) {
                try {
                    avatarView.setOnClickListener(new ItemClickListener(index, item));
                    moreButton.setOnClickListener(new ItemClickListener(index, item));
                    nicknameView.setOnClickListener(new ItemClickListener(index, item));
                    addressView.setOnClickListener(new ItemClickListener(index, item));
                    // A click on the row background falls through to Operate.detail in
                    // ItemClickListener, because the root has no matched id.
                    itemRoot.setOnClickListener(new ItemClickListener(index, item));
                    shareView.setOnClickListener(new ItemClickListener(index, item));
                    upView.setOnClickListener(new ItemClickListener(index, item));

                    ImageLoader2.loadAvatar(getContext(), ImageLoader2.formatUrl(item.getUserPic()), avatarView);
                    nicknameView.setText(item.getUserNickname());
                    String address = item.getAddress();
                    // A blank address hides the view rather than leaving an empty line.
                    addressView.setVisibility(SpanUtils.isBlank(address) ? View.GONE : View.VISIBLE);
                    addressView.setText(address);
                    contentView.setVisibility(SpanUtils.isBlank(item.getContent()) ? View.GONE : View.VISIBLE);
                    // Expand state is stored in the adapter-wide expandStates map keyed by index.
                    // A row expanded at index 5 stays expanded when its view is recycled and bound
                    // to index 5 again.
                    contentView.setTextAndState(item.getContent(), expandStates, index);
                    contentView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                        @Override
                        public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                            if (isExpanded) {
                                // Only expanding is reported; collapsing sends nothing.
                                EventReporter.reportTopicFollow(1, item.getItemId() + "", "", "", "");
                            }
                        }
                    });
                    publishTimeView.setText(item.getCreateTime());
                    groupNameView.setText(item.getGroupName());
                    // Any praiseDone value other than 1 shows the normal praise icon.
                    if (1 == item.getPraiseDone()) {
                        upView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.pic_zan_highlight, 0, 0, 0);
                    } else {
                        upView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_zan, 0, 0, 0);
                    }
                    final MomentAddonRespEntity addon = item.getMomentAddon();
                    if (ObjectUtils.isNotEmpty(addon)) {
                        // A count of zero shows the label text instead of "0". When there is no
                        // addon, the three texts keep whatever the recycled view showed before.
                        upView.setText(addon.getPraiseNum() == 0 ? "点赞" : addon.getPraiseNum() + "");
                        commentView.setText(addon.getCommentNum() == 0 ? "评论" : addon.getCommentNum() + "");
                        shareView.setText(addon.getShareNum() == 0 ? "分享" : addon.getShareNum() + "");
                    }

                    // VIP levels 1 and 2 differ only in icon. Both use the server-given font color
                    // when present, otherwise color_ff2828. A malformed color string makes
                    // Color.parseColor throw IllegalArgumentException, and the catch below then
                    // skips the remaining steps, including the topic tags.
                    if (item.getVip() == 1) {
                        vipIcon.setVisibility(View.VISIBLE);
                        vipIcon.setImageResource(R.drawable.pic_vip1);
                        if (!TextUtils.isEmpty(item.getVipFontColor())) {
                            nicknameView.setTextColor(Color.parseColor(item.getVipFontColor()));
                        } else {
                            nicknameView.setTextColor(getContext().getResources()
                                .getColor(R.color.color_ff2828));
                        }
                    } else if (item.getVip() == 2) {
                        vipIcon.setVisibility(View.VISIBLE);
                        vipIcon.setImageResource(R.drawable.pic_vip2);
                        if (!TextUtils.isEmpty(item.getVipFontColor())) {
                            nicknameView.setTextColor(Color.parseColor(item.getVipFontColor()));
                        } else {
                            nicknameView.setTextColor(getContext().getResources()
                                .getColor(R.color.color_ff2828));
                        }
                    } else {
                        vipIcon.setVisibility(View.GONE);
                        nicknameView.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
                    }

                    //话题关联
                    if (!ObjectUtils.isEmpty(item.getTopicRelations()) && item.getTopicRelations().size() != 0) {
                        topicContainer.setVisibility(View.VISIBLE);
                        // Old tags are removed because a recycled row may still hold tags from
                        // another item.
                        topicFlow.removeAllViews();
                        topicFlow.setHorizontalSpacing(getContext().getResources()
                            .getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
                        topicFlow.setVerticalSpacing(getContext().getResources()
                            .getDimensionPixelSize(com.obrania.R.dimen.bdp_5));

                        for (int i = 0; i < item.getTopicRelations().size(); i++) {
                            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.
                                MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                            final TopicRelResopEntity entity = item.getTopicRelations().get(i);
                            TextView txt = new TextView(getContext());
                            // Titles longer than 6 characters are cut to the first 6 plus "...".
                            // For example, a 10-character title becomes 6 characters followed by
                            // the ellipsis.
                            txt.setText(entity.getTit().length() <= 6 ?
                                entity.getTit() : entity.getTit().subSequence(0, 6) + "...");
                            txt.setPadding(getContext().getResources()
                                    .getDimensionPixelSize(com.obrania.R.dimen.bdp_8),
                                getContext().getResources()
                                    .getDimensionPixelSize(com.obrania.R.dimen.bdp_3),
                                getContext().getResources()
                                    .getDimensionPixelSize(com.obrania.R.dimen.bdp_8),
                                getContext().getResources()
                                    .getDimensionPixelSize(com.obrania.R.dimen.bdp_3));
                            txt.setBackgroundResource(R.drawable.blue_btn_topic_tab_bg);
                            txt.setTextColor(Color.parseColor("#989898"));
                            txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                            txt.setSingleLine();
                            txt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                            txt.setEllipsize(TextUtils.TruncateAt.END);
                            topicFlow.addView(txt, layoutParams);
                            txt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A tap passes the tag's URI to ToastUtils3.openUri with this
                                    // holder's context.
                                    ToastUtils3.openUri(getContext(), entity.getUri());
                                }
                            });
                        }
                    } else {
                        topicContainer.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
        }

    }

    /**
     * Puts a DynamicVoteHolder into the shared frame and lets it fill the separate media frame
     * with images.
     */
    class TextViewHolder extends BaseDynamicViewHolder {
        private DynamicVoteHolder voteHolder;

        private FrameLayout mediaLayout;

        public TextViewHolder(View itemView) {
            super(itemView);

            voteHolder = new DynamicVoteHolder(getContext());

            ((FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list)).removeAllViews();
            ((FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list))
                .addView(voteHolder.getView());

            mediaLayout = (FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list_media);
        }

        @Override
        public void bindListItem(int index, DynamicListItemRespEntity item) {
            super.bindListItem(index, item);
            if (!ObjectUtils.isEmpty(item)) {
                // After the base bind, the sub-view gets this row's click listener and the adapter
                // as holder and vote callbacks. bindInfo is then called with fixed arguments.
                if (voteHolder != null) {
                    voteHolder.setClickListener(new ItemClickListener(index, item));
                    voteHolder.setItemHolder(DynamicListAdapter3.this);
                    voteHolder.setVoteListListener(DynamicListAdapter3.this);
                    voteHolder.setVoteResultCallback(DynamicListAdapter3.this);
                }

                voteHolder.bindInfo(1, "", "", "");

                // A set toRefresh flag skips the sub-view's item and image binding once and clears
                // the flag. The next bind of this item therefore binds normally, while this one
                // keeps the sub-view's previous content.
                if (!item.isToRefresh()) {
                    voteHolder.bindItem(index, item);
                    voteHolder.bindImages(mediaLayout, item, index);
                } else {
                    item.setToRefresh(false);
                }
            }
        }
    }

    /**
     * Puts a VideoItemView into the shared frame and binds it after the common header, with the
     * same one-time toRefresh skip.
     */
    class ShareViewHolder extends BaseDynamicViewHolder {
        private VideoItemView videoItemView;

        public ShareViewHolder(View itemView) {
            super(itemView);

            videoItemView = new VideoItemView(getContext());

            ((FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list)).removeAllViews();
            ((FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list))
                .addView(videoItemView.getView());
        }

        @Override
        public void bindListItem(int index, DynamicListItemRespEntity item) {
            super.bindListItem(index, item);
            if (videoItemView != null) {
                videoItemView.setClickListener(new ItemClickListener(index, item));
                videoItemView.setItemHolder(DynamicListAdapter3.this);
                videoItemView.setVoteListListener(DynamicListAdapter3.this);
                videoItemView.setVoteListener(DynamicListAdapter3.this);
            }

            videoItemView.bindInfo(1, "", "", "");

            if (!item.isToRefresh()) {
                videoItemView.bindItem(index, item);
            } else {
                item.setToRefresh(false);
            }
        }
    }

    /**
     * Puts a GridImageItemView into the shared frame and also passes it the media frame for
     * images.
     */
    class ImageViewHolder extends BaseDynamicViewHolder {
        private GridImageItemView gridImageItemView;

        private FrameLayout mediaLayout;

        public ImageViewHolder(View itemView) {
            super(itemView);

            gridImageItemView = new GridImageItemView(getContext());

            ((FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list)).removeAllViews();
            ((FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list))
                .addView(gridImageItemView.getView());

            mediaLayout = (FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list_media);
        }

        @Override
        public void bindListItem(int index, DynamicListItemRespEntity item) {
            super.bindListItem(index, item);

            if (!ObjectUtils.isEmpty(item)) {
                if (gridImageItemView != null) {
                    gridImageItemView.setClickListener(new ItemClickListener(index, item));
                    gridImageItemView.setItemHolder(DynamicListAdapter3.this);
                    gridImageItemView.setVoteListListener(DynamicListAdapter3.this);
                    gridImageItemView.setVoteListener(DynamicListAdapter3.this);
                }

                gridImageItemView.bindInfo(1, "", "", "");

                if (!item.isToRefresh()) {
                    gridImageItemView.bindItem(index, item);
                    gridImageItemView.bindImages(mediaLayout, item, index);
                } else {
                    item.setToRefresh(false);
                }
            }
        }

    }

    /**
     * Used for types 0, 1 and unknown codes. It hides the whole frame once at creation, so only
     * the base header and footer are bound.
     */
    class HiddenContentViewHolder extends BaseDynamicViewHolder {

        public HiddenContentViewHolder(View itemView) {
            super(itemView);

            itemView.findViewById(R.id.frl_circle_dynamic_list).setVisibility(View.GONE);
        }

    }

    /**
     * Puts a DynamicDocumentItem into the shared frame. Unlike its siblings, it calls the base
     * bind only inside the non-refresh branch, so a refresh bind leaves the header as it was.
     */
    class VoteViewHolder extends BaseDynamicViewHolder {

        private DynamicDocumentItem documentItem;

        public VoteViewHolder(View itemView) {
            super(itemView);

            documentItem = new DynamicDocumentItem(getContext());

            ((FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list)).removeAllViews();
            ((FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list))
                .addView(documentItem.getView());
        }

        @Override
        public void bindListItem(int index, DynamicListItemRespEntity item) {
            if (!ObjectUtils.isEmpty(item)) {
                if (documentItem != null) {
                    documentItem.setClickListener(new ItemClickListener(index, item));
                    documentItem.setItemHolder(DynamicListAdapter3.this);
                    documentItem.setVoteListListener(DynamicListAdapter3.this);
                    documentItem.setVoteListener(DynamicListAdapter3.this);
                }

                documentItem.bindInfo(1, "", "", "");

                if (!item.isToRefresh()) {
                    // The content is blanked while the base class binds, so the shared text view
                    // is hidden for vote items. It is restored right after, so documentItem still
                    // gets the real text. Both steps must stay in this order around
                    // super.bindListItem.
                    String content = item.getContent();
                    item.setContent("");
                    super.bindListItem(index, item);
                    item.setContent(content);

                    documentItem.bindItem(index, item);
                } else {
                    item.setToRefresh(false);
                }
            }
        }
    }

    /**
     * Puts a DynamicVoteListHolder into the shared frame and lets it fill the media frame. The
     * item is not checked for emptiness before the sub-view calls.
     */
    class VideoViewHolder extends BaseDynamicViewHolder {

        private DynamicVoteListHolder videoView;

        private FrameLayout mediaLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);

            videoView = new DynamicVoteListHolder(getContext());

            ((FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list)).removeAllViews();
            ((FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list))
                .addView(videoView.getView());

            mediaLayout = (FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list_media);
        }

        @Override
        public void bindListItem(int index, DynamicListItemRespEntity item) {
            super.bindListItem(index, item);

            if (videoView != null) {
                videoView.setClickListener(new ItemClickListener(index, item));
                videoView.setItemHolder(DynamicListAdapter3.this);
                videoView.setVoteListListener(DynamicListAdapter3.this);
                videoView.setVoteResultCallback(DynamicListAdapter3.this);
            }

            videoView.bindInfo(1, "", "", "");

            if (!item.isToRefresh()) {
                videoView.bindItem(index, item);
                videoView.bindImages(mediaLayout, item, index);
            } else {
                item.setToRefresh(false);
            }
        }
    }

    /**
     * Uses the shared frame itself as the container, resizing it to fit whether the item has
     * media.
     */
    class ImageGridViewHolder extends BaseDynamicViewHolder {

        private GridImageItemView imageGridView;

        private FrameLayout contentLayout;

        public ImageGridViewHolder(View itemView) {
            super(itemView);

            // The frame is kept in a field because each bind replaces its layout params.
            contentLayout = (FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_list);
            contentLayout.removeAllViews();
            imageGridView = new GridImageItemView(itemView.getContext());
            contentLayout.addView(imageGridView.getView());
        }

        @Override
        public void bindListItem(int index, DynamicListItemRespEntity item) {
            super.bindListItem(index, item);

            List<ImageInfoRespEntity> imageInfoList = item.getMediaSerial();

            if (item != null) {
                if (imageGridView != null) {
                    imageGridView.setClickListener(new ItemClickListener(index, item));
                    imageGridView.setItemHolder(DynamicListAdapter3.this);
                    imageGridView.setVoteListListener(DynamicListAdapter3.this);
                    imageGridView.setVoteListener(DynamicListAdapter3.this);
                }

                imageGridView.bindInfo(1, "", "", "");

                // An empty media list collapses the frame to 0 by 0 and skips binding the grid. A
                // non-empty list gives it full width, wrap height and a bdp_10 bottom margin. The
                // params are set on every bind because a recycled row may have been collapsed
                // before.
                if (imageInfoList.size() == 0) {
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, 0);
                    contentLayout.setLayoutParams(linearLayoutParams);
                } else {
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearLayoutParams.bottomMargin = getContext().getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10);
                    contentLayout.setLayoutParams(linearLayoutParams);
                    if (!item.isToRefresh()) {
                        imageGridView.bindItem(index, item);
                    } else {
                        item.setToRefresh(false);
                    }
                }
            }
        }
    }

    /**
     * Binds a meeting invitation row from the item's meet info. It covers the organizer, meeting
     * text, up to three fanned photos, status and hot icons, topic tags and verification badges.
     * It does not share the base header binding.
     */
    class MeetingViewHolder extends RecyclerView.ViewHolder implements DynamicListItemBinder {

        private ImageView meetingIcon; //会议封面

        private TextView meetingContent; //会议内容
        private TextView meetingTime; //会议时间
        private TextView meetingDistance; //会议距离

        private ImageView userAvatar; //用户头像

        private TextView locationView;  //会议地点
        private TextView timeView; //会议时间

        private TextView nameView; //用户昵称
        private SexAgeView sexAgeView; //用户年龄
        private TextView divider; //分割用

        private TextView payWayView; //支付方式;

        private TextView numberSexView;


        private ImageView moreButton;


        private ImageView statusIcon;  //约会状态图片：会议中断约，已结束
        private ImageView vipIcon;     //VIP图标
        private ImageView hotIcon;   //热门图标

        private ImageView picOne, picTwo, picThree; //图片

        private RelativeLayout picOneLayout, picTwoLayout, picThreeLayout;

        private RelativeLayout topicLayout;  //话题关联

        private FlowLayout topicFlow;

        private CheckContentView checkContent; //认证标签

        /**
         * Views are looked up once. The two lower photo frames are rotated around a point 39 dp in
         * from their top-left.
         */
        public MeetingViewHolder(final View itemView) {
            super(itemView);

            meetingIcon = (ImageView) itemView.findViewById(R.id.iv_meeting_icon_item_invitation_meeting);

            userAvatar = (ImageView) itemView.findViewById(R.id.iv_user_icon_item_invitation_meeting);
            meetingContent = (TextView) itemView.findViewById(R.id.tv_meeting_content_item_invitation_meeting);
            meetingTime = (TextView) itemView.findViewById(R.id.tvMeetingTime);
            meetingDistance = (TextView) itemView.findViewById(R.id.tvMeetingDistance);
            divider = (TextView) itemView.findViewById(R.id.tvDivider);
            locationView = (TextView) itemView.findViewById(R.id.tv_location_item_invitation_meeting);
            timeView = (TextView) itemView.findViewById(R.id.tv_time_item_invitation_meeting);
            nameView = (TextView) itemView.findViewById(R.id.tv_name_item_invitation_meeting);
            payWayView = (TextView) itemView.findViewById(R.id.tv_pay_way_item_invitation_meeting);

            sexAgeView = (SexAgeView) itemView.findViewById(R.id.iv_sex_age_icon_item_invitation_meeting);

            numberSexView = (TextView) itemView.findViewById(R.id.tvMeetNumberAndSex);

            moreButton = (ImageView) itemView.findViewById(R.id.imv_interest_meeting_more);

            statusIcon = (ImageView) itemView.findViewById(R.id.ivMeetStopStatus);
            vipIcon = (ImageView) itemView.findViewById(R.id.ivVip);
            hotIcon = (ImageView) itemView.findViewById(R.id.ivHot);


            picOne = (ImageView) itemView.findViewById(R.id.ivPicOne);
            picTwo = (ImageView) itemView.findViewById(R.id.ivPicTwo);
            picThree = (ImageView) itemView.findViewById(R.id.ivPicThree);

            picOneLayout = (RelativeLayout) itemView.findViewById(R.id.rlPicOne);
            picTwoLayout = (RelativeLayout) itemView.findViewById(R.id.rlPicTwo);
            picThreeLayout = (RelativeLayout) itemView.findViewById(R.id.rlPicThree);

            // picOneLayout is tilted 30 degrees and picTwoLayout 15 degrees, while picThreeLayout
            // stays upright, which gives the fanned stack.
            picOneLayout.setPivotX(DensityUtils.dp2px(context, 39));
            picOneLayout.setPivotY(DensityUtils.dp2px(context, 39));
            picOneLayout.setRotation(30);

            picTwoLayout.setPivotX(DensityUtils.dp2px(context, 39));
            picTwoLayout.setPivotY(DensityUtils.dp2px(context, 39));
            picTwoLayout.setRotation(15);

            topicLayout = (RelativeLayout) itemView.findViewById(R.id.rel_meet_list_topic);
            topicFlow = (FlowLayout) itemView.findViewById(R.id.flow_meet_list_topic);

            checkContent = (CheckContentView) itemView.findViewById(R.id.view_check_content);

        }

        /**
         * Binds only when the item has meet info. Without it, the recycled view keeps everything
         * from its previous binding, including click listeners that point at the old item.
         */
        @Override
        public void bindListItem(final int index, final DynamicListItemRespEntity item) {
            final DynamicMeetRespEntity meet = item.getMeetInfo();  //会议信息

            if (!ObjectUtils.isEmpty(meet)) {
                itemView.setOnClickListener(new ItemClickListener(index, item));  //整体点击事件
                moreButton.setOnClickListener(new ItemClickListener(index, item));

                // The avatar and photo URLs get a fixed "!s1" suffix added before loading; the
                // meeting icon URL is loaded as given.
                ImageLoader2.loadImage(getContext(), meet.getUserPic() + "!s1", userAvatar);
                meetingContent.setText(meet.getMeetName());
                // An empty distance shows "0" rather than blank text.
                meetingDistance.setText(TextUtils.isEmpty(meet.getUserDistance()) ? "0" : meet.getUserDistance());
                meetingTime.setText(meet.getMeetTime());

                nameView.setText(meet.getUserNickname());

                payWayView.setText(meet.getMeetPayWay());
                sexAgeView.setSex(meet.getSex());
                sexAgeView.setAge(meet.getAge());
                // Meet type 2 puts the memo in the time slot, the start time in the count line and
                // the address in the location slot. Type 6 shows the memo, the invite text and the
                // start time in the location slot. Other types show start time, address and invite
                // text.
                if (meet.getMeetType() == 2) {
                    timeView.setText(meet.getMeetMemo());
                    numberSexView.setText(meet.getMeetStartTime());
                    locationView.setText(meet.getMeetAddress());
                } else if (meet.getMeetType() == 6) {
                    timeView.setText(meet.getMeetMemo());
                    updateInviteText(meet);
                    locationView.setText(meet.getMeetStartTime());
                } else {
                    timeView.setText(meet.getMeetStartTime());
                    locationView.setText(meet.getMeetAddress());
                    updateInviteText(meet);
                }
                ImageLoader2.loadImage(getContext(), meet.getIconUrl(), meetingIcon);

                // Tapping the avatar opens a chat with the meeting's user id instead of going
                // through the operator.
                userAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatNavigator.openUserChat(getContext(), meet.getUserId());
                    }
                });

                updateStatusIcon(meet);

                // Same VIP rules as the post header: level 1 or 2 shows an icon and a custom or
                // default red name, and other levels hide the icon. A malformed color string
                // throws out of this bind.
                if (meet.getVip() == 1) {
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setImageResource(R.drawable.pic_vip1);

                    if (!TextUtils.isEmpty(meet.getVipFontColor())) {
                        nameView.setTextColor(Color.parseColor(meet.getVipFontColor()));
                    } else {
                        nameView.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                    }
                } else if (meet.getVip() == 2) {
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setImageResource(R.drawable.pic_vip2);

                    if (!TextUtils.isEmpty(meet.getVipFontColor())) {
                        nameView.setTextColor(Color.parseColor(meet.getVipFontColor()));
                    } else {
                        nameView.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                    }
                } else {
                    vipIcon.setVisibility(View.GONE);
                    nameView.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
                }

                //图片，最多3张
                List<DynamicMeetRespEntity.Pic> pics = meet.getPics();
                // The first photo goes into picThree, the upright top frame. The second goes into
                // picTwo and the third into picOne. Frames without a photo are hidden, and a null
                // list hides all three. Example: two photos show picThree and picTwo and hide
                // picOne.
                if (pics != null) {
                    for (int i = 0; i < 3; i++) {
                        if (i == 0) {
                            if (i < pics.size()) {
                                DynamicMeetRespEntity.Pic pic = pics.get(i);
                                ImageLoader2.loadImage(getContext(), pic.getPicUrl() + "!s1", picThree);
                                picThreeLayout.setVisibility(View.VISIBLE);
                            } else {
                                picThreeLayout.setVisibility(View.GONE);
                            }
                        } else if (i == 1) {
                            if (i < pics.size()) {
                                DynamicMeetRespEntity.Pic pic = pics.get(i);
                                picTwoLayout.setVisibility(View.VISIBLE);
                                ImageLoader2.loadImage(getContext(), pic.getPicUrl() + "!s1", picTwo);
                            } else {
                                picTwoLayout.setVisibility(View.GONE);
                            }
                        } else if (i == 2) {
                            if (i < pics.size()) {
                                DynamicMeetRespEntity.Pic pic = pics.get(i);
                                picOneLayout.setVisibility(View.VISIBLE);
                                ImageLoader2.loadImage(getContext(), pic.getPicUrl() + "!s1", picOne);
                            } else {
                                picOneLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    picOneLayout.setVisibility(View.GONE);
                    picTwoLayout.setVisibility(View.GONE);
                    picThreeLayout.setVisibility(View.GONE);
                }

                //话题关联
                if (!ObjectUtils.isEmpty(meet.getTopicRelations()) && meet.getTopicRelations().size() != 0) {
                    topicLayout.setVisibility(View.VISIBLE);
                    topicFlow.removeAllViews();
                    topicFlow.setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
                    topicFlow.setVerticalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));

                    for (int i = 0; i < meet.getTopicRelations().size(); i++) {
                        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT);

                        final TopicRelResopEntity topic = meet.getTopicRelations().get(i);
                        TextView txt = new TextView(getContext());
                        txt.setSingleLine();
                        txt.setText(topic.getTit().length() <= 6 ?
                            topic.getTit() :
                            topic.getTit().subSequence(0, 6) + "...");
                        txt.setPadding(getContext().getResources()
                                .getDimensionPixelSize(com.obrania.R.dimen.bdp_8),
                            getContext().getResources()
                                .getDimensionPixelSize(com.obrania.R.dimen.bdp_3),
                            getContext().getResources()
                                .getDimensionPixelSize(com.obrania.R.dimen.bdp_8),
                            getContext().getResources()
                                .getDimensionPixelSize(com.obrania.R.dimen.bdp_3));
                        txt.setBackgroundResource(R.drawable.blue_btn_topic_tab_bg);
                        txt.setTextColor(Color.parseColor("#989898"));
                        txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                        topicFlow.addView(txt, layoutParams);

                        //话题链接
                        txt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ObjectUtils.isNotEmpty(getContext())) {
                                    TopicDetailLauncher.launch(getContext(), topic.getId());
                                }
                            }
                        });
                    }
                } else {
                    topicLayout.setVisibility(View.GONE);
                }

                // set check content
                checkContent.updateStatus(item.getZhimaCheck(), item.getVideoCheck(), item.getIdentityCheck());
                checkContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IdentityNavigator.openIdentityValidate(getContext(), item.getUserId() + "", item.getVideoCheck(), item.getIdentityCheck(),
                            item.getZhimaCheck(), item.getZhimaScore());
                    }
                });

            }
        }

        /**
         * Status 0 hides the status image and shows the hot icon only when meetIsHot is 1. Status
         * 1, 2, and 3 or 63 show the full, finish and end images and hide the hot icon. Any other
         * value changes neither icon, so both keep their state from the view's previous binding.
         */
        private void updateStatusIcon(final DynamicMeetRespEntity meet) {
            //    1:额满
            //    2:对方结束约会
            //    3:系统结束约会
            //    0：正常,显示热门图片
            switch (meet.getMeetStopStatus()) {
                case 0:
                    statusIcon.setVisibility(View.GONE);
                    if (meet.getMeetIsHot() == 1) {
                        hotIcon.setVisibility(View.VISIBLE);
                    } else {
                        hotIcon.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.pic_full);
                    hotIcon.setVisibility(View.GONE);
                    break;
                case 2:
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.pic_finish);
                    hotIcon.setVisibility(View.GONE);
                    break;
                case 3:
                case 63:
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.pic_end);
                    hotIcon.setVisibility(View.GONE);
                default:
                    break;
            }
        }

        //邀约人数
        private void updateInviteText(DynamicMeetRespEntity meet) {
            // meetManNum 1 and 0 give fixed single and multi texts. Values -1, -2 and -3 give the
            // preset ranges 1-3, 3-5 and 5-8. Any other number is written out, for example 4 gives
            // "邀4人," followed by the sex limit.
            if (meet.getMeetManNum() == 1) { //单人会议
                numberSexView.setText("单人约会，" + meet.getMeetSexLimit());
            } else if (meet.getMeetManNum() == 0) { //多人会议
                numberSexView.setText("多人约会，" + meet.getMeetSexLimit());
            } else {
                switch (meet.getMeetManNum()) {
                    case -3:
                        numberSexView.setText("邀5-8，" + meet.getMeetSexLimit());
                        break;
                    case -2:
                        numberSexView.setText("邀3-5人，" + meet.getMeetSexLimit());
                        break;
                    case -1:
                        numberSexView.setText("邀1-3人，" + meet.getMeetSexLimit());
                        break;

                    default:
                        numberSexView.setText("邀" + meet.getMeetManNum() + "人," + meet.getMeetSexLimit());
                        break;
                }

            }
        }


    }

    /**
     * Maps the clicked view's id to an Operate and sends it with the entity and position captured
     * when the listener was made. Sub-views get these listeners through setClickListener, which is
     * how their ids, such as the send button or video play, reach this switch.
     */
    public class ItemClickListener implements View.OnClickListener {
        private int position = 0;

        private DynamicListItemRespEntity entity;

        public ItemClickListener(int position, DynamicListItemRespEntity item) {
            this.entity = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // With no operator, the click is dropped.
            if (!ObjectUtils.isEmpty(operator)) {
                Operate operate = null;

                switch (v.getId()) {
                    case R.id.imv_circle_dynamic_list_avatar:
                    case R.id.txv_circle_dynamic_list_nickname:
                        operate = Operate.userinfo;
                        break;
                    case R.id.imv_circle_dynamic_list_more_operate:
                        operate = Operate.more;
                        break;
                    case R.id.btn_circle_dynamic_list_send:
                        operate = Operate.comment;
                        break;
                    case R.id.txv_circle_dynamic_list_up:
                    case R.id.txv_circle_dynamic_list_up_num:
                        operate = Operate.up_action;
                        break;
                    case R.id.imv_circle_dynamic_list_up_more:
                        operate = Operate.up_list;
                        break;
                    case R.id.txv_circle_dynamic_list_share_num:
                        operate = Operate.share;
                        break;
                    case R.id.imv_dynamic_list_link_icon:
                    case R.id.txv_dynamic_list_link_title:
                        operate = Operate.link;
                        break;
                    case R.id.txv_circle_dynamic_list_address:
                        operate = Operate.address;
                        break;
                    case R.id.imv_video_play:
                        operate = Operate.play_video;
                        break;
                    case R.id.rel_meet_content:  //点击会议链接
                        operate = Operate.meet_detail;
                        break;
                    case R.id.imv_interest_meeting_more:
                        operate = Operate.meet_more;
                        break;
                    // Any id not listed, including the row root, opens the item detail.
                    default:
                        operate = Operate.detail;
                        break;

                }
                operator.operate(operate, entity, position);
            }

        }
    }

    /**
     * Hidden after vote results when set; nothing in this class assigns it.
     */
    private TextView voteTipView;

    private final int queueCapacity = 100;

    /**
     * Filled by matches and drained by imageHandler. When the queue is full, offer fails and that
     * view is not queued.
     */
    private BlockingQueue imageQueue = new ArrayBlockingQueue<Object>(queueCapacity);

    private VideoPlayer2 voteInfo;

    /**
     * Expand state of content text keyed by list index, shared by every row so the state survives
     * view recycling.
     */
    private SparseBooleanArray expandStates = new SparseBooleanArray();

    /**
     * Set by setVisibleRange and cleared by the drain loop when scrolling starts, which ends the
     * loop early.
     */
    private boolean running = true;

    public void setVoteInfo(VideoPlayer2 playerHolder) {
        voteInfo = playerHolder;
    }

    /**
     * Walks RecyclerView child slots 0 through lastVisible minus firstVisible and pauses each ad
     * holder found. For a range 3 to 7 it checks children 0 to 4. It relies on the stored range
     * matching the laid-out children, and does nothing before setRecyclerView.
     */
    public void pauseAds() {
        if (!ObjectUtils.isEmpty(recyclerView)) {
            int count = lastVisible - firstVisible;

            if (count >= 0) {
                for (int i = 0; i <= count; i++) {
                    View child = recyclerView.getChildAt(i);
                    if (child != null && recyclerView.getChildViewHolder(child) instanceof AdViewHolder) {
                        ((AdViewHolder) recyclerView.getChildViewHolder(child)).pauseAutoScroll();
                    }
                }
            }
        }
    }

    /**
     * Walks the same child slots as pauseAds and resumes each ad holder found. Resuming still
     * needs more than one banner.
     */
    public void resumeAds() {
        if (!ObjectUtils.isEmpty(recyclerView)) {
            int count = lastVisible - firstVisible;

            if (count >= 0) {
                for (int i = 0; i <= count; i++) {
                    View child = recyclerView.getChildAt(i);
                    if (child != null && recyclerView.getChildViewHolder(child) instanceof AdViewHolder) {
                        ((AdViewHolder) recyclerView.getChildViewHolder(child)).resumeAutoScroll();
                    }
                }
            }
        }
    }

    // Loads queued images only while the list is idle and the image's position is still visible
    private Handler imageHandler = new Handler() {
        // Runs on the looper of the thread that built the adapter, since the handler was created
        // without an explicit looper.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // take never blocks here, because the loop checks isEmpty first and nothing else in
            // this class removes entries. An entry taken while outside the visible range is
            // dropped, not queued again.
            while (running && !imageQueue.isEmpty()) {
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        Object data = imageQueue.take();

                        if (data instanceof ImageView) {
                            ImageView view = (ImageView) data;
                            // The tag must be an Integer position and the content description
                            // holds the URL. A missing tag makes the unboxing throw. The catch
                            // then logs it, and that entry is gone.
                            final int index = (Integer) view.getTag();
                            final String url = view.getContentDescription() == null ? "" : view.getContentDescription().toString();

                            // Positions outside the stored range are skipped. With range 3 to 8, a
                            // view tagged 10 gets no load.
                            if (index >= firstVisible && index <= lastVisible) {
                                ImageLoader2.with(getContext()).load(url)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<GlideDrawable>() {
                                        @Override
                                        public void onResourceReady(GlideDrawable drawable,
                                                      GlideAnimation<? super GlideDrawable> animation) {
                                            // The target checks that the view still wants this
                                            // URL. A view recycled to a new URL while the load ran
                                            // is therefore not given the old image.
                                            if (!TextUtils.equals(url, view.getContentDescription())) {
                                                return;
                                            }
                                            view.setImageDrawable(drawable);
                                        }
                                    });
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // When the list is not idle, the loop stops and leaves the rest queued. The
                    // next setVisibleRange call starts it again.
                    running = false;
                }

            }
        }
    };


    public void setRecyclerView(PullableRecycleView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * A newly attached ad row restarts its carousel timer if it has more than one banner.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).resumeAutoScroll();
        }
    }
}
