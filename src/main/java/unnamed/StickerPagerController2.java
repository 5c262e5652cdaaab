/*
 * Lays all sticker categories end to end as one sequence of ViewPager pages and shows dot
 * indicators for the pages of whichever category is on screen. loadCategories fills
 * pagesPerCategory and the total pageCount, which the inner adapter reports as its count.
 * resolvePosition turns a global page index into a category and an offset within it, written into
 * the shared currentPosition array. Page changes, refresh and page creation all go through
 * resolvePosition, and each reader resolves again before reading the array because creating a page
 * overwrites it.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordenex.imsdk.uikit.module.emoji.Sticker;
import com.nordenex.imsdk.uikit.module.emoji.StickerCategory;
import com.nordenex.libimsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 动作内容分页控制器，把不同分类的动作组装成View放进{@link ViewPager}中去
 * Controller of {@link android.support.v4.view.ViewPager},
 * show motions.
 */
public class StickerPagerController2 {

    /**
     * Regular categories fill 12 cells per page, three rows in the four-column grid; custom
     * categories use one fewer.
     */
    public static final int ITEMS_PER_PAGE = 12;

    private List<StickerCategory> categories;

    private StickerPagerAdapter pagerAdapter = new StickerPagerAdapter();

    private ViewPager viewPager;

    private LinearLayout indicatorLayout;

    private Context context;

    private StickerActionListener stickerListener;

    private PageSelectListener selectionListener;

    /**
     * Page count of each category, index-aligned with categories; their sum is kept in pageCount.
     */
    private List<Integer> pagesPerCategory;

    private int pageCount;

    private int selectedCategory;

    /**
     * Set once loadCategories finishes; while true, later refreshes reuse the loaded lists, and
     * only reloadCategory clears it.
     */
    private boolean dataLoaded = false;

    /**
     * Index 0 is the category and index 1 the page within it, for the most recently resolved
     * global position.
     */
    private int[] currentPosition = new int[2];

