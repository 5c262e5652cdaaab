/*
 * Wraps a grid of images as one item of a dynamic list. bindItem hands the grid the item's images,
 * the DynamicItem holder from setItemHolder and the statistics values stored by bindInfo, while
 * the operator and vote callbacks are accepted and ignored. The holder must be set before
 * bindItem, and bindInfo must come first for the grid to get current statistics.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.GridImageView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;

public class GridImageItemView implements DynamicListItemView {
    private GridImageView gridView;
    private DynamicItem queueOperate;

    private View.OnClickListener clickListener;

    private int position;

    private int logPosition;
    private String logPage;
    private String logModule;
    private String logSource;

    public GridImageItemView(Context context) {
        // Inflated with no parent, so the grid has no layout params until the container that adds
        // getView() supplies them.
        gridView = (GridImageView) LayoutInflater.from(context).inflate(R.layout.layout_grid_image, null);
    }

    @Override
    public void setOperator(IDynamicOperate operate) {

    }

    @Override
    public void bindItem(int index, DynamicListItemRespEntity entity) {
        if (entity == null) return;
        // Kept only so that getItemType can return it.
        position = index;

        gridView.setTag(index);
        gridView.setQueueOperate(queueOperate);
        // queueOperate is dereferenced here, so a bind before setItemHolder throws
        // NullPointerException.
        gridView.setScrollState(queueOperate.getType());
        gridView.setImages(entity.getMediaSerial());
        // The item id becomes a string by concatenation, so id 42 becomes "42". The log values are
        // copied now, so a later bindInfo does not reach this grid until the next bind.
        gridView.setStatParams(logPosition, "" + entity.getItemId(), logPage, logModule, logSource);
    }

    @Override
    public void bindImages(FrameLayout layout, DynamicListItemRespEntity entity, int index) {
    }

    @Override
    public int getItemType() {
        // Returns the index from the last bindItem, or 0 before any bind, not a type constant.
        return position;
    }

    @Override
    public void setItemHolder(DynamicItem queueOperate) {
        this.queueOperate = queueOperate;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setVoteListener(VoteView.VoteCallback callback) {

    }

    @Override
    public void setVoteListListener(VoteListView.VoteListCallback callback) {

    }

    @Override
    public View getView() {
        return gridView;
    }

    @Override
    public void bindInfo(int position, String page, String module, String source) {
        logPosition = position;
        logPage = page;
        logModule = module;
        logSource = source;
    }
}
