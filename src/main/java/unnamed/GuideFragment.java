/*
 * Runs a four-page onboarding pager: three image pages built from resourceGroups and a closing
 * page flagged IS_END. A DurationScroller is swapped into the ViewPager by reflection so the code
 * can set how long each page slide takes. The handler plays the first page's entry animation one
 * second after setup. After that, each non-final page's finish callback queues an automatic
 * advance 1.6 s later. currentPage records the furthest page reached, so the entry animation
 * replays only on forward moves, and the auto-advance fires only while the pager still shows that
 * page.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.nordenex.hepaiandroid.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户使用引导Fragment
 */
public class GuideFragment extends BaseFragment2 {

    /**
     * Handler message codes: show the first page, advance one page, then shorten the scroll
     * duration after an automatic slide has started.
     */
    private static final int MSG_SHOW_FIRST_PAGE = 1001;
    private static final int MSG_AUTO_PAGE = 1002;
    private static final int MSG_SCROLL_STEP = 1003;

    private FragmentTabAdapter pagerAdapter;
    private ViewPager pager;
    private CirclePageIndicator indicator;

    /**
     * Stays null if the reflective swap in initViews fails, so every handler use checks for null
     * first.
     */
    private DurationScroller scroller;

    private List<GuidePageFragment> pages = new ArrayList<>();

    private int[] guide1Resources = {
            R.mipmap.guide_1_1, R.mipmap.guide_1_2, R.mipmap.guide_1_3
    };
    private int[] guide2Resources = {
            R.mipmap.guide_2_1, R.mipmap.guide_2_2, R.mipmap.guide_2_3
    };
    private int[] guide3Resources = {
            R.mipmap.guide_3_1, R.mipmap.guide_3_2, R.mipmap.guide_3_3
    };

    /**
     * Page i of the loop in initViews gets group i, which covers pages 0 to 2; the fourth page has
     * no images.
     */
    private int[][] resourceGroups = {guide1Resources, guide2Resources, guide3Resources};

    /**
     * Highest page index reached so far; it only grows, in onPageSelected, and drives both the
     * animate-or-show choice and the auto-advance target.
     */
    private int currentPage = 0;

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide, container, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
        reportGuideShown();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // Example: going forward from page 1 to page 2 sets currentPage to 2 and animates.
            // Swiping back to page 1 fails 1 > 2, so the images are only made visible, without
            // replaying the animation.
            GuidePageFragment guidePageFragment = pages.get(position);
            if (position > currentPage) {
                currentPage = position;
                //播放动画
                guidePageFragment.playEntryAnimation();
            } else {
                guidePageFragment.showGuideImages();
            }
            // ViewPager.setOnPageChangeListener holds a single listener, so the one set in
            // initViews replaces any listener the indicator registered; the selection is forwarded
            // to the indicator here by hand.
            indicator.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private GuidePageFragment.OnGuideFinishListener pageFinishListener = new GuidePageFragment.OnGuideFinishListener() {
        @Override
        public void onGuideFinish(boolean isEnd) {
            // Only non-final pages schedule an advance, so the closing page stays until its button
            // is pressed. Removing queued messages first keeps repeated callbacks from stacking
            // several advances.
            if (!isEnd) {
                handler.removeMessages(MSG_AUTO_PAGE);
                handler.sendEmptyMessageDelayed(MSG_AUTO_PAGE, 1600);
            }
        }
    };

    private void initViews(View view) {
        pager = (ViewPager) findView(view, R.id.vip_guide);
        indicator = (CirclePageIndicator) findView(view, R.id.indicator_guide);

        //设置滚动速度
        try {
            // Replaces ViewPager's private scroller field. If the field is missing or
            // inaccessible, the exception is printed, scroller stays null and the pager keeps its
            // own scroller.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            scroller = new DurationScroller(pager.getContext(), new AccelerateInterpolator());
            mField.set(pager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);

        indicator.setViewPager(pager);
        pager.setOnPageChangeListener(pageChangeListener);

        //页面列表
        String className = GuidePageFragment.class.getName();
        Bundle bundle;
        // Builds pages 0 to 2 with a RESOURCE_ID array and page 3 with IS_END. A page that fails
        // to instantiate is skipped, which would leave fewer than four pages and shift later
        // indexes.
        for (int i = 0; i < 4; ++i) {
            if (i < 3) {
                bundle = new Bundle();
                bundle.putIntArray("RESOURCE_ID", resourceGroups[i]);
            } else {
                //引导页的最后一页
                bundle = new Bundle();
                bundle.putBoolean("IS_END", true);
            }
            try {
                GuidePageFragment page = (GuidePageFragment) Fragment.instantiate(getActivity(), className, bundle);
                if (ObjectUtils.isNotNull(page)) {
                    page.setFinishListener(pageFinishListener);
                    pages.add(page);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The adapter receives the list only after all pages are built and their finish listener
        // is attached.
        pagerAdapter.addFragments(pages);

        // The first page gets no onPageSelected call, so its animation is started from a delayed
        // message; the one-second delay gives the page time to attach.
        handler.sendEmptyMessageDelayed(MSG_SHOW_FIRST_PAGE, 1000L);
    }

    private void reportGuideShown() {
        EventReporter.reportDevice(1);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SHOW_FIRST_PAGE:
                    pages.get(currentPage).playEntryAnimation();
                    break;

                case MSG_AUTO_PAGE:
                    // If the user has swiped back to an earlier page since the animation ended,
                    // the advance is dropped rather than jumping ahead.
                    if (pager.getCurrentItem() != currentPage) {
                        break;
                    }
                    //先改scroller
                    if (scroller != null) {
                        // The automatic slide runs for 400 ms. Fifty milliseconds after it starts,
                        // MSG_SCROLL_STEP drops the duration to 100 ms, so later scrolls,
                        // including user swipes, settle quickly. Until the first automatic slide,
                        // the initial 800 ms applies.
                        scroller.setScrollDuration(400);
                    }
                    // Selecting currentPage + 1 fires onPageSelected, which raises currentPage and
                    // starts the next page's animation, continuing the chain.
                    pager.setCurrentItem(currentPage + 1);

                    handler.removeMessages(MSG_SCROLL_STEP);
                    handler.sendEmptyMessageDelayed(MSG_SCROLL_STEP, 50);
                    break;

                case MSG_SCROLL_STEP:
                    if (scroller != null) {
                        scroller.setScrollDuration(100);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Scroller that ignores the duration callers request and always uses its own settable
     * duration, which starts at 800 ms.
     */
    public class DurationScroller extends Scroller {

        private int duration = 800;

        public DurationScroller(Context context) {
            super(context);
        }

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int dration) {
            // The dration argument is dropped in favour of the field, so ViewPager's computed
            // durations never apply.
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        public void setScrollDuration(int duration) {
            this.duration = duration;
        }

        public int getScrollDuration() {
            return this.duration;
        }
    }
}
