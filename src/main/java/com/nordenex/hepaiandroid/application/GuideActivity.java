/*
 * Runs an onboarding pager of four GuideStageFragment pages, one per drawable group, that advances
 * on its own. One second after setup, message 1001 animates the current page. Each time a fragment
 * reports false through its animation listener, message 1002 is rescheduled for 1.6 s later. If
 * the user is still on the furthest page reached, 1002 scrolls one page forward at a 400 ms
 * duration, and 50 ms later message 1003 drops the duration to 100 ms. currentPage is shared by
 * the page listener and the handler. Reflection swaps the pager's private scroller for
 * DurationScroller so those durations apply.
 */
package com.nordenex.hepaiandroid.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.LoginActivity;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.GuideStageFragment;
import unnamed.GuidePagerAdapter;
import unnamed.LaunchTracker;
import unnamed.UserSession;

/**
 * 引导页
 *
 */
public class GuideActivity extends BaseActivity {
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private CirclePageIndicator pageIndicator;
    private DurationScroller scroller;
    /**
     * Index in this list equals pager position; onPageSelected and the handler both look fragments
     * up by currentPage or position.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    int[] stage1Drawables = {R.drawable.guide_1_1, R.drawable.guide_1_2, R.drawable.guide_1_3};
    int[] stage2Drawables = {R.drawable.guide_2_1, R.drawable.guide_2_2, R.drawable.guide_2_3};
    int[] stage3Drawables = {R.drawable.guide_3_1, R.drawable.guide_3_2, R.drawable.guide_3_3};
    int[] stage4Drawables = {R.drawable.guide_4_1, R.drawable.guide_4_2};
    /**
     * Four groups give four pages; the last group holds two drawables, the others three.
     */
    int[][] drawableGroups = {stage1Drawables, stage2Drawables, stage3Drawables, stage4Drawables};
    /**
     * Furthest page reached by forward selection, starting at 0; it only grows, so it decides both
     * which pages animate and whether auto-advance fires.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setupViews();
    }

    private void setupViews() {
        pageIndicator = (CirclePageIndicator) findViewById(R.id.guide_indicator);
        for (int i = 0; i < drawableGroups.length; i++) {
            // Only the last group is built with true, so exactly one page gets that flag.
            if (i == drawableGroups.length - 1) {
                GuideStageFragment fragment = GuideStageFragment
                        .newInstance(drawableGroups[i], true);
                fragments.add(fragment);
                fragment.setOnAnimationListener(pageListener);

            } else {
                GuideStageFragment fragment = GuideStageFragment
                        .newInstance(drawableGroups[i], false);
                fragments.add(fragment);
                fragment.setOnAnimationListener(pageListener);
            }
        }

        viewPager = (ViewPager) findViewById(R.id.vp_activity);
        // The adapter is given the same list the listener and handler index into.
        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        try {
            // Reflection on ViewPager's private field; if it fails, the exception is caught,
            // scroller stays null, the handler's null checks skip duration changes and the pager
            // keeps its own scroll timing.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            scroller = new DurationScroller(viewPager.getContext(), new AccelerateInterpolator());
            mScroller.set(viewPager, scroller);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Binding the indicator happens before this activity installs its own page listener, which
        // is why onPageSelected forwards each position to the indicator itself.
        pageIndicator.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                GuideStageFragment fragment = (GuideStageFragment) fragments.get(position);
                // Only pages beyond the furthest reached animate. Example: with currentPage 2,
                // going back to 1 and then forward to 2 shows both statically, because 2 > 2 is
                // false.
                if (position > currentPage) {
                    currentPage = position;
                    fragment.startAnimation();
                } else {
                    fragment.showWithoutAnimation();
                }
                pageIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The first page is selected when the adapter is set, before the listener exists, so its
        // animation is started by message 1001 after 1000 ms instead.
        handler.sendEmptyMessageDelayed(1001, 1000);
    }

    /**
     * removeMessages before sending keeps at most one pending advance, so repeated false callbacks
     * push the 1.6 s countdown back rather than stacking page turns.
     */
    private GuideStageFragment.OnAnimationListener pageListener = new GuideStageFragment.OnAnimationListener() {
        @Override
        public void onAnimationStateChanged(boolean animaEnd) {
            if (!animaEnd) {
                handler.removeMessages(1002);
                handler.sendEmptyMessageDelayed(1002, 1600);
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // currentPage is 0 at this point unless the user already swiped forward in the
                    // first second.
                    GuideStageFragment pend = (GuideStageFragment) fragments.get(currentPage);
                    pend.startAnimation();
                    break;
                case 1002:
                    // Skips the advance when the user has swiped back. Example: currentPage 2
                    // while page 1 is shown means no page turn.
                    if (viewPager.getCurrentItem() == currentPage) {
                        if (scroller != null) {
                            scroller.setScrollDuration(400);
                        }
                        // ViewPager clamps an index past the end, so on the last page this leaves
                        // the pager where it is.
                        viewPager.setCurrentItem(currentPage + 1);
                        handler.removeMessages(1003);
                        // Earlier pending resets are dropped so the 100 ms duration is set once,
                        // 50 ms after the 400 ms scroll begins; it then applies to later scrolls
                        // until the next auto-advance.
                        handler.sendEmptyMessageDelayed(1003, 50);
                    }
                    break;
                case 1003:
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
     * Both startScroll overloads discard the duration ViewPager passes and use scrollDuration,
     * which stays 800 ms until the handler first changes it.
     */
    public class DurationScroller extends Scroller {
        private int scrollDuration = 800;

        public DurationScroller(Context context) {
            super(context);
        }

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        public void setScrollDuration(int scrollDuration) {
            this.scrollDuration = scrollDuration;
        }

        public int getScrollDuration() {
            return scrollDuration;
        }
    }

    /**
     * 根据登录状态进入登录页或主界面
     */
    private void navigateNext() {
        if (!UserSession.getInstance().isLoggedIn()) { // 没有登录过，直接用户登录|注册的界面
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else { // 登录过直接到展示主界面
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        // finish does not end the method, so this runs after either branch has started the next
        // activity.
        LaunchTracker.markGuideShown();
    }
}
