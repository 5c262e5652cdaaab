/*
 * Shows a feed row with a looping, self-advancing carousel of animated images, one page per
 * moment. bindItem builds a GifPagerAdapter, centres the pager in a virtual range of
 * Integer.MAX_VALUE pages and starts a six-second java.util.Timer. The timer's ticks post Messages
 * that the handler turns into page moves on the thread that built the holder. The page listener,
 * the attach listener and the timer share currentPage, autoScroll, resumeScroll and scrollTimer;
 * when DynamicItemHelper.isNetworkAvailable() returns true, the listener also starts and pauses
 * the GifDrawables that the adapter collects. Tapping an image opens PhotoViewActivityNew with the
 * moment's media list, and setItemHolder and setOperator must run before bindItem and before any
 * tap.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import pl.droidsonroids.gif.GifDrawable;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ImageInfoRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.VideoRelativeLayout;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;
import com.nordenex.hepaiandroidnew.ui.widgets.WrapFakeViewPager;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.ImageInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoImageView;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoViewActivityNew;
import com.viewpagerindicator.FakeCirclePagerIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GifItemHolder implements DynamicListItemView {

    private static final String TAG = GifItemHolder.class.getSimpleName();

    /**
     * Message codes read by the handler: WHAT_SMOOTH animates to arg1, WHAT_INSTANT jumps there
     * without animation.
     */
    private static final int WHAT_SMOOTH = 1;

    private static final int WHAT_INSTANT = 0;

    private View rootView;

    private Context context;

    private View.OnClickListener clickListener;

    private WrapFakeViewPager viewPager;

    private GifPagerAdapter gifAdapter;

    private FakeCirclePagerIndicator pageIndicator;

    /**
     * Virtual pager index of the page shown. It is set by bindItem and onPageSelected and read on
     * the timer thread to choose the next page.
     */
    private int currentPage;

    /**
     * List position of this row from the last bindItem; it is passed to operate calls and stored
     * as the image tags.
     */
    private int currentPosition;

    /**
     * Null whenever no timer runs; startScroll creates a timer only while this is null, so
     * repeated calls never stack two timers.
     */
    private Timer scrollTimer;

    private IDynamicOperate operateListener;

    private DynamicItem rangeProvider;

    /**
     * Checked by the timer task on each tick; while it is false the timer keeps running but posts
     * nothing.
     */
    private boolean autoScroll;

    /**
     * Written on each detach as whether a timer was running and read on the next attach. It stays
     * false until the first detach, so attaching alone starts no timer before then.
     */
    private boolean resumeScroll;

    /**
     * Listener registered by the last bindItem, kept so that a later bind can unregister it.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * One list shared by both image click handlers; it is cleared and refilled on each tap before
     * it goes into the Intent.
     */
    private ArrayList<PhotoInfo> photoInfos = new ArrayList<>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When currentPosition lies between rangeProvider.getIndex() and
            // rangeProvider.getCount(), both inclusive, the timer is cancelled, but the page move
            // in this message is still applied.
            if (rangeProvider != null && rangeProvider.getIndex() <= currentPosition && currentPosition <= rangeProvider.getCount()) {
                stopScroll();
            }
            Log.e(TAG, "what: " + msg.what + " arg1: " + msg.arg1);
            if (msg.what == WHAT_SMOOTH) {
                viewPager.setCurrentItem(msg.arg1);
            } else if (msg.what == WHAT_INSTANT) {
                viewPager.setCurrentItem(msg.arg1, false);
            }
        }
    };

    public GifItemHolder(Context context) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.item_news_gif, null);
        viewPager = (WrapFakeViewPager) rootView.findViewById(R.id.viewpager);
        pageIndicator = (FakeCirclePagerIndicator) rootView.findViewById(R.id.circlePageIndicator);
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (resumeScroll) {
                    startScroll();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Records whether the timer was running before stopping it, so reattaching
                // restarts only a carousel that was scrolling. Queued messages are dropped too, so
                // no page move lands while the row is off screen.
                resumeScroll = scrollTimer != null;
                stopScroll();
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void bindItem(int position, DynamicListItemRespEntity dynamicListItemRespEntity) {
        // An empty moment list returns before any state changes, keeping the previous adapter and
        // timer, and keeps getRealPosition from taking a modulo by zero.
        if (dynamicListItemRespEntity.getModule().getMomentList().size() == 0) {
            return;
        }
        currentPosition = position;
        autoScroll = true;
        // The first tick comes 6000 ms after scheduling, so the adapter set below is in place by
        // then.
        startScroll();
        // start in the middle of the virtual page range, aligned to the first item
        currentPage = Integer.MAX_VALUE / 2 / dynamicListItemRespEntity.getModule().getMomentList().size() * dynamicListItemRespEntity.getModule().getMomentList().size();
        gifAdapter = new GifPagerAdapter(dynamicListItemRespEntity.getModule().getMomentList());
        viewPager.setAdapter(gifAdapter);
        // currentPage is assigned above rather than through onPageSelected, because the new
        // listener is added only after this call.
        viewPager.setCurrentItem(currentPage);
        // The listener from the previous bind is removed before a new one is added.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG, "GifPageSelected:" + position);
                GifItemHolder.this.currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When isNetworkAvailable() returns true, auto scroll is switched off in every
                // state. Idle restarts the GIFs and starts a timer whose ticks post nothing while
                // autoScroll stays false, and any other state pauses the GIFs and cancels the
                // timer. Otherwise idle turns auto scroll on and starts the timer, while dragging
                // or settling turns it off and cancels the timer.
                if (DynamicItemHelper.isNetworkAvailable()) {
                    autoScroll = false;
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        gifAdapter.startGifs();
                        startScroll();
                    } else {
                        gifAdapter.pauseGifs();
                        stopScroll();
                    }
                } else {
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        autoScroll = true;
                        startScroll();
                    } else {
                        autoScroll = false;
                        stopScroll();
                    }
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        pageIndicator.setViewPager(viewPager);
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is cleared and startScroll creates a
     * fresh one; purge drops the cancelled task.
     */
    private void stopScroll() {
        Log.e(TAG, "stopScroll");
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer.purge();
            scrollTimer = null;
        }
    }

    /**
     * The task runs on the Timer thread, so it only builds a Message and hands it to the handler,
     * which does the page move. It repeats every 6000 ms, starting 6000 ms after scheduling.
     */
    private void startScroll() {
        Log.e(TAG, "startScroll");
        if (scrollTimer == null) {
            scrollTimer = new Timer();
            scrollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (autoScroll) {
                        Message message = new Message();
                        // currentPage at 0 or below, or at 2147483646 or above, jumps to
                        // 1073741823 without animation. Otherwise the pager moves smoothly to
                        // currentPage + 1, for example from 1073741823 to 1073741824.
                        if (currentPage <= 0) {
                            message.what = WHAT_INSTANT;
                            message.arg1 = Integer.MAX_VALUE / 2;
                        } else if (currentPage >= Integer.MAX_VALUE - 1) {
                            message.what = WHAT_INSTANT;
                            message.arg1 = Integer.MAX_VALUE / 2;
                        } else {
                            message.what = WHAT_SMOOTH;
                            message.arg1 = currentPage + 1;
                        }
                        handler.sendMessage(message);
                    }
                }
            }, 6000L, 6000L);
        }
    }

    @Override
    public void bindImages(FrameLayout fl, DynamicListItemRespEntity dynamicListItemRespEntity, int position) {

    }

    /**
     * Returns the row position stored by bindItem, not a fixed type code.
     */
    @Override
    public int getItemType() {
        return currentPosition;
    }

    @Override
    public void setItemHolder(DynamicItem itemHolder) {
        this.rangeProvider = itemHolder;
    }

    @Override
    public void setClickListener(View.OnClickListener onClickListener) {
    }

    @Override
    public void setVoteListener(VoteView.VoteCallback voteListener) {
    }

    @Override
    public void setVoteListListener(VoteListView.VoteListCallback voteListListener) {
    }

    @Override
    public void bindInfo(int position, String shareUrl, String shareTitle, String shareIcon) {
        //do nothing
    }

    @Override
    public void setOperator(IDynamicOperate operateListener) {
        this.operateListener = operateListener;
    }

    /**
     * Inflates one page view per moment up front and serves them over Integer.MAX_VALUE virtual
     * positions by taking the position modulo the page count. It also gathers the pages'
     * GifDrawables so the holder's page listener can start and pause them together.
     */
    class GifPagerAdapter extends PagerAdapter implements WrapFakeViewPager.PageAdapterCallback {

        private List<DynamicListItemRespEntity> entities;

        private List<View> pageViews = new ArrayList<>();

        /**
         * Animated drawables found in the page views, built on first use by collectGifs.
         */
        private List<GifDrawable> gifDrawables;

        private PlaceholderAdapter placeholderAdapter = new PlaceholderAdapter();

        public GifPagerAdapter(@NonNull List<DynamicListItemRespEntity> entities) {
            this.entities = entities;
            for (int i = 0; i < this.entities.size(); i++) {
                View pageView = LayoutInflater.from(context).inflate(R.layout.item_news_gif_page, null);
                final DynamicListItemRespEntity entity = this.entities.get(i);
                // A tap on the page sends a detail operation for this moment with the row
                // position; the two images set their own listeners below and handle their own
                // taps.
                pageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        operateListener.operate(IDynamicOperate.Operate.detail, entity, currentPosition);
                    }
                });
                TextView title = (TextView) pageView.findViewById(R.id.txvGifTitle);
                title.setText(this.entities.get(i).getDisplayTitle());
                final PhotoImageView contentImageWifi = (PhotoImageView) pageView.findViewById(R.id.imvGifContentWifi);
                final PhotoImageView contentImage = (PhotoImageView) pageView.findViewById(R.id.pivGifContent);

                VideoRelativeLayout contentLayout = (VideoRelativeLayout) pageView.findViewById(R.id.vrlGifContent);
                VideoRelativeLayout contentLayoutWifi = (VideoRelativeLayout) pageView.findViewById(R.id.vrlGifContentWifi);

                // Each page has two image pairs and shows only one. When isNetworkAvailable()
                // returns true, the Wifi pair loads the "!s2" variant through displayImageAlt.
                // Otherwise the other pair keeps the plain image URL through setUrl and loads the
                // "!s4" variant, and both loads need rangeProvider to be set.
                if (DynamicItemHelper.isNetworkAvailable()) {
                    contentImageWifi.setVisibility(View.VISIBLE);
                    contentLayoutWifi.setVisibility(View.VISIBLE);
                    contentImage.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                    contentImageWifi.setTag(currentPosition);
                    DynamicItemHelper.displayImageAlt(DynamicItemHelper.getImageUrlWithSuffix(this.entities.get(i), 0, "!s2"),
                            rangeProvider.getType(), rangeProvider, context, contentImageWifi);
                } else {
                    contentImageWifi.setVisibility(View.GONE);
                    contentLayoutWifi.setVisibility(View.GONE);
                    contentImage.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.VISIBLE);

                    contentImage.setUrl(DynamicItemHelper.getImageUrl(this.entities.get(i), 0));
                    contentImage.setTag(currentPosition);
                    DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrlWithSuffix(this.entities.get(i), 0, "!s4"),
                            rangeProvider.getType(), rangeProvider, context, contentImage);
                }

                // Builds one PhotoInfo per entry of the moment's media list, each holding the
                // entry's URL, extra text and play rate, a thumbnail URL with "!s4" appended, and
                // this view's info. It then opens PhotoViewActivityNew at index 0. Nothing happens
                // when the context is invalid or the list is empty.
                contentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ObjectUtils.isContextInvalid(context)) {
                            List<ImageInfoRespEntity> mediaSerial = entity.getMediaSerial();
                            if (!ObjectUtils.isEmpty(mediaSerial)) {
                                photoInfos.clear();
                                for (int t = 0; t < mediaSerial.size(); t++) {
                                    PhotoInfo photoInfo = new PhotoInfo();
                                    ImageInfo imageInfo = new ImageInfo();
                                    imageInfo.setUrl(mediaSerial.get(t).getUrl());
                                    imageInfo.setExtraText(mediaSerial.get(t).getExtraText());
                                    imageInfo.setPlayRate(mediaSerial.get(t).getPlayRate());
                                    photoInfo.setImageInfo(imageInfo);
                                    imageInfo.setThumbnailUrl(mediaSerial.get(t).getUrl() + "!s4");
                                    photoInfo.setInfo(contentImage.getInfo());
                                    photoInfos.add(photoInfo);
                                }
                                Intent intent = new Intent(context, PhotoViewActivityNew.class);
                                intent.putExtra("extra_photo_info", photoInfos);
                                intent.putExtra("extra_position", 0);
                                context.startActivity(intent);
                                // The image stays unclickable for 400 ms after the launch, so a
                                // quick second tap does not start the viewer again.
                                contentImage.setClickable(false);
                                contentImage.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        contentImage.setClickable(true);
                                    }
                                }, 400);
                            }
                        }
                    }
                });
                // Same steps as the handler above, except that the thumbnail URL is the media URL
                // without a suffix and the info comes from the Wifi image.
                contentImageWifi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ObjectUtils.isContextInvalid(context)) {
                            List<ImageInfoRespEntity> mediaSerial = entity.getMediaSerial();
                            if (!ObjectUtils.isEmpty(mediaSerial)) {
                                photoInfos.clear();
                                for (int t = 0; t < mediaSerial.size(); t++) {
                                    PhotoInfo photoInfo = new PhotoInfo();
                                    ImageInfo imageInfo = new ImageInfo();
                                    imageInfo.setUrl(mediaSerial.get(t).getUrl());
                                    imageInfo.setExtraText(mediaSerial.get(t).getExtraText());
                                    imageInfo.setPlayRate(mediaSerial.get(t).getPlayRate());
                                    photoInfo.setImageInfo(imageInfo);
                                    imageInfo.setThumbnailUrl(mediaSerial.get(t).getUrl());
                                    photoInfo.setInfo(contentImageWifi.getInfo());
                                    photoInfos.add(photoInfo);
                                }
                                Intent intent = new Intent(context, PhotoViewActivityNew.class);
                                intent.putExtra("extra_photo_info", photoInfos);
                                intent.putExtra("extra_position", 0);
                                context.startActivity(intent);
                                contentImageWifi.setClickable(false);
                                contentImageWifi.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        contentImageWifi.setClickable(true);
                                    }
                                }, 400);
                            }
                        }
                    }
                });
                pageViews.add(pageView);
            }
        }

        /**
         * Starts every collected drawable, whether or not it is already running.
         */
        public void startGifs() {
            collectGifs();
            for (int i = 0; i < gifDrawables.size(); i++) {
                gifDrawables.get(i).start();
            }
        }

        public void pauseGifs() {
            collectGifs();
            for (int i = 0; i < gifDrawables.size(); i++) {
                GifDrawable drawable = gifDrawables.get(i);
                // Only drawables whose canPause() returns true are paused; the others are left as
                // they are.
                if (drawable.canPause()) {
                    drawable.pause();
                }
            }
        }

        public void collectGifs() {
            // The list is rebuilt only while it is null or empty, so once it holds a drawable it
            // is reused, and a drawable set on a page later is not added. Only the Wifi image
            // views are searched, and only a GifDrawable counts.
            if (gifDrawables == null || gifDrawables.size() == 0) {
                gifDrawables = new ArrayList<>();
                for (View pageView : pageViews) {
                    ImageView imageView = (ImageView) pageView.findViewById(R.id.imvGifContentWifi);
                    Drawable drawable = imageView.getDrawable();
                    if (drawable instanceof GifDrawable) {
                        gifDrawables.add((GifDrawable) drawable);
                    }
                }
            }
        }

        @Override
        public int getCount() {
            // Virtually endless count; every position is mapped back to a real page through
            // getRealPosition.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The real page view is added as it is, so it must not still sit in another parent at
            // this point, or addView throws.
            position = getRealPosition(position);
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that this virtual position maps to.
            position = getRealPosition(position);
            container.removeView(pageViews.get(position));
        }

        @Override
        public PagerAdapter getPlaceholderAdapter() {
            return placeholderAdapter;
        }

        @Override
        public int getRealPosition(int position) {
            // Example: with four pages, position 1073741826 maps to 2. At least one page is
            // needed; bindItem's empty check provides it.
            return position % pageViews.size();
        }

        /**
         * Second adapter handed out by getPlaceholderAdapter; its count is the real number of
         * moments, and isViewFromObject is always false, so it claims no views.
         */
        class PlaceholderAdapter extends PagerAdapter {

            @Override
            public int getCount() {
                return pageViews == null ? 0 : pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return false;
            }
        }
    }
}
