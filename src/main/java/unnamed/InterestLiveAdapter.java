/*
 * Shows live rooms as square cards laid out two to a row, each with a cover, a bottom shadow, host
 * info, first tag, live or replay status, and a live-type badge. The card size is computed once in
 * the constructor from the cached screen width and reused on every bind. The cover layout's view
 * tag holds the last cover path, so binding the same cover again skips the image request. A tap
 * starts playback over only the rooms that are currently live in the adapter's data, or a replay
 * for a room that is not live.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.obrania.model.LiveRoomEntity;
import com.obrania.model.LiveTagEntity;

import java.util.ArrayList;
import java.util.List;

public class InterestLiveAdapter extends HeaderFooterAdapter2<LiveRoomEntity> {

    /**
     * Side length in pixels of every square card, set once in the constructor and never changed
     * afterwards.
     */
    private int cardWidth;

    public InterestLiveAdapter(Context con) {
        super(con);
        // two cards per row
        cardWidth = (UiUtil.getCachedScreenWidth(con) - UiUtil.dpToPx(con, 15.0F)) / 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new LiveCardHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_interest_live, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LiveCardHolder cardHolder = (LiveCardHolder) holder;
        final LiveRoomEntity room = getItem(position);
        // New layout params on each bind force the picture area to cardWidth by cardWidth,
        // whatever size the layout file gives it.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(cardWidth, cardWidth);
        cardHolder.picLayout.setLayoutParams(layout);

        // The shadow covers the lower half of the card: height cardWidth / 2, aligned to the
        // parent's bottom, e.g. 258 px on a 517 px card.
        RelativeLayout.LayoutParams shadowLayout = new RelativeLayout.LayoutParams(cardWidth, cardWidth / 2);
        shadowLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cardHolder.shadowImage.setLayoutParams(shadowLayout);
        // The masking image is loaded on every bind, unlike the cover, which is skipped when its
        // path matches the tag.
        ImageLoader3.with(getContext()).load(R.mipmap.live_pic_live_masking).centerCrop()
                .placeholder(R.drawable.live_image_default_bg)
                .transform(new RoundedCornerTransform(getContext(), 5))
                .into(cardHolder.shadowImage);

        // A null item skips all content binding and sets no click listener; only the sizes and
        // shadow above are applied.
        if (room != null) {
            // reload the cover only when the bound room changed
            if (cardHolder.picLayout.getTag() == null || !cardHolder.picLayout.getTag().equals(room.getCoverPath())) {
                // The tag is set before the load so the next bind with the same path matches and
                // skips the request; a null cover path leaves the tag null, so such a room reloads
                // on every bind.
                cardHolder.picLayout.setTag(room.getCoverPath());
                ImageLoader3.with(getContext())
                        .load(ImageUrlBuilder.buildCardCoverUrl(room.getCoverPath()))
                        .centerCrop()
                        .transform(new RoundedCornerTransform(getContext(), 5))
                        .into(cardHolder.picImage);
            }
            cardHolder.cityText.setText(room.getUserAreaName());
            cardHolder.nicknameText.setText(room.getUserNickname());
            // Level 0 hides the level icon; any other level is looked up by LevelIconUtils.
            if (room.getZbLevel() == 0) {
                cardHolder.levelImage.setVisibility(View.GONE);
            } else {
                cardHolder.levelImage.setVisibility(View.VISIBLE);
                cardHolder.levelImage.setImageResource(LevelIconUtils.getZhuboLevelResource(room.getZbLevel()));
            }

            List<LiveTagEntity> tagList = room.getLiveRoomTags();
            // Only the first tag is shown; without tags the mark is cleared.
            if (!CollectionUtils.isEmpty(tagList)) {
                cardHolder.markText.setText(tagList.get(0).getName());
            } else {
                cardHolder.markText.setText("");
            }

            // The drawable stays null for a room that is not live, so the call after the branch
            // clears any green dot left from a previous live room.
            Drawable drawable = null;
            // Status 1 is treated as live: the count is current viewers and the date row is
            // hidden; any other status shows past viewers, start time and duration.
            if (1 == room.getStatus()) {
                cardHolder.onlineText.setText(room.getOnLineNum() + "人在看");
                cardHolder.statusText.setVisibility(View.VISIBLE);
                cardHolder.statusText.setText("直播中");
                drawable = getContext().getResources().getDrawable(R.drawable.point_green);
                cardHolder.dateLayout.setVisibility(View.GONE);

            } else {
                cardHolder.onlineText.setText(room.getOnLinePastNum() + "人看过");
                cardHolder.statusText.setVisibility(View.GONE);
                cardHolder.dateLayout.setVisibility(View.VISIBLE);
                cardHolder.dateText.setText(DateUtils4.formatRelativeTime(room.getStartTime()));
                cardHolder.durationText.setText(room.getDuration());
            }
            cardHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            // Only live types 1, 2 and 3 set a badge; any other type leaves the image from the
            // holder's previous bind, while the type name below is always set.
            switch (room.getLiveType()) {
                case 1:
                    cardHolder.typeImage.setImageResource(
                            com.obrania.R.mipmap.live_pic_live_club);
                    break;
                case 2:
                    cardHolder.typeImage.setImageResource(
                            com.obrania.R.mipmap.live_pic_live_friend);
                    break;
                case 3:
                    cardHolder.typeImage.setImageResource(
                            com.obrania.R.mipmap.live_pic_live_focus);
                    break;
            }
            cardHolder.typeNameText.setText(
                    room.getLiveTypeName());

            // The click reads the status again from the captured room, so the choice between live
            // play and replay follows that object's state at tap time.
            cardHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == room.getStatus()) {
                        // The live list is rebuilt from the full data list at tap time, holding
                        // only status-1 rooms in adapter order, and the tapped room is passed
                        // separately.
                        LiveNavigator.getInstance().startPlays(
                                getContext(),
                                filterLiveRooms(getDataList()),
                                room
                        );
                    } else {
                        LiveNavigator.getInstance().startReplay(getContext(), room);
                    }
                }
            });
        }
    }

    // keeps only the rooms that are currently live
    private ArrayList<LiveRoomEntity> filterLiveRooms(ArrayList<LiveRoomEntity> dataList) {
        // Returns a new list, which is empty when no room has status 1; the given list is left
        // unchanged.
        ArrayList<LiveRoomEntity> list = new ArrayList<LiveRoomEntity>();
        for (LiveRoomEntity item : dataList) {
            if (item.getStatus() == 1) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Holds the card's child views, looked up once when the holder is created so that binds do no
     * lookups.
     */
    class LiveCardHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;
        private RelativeLayout picLayout;
        private ImageView picImage;
        private ImageView shadowImage;
        private TextView statusText;
        private LinearLayout dateLayout;
        private TextView dateText;
        private TextView durationText;
        private ImageView levelImage;
        private TextView nicknameText;
        private TextView cityText;
        private TextView markText;
        private TextView onlineText;
        private ImageView typeImage;
        private TextView typeNameText;

        public LiveCardHolder(View v) {
            super(v);
            itemLayout = (LinearLayout) v.findViewById(R.id.item_ll);
            picLayout = (RelativeLayout) v.findViewById(R.id.rl_pic);
            picImage = (ImageView) v.findViewById(R.id.live_pic_img);
            shadowImage = (ImageView) v.findViewById(R.id.live_shadow);
            statusText = (TextView) v.findViewById(R.id.live_status);
            dateLayout = (LinearLayout) v.findViewById(R.id.live_date_ll);
            dateText = (TextView) v.findViewById(R.id.live_date_txv);
            durationText = (TextView) v.findViewById(R.id.live_doration_txv);
            levelImage = (ImageView) v.findViewById(R.id.iv_level);
            nicknameText = (TextView) v.findViewById(R.id.txt_nickname);
            cityText = (TextView) v.findViewById(R.id.txt_city);
            markText = (TextView) v.findViewById(R.id.mark_tv);
            onlineText = (TextView) v.findViewById(R.id.onlineNum_tv);
            typeImage = (ImageView) v.findViewById(R.id.txv_live_type);
            typeNameText = (TextView) v.findViewById(R.id.txv_live_type_name);
        }
    }
}
