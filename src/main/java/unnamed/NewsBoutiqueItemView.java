/*
 * Shows a news block as one top story plus up to three smaller news rows, using the
 * item_news_boutique layout. bindItem takes the entity's news list. bindTopNews renders element 0
 * in one of several top layouts chosen by its media count, and elements 1 to 3 fill the three
 * rows, each with an image, title, time, play icon and duration. Clicks on the top area and on
 * each row go to the IDynamicOperate from setOperator as detail operations, and a play tap in the
 * top video goes out as play_video. setItemHolder must run before bindItem, and setOperator before
 * any click, because binding and the click handlers use both directly.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;
import com.nordenex.hepaiandroidnew.ui.widgets.WrapImageView;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoImageView;

public class NewsBoutiqueItemView implements DynamicListItemView {
    private Context context;
    private View rootView;

    /**
     * Click handlers read this field when the click happens instead of capturing a copy of it.
     */
    private int position;
    private IDynamicOperate operate;
    private DynamicItem listener;
    private View.OnClickListener clickListener;

    /**
     * These are the top-story containers for one, two and three images. Together with the video
     * container, bindTopNews hides all of them and then shows at most one.
     */
    private RelativeLayout topContainer1;
    private LinearLayout topContainer2;
    private LinearLayout topContainer3;
    private FrameLayout videoContainer;
    private TextView contentText;

    /**
     * These image views are filled by findViewById during bindTopNews, not in the constructor.
     * boutiqueImage1 and boutiqueImage2 point at either the two-image slots or the three-image
     * slots, depending on the media count last bound.
     */
    private WrapImageView boutiqueSingleImage;
    private PhotoImageView boutiqueImage1;
    private PhotoImageView boutiqueImage2;
    private PhotoImageView boutiqueImage3;

    private PhotoImageView newsImage1;
    private PhotoImageView newsImage2;
    private PhotoImageView newsImage3;
    private TextView newsTitle1;
    private TextView newsTitle2;
    private TextView newsTitle3;
    private TextView newsTime1;
    private TextView newsTime2;
    private TextView newsTime3;

    private LinearLayout topLayout;
    private RelativeLayout newsItem1;
    private RelativeLayout newsItem2;
    private RelativeLayout newsItem3;
    //视频容器
    private VideoItemView videoItem;
    private ImageView boutiquePlayIcon;//精选播放图标
    //快讯配图播放图标
    private ImageView expressPlayIcon1;
    private ImageView expressPlayIcon2;
    private ImageView expressPlayIcon3;
    //快讯配图播放时长
    private TextView expressPlayTime1;
    private TextView expressPlayTime2;
    private TextView expressPlayTime3;

    public NewsBoutiqueItemView(Context context) {
        this.context = context;
        // The layout is inflated without a parent, and getView returns it for the caller to
        // attach.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.item_news_boutique, null);

        contentText = (TextView) rootView.findViewById(R.id.txvNewsBoutiqueContent);
        videoContainer = (FrameLayout) rootView.findViewById(R.id.flBoutiqueTopVideo);
        // One VideoItemView is created here and reused by every bindTopNews call, which re-adds
        // its view to the video container each time.
        videoItem = new VideoItemView(context);

        newsImage1 = (PhotoImageView) rootView.findViewById(R.id.imvNews1);
        newsImage2 = (PhotoImageView) rootView.findViewById(R.id.imvNews2);
        newsImage3 = (PhotoImageView) rootView.findViewById(R.id.imvNews3);
        newsTitle1 = (TextView) rootView.findViewById(R.id.txvNewsTitle1);
        newsTitle2 = (TextView) rootView.findViewById(R.id.txvNewsTitle2);
        newsTitle3 = (TextView) rootView.findViewById(R.id.txvNewsTitle3);
        newsTime1 = (TextView) rootView.findViewById(R.id.txvNewsTimeLabel1);
        newsTime2 = (TextView) rootView.findViewById(R.id.txvNewsTimeLabel2);
        newsTime3 = (TextView) rootView.findViewById(R.id.txvNewsTimeLabel3);
        //点击跳转详情的顶部布局
        topLayout = (LinearLayout) rootView.findViewById(R.id.llNewsBoutiqueTop);
        //顶部新闻一张图，两张图，三张图容器
        topContainer1 = (RelativeLayout) rootView.findViewById(R.id.llNewsBoutiqueTopContainer1);
        topContainer2 = (LinearLayout) rootView.findViewById(R.id.llNewsBoutiqueTopContainer2);
        topContainer3 = (LinearLayout) rootView.findViewById(R.id.llNewsBoutiqueTopContainer3);
        newsItem1 = (RelativeLayout) rootView.findViewById(R.id.rlNews1);
        newsItem2 = (RelativeLayout) rootView.findViewById(R.id.rlNews2);
        newsItem3 = (RelativeLayout) rootView.findViewById(R.id.rlNews3);
        boutiquePlayIcon = (ImageView) rootView.findViewById(R.id.imvBoutiquePlayIcon);
        //快讯配图播放图标
        expressPlayIcon1 = (ImageView) rootView.findViewById(R.id.imvNewsExpressPlayIcon1);
        expressPlayIcon2 = (ImageView) rootView.findViewById(R.id.imvNewsExpressPlayIcon2);
        expressPlayIcon3 = (ImageView) rootView.findViewById(R.id.imvNewsExpressPlayIcon3);
        //快讯配图播放时长
        expressPlayTime1 = (TextView) rootView.findViewById(R.id.txvNewsExpressPlayTime1);
        expressPlayTime2 = (TextView) rootView.findViewById(R.id.txvNewsExpressPlayTime2);
        expressPlayTime3 = (TextView) rootView.findViewById(R.id.txvNewsExpressPlayTime3);
    }

    @Override
    public View getView() {
        return rootView;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void bindItem(int position, DynamicListItemRespEntity bean) {
        this.position = position;
        // All three rows are hidden first, and only rows with a matching list entry are shown
        // again, so a shorter list after a longer one leaves no stale rows. Example: a list of 3
        // entries shows rows 1 and 2 and keeps row 3 hidden.
        newsItem1.setVisibility(View.GONE);
        newsItem2.setVisibility(View.GONE);
        newsItem3.setVisibility(View.GONE);
        //顶部
        bindTopNews(bean);
        //其他新闻图文
        for (int i = 0; i < bean.getNewsInfo().getNewsList().size(); i++) {
            // item is final, so each click handler keeps the entry it was bound with, while the
            // position it reports is read from the field at click time.
            final DynamicListItemRespEntity item = bean.getNewsInfo().getNewsList().get(i);
            // Index 0 is the top story, already drawn by bindTopNews, so only its click is wired
            // here. Indexes 1, 2 and 3 fill rows 1, 2 and 3, and any later index matches no case
            // and is skipped.
            switch (i) {
                case 0:
                    topLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            operate.operate(IDynamicOperate.Operate.detail, item, NewsBoutiqueItemView.this.position);
                        }
                    });
                    break;
                case 1:
                    newsImage1.setTag(position);
                    newsImage1.setTextScale(0.6f);
                    // The view stores the plain URL of image 0, while the load below requests the
                    // "!s2" suffixed variant of the same image.
                    newsImage1.setUrl(DynamicItemHelper.getImageUrl(item, 0));
                    DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrlWithSuffixFlag(item, 0, "!s2", true), listener.getType(), listener, context, newsImage1);
                    newsTitle1.setText(item.getDisplayTitle());
                    newsTime1.setText(item.getCreateTime());
                    newsItem1.setVisibility(View.VISIBLE);
                    newsItem1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            operate.operate(IDynamicOperate.Operate.detail, item, NewsBoutiqueItemView.this.position);
                        }
                    });
                    // The row's play icon and duration label are both driven by DynamicItemHelper
                    // from this row's entry.
                    DynamicItemHelper.updateImageVisibility(item, expressPlayIcon1);
                    DynamicItemHelper.bindFirstItemText(item, expressPlayTime1);
                    break;
                case 2:
                    // Same steps as row 1, applied to the second row's views.
                    newsImage2.setTag(position);
                    newsImage2.setTextScale(0.6f);
                    newsImage2.setUrl(DynamicItemHelper.getImageUrl(item, 0));
                    DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrlWithSuffixFlag(item, 0, "!s2", true), listener.getType(), listener, context, newsImage2);
                    newsTitle2.setText(item.getDisplayTitle());
                    newsTime2.setText(item.getCreateTime());
                    newsItem2.setVisibility(View.VISIBLE);
                    newsItem2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            operate.operate(IDynamicOperate.Operate.detail, item, NewsBoutiqueItemView.this.position);
                        }
                    });
                    DynamicItemHelper.updateImageVisibility(item, expressPlayIcon2);
                    DynamicItemHelper.bindFirstItemText(item, expressPlayTime2);
                    break;
                case 3:
                    // Same steps as row 1, applied to the third row's views.
                    newsImage3.setTag(position);
                    newsImage3.setTextScale(0.6f);
                    newsImage3.setUrl(DynamicItemHelper.getImageUrl(item, 0));
                    DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrlWithSuffixFlag(item, 0, "!s2", true), listener.getType(), listener, context, newsImage3);
                    newsTitle3.setText(item.getDisplayTitle());
                    newsTime3.setText(item.getCreateTime());
                    newsItem3.setVisibility(View.VISIBLE);
                    newsItem3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            operate.operate(IDynamicOperate.Operate.detail, item, NewsBoutiqueItemView.this.position);
                        }
                    });
                    DynamicItemHelper.updateImageVisibility(item, expressPlayIcon3);
                    DynamicItemHelper.bindFirstItemText(item, expressPlayTime3);
                    break;
            }
        }
    }

    /**
     * Renders element 0 of the news list as the top story and sets the content text to its display
     * title. The layout is picked by that entry's media count. A count of 1 that passes
     * hasFirstImageUrl uses the shared video view, and 1 otherwise uses the single-image
     * container. A count of 2 uses the two-image container, 3 or more uses the three-image
     * container, and 0 leaves every top container hidden. An empty news list makes get(0) throw,
     * and the entry's media list must be non-null for size() to be read.
     */
    public void bindTopNews(DynamicListItemRespEntity bean) {

        // Every top container is hidden first, so only the one chosen below is visible after a
        // rebind with a different media count.
        topContainer1.setVisibility(View.GONE);
        topContainer2.setVisibility(View.GONE);
        topContainer3.setVisibility(View.GONE);
        videoContainer.setVisibility(View.GONE);

        final DynamicListItemRespEntity item = bean.getNewsInfo().getNewsList().get(0);
        int size = item.getMediaSerial().size();
        if (1 == size) {
            if (DynamicItemHelper.hasFirstImageUrl(item)) {
                topContainer1.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);

                videoItem.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            // Only taps whose view id is the play button are forwarded. Any other
                            // id reaching this listener is ignored.
                            case R.id.imv_video_play:
                                // position here is this class's field, read when the tap happens.
                                operate.operate(IDynamicOperate.Operate.play_video, item, position);
                                break;
                        }
                    }
                });
                videoItem.setItemHolder(listener);
                // A pending refresh flag skips the video rebind once and clears the flag, so the
                // next bindTopNews call with this entry binds the video normally.
                if (!item.isToRefresh()) {
                    videoItem.bindItem(position, item);
                } else {
                    item.setToRefresh(false);
                }

                // The shared video view is detached from this container before being added again,
                // since addView throws IllegalStateException for a child that already has a
                // parent.
                videoContainer.removeAllViews();
                videoContainer.addView(videoItem.getView());

            } else {
                //只有一张图时单独加载到一个图片容器里
                topContainer1.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.GONE);
                // The single-image view is looked up on each bind and gets the "!s4" suffixed URL,
                // unlike the "!s2" variants used for two or three images.
                boutiqueSingleImage = (WrapImageView) rootView.findViewById(R.id.imvNewsBoutiqueOne1);
                boutiqueSingleImage.setTag(position);
                DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrlWithSuffixFlag(item, 0, "!s4", true), listener.getType(), listener, context, boutiqueSingleImage);
            }
        }

        // This check is separate from the size-1 branch above, but only one of them can match for
        // a given size.
        if (2 == size) {
            topContainer2.setVisibility(View.VISIBLE);
            boutiqueImage1 = (PhotoImageView) rootView.findViewById(R.id.imvNewsBoutiqueTwo1);
            boutiqueImage2 = (PhotoImageView) rootView.findViewById(R.id.imvNewsBoutiqueTwo2);
            // Two-image slots get text scale 0.8, while the three-image slots and the news rows
            // use 0.6.
            boutiqueImage1.setTextScale(0.8f);
            boutiqueImage2.setTextScale(0.8f);
            boutiqueImage1.setUrl(DynamicItemHelper.getImageUrl(item, 0));
            boutiqueImage2.setUrl(DynamicItemHelper.getImageUrl(item, 1));
            boutiqueImage1.setTag(position);
            boutiqueImage2.setTag(position);
            DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrlWithSuffixFlag(item, 0, "!s2", true), listener.getType(), listener, context, boutiqueImage1);
            DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrlWithSuffixFlag(item, 1, "!s2", true), listener.getType(), listener, context, boutiqueImage2);
        } else if (3 <= size) {
            topContainer3.setVisibility(View.VISIBLE);
            boutiqueImage1 = (PhotoImageView) rootView.findViewById(R.id.imvNewsBoutiqueThree1);
            boutiqueImage2 = (PhotoImageView) rootView.findViewById(R.id.imvNewsBoutiqueThree2);
            boutiqueImage3 = (PhotoImageView) rootView.findViewById(R.id.imvNewsBoutiqueThree3);
            boutiqueImage1.setUrl(DynamicItemHelper.getImageUrl(item, 0));
            boutiqueImage2.setUrl(DynamicItemHelper.getImageUrl(item, 1));
            boutiqueImage3.setUrl(DynamicItemHelper.getImageUrl(item, 2));
            boutiqueImage1.setTextScale(0.6f);
            boutiqueImage2.setTextScale(0.6f);
            boutiqueImage3.setTextScale(0.6f);
            boutiqueImage1.setTag(position);
            boutiqueImage2.setTag(position);
            boutiqueImage3.setTag(position);
            DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrlWithSuffixFlag(item, 0, "!s2", true), listener.getType(), listener, context, boutiqueImage1);
            DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrlWithSuffixFlag(item, 1, "!s2", true), listener.getType(), listener, context, boutiqueImage2);
            DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrlWithSuffixFlag(item, 2, "!s2", true), listener.getType(), listener, context, boutiqueImage3);
        }
        //内容 设置
        contentText.setText(item.getDisplayTitle());
    }

    @Override
    public void setOperator(IDynamicOperate operate) {
        // Needed before any click, because every handler created in bindItem and bindTopNews calls
        // operate directly.
        this.operate = operate;
    }

    @Override
    public void setItemHolder(DynamicItem holder) {
        // The holder is passed on to the shared video view and to each image load, so it must be
        // set before bindItem.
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
        // Returns the position from the last bindItem, or 0 before any bind.
        return this.position;
    }
}
