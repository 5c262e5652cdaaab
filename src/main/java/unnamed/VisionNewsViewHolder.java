/*
 * Shows a module's moments as an auto-advancing carousel. bindItem builds a VisionPagerAdapter
 * that inflates one page per moment, reports Integer.MAX_VALUE pages and maps each virtual
 * position back to a page by remainder; the pager starts on a middle position aligned to the first
 * page. A Timer fires every six seconds on its own thread and posts a message to scrollHandler,
 * which moves the pager on the thread that created the holder. Dragging clears autoScrollEnabled
 * and cancels the timer, and any other scroll state restarts it. setItemHolder must run before
 * bindItem because building the pages reads listAdapter.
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
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;
import com.nordenex.hepaiandroidnew.ui.widgets.WrapFakeViewPager;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoImageView;
import com.viewpagerindicator.FakeCirclePagerIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VisionNewsViewHolder implements DynamicListItemView {

    /**
     * Message codes for scrollHandler: an unanimated jump used to wrap around the virtual range,
     * and an animated step to the next page.
     */
    private static final int MSG_SCROLL_INSTANT = 0;
    private static final int MSG_SCROLL_ANIMATED = 1;


    private Context context ;
    private View rootView;
    private WrapFakeViewPager viewPager;
    private IDynamicOperate operateListener;
    private FakeCirclePagerIndicator pageIndicator;
    private Timer autoScrollTimer;
    private boolean autoScrollEnabled;
    /**
     * Created without a Looper, so it runs on the thread that constructs the holder. The Timer
     * thread does not touch the ViewPager directly and hands each step over through this Handler.
     */
    private Handler scrollHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // When the bound index lies between listAdapter.getIndex() and getCount(), inclusive,
            // the timer is cancelled, yet the message already received still moves the pager once.
            if (listAdapter != null&&
                    listAdapter.getIndex()<=position&&
                    position<=listAdapter.getCount()){
                stopAutoScroll();
            }
            if (msg.what == MSG_SCROLL_ANIMATED) {
                viewPager.setCurrentItem(msg.arg1);
            } else if (msg.what == MSG_SCROLL_INSTANT) {
                viewPager.setCurrentItem(msg.arg1, false);
            }
        }
    };
    /**
     * Volatile because the UI thread writes it in bindItem and onPageSelected while the Timer
     * thread reads it.
     */
    private volatile int currentPage;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int position;
    private DynamicItem listAdapter;


    public VisionNewsViewHolder(Context context){
        this.context  = context;
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.item_news_vision,null);
        viewPager = (WrapFakeViewPager) rootView.findViewById(R.id.viewpager);
        pageIndicator = (FakeCirclePagerIndicator) rootView.findViewById(R.id.circlePageIndicator);

    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public void bindItem(final int index, final DynamicListItemRespEntity item) {
        // An empty moment list leaves the previous adapter, listener and timer in place.
        if (item.getModule().getMomentList().size() != 0){
            this.position = index;
            autoScrollEnabled = true;
            // A timer is created only if none is running, so rebinding a reused holder does not
            // stack timers. The first tick comes six seconds later, after the adapter below is
            // set.
            startAutoScroll();
            // start in the middle of the virtual page range, aligned to the first page
            currentPage = Integer.MAX_VALUE/2/item.getModule().getMomentList().size()*item.getModule().getMomentList().size();
            viewPager.setAdapter(new VisionPagerAdapter(item.getModule().getMomentList()));
            pageIndicator.setViewPager(viewPager);
            viewPager.setCurrentItem(currentPage);


            // Removing the listener from the previous bind before adding a new one keeps a single
            // listener on the reused pager; on the first bind the field is still null.
            viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    Log.e("ViewPager","VisionPageSelected:"+position);
                    // Keeps the base of the next tick in step with swipes, so auto-scroll
                    // continues from the page the user left.
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // State 1 is ViewPager.SCROLL_STATE_DRAGGING: a finger on the pager pauses
                    // auto-scroll, and both idle and settling restart it.
                    if (state == 1){
                        autoScrollEnabled = false;
                        stopAutoScroll();
                    }else{
                        autoScrollEnabled = true;
                        startAutoScroll();
                    }
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);

        }
    }

    private void stopAutoScroll() {
        if (autoScrollTimer != null) {
            // A cancelled Timer cannot take new tasks, so the field is set to null and
            // startAutoScroll builds a fresh one.
            autoScrollTimer.cancel();
            autoScrollTimer.purge();
            this.autoScrollTimer = null;
        }

    }

    private void startAutoScroll() {
        if (autoScrollTimer == null) {
            autoScrollTimer = new Timer();
            autoScrollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's thread. When auto-scroll is disabled the tick is
                    // skipped, but the timer keeps running.
                    if (autoScrollEnabled == false) {
                        return;
                    }
                    Message message = new Message();
                    // Near either end of the virtual range, the pager jumps back to
                    // Integer.MAX_VALUE / 2 without animation instead of stepping past the end.
                    if (currentPage <= 0) {
                        message.what = MSG_SCROLL_INSTANT;
                        message.arg1 = Integer.MAX_VALUE / 2;
                    } else if (currentPage >= Integer.MAX_VALUE - 1) {
                        message.what = MSG_SCROLL_INSTANT;
                        message.arg1 = Integer.MAX_VALUE / 2;
                    } else {
                        message.what = MSG_SCROLL_ANIMATED;
                        message.arg1 = currentPage + 1;
                    }
                    scrollHandler.sendMessage(message);
                }
            }, 6000, 6000);
        }
    }

    @Override
    public void bindImages(FrameLayout container, DynamicListItemRespEntity item, int position) {

    }

    @Override
    public int getItemType() {
        return position;
    }

    @Override
    public void setItemHolder(DynamicItem listAdapter) {
        this.listAdapter = listAdapter;
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {

    }

    @Override
    public void setVoteListener(VoteView.VoteCallback callback) {

    }

    @Override
    public void setVoteListListener(VoteListView.VoteListCallback callback) {

    }

    @Override
    public void bindInfo(int index, String url, String rankedId, String voteSurl) {

    }

    @Override
    public void setOperator(IDynamicOperate operate) {
        this.operateListener = operate;
    }

    public Context getContext(){
        return this.context;
    }

    /**
     * All page views are built up front in the constructor; instantiateItem and destroyItem move
     * these shared views in and out of the container instead of inflating one per position.
     */
    class VisionPagerAdapter extends PagerAdapter implements WrapFakeViewPager.PageAdapterCallback{

        private List<View> pageViews ;
        private List<DynamicListItemRespEntity> entities;
        private PagerCountAdapter countAdapter;
        public VisionPagerAdapter(@NonNull List<DynamicListItemRespEntity> entities){
            this.pageViews = new ArrayList<View>();
            this.entities = entities;
            this.countAdapter = new PagerCountAdapter();
            for (int i = 0;i < this.entities.size();i++){
                View view = LayoutInflater.from(context).inflate(R.layout.item_news_vision_page,null);
                final DynamicListItemRespEntity entity = this.entities.get(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here position is the holder's field, read at tap time, so it reflects
                        // the latest bindItem.
                        operateListener.operate(IDynamicOperate.Operate.detail,entity,position);
                    }
                });
                PhotoImageView image1 = (PhotoImageView) view.findViewById(R.id.pivVision1);
                PhotoImageView image2 = (PhotoImageView) view.findViewById(R.id.pivVision2);
                PhotoImageView image3 = (PhotoImageView) view.findViewById(R.id.pivVision3);
                PhotoImageView image4 = (PhotoImageView) view.findViewById(R.id.pivVision4);
                TextView content = (TextView) view.findViewById(R.id.txvVisionContent);
                content.setText(this.entities.get(i).getDisplayTitle());

                // Up to four media entries fill the four image slots. The first uses the "!s4"
                // suffix and the rest use "!s2", both left off .gif URLs, and further entries are
                // ignored.
                for(int j = 0;j<this.entities.get(i).getMediaSerial().size();j++){
                    switch (j){
                        case 0:{
                            image1.setTag(position);
                            image1.setUrl(DynamicItemHelper.getImageUrl(this.entities.get(i),j));
                            DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrlWithSuffix(this.entities.get(i),j,"!s4"),listAdapter.getType(),listAdapter,context,image1);
                            break;
                        }
                        case 1:{
                            image2.setUrl(DynamicItemHelper.getImageUrl(this.entities.get(i),j));
                            image2.setTag(position);
                            DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrlWithSuffix(this.entities.get(i),j,"!s2"),listAdapter.getType(),listAdapter,context,image2);
                            break;
                        }
                        case 2:{
                            image3.setUrl(DynamicItemHelper.getImageUrl(this.entities.get(i),j));
                            image3.setTag(position);
                            DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrlWithSuffix(this.entities.get(i),j,"!s2"),listAdapter.getType(),listAdapter,context,image3);
                            break;
                        }
                        case 3:{
                            image4.setUrl(DynamicItemHelper.getImageUrl(this.entities.get(i),j));
                            image4.setTag(position);
                            DynamicItemHelper.displayImage(DynamicItemHelper.getImageUrlWithSuffix(this.entities.get(i),j,"!s2"),listAdapter.getType(),listAdapter,context,image4);
                            break;
                        }
                    }
                }
                this.pageViews.add(view);
            }
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }



        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = this.pageViews.get(getRealPosition(position));
            // A view can have only one parent, and the same view serves every virtual position
            // with the same remainder, so it is detached from its earlier container before being
            // added again.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The tag records which virtual position now holds this view; destroyItem relies on
            // it.
            view.setTag(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the shared view for this remainder only if it was last added for this
            // virtual position.
            View view = this.pageViews.get(getRealPosition(position));
            // With 3 pages, positions 5 and 8 share view 2. If 8 was instantiated after 5,
            // destroying 5 finds tag 8 and leaves the view in place.
            if (Integer.valueOf(position).equals(view.getTag())) {
                container.removeView(view);
            }
        }

        @Override
        public PagerAdapter getPlaceholderAdapter() {
            // Hands the pager a second adapter that reports the real page count instead of
            // Integer.MAX_VALUE.
            return this.countAdapter;
        }

        @Override
        public int getRealPosition(int position) {
            // For example, 1073741824 % 3 = 1. The list is never empty here, because bindItem
            // builds the adapter only for a non-empty moment list.
            return position % this.pageViews.size();
        }

        class PagerCountAdapter extends PagerAdapter{

            @Override
            public int getCount() {
                return pageViews == null ? 0 : pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // This adapter never holds views, so no object matches.
                return false;
            }
        }
    }
}
