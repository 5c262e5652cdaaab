/*
 * Binds a RecyclerView feed of posts, choosing a row holder from each entity's type and filling it
 * through the holder's bindListItem. Every holder except the meeting one first fills the shared
 * parts (author, text, praise count and avatars, up to two comments) in BaseDynamicViewHolder,
 * then puts a type-specific view into the row's content frame. Clicks on any bound view go through
 * ItemClickListener, which maps the view id to an IDynamicOperate operation; vote callbacks update
 * the entity's counts locally and refresh the row. Views passed to matches wait in a bounded
 * queue. startImageLoading records a mode and a position range and posts a message, and
 * loadHandler then drains the queue, loading only images whose tagged position falls inside that
 * range.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicCommentItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicMeetRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ImageInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.PraiseUserInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.VoteListItemInfoRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.CheckContentView;
import com.nordenex.hepaiandroidnew.ui.widgets.ExpandableTextView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Desc 动态列表适配器
 */

public class DynamicListAdapter4 extends HeaderFooterAdapter2<DynamicListItemRespEntity> implements DynamicItem, Action, VoteListView.VoteListCallback, VoteView.VoteCallback {
    /**
     * Keyboard target for onAction, which toggles the soft input for it once and then clears it,
     * so later calls do nothing until it is set again.
     */
    private EditText inputView;
    /**
     * Hidden after every onVoteResult call, whether the vote went through or not, whenever it is
     * non-null.
     */
    private TextView hintView;
    /**
     * startPos and endPos bound an inclusive range of positions whose queued images may load. A
     * mode of 0 lets the load loop run; any other mode stops it. All three are also exposed
     * through getIndex, getCount and getType.
     */
    private int startPos, endPos, mode;
    /**
     * Returned by getHolder and set only through setListener.
     */
    private VideoPlayer2 loadListener;
    /**
     * Used only as text, in bindInfo and in the expand report. Row offsets come from
     * withHeaderOffset, which checks hasHeader instead of this count.
     */
    private int headerCount;

    /**
     * Captures the position and entity at bind time, so each bind creates new instances to keep
     * clicks pointing at the current data.
     */
    public class ItemClickListener implements View.OnClickListener {

        private int    position = 0;
        private DynamicListItemRespEntity entity;

        public ItemClickListener(int position, DynamicListItemRespEntity entity) {
            this.entity = entity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // With no operation listener (the one-argument constructor), clicks are ignored.
            if (ObjectUtils.isNull(operateListener)) {
                return;
            }

            IDynamicOperate.Operate type;
            // Both the avatar and the nickname open user info, and both the input field and the
            // send button map to comment.
            switch (v.getId()) {
                case R.id.rel_meet_content:
                    type = IDynamicOperate.Operate.meet_detail;
                    break;
                case R.id.imv_circle_dynamic_list_avatar:
                    type = IDynamicOperate.Operate.userinfo;
                    break;
                case R.id.imv_circle_dynamic_list_more_operate:
                    type = IDynamicOperate.Operate.more;
                    break;
                case R.id.imv_interest_meeting_more:
                    type = IDynamicOperate.Operate.meet_more;
                    break;
                case R.id.txv_circle_dynamic_list_address:
                    type = IDynamicOperate.Operate.address;
                    break;
                case R.id.txv_circle_dynamic_list_nickname:
                    type = IDynamicOperate.Operate.userinfo;
                    break;
                case R.id.txv_circle_dynamic_list_up:
                    type = IDynamicOperate.Operate.up_action;
                    break;
                case R.id.imv_circle_dynamic_list_up_more:
                    type = IDynamicOperate.Operate.up_list;
                    break;
                // In BaseDynamicViewHolder the send button gets its own listener instead, so only
                // the input field reaches this case there.
                case R.id.edt_circle_dynamic_list_input:
                case R.id.btn_circle_dynamic_list_send:
                    type = IDynamicOperate.Operate.comment;
                    break;
                case R.id.imv_dynamic_list_link_icon:
                case R.id.txv_dynamic_list_link_title:
                    type = IDynamicOperate.Operate.link;
                    break;
                case R.id.imv_video_play:
                    type = IDynamicOperate.Operate.play_video;
                    break;
                // Every other id, such as the row root, the comment block or the content views
                // given this listener, opens the detail operation.
                default:
                    type = IDynamicOperate.Operate.detail;
            }

            // The position passed is the data index, without the header offset.
            operateListener.operate(type, entity, position);
        }
    }

