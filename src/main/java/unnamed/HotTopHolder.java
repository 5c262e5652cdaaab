/*
 * Shows the top "hot" entry with a cover, a title, a duration text and a play icon from
 * item_hot_top. bindItem loads the first image through DynamicItemHelper.displayImageAlt using the
 * dataSource type, sets the title and the first media entry's duration, then lets the helper set
 * the play icon and duration text. The item must carry at least one media entry, and setItemHolder
 * must be called before bindItem.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;

public class HotTopHolder implements DynamicItemView{

    private Context context;
    private View rootView;
    private ImageView coverView, playIconView;
    private TextView titleView, durationView;
    private IDynamicOperate operateListener;
    private DynamicItem dataSource;
    private int position;
    private View.OnClickListener clickListener;

    public HotTopHolder(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.item_hot_top, null);
        playIconView = (ImageView) rootView.findViewById(R.id.imv_hot_play_icon);
        coverView = (ImageView) rootView.findViewById(R.id.imv_hot_top);
        titleView = (TextView) rootView.findViewById(R.id.txv_hot_top_title);
        durationView = (TextView) rootView.findViewById(R.id.txv_hot_top_dur);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void bindItem(int position, DynamicListItemRespEntity item) {

        DynamicItemHelper.displayImageAlt(DynamicItemHelper.getImageUrl(item, 0), dataSource.getType(),
                dataSource, context, coverView);
        titleView.setText(item.getDisplayTitle());
        // Reads media entry 0 without a check. A null media list throws NullPointerException, and
        // an empty one throws IndexOutOfBoundsException.
        durationView.setText(item.getMediaSerial().get(0).getDuration());
        DynamicItemHelper.updateImageVisibility(item, playIconView);
        // Runs after the setText above, so any text the helper writes replaces the raw duration.
        DynamicItemHelper.bindFirstItemText(item, durationView);
    }

    @Override
    public void bindImages(FrameLayout layout, DynamicListItemRespEntity entity, int position) {

    }

    /**
     * position is never assigned in this class, so this always returns 0.
     */
    @Override
    public int getItemType() {
        return position;
    }

    @Override
    public void setItemHolder(DynamicItem dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Discarded; the holder adds no click listener.
     */
    @Override
    public void setClickListener(View.OnClickListener clickListener) {

    }

    @Override
    public void setVoteResultCallback(VoteView.VoteCallback mVoteResultCallback) {

    }

    @Override
    public void setVoteListListener(VoteListView.VoteListCallback mVoteListResultCallback) {

    }

    @Override
    public void bindInfo(int dynamicType, String statSource, String statPage, String statModule) {

    }

    @Override
    public void setOperator(IDynamicOperate operator) {

    }
}
