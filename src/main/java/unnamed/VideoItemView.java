/*
 * Shows a video item in one of two ways: a cover image with a play button, or, when the entity is
 * marked as playing, the shared player view taken from the DynamicItem holder. bindItem takes the
 * cover from the long-text video list for type 7 and from the media list otherwise. It keeps the
 * last cover URL in the cover's content description to avoid reloading the same image.
 * setItemHolder must run before bindItem, and setClickListener must too if the play button is to
 * react. The entity's width percent is refreshed from the container on both paths.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ImageInfoRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.VideoRelativeLayout;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;

public class VideoItemView implements DynamicListItemView {
    private ImageView coverView;
    private VideoRelativeLayout videoContainer;

    private View rootView;
    private DynamicItem queueOperate;
    private Context context;

    private int position;
    private View.OnClickListener clickListener;

    public VideoItemView(Context context) {
        this.context = context;
        // Inflated with no parent, so whoever adds getView() to a container decides its layout
        // params.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_exo_video_player, null);
        coverView = (ImageView) rootView.findViewById(R.id.imv_video_cover);
        videoContainer = (VideoRelativeLayout) rootView.findViewById(R.id.rel_video_container);
    }

    @Override
    public void setOperator(IDynamicOperate operate) {

    }

    @Override
    public void bindItem(int index, DynamicListItemRespEntity entity) {
        if (ObjectUtils.isEmpty(entity)) return;

        position = index;

        // A non-playing entity shows the cover layer and wires the play button to the stored click
        // listener; a null listener leaves the button without a handler.
        if (!entity.isPlaying()) {
            rootView.findViewById(R.id.imv_video_play).setOnClickListener(clickListener);
            rootView.findViewById(R.id.rel_video_bg).setVisibility(View.VISIBLE);
            ImageInfoRespEntity img = null;
            // Type 7 entities prefer the first entry of the long-text video list and fall back to
            // the media list only when that list is missing or empty.
            if (entity.getType() == 7
                    && entity.getLongTextInfo() != null
                    && entity.getLongTextInfo().getVideoSerial() != null
                    && entity.getLongTextInfo().getVideoSerial().size() > 0) {
                img = entity.getLongTextInfo().getVideoSerial().get(0);
            } else if (entity.getMediaSerial() != null && entity.getMediaSerial().size() > 0) {
                img = entity.getMediaSerial().get(0);
            }
            if (ObjectUtils.isNotEmpty(img)) {
                String imgUrl = "";
                // The content description holds the URL of the cover loaded last; when none is
                // set, the comparison starts from the empty string.
                if (coverView.getContentDescription() != null) {
                    imgUrl = coverView.getContentDescription().toString();
                }

                // reload only when the cover changed or has no image yet
                if (!TextUtils.equals(imgUrl, img.getCoverUrl()) || coverView.getDrawable() == null) {
                    coverView.setImageDrawable(null);
                    // With type 0 the image loads at once. Otherwise the index goes into the tag
                    // and the URL into the content description, and the image loads here only when
                    // matches returns false.
                    if (queueOperate.getType() == 0) {
                        coverView.setTag(null);
                        ImageLoader2.loadImage(context, img.getCoverUrl(), coverView);
                    } else {
                        coverView.setTag(index);
                        coverView.setContentDescription(img.getCoverUrl());
                        if (!queueOperate.matches(coverView)) {
                            coverView.setTag(null);
                            ImageLoader2.loadImage(context, img.getCoverUrl(), coverView);
                        }
                    }
                }
            }
            // The width percent on the entity is overwritten with the container's width percent in
            // both branches.
            entity.setWidthPercent(videoContainer.getWidthPercent(entity));
        } else {
            // Clearing the flag makes the next bind of this entity show the cover again unless
            // something sets the flag once more.
            entity.setPlaying(false);
            // Without a holder the player area is left as it is, and only the width percent is
            // updated.
            if (queueOperate.getHolder() != null) {
                rootView.findViewById(R.id.rel_video_bg).setVisibility(View.GONE);
                FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.frl_video);
                frameLayout.removeAllViews();
                // An Android view can have only one parent, so the player view is taken out of its
                // current container before being added here; otherwise addView throws
                // IllegalStateException. removeAllViews also drops any other children of that old
                // container.
                if (queueOperate.getHolder().getView().getParent() != null) {
                    ((ViewGroup) queueOperate.getHolder().getView().getParent()).removeAllViews();
                }
                frameLayout.addView(queueOperate.getHolder().getView());
            }
            entity.setWidthPercent(videoContainer.getWidthPercent(entity));
        }

    }

    @Override
    public void bindImages(FrameLayout layout, DynamicListItemRespEntity entity, int index) {
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public int getItemType() {
        // Returns the index from the last bindItem, or 0 before any bind.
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
    public void bindInfo(int position, String page, String module, String source) {

    }
}
