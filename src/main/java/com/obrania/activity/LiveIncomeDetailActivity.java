/*
 * Shows income and withdrawal detail lists as two pager tabs, with a toolbar label that displays
 * the selected month and opens a year-month picker. DetailType fixes the tab order, titles and
 * fragment classes. The adapter caches fragments by class name so the picker callback can reach
 * the fragment on the current page and pass it the chosen year and month. The calendar field is
 * shared between initListeners, which starts it at the current date, and the picker, which updates
 * it.
 */
package com.obrania.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.obrania.R;
import com.obrania.common.BaseActivity;
import com.obrania.widget.tab.SlidingTabLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.IncomeDetailFragment;
import unnamed.OnTabSelectListener;
import unnamed.WithdrawDetailFragment;

/**
 * 直播，收入详情Activity
 */
public class LiveIncomeDetailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rootLayout;
    private TextView rightText;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private Calendar calendar;
    private TimePopupWindow timePicker;
    private IncomeDetailPagerAdapter pagerAdapter;

    @Override
    protected void initData(Bundle bundle, String action) {

        setContentView(R.layout.activity_live_income_detail);
    }

    @Override
    public void initView() {
        TextView textView = (TextView) findViewById(R.id.txt_toolbar_title);
        textView.setText(getString(R.string.live_title_income_detail));

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rightText = (TextView) findViewById(R.id.txt_toolbar_right);
        rootLayout = (LinearLayout) findViewById(R.id.ll_live_income_detail_root);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);

        tabLayout = (SlidingTabLayout) findViewById(R.id.tbl_toolbar_interest);
        viewPager = (ViewPager) findViewById(R.id.live_pager);
    }

    @Override
    public void initListeners() {
        // The label starts at the current month before any fragment is filtered.
        calendar = Calendar.getInstance();
        showMonth(calendar.getTime());

        pagerAdapter = new IncomeDetailPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the tab count, so both fragments stay alive and cached while
        // the user switches pages.
        viewPager.setOffscreenPageLimit(DetailType.values().length);

        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_toolbar_right) {
            showPicker();
        }
    }

    /**
     * The index is checked against the pager's attached child view count, not the adapter count,
     * and selecting the current page does nothing.
     */
    public void selectPage(int pageIndex) {
        if (pageIndex != viewPager.getCurrentItem() && pageIndex < viewPager.getChildCount()) {
            viewPager.setCurrentItem(pageIndex);
        }
    }

    /**
     * The picker is built once with years 1930 through the current year. The calendar is reset to
     * today only at creation, so later openings start from the last picked date.
     */
    private void showPicker() {
        if (timePicker == null) {
            timePicker = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH);
            timePicker.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    showMonth(date);
                    if (calendar == null) {
                        calendar = Calendar.getInstance();
                    }
                    calendar.setTime(date);
                    int year = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, so March gives 2 + 1 = 3, and fragments
                    // receive months 1–12.
                    int month = calendar.get(Calendar.MONTH) + 1;
                    // getItem returns the cached fragment, which instantiateItem keeps pointing at
                    // the instance actually shown. If nothing is cached, a new, unattached
                    // fragment is created and the update does not reach the screen.
                    Fragment currentFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                    if (currentFragment != null) {
                        if (currentFragment instanceof  IncomeDetailFragment) {
                            ((IncomeDetailFragment)currentFragment).setYearMonth(year, month);
                        } else if (currentFragment instanceof  WithdrawDetailFragment) {
                            ((WithdrawDetailFragment)currentFragment).filterByMonth(year, month);
                        }
                    }
                }
            });

            Calendar now = Calendar.getInstance();
            timePicker.setRange(1930, now.get(Calendar.YEAR));
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            calendar.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        }
        timePicker.showAtLocation(rootLayout, Gravity.CENTER, 0, 0, calendar);
    }

    public void showMonth(Date date) {
        if (date != null) {
            String monthStr = formatDate(date, "MM月");
            rightText.setText(monthStr);
        }
    }

    public String formatDate(Date date, String pattern) {
        if (date == null) return null;

        // A new formatter is built per call; the pattern "MM月" turns March into "03月".
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public class IncomeDetailPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by fragment class name, which is unique per DetailType, so each tab holds one
         * entry.
         */
        private Map<String, Fragment> fragmentCache = new HashMap<>();

        IncomeDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            String fragmentName = DetailType.fromIndex(position).fragmentClass.getName();
            if (fragmentCache.containsKey(fragmentName) == false) {
                fragmentCache.put(fragmentName, Fragment.instantiate(LiveIncomeDetailActivity.this, fragmentName));
            }

            return fragmentCache.get(fragmentName);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may hand back a fragment restored by the FragmentManager rather than one from
            // getItem, so the cache is overwritten to track the live instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentCache.put(DetailType.fromIndex(position).fragmentClass.getName(), fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return DetailType.values().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return DetailType.fromIndex(position).label;
        }
    }

    enum DetailType {
        IncomeDetail(0, "收入明细", IncomeDetailFragment.class),
        WithdrawDetail(1, "提现明细", WithdrawDetailFragment.class);

        public final int index;
        public final String label;
        public final Class<?> fragmentClass;

        DetailType(int index, String label, Class<?> fragmentClass) {
            this.index = index;
            this.label = label;
            this.fragmentClass = fragmentClass;
        }

        /**
         * An unmatched index such as 5 falls back to IncomeDetail rather than returning null.
         */
        public static DetailType fromIndex(int index) {
            for (DetailType type : DetailType.values()) {
                if (type.index == index) {
                    return type;
                }
            }

            return IncomeDetail;
        }
    }
}
