/*
 * Backs a feed of posts in a header- and footer-aware list, and picks each row's holder from the
 * entity's own type: 0 and 1 plain, 2 grid, 3 video, 4 vote, 5 a user info row. All post rows
 * share the DynamicViewHolder header fields. The grid, video and vote holders each put their own
 * widget into the layout's frame once, when the holder is built. OperateClickListener turns taps
 * into IDynamicOperate actions, and vote results come back to the adapter through onVoted. Video
 * rows connect a player to the VideoVisibilityTracker at the same position in the list given to
 * setItems. The shared currentPlayer field records the player most recently shown or started.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.GridImageView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteOptionsView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;
import com.nordenex.hepaiandroidnew.ui.widgets.video.view.SuperTextureViewPlayer;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends HeaderFooterAdapter2<DynamicListItemRespEntity> implements VoteView.VoteResultCallback {

    /**
     * Receives each row action as an Operate value, together with the entity and its adapter
     * position.
     */
    private IDynamicOperate operateCallback;
    /**
     * Fixed at construction; each post holder reads it once, when created, to show or hide its
     * more button.
     */
    private boolean showMoreButton;
    /**
     * Visibility trackers indexed by the same positions as the data list. It is null until
     * setItems is called, and video rows skip all player wiring while it is null or shorter than
     * their position.
     */
    private List<VideoVisibilityTracker> items;

    public DynamicAdapter(Context context, IDynamicOperate operateCallback, boolean showMoreButton) {
        super(context);
        this.context = context;
        this.operateCallback = operateCallback;
        this.showMoreButton = showMoreButton;
    }

    /**
     * Shared by every video row. It is set when a tracker reports its player shown or when a
     * player starts from a tracker URL, and cleared only when the hidden player is this one.
     */
    private SuperTextureViewPlayer currentPlayer;

    /**
     * Assigned after the super call; onVoted uses it for the network check.
     */
    private Context context;

    /**
     * Keeps the given list itself. Call this before video rows are bound, because their trackers
     * are looked up by position during binding.
     */
    public void setItems(List<VideoVisibilityTracker> items) {
        this.items = items;
    }

    /**
     * The entity's type is used directly as the view type, so the data decides which holder
     * onCreateItemViewHolder builds.
     */
    @Override
    public int getItemType(int position) {
        return getDataList().get(position).getType();
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Every post type inflates the same item layout, and the grid, video and vote holders then
        // replace its frame content; type 5 uses the separate user info layout.
        switch (viewType) {
            case 0:
            case 1:
                holder = new PlainViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_dynamic, parent, false));
                break;
            case 2:
                holder = new GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_dynamic, parent, false));
                break;
            case 3:
                holder = new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_dynamic, parent, false));
                break;
            case 4:
                holder = new VoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_dynamic, parent, false));
                break;
            case 5:
                holder = new UserInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_dynamic_user_info, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder item, int position) {
        DynamicListItemRespEntity entity = getDataList().get(position);
        // Every holder built above implements the binder, so each row binds itself from the entity
        // at its position.
        if (item instanceof DynamicListItemBinder) {
            ((DynamicListItemBinder) item).bindListItem(position, entity);
        }
    }

    @Override
    public void onVoted(int position, DynamicListItemRespEntity entity, boolean fromPrimary) {
        if (NetworkUtils3.isNetworkAvailable(context)) {
            entity.getVoteInfo().setVoteOption(fromPrimary ? 1 : 2);
            entity.getVoteInfo().setVoteDone(1);
            if (fromPrimary) {
                entity.getVoteInfo().setLeftOptionCount(entity.getVoteInfo().getLeftOptionCount() + 1);
            } else {
                entity.getVoteInfo().setRightOptionCount(entity.getVoteInfo().getRightOptionCount() + 1);
            }
            // The entity goes along as the change payload, and the row is rebound to show the new
            // counts.
            notifyItemChanged(position, entity);
        } else {
            ToastUtils2.showMessage("投票失败");
        }
    }

    /**
     * Base for every post row. It finds the shared header views once. On each bind it fills the
     * date, content, comment and praise counts and the praise icon, and gives each click target a
     * fresh listener holding the current position and entity.
     */
    class DynamicViewHolder extends RecyclerView.ViewHolder implements DynamicListItemBinder {

        private TextView dayView;
        private TextView monthView;
        private TextView contentView;
        private TextView commentCountView;
        private TextView upCountView;
        private ImageView moreButton;
        private View itemView;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            dayView = (TextView) itemView.findViewById(R.id.txv_user_dynamic_day);
            monthView = (TextView) itemView.findViewById(R.id.txv_user_dynamic_month);
            contentView = (TextView) itemView.findViewById(R.id.txv_user_dynamic_content);
            commentCountView = (TextView) itemView.findViewById(R.id.txv_user_dynamic_comment_count);
            upCountView = (TextView) itemView.findViewById(R.id.txv_user_dynamic_up_count);
            moreButton = (ImageView) itemView.findViewById(R.id.imv_user_dynamic_more_operate);
            moreButton.setVisibility(showMoreButton ? View.VISIBLE : View.GONE);
            this.itemView = itemView;
        }

        @Override
        public void bindListItem(int position, DynamicListItemRespEntity entity) {
            // Any exception thrown while reading the entity is printed. Fields after the failing
            // step keep what the recycled row showed before.
            try {
                upCountView.setOnClickListener(new OperateClickListener(position, entity));
                // The row itself gets the same listener class; its id matches no case there, so a
                // row tap is reported as detail.
                itemView.setOnClickListener(new OperateClickListener(position, entity));
                moreButton.setOnClickListener(new OperateClickListener(position, entity));
                dayView.setText(entity.getDay() + "");
                monthView.setText(TextHelper.monthName(entity.getMonth()));
                contentView.setText(entity.getContent());
                commentCountView.setText(entity.getMomentAddon().getCommentNum() + "");
                upCountView.setText(entity.getMomentAddon().getPraiseNum() + "");
                // Only the value 1 counts as praised and gets the highlighted icon; any other
                // value shows the plain icon.
                if (1 == entity.getPraiseDone()) {
                    // 已点赞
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
     * Row for view type 5. Avatar and nickname taps both map to the userinfo action, and only the
     * nickname text is filled here.
     */
    class UserInfoViewHolder extends RecyclerView.ViewHolder implements DynamicListItemBinder {

        private View itemView;
        private ImageView avatarView;
        private TextView nicknameView;

        public UserInfoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatarView = (ImageView) itemView.findViewById(R.id.imv_user_dynamic_info_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.txv_user_dynamic_info_nickname);
        }

        @Override
        public void bindListItem(int position, DynamicListItemRespEntity entity) {
            try {
                avatarView.setOnClickListener(new OperateClickListener(position, entity));
                nicknameView.setOnClickListener(new OperateClickListener(position, entity));
                nicknameView.setText(entity.getUserNickname());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds nothing, so the frame keeps whatever the item layout itself holds.
     */
    class PlainViewHolder extends DynamicViewHolder {

        public PlainViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Replaces the frame content with a video layout inflated once per holder, so the same player
     * is reused when the row is recycled.
     */
    class VideoViewHolder extends DynamicViewHolder {

        private SuperTextureViewPlayer videoPlayer;

        public VideoViewHolder(View itemView) {
            super(itemView);
            View videoLayout = LayoutInflater.from(itemView.getContext()).inflate(R.layout.layout_video, null);
            videoPlayer = (SuperTextureViewPlayer) videoLayout.findViewById(R.id.stv_video_dynamic);
            ((FrameLayout) itemView.findViewById(R.id.frl_user_dynamic)).removeAllViews();
            ((FrameLayout) itemView.findViewById(R.id.frl_user_dynamic)).addView(videoLayout);
        }

        @Override
        public void bindListItem(final int position, final DynamicListItemRespEntity entity) {
            super.bindListItem(position, entity);
            // The shared fields are bound first. Player wiring is skipped for an empty entity or
            // when no tracker exists at this position.
            if (ObjectUtils.isEmpty(entity)
                    || items == null
                    || position >= items.size()) {
                return;
            }
            videoPlayer.setRatio(entity.getCoverPicPr(), entity.getCoverPicPr());
            final VideoVisibilityTracker tracker = items.get(position);
            // Gives this holder's player to the tracker at this position. The listener below then
            // updates currentPlayer as the tracker reports the player shown or hidden.
            tracker.setPlayer(videoPlayer);
            tracker.setListener(new VideoVisibilityTracker.PlayerVisibilityListener() {
                @Override
                public void onPlayerShown(SuperTextureViewPlayer player) {
                    currentPlayer = player;
                    // Makes this player current and reports it as the active video.
                    operateCallback.operate(IDynamicOperate.Operate.activevideo, entity, position);
                }

                @Override
                public void onPlayerHidden(SuperTextureViewPlayer player) {
                    // The current player is cleared only when the hidden player is the current
                    // one.
                    if (player == currentPlayer) {
                        currentPlayer = null;
                    }
                }
            });
            ImageLoader2.loadImage(getContext(), entity.getCoverPic(), videoPlayer.getCoversImageView());
            // A play toggle is reported as a fullscreen request; completion does nothing here.
            videoPlayer.setVideoPlayCallback(new SuperTextureViewPlayer.VideoPlayCallback() {
                @Override
                public void onPlayStateToggle() {
                    if (operateCallback != null) {
                        operateCallback.operate(IDynamicOperate.Operate.fullscreen, entity, position);
                    }
                }

                @Override
                public void onCompletion() {

                }

                @Override
                public void onPlayWithoutUrl() {
                    // Starts the tracker's URL, then resets a different player that was current
                    // before. It then makes this player current and reports it as the active
                    // video.
                    videoPlayer.playUrl(tracker.getVideoUrl());
                    if (ObjectUtils.isNotEmpty(currentPlayer)
                            && videoPlayer != currentPlayer) {
                        currentPlayer.reset();
                    }
                    currentPlayer = videoPlayer;
                    operateCallback.operate(IDynamicOperate.Operate.activevideo, entity, position);

                }
            });
        }

    }

    /**
     * Replaces the frame content with a vote layout inflated once per holder. Each bind gives the
     * vote view its position and entity and registers the adapter as its result callback, so a
     * vote ends in onVoted.
     */
    class VoteViewHolder extends DynamicViewHolder {

        private VoteOptionsView optionsView;
        private VoteView voteView;

        public VoteViewHolder(View itemView) {
            super(itemView);
            View voteLayout = LayoutInflater.from(itemView.getContext()).inflate(R.layout.layout_vote, null);
            optionsView = (VoteOptionsView) voteLayout.findViewById(R.id.vot_dynamic);
            voteView = (VoteView) voteLayout.findViewById(R.id.vtv_dynamic);
            ((FrameLayout) itemView.findViewById(R.id.frl_user_dynamic)).removeAllViews();
            ((FrameLayout) itemView.findViewById(R.id.frl_user_dynamic)).addView(voteLayout);
        }

        @Override
        public void bindListItem(int position, DynamicListItemRespEntity entity) {
            super.bindListItem(position, entity);
            voteView.bindVote(position, entity);
            voteView.setVoteResultCallBack(DynamicAdapter.this);
            optionsView.setupData(entity);
        }

    }

    /**
     * Replaces the frame content with a grid image view inflated once per holder; the base class
     * binds the shared fields.
     */
    class GridViewHolder extends DynamicViewHolder {

        private GridImageView gridView;

        public GridViewHolder(View itemView) {
            super(itemView);
            gridView = (GridImageView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.layout_grid_image, null);
            ((FrameLayout) itemView.findViewById(R.id.frl_user_dynamic)).removeAllViews();
            ((FrameLayout) itemView.findViewById(R.id.frl_user_dynamic)).addView(gridView);
        }

        @Override
        public void bindListItem(int position, DynamicListItemRespEntity entity) {
            super.bindListItem(position, entity);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                list.add("");
            }
        }
    }

    /**
     * Holds the position and entity from the bind that created it, so a click reports that pair
     * even if the list shifts before the row is bound again.
     */
    public class OperateClickListener implements View.OnClickListener {

        private int position = 0;

        private DynamicListItemRespEntity entity;

        public OperateClickListener(int position, DynamicListItemRespEntity entity) {
            this.entity = entity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (!ObjectUtils.isEmpty(operateCallback)) {
                IDynamicOperate.Operate operate;

                // The clicked view's id picks the action: up count gives up_action, the more
                // button gives more, avatar or nickname give userinfo, and anything else, such as
                // the row itself, gives detail.
                switch (v.getId()) {
                    case R.id.txv_user_dynamic_up_count:
                        operate = IDynamicOperate.Operate.up_action;
                        break;
                    case R.id.imv_user_dynamic_more_operate:
                        operate = IDynamicOperate.Operate.more;
                        break;
                    case R.id.imv_user_dynamic_info_avatar:
                    case R.id.txv_user_dynamic_info_nickname:
                        operate = IDynamicOperate.Operate.userinfo;
                        break;
                    default:
                        operate = IDynamicOperate.Operate.detail;
                        break;

                }
                operateCallback.operate(operate, entity, position);
            }
        }
    }


}
