/*
 * Adapts a list of moment entities to a RecyclerView: each entity's type code picks a holder, and
 * the holder binds shared date, text and counter views plus a view for that type. Clicks go
 * through OperateClickListener to the IDynamicOperate callback, keyed by view id. Votes from
 * embedded vote widgets come back through onVoteResult and onVote, which update counts locally,
 * hand the vote to the callback and remember voted entities so a repeat is refused. Image loading
 * is paced: objects offered through matches wait in a bounded queue, setImageLoadRange records
 * scroll state and visible range and posts to imageHandler, and the handler loads queued
 * ImageViews only while idle and only for visible positions. updateHeaders must run after the data
 * changes so date labels show only on the first item of each day.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.meet.MeetDetailActivity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicTransitMeetRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicTransitTopicRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ImageInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.VoteListItemInfoRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate.Operate;
import com.nordenex.hepaiandroidnew.ui.widgets.CollapsibleTextViewLength;
import com.nordenex.hepaiandroidnew.ui.widgets.ExpandableTextView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Child views get this adapter as their item holder, so they reach the image queue, scroll range,
 * operate callback and video listener through the DynamicItem methods below; the two vote callback
 * interfaces let vote widgets report back here.
 */
public class DynamicListAdapter extends HeaderFooterAdapter2<DynamicListItemRespEntity> implements DynamicItem, VoteListView.VoteListCallback, VoteView.VoteCallback {
    /**
     * Data indices of the first item of each distinct month/day, rebuilt by updateHeaders;
     * DynamicHolder shows its day and month labels only at these positions.
     */
    private List<Integer> headerPositions = new ArrayList<>();
    /**
     * Entities voted on during this adapter's life. contains and indexOf use the entity's equals,
     * so an equal entity object bound later is recognised as already voted.
     */
    private List<DynamicListItemRespEntity> votedItems = new ArrayList<>();

    private Context context;
    private IDynamicOperate operate;
    /**
     * Returned by getHolder; stays null until setListener is called.
     */
    private VideoPlayer2 listener;

    /**
     * Read in each DynamicHolder constructor to show or hide the more button.
     */
    private boolean showMoreButton;
    /**
     * Last type passed to setImageLoadRange; 0, which equals RecyclerView.SCROLL_STATE_IDLE, is
     * the only value that lets imageHandler drain the queue. Also exposed through getType.
     */
    private int scrollState;
    /**
     * firstVisible and lastVisible form an inclusive range of positions; queued images whose tag
     * lies outside it are taken off the queue and not loaded.
     */
    private int firstVisible;
    private int lastVisible;

    /**
     * Keeps the handler loop running; the loop clears it on meeting a non-idle scroll state, and
     * setImageLoadRange sets it again.
     */
    private boolean loadingImages;
    /**
     * Capacity of imageQueue; once 100 objects wait, further offers fail and matches returns
     * false.
     */
    private final int MAX_QUEUE = 100;
    /**
     * Raw-typed, so any object can be queued, but the handler loads only ImageView entries and
     * drops the rest.
     */
    private BlockingQueue imageQueue = new ArrayBlockingQueue(MAX_QUEUE);

    /**
     * operate receives the click and vote actions and is checked for null before most of those
     * calls; context is used for the network check and the image loader.
     */
    public DynamicListAdapter(Context context, IDynamicOperate operate, boolean showMoreButton) {
        super(context);

        // Starts true so the first message to imageHandler may drain whatever is already queued.
        this.loadingImages = true;
        this.context = context;
        this.operate = operate;
        this.showMoreButton = showMoreButton;
    }

    /**
     * The entity's own type code is returned as the view type with no range check;
     * onCreateItemViewHolder sends codes it does not know to HiddenHolder.
     */
    @Override
    public int getItemType(int position) {
        DynamicListItemRespEntity data = getDataList().get(position);

        return data.getType();
    }

    /**
     * Chooses the event code handed to child views and expand reports: 7 when true, 8 when false.
     * Holders read it at bind time, so a change shows after the next rebind.
     */
    private boolean compact;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View inflate;

        // Codes 2 to 10 share item_user_dynamic and swap a type-specific view into its
        // frl_user_dynamic frame; 0, 1 and unknown codes hide that frame; 11, 12 and 13 use their
        // own layouts.
        switch (viewType) {
            case 1:
            case 0:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_dynamic,
                        parent, false);
                holder = new HiddenHolder(inflate);
                break;

