/*
 * Builds one equal-width TextView tab for each page of the attached ViewPager's adapter and keeps
 * the highlight on the tab that matches the pager's current page. setViewPager registers a
 * page-change listener, which updates currentTab and recolours the tabs, and then builds the tabs.
 * notifyDataSetChanged rebuilds the tabs and must be called again when the adapter's pages change.
 * A tap reaches onTabClick, which turns the pager and reports onTabSelected, or reports
 * onTabReselected when the tapped page is already showing. Both report to the optional
 * OnTabSelectListener.
 */
package com.obrania.widget.tab;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.OnTabSelectListener;

/**
 * Row of tabs over a ViewPager, one per page titled by the adapter's page title; the current
 * tab is highlighted, and a tap on a tab turns to its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The scroll view's only child. Tabs are added in adapter order, so a child's index equals its
     * page position, and updateTabs relies on that.
     */
    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    /**
     * Set from the pager on each rebuild and on each page selection. A tap never sets it directly;
     * the pager's onPageSelected does.
     */
    private int currentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to the view's width, so the weight-1 tabs share
        // the whole row when they fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and for setCurrentItem from a tab tap, so the highlight follows
                // both.
                currentTab = position;
                updateTabs();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // With no pager or no adapter, the row is left empty after removeAllViews.
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        currentTab = viewPager.getCurrentItem();
        // 12dp converted to pixels. For example, at density 2.0 each side gets 24px of padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            CharSequence title = adapter.getPageTitle(i);
            // A null page title becomes empty text, so the tab still takes its share of the row.
            tab.setText(title == null ? "" : title);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            // Zero width with weight 1 splits the row equally: three tabs on a 1080px row get
            // 360px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Applies the highlight to the new tabs, since currentTab was just read from the pager.
        updateTabs();
    }

    private void onTabClick(int position) {
        // Compares with the pager's item rather than currentTab, so the check uses the page
        // actually showing.
        if (viewPager.getCurrentItem() != position) {
            // setCurrentItem triggers onPageSelected, which moves the highlight before the
            // listener is told.
            viewPager.setCurrentItem(position);
            onTabSelected(position);
        } else {
            onTabReselected(position);
        }
    }

    /** A new tab was tapped. */
    protected void onTabSelected(int position) {
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    /** The current tab was tapped again. */
    protected void onTabReselected(int position) {
        if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == currentTab ? Color.parseColor("#FF5A5F") : Color.parseColor("#666666"));
            // Selected state lets state-list backgrounds or colours on the tab follow the
            // highlight.
            tab.setSelected(i == currentTab);
        }
    }
}
