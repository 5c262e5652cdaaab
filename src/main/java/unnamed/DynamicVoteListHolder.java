/*
 * Shows a multi-option vote as a feed item whose root is a VoteListView built in code. bindItem
 * hands the entity to that view and registers this holder as its callback, and onVote forwards
 * each submitted selection to the listener from setVoteListListener. bindImages builds the media
 * area the same way DynamicVoteHolder does: a photo cell that opens the photo viewer for media
 * type 1, a VideoItemView for type 2, otherwise a hidden layout. Photo taps are reported with the
 * values stored by bindInfo, and a type-1 bind with media reads the dataSource from setItemHolder.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.ImageInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoImageView;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoViewActivityNew;

import java.util.ArrayList;
import java.util.List;

public class DynamicVoteListHolder implements DynamicItemView, VoteListView.VoteListCallback {

    private final Context context;
    private View.OnClickListener clickListener;
    private VoteListView listView;
    private int position;
    private DynamicItem dataSource;
    private PhotoImageView photoImage;
    private VideoItemView optionsHolder;
    /**
     * Filled with one entry per type-1 bind with media, and sent to the viewer on a photo tap.
     */
    ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
    private VoteListView.VoteListCallback voteListCallback;
    private int dynamicType;
    private String statSource, statPage, statModule;

    /**
     * The list view created here is the root returned by getView. It is created once and rebound
     * for each item.
     */
    public DynamicVoteListHolder(Context context) {
        this.context = context;
        listView = new VoteListView(context);
    }
    @Override
    public View getView() {
        return listView;
    }

    /**
     * Stores the position for getItemType and registers this holder as the list view's callback
     * again on every bind.
     */
    @Override
    public void bindItem(int position, final DynamicListItemRespEntity entity) {
        this.position = position;
        // The third argument of setData is passed as false on every bind.
        listView.setData(position, entity, false);
        listView.setVoteListResultCallBack(this);
    }

    @Override
    public void bindImages(FrameLayout layout, final DynamicListItemRespEntity entity, int position) {
        // A null or empty entity returns before anything else, leaving the layout's visibility and
        // children exactly as the last bind set them.
        if (ObjectUtils.isEmpty(entity)) {
            return;
        }
        int type = entity.getVoteMediaType();
        if (1 == type) {
            layout.setVisibility(View.VISIBLE);
            photoImage = new PhotoImageView(context);
            photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoImage.setTag(position);

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int w_screen = dm.widthPixels;
            // square cell: half of the width left after 48dp of margins
            int marginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);

            // Example: 720 px wide at density 2 gives a 96 px margin, so (720 - 96) / 2 = 312 px.
            // That value is the cell height; the width is MATCH_PARENT.
            int imageWidth = (w_screen - marginWidth)/2;
            int imageHeight = imageWidth;

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imageHeight);
            layout.removeAllViews();
            layout.addView(photoImage, layoutParams);


            // With no media, an empty cell is left in place with no load and no click handling.
            if (entity.getMediaSerial() == null || entity.getMediaSerial().size() == 0) {
                return;
            }
            final PhotoInfo photoInfo = new PhotoInfo();
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl(entity.getMediaSerial().get(0).getUrl() + "!V9");
            info.setUrl(entity.getMediaSerial().get(0).getUrl());
            info.setExtraText(entity.getMediaSerial().get(0).getExtraText());
            info.setPlayRate(entity.getMediaSerial().get(0).getPlayRate());
            photoInfo.setImageInfo(info);

            photoImage.setUrl(entity.getMediaSerial().get(0).getUrl());

            photoImage.setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.color_f0f0f0)));

            // When the type is 0, the image loads unconditionally. Otherwise it loads only when
            // dataSource.matches(photoImage) returns false, after the tag and content description
            // are set. The tag is cleared just before ImageLoader2.display.
            if (dataSource.getType() == 0) {
                photoImage.setTag(null);
                ImageLoader2.display(context, entity.getMediaSerial().get(0).getUrl() + "!V9", photoImage);
            } else {
                photoImage.setTag(position);
                photoImage.setContentDescription(entity.getMediaSerial().get(0).getUrl() + "!V9");
                if (!dataSource.matches(photoImage)) {
                    photoImage.setTag(null);
                    ImageLoader2.display(context, entity.getMediaSerial().get(0).getUrl() + "!V9", photoImage);
                }
            }

            // The list is cleared first so it never holds more than the current photo, which the
            // viewer opens at index 0.
            photoInfos.clear();
            photoInfos.add(photoInfo);

            photoImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isGifUrl(entity.getMediaSerial().get(0).getUrl())) {
                        EventReporter.reportTopicShare(dynamicType, "" + entity.getVoteSharePic(), statSource, statModule, statPage);
                    } else {
                        EventReporter.reportTopicComment(dynamicType, "" + entity.getVoteSharePic(), statSource, statModule, statPage);
                    }
                    // The PhotoInfo is refreshed from the view at tap time, before the intent is
                    // built.
                    photoInfo.setInfo(photoImage.getInfo());
                    Intent intent = new Intent(context, PhotoViewActivityNew.class);
                    intent.putExtra("extra_photo_info", photoInfos);
                    intent.putExtra("extra_position", 0);
                    context.startActivity(intent);
                    // Clicks stay blocked for 400 ms so rapid taps do not start the viewer twice.
                    photoImage.setClickable(false);
                    photoImage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            photoImage.setClickable(true);
                        }
                    }, 400);
                }
            });

        } else if (2 == type) {
            layout.setVisibility(View.VISIBLE);
            layout.removeAllViews();
            // A new video holder is made per bind and gets dataSource and clickListener before its
            // bindItem. Both setters must therefore be called before bindImages.
            optionsHolder = new VideoItemView(context);
            optionsHolder.setItemHolder(dataSource);
            optionsHolder.setClickListener(clickListener);
            layout.addView(optionsHolder.getView());
            optionsHolder.bindItem(position, entity);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemType() {
        return position;
    }

    @Override
    public void setItemHolder(DynamicItem dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Left empty: single-vote results are not handled by this holder.
     */
    @Override
    public void setVoteResultCallback(VoteView.VoteCallback mVoteResultCallback) {

    }

    @Override
    public void setVoteListListener(VoteListView.VoteListCallback mVoteListResultCallback) {
        this.voteListCallback = mVoteListResultCallback;
    }

    /**
     * Forwards the position, entity and chosen option ids unchanged; the vote is dropped when no
     * listener is set.
     */
    @Override
    public void onVote(int position, DynamicListItemRespEntity dynamicInfo, List<Integer> selectOptionIds) {
        if (voteListCallback != null) {
            voteListCallback.onVote(position, dynamicInfo, selectOptionIds);
        }
    }

    @Override
    public void bindInfo(int dynamicType, String statSource, String statPage, String statModule) {
        this.dynamicType = dynamicType;
        this.statSource = statSource;
        this.statPage = statPage;
        this.statModule = statModule;
    }

    @Override
    public void setOperator(IDynamicOperate operator) {

    }

    /**
     * Same rule as in DynamicVoteHolder: the text after the last dot must be exactly "gif", so
     * "x.gif" matches but "x.gif!V9" does not.
     */
    private boolean isGifUrl(String url) {
        boolean isGif = false;
        if (!TextUtils.isEmpty(url)) {
            int ix = url.lastIndexOf(".");
            if (ix >= 0 && ix < url.length()) {
                if (TextUtils.equals("gif", url.substring(ix + 1))) {
                    isGif = true;
                }
            }
        }
        return isGif;
    }

}
