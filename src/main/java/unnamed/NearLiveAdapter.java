/*
 * Shows nearby live rooms as square picture tiles, three per row, with a tag label, an anchor
 * level icon and a distance. bindItem fills one tile from a LiveRoomEntity. Tapping a tile whose
 * room status is 1 opens LivePlaysActivity with the whole list and the tapped room, then asks
 * LiveMainActivity to hide its tip.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.activity.LiveMainActivity;
import com.obrania.activity.LivePlaysActivity;
import com.obrania.model.LiveRoomEntity;

public class NearLiveAdapter extends BaseRecyclerAdapter<LiveRoomEntity> {

    // 每个Item的宽度（一行三个）
    private int itemWidth;

    public NearLiveAdapter(Context context) {
        super(context);
        // Leaves four 11dp gaps per row (edges and gutters) and splits the rest into three. For
        // example, on a 1080px screen where 11dp is 33px: (1080 − 132) / 3 = 316px.
        itemWidth = (LiveManager.getInstance().getScreenWidth() - 4 * DpUtils.dpToPx(context, 11)) / 3;
    }

    @Override
    public void bindItem(LiveViewHolder holder, int position, final LiveRoomEntity item) {
        RelativeLayout nearPictureLayout = holder.findView(R.id.rl_item_near_picture);
        ImageView userImage = holder.findView(R.id.iv_item_near_head);
        TextView roomTags = holder.findView(R.id.txt_item_near_tag);

        ImageView zhuboImageView = holder.findView(R.id.txt_item_near_level);

        TextView distance = holder.findView(R.id.txt_item_near_distance);

        // Every tile is forced square at itemWidth, on each bind.
        nearPictureLayout.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));

        if (item != null) {
            // 用户头像
            String url = item.getUserPic();
            // 加载头像
            if (nearPictureLayout.getTag() == null || !nearPictureLayout.getTag().equals(url)) {
                // The tag holds the picture URL last loaded into this recycled tile, so the
                // thumbnail is only reloaded when the URL changes.
                nearPictureLayout.setTag(url);
                ImageLoader3.with(context).load(ImageUrlBuilder.thumbnailUrl(item.getUserPic())).into(userImage);
            }

            // 直播标签
            if (!CollectionUtils.isEmpty(item.getLiveRoomTags())) {
                // Only the first tag is shown. An empty or absent tag list clears the text, so a
                // recycled tile does not keep the previous label.
                roomTags.setText(item.getLiveRoomTags().get(0).getName());
            } else {
                roomTags.setText("");
            }

            // Level 0 hides the anchor icon. Any other level sets the icon and shows it.
            if (item.getZbLevel() == 0) {
                zhuboImageView.setVisibility(View.GONE);
            } else {
                zhuboImageView.setImageResource(LevelIconUtils.getZhuboLevelResource(item.getZbLevel()));
                zhuboImageView.setVisibility(View.VISIBLE);
            }

            distance.setText(item.getDistance());
        }
        // 点击直播图片进入直播间
        nearPictureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rooms with status 1 respond to taps. The extras carry the full item list
                // and the tapped room under fixed keys that the started activity reads.
                if (1 == item.getStatus()) {
                    Intent intent = new Intent(context, LivePlaysActivity.class);
                    // 附近直播间列表
                    intent.putExtra("extra:live_room_entities", getItems());
                    // 此次点击的直播间信息
                    intent.putExtra("extra:live_room_entity", item);
                    context.startActivity(intent);
                    // Runs after startActivity, and only has an effect when this adapter's context
                    // is a LiveMainActivity.
                    hideMainActivityTip();
                }
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.adapter_live_near_item;
    }

    /**
     * Does nothing for any other context, such as an application context or a different activity.
     */
    private void hideMainActivityTip() {
        if (context instanceof LiveMainActivity) {
            LiveMainActivity thiz = (LiveMainActivity) context;
            thiz.hideTip();

        }
    }

}
