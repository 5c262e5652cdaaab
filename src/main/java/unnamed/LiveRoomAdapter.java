/*
 * Shows live rooms as full-width cards with host avatar and level, a square cover, city, nickname,
 * theme, a horizontal row of tags, and live or replay status. Each bind rewrites text and
 * visibility on both sides of each branch because holders are reused, while the cover image is
 * reloaded only when the cover path stored as the cover layout's tag changes. A tap on the card
 * plays the rooms currently live in the adapter's data, or replays a room that is not live; a tap
 * on the host's head area goes to UserNavigator with the host's user id.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class LiveRoomAdapter extends HeaderFooterAdapter2<LiveRoomEntity> {

    public LiveRoomAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new LiveRoomHolder(LayoutInflater.from(getContext()).inflate(R.layout.adapter_live_hot_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveRoomHolder liveRoomHolder = (LiveRoomHolder) holder;
        // The room is used without a null check, so every item in the data list must be non-null.
        final LiveRoomEntity room = getItem(position);
        // The avatar is loaded on every bind, with ic_head as the placeholder and a cross-fade
        // into the head image.
        ImageLoader3.with(getContext())
                .load(ImageUrlBuilder.buildHeadUrl(
                        room.getUserPic())
                )
                .centerCrop()
                .placeholder(R.mipmap.ic_head)
                .transform(new ContextTransformation(getContext()))
                .crossFade()
                .into(liveRoomHolder.headImage);
        // Every level, including 0, is passed to getZhuboLevelResource; nothing here hides the
        // level icon.
        liveRoomHolder.levelImage.setImageResource(LevelIconUtils.getZhuboLevelResource(room.getZbLevel()));

        // reload the cover only when the bound room changed
        if(liveRoomHolder.bgLayout.getTag()==null||!liveRoomHolder.bgLayout.getTag().equals(room.getCoverPath())){
            // Setting the tag before loading lets the next bind with the same cover path match the
            // check above and skip both the load and the resize.
            liveRoomHolder.bgLayout.setTag(room.getCoverPath());
            ImageLoader3.with(getContext())
                    .load(ImageUrlBuilder.buildCoverUrl(
                            room.getCoverPath()))
                    .centerCrop()
                    .placeholder(R.drawable.live_image_default_bg)
                    .into(liveRoomHolder.roomBgImage);

            // The height equals the screen width, making the cover square across the full width;
            // reapplying it only when the path changes is enough because the value is the same for
            // every room.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.getCachedScreenWidth(getContext()));
            liveRoomHolder.roomBgImage.setLayoutParams(layoutParams);

        }

        liveRoomHolder.cityText.setText(room.getUserAreaName());
        liveRoomHolder.creatorText.setText(room.getUserNickname());

        // An empty theme clears the text, so a recycled holder does not show the theme of the
        // room it was last bound to.
        if(!TextUtils.isEmpty(room.getLiveRoomTheme())){
            liveRoomHolder.tagText.setText(room.getLiveRoomTheme());
        }else{
            liveRoomHolder.tagText.setText("");
        }

        List<LiveTagEntity> tagList=room.getLiveRoomTags();
        // The mark is cleared first and then overwritten with the first tag's name only when tags
        // exist.
        liveRoomHolder.markText.setText("");
        if (!CollectionUtils.isEmpty(tagList)){
            String tagStr= tagList.get(0).getName();
            liveRoomHolder.markText.setText(tagStr);
            // A new layout manager and adapter are built on every bind that has tags; when the
            // list is empty the tag row's adapter is removed.
            liveRoomHolder.tagsRecycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
            LiveTagAdapter tagAdapter=new LiveTagAdapter(getContext());
            liveRoomHolder.tagsRecycler.setAdapter(tagAdapter);
            // The tag list is handed to the new adapter after it is attached to the RecyclerView.
            tagAdapter.setItems(tagList);

        }else{
            // Removing the adapter keeps a recycled row from showing the tags of the room it was
            // last bound to.
            liveRoomHolder.tagsRecycler.setAdapter(null);
        }

        if(1 ==room.getStatus()){
            liveRoomHolder.seeText.setText("在看");
            // Appending "" turns the count into text, so setText does not receive an int, which it
            // would treat as a string resource id.
            liveRoomHolder.onlineCountText.setText(room.getOnLineNum()+"");
            liveRoomHolder.statusText.setVisibility(View.VISIBLE);
            liveRoomHolder.statusText.setText("直播中");
            // Only the live branch sets the green dot; the other branch hides statusText entirely
            // instead of clearing its drawable.
            Drawable drawable=getContext().getResources().getDrawable(R.drawable.point_green);
            liveRoomHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            liveRoomHolder.dateLayout.setVisibility(View.GONE);

        }else{
            liveRoomHolder.seeText.setText("看过");
            liveRoomHolder.onlineCountText.setText(room.getOnLinePastNum()+"");
            liveRoomHolder.statusText.setVisibility(View.GONE);
            liveRoomHolder.dateLayout.setVisibility(View.VISIBLE);
            liveRoomHolder.dateText.setText(DateUtils4.formatRelativeTime(room.getStartTime()));
            liveRoomHolder.durationText.setText(room.getDuration());
        }
        liveRoomHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(1 ==room.getStatus()){
                    LiveNavigator.getInstance().startPlays(
                            getContext(),
                            filterLiveRooms(
                                    getDataList()
                            ),
                            room
                    );
                }else{
                    LiveNavigator.getInstance().startReplay(getContext(), room);
                }
            }
        });
        // The head listener is replaced on each bind, so it always reports the user id of the room
        // now bound.
        liveRoomHolder.headLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                UserNavigator.reportLiveHomeClick(getContext(),room.getUserId());
            }
        });
    }

    // keeps only the rooms that are currently live
    private ArrayList<LiveRoomEntity> filterLiveRooms(ArrayList<LiveRoomEntity> dataList) {
        // Builds a fresh list of the status-1 rooms in data order, empty when none is live; the
        // given list is not changed.
        ArrayList<LiveRoomEntity> list=new ArrayList<LiveRoomEntity>();
        for(LiveRoomEntity item:dataList){
            if(item.getStatus()==1){
                list.add(item);
            }
        }
        return list;
    }


    /**
     * Holds the card's child views, each looked up once when the holder is created.
     */
    class LiveRoomHolder extends RecyclerView.ViewHolder {
        private RelativeLayout headLayout;
        private ImageView headImage;
        private ImageView levelImage;
        private TextView cityText;
        private RelativeLayout bgLayout;
        private ImageView roomBgImage;
        private TextView markText;
        private TextView creatorText;
        private TextView onlineCountText;
        private TextView tagText;
        private RecyclerView tagsRecycler;
        private TextView statusText;
        private LinearLayout dateLayout;
        private TextView dateText;
        private TextView durationText;
        private LinearLayout itemLayout;
        private TextView lineText;
        private TextView seeText;

        public LiveRoomHolder(View itemView) {
            super(itemView);
            headLayout=(RelativeLayout)itemView.findViewById(R.id.live_head_rl);
            headImage=(ImageView)itemView.findViewById(R.id.live_headportrait);
            levelImage=(ImageView)itemView.findViewById(R.id.user_level_img);
            cityText=(TextView)itemView.findViewById(R.id.live_city);
            bgLayout=(RelativeLayout)itemView.findViewById(R.id.live_bg_rl);
            roomBgImage =(ImageView)itemView.findViewById(R.id.live_room_bg);
            markText=(TextView)itemView.findViewById(R.id.mark_tv);
            creatorText=(TextView)itemView.findViewById(R.id.live_creator);
            onlineCountText=(TextView)itemView.findViewById(R.id.live_online_user_count);
            tagText=(TextView)itemView.findViewById(R.id.tag);
            tagsRecycler=(RecyclerView)itemView.findViewById(R.id.tags_rv);
            statusText=(TextView)itemView.findViewById(R.id.live_status);
            dateLayout=(LinearLayout)itemView.findViewById(R.id.live_date_ll);
            dateText=(TextView)itemView.findViewById(R.id.live_date_txv);
            durationText=(TextView)itemView.findViewById(R.id.live_doration_txv);
            itemLayout=(LinearLayout)itemView.findViewById(R.id.item_ll);
            lineText=(TextView)itemView.findViewById(R.id.line_tv);
            seeText=(TextView)itemView.findViewById(R.id.live_see);

        }
    }

}