            case 2:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_dynamic,
                        parent, false);
                holder = new ImageCardHolder(inflate);
                break;
            case 3:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_dynamic,
                        parent, false);
                holder = new TextCardHolder(inflate);
                break;
            case 4:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_dynamic,
                        parent, false);
                holder = new VideoCardHolder(inflate);
                break;
            case 5:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_dynamic,
                        parent, false);
                holder = new ArticleCardHolder(inflate);
                break;
            case 6:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_dynamic,
                        parent, false);
                holder = new MediaCardHolder(inflate);
                break;
            case 7:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_dynamic,
                        parent, false);
                holder = new StyledCardHolder(inflate);
                break;
            case 8:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_dynamic,
                        parent, false);
                holder = new TransitInfoHolder(inflate);
                break;
            case 9:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_dynamic,
                        parent, false);
                holder = new MeetTransitHolder(inflate);
                break;
            case 10:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_dynamic,
                        parent, false);
                holder = new TopicTransitHolder(inflate);
                break;
            case 11:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_dynamic_user_info,
                        parent, false);
                holder = new UserInfoHolder(inflate);
                break;
            case 12:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_dynamic_placehoder,
                        parent, false);
                holder = new PlaceholderHolder(inflate);
                break;
            case 13:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_dynamic_empty,
                        parent, false);
                holder = new EmptyDayHolder(inflate);
                break;
            default:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_dynamic,
                        parent, false);
                holder = new HiddenHolder(inflate);
                break;
        }

        return holder;
    }

    /**
     * Every holder this adapter creates implements DynamicListItemBinder; other holders are left
     * untouched. An exception while binding is printed and swallowed, so one bad entity leaves a
     * partly bound row instead of stopping the list.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DynamicListItemRespEntity data = getDataList().get(position);

        if (holder instanceof DynamicListItemBinder) {
            try {
                ((DynamicListItemBinder) holder).bindListItem(position, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a two-sided vote. isSingle picks the left side (option 1) or the right side (option
     * 2). For example, left count 10 with isSingle true gives voteOption 1, voteDone 1 and left
     * count 11, then the entity is stored in votedItems.
     */
    @Override
    public void onVoteResult(int index, DynamicListItemRespEntity entity, boolean isSingle) {
        // Already voted: the stored vote info is copied onto this entity so the row shows the
        // recorded vote again, and the row is redrawn before the already-voted message.
        if (votedItems.contains(entity)) {
            entity.setVoteInfo(votedItems.get(votedItems.indexOf(entity)).getVoteInfo());
            notifyItemChanged(index);

            ToastUtils2.showMessage( "您已经投票过");
        } else if (NetworkUtils3.isConnected(context)) {
            // The chosen side is set before the callback runs, so operate sees it on the entity.
            entity.getVoteInfo().setVoteOption(isSingle ? 1 : 2);
            if (ObjectUtils.isNotNull(operate)) operate.operate(IDynamicOperate.Operate.vote, entity, index);
            // Counts are raised locally right after the vote is handed to operate, without waiting
            // for any result from it.
            entity.getVoteInfo().setVoteDone(1);

            if (isSingle) {
                entity.getVoteInfo().setLeftOptionCount(entity.getVoteInfo().getLeftOptionCount() + 1);
            } else {
                entity.getVoteInfo().setRightOptionCount(entity.getVoteInfo().getRightOptionCount() + 1);
            }

            // Passes the entity as payload so the change can be applied as a partial update of
            // that row.
            notifyItemChanged(index, entity);
            votedItems.add(entity);
        } else {
            ToastUtils2.showMessage( "投票失败");
        }
    }

    /**
     * Handles a multi-choice list vote with the same three branches as onVoteResult: already
     * voted, connected, offline.
     */
    @Override
    public void onVote(int index, DynamicListItemRespEntity entity, List<Integer> selectedIds) {
        if (votedItems.contains(entity)) {
            // Restores the list vote info recorded at the first vote so a rebound equal entity
            // shows it.
            entity.setListVoteInfo(votedItems.get(votedItems.indexOf(entity)).getListVoteInfo());
            notifyItemChanged(index);

            ToastUtils2.showMessage( "您已经投票过");
        } else if (NetworkUtils3.isConnected(context)) {
            // The chosen ids are stored as strings before the callback runs, e.g. [4, 9] becomes
            // ["4", "9"].
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < selectedIds.size(); i++) {
                ids.add("" + selectedIds.get(i));
            }

            entity.getListVoteInfo().setChooseOptions(ids);
            if (ObjectUtils.isNotNull(operate)) operate.operate(IDynamicOperate.Operate.vote_list, entity, index);
            // The options list is updated in place and then set back on the vote info.
            List<VoteListItemInfoRespEntity> options = entity.getListVoteInfo().getListVoteOptions();

            // Only options whose id is in selectedIds gain one vote. For example, options with
            // counts 3 and 5, both selected, become 4 and 6. count then rises by 1 and
            // voteCount by 2.
            for (int j = 0; j < options.size(); j++) {
                if (selectedIds.contains(options.get(j).getId())) {
                    options.get(j).setOptionCount(options.get(j).getOptionCount() + 1);
                }
            }

            entity.getListVoteInfo().setListVoteOptions(options);
            // voteDone 1 marks the list vote as cast for this entity.
            entity.getListVoteInfo().setVoteDone(1);
            entity.getListVoteInfo().setCount(entity.getListVoteInfo().getCount() + 1);
            // voteCount grows by the number of options picked, while count grows by one per voter.
            entity.getListVoteInfo().setVoteCount(entity.getListVoteInfo().getVoteCount() + selectedIds.size());

            notifyItemChanged(index, entity);
            votedItems.add(entity);
        } else {
            ToastUtils2.showMessage( "投票失败");
        }
    }

    // 处理图片加载
    public void setImageLoadRange(int type, int first, int last) {
        // Type 0 resumes the image loader's requests and any other type pauses them. Loader errors
        // are ignored so the range below is still recorded.
        try {
            if (ObjectUtils.isNotNull(context)) {
                if (type == 0) {
                    ImageLoader3.with(context).resumeRequests();
                } else {
                    ImageLoader3.with(context).pauseRequests();
                }
            }
        } catch (Exception e) {
        }

        // The handler reads these fields later on its own thread's loop, so they are set before
        // the message is posted.
        this.scrollState = type;
        this.firstVisible = first;
        this.lastVisible = last;
        this.loadingImages = true;

        // Asks imageHandler to drain the queue; when the new state is not idle the handler stops
        // at once and keeps queued items for a later call.
        imageHandler.sendEmptyMessage(0);
    }

    /**
     * Created per view on each bind, so it carries the position and entity of that bind; a
     * recycled view gets a new instance on the next bind.
     */
    public class OperateClickListener implements View.OnClickListener {
        private DynamicListItemRespEntity entity;
        private int position = 0;

        public OperateClickListener(int position, DynamicListItemRespEntity entity) {
            this.entity = entity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A null operate makes every click do nothing.
            if (!ObjectUtils.isNull(operate)) {
                Operate action;

                // Maps the clicked view's id to an action; any other id, such as the row root or a
                // child view's own click area, becomes detail.
                switch (v.getId()) {
                    case R.id.imv_video_play:
                        action = Operate.play_video;
                        break;
                    case R.id.imv_dynamic_list_link_icon:
                    case R.id.txv_dynamic_list_link_title:
                        action = Operate.link;
                        break;
                    case R.id.txv_user_dynamic_up_count:
                        action = Operate.up_action;
                        break;
                    case R.id.imv_user_dynamic_more_operate:
                        action = Operate.more;
                        break;
                    case R.id.txv_user_dynamic_info_nickname:
                    case R.id.imv_user_dynamic_info_avatar:
                        action = Operate.userinfo;
                        break;
                    default:
                        action = Operate.detail;
                        break;
                }

                // position and entity are those captured at bind time, not looked up again at
                // click time.
                operate.operate(action, entity, position);
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the adapter and runs handleMessage there.
     */
    private Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Stops when the queue is empty or when loadingImages is cleared after a non-idle
            // scroll state is seen.
            while (loadingImages && !imageQueue.isEmpty()) {
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        // Each item is removed whether or not it ends up loaded, so an image
                        // skipped for being off screen leaves the queue.
                        final Object entity = imageQueue.take();

                        if (entity instanceof ImageView) {
                            final ImageView imageView = (ImageView) entity;
                            // The tag must hold the Integer position; a missing or other tag
                            // throws, which is caught below, and that item is dropped.
                            int position = (int) imageView.getTag();
                            // The URL to load travels in the view's content description; a null
                            // description becomes an empty URL.
                            String url = imageView.getContentDescription() == null ? "" : imageView.getContentDescription().toString();

                            // Inclusive range check: with firstVisible 3 and lastVisible 8,
                            // positions 3 to 8 load and position 9 is skipped.
                            if (position >= firstVisible && position <= lastVisible) {
                                // Loads into a SimpleTarget rather than straight into the view, so
                                // the drawable is applied only after the check below.
                                ImageLoader2.with(getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
                                        // When the view was recycled and given a new URL while
                                        // loading, the late drawable is discarded instead of
                                        // showing on the wrong row.
                                        if (!TextUtils.equals(url, imageView.getContentDescription())) {
                                            return;
                                        }
                                        imageView.setImageDrawable(drawable);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    loadingImages = false;
                }
            }
        }
    };

    /**
     * Queues the object for imageHandler. offer returns false once MAX_QUEUE items wait, and
     * ArrayBlockingQueue.offer throws NullPointerException for null.
     */
    @Override
    public boolean matches(Object entity) {
        return imageQueue.offer(entity);
    }

    /**
     * Returns the stored scroll state, where 0 means idle.
     */
    @Override
    public int getType() {
        return scrollState;
    }

    @Override
    public VideoPlayer2 getHolder() {
        return listener;
    }

    @Override
    public IDynamicOperate getOperator() {
        return operate;
    }

    /**
     * Returns the first visible position recorded by setImageLoadRange.
     */
    @Override
    public int getIndex() {
        return firstVisible;
    }

    /**
     * Returns the last visible position, an inclusive index rather than a size: a range of 3 to 8
     * returns 8.
     */
    @Override
    public int getCount() {
        return lastVisible;
    }

    public void setListener(VideoPlayer2 listener) {
        this.listener = listener;
    }

    /**
     * Takes effect for each row on its next bind, since the holders read compact there.
     */
    public void setCompact(boolean isCompact) {
        compact = isCompact;
    }

    /**
     * Records the first index of each distinct date. For dates 3/5, 3/5, 3/4, 3/4 the positions
     * become [0, 2], so only rows 0 and 2 show labels.
     */
    public void updateHeaders() {
        List<String> dates = new ArrayList<>();
        headerPositions.clear();

        for (int i = 0; i < getDataList().size(); i++) {
            DynamicListItemRespEntity info = getDataList().get(i);
            // The key holds month and day only, so the same day in different years shares one
            // header.
            String date = info.getMonth() + "/" + info.getDay();

            // contains on a list makes this quadratic in the item count, which is fine for short
            // lists.
            if (!dates.contains(date)) {
                dates.add(date);
                headerPositions.add(i);
            }
        }

        // A full refresh is needed because changing a header position can change label visibility
        // on any row.
        notifyDataSetChanged();
    }

    /**
     * Base holder for codes 0 to 10: finds the shared date, content, counter and more-button views
     * once and rebinds them on each bind. Subclasses fill the frl_user_dynamic frame with their
     * own view.
     */
    class DynamicHolder extends RecyclerView.ViewHolder implements DynamicListItemBinder {
        private View rootView;

        private TextView dayView;
        private TextView monthView;
        private ExpandableTextView contentView;
        private TextView commentCountView;
        private TextView upCountView;
        private ImageView moreButton;

        public DynamicHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            dayView = ((TextView) itemView.findViewById(R.id.txv_user_dynamic_day));
            monthView = ((TextView) itemView.findViewById(R.id.txv_user_dynamic_month));
            contentView = ((ExpandableTextView) itemView.findViewById(R.id.txv_user_dynamic_content));
            commentCountView = ((TextView) itemView.findViewById(R.id.txv_user_dynamic_comment_count));
            upCountView = ((TextView) itemView.findViewById(R.id.txv_user_dynamic_up_count));
            moreButton = (ImageView) itemView.findViewById(R.id.imv_user_dynamic_more_operate);
            // Fixed when the holder is made, from the flag given to the adapter constructor.
            moreButton.setVisibility(showMoreButton ? View.VISIBLE : View.GONE);

            rootView = itemView;
        }

        @Override
        public void bindListItem(int position, final DynamicListItemRespEntity entity) {
            try {
                // OperateClickListener picks the action from the view id: the up count gives
                // up_action, the more button gives more, and the root gives detail unless its id
                // is one of the mapped ones.
                upCountView.setOnClickListener(new OperateClickListener(position, entity));
                rootView.setOnClickListener(new OperateClickListener(position, entity));
                moreButton.setOnClickListener(new OperateClickListener(position, entity));

                // If any step throws, the catch below skips the remaining steps, and those views
                // keep what the recycled view showed before.
                dayView.setText("" + entity.getDay());
                monthView.setText(TextHelper.monthName(entity.getMonth()));
                // INVISIBLE instead of GONE keeps the labels' space, so rows with and without a
                // date header keep the same layout.
                dayView.setVisibility(headerPositions.contains(position) ? View.VISIBLE : View.INVISIBLE);
                monthView.setVisibility(headerPositions.contains(position) ? View.VISIBLE : View.INVISIBLE);

                contentView.setText(entity.getContent());
                // Blank content hides the text view entirely; StyledCardHolder uses this to
                // suppress the text.
                contentView.setVisibility(SpanUtils.isBlank(entity.getContent()) ? View.GONE : View.VISIBLE);
                // Replaced on every bind so the listener refers to the current entity; only
                // expanding, not collapsing, sends a report, with code 7 or 8 chosen by compact.
                contentView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                    @Override
                    public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                        if (isExpanded) {
                            if (compact) {
                                EventReporter.reportTopicFollow(7, "" + entity.getItemId(), "", "", "");
                            } else {
                                EventReporter.reportTopicFollow(8, "" + entity.getItemId(), "", "", "");
                            }
                        }
                    }
                });

                // Needs a non-null moment addon; otherwise the exception ends this bind at this
                // step.
                commentCountView.setText("" + entity.getMomentAddon().getCommentNum());
                upCountView.setText("" + entity.getMomentAddon().getPraiseNum());

                // Only praiseDone equal to 1 shows the highlighted icon; every other value shows
                // the normal one.
                if (1 == entity.getPraiseDone()) {
                    upCountView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.pic_zan_highlight, 0, 0, 0);
                } else {
                    upCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_zan, 0, 0, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used for codes 0, 1 and unknown codes: the shared header and counters stay and the content
     * frame is hidden.
     */
    class HiddenHolder extends DynamicHolder {
        public HiddenHolder(View itemView) {
            super(itemView);

            itemView.findViewById(R.id.frl_user_dynamic).setVisibility(View.GONE);
        }
    }

    /**
     * Builds one grid image view per holder and keeps it in the content frame across rebinds.
     */
    class ImageCardHolder extends DynamicHolder {
        private FrameLayout gridContainer;
        private GridImageItemView gridItem;

        public ImageCardHolder(View itemView) {
            super(itemView);

            gridItem = new GridImageItemView(getContext());
            gridContainer = (FrameLayout) itemView.findViewById(R.id.frl_user_dynamic);
            gridContainer.removeAllViews();
            gridContainer.addView(gridItem.getView());
        }

        @Override
        public void bindListItem(int position, DynamicListItemRespEntity entity) {
            super.bindListItem(position, entity);

            // The media list must be non-null; a null list throws at size() below, and that
            // exception reaches the catch in onBindItemViewHolder.
            List<ImageInfoRespEntity> imageList = entity.getMediaSerial();

            if (entity != null) {
                if (gridItem != null) {
                    // Listeners and this adapter as holder are set on each bind because the
                    // captured position and entity change when the holder is reused.
                    gridItem.setClickListener(new OperateClickListener(position, entity));
                    gridItem.setItemHolder(DynamicListAdapter.this);
                    gridItem.setVoteListListener(DynamicListAdapter.this);
                    gridItem.setVoteListener(DynamicListAdapter.this);
                }

                if (compact) {
                    gridItem.bindInfo(7, "", "", "");
                } else {
                    gridItem.bindInfo(8, "", "", "");
                }

                // Zero-size params collapse the frame when there are no images. The else branch
                // restores full-width params because a reused holder may still carry the zero
                // size.
                if (imageList.size() == 0) {
                    gridContainer.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                } else {
                    gridContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    // toRefresh acts as a one-shot skip: when set, this bind leaves the grid as it
                    // is and clears the flag, so the next bind renders it again.
                    if (!entity.isToRefresh()) {
                        gridItem.bindItem(position, entity);
                    } else {
                        entity.setToRefresh(false);
                    }
                }
            }
        }
    }

    /**
     * Hosts a VideoItemView in the content frame and rebinds it unless the entity asks for a
     * one-time skip.
     */
    class TextCardHolder extends DynamicHolder {
        private VideoItemView videoItem;

        public TextCardHolder(View itemView) {
            super(itemView);

            videoItem = new VideoItemView(getContext());
            ((FrameLayout) itemView.findViewById(R.id.frl_user_dynamic)).removeAllViews();
            ((FrameLayout) itemView.findViewById(R.id.frl_user_dynamic)).addView(videoItem.getView());
        }

        @Override
        public void bindListItem(int position, DynamicListItemRespEntity entity) {
            super.bindListItem(position, entity);

            if (!ObjectUtils.isNull(entity)) {
                if (videoItem != null) {
                    videoItem.setClickListener(new OperateClickListener(position, entity));
                    videoItem.setItemHolder(DynamicListAdapter.this);
                    videoItem.setVoteListListener(DynamicListAdapter.this);
                    videoItem.setVoteListener(DynamicListAdapter.this);
                }

                if (compact) {
                    videoItem.bindInfo(7, "", "", "");
                } else {
                    videoItem.bindInfo(8, "", "", "");
                }

                if (!entity.isToRefresh()) {
                    videoItem.bindItem(position, entity);
                } else {
                    entity.setToRefresh(false);
                }
            }
        }
    }

    /**
     * Hosts a DynamicVoteHolder in the content frame and uses the separate media frame for the
     * images it binds.
     */
    class VideoCardHolder extends DynamicHolder {
        private FrameLayout mediaContainer;
        private DynamicVoteHolder voteItem;

        public VideoCardHolder(View itemView) {
            super(itemView);

            voteItem = new DynamicVoteHolder(getContext());
            ((FrameLayout) itemView.findViewById(R.id.frl_user_dynamic)).removeAllViews();
            ((FrameLayout) itemView.findViewById(R.id.frl_user_dynamic)).addView(voteItem.getView());
            mediaContainer = (FrameLayout) itemView.findViewById(R.id.frl_user_dynamic_media);
        }

        @Override
        public void bindListItem(int position, DynamicListItemRespEntity entity) {
            super.bindListItem(position, entity);

            if (!ObjectUtils.isNull(entity)) {
                if (voteItem != null) {
                    voteItem.setClickListener(new OperateClickListener(position, entity));
                    voteItem.setItemHolder(DynamicListAdapter.this);
                    voteItem.setVoteListListener(DynamicListAdapter.this);
                    // This adapter is given as the vote result callback, so vote results come back
                    // through the adapter's vote methods.
                    voteItem.setVoteResultCallback(DynamicListAdapter.this);
                }

                if (compact) {
                    voteItem.bindInfo(7, "", "", "");
                } else {
                    voteItem.bindInfo(8, "", "", "");
                }

                // bindItem and bindImages are skipped together while toRefresh is set, so text and
                // images stay from the last bind.
                if (!entity.isToRefresh()) {
                    voteItem.bindItem(position, entity);
                    voteItem.bindImages(mediaContainer, entity, position);
                } else {
                    entity.setToRefresh(false);
                }
            }
        }
    }

    /**
     * Same structure as VideoCardHolder, but with a DynamicVoteListHolder for list-style votes.
     */
    class ArticleCardHolder extends DynamicHolder {
        private FrameLayout mediaContainer;
        private DynamicVoteListHolder voteListItem;

        public ArticleCardHolder(View itemView) {
            super(itemView);

            voteListItem = new DynamicVoteListHolder(getContext());
            ((FrameLayout) itemView.findViewById(R.id.frl_user_dynamic)).removeAllViews();
            ((FrameLayout) itemView.findViewById(R.id.frl_user_dynamic)).addView(voteListItem.getView());
            mediaContainer = (FrameLayout) itemView.findViewById(R.id.frl_user_dynamic_media);
        }

        @Override
        public void bindListItem(int position, DynamicListItemRespEntity entity) {
            super.bindListItem(position, entity);

            if (!ObjectUtils.isNull(entity)) {
                if (voteListItem != null) {
                    voteListItem.setClickListener(new OperateClickListener(position, entity));
                    voteListItem.setItemHolder(DynamicListAdapter.this);
                    voteListItem.setVoteListListener(DynamicListAdapter.this);
                    voteListItem.setVoteResultCallback(DynamicListAdapter.this);
                }

                if (compact) {
                    voteListItem.bindInfo(7, "", "", "");
                } else {
                    voteListItem.bindInfo(8, "", "", "");
                }

                if (!entity.isToRefresh()) {
                    voteListItem.bindItem(position, entity);
                    voteListItem.bindImages(mediaContainer, entity, position);
                } else {
                    entity.setToRefresh(false);
                }
            }
        }
    }

    /**
     * Hosts a MultiLinkItemView in the content frame and puts its images in the media frame.
     */
    class MediaCardHolder extends DynamicHolder {
        private FrameLayout mediaContainer;
        private MultiLinkItemView linkItem;

        public MediaCardHolder(View itemView) {
            super(itemView);

            linkItem = new MultiLinkItemView(getContext());
            ((FrameLayout) itemView.findViewById(R.id.frl_user_dynamic)).removeAllViews();
            ((FrameLayout) itemView.findViewById(R.id.frl_user_dynamic)).addView(linkItem.getView());
            mediaContainer = (FrameLayout) itemView.findViewById(R.id.frl_user_dynamic_media);
        }

        @Override
        public void bindListItem(int position, DynamicListItemRespEntity entity) {
            super.bindListItem(position, entity);

            if (!ObjectUtils.isNull(entity)) {
                if (linkItem != null) {
                    linkItem.setClickListener(new OperateClickListener(position, entity));
                    linkItem.setItemHolder(DynamicListAdapter.this);
                    linkItem.setVoteListListener(DynamicListAdapter.this);
                    linkItem.setVoteListener(DynamicListAdapter.this);
                }

                if (compact) {
                    linkItem.bindInfo(7, "", "", "");
                } else {
                    linkItem.bindInfo(8, "", "", "");
                }

                if (!entity.isToRefresh()) {
                    linkItem.bindItem(position, entity);
                    linkItem.bindImages(mediaContainer, entity, position);
                } else {
                    entity.setToRefresh(false);
                }
            }
        }
    }

    /**
     * Delays the base binding until it knows the entity is not a one-time skip, so a skipped bind
     * leaves the date, counters and text from the last bind.
     */
    class StyledCardHolder extends DynamicHolder {
        private DynamicDocumentItem documentItem;

        public StyledCardHolder(View itemView) {
            super(itemView);

            documentItem = new DynamicDocumentItem(getContext());
            ((FrameLayout) itemView.findViewById(R.id.frl_user_dynamic)).removeAllViews();
            ((FrameLayout) itemView.findViewById(R.id.frl_user_dynamic)).addView(documentItem.getView());
        }

        @Override
        public void bindListItem(int position, DynamicListItemRespEntity entity) {
            if (!ObjectUtils.isNull(entity)) {
                if (documentItem != null) {
                    documentItem.setClickListener(new OperateClickListener(position, entity));
                    documentItem.setItemHolder(DynamicListAdapter.this);
                    documentItem.setVoteListListener(DynamicListAdapter.this);
                    documentItem.setVoteListener(DynamicListAdapter.this);
                }

                if (compact) {
                    documentItem.bindInfo(7, "", "", "");
                } else {
                    documentItem.bindInfo(8, "", "", "");
                }

                // While toRefresh is set, neither the base fields nor the document view are
                // rebound; the flag is cleared for the next bind.
                if (!entity.isToRefresh()) {
                    // the base holder must not render the text, the document item shows it
                    String originContent = entity.getContent();
                    entity.setContent("");

                    // The base bindListItem catches its own exceptions, so the content set back on
                    // the next line is always restored and the entity never stays blank.
                    super.bindListItem(position, entity);

                    entity.setContent(originContent);
                    documentItem.bindItem(position, entity);
                } else {
                    entity.setToRefresh(false);
                }
            }
        }
    }

    /**
     * Shows a forwarded moment inside the row by building a child view that fits the forwarded
     * entity's type code.
     */
    class TransitInfoHolder extends DynamicHolder {
        private FrameLayout transitContainer;
        private FrameLayout mediaLayout;
        private FrameLayout listLayout;
        private View infoView;

        public TransitInfoHolder(View itemView) {
            super(itemView);

            transitContainer = (FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_transit_info);
            transitContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void bindListItem(int position, DynamicListItemRespEntity entity) {
            super.bindListItem(position, entity);

            if (!ObjectUtils.isNull(entity)) {
                // The forwarded entity gets the outer entity's playing flag so the embedded view
                // sees the same playback state.
                final DynamicListItemRespEntity forwardEntity = entity.getForwardMoment();
                if (!ObjectUtils.isNull(forwardEntity)) {
                    forwardEntity.setPlaying(entity.isPlaying());
                }

                // 绑定基本信息
                if (ObjectUtils.isNull(forwardEntity) || TextUtils.isEmpty(forwardEntity.getItemId())) {
                    TextView invalidText = new TextView(getContext());
                    invalidText.setText("抱歉,此动态已被原作者删除.");
                    invalidText.setTextColor(getContext().getResources().getColor(com.obrania.R.color.color_666666));
                    invalidText.setBackgroundColor(getContext().getResources().getColor(com.obrania.R.color.color_f3f3f3));
                    invalidText.setPadding(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_15),
                            getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_15),
                            getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_15),
                            getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_15));

                    FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    transitContainer.removeAllViews();
                    transitContainer.addView(invalidText, layoutParam);
                } else if (!entity.isToRefresh()) {
                    // A fresh layout is inflated on every full bind and replaces whatever the
                    // container held; its tag records the position.
                    infoView = View.inflate(getContext(), R.layout.layout_dynamic_transit_info, null);
                    transitContainer.removeAllViews();
                    transitContainer.addView(infoView);
                    infoView.setTag(position);

                    listLayout = (FrameLayout) infoView.findViewById(R.id.frl_dynamic_transit_list);
                    mediaLayout = (FrameLayout) infoView.findViewById(R.id.frl_dynamic_transit_media);
                    mediaLayout.setVisibility(View.GONE);

                    // Forwarded codes 4 and 5, which use TransitVoteHolder below, hide the
                    // forwarded user line; other codes show it.
                    if (forwardEntity.getType() == 5 || forwardEntity.getType() == 4) {
                        itemView.findViewById(R.id.frl_dynamic_transit_user_info).setVisibility(View.GONE);
                    } else {
                        itemView.findViewById(R.id.frl_dynamic_transit_user_info).setVisibility(View.VISIBLE);

                        CollapsibleTextViewLength textView = (CollapsibleTextViewLength) itemView.findViewById(R.id.txv_dynamic_transit_content);
                        TextView nickname = (TextView) itemView.findViewById(R.id.txv_dynamic_transit_user_name);
                        textView.setTextSize(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_14));
                        String key = forwardEntity.getUserNickname() + " : ";
                        // The limit is widened by the prefix length so the nickname does not use
                        // up the collapse limit: nickname "Ann" gives the prefix "Ann : " and adds
                        // 6.
                        textView.setMaxCount(CollapsibleTextViewLength.maxCount + key.length());
                        if (forwardEntity.getType() == 7) {
                            textView.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
                            SpannableStringBuilder spannableString = new SpannableStringBuilder(key);
                            SpannableString contentSpannable = new SpannableString(forwardEntity.getContent());
                            // The bold italic style applies only to the content part, not to the
                            // prefix.
                            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD_ITALIC);
                            // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span's start
                            // takes the style, and text appended after its end does not.
                            contentSpannable.setSpan(styleSpan, 0, forwardEntity.getContent().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.append(contentSpannable);
                            textView.setContent(spannableString);
                        } else {
                            textView.setTextColor(getContext().getResources().getColor(com.obrania.R.color.color_666666));
                            textView.setContent(key + forwardEntity.getContent());
                        }
                        // The name view shows the prefix with its separator; tapping it sends
                        // userinfo for the forwarded entity, not the outer one.
                        nickname.setText(key);
                        nickname.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ObjectUtils.isNotNull(operate)) {
                                    operate.operate(Operate.userinfo, forwardEntity, position);
                                }
                            }
                        });
                    }

                    // Picks the child view from the forwarded type: 2 grid, 3 VideoItemView, 4 and
                    // 5 TransitVoteHolder, 6 links, 7 document. Other codes leave it null, so the
                    // list frame stays empty.
                    DynamicListItemView adapter = null;
                    switch (forwardEntity.getType()) {
                        case 2:
                            adapter = new GridImageItemView(getContext());
                            break;
                        case 3:
                            adapter = new VideoItemView(getContext());
                            break;
                        case 4:
                            adapter = new TransitVoteHolder(getContext());
                            break;
                        case 5:
                            adapter = new TransitVoteHolder(getContext());
                            break;
                        case 6:
                            adapter = new MultiLinkItemView(getContext());
                            ((MultiLinkItemView) adapter).setFromTransit(true);
                            break;
                        case 7:
                            adapter = new DynamicDocumentItem(getContext());
                            ((DynamicDocumentItem) adapter).setTitleVisibility(View.GONE);
                            break;
                    }

                    // Both frames are cleared so nothing from an earlier forwarded type is left
                    // behind.
                    listLayout.removeAllViews();
                    mediaLayout.removeAllViews();

                    if (ObjectUtils.isNotNull(adapter)) {
                        if (compact) {
                            adapter.bindInfo(7, "", "", "");
                        } else {
                            adapter.bindInfo(8, "", "", "");
                        }

                        // Clicks inside the child view report the outer entity and position, while
                        // the child view itself is bound to the forwarded entity.
                        adapter.setClickListener(new OperateClickListener(position, entity));
                        adapter.setItemHolder(DynamicListAdapter.this);
                        adapter.setVoteListListener(DynamicListAdapter.this);
                        adapter.setVoteListener(DynamicListAdapter.this);

                        // The child view is attached before bindItem and bindImages run on it.
                        listLayout.addView(adapter.getView());

                        adapter.bindItem(position, forwardEntity);
                        adapter.bindImages(mediaLayout, forwardEntity, position);
                    }

                    // 绑定事件
                    infoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            operate.operate(Operate.detail, forwardEntity, position);
                        }
                    });
                } else {
                    entity.setToRefresh(false);
                }
            }
        }
    }

    /**
     * Shows a forwarded meet; unlike TransitInfoHolder it ignores toRefresh and rebuilds on every
     * bind.
     */
    class MeetTransitHolder extends DynamicHolder {
        private FrameLayout transitContainer;

        public MeetTransitHolder(View itemView) {
            super(itemView);

            transitContainer = (FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_transit_info);
            transitContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void bindListItem(int position, DynamicListItemRespEntity entity) {
            super.bindListItem(position, entity);

            if (!ObjectUtils.isNull(entity)) {
                final DynamicTransitMeetRespEntity meetEntity = entity.getForwardMeet();

                // 绑定基本信息
                if (ObjectUtils.isNull(meetEntity) || TextUtils.isEmpty(meetEntity.getSmId())) {
                    TextView invalidText = new TextView(getContext());
                    invalidText.setText("抱歉,此活动已被删除.");
                    invalidText.setTextColor(getContext().getResources().getColor(com.obrania.R.color.color_666666));
                    invalidText.setBackgroundColor(getContext().getResources().getColor(com.obrania.R.color.color_f3f3f3));
                    invalidText.setPadding(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_15),
                            getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_15),
                            getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_15),
                            getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_15));

                    FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    transitContainer.removeAllViews();
                    transitContainer.addView(invalidText, layoutParam);
                } else {
                    View meetView = View.inflate(getContext(), R.layout.layout_dynamic_transit_meet, null);

                    ImageView imageView = (ImageView) DynamicListAdapter.this.findView(
                            meetView, R.id.imv_dynamic_transit_meet_icon);
                    TextView nameView = (TextView) DynamicListAdapter.this.findView(
                            meetView, R.id.txv_dynamic_transit_meet_title);
                    TextView conntentView = (TextView) DynamicListAdapter.this.findView(
                            meetView, R.id.txv_dynamic_transit_meet_content);

                    // The icon loads through ImageLoader2.display directly, not through the paced
                    // queue, with the "!s1" suffix appended to the picture URL.
                    ImageLoader2.display(getContext(), meetEntity.getUserPic() + "!s1", imageView);
                    nameView.setText(meetEntity.getName());
                    conntentView.setText(meetEntity.getMemo());

                    transitContainer.removeAllViews();
                    transitContainer.addView(meetView);

                    // Opens MeetDetailActivity directly with smId as extra_id, bypassing the
                    // operate callback.
                    meetView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), MeetDetailActivity.class);
                            intent.putExtra("extra_id", meetEntity.getSmId());
                            getContext().startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows a forwarded topic and rebuilds on every bind without checking toRefresh.
     */
    class TopicTransitHolder extends DynamicHolder {
        private FrameLayout transitContainer;

        public TopicTransitHolder(View itemView) {
            super(itemView);

            transitContainer = (FrameLayout) itemView.findViewById(R.id.frl_circle_dynamic_transit_info);
            transitContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void bindListItem(int position, DynamicListItemRespEntity entity) {
            super.bindListItem(position, entity);

            // The entity must be non-null here: getForwardTopic is called with no null check.
            final DynamicTransitTopicRespEntity topicEntity = entity.getForwardTopic();

            // 绑定基本信息
            if (ObjectUtils.isNull(topicEntity) || topicEntity.getId() == 0) {
                TextView invalidText = new TextView(getContext());
                invalidText.setText("抱歉,此话题已被删除.");
                invalidText.setTextColor(getContext().getResources().getColor(com.obrania.R.color.color_666666));
                invalidText.setBackgroundColor(getContext().getResources().getColor(com.obrania.R.color.color_f3f3f3));
                invalidText.setPadding(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_15),
                        getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_15),
                        getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_15),
                        getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_15));

                FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                transitContainer.removeAllViews();
                transitContainer.addView(invalidText, layoutParam);
            } else {
                View topicView = View.inflate(getContext(), R.layout.layout_dynamic_transit_topic, null);

                ImageView imageView = (ImageView) DynamicListAdapter.this.findView(
                        topicView, R.id.imv_dynamic_transit_topic_icon);
                TextView nameView = (TextView) DynamicListAdapter.this.findView(
                        topicView, R.id.txv_dynamic_transit_topic_title);
                TextView conntentView = (TextView) DynamicListAdapter.this.findView(
                        topicView, R.id.txv_dynamic_transit_topic_content);

                ImageLoader2.display(getContext(), topicEntity.getTopicMedia() + "!s1", imageView);
                nameView.setText(topicEntity.getTopicTitle());
                conntentView.setText(topicEntity.getTopicContent());

                transitContainer.removeAllViews();
                transitContainer.addView(topicView);

                topicView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the topic by its numeric id directly, bypassing the operate
                        // callback.
                        TopicDetailLauncher.launch(getContext(), topicEntity.getId());
                    }
                });
            }
        }
    }

    /**
     * Header row for code 11. The avatar and nickname ids are the ones OperateClickListener maps
     * to Operate.userinfo, so tapping either sends userinfo.
     */
    class UserInfoHolder extends RecyclerView.ViewHolder implements DynamicListItemBinder {
        private View rootView;
        private ImageView avatarView;
        private TextView nicknameView;

        public UserInfoHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            avatarView = ((ImageView) itemView.findViewById(R.id.imv_user_dynamic_info_avatar));
            nicknameView = ((TextView) itemView.findViewById(R.id.txv_user_dynamic_info_nickname));
        }

        @Override
        public void bindListItem(int position, DynamicListItemRespEntity entity) {
            try {
                avatarView.setOnClickListener(new OperateClickListener(position, entity));
                nicknameView.setOnClickListener(new OperateClickListener(position, entity));

                // Loads the avatar straight from the entity's picture URL, outside the paced image
                // queue.
                ImageLoader2.display(getContext(), entity.getUserPic(), avatarView);
                nicknameView.setText(entity.getUserNickname());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Code 12 uses a fixed layout that needs no data, so binding does nothing.
     */
    class PlaceholderHolder extends RecyclerView.ViewHolder implements DynamicListItemBinder {
        public PlaceholderHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindListItem(int position, DynamicListItemRespEntity entity) {

        }
    }

    /**
     * Code 13 fills a row the full screen height and labels it with today's date, not with the
     * entity's.
     */
    class EmptyDayHolder extends RecyclerView.ViewHolder implements DynamicListItemBinder {
        private View rootView;
        private TextView dayView;
        private TextView monthView;

        public EmptyDayHolder(View itemView) {
            super(itemView);

            dayView = ((TextView) itemView.findViewById(R.id.txv_user_dynamic_empty_day));
            monthView = ((TextView) itemView.findViewById(R.id.txv_user_dynamic_empty_month));
            rootView = itemView;

            // Uses the screen height in pixels so this single row fills the visible list.
            int height = itemView.getResources().getDisplayMetrics().heightPixels;
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }

        @Override
        public void bindListItem(int position, DynamicListItemRespEntity entity) {
            // Calendar.MONTH counts from 0, so 1 is added before naming it: March gives 2, and
            // monthName receives 3.
            int day = Calendar.getInstance().get(Calendar.DATE);
            int month = Calendar.getInstance().get(Calendar.MONTH);

            dayView.setText(day + "");
            monthView.setText(TextHelper.monthName(month + 1));
        }
    }
}
