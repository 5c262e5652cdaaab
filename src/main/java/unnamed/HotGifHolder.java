/*
 * Shows a "hot" entry as a content text over a cover image. The constructor inflates item_hot_gif
 * and finds both views. bindItem sets the text and loads the item's first image url through
 * DynamicItemHelper, using the dataSource type. setItemHolder must be called before bindItem,
 * because bindItem reads dataSource. Apart from setItemHolder, the interface setters and
 * bindImages leave the holder unchanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoImageView;

public class HotGifHolder implements DynamicItemView {
    private View rootView;
    private Context context;
    private TextView contentView;
    private PhotoImageView coverView;
    private IDynamicOperate operateListener;
    private DynamicItem dataSource;
    private int position;
    private View.OnClickListener clickListener;

    public HotGifHolder(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.item_hot_gif, null);
        coverView = (PhotoImageView) rootView.findViewById(R.id.piv_cover);
        contentView = (TextView) rootView.findViewById(R.id.txv_hot_content);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void bindItem(int position, final DynamicListItemRespEntity item) {
        // Saved so getItemType can return it.
        this.position = position;
        contentView.setText(item.getContent());
        // The cover is tagged with the position before DynamicItemHelper.displayImage receives the
        // view.
        coverView.setTag(position);
        DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrl(item, 0), dataSource.getType(),
                dataSource, context, coverView);
    }

    /**
     * Left empty, so the host layout passed in is left untouched.
     */
    @Override
    public void bindImages(FrameLayout layout, DynamicListItemRespEntity entity, int position) {

    }

    /**
     * Returns the position saved by bindItem, or 0 before any bind.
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
     * The listener is discarded; taps get no handling from this holder.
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
