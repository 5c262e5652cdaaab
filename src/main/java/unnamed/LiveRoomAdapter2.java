/*
 * Binds the large live room list. Each row shows the host avatar and level, cover image, city,
 * name, theme and tags, plus either a live status with viewer count or a past date and duration.
 * Tapping a live room opens the player with the adapter's currently live rooms and the tapped one,
 * while tapping an ended room opens the replay screen. Tapping the avatar area passes the host's
 * user id to UserNavigator.reportLiveHomeClick. When the context is LiveMainActivity, opening a
 * live room also hides its tip.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obrania.R;
import com.obrania.activity.LiveMainActivity;
import com.obrania.activity.LivePlaysActivity;
import com.obrania.activity.LiveReplayActivity;
import com.obrania.model.LiveRoomEntity;
import com.obrania.model.LiveTagEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播房间，大列表Adapter
 *
 */
public class LiveRoomAdapter2 extends BaseRecyclerAdapter<LiveRoomEntity> {

    /**
     * The one-argument constructor sets this to true.
     */
    private boolean compact;
    public LiveRoomAdapter2(Context context) {
        super(context);
        this.compact = true;
        initView(context);
    }

    public LiveRoomAdapter2(Context context, boolean compact) {
        super(context);
        this.compact = compact;
        initView(context);
    }


    private void initView(Context context) {

    }

