/*
 * Shows one two-sided vote as a feed item. The constructor inflates a layout holding a VoteView, a
 * VoteOptionsView and a tips text that starts hidden, and bindItem gives the entity to both vote
 * views and installs the circle listeners. The tips text follows a stored "DYNAMIC_VOTE_TIPS"
 * flag: the first press on the circle shows it and stores false, and after that circle clicks
 * toggle it. bindImages fills a host FrameLayout with a photo cell, a VideoItemView or nothing,
 * depending on the entity's vote media type. Vote results pass through onVoteResult, which hides
 * the tip and forwards them to the callback from setVoteResultCallback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteOptionsView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.ImageInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoImageView;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoViewActivityNew;

import java.util.ArrayList;

public class DynamicVoteHolder implements DynamicItemView, VoteView.VoteCallback {
    private VoteView voteView;
    private View rootView;
    private VoteOptionsView optionsView;
    /**
     * Saved by bindItem and returned by getItemType; stays 0 until the first bind.
     */
    private int position;
    private DynamicItem dataSource;
    private PhotoImageView photoImage;
    /**
     * A new VideoItemView is built on every media-type-2 bind and replaces the previous one in the
     * host layout.
     */
    private VideoItemView optionsHolder;
    private View.OnClickListener clickListener;
    /**
     * Holds exactly one entry after a type-1 bind with media; it is cleared and refilled each
     * time, and the single-photo click passes it to the viewer.
     */
    private ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
    private Context context;
    /**
     * Receives vote results forwarded by onVoteResult; when it is null, results stop here.
     */
    private VoteView.VoteCallback voteResultCallback;
    private TextView tipsView;
    /**
     * dynamicType and the three stat strings come from bindInfo and go to every EventReporter
     * call; they stay 0 and null if bindInfo is never called.
     */
    private int dynamicType;
    private String statSource, statPage, statModule;

    /**
     * Inflating with a null parent means the root gets layout params only when the caller adds it
     * to a container.
     */
    public DynamicVoteHolder(final Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_vote, null);
        optionsView = (VoteOptionsView) rootView.findViewById(R.id.vot_dynamic);
        voteView = (VoteView) rootView.findViewById(R.id.vtv_dynamic);
        tipsView = (TextView) rootView.findViewById(R.id.txv_dynamic_vote_tips);
        tipsView.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Registers this holder as the VoteView's result callback, so every vote result is routed
     * through onVoteResult. The circle listener is replaced on each bind and captures this call's
     * entity.
     */
    @Override
    public void bindItem(final int position, final DynamicListItemRespEntity entity) {
        voteView.bindItem(position, entity);
        voteView.setVoteResultCallBack(this);
        optionsView.setupData(entity);
        DynamicVoteHolder.this.position = position;
        voteView.setOnCircleClickListener(new VoteView.OnCircleClickListener() {
            @Override
            public void onCircleClick() {
                // The flag defaults to true when nothing is stored. In this handler the tip
                // toggles only after the flag is false, that is, after a first press has already
                // shown the tip once.
                boolean isVoteTips = (boolean) PrefsReflector.getValue("DYNAMIC_VOTE_TIPS",
                        "DYNAMIC_VOTE_TIPS", true);
                if (ObjectUtils.isEmpty(entity)) {
                    return;
                }
                if (!isVoteTips) {
                    if (tipsView.getVisibility() == View.GONE) {
                        tipsView.setVisibility(View.VISIBLE);
                    } else {
                        tipsView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onTouch(MotionEvent event) {
                // Only ACTION_DOWN is handled; moves and releases leave the tip unchanged.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (ObjectUtils.isEmpty(entity)) {
                        return;
                    }
                    // A voteDone value of 1 skips all tip handling on press, so neither the flag
                    // nor the tip changes.
                    if (1 == entity.getVoteInfo().getVoteDone()) {
                        return;
                    }
                    boolean isVoteTips = (boolean) PrefsReflector.getValue("DYNAMIC_VOTE_TIPS",
                            "DYNAMIC_VOTE_TIPS", true);

                    // First press: the flag is still true, so the tip appears and false is stored.
                    // Any later press takes the else branch and hides it again.
                    if (isVoteTips) {
                        tipsView.setVisibility(View.VISIBLE);
                        PrefsReflector.putValue("DYNAMIC_VOTE_TIPS",
                                "DYNAMIC_VOTE_TIPS", false);
                    } else {
                        tipsView.setVisibility(View.GONE);
                    }
                }
            }

            // Picks the image for the selected side: index 0 for left, index 1 for right. The url
            // stays empty unless at least two photos exist.
            @Override
            public void onCircleSelect(boolean isLeft) {
                if (ObjectUtils.isEmpty(optionsView)) {
                    return;
                }
                String url = "";
                if (optionsView.getPhotoViewList().size() > 1) {
                    if (isLeft) {
                        url = optionsView.getPhotoViewList().get(0).getImageInfo().getUrl();

                    } else {
                        url = optionsView.getPhotoViewList().get(1).getImageInfo().getUrl();
                    }
                }
                // An empty url is never a gif, so with fewer than two photos the
                // reportTopicComment branch runs. The viewer opens afterwards whichever branch
                // runs.
                if (isGifUrl(url)) {
                    EventReporter.reportTopicShare(dynamicType, "" + entity.getVoteSharePic(), statSource, statModule, statPage);
                } else {
                    EventReporter.reportTopicComment(dynamicType, "" + entity.getVoteSharePic(), statSource, statModule, statPage);
                }
                openPhotoViewer(optionsView.getPhotoViewList(), isLeft);
            }
        });
    }

    /**
     * Each call rebuilds the host layout's content. Type 1 gets a photo cell, type 2 gets a
     * VideoItemView, and any other value hides the layout.
     */
    @Override
    public void bindImages(FrameLayout layout, final DynamicListItemRespEntity entity, int position) {
        int type = entity.getVoteMediaType();
        if (1 == type) {
            layout.setVisibility(View.VISIBLE);

            photoImage = new PhotoImageView(context);
            photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoImage.setTag(position);

            DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
            int w_screen = dm.widthPixels;
            // square cell: half of the width left after 48dp of margins
            int marginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);

            // Example: a 1080 px screen at density 3 gives a 144 px margin, so (1080 - 144) / 2 =
            // 468 px. Only the height uses this value, because the width is MATCH_PARENT.
            int imageWidth = (w_screen - marginWidth)/2;
            int imageHeight = imageWidth;

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imageHeight);
            layout.removeAllViews();
            layout.addView(photoImage, layoutParams);

            // With no media, the empty cell stays in the layout with no click listener and no
            // image load.
            if (entity.getMediaSerial() == null || entity.getMediaSerial().size() == 0) {
                return;
            }
            final PhotoInfo photoInfo = new PhotoInfo();
            ImageInfo info = new ImageInfo();
            // The thumbnail url is the media url with "!V9" appended. The viewer also gets the
            // plain url, while the cell loads only the suffixed form.
            info.setThumbnailUrl(entity.getMediaSerial().get(0).getUrl() + "!V9");
            info.setUrl(entity.getMediaSerial().get(0).getUrl());
            info.setExtraText(entity.getMediaSerial().get(0).getExtraText());
            info.setPlayRate(entity.getMediaSerial().get(0).getPlayRate());
            photoInfo.setImageInfo(info);

            photoImage.setUrl(entity.getMediaSerial().get(0).getUrl());

            // A solid color placeholder stays in the view until an image load replaces it.
            photoImage.setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.color_f0f0f0)));

            // When the item type is 0, the image always loads. For any other type, the tag becomes
            // the position and the content description becomes the thumbnail url.
            // dataSource.matches then decides, and loading happens only when it returns false. In
            // both paths the tag is cleared just before ImageLoader2.display.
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

            // Rebuilt as a one-element list so the viewer opens it at index 0.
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
                    // Copies the view's current info into the shared PhotoInfo at tap time, just
                    // before it is sent to the viewer.
                    photoInfo.setInfo(photoImage.getInfo());
                    Intent intent = new Intent(context, PhotoViewActivityNew.class);
                    intent.putExtra("extra_photo_info", photoInfos);
                    intent.putExtra("extra_position", 0);
                    context.startActivity(intent);
                    // Clicks are blocked for 400 ms, so a quick second tap cannot start a second
                    // viewer activity.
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
            // setItemHolder and setClickListener must run before bindImages, because their values
            // are handed to the new VideoItemView here, before its bindItem.
            optionsHolder = new VideoItemView(context);
            optionsHolder.setItemHolder(dataSource);
            optionsHolder.setClickListener(clickListener);

            layout.addView(optionsHolder.getView());

            optionsHolder.bindItem(position, entity);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the bound position, not a view type.
     */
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

    @Override
    public void setVoteResultCallback(VoteView.VoteCallback mVoteResultCallback) {
        this.voteResultCallback = mVoteResultCallback;

    }

    /**
     * Left empty: this holder reports through the single VoteView callback, not a list callback.
     */
    @Override
    public void setVoteListListener(VoteListView.VoteListCallback mVoteListResultCallback) {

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
     * Hides the tip on every result, whether or not the vote succeeded. It then forwards the same
     * arguments unchanged.
     */
    @Override
    public void onVoteResult(int position,  DynamicListItemRespEntity dynamicInfo, boolean isSucceed) {
        if (ObjectUtils.isNotEmpty(tipsView)){
            tipsView.setVisibility(View.GONE);
        }
        if (voteResultCallback != null) {
            voteResultCallback.onVoteResult(position, dynamicInfo, isSucceed);

        }
    }

    /**
     * Passes the whole photo list to the viewer and starts it at 0 for the left side and 1 for the
     * right.
     */
    private void openPhotoViewer(final ArrayList<PhotoInfo> mPhotoViewList, boolean isLeft) {
        Intent intent = new Intent(context, PhotoViewActivityNew.class);
        intent.putExtra("extra_photo_info", mPhotoViewList);
        if (isLeft) {
            intent.putExtra("extra_position", 0);
        } else {
            intent.putExtra("extra_position", 1);
        }
        context.startActivity(intent);
    }

    /**
     * True only when the text after the last dot is exactly "gif", case-sensitive. For example,
     * "a/b.gif" gives true, while "a.GIF", "a.gif!V9" and "a.gif?x=1" give false. A url with no
     * dot gives false, because the substring then starts at 0 and the whole url fails to match.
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
