/*
 * Shows a feed row holding a paging carousel of moments that moves on by itself every six seconds
 * and loops without end. bindItem builds a FunnyPagerAdapter over the row's moment list, places
 * the pager in the middle of a virtual range of Integer.MAX_VALUE pages and starts a
 * java.util.Timer. Each timer tick posts a Message to the handler, which moves the pager on the
 * thread that built the holder. currentPage, autoScroll and scrollTimer are shared by the timer
 * task, the handler, the page listener and the attach listener. setItemHolder and setOperator must
 * run before bindItem and before any drag or tap, because the adapter and the listeners
 * dereference rangeProvider and operateListener.
 */
package unnamed;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;
import com.nordenex.hepaiandroidnew.ui.widgets.WrapFakeViewPager;
import com.viewpagerindicator.FakeCirclePagerIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FunnyItemHolder implements DynamicListItemView {

    private static final String TAG = FunnyItemHolder.class.getSimpleName();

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

    /**
     * Virtual pager index of the page shown. It is set by bindItem and onPageSelected and read on
     * the timer thread to choose the next page.
     */
    private int currentPage;

    /**
     * List position of this row from the last bindItem; it is passed to every operate call and
     * stored as the avatar tag.
     */
    private int currentPosition;

    private FakeCirclePagerIndicator pageIndicator;

    private DynamicItem rangeProvider;

    private IDynamicOperate operateListener;

    /**
     * Null whenever no timer runs; startScroll creates a timer only while this is null, so
     * repeated calls never stack two timers.
     */
    private Timer scrollTimer;

    private boolean autoScroll;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When currentPosition lies between rangeProvider.getIndex() and
            // rangeProvider.getCount(), both inclusive, the timer is cancelled, but the page move
            // in this message is still applied.
            if (rangeProvider != null && rangeProvider.getIndex() <= currentPosition
                    && currentPosition <= rangeProvider.getCount()) {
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

    public FunnyItemHolder(Context context) {
        this.context = context;
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.item_news_funny, null);
        viewPager = (WrapFakeViewPager) rootView.findViewById(R.id.viewpager);
        pageIndicator = (FakeCirclePagerIndicator) rootView.findViewById(R.id.circlePageIndicator);
        // The timer ticks only while the row is on screen: it stops when the row leaves the window
        // and starts again when the row comes back with auto scroll on.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (autoScroll) {
                    startScroll();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stopScroll();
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
        viewPager.setAdapter(new FunnyPagerAdapter(dynamicListItemRespEntity.getModule().getMomentList()));
        pageIndicator.setViewPager(viewPager);
        viewPager.setCurrentItem(currentPage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                FunnyItemHolder.this.currentPage = position;
                Log.e(TAG, "FunnyPageSelected:" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging turns the carousel off and asks the operator to pause video in this
                // row. Settling and idle both turn auto scroll back on, and startScroll does
                // nothing if a timer already exists.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    autoScroll = false;
                    stopScroll();

                    operateListener.operate(IDynamicOperate.Operate.pause_video, null, currentPosition);
                } else {
                    autoScroll = true;
                    startScroll();
                }
            }
        });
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
     * which does the page move. A move goes to the next virtual page, or jumps back to the middle
     * near either end of the range.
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
                        // 1073741823 without animation; with three moments 1073741823 % 3 = 0, so
                        // the jump lands on the first moment.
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
        clickListener = onClickListener;
    }

    @Override
    public void setVoteListener(VoteView.VoteCallback voteListener) {
        //do nothing
    }

    @Override
    public void setVoteListListener(VoteListView.VoteListCallback voteListListener) {
        //do nothing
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
     * positions by taking the position modulo the page count.
     */
    class FunnyPagerAdapter extends PagerAdapter implements ItemView, WrapFakeViewPager.PageAdapterCallback {

        private List<DynamicListItemRespEntity> entities;

        private List<View> pageViews = new ArrayList<>();

        private List<VideoItemView> videoViews;

        private PlaceholderAdapter placeholderAdapter = new PlaceholderAdapter();

        public FunnyPagerAdapter(@NonNull List<DynamicListItemRespEntity> entities) {
            this.entities = entities;
            for (int i = 0; i < this.entities.size(); i++) {

                View pageView = LayoutInflater.from(context).inflate(R.layout.item_news_funny_page, null);

                final DynamicListItemRespEntity entity = this.entities.get(i);

                RoundImageViewByXfermode avatar = (RoundImageViewByXfermode) pageView.findViewById(R.id.imvFunnyIcon);

                //play icon;
                ImageView linkPlayIcon = (ImageView) pageView.findViewById(R.id.imvLinkPlayIcon);

                //title content;
                TextView titleView = (TextView) pageView.findViewById(R.id.txvFunnyContent);

                //link item;
                LinearLayout linkContainer = (LinearLayout) pageView.findViewById(R.id.llLinkContainer);

                VideoItemView videoItemView = new VideoItemView(context);
                FrameLayout videoContainer = (FrameLayout) pageView.findViewById(R.id.flVideoContainer);

                videoItemView.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only a tap on the play button reacts. It turns auto scroll off, so later
                        // ticks post no moves, and sends play_video with this moment and the row
                        // position.
                        switch (view.getId()) {
                            case R.id.imv_video_play:
                                autoScroll = false;

                                operateListener.operate(IDynamicOperate.Operate.play_video, entity, currentPosition);
                                break;
                            default:
                                break;
                        }
                    }
                });

                // rangeProvider must already be set here, because it is passed on and then
                // dereferenced for the avatar load below.
                videoItemView.setItemHolder(rangeProvider);

                // A moment flagged toRefresh skips binding its video view this once and has the
                // flag cleared, so the next adapter build binds it.
                if (!entity.isToRefresh()) {
                    videoItemView.bindItem(currentPosition, entity);
                } else {
                    entity.setToRefresh(false);
                }

                videoContainer.removeAllViews();
                videoContainer.addView(videoItemView.getView());

                linkContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        operateListener.operate(IDynamicOperate.Operate.detail, entity, currentPosition);
                    }
                });

                avatar.setTag(currentPosition);
                DynamicItemHelper.updateImageVisibility(entity, linkPlayIcon);

                // The avatar uses the first link entry's icon with "!s1" appended, so every moment
                // needs at least one link entry.
                DynamicItemHelper.displayImage(entities.get(i).getLinkInfo().get(0).getLinkIcon() + "!s1",
                        rangeProvider.getType(), rangeProvider, context, avatar);

                titleView.setText(entities.get(i).getDisplayTitle());

                pageViews.add(pageView);
            }
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            position = getRealPosition(position);
            View view = pageViews.get(position);
            // With one or two moments, neighbouring positions share a page view: it moves to the
            // position asked for.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            position = getRealPosition(position);
            // A page view that a position the pager keeps still uses stays in place.
            int limit = viewPager.getOffscreenPageLimit();
            // Example with two moments, an offscreen limit of 1 and the pager on 10: positions 9,
            // 10 and 11 map to 1, 0 and 1, so a destroy for position 8 (real 0) keeps the view
            // attached.
            for (int i = -limit; i <= limit; i++) {
                if (getRealPosition(viewPager.getCurrentItem() + i) == position) {
                    return;
                }
            }
            container.removeView(pageViews.get(position));
        }

        @Override
        public PagerAdapter getPlaceholderAdapter() {
            return placeholderAdapter;
        }

        /**
         * Example: with three pages, position 1073741825 maps to 2. At least one page is needed;
         * bindItem's empty check provides it.
         */
        @Override
        public int getRealPosition(int position) {
            return position % pageViews.size();
        }

        @Override
        public View getItemView() {
            return placeholderAdapter.getItemView();
        }

        @Override
        public void recycle() {
            placeholderAdapter.recycle();
        }

        /**
         * Second adapter handed out by getPlaceholderAdapter; its count is the real number of
         * moments, and isViewFromObject is always false, so it claims no views.
         */
        class PlaceholderAdapter extends PagerAdapter implements ItemView {


            @Override
            public View getItemView() {
                return pageViews.get(getRealPosition(currentPage));
            }

            @Override
            public void recycle() {
                // Every page except the one shown gets its rel_video_bg view made visible again
                // inside the video container; the shown page is left as it is.
                for (int i = 0; i < pageViews.size(); i++) {
                    if (i == getRealPosition(getRealPosition(currentPage))) {
                        continue;
                    }

                    View view = pageViews.get(i);
                    FrameLayout contentContainer = (FrameLayout) view.findViewById(R.id.flVideoContainer);
                    contentContainer.findViewById(R.id.rel_video_bg).setVisibility(View.VISIBLE);
                }
            }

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