    /**
     * May stay null. Every click path and vote notification checks it before calling.
     */
    private IDynamicOperate operateListener;
    private final int queueCapacity = 100;
    /**
     * With a capacity of 100, offer in matches returns false once 100 views wait, so extra views
     * are dropped instead of blocking the caller.
     */
    private BlockingQueue  imageQueue   = new ArrayBlockingQueue(queueCapacity);
    /**
     * Expanded or collapsed flags keyed by data position and shared by all rows, so a recycled
     * view restores the right state for the item it now shows.
     */
    private SparseBooleanArray expandStates = new SparseBooleanArray();
    private Context  context;
    /**
     * The no-argument Handler posts to the looper of the thread that builds the adapter, so this
     * loop and every image request it starts run there. Each message drains the whole queue.
     */
    private Handler  loadHandler    = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Stops when the queue is empty or when running is cleared. The else branch below
            // clears it as soon as the mode is not 0.
            while (running && !imageQueue.isEmpty()) {

                if (mode == 0) {
                    try {
                        // Only this loop removes elements, and emptiness was checked just above,
                        // so take returns at once instead of waiting.
                        Object objectComponent = imageQueue.take();
                        if (objectComponent instanceof ImageView) {

                            final ImageView imageView = (ImageView) objectComponent;

                            // The tag must be an Integer position and the content description
                            // carries the image address. A missing or other tag throws, is caught
                            // below, and only that view is skipped.
                            final int position = (Integer) imageView.getTag();
                            String s = imageView.getContentDescription() == null ? "" : imageView.getContentDescription().toString();

                            // Example: with range 4 to 9, a view tagged 12 is taken off the queue
                            // and not loaded. It is not queued again, so it loads only if it is
                            // offered anew.
                            if (position >= startPos && position <= endPos) {
                                ImageLoader2.with(getContext())
                                        .load(s)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(new SimpleTarget<GlideDrawable>() {
                                            @Override
                                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                // The view may have been rebound to another address
                                                // while the request ran. Comparing descriptions
                                                // keeps an outdated image out of a recycled view.
                                                if (!TextUtils.equals(s, imageView.getContentDescription())) {
                                                    return;
                                                }
                                                imageView.setImageDrawable(resource);
                                            }
                                        });
                            }
                        }
                    } catch (Exception e) {
                        // A failure on one element is only printed, and the loop moves on to the
                        // next.
                        e.printStackTrace();
                    }
                } else {
                    // For a nonzero mode the loop ends and the remaining views stay queued until a
                    // later startImageLoading with mode 0.
                    running = false;
                }
            }
        }

    };
    /**
     * Starts true, and startImageLoading sets it true again before each drain.
     */
    private boolean  running = true;

    /**
     * Clicks and votes are forwarded to the given operation listener.
     */
    public DynamicListAdapter4(Context context, IDynamicOperate operate) {
        super(context);
        this.context = context;
        this.operateListener = operate;
    }

    /**
     * Without an operation listener, clicks do nothing and votes only change local counts.
     */
    public DynamicListAdapter4(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The entity's own type becomes the view type, and onCreateItemViewHolder switches on it.
     */
    @Override
    public int getItemType(int position) {

        return getDataList().get(position).getType();
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every type starts from the shared row layout. Type 11 inflates the meeting layout
        // instead, and types 0, 1 and any unknown type get EmptyViewHolder, which hides the
        // content frame.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_home_list, parent, false);
        switch (viewType) {
            case 0:
                return new EmptyViewHolder(v);
            case 1:
                return new EmptyViewHolder(v);
            case 2:
                return new ImageGridViewHolder(v);
            case 3:
                return new ContentViewHolder(v);
            case 4:
                return new ShareViewHolder(v);
            case 5:
                return new VideoViewHolder(v);
            case 6:
                return new MediaViewHolder(v);
            case 7:
                return new VoteViewHolder(v);
            case 11:
                View meetingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interest_meeting, parent, false);
                return new MeetingViewHolder(meetingView);
        }
        return new EmptyViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        // position here is the data index. Holders that are not DynamicListItemBinder are left
        // unbound.
        DynamicListItemRespEntity entity = getDataList().get(position);
        if (holder instanceof DynamicListItemBinder) {
            // A failure while binding is printed rather than thrown, leaving the row partly
            // filled.
            try {
                ((DynamicListItemBinder) holder).bindListItem(position, entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Two-option vote. When online it stores option 1 for yes or 2 for no, notifies the listener,
     * then raises the local count. Example: 5 yes votes plus a yes vote shows 6, with voteDone set
     * to 1.
     */
    @Override
    public void onVoteResult(int position, DynamicListItemRespEntity entity, boolean isYes) {
        if(NetworkUtils3.isConnected(context)){
            entity.getVoteInfo().setVoteOption(isYes ? 1 : 2);
        if (ObjectUtils.isNotNull(operateListener)) {
            operateListener.operate(IDynamicOperate.Operate.vote, entity, position);
        }

        // The local update runs only for a position inside the data list. The refresh is sent with
        // the header offset added.
        if (position < getDataList().size()) {
            entity.getVoteInfo().setVoteDone(1);
            if (isYes) {
                int yes = entity.getVoteInfo().getLeftOptionCount() + 1;
                entity.getVoteInfo().setLeftOptionCount(yes);
            } else {
                int no = entity.getVoteInfo().getRightOptionCount() + 1;
                entity.getVoteInfo().setRightOptionCount(no);
            }
            notifyItemChanged(withHeaderOffset(position));
        }
        }else{
            // When offline a failure toast is shown and the entity stays unchanged.
            ToastUtils2.showMessage("投票失败");
        }

        // Runs on both paths, after the network check.
        if (ObjectUtils.isNotNull(hintView)) {
            hintView.setVisibility(View.GONE);
        }
    }

    /**
     * Multi-choice vote. The chosen option ids are stored as strings before the listener is told,
     * then each chosen option's count is raised locally.
     */
    @Override
    public void onVote(int position, DynamicListItemRespEntity entity, List<Integer> votes) {

        if(NetworkUtils3.isConnected(context)){
            List<String> listStr = new ArrayList<>();
            for (int i = 0; i < votes.size(); i++) {
                listStr.add("" + votes.get(i));
            }


            entity.getListVoteInfo().setChooseOptions(listStr);


            if (ObjectUtils.isNotNull(operateListener)) {
                operateListener.operate(IDynamicOperate.Operate.vote_list, entity, position);
            }

            List<VoteListItemInfoRespEntity> itemList = entity.getListVoteInfo().getListVoteOptions();
            for (int i = 0; i < itemList.size(); i++) {

                // Example: votes [3, 5] with options 3, 4 and 5 raises options 3 and 5 by one
                // each. count grows by 1 (one voter) and voteCount by 2 (two choices).
                if (votes.contains(itemList.get(i).getId())) {
                    itemList.get(i).setOptionCount(itemList.get(i).getOptionCount() + 1);
                }
            }

            entity.getListVoteInfo().setListVoteOptions(itemList);
            entity.getListVoteInfo().setVoteDone(1);
            // The animation flag and the entity as payload go with the refresh, so the row can
            // show the new counts.
            entity.getListVoteInfo().setAnimation(true);
            entity.getListVoteInfo().setCount(entity.getListVoteInfo().getCount() + 1);
            entity.getListVoteInfo().setVoteCount(entity.getListVoteInfo().getVoteCount() + votes.size());
            notifyItemChanged(withHeaderOffset(position), entity);
        }else{
            ToastUtils2.showMessage("投票失败");
        }
    }

    /**
     * The keyboard is toggled once for the stored input field, which is then forgotten.
     */
    @Override
    public void onAction() {
        if (!ObjectUtils.isNull(inputView)) {
            KeyboardUtils.toggleSoftInput(inputView, getContext(), true);
            inputView = null;
        }
    }


    /**
     * Mode 0 resumes and any other mode pauses the image library's requests for the context, with
     * any exception ignored. Then the range is stored and a drain is posted. Example:
     * startImageLoading(0, 3, 8) loads queued images tagged 3 to 8.
     */
    public void startImageLoading(int mode, int start, int end) {

        try {
            if (ObjectUtils.isNotNull(context)) {
                if (mode == 0) {
                    ImageLoader3.with(context).resumeRequests();
                } else {
                    ImageLoader3.with(context).pauseRequests();
                }
            }

        } catch (Exception e) {

        }
        this.mode = mode;
        this.startPos = start;
        this.endPos = end;
        running = true;
        // The drain runs later on the handler's looper, not inside this call.
        loadHandler.sendEmptyMessage(0);
    }

    /**
     * Queues any object for the load loop, which later skips everything that is not an ImageView.
     * It returns false when the queue is full.
     */
    @Override
    public boolean matches(Object any) {
        return imageQueue.offer(any);
    }

    @Override
    public int getType() {
        return mode;
    }

    @Override
    public VideoPlayer2 getHolder() {
        return loadListener;
    }

    @Override
    public IDynamicOperate getOperator() {
        return operateListener;
    }

    /**
     * Returns the start of the load range.
     */
    @Override
    public int getIndex() {
        return startPos;
    }

    /**
     * Returns the inclusive end position of the load range, not a number of items.
     */
    @Override
    public int getCount() {
        return endPos;
    }

    public void setListener(VideoPlayer2 listener) {
        this.loadListener = listener;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    /**
     * Adds exactly one when a header exists, whatever headerCount holds. Example: data position 2
     * with a header becomes adapter position 3.
     */
    public int withHeaderOffset(int position){
      return  hasHeader() ? position + 1 : position;
    }

    /**
     * Used for types 0, 1 and unknown types. The shared parts are still bound by the base class,
     * only the content frame is hidden.
     */
    class EmptyViewHolder extends BaseDynamicViewHolder {

        public EmptyViewHolder(View v) {
            super(v);
            v.findViewById(R.id.frl_circle_dynamic_list).setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the shared row views once at creation. bindListItem then fills them on every bind,
     * and subclasses call it before adding their own content.
     */
    class BaseDynamicViewHolder extends RecyclerView.ViewHolder implements DynamicListItemBinder {

        private ImageView           avatarIcon;
        private ImageView           moreOperateIcon;
        private ImageView           upMoreIcon;
        private TextView            nicknameText;
        private TextView            addressText;
        private EditText            inputEdit;
        private TextView            sendButton;
        private ExpandableTextView  contentText;
        private TextView            publishTimeText;
        private TextView            groupNameText;
        private TextView            upText;
        private LinearLayout        commentLayout;
        private RecyclerView        upList;
        private View                rootView;
        private RelativeLayout      topicLayout;
        private FlowLayout          topicFlow;
        private ImageView           vipIcon;

        public BaseDynamicViewHolder(View v) {
            super(v);

            // The whole row, which gets a detail click listener on every bind.
            rootView = v;
            avatarIcon = (ImageView) v.findViewById(R.id.imv_circle_dynamic_list_avatar);
            moreOperateIcon = (ImageView) v.findViewById(R.id.imv_circle_dynamic_list_more_operate);
            upMoreIcon = (ImageView) v.findViewById(R.id.imv_circle_dynamic_list_up_more);
            nicknameText = (TextView) v.findViewById(R.id.txv_circle_dynamic_list_nickname);
            addressText = (TextView) v.findViewById(R.id.txv_circle_dynamic_list_address);
            inputEdit = (EditText) v.findViewById(R.id.edt_circle_dynamic_list_input);
            sendButton = (TextView) v.findViewById(R.id.btn_circle_dynamic_list_send);
            publishTimeText = (TextView) v.findViewById(R.id.txv_circle_dynamic_list_publish_time);
            groupNameText = (TextView) v.findViewById(R.id.txv_circle_dynamic_list_group_name);
            contentText = (ExpandableTextView) v.findViewById(R.id.txv_circle_dynamic_list_content);
            upText = (TextView) v.findViewById(R.id.txv_circle_dynamic_list_up);
            commentLayout = (LinearLayout) v.findViewById(R.id.lin_circle_dynamic_list_comment);
            upList = (RecyclerView) v.findViewById(R.id.rcv_circle_dynamic_list_up);
            topicLayout = findView(v, R.id.rel_circle_dynamic_list_topic);
            topicFlow = findView(v, R.id.flow_circle_dynamic_list_topic);
            vipIcon = (ImageView) v.findViewById(R.id.ivVip);


        }

        @Override
        public void bindListItem(final int position, final DynamicListItemRespEntity entity) {

            // A null entity leaves the row with whatever a previous bind put there, listeners
            // included.
            if (ObjectUtils.isNull(entity)) {
                return;
            }

            // Everything below is wrapped, so one failing step, such as an unreadable color or a
            // missing addon object, skips all later steps for this row.
            try {
                upMoreIcon.setOnClickListener(new ItemClickListener(position, entity));
                avatarIcon.setOnClickListener(new ItemClickListener(position, entity));
                moreOperateIcon.setOnClickListener(new ItemClickListener(position, entity));
                nicknameText.setOnClickListener(new ItemClickListener(position, entity));
                upText.setOnClickListener(new ItemClickListener(position, entity));
                addressText.setOnClickListener(new ItemClickListener(position, entity));
                commentLayout.setOnClickListener(new ItemClickListener(position, entity));
                rootView.setOnClickListener(new ItemClickListener(position, entity));
                // The send button has its own listener so it can copy the typed text into the
                // entity before notifying. It then clears the field and toggles the keyboard.
                sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ObjectUtils.isNull(operateListener)) {
                            return;
                        }
                        entity.setCommentContent(inputEdit.getText().toString());
                        operateListener.operate(IDynamicOperate.Operate.comment, entity, position);
                        inputEdit.setText("");
                        KeyboardUtils.toggleSoftInput(inputEdit, getContext(), true);
                    }
                });
                inputEdit.setOnClickListener(new ItemClickListener(position, entity));

                ImageLoader2.loadAvatar(getContext(), ImageLoader2.formatUrl(entity.getUserPic()), avatarIcon);

                nicknameText.setText(entity.getUserNickname());

                String address = entity.getAddress();

                // A blank address hides the field, but the text is still set.
                addressText.setVisibility(SpanUtils.isBlank(address) ? View.GONE : View.VISIBLE);
                addressText.setText(address);
                contentText.setVisibility(SpanUtils.isBlank(entity.getContent()) ? View.GONE : View.VISIBLE);
                // The shared expandStates array and the position let a recycled view show the
                // state of the item it now holds.
                contentText.setTextAndState(entity.getContent(), expandStates, position);
                contentText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                    @Override
                    public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                        if (isExpanded) {
                            // Only expanding is reported, not collapsing, with the item id and the
                            // header count as strings.
                            EventReporter.reportTopicFollow(3, entity.getItemId() + "", "", headerCount + "", "");
                        }
                    }
                });
                publishTimeText.setText(entity.getCreateTime());
                groupNameText.setText(entity.getGroupName());

                upText.setText(entity.getMomentAddon().getPraiseNum() + "");

                // Praise state 1 selects the highlighted icon. Every other value selects the plain
                // icon.
                if (1 == entity.getPraiseDone()) {

                    upText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.pic_zan_highlight, 0, 0, 0);

                } else {
                    upText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_zan, 0, 0, 0);
                }

                bindComments(entity, entity.getCommentList());

                // VIP levels 1 and 2 differ only in the badge. Each uses the entity's color string
                // when it is non-empty and a fixed red otherwise. parseColor throws on a malformed
                // string, which ends this bind at the catch.
                if (entity.getVip() == 1) {
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setImageResource(R.drawable.pic_vip1);
                    if (!TextUtils.isEmpty(entity.getVipFontColor()) ) {
                        nicknameText.setTextColor(Color.parseColor(entity.getVipFontColor()));
                    } else {
                        nicknameText.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                    }
                } else if (entity.getVip() == 2) {
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setImageResource(R.drawable.pic_vip2);
                    if (!TextUtils.isEmpty(entity.getVipFontColor()) ) {
                        nicknameText.setTextColor(Color.parseColor(entity.getVipFontColor()));
                    } else {
                        nicknameText.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                    }
                } else {
                    vipIcon.setVisibility(View.GONE);
                    nicknameText.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
                }
                List<PraiseUserInfoRespEntity> praises = entity.getPraiseList();
                // INVISIBLE rather than GONE keeps the strip's space, so rows with and without
                // praises keep the same height.
                upList.setVisibility(praises == null || praises.size() == 0 ? View.INVISIBLE : View.VISIBLE);
                // A new layout manager and avatar adapter are built on each bind, so nothing from
                // a recycled row's list carries over.
                LinearLayoutManager llm = new LinearLayoutManager(context);
                llm.setOrientation(LinearLayoutManager.HORIZONTAL);
                upList.setLayoutManager(llm);
                PraiseAvatarAdapter adapter = new PraiseAvatarAdapter(upList.getContext(), praises);
                // The current loading mode, the row position and this adapter are handed over. The
                // adapter is the object whose matches method puts views on the image queue.
                adapter.setImageSize(mode);
                adapter.setTagPosition(position);
                adapter.setLoadingPolicy(DynamicListAdapter4.this);
                upList.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Shows at most the first two comments, then a "more" line when the post's comment total
         * exceeds two. An empty or null list hides the whole block.
         */
        private void bindComments(DynamicListItemRespEntity entity, List<DynamicCommentItemRespEntity> comments) {
            if (comments == null || comments.size() == 0) {
                commentLayout.setVisibility(View.GONE);
                return;
            }

            commentLayout.setVisibility(View.VISIBLE);
            // The block is reused across binds, so old comment views are removed before new ones
            // are added.
            commentLayout.removeAllViews();


            View firstView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_list_comment, null);
            final TextView firstText = (TextView) firstView.findViewById(R.id.txv_circle_dynamic_list_comment_content);

            final SpannableStringBuilder firstBuilder = new SpannableStringBuilder();


            // The span covers the whole nickname, so tapping any part of it opens that user. A
            // null nickname throws here.
            SpannableString firstName = new SpannableString(comments.get(0).getUserNickname());
            CommentUserSpan firstLink = new CommentUserSpan(comments.get(0).getUserId() + "");
            firstName.setSpan(firstLink, 0, comments.get(0).getUserNickname().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            firstBuilder.append(firstName);

            // A reply user id of 0 means the comment replies to no one, so the reply word and the
            // second name are left out.
            if (comments.get(0).getReplyUserId() != 0) {
                SpannableString replyWord = new SpannableString(" 回复 ");
                firstBuilder.append(replyWord);
                SpannableString replyUser = new SpannableString(comments.get(0).getReplyUserNickname());
                CommentUserSpan replyLink = new CommentUserSpan(comments.get(0).getReplyUserId() + "");
                replyUser.setSpan(replyLink, 0, comments.get(0).getReplyUserNickname().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                firstBuilder.append(replyUser);
            }

            SpannableString firstContent = new SpannableString(" ：" + comments.get(0).getContent());
            firstBuilder.append(firstContent);

            firstText.setText(firstBuilder);
            // LinkMovementMethod is needed for ClickableSpan taps to reach the spans.
            firstText.setMovementMethod(LinkMovementMethod.getInstance());

            // 超过两行时截断并加省略号
            firstText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so truncation runs once after the first
                    // layout and the setText below cannot trigger it again.
                    firstText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (firstText.getLineCount() > 2) {
                        // Example: text wrapping to four lines where line two ends at index 40
                        // keeps indices 0 to 37 and appends three dots, so the text fits in two
                        // lines.
                        int lineEndIndex = firstText.getLayout().getLineEnd(1);
                        // subSequence of a SpannableStringBuilder returns a SpannableStringBuilder
                        // with the spans kept, so the cast holds and the name links still work.
                        SpannableStringBuilder truncated = (SpannableStringBuilder) firstBuilder.subSequence(0, lineEndIndex - 2);
                        truncated.append(new SpannableString("..."));
                        firstText.setText(truncated);
                    }
                }
            });


            commentLayout.addView(firstView);

            // The second comment is built exactly like the first, including the reply part and the
            // two-line limit.
            if (comments.size() > 1) {

                View secondView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_list_comment, null);
                final TextView secondText = (TextView) secondView.findViewById(R.id.txv_circle_dynamic_list_comment_content);

                final SpannableStringBuilder secondBuilder = new SpannableStringBuilder();


                SpannableString secondName = new SpannableString(comments.get(1).getUserNickname());
                CommentUserSpan secondLink = new CommentUserSpan(comments.get(1).getUserId() + "");
                secondName.setSpan(secondLink, 0, comments.get(1).getUserNickname().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                secondBuilder.append(secondName);

                if (comments.get(1).getReplyUserId() != 0) {
                    SpannableString replyWord = new SpannableString(" 回复 ");
                    secondBuilder.append(replyWord);
                    SpannableString replyUser = new SpannableString(comments.get(1).getReplyUserNickname());
                    CommentUserSpan replyLink = new CommentUserSpan(comments.get(1).getReplyUserId() + "");
                    replyUser.setSpan(replyLink, 0, comments.get(1).getReplyUserNickname().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    secondBuilder.append(replyUser);
                }

                SpannableString secondContent = new SpannableString(" ：" + comments.get(1).getContent());
                secondBuilder.append(secondContent);

                secondText.setText(secondBuilder);
                secondText.setMovementMethod(LinkMovementMethod.getInstance());

                secondText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // Same one-time truncation as the first comment: remove the listener, then
                        // cut at the end of line two minus two characters and add dots.
                        secondText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (secondText.getLineCount() > 2) {
                            int lineEndIndex = secondText.getLayout().getLineEnd(1);

                            SpannableStringBuilder truncated = (SpannableStringBuilder) secondBuilder.subSequence(0, lineEndIndex - 2);
                            truncated.append(new SpannableString("..."));
                            secondText.setText(truncated);
                        }
                    }
                });

                commentLayout.addView(secondView);
            }

            // The total comes from the addon counter, not from the list size, which may hold only
            // the shown comments.
            if (entity.getMomentAddon().getCommentNum() > 2) {

                SpannableString more = new SpannableString("更多" + entity.getMomentAddon().getCommentNum() + "条评论…");
                // The color span covers the digits only. Example: a total of 15 colors indices 2
                // to 4, right after the two-character prefix.
                more.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_ff0000)), 2, String.valueOf(entity.getMomentAddon().getCommentNum()).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView moreView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_dynamic_list_comment_more, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_6);
                moreView.setText(more);
                commentLayout.addView(moreView, params);
            }
        }

        /**
         * Colors a nickname and opens a chat with the user id on tap. Not calling super in
         * updateDrawState also drops the default link underline.
         */
        public class CommentUserSpan extends ClickableSpan {

            private String userId;

            private DynamicListItemRespEntity entity;

            public CommentUserSpan(String userId) {
                this.userId = userId;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4a88cc"));
            }

            @Override
            public void onClick(View widget) {
                ChatNavigator.openUserChat(getContext(), userId);
            }
        }
    }

    /**
     * Replaces the content frame's children with an image grid once, at creation, and binds the
     * grid after the shared parts.
     */
    class ImageGridViewHolder extends BaseDynamicViewHolder {

        private GridImageItemView gridView;
        private FrameLayout       gridContainer;

        public ImageGridViewHolder(View v) {
            super(v);

            gridContainer = (FrameLayout) v.findViewById(R.id.frl_circle_dynamic_list);
            gridContainer.removeAllViews();
            gridView = new GridImageItemView(v.getContext());
            gridContainer.addView(gridView.getView());

        }

        @Override
        public void bindListItem(final int position, final DynamicListItemRespEntity entity) {
            super.bindListItem(position, entity);
            final List<ImageInfoRespEntity> imageList = entity.getMediaSerial();
            if (entity != null) {
                if (gridView != null) {
                    gridView.setClickListener(new ItemClickListener(position, entity));
                    gridView.setItemHolder(DynamicListAdapter4.this);
                    gridView.setVoteListListener(DynamicListAdapter4.this);
                    gridView.setVoteListener(DynamicListAdapter4.this);
                }
                gridView.bindInfo(3, "", "", headerCount+"");
                // An empty image list collapses the frame to zero size. Otherwise it takes full
                // width with a bottom margin.
                if (imageList.size() == 0) {
                    gridContainer.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.bottomMargin = getContext().getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10);
                    gridContainer.setLayoutParams(params);
                    // The refresh flag skips rebinding the grid for one pass and clears itself, so
                    // the next bind rebinds it.
                    if (!entity.isToRefresh()) {
                        gridView.bindItem(position, entity);
                    } else {
                        entity.setToRefresh(false);
                    }
                }
            }
        }
    }

    /**
     * Puts a VideoItemView in the content frame and binds it after the shared parts, skipping one
     * pass when the refresh flag is set.
     */
    class ContentViewHolder extends BaseDynamicViewHolder {

        VideoItemView contentView;

        public ContentViewHolder(View v) {
            super(v);
            contentView = new VideoItemView(getContext());
            ((FrameLayout) v.findViewById(R.id.frl_circle_dynamic_list)).removeAllViews();
            ((FrameLayout) v.findViewById(R.id.frl_circle_dynamic_list)).addView(contentView.getView());
        }

        @Override
        public void bindListItem(final int position, final DynamicListItemRespEntity entity) {
            super.bindListItem(position, entity);

            if (contentView != null) {
                contentView.setClickListener(new ItemClickListener(position, entity));
                contentView.setItemHolder(DynamicListAdapter4.this);
                contentView.setVoteListListener(DynamicListAdapter4.this);
                contentView.setVoteListener(DynamicListAdapter4.this);

            }
            contentView.bindInfo(3, "", "", headerCount+"");
            if (!entity.isToRefresh()) {
                contentView.bindItem(position, entity);

            } else {
                entity.setToRefresh(false);
            }


        }
    }

    /**
     * Uses the vote holder view for the frame and fills the separate media frame through
     * bindImages.
     */
    class ShareViewHolder extends BaseDynamicViewHolder {

        private DynamicVoteHolder shareView;
        private FrameLayout mediaContainer;

        public ShareViewHolder(View v) {
            super(v);

            shareView = new DynamicVoteHolder(getContext());

            ((FrameLayout) v.findViewById(R.id.frl_circle_dynamic_list)).removeAllViews();
            ((FrameLayout) v.findViewById(R.id.frl_circle_dynamic_list)).addView(shareView.getView());

            mediaContainer = (FrameLayout) v.findViewById(R.id.frl_circle_dynamic_list_media);
        }

        @Override
        public void bindListItem(final int position, final DynamicListItemRespEntity entity) {
            super.bindListItem(position, entity);
            if (!ObjectUtils.isNull(entity)) {
                if (shareView != null) {
                    shareView.setClickListener(new ItemClickListener(position, entity));
                    shareView.setItemHolder(DynamicListAdapter4.this);
                    shareView.setVoteListListener(DynamicListAdapter4.this);
                    shareView.setVoteResultCallback(DynamicListAdapter4.this);
                }
                shareView.bindInfo(3, "", "", headerCount+"");
                if (!entity.isToRefresh()) {
                    shareView.bindItem(position, entity);
                    // Images go into the media frame, not the content frame. Both steps are
                    // skipped on a refresh pass.
                    shareView.bindImages(mediaContainer, entity, position);
                } else {
                    entity.setToRefresh(false);
                }
            }
        }
    }

    /**
     * Same pattern as ShareViewHolder but with the vote-list holder view.
     */
    class VideoViewHolder extends BaseDynamicViewHolder {

        private DynamicVoteListHolder videoView;
        private FrameLayout mediaContainer;


        public VideoViewHolder(View v) {
            super(v);
            videoView = new DynamicVoteListHolder(getContext());
            ((FrameLayout) v.findViewById(R.id.frl_circle_dynamic_list)).removeAllViews();
            ((FrameLayout) v.findViewById(R.id.frl_circle_dynamic_list)).addView(videoView.getView());
            mediaContainer = (FrameLayout) v.findViewById(R.id.frl_circle_dynamic_list_media);
        }

        @Override
        public void bindListItem(final int position, final DynamicListItemRespEntity entity) {
            super.bindListItem(position, entity);
            if (videoView != null) {
                videoView.setClickListener(new ItemClickListener(position, entity));
                videoView.setItemHolder(DynamicListAdapter4.this);
                videoView.setVoteListListener(DynamicListAdapter4.this);
                videoView.setVoteResultCallback(DynamicListAdapter4.this);
            }
            videoView.bindInfo(3, "", "", headerCount+"");
            if (!entity.isToRefresh()) {
                videoView.bindItem(position, entity);
                videoView.bindImages(mediaContainer, entity, position);
            } else {
                entity.setToRefresh(false);
            }
        }
    }

    /**
     * Same pattern with the multi-link view, whose images also go into the media frame.
     */
    class MediaViewHolder extends BaseDynamicViewHolder {

        private MultiLinkItemView mediaView;
        private FrameLayout                       mediaContainer;


        public MediaViewHolder(View v) {
            super(v);
            mediaView = new MultiLinkItemView(getContext());
            ((FrameLayout) v.findViewById(R.id.frl_circle_dynamic_list)).removeAllViews();
            ((FrameLayout) v.findViewById(R.id.frl_circle_dynamic_list)).addView(mediaView.getView());
            mediaContainer = (FrameLayout) v.findViewById(R.id.frl_circle_dynamic_list_media);
        }

        @Override
        public void bindListItem(final int position, final DynamicListItemRespEntity entity) {
            super.bindListItem(position, entity);
            if (!ObjectUtils.isNull(entity)) {
                if (mediaView != null) {
                    mediaView.setClickListener(new ItemClickListener(position, entity));
                    mediaView.setItemHolder(DynamicListAdapter4.this);
                    mediaView.setVoteListListener(DynamicListAdapter4.this);
                    mediaView.setVoteListener(DynamicListAdapter4.this);
                }
                mediaView.bindInfo(3, "", "", headerCount+"");
                if (!entity.isToRefresh()) {
                    mediaView.bindItem(position, entity);
                    mediaView.bindImages(mediaContainer, entity, position);

                } else {
                    entity.setToRefresh(false);
                }
            }
        }
    }

    /**
     * Binds the shared parts with the post text blanked, so the shared text view hides and only
     * the vote view shows the text.
     */
    class VoteViewHolder extends BaseDynamicViewHolder {

        private DynamicDocumentItem mediaView;


        public VoteViewHolder(View v) {
            super(v);
            mediaView = new DynamicDocumentItem(getContext());
            ((FrameLayout) v.findViewById(R.id.frl_circle_dynamic_list)).removeAllViews();
            ((FrameLayout) v.findViewById(R.id.frl_circle_dynamic_list)).addView(mediaView.getView());

        }

        @Override
        public void bindListItem(final int position, final DynamicListItemRespEntity entity) {
            if (!ObjectUtils.isNull(entity)) {
                if (mediaView != null) {
                    mediaView.setClickListener(new ItemClickListener(position, entity));
                    mediaView.setItemHolder(DynamicListAdapter4.this);
                    mediaView.setVoteListListener(DynamicListAdapter4.this);
                    mediaView.setVoteListener(DynamicListAdapter4.this);
                }
                mediaView.bindInfo(3, "", "", headerCount+"");
                // On a refresh pass neither the shared parts nor the vote view are bound. The flag
                // is only cleared.
                if (!entity.isToRefresh()) {
                    // 公共部分不显示正文，正文由投票视图展示
                    String content = entity.getContent();
                    // The order matters: blank, bind shared parts, restore, then bind the vote
                    // view. Without the restore, the vote view and the stored entity would lose
                    // the text.
                    entity.setContent("");
                    super.bindListItem(position, entity);
                    entity.setContent(content);
                    mediaView.bindItem(position, entity);
                } else {
                    entity.setToRefresh(false);
                }
            }
        }
    }


    // 约会条目
    class MeetingViewHolder extends RecyclerView.ViewHolder implements DynamicListItemBinder {

        /**
         * Meeting rows use their own layout (type 11) and do not extend BaseDynamicViewHolder, so
         * none of the shared author, comment or praise parts are bound.
         */
        private ImageView meetingIcon;
        private ImageView userIcon;
        private TextView contentText;
        private TextView dateText;
        private TextView locationText;
        private TextView nameText;
        private TextView payWayText;
        private SexAgeView sexAgeView;
        private TextView numberText;
        private ImageView moreButton;
        private TextView timeText;
        private TextView distanceText;
        private TextView divider;
        private ImageView stopStatusIcon;
        private ImageView vipIcon;
        private ImageView hotIcon;
        private ImageView picOneIcon;
        private ImageView picTwoIcon;
        private ImageView picThreeIcon;
        private RelativeLayout picOneLayout;
        private RelativeLayout picTwoLayout;
        private RelativeLayout picThreeLayout;
        private RelativeLayout topicLayout;
        private FlowLayout topicFlow;
        private CheckContentView contentView;


        public MeetingViewHolder(View v) {
            super(v);

            meetingIcon = (ImageView) v.findViewById(R.id.iv_meeting_icon_item_invitation_meeting);
            userIcon = (ImageView) v.findViewById(R.id.iv_user_icon_item_invitation_meeting);
            contentText = (TextView) v.findViewById(R.id.tv_meeting_content_item_invitation_meeting);
            timeText = (TextView) v.findViewById(R.id.tvMeetingTime);
            distanceText = (TextView) v.findViewById(R.id.tvMeetingDistance);
            divider = (TextView) v.findViewById(R.id.tvDivider);
            locationText = (TextView) v.findViewById(R.id.tv_location_item_invitation_meeting);
            dateText = (TextView) v.findViewById(R.id.tv_time_item_invitation_meeting);
            nameText = (TextView) v.findViewById(R.id.tv_name_item_invitation_meeting);
            payWayText = (TextView) v.findViewById(R.id.tv_pay_way_item_invitation_meeting);
            sexAgeView = (SexAgeView) v.findViewById(R.id.iv_sex_age_icon_item_invitation_meeting);
            numberText = (TextView) v.findViewById(R.id.tvMeetNumberAndSex);
            moreButton = (ImageView)v.findViewById(R.id.imv_interest_meeting_more);
            stopStatusIcon = (ImageView) v.findViewById(R.id.ivMeetStopStatus);
            vipIcon = (ImageView) v.findViewById(R.id.ivVip);
            hotIcon = (ImageView) v.findViewById(R.id.ivHot);
            picOneIcon = (ImageView) v.findViewById(R.id.ivPicOne);
            picTwoIcon = (ImageView) v.findViewById(R.id.ivPicTwo);
            picThreeIcon = (ImageView) v.findViewById(R.id.ivPicThree);
            picOneLayout = (RelativeLayout) v.findViewById(R.id.rlPicOne);
            picTwoLayout = (RelativeLayout) v.findViewById(R.id.rlPicTwo);
            picThreeLayout = (RelativeLayout) v.findViewById(R.id.rlPicThree);

            // All three picture frames are looked up, but only the first two get a 39dp pivot and
            // a rotation (30 and 15 degrees), fanning them out. The third stays upright.
            picOneLayout.setPivotX(DensityUtils.dip2px(context, 39.0F));
            picOneLayout.setPivotY(DensityUtils.dip2px(context, 39.0F));
            picOneLayout.setRotation(30);

            picTwoLayout.setPivotX(DensityUtils.dip2px(context, 39.0F));
            picTwoLayout.setPivotY(DensityUtils.dip2px(context, 39.0F));
            picTwoLayout.setRotation(15);

            topicLayout = (RelativeLayout) v.findViewById(R.id.rel_meet_list_topic);
            topicFlow = (FlowLayout) v.findViewById(R.id.flow_meet_list_topic);
            contentView = (CheckContentView) v.findViewById(R.id.view_check_content);
        }

        @Override
        public void bindListItem(final int position, final DynamicListItemRespEntity entity) {

            // Nothing is bound when there is no meeting info, so a recycled row keeps its previous
            // content.
            final DynamicMeetRespEntity meetInfo = entity.getMeetInfo();
            if (!ObjectUtils.isNull(meetInfo)) {

                itemView.setOnClickListener(new ItemClickListener(position, entity));
                moreButton.setOnClickListener(new ItemClickListener(position, entity));
                ImageLoader2.loadImage(getContext(), meetInfo.getUserPic() + "!s1", userIcon);

                contentText.setText(meetInfo.getMeetName());
                // An empty distance shows "0".
                distanceText.setText(TextUtils.isEmpty(meetInfo.getUserDistance())?"0":meetInfo.getUserDistance());
                timeText.setText(meetInfo.getMeetTime());

                nameText.setText(meetInfo.getUserNickname());
                payWayText.setText(meetInfo.getMeetPayWay());
                sexAgeView.setSex(meetInfo.getSex());
                sexAgeView.setAge(meetInfo.getAge());
                // Meeting type 2 puts the memo, start time and address in the date, number and
                // location fields. Type 6 puts the start time in the location field and the people
                // count in the number field. Other types show start time, address and people
                // count.
                if(meetInfo.getMeetType() == 2){
                    dateText.setText(meetInfo.getMeetMemo());
                    numberText.setText(meetInfo.getMeetStartTime());
                    locationText.setText(meetInfo.getMeetAddress());

                }else if(meetInfo.getMeetType() == 6){
                    dateText.setText(meetInfo.getMeetMemo());
                    bindPeopleCount(meetInfo);
                    locationText.setText(meetInfo.getMeetStartTime());

                }else{

                    dateText.setText(meetInfo.getMeetStartTime());
                    locationText.setText(meetInfo.getMeetAddress());
                    bindPeopleCount(meetInfo);
                }


                ImageLoader2.loadImage(getContext(), meetInfo.getIconUrl(), meetingIcon);
                userIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatNavigator.openUserChat(getContext(), meetInfo.getUserId());
                    }
                });

                // Sets the stop badge and the hot badge from the stop status.
                bindStatus(meetInfo);
                // Same VIP rule as the shared rows: a badge by level, with the custom color when
                // it is non-empty and red otherwise.
                if (meetInfo.getVip() == 1) {
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setImageResource(R.drawable.pic_vip1);
                    if (!TextUtils.isEmpty(meetInfo.getVipFontColor())) {
                        nameText.setTextColor(Color.parseColor(meetInfo.getVipFontColor()));
                    } else {
                        nameText.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                    }

                } else if (meetInfo.getVip() == 2) {
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setImageResource(R.drawable.pic_vip2);
                    if (!TextUtils.isEmpty(meetInfo.getVipFontColor())) {
                        nameText.setTextColor(Color.parseColor(meetInfo.getVipFontColor()));
                    } else {
                        nameText.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                    }
                } else {
                    vipIcon.setVisibility(View.GONE);
                    nameText.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
                }


                // Pictures fill the frames in reverse: the first goes to the upright third frame,
                // the second to the 15-degree frame, the third to the 30-degree frame. Example:
                // two pictures show the third and second frames and hide the first.
                List<DynamicMeetRespEntity.Pic> picList = meetInfo.getPics();
                if (picList != null) {
                    for (int i = 0; i < 3; i++) {
                        if (i == 0) {
                            if (i < picList.size()) {
                                DynamicMeetRespEntity.Pic imgInfo = picList.get(i);
                                ImageLoader2.loadImage(getContext(), imgInfo.getPicUrl() + "!s1", picThreeIcon);
                                picThreeLayout.setVisibility(View.VISIBLE);
                            } else {
                                picThreeLayout.setVisibility(View.GONE);
                            }
                        } else if (i == 1) {
                            if (i < picList.size()) {
                                DynamicMeetRespEntity.Pic imgInfo = picList.get(i);
                                picTwoLayout.setVisibility(View.VISIBLE);
                                ImageLoader2.loadImage(getContext(), imgInfo.getPicUrl() + "!s1", picTwoIcon);
                            } else {
                                picTwoLayout.setVisibility(View.GONE);
                            }
                        } else if (i == 2) {
                            if (i < picList.size()) {
                                DynamicMeetRespEntity.Pic imgInfo = picList.get(i);
                                picOneLayout.setVisibility(View.VISIBLE);
                                ImageLoader2.loadImage(getContext(), imgInfo.getPicUrl() + "!s1", picOneIcon);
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

                topicLayout.setVisibility(View.GONE);
                contentView.updateStatus(meetInfo.getZhimaCheck(), meetInfo.getVideoCheck(), meetInfo.getIdentityCheck());
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The user id passed comes from the outer entity, while the check flags
                        // and score come from the meeting info.
                        IdentityNavigator.openIdentityValidate(getContext(), entity.getUserId() + "", meetInfo.getVideoCheck(), meetInfo.getIdentityCheck(), meetInfo.getZhimaCheck(), meetInfo.getZhimaScore());
                    }
                });

            }

        }

        /**
         * Status 0 hides the stop badge and shows the hot badge only when hot equals 1. Statuses
         * 1, 2, 3 and 63 show a stop badge, with 3 and 63 sharing one image. Any other value
         * changes nothing, so the badges from a previous bind stay.
         */
        private void bindStatus(DynamicMeetRespEntity entity) {
            switch (entity.getMeetStopStatus()) {
                case 0:
                    stopStatusIcon.setVisibility(View.GONE);
                    if (entity.getMeetIsHot() == 1) {
                        hotIcon.setVisibility(View.VISIBLE);
                    } else {

                        hotIcon.setVisibility(View.GONE);
                    }
                    break;
                case 1:// 约满
                    stopStatusIcon.setVisibility(View.VISIBLE);
                    stopStatusIcon.setImageResource(R.drawable.pic_full);
                    hotIcon.setVisibility(View.GONE);
                    break;
                case 2:// 完成
                    stopStatusIcon.setVisibility(View.VISIBLE);
                    stopStatusIcon.setImageResource(R.drawable.pic_finish);
                    hotIcon.setVisibility(View.GONE);
                    break;
                case 3:
                    stopStatusIcon.setVisibility(View.VISIBLE);
                    stopStatusIcon.setImageResource(R.drawable.pic_end);
                    hotIcon.setVisibility(View.GONE);
                    break;
                case 63:
                    stopStatusIcon.setVisibility(View.VISIBLE);
                    stopStatusIcon.setImageResource(R.drawable.pic_end);
                    hotIcon.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * 1 selects the single-person text and 0 the multi-person text, while -1, -2 and -3 select
         * fixed invite ranges. Any other count is written out. Example: 4 gives the invite text
         * with 4 followed by the sex limit.
         */
        private void bindPeopleCount(DynamicMeetRespEntity entity) {
            if (entity.getMeetManNum() == 1) {
                numberText.setText("单人约会，" + entity.getMeetSexLimit());
            } else if (entity.getMeetManNum() == 0) {
                numberText.setText("多人约会，" + entity.getMeetSexLimit());
            } else {
                switch (entity.getMeetManNum()) {
                    case -1:
                        numberText.setText("邀1-3人，" + entity.getMeetSexLimit());
                        break;
                    case -2:
                        numberText.setText("邀3-5人，" + entity.getMeetSexLimit());
                        break;
                    case -3:
                        numberText.setText("邀5-8，" + entity.getMeetSexLimit());
                        break;
                    default:
                        numberText.setText("邀" + entity.getMeetManNum() + "人," + entity.getMeetSexLimit());

                }
            }
        }
    }
}
