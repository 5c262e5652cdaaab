/*
 * Shows one hot video entry as its text content, a cover image and a duration label, using the
 * item_hot_video layout. Views are found once in the constructor and rewritten by every bindItem
 * call. Unlike the image-only hot views, binding loads the cover through ImageLoader2 and never
 * reads the item holder, so bindItem works even when setItemHolder has not been called.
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

public class HotVideoItemView implements DynamicListItemView {
    private Context context;
    private View rootView;

    private int position;
    private IDynamicOperate operate;
    private DynamicItem listener;
    private View.OnClickListener clickListener;

    private ImageView coverImage;
    private TextView durationText;
    private TextView contentText;

    public HotVideoItemView(Context context) {
        this.context = context;
        // The layout is inflated with no parent, and the caller attaches the view returned by
        // getView.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.item_hot_video, null);

        coverImage = (ImageView) rootView.findViewById(R.id.imv_video_cover);
        durationText = (TextView) rootView.findViewById(R.id.txv_video_time);
        contentText = (TextView) rootView.findViewById(R.id.txv_hot_content);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void bindItem(int position, DynamicListItemRespEntity bean) {
        this.position = position;
        // Content text is set before the duration branch, so it is updated even when the media
        // list is null or empty.
        contentText.setText(bean.getContent());

        // Duration is taken from the first media entry only. With a null or empty list the label
        // is cleared.
        if (bean.getMediaSerial() != null && bean.getMediaSerial().size() > 0)
            durationText.setText(bean.getMediaSerial().get(0).getDuration());
        else
            durationText.setText("");

        // The cover comes from image URL index 0 of the entity and is loaded with the context
        // directly, not through DynamicItemHelper.
        ImageLoader2.displayImage(context, DynamicItemHelper.getImageUrl(bean, 0), coverImage);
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
        clickListener = listener;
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
        // Returns the position saved by the last bindItem, or 0 before any bind.
        return this.position;
    }
}