    @Override
    public void bindItem(LiveViewHolder holder, int position, final LiveRoomEntity entity) {
        RelativeLayout head_rl = (RelativeLayout) holder.findView(R.id.live_head_rl);
        ImageView headImageView = (ImageView) holder.findView(R.id.live_headportrait);
        ImageView levelImageView = (ImageView) holder.findView(R.id.user_level_img);
        TextView cityTextView = (TextView) holder.findView(R.id.live_city);
        RelativeLayout bgLayout = (RelativeLayout) holder.findView(R.id.live_bg_rl);
        ImageView bgImageView = (ImageView) holder.findView(R.id.live_room_bg);
        TextView markTextView = (TextView) holder.findView(R.id.mark_tv);
        TextView creatorTextView = (TextView) holder.findView(R.id.live_creator);
        TextView numberTextView = (TextView) holder.findView(R.id.live_online_user_count);
        TextView tapTextView = (TextView) holder.findView(R.id.tag);
        RecyclerView tagRecyclerView = (RecyclerView) holder.findView(R.id.tags_rv);
        TextView stateTextView = (TextView) holder.findView(R.id.live_status);
        LinearLayout dateLayout = (LinearLayout) holder.findView(R.id.live_date_ll);
        TextView dateTextView = (TextView) holder.findView(R.id.live_date_txv);
        TextView durationTextView = (TextView) holder.findView(R.id.live_doration_txv);
        LinearLayout itemLayout = (LinearLayout) holder.findView(R.id.item_ll);
        TextView line_tv = (TextView) holder.findView(R.id.line_tv);
        TextView live_see = (TextView) holder.findView(R.id.live_see);

        // The avatar loads on every bind, unlike the cover below, with its URL built from the user
        // picture field.
        Glide.with(context).load(ImageUrlBuilder.buildAvatarUrl(entity.getUserPic())).centerCrop().placeholder(R.mipmap.ic_head)
                .transform(new ContextTransformation(context))
                .crossFade()
                .into(headImageView);

        // Host level 0 hides the badge, and other levels pick an icon from LevelIconUtils.
        if (entity.getZbLevel() == 0) {
            levelImageView.setVisibility(View.GONE);
        } else {
            levelImageView.setVisibility(View.VISIBLE);
            levelImageView.setImageResource(LevelIconUtils.getZhuboLevelResource(entity.getZbLevel()));
        }

        // 直播间背景
        if (bgLayout.getTag() == null || !bgLayout.getTag().equals(entity.getCoverPath())) {
            // The cover path is stored as the layout's tag, so rebinding a row with the same cover
            // skips a new Glide request and layout change. A different path, or an untagged
            // recycled row, triggers a reload.
            bgLayout.setTag(entity.getCoverPath());
            Glide.with(context)
                    .load(ImageUrlBuilder.buildCoverUrl(entity.getCoverPath()))
                    .centerCrop()
                    .placeholder(R.drawable.live_image_default_bg)
                    .into(bgImageView);
            // The height is set to the screen width reported by LiveManager, while the width fills
            // the parent.
            bgImageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LiveManager.getInstance().getScreenWidth()));
        }

        cityTextView.setText(entity.getUserAreaName());
        creatorTextView.setText(entity.getUserNickname());
        if (!TextUtils.isEmpty(entity.getLiveRoomTheme())) {
            // Cleared when the theme is empty, so a recycled row does not keep the previous theme
            // text.
            tapTextView.setText(entity.getLiveRoomTheme());
        } else {
            tapTextView.setText("");
        }

        List<LiveTagEntity> tagList = entity.getLiveRoomTags();
        // Cleared first so recycled rows don't keep an old mark or tag adapter. The tag list is
        // only rebuilt when tags exist.
        markTextView.setText("");
        tagRecyclerView.setAdapter(null);
        if (!CollectionUtils.isEmpty(tagList)) {
            markTextView.setText(tagList.get(0).getName());

            if (compact) {
            }

            // A new layout manager and LiveTagAdapter are created on each bind and given the whole
            // tag list. The first tag's name also fills the mark text.
            tagRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            LiveTagAdapter tagAdapter = new LiveTagAdapter(context);
            tagRecyclerView.setAdapter(tagAdapter);
            tagAdapter.setItems(tagList);
        }

        // Status 1 means live: the row shows the viewer count from getOnLineNum and the green-dot
        // status label, and hides the date. Any other status shows the past viewer count, the
        // relative start time and the duration instead.
        if (1 == entity.getStatus()) { //直播
            live_see.setText("在看");
            numberTextView.setText(entity.getOnLineNum() + "");
            stateTextView.setVisibility(View.VISIBLE);
            stateTextView.setText("直播中");
            Drawable drawable = context.getResources().getDrawable(R.drawable.point_green);

            stateTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            dateLayout.setVisibility(View.GONE);
        } else {
            live_see.setText("看过");
            numberTextView.setText(entity.getOnLinePastNum() + "");
            stateTextView.setVisibility(View.GONE);
            dateLayout.setVisibility(View.VISIBLE);
            dateTextView.setText(DateUtils4.formatRelativeTime(entity.getStartTime()));
            durationTextView.setText(entity.getDuration());
        }

        // Listeners are replaced on each bind, so the entity captured here is the row's current
        // room.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (1 == entity.getStatus()) {
                    Intent intentLive = new Intent(context, LivePlaysActivity.class);
                    // Only live rooms go to the player list, taken from the whole adapter list at
                    // tap time.
                    ArrayList<LiveRoomEntity> liveRooms = filterLiveRooms(getItems());
                    intentLive.putExtra("extra:live_room_entities", liveRooms);
                    intentLive.putExtra("extra:live_room_entity", entity);
                    context.startActivity(intentLive);
                    // Runs after the player is started, using the same context.
                    getDataCount();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, LiveReplayActivity.class);
                    intent.putExtra("extra:live_room_entity", entity);
                    context.startActivity(intent);
                }
            }
        });

        head_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserNavigator.reportLiveHomeClick(context,entity.getUserId());
            }
        });
    }

    /**
     * Keeps status 1 rooms in adapter order. For statuses [1, 0, 1] it returns the first and
     * third, and an empty input gives an empty list.
     */
    private ArrayList<LiveRoomEntity> filterLiveRooms(ArrayList<LiveRoomEntity> allLiveEntities) {
        ArrayList<LiveRoomEntity> list = new ArrayList<>();
        for (LiveRoomEntity entity : allLiveEntities) {
            if (entity.getStatus() == 1) {
                list.add(entity);
            }
        }
        return list;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_live_hot_item;
    }


    /**
     * 当与 LiveMainActivity 在一起是，调用其 方法。
     */
    private void getDataCount() {
        // This is an instanceof check, so an adapter built with any other context skips the step.
        if (context instanceof LiveMainActivity) {
            LiveMainActivity liveMainActivity = (LiveMainActivity) context;
            liveMainActivity.hideTip();
        }
    }

}
