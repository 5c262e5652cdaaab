/*
 * Turns an HTML string into a vertical stack of child views: images, videos and text blocks, one
 * group per top-level body element, in document order. renderDocument parses the string with Jsoup
 * and passes each element to addImage, addVideo or addTextView, and each of these appends to the
 * end of this layout. Image handling looks up size and text data in the list given to
 * setMediaSerial, then picks a scaled or an inflated image view by play rate. Tapping either kind
 * of image opens PhotoViewActivityNew showing that one image. Video handling reads the listener,
 * the playing flag and the player set through the setters, so those must be set before
 * renderDocument.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.ImageInfoRespEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.ImageInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoImageView;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoViewActivityNew;
import com.nordenex.hepaiandroidnew.ui.widgets.xImageView.XImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.EventReporter;
import unnamed.DynamicDetailFragment;
import unnamed.VideoPlayer2;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import unnamed.ObjectUtils;
import unnamed.ImageLoader2;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 动态内容显示
 */
public class ShowDocumentLayout extends LinearLayout {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Player whose view addVideo moves into the new video slot when isPlaying is true.
     */
    private VideoPlayer2 playView;
    private boolean isPlaying;
    /**
     * Size and text data for images, matched to img src values by exact URL in findEntityByUrl;
     * may be null.
     */
    private List<ImageInfoRespEntity> mediaSerial;
    private ImageInfoRespEntity videoSerial;
    /**
     * Sent with click reports; if it is never set, the string concatenation there yields "null".
     */
    private String dynamicId;

    /**
     * Must be set before renderDocument meets a video, because addVideo uses it without a null
     * check; it gets the play button clicks and the inflated video view.
     */
    private DynamicDetailFragment videoClickListener;
    public ShowDocumentLayout(Context context) {
        this(context, null);
    }

    public ShowDocumentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowDocumentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Appends and never clears, so calling twice adds the content twice. Null or empty content
     * adds nothing. Each direct child of body is handled as a whole: if it holds any img, only its
     * images are added; otherwise, if it holds any video, only its videos; otherwise its outer
     * HTML becomes one text view.
     */
    public void renderDocument(String content, String videoCover) {
        if (!TextUtils.isEmpty(content)) {
            Element contentDoc = Jsoup.parse(content).body();
            for (Element element : contentDoc.children()) {
                if (element.getElementsByTag("img").size() != 0) {
                    for (Element img : element.getElementsByTag("img")) {
                        String url = img.attr("src");
                        addImage(url);
                    }
                } else if (element.getElementsByTag("video").size() != 0) {
                    for (Element video : element.getElementsByTag("video")) {
                        String url = video.attr("src");
                        // A missing src becomes empty, and addVideo then skips it.
                        if (ObjectUtils.isNull(url)) {
                            url = "";
                        }
                        // The parameter is reassigned, so the first derived cover is reused for
                        // every later video in this call; for src "a.mp4" it becomes "a.mp4.jpg".
                        if (TextUtils.isEmpty(videoCover)) {
                            videoCover = url + ".jpg";
                        }
                        addVideo(url, videoCover);
                    }
                } else {
                    // Elements other than p keep their own tags, which then pass through
                    // Html.fromHtml.
                    String text = element.outerHtml();
                    // For a p element, trims three characters from the front and four from the back, the length of
                    // a "<p>" and "</p>" pair. For example, "<p>hi</p>" becomes "hi". Strings of
                    // seven characters or fewer are kept whole.
                    if (!TextUtils.isEmpty(text) && text.length() > 7 && "p".equals(element.tagName())) {
                        text = text.substring(3, text.length() - 4);
                    }
                    addTextView(text);
                }
            }
        }
    }

    public void setMediaSerial(List<ImageInfoRespEntity> mediaSerial) {
        this.mediaSerial = mediaSerial;
    }

    public void setVideoSerial(ImageInfoRespEntity videoSerial) {
        this.videoSerial = videoSerial;
    }

    /**
     * Empty text adds nothing; otherwise the HTML is parsed into styled text and the TextView is
     * appended last.
     */
    private void addTextView(String content) {
        if (!TextUtils.isEmpty(content)) {
            TextView txv = (TextView) inflater.inflate(R.layout.layout_show_document_text_view, null);
            txv.setText(Html.fromHtml(content));
            addView(txv, getChildCount());
        }
    }

