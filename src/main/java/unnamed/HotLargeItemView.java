/*
 * Shows one hot list entry as its text content above a single cover image, using the
 * item_hot_large layout. The constructor inflates the layout and looks up both child views once.
 * bindItem then refills them each time the instance is given a row, so one instance can be rebound
 * as rows are reused. setItemHolder has to be called before bindItem, because binding reads the
 * holder's type and hands the holder to DynamicItemHelper.displayImage.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;
import com.nordenex.hepaiandroidnew.ui.widgets.WrapImageView;

public class HotLargeItemView implements DynamicListItemView {
    private Context context;
    private View rootView;

    private int position;
    private IDynamicOperate operate;
    private DynamicItem listener;
    private View.OnClickListener clickListener;

    private WrapImageView coverImage;
    private TextView contentText;

    public HotLargeItemView(Context context) {
        this.context = context;
        // With a null parent the inflated view is not attached anywhere, so callers take it from
        // getView and add it themselves.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.item_hot_large, null);

        coverImage = (WrapImageView) rootView.findViewById(R.id.piv_cover);
        contentText = (TextView) rootView.findViewById(R.id.txv_hot_content);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void bindItem(int position, DynamicListItemRespEntity bean) {
        this.position = position;
        contentText.setText(bean.getContent());

        // The fill and the tag are set on every bind, so a view reused for another row carries
        // that row's position instead of the earlier one.
        coverImage.setBackgroundColor(Color.parseColor("#f0f0f0"));
        coverImage.setTag(position);
        // Index 0 selects the entity's first image URL, and a holder that was never set makes this
        // call throw a NullPointerException.
        DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrl(bean, 0), listener.getType(), listener, context, coverImage);
    }

    @Override
    public void setOperator(IDynamicOperate operate) {

    }

    @Override
    public void setItemHolder(DynamicItem holder) {
        listener = holder;
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {

    }

    @Override
    public void bindImages(FrameLayout container, DynamicListItemRespEntity bean, int position) {

    }

    @Override
    public void setVoteListener(VoteView.VoteCallback callback) {

    }

    @Override
    public void setVoteListListener(VoteListView.VoteListCallback callback) {

    }

    @Override
    public void bindInfo(int position, String TAG, String mPraiseNumber, String mCommentNumber) {

    }

    @Override
    public int getItemType() {
        // Returns the position saved by the last bindItem, or 0 before any bind, rather than a
        // per-class type constant.
        return this.position;
    }
}
