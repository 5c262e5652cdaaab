/*
 * Renders a long-text post in a feed list: the item's content as a title, an HTML body clipped to
 * four lines with a full-text link, and at most one media block. The view tree is inflated once in
 * the constructor and rebound by bindItem for each item. setItemHolder and setClickListener must
 * run before bindItem, because bindItem hands queueOperate and itemClickListener to the video or
 * grid child it builds. The stat fields from bindInfo are read when the link is tapped and when
 * the grid is set up. Video from the long-text info takes precedence over the item's images, and
 * with neither the media frame is hidden.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicDocumentRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ImageInfoRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.GridImageView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;

import java.util.ArrayList;
import java.util.List;

public class DynamicDocumentItem implements DynamicListItemView {
    private Context context;
    private View rootView;
    private TextView titleText;
    private TextView contentText;
    private TextView fullTextView;
    /**
     * The position from the last bindItem, which getItemType returns.
     */
    private int position;
    /**
     * Read when the full-text link is tapped, and handed to a video child at bind time.
     */
    private View.OnClickListener itemClickListener;
    private FrameLayout mediaLayout;

    /**
     * Stat values from bindInfo, passed to the event report and the image grid. They stay 0 or
     * null until bindInfo runs.
     */
    private int fromType;
    private String fromPage;
    private String fromTag;
    private String fromSource;
    /**
     * Passed to the video or grid child that bindItem builds.
     */
    private DynamicItem queueOperate;

    public DynamicDocumentItem(Context context) {
        this.context = context;
        // Inflated without a parent, so the layout root's layout_ attributes are not applied.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_document, null);
        mediaLayout = (FrameLayout) rootView.findViewById(R.id.frl_dynamic_document_media);
        titleText = (TextView) rootView.findViewById(R.id.txv_title);
        contentText = (TextView) rootView.findViewById(R.id.txv_content);

        fullTextView = (TextView) rootView.findViewById(R.id.txv_fulltext);
        titleText.setVisibility(View.VISIBLE);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void bindItem(int position, final DynamicListItemRespEntity entity) {
        this.position = position;
        // The item's content becomes the title, and the body comes from the long-text info.
        String title = entity.getContent();
        DynamicDocumentRespEntity documentInfo = entity.getLongTextInfo();
        // Without valid long-text info nothing is rebound, so the views keep what an earlier bind
        // set.
        if (ObjectUtils.isValid(documentInfo)) {
            String content = documentInfo.getLongText();
            titleText.setText(title);
            contentText.setText(Html.fromHtml(content));
            contentText.setMaxLines(4);
            // The line count is known only after layout, so the check waits for the next global
            // layout pass. The listener removes itself first, so each bind adds one listener that
            // fires once. A body that lays out to 4 lines shows the link; one with 3 or fewer
            // hides it.
            contentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    contentText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (contentText.getLineCount() > 3) {
                        fullTextView.setVisibility(View.VISIBLE);
                    } else {
                        fullTextView.setVisibility(View.GONE);
                    }
                }
            });

            fullTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is reported with the stat fields first; then the shared item
                    // listener, if set, receives the full-text view.
                    EventReporter.reportTopicFollow(fromType, entity.getItemId() + "", fromPage, fromSource, fromTag);
                    if (itemClickListener != null) {
                        itemClickListener.onClick(fullTextView);
                    }
                }
            });

            // Videos come from the long-text info, and images come from the item itself.
            ArrayList<ImageInfoRespEntity> videos = documentInfo.getVideoSerial();
            List<ImageInfoRespEntity> images = entity.getMediaSerial();
            mediaLayout.setVisibility(View.VISIBLE);
            if (ObjectUtils.isValid(videos) && videos.size() > 0) {
                mediaLayout.removeAllViews();
                // A new video child is built on each bind and replaces whatever the media frame
                // held.
                VideoItemView videoItemView = new VideoItemView(context);
                mediaLayout.addView(videoItemView.getView());
                videoItemView.setItemHolder(queueOperate);
                videoItemView.setClickListener(itemClickListener);
                videoItemView.bindItem(position, entity);
            } else if (ObjectUtils.isValid(images) && images.size() > 0) {
                LayoutInflater inflater = LayoutInflater.from(context);
                // A fresh grid layout is inflated on each bind, so the count view starts in its
                // layout state and is only shown when needed.
                View gridLayout = inflater.inflate(R.layout.item_dynamic_document_more_image, null);
                GridImageView gridImageView = (GridImageView) gridLayout.findViewById(R.id.grd_dynamic_image);
                gridImageView.setFromLarge(true);
                gridImageView.setSquare(true);
                // The bound position is stored as the grid's tag.
                gridImageView.setTag(position);
                gridImageView.setQueueOperate(queueOperate);
                gridImageView.setStatParams(fromType, entity.getItemId() + "", fromPage, fromTag, fromSource);
                TextView imageCountView = (TextView) gridLayout.findViewById(R.id.txv_image_count);

                mediaLayout.removeAllViews();
                mediaLayout.addView(gridLayout);
                if (entity != null) {
                    int imageNum = images.size();
                    if (imageNum == 0) {
                        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(0, 0);
                        mediaLayout.setLayoutParams(gridParams);
                    } else {
                        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The gap below the grid uses the bdp_5 dimension.
                        gridParams.bottomMargin = context.getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5);
                        mediaLayout.setLayoutParams(gridParams);
                        // show at most three images and the total count
                        if (imageNum > 3) {
                            imageCountView.setVisibility(View.VISIBLE);
                            imageCountView.setText(String.valueOf(imageNum));
                            // Worked example: with seven images, the count reads "7" and the grid
                            // gets images 0 to 2.
                            gridImageView.setImages(images.subList(0, 3));
                        } else {
                            gridImageView.setImages(images);
                        }
                    }
                }
            } else {
                // With neither videos nor images the frame is hidden, but its old children are
                // kept.
                mediaLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Overrides the visible state that the constructor sets on the title.
     */
    public void setTitleVisibility(int titleVisibility) {
        this.titleText.setVisibility(titleVisibility);
    }

    /**
     * Left empty, like the vote and operator setters below, so those calls have no effect on this
     * item.
     */
    @Override
    public void bindImages(FrameLayout mediaLayout, DynamicListItemRespEntity entity, int position) {

    }

    @Override
    public int getItemType() {
        // Returns the position stored by the last bindItem, or 0 before any bind.
        return position;
    }

    @Override
    public void setItemHolder(DynamicItem queueOperate) {
        this.queueOperate = queueOperate;
    }

    @Override
    public void setClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void setVoteListener(VoteView.VoteCallback voteCallback) {

    }

    @Override
    public void bindInfo(int fromType, String fromPage, String fromTag, String fromSource) {
        this.fromType = fromType;
        this.fromPage = fromPage;
        this.fromTag = fromTag;
        this.fromSource = fromSource;
    }

    @Override
    public void setVoteListListener(VoteListView.VoteListCallback callback) {

    }

    @Override
    public void setOperator(IDynamicOperate operator) {

    }
}
