// Stand-in for the Android design library's TabLayout: a plain HorizontalScrollView holding a row of
// tabs (a caption or a custom view each); a tap selects a tab, and with a ViewPager the tabs follow
// the pages and the pages follow the tabs.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private Tab selectedTab;
    private OnTabSelectedListener listener;
    private int mode = MODE_FIXED;
    private ViewPager viewPager;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        // Unlike the design library's, the strip draws no selection indicator, so a selected tab
        // shows only through its view's selected state.
        addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab(this);
    }

    /** Adds the tab at the end; the first tab added is selected. */
    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, tabLayoutParams());
        if (selectedTab == null) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        tabs.clear();
        selectedTab = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.position : -1;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** MODE_FIXED shares the width out evenly; MODE_SCROLLABLE sizes each tab to its content. */
    public void setTabMode(int mode) {
        this.mode = mode;
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabLayoutParams());
        }
    }

    /** Makes one tab per page, titled with the page title, and ties the selection to the pager. */
    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        if (pager == null) {
            return;
        }
        if (pager.getAdapter() != null) {
            setTabsFromPagerAdapter(pager.getAdapter());
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The design library's moves its indicator and scroll position here as pages are
            // dragged; this stub does nothing.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null && tab != selectedTab) {
                    selectTab(tab);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        Tab current = getTabAt(pager.getCurrentItem());
        if (current != null && current != selectedTab) {
            selectTab(current);
        }
    }

    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        removeAllTabs();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)));
        }
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        return mode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    void selectTab(Tab tab) {
        if (tab == selectedTab) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab old = selectedTab;
        selectedTab = tab;
        if (old != null) {
            old.view.setSelected(false);
            if (listener != null) {
                listener.onTabUnselected(old);
            }
        }
        // Unlike the design library's, selecting does not scroll the row to bring the tab into
        // view.
        tab.view.setSelected(true);
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
        if (listener != null) {
            listener.onTabSelected(tab);
        }
    }

    /** One tab: a tappable cell showing its caption or its custom view. */
    public static class Tab {
        private final TabLayout parent;
        final FrameLayout view;
        int position = -1;
        private TextView textView;
        private View customView;
        private Object tag;

        Tab(TabLayout parent) {
            this.parent = parent;
            view = new FrameLayout(parent.getContext());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public Tab setText(CharSequence text) {
            if (textView == null) {
                textView = new TextView(view.getContext());
                textView.setGravity(Gravity.CENTER);
                int pad = (int) (12 * view.getResources().getDisplayMetrics().density);
                textView.setPadding(pad, 0, pad, 0);
                if (customView == null) {
                    view.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            textView.setText(text);
            return this;
        }

        public Tab setCustomView(View customView) {
            this.customView = customView;
            view.removeAllViews();
            if (customView != null) {
                view.addView(customView);
            } else if (textView != null) {
                view.addView(textView);
            }
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            parent.selectTab(this);
        }

        public boolean isSelected() {
            return parent.selectedTab == this;
        }
    }

    /** Told when a tab becomes selected, stops being selected, or is selected again. */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
