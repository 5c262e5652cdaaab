/*
 * Shows a small-style "hot" row: cover image, title, creation time, play icon and play-time text,
 * all found in item_hot_style_small by the constructor. bindItem tags the cover with the position
 * and loads the first image url through DynamicItemHelper.displayImageAlt. It then fills the texts
 * and lets the helper set the play icon's visibility and the play-time text. setItemHolder must
 * come first, because bindItem reads dataSource.getType().
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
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
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoImageView;

public class HotSmallStyleHolder implements DynamicItemView{

    private Context context;
    private View rootView;
    private TextView titleView, timeLabelView, playTimeView;
    private PhotoImageView coverView;
    private ImageView playIconView;
    private IDynamicOperate operateListener;
    private DynamicItem dataSource;
    private int position;
    private View.OnClickListener clickListener;

    public HotSmallStyleHolder(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.item_hot_style_small, null);
        titleView = (TextView) rootView.findViewById(R.id.txv_hot_small_title);
        timeLabelView = (TextView) rootView.findViewById(R.id.txv_hot_small_time_label);
        playTimeView = (TextView) rootView.findViewById(R.id.txv_hot_small_play_time);
        coverView = (PhotoImageView) rootView.findViewById(R.id.txv_hot_small_cover);
        playIconView = (ImageView) rootView.findViewById(R.id.txv_hot_small_play_icon);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void bindItem(int position, DynamicListItemRespEntity item) {
        // Kept for getItemType.
        this.position = position;
        // Sets a fixed background color behind the cover, then tags the cover with the position
        // before the image request is made.
        coverView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        coverView.setTag(position);
        DynamicItemHelper.displayImageAlt(DynamicItemHelper.getImageUrl(item, 0), dataSource.getType(),
                dataSource, context, coverView);
        timeLabelView.setText(item.getCreateTime());
        titleView.setText(item.getDisplayTitle());
        // The helper decides from the item whether the play icon shows.
        DynamicItemHelper.updateImageVisibility(item, playIconView);
        // The play-time text is filled by the helper from the item, not set directly here.
        DynamicItemHelper.bindFirstItemText(item, playTimeView);
    }

    @Override
    public void bindImages(FrameLayout layout, DynamicListItemRespEntity entity, int position) {

    }

    /**
     * Returns the position saved by bindItem, 0 before any bind.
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
     * The listener is ignored; this row installs no click handling.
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
