/*
 * A paged grid of chat plugin buttons for one conversation type, with a row of dot indicators
 * under it. The plugin list comes from UploadTokenManager for that conversation type.
 * ActionPagerAdapter splits it into pages of PAGE_SIZE (8) items, each page being a four-column
 * GridView backed by an ActionGridAdapter that starts at that page's first index. The page change
 * listener keeps currentPage and the highlighted dot in step, and a click runs onClick on the
 * plugin at currentPage * PAGE_SIZE plus the clicked position.
 */
package com.nordenex.imsdk.uikit.module;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.libimsdk.R;

import java.util.List;

import unnamed.ChatPlugin;
import unnamed.UploadTokenManager;

public class ActionPanelLayout extends LinearLayout {
    private ViewPager pager;
    private LinearLayout indicatorLayout;
    /**
     * Set by the ActionPagerAdapter constructor, so it only holds a real value after initViews has
     * created the adapter.
     */
    private int pageCount;
    /**
     * The page shown in the pager; the click listener reads it to turn a grid position into a
     * plugin index.
     */
    private int currentPage;
    private HepConversationType conversationType = HepConversationType.PRIVATE;

    public ActionPanelLayout(Context context,HepConversationType conversationType) {
        super(context);
        this.conversationType = conversationType;
        // conversationType must be assigned before initViews, because the adapters read it to
        // fetch the plugin list.
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_ations_pager, this);
        pager = (ViewPager) findViewById(R.id.actions_view_pager);
        indicatorLayout = (LinearLayout) findViewById(R.id.actions_indicator);
        // Creating the adapter computes pageCount, which addIndicators below depends on. Calling
        // addIndicators before this would add no dots.
        pager.setAdapter(new ActionPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // The old dot is reset before currentPage is overwritten, since updateIndicator
                // needs both indexes.
                updateIndicator(currentPage, i);
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        pager.setOffscreenPageLimit(1);
        // No plugins gives pageCount 0 and therefore no dots, although the pager still shows one
        // empty page.
        addIndicators(pageCount, indicatorLayout);
        pager.setCurrentItem(0);
        // An old index of -1 means there is no previous dot to reset, so this only lights the
        // first dot.
        updateIndicator(-1, currentPage);
    }

    private void addIndicators(int i, LinearLayout indicatorLayout) {
        for (int j = 0; j < i; j++) {
            ImageView imageView = new ImageView(indicatorLayout.getContext());
            // The size and the right margin are raw pixels, not dp.
            LinearLayout.LayoutParams param = new LayoutParams(16, 16);
            param.gravity = Gravity.CENTER;
            param.setMargins(0,0,20,0);
            imageView.setLayoutParams(param);
            imageView.setImageResource(R.drawable.rc_indicator);
            indicatorLayout.addView(imageView);
        }
    }

    private void updateIndicator(int oldIndex, int newIndex) {
        int count = indicatorLayout.getChildCount();
        // An empty row, or an index at or past the dot count, leaves every dot unchanged. A
        // negative index on either side is simply skipped.
        if (count > 0 && oldIndex < count && newIndex < count) {
            if (oldIndex >= 0) {
                ImageView imageView = (ImageView) indicatorLayout.getChildAt(oldIndex);
                imageView.setImageResource(R.drawable.rc_indicator);
            }

            if (newIndex >= 0) {
                ImageView imageView = (ImageView) indicatorLayout.getChildAt(newIndex);
                imageView.setImageResource(R.drawable.rc_indicator_hover);
            }
        }
    }

    /**
     * Adapter for one page, showing up to PAGE_SIZE plugins starting at firstIndex.
     */
    class ActionGridAdapter extends BaseAdapter {
        private List<ChatPlugin> actions;
        private int firstIndex;

        ActionGridAdapter(int index) {
            firstIndex = index;
            // The list is fetched once here, but getItem asks the manager again instead of using
            // this field.
            actions = UploadTokenManager.getInstance().getConversationProviders(conversationType);
        }

        @Override
        public int getCount() {
            // With 10 plugins, page 0 has min(10, 8) = 8 cells and page 1 (firstIndex 8) has
            // min(2, 8) = 2.
            return Math.min(actions.size() - firstIndex, PAGE_SIZE);
        }

        @Override
        public Object getItem(int position) {
            return UploadTokenManager.getInstance().getConversationProviders(conversationType)
                    .get(firstIndex + position);
        }

        @Override
        public long getItemId(int position) {
            return firstIndex + position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The view is inflated with a null parent, so the root layout parameters from the
                // item XML are not applied.
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_action_panel, null);
            }
            ImageView imageView = (ImageView) convertView.findViewById(android.R.id.icon);
            TextView textView = (TextView) convertView.findViewById(android.R.id.title);
            // If the list is shorter than firstIndex + position, the cell's icon and title are
            // left as they were.
            if (firstIndex + position < actions.size()) {
                ChatPlugin action = actions.get(firstIndex + position);
                imageView.setImageResource(action.getIconRes());
                textView.setText(action.getTitleRes());
            }
            return convertView;
        }
    }

    class ActionPagerAdapter extends PagerAdapter {
        public static final int COLUMNS = 4;

        ActionPagerAdapter() {
            // Rounds up so a partial last page counts: 10 plugins / 8 = 1.25, giving 2 pages,
            // while 8 plugins give exactly 1.
            pageCount = (int) Math.ceil(UploadTokenManager.getInstance()
                    .getConversationProviders(conversationType).size() /
                    (float) PAGE_SIZE);
        }

        @Override
        public int getCount() {
            // At least one page is reported, so the pager is never empty even with no plugins.
            return Math.max(1, pageCount);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int index) {
            // The indicator row becomes visible as soon as any page is built.
            indicatorLayout.setVisibility(View.VISIBLE);

            GridView gridView = new GridView(getContext());
            ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
            layoutParams.width = ViewPager.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewPager.LayoutParams.MATCH_PARENT;
            gridView.setNumColumns(COLUMNS);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setPadding(0,getContext().getResources().getDimensionPixelSize(R.dimen.bdp_14),0,0);
            gridView.setVerticalSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.bdp_14));
            // Each page's grid starts at index * PAGE_SIZE, so page 1 starts at plugin 8.
            gridView.setAdapter(new ActionGridAdapter(index * PAGE_SIZE));
            gridView.setOnItemClickListener(itemClickListener);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            container.addView(gridView);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int index, Object view) {
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are keyed by the GridView itself, which is the object instantiateItem returns.
            return view == o;
        }
    }

    private static final int PAGE_SIZE = 8;

    private AdapterView.OnItemClickListener itemClickListener
            = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View hostView,
                                int index, long id) {
            // The index is rebuilt from currentPage rather than from the grid's own firstIndex. On
            // page 1, cell 2 maps to plugin 8 + 2 = 10.
            UploadTokenManager.getInstance().getConversationProviders(conversationType)
                    .get(currentPage * PAGE_SIZE + index).onClick();
        }
    };
}