    public StickerPagerController2(Context context, StickerActionListener stickerListener, ViewPager pager, LinearLayout indicatorLayout) {
        // Keeps the application context, which the created grids and indicator views are built
        // with.
        this.context = context.getApplicationContext();
        this.stickerListener = stickerListener;
        this.indicatorLayout = indicatorLayout;
        this.viewPager = pager;

        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Skips selection until categories are loaded, since selectPosition reads
                // pagesPerCategory.
                if (categories != null) {
                    selectPosition(position);
                    if (selectionListener != null) {
                        selectionListener.onPageSelected(currentPosition[0]);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOffscreenPageLimit(1);
    }

    public void setSelectionListener(PageSelectListener listener) {
        this.selectionListener = listener;
    }

    public void refresh() {
        loadCategories();
        // Notifying after loading lets getCount see the new pageCount; the adapter's POSITION_NONE
        // makes every existing page rebuild.
        pagerAdapter.notifyDataSetChanged();
        int position = 0;

        // Sums the page counts of the categories before selectedCategory to find its first page:
        // with counts [2, 3, 1] and selectedCategory 2 it adds 2 and 3 and lands on page 5.
        for (int i = 0; i < pagesPerCategory.size() && i != this.selectedCategory; i++) {
            position += pagesPerCategory.get(i);
        }

        selectPosition(position);
        this.viewPager.setCurrentItem(position, false);
    }

    private void selectPosition(int position) {
        resolvePosition(position);

        updateIndicators(currentPosition[1], pagesPerCategory.get(currentPosition[0]));
    }

    /**
     * Walks a running page total until the position falls inside a category. With counts [2, 3,
     * 1], position 3 passes category 0 (index becomes 2), is below 2 + 3 in category 1, and yields
     * [1, 1]. A position past the last page keeps selectedCategory and gets an offset measured
     * from the total.
     */
    private int[] resolvePosition(int position) {

        // Before loading, the array is returned with its previous values.
        if (categories == null || pagesPerCategory == null) {
            return currentPosition;
        }

        int categoryPosition = selectedCategory;

        int index = 0;
        for (int i = 0; i < pagesPerCategory.size(); i++) {

            int pageCount = pagesPerCategory.get(i);

            if (position < (index + pageCount)) {
                categoryPosition = i;
                break;
            }

            index += pageCount;
        }

        currentPosition[0] = categoryPosition;

        int pageOffset = position - index;
        currentPosition[1] = pageOffset;

        return currentPosition;
    }

    private void loadCategories() {
        if (dataLoaded) {
            return;
        }

        if (categories == null) {
            categories = new ArrayList<>();
        }
        if (pagesPerCategory == null) {
            pagesPerCategory = new ArrayList<>();
        }

        categories.clear();
        pagesPerCategory.clear();

        // The provider's list replaces the one just cleared, and pagesPerCategory is rebuilt in
        // the same order.
        categories = StickerManager3.getInstance().getCategoryProvider().loadCategories(false);
        for (StickerCategory category : categories) {
            pagesPerCategory.add(countPages(category));
        }

        pageCount = 0;
        // The loop variable shadows the field, so the total is added through this.pageCount.
        for (Integer pageCount : pagesPerCategory) {
            this.pageCount += pageCount;
        }

        dataLoaded = true;
    }

    /**
     * Empty custom categories still get one page and empty regular ones get none. For 23 stickers
     * a regular category needs ceil(23 / 12) = 2 pages and a custom one ceil(23 / 11) = 3.
     */
    private int countPages(StickerCategory category) {

        List<Sticker> stickers = category.getStickers();

        final boolean bCustom = category.isCustom();
        if (stickers == null || stickers.isEmpty()) {
            return bCustom ? 1 : 0;
        } else {
            //自定义分类每页少放一个
            return (int) Math.ceil(stickers.size() / (float) (bCustom ? ITEMS_PER_PAGE - 1 : ITEMS_PER_PAGE));
        }
    }

    /**
     * 更新分页指示器
     */
    private void updateIndicators(int curIndex, int changeCount) {
        // Reuses dots already in indicatorLayout, hides surplus ones with GONE and appends 5dp
        // dots with 3dp side margins when more are needed, then marks only curIndex selected. With
        // 5 dots and changeCount 3, dots 3 and 4 are hidden; with 2 dots and changeCount 4, two
        // dots are added.
        int currentIndicatorCount = indicatorLayout.getChildCount();

        int max = Math.max(currentIndicatorCount, changeCount);

        for (int i = 0; i < max; i++) {

            ImageView indicator;

            if (changeCount <= currentIndicatorCount) {

                if (i >= changeCount) {
                    indicatorLayout.getChildAt(i).setVisibility(View.GONE);
                    continue;
                } else {
                    indicator = (ImageView) indicatorLayout.getChildAt(i);
                }

            } else {

                if (i < currentIndicatorCount) {
                    indicator = (ImageView) indicatorLayout.getChildAt(i);
                } else {
                    indicator = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 5.0f), DensityUtil.dip2px(context, 5.0f));
                    int margin = DensityUtil.dip2px(context, 3.0f);
                    params.setMargins(margin, 0, margin, 0); //Margins

                    indicator.setBackgroundResource(R.drawable.emoji_pager_indicator_selector);
                    indicator.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    indicatorLayout.addView(indicator, params);
                }

            }

            // Each dot's id is its index in the layout.
            indicator.setId(i);
            indicator.setSelected(i == curIndex);
            indicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When data is loaded and the pager already shows page 0 of the requested category, nothing is
     * redone; otherwise the category is stored and the pager refreshed. Before loading, the check
     * is skipped because resolvePosition would return stale values.
     */
    public void selectCategory(int position) {
        if (dataLoaded) {
            // Resolves the visible item again, because creating a neighbouring page may have left
            // other values in currentPosition.
            resolvePosition(viewPager.getCurrentItem());
            if (currentPosition != null && currentPosition[0] == position && currentPosition[1] == 0) {   //如果定位在当前大类，且当前页是首页，就不刷新
                return;
            }
        }

        selectedCategory = position;
        refresh();
    }

    /**
     * Clearing dataLoaded makes the next refresh fetch categories from the provider again and
     * bypasses the early return in selectCategory.
     */
    public void reloadCategory(int position) {
        dataLoaded = false;
        selectCategory(position);
    }

    class StickerPagerAdapter extends PagerAdapter {

        private StickerPagerAdapter() {
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Overwrites the shared currentPosition with this page's category and offset; the
            // neighbouring page kept off screen is created the same way.
            resolvePosition(position);

            StickerCategory category = categories.get(currentPosition[0]);
            int page = currentPosition[1];

            GridView gridView = new GridView(context);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.gravity = Gravity.CENTER;
            gridView.setLayoutParams(params);
            int horizontalPadding = DensityUtil.dip2px(context, 10F);
            int verticalPadding = DensityUtil.dip2px(context, 10F);
            gridView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            gridView.setNumColumns(4);
            gridView.setHorizontalSpacing(DensityUtil.dip2px(context, 10F));
            gridView.setVerticalSpacing(DensityUtil.dip2px(context, 5F));
            gridView.setGravity(Gravity.CENTER);
            final boolean bCustom = category.isCustom();
            // The start index skips the cells of earlier pages: page 2 of a custom category starts
            // at 11 * 2 = 22, of a regular one at 12 * 2 = 24.
            StickerMotionAdapter gridViewAdapter = new StickerMotionAdapter(
                    context,
                    category.getStickers(),
                    (bCustom ? ITEMS_PER_PAGE - 1 : ITEMS_PER_PAGE) * page,
                    bCustom
            );
            gridViewAdapter.setMotionListener(stickerListener);
            gridView.setAdapter(gridViewAdapter);

            container.addView(gridView);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and recreate every page on notifyDataSetChanged,
            // so a reload does not keep old grids.
            return POSITION_NONE;
        }
    }
}
