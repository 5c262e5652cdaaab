/*
 * Lists live rooms, filling each row with avatar, theme, host nickname, first tag and start time,
 * and one of three status indicators. Tapping a row opens either a replay or the live room through
 * the navigator.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import pl.droidsonroids.gif.GifImageView;

public class InterestLiveAdapter2 extends HeaderFooterAdapter2<LiveListResponse.LiveRoom> {

    public InterestLiveAdapter2(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's XML layout params
        // while leaving the attach step to RecyclerView.
        return new InterestLiveViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_message_interest_live, parent, false));
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        InterestLiveViewHolder viewItem = (InterestLiveViewHolder) holder;
        final LiveListResponse.LiveRoom room = getItem(position);
        // A null room skips the whole bind, so the recycled row keeps whatever the previous item
        // set.
        if (room != null) {
            // Center-cropped avatar with the default head icon on load failure, the avatar
            // transformation applied and no fade animation, which avoids flicker on recycled rows.
            ImageLoader3.with(getContext())
                    .load(ImageUrlBuilder.build(room.getUserPic()))
                    .centerCrop()
                    .error(R.mipmap.ic_head)
                    .bitmapTransform(new ImageTransformation[]{new AvatarTransform(getContext())})
                    .dontAnimate()
                    .into(viewItem.avatarImage);

            viewItem.themeText.setText(room.getLiveRoomTheme());
            viewItem.userNameText.setText(room.getUserNickname());
            // Only the first tag is shown; with no tags markText is cleared.
            if (!CollectionUtils.isEmpty(room.getLiveRoomTags())) {
                viewItem.markText.setText(room.getLiveRoomTags().get(0).getName());
            } else {
                viewItem.markText.setText("");
            }
            viewItem.timeText.setText(room.getStartTime());

            //未开播的时候，显示语音图标或“已结束字样”
            if (room.getStatus() == 1) {
                // status 1 shows the animated GIF; any other status with recordStatus 1 shows the
                // status image; anything else shows the ended text. Every branch sets all three
                // views, so a recycled row never keeps an indicator from an older item.
                viewItem.liveGif.setVisibility(View.VISIBLE);
                viewItem.liveStatusImage.setVisibility(View.GONE);
                viewItem.liveEndText.setVisibility(View.GONE);
            } else if (room.getRecordStatus() == 1) {
                viewItem.liveGif.setVisibility(View.GONE);
                viewItem.liveStatusImage.setVisibility(View.VISIBLE);
                viewItem.liveEndText.setVisibility(View.GONE);
            } else {
                viewItem.liveGif.setVisibility(View.GONE);
                viewItem.liveStatusImage.setVisibility(View.GONE);
                viewItem.liveEndText.setVisibility(View.VISIBLE);
            }

            // The listener is rebuilt on each bind and captures this room, so the tap always acts
            // on the row's current item.
            viewItem.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // parseInt throws NumberFormatException for a non-numeric id; the exception is
                    // caught and dropped, so such a tap simply does nothing.
                    try {
                        // Only status 0 with recordStatus 1 goes to the replay by record id; every
                        // other combination opens the live room by id and URL.
                        if (room.getStatus() == 0 && room.getRecordStatus() == 1) {
                            // 进入回放详情页
                            int recordId = Integer.parseInt(room.getRecordId());
                            LiveNavigator.getInstance().startReplayById(getContext(), recordId);
                        } else {
                            // 进入直播间
                            int roomId = Integer.parseInt(room.getLiveRoomId());
                            LiveNavigator.getInstance().startPlayWithName(getContext(), roomId, room.getLiveRoomUrl());
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Views are looked up once when the holder is created, and onBindItemViewHolder writes through
     * these fields.
     */
    class InterestLiveViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView avatarImage;
        private TextView userNameText, timeText, markText, themeText, msgNumText;
        private GifImageView liveGif;
        private ImageView liveStatusImage;
        private TextView liveEndText;

        public InterestLiveViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            avatarImage = (ImageView) itemView.findViewById(R.id.img_user_head);
            userNameText = (TextView) itemView.findViewById(R.id.txv_user_name);
            timeText = (TextView) itemView.findViewById(R.id.txv_time);
            markText = (TextView) itemView.findViewById(R.id.txv_mark);
            themeText = (TextView) itemView.findViewById(R.id.txv_theme);
            msgNumText = (TextView) itemView.findViewById(R.id.txv_msg_num);
            liveGif = (GifImageView) itemView.findViewById(R.id.gif);
            liveStatusImage = (ImageView) itemView.findViewById(com.obrania.R.id.img_live_status);
            liveEndText = (TextView) itemView.findViewById(R.id.txt_live_end);
        }
    }
}
