/*
 * Binds live-room entities to replay rows that show the first tag, the theme, the online count and
 * a relative start time. removeItem drops one entry and refreshes the whole list.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.model.LiveRoomEntity;

public class LiveReplayAdapter extends BaseRecyclerAdapter<LiveRoomEntity> {

    public LiveReplayAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.listitem_live_replay;
    }

    @Override
    public void bindItem(LiveViewHolder holder, final int position, final LiveRoomEntity entity) {
        TextView markTv = (TextView) holder.findView(R.id.txt_live_mark);
        TextView titleTv = (TextView) holder.findView(R.id.txt_live_title);
        TextView seeNumTv = (TextView) holder.findView(R.id.txt_live_see_num);
        TextView timeTv = (TextView) holder.findView(R.id.txt_live_time);

        if (entity!= null) {
            // Only the first tag is shown. With no tags, this bind clears the mark text.
            if(!CollectionUtils.isEmpty(entity.getLiveRoomTags())){
                markTv.setText(entity.getLiveRoomTags().get(0).getName());
            } else {
                markTv.setText("");
            }
            titleTv.setText(entity.getLiveRoomTheme());
            // Appending an empty string turns the number into text, so the CharSequence overload
            // of setText is used and not the one taking a resource id.
            seeNumTv.setText(entity.getOnLineNum()+"");
            timeTv.setText(DateUtils4.formatRelativeTime(entity.getStartTime()));
        }
    }

    /**
     * 删除数据
     */
    public void removeItem(int position){
        // position is an index into items, not an adapter position. When headers are present a
        // caller has to subtract getHeaderCount.
        items.remove(position);
        notifyDataSetChanged();
    }
}
