/*
 * Shows one hot list entry as its text content above a row of three images, using the
 * item_hot_small layout. The constructor inflates the layout and finds all four views once.
 * bindItem then writes the text, background, tag and image into them for the row it is given, so
 * the instance can be reused for other rows. setItemHolder has to run before bindItem, because
 * every image load reads the holder's type and passes the holder on to
 * DynamicItemHelper.displayImage.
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
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoImageView;

public class HotSmallItemView implements DynamicListItemView {
    private Context context;
    private View rootView;

    private int position;
    private IDynamicOperate operate;
    private DynamicItem listener;
    private View.OnClickListener clickListener;

    private PhotoImageView leftImage;
    private PhotoImageView centerImage;
    private PhotoImageView rightImage;
    private TextView contentText;

    public HotSmallItemView(Context context) {
        this.context = context;
        // The layout is inflated without a parent, and getView hands it to the caller, who
        // attaches it.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.item_hot_small, null);

        contentText = (TextView) rootView.findViewById(R.id.txv_hot_content);
        leftImage = (PhotoImageView) rootView.findViewById(R.id.piv_left);
        centerImage = (PhotoImageView) rootView.findViewById(R.id.piv_center);
        rightImage = (PhotoImageView) rootView.findViewById(R.id.piv_right);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void bindItem(int position, DynamicListItemRespEntity bean) {
        this.position = position;
        contentText.setText(bean.getContent());

        // Fills are reset on all three images on each bind, before and independent of the image
        // loads below.
        leftImage.setBackgroundColor(Color.parseColor("#f0f0f0"));
        rightImage.setBackgroundColor(Color.parseColor("#f0f0f0"));
        centerImage.setBackgroundColor(Color.parseColor("#f0f0f0"));


        // Tags are rewritten with the current position, so a view reused from another row does not
        // keep the old position.
        leftImage.setTag(position);
        rightImage.setTag(position);
        centerImage.setTag(position);

        // URL indexes 0, 1 and 2 go to the left, center and right views respectively, following
        // on-screen order rather than the order in which the fills were set above.
        DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrl(bean, 0), listener.getType(), listener, context, leftImage);
        DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrl(bean, 1), listener.getType(), listener, context, centerImage);
        DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrl(bean, 2), listener.getType(), listener, context, rightImage);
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
        // Returns the last bound position, or 0 before any bind.
        return this.position;
    }
}