    /**
     * A URL with no matching mediaSerial entry gets a new entity with only its URL set. A play
     * rate at or below 0.33 takes the XImageView path; anything above it takes the inflated
     * PhotoImageView layout.
     */
    private void addImage(String content) {
        if (!TextUtils.isEmpty(content)) {
            ImageInfoRespEntity entity = findEntityByUrl(content);
            if (entity == null) {
                entity = new ImageInfoRespEntity();
                entity.setUrl(content);
            }
            if (entity.getPlayRate() <= 0.33) {
                addScaledImage(entity, entity.getPlayRate());
            } else {
                addPhotoImage(entity);
            }
        }
    }

    /**
     * rate becomes the XImageView aspect ratio. Glide downloads the file, and it reaches the view
     * only if it exists. The URL with its GIF or non-GIF suffix is both the load key and the view
     * tag, which is later sent as the thumbnail URL.
     */
    private void addScaledImage(final ImageInfoRespEntity entity, float rate) {
        XImageView imv = new XImageView(getContext());
        imv.setAspectRatio(rate);
        imv.setCanTouch(true);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final String url;
        if (isGif(entity.getUrl())) {
            url = (entity.getUrl() + "!s4");
        } else {
            url = (entity.getUrl() + "!LT");
        }

        final XImageView imageView = imv;
        ImageLoader2.with(context)
                .load(url)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(final File file, GlideAnimation<? super File> glideAnimation) {
                        if (ObjectUtils.isNotNull(file) && file.exists()) {
                            imageView.setImage(file);
                        }
                    }
                });
        imageView.setTag(url);
        imageView.setActionListener(new XImageView.ActionListener() {
            @Override
            public void onSingleTapped(XImageView view, MotionEvent e, boolean isTap) {
                // Click reports are split by whether the original URL ends in gif; dynamicId is
                // the only field that varies.
                if (isGif(entity.getUrl())) {
                    EventReporter.reportGifClick(13, "" + dynamicId, "", "", "");
                } else {
                    EventReporter.reportImageClick(13, "" + dynamicId, "", "", "");
                }
                // The viewer gets a one-item list and position 0, so it shows only this image.
                ArrayList<PhotoInfo> photoList = new ArrayList<>();

                // 图片数据
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(((String)imageView.getTag()));
                imageInfo.setUrl(entity.getUrl());
                imageInfo.setExtraText(entity.getExtraText());
                imageInfo.setPlayRate(entity.getPlayRate());

                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setImageInfo(imageInfo);
                photoList.add(photoInfo);

                // 需要跳转的Activity以及传递的数据
                Intent intent = new Intent(getContext(), PhotoViewActivityNew.class);
                intent.putExtra("extra_photo_info", photoList);
                intent.putExtra("extra_position", 0);
                getContext().startActivity(intent);
                // Clicking is turned off for 400 ms after the viewer starts, then turned back on;
                // addPhotoImage has no such delay.
                imageView.setClickable(false);
                imageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setClickable(true);
                    }
                }, 400);
            }

            @Override
            public boolean onDoubleTapped(XImageView view, MotionEvent e) {
                return false;
            }

            @Override
            public void onLongPressed(XImageView view, MotionEvent e) {

            }

            @Override
            public void onSetImageFinished(XImageView view, boolean isTap, Rect rect) {

            }
        });
        addView(imageView, getChildCount(), lp);
    }

    /**
     * Inflates the image layout, shows its GIF label only for GIF URLs, and loads the suffixed URL
     * as a drawable directly into the PhotoImageView.
     */
    private void addPhotoImage(final ImageInfoRespEntity entity) {
        View view = inflater.inflate(R.layout.layout_show_document_image_view, null);
        final PhotoImageView imageView = ((PhotoImageView) findView(view, R.id.imv_content));
        final String url;
        if (isGif(entity.getUrl())) {
            view.findViewById(R.id.txv_gif).setVisibility(VISIBLE);
            url = (entity.getUrl() + "!s4");
        } else {
            view.findViewById(R.id.txv_gif).setVisibility(GONE);
            url = (entity.getUrl() + "!LT");
        }
        ImageLoader2.with(context)
                .load(url)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        imageView.setImageDrawable(drawable);
                    }
                });

        imageView.setTag(url);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGif(entity.getUrl())) {
                    EventReporter.reportGifClick(13, "" + dynamicId, "", "", "");
                } else {
                    EventReporter.reportImageClick(13, "" + dynamicId, "", "", "");
                }
                ArrayList<PhotoInfo> photoList = new ArrayList<>();

                // 图片数据
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(((String)imageView.getTag()));
                imageInfo.setUrl(entity.getUrl());
                imageInfo.setExtraText(entity.getExtraText());
                imageInfo.setPlayRate(entity.getPlayRate());

                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setImageInfo(imageInfo);
                // Unlike the scaled path, this also passes the view's own info to the viewer.
                photoInfo.setInfo(imageView.getInfo());
                photoList.add(photoInfo);

                // 需要跳转的Activity以及传递的数据
                Intent intent = new Intent(getContext(), PhotoViewActivityNew.class);
                intent.putExtra("extra_photo_info", photoList);
                intent.putExtra("extra_position", 0);
                getContext().startActivity(intent);
            }
        });
        addView(view, getChildCount());
    }

    /**
     * Compares the text after the last dot with "gif", case-sensitively: "a.gif" gives true, while
     * "a.GIF", "a.gif?x=1" and URLs with no dot give false.
     */
    private boolean isGif(String imgUrl) {
        String format = "gif";
        if (!TextUtils.isEmpty(imgUrl)) {
            int dotIndex = imgUrl.lastIndexOf(".");
            if (dotIndex >= 0 && dotIndex < imgUrl.length()) {
                String imgFormat = imgUrl.substring(dotIndex + 1);
                return TextUtils.equals(format, imgFormat);
            }
        }
        return false;
    }

    /**
     * An empty URL adds nothing. Each call inflates a new player layout and hands it to
     * videoClickListener as videoContainer, so with several videos the last one is kept.
     */
    private void addVideo(String videoUrl, String coverUrl) {
        if (!TextUtils.isEmpty(videoUrl)) {
            View playView = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_exo_video_player, null);
            ImageView imageView = (ImageView) playView.findViewById(R.id.imv_video_cover);
            VideoRelativeLayout videoContainer = (VideoRelativeLayout) playView.findViewById(R.id.rel_video_container);
            // When not playing, the slot shows the cover image, and its play button forwards
            // clicks to videoClickListener.
            if (!isPlaying) {
                // 初始视频区域
                playView.findViewById(R.id.imv_video_play)
                        .setOnClickListener(videoClickListener);
                ImageLoader2.loadImage(getContext(), coverUrl, imageView);
                if (ObjectUtils.isNotNull(videoSerial)) {
                    videoSerial.getPlayRate();
                }
                videoClickListener.videoContainer = playView;
            } else {
                // 内容区域
                if (this.playView != null) {
                    View bg = playView.findViewById(R.id.rel_video_bg);
                    bg.setVisibility(GONE);
                    FrameLayout frameLayout = (FrameLayout) playView.findViewById(R.id.frl_video);
                    frameLayout.removeAllViews();
                    if (this.playView.getPlayerView().getParent() != null) {
                        ((ViewGroup)this.playView.getPlayerView().getParent()).removeAllViews();
                    }
                    frameLayout.addView(this.playView.getPlayerView());
                }
                videoClickListener.videoContainer = playView;
            }
            addView(playView, getChildCount());
        }
    }

    /**
     * Vertical orientation makes appended children stack in document order.
     */
    private void init(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.setOrientation(VERTICAL);
    }

    private <T> T findView(View parentView, int id) {
        return (T) parentView.findViewById(id);
    }

    /**
     * Scans the whole list without stopping, so with duplicate URLs the last match wins. Returns
     * null when mediaSerial is null or nothing matches, and matching is exact string equality.
     */
    private ImageInfoRespEntity findEntityByUrl(String url){
        ImageInfoRespEntity entity = null;
        if (ObjectUtils.isNotNull(mediaSerial)) {
            for (int i=0; i< mediaSerial.size(); i++) {
                entity = (TextUtils.equals(url, mediaSerial.get(i).getUrl())) ? mediaSerial.get(i) : entity;
            }
        }
        return entity;
    }

    public void setOnClickListener(DynamicDetailFragment videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    public void setPlayView(VideoPlayer2 playView) {
        this.playView = playView;
    }

    /**
     * Chooses between a cover with a play button and a live player slot in later addVideo calls;
     * views already added are not changed.
     */
    public void setIsPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }
}
