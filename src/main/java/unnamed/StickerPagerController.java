/*
 * Drives a ViewPager that lays out free emojis and sticker categories as one run of grid pages,
 * with a row of dot indicators. loadCategories gets categories from StickerManager3's provider,
 * puts a null emoji entry at index 0 and records how many pages each entry needs. The pager
 * adapter and the page listener both turn a global page number into a category and local page
 * through resolveCategoryPosition. Until setSelectedCategory or resetToCategory loads categories,
 * every page is built as an emoji page.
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

public class StickerPagerController {

    private static final String TAG = StickerPagerController.class.getSimpleName();

    private PageSelectListener pageCategoryListener;

    /**
     * Set to the application context in the constructor and used to create every grid, adapter and
     * indicator.
     */
    private Context appContext;
    private ViewPager viewPager;
    private LinearLayout indicatorContainer;
    private StickerPagerAdapter pagerAdapter = new StickerPagerAdapter();
    /**
     * Index into categories, where 0 is the emoji entry; refreshPages jumps to this category's
     * first page.
     */
    private int selectedCategory;
    /**
     * Sum of pagesPerCategory after loading; zero before, which the pager adapter raises to one
     * page.
     */
    private int pageCount;

    private EmojiClickListener stickerListener;

    /**
     * Null until the first load; afterwards it is the provider's list with a null emoji entry at
     * index 0.
     */
    private List<StickerCategory> categories;
    /**
     * Parallel to categories: entry i is the page count of categories.get(i).
     */
    private List<Integer> pagesPerCategory;
    /**
     * Stops loadCategories from reloading; resetToCategory clears it to force a new read from the
     * provider.
     */
    private boolean categoriesLoaded = false;

    /**
     * Index 0 contains the selected category number for the given page.
     * Index 1 contains the category local page number for the given page.
     */
    private int[] selectedCategoryAndPage = new int[2];

    public StickerPagerController(Context appContext, EmojiClickListener stickerListener, ViewPager viewPager,
                                  LinearLayout indicatorContainer) {
        this.appContext = appContext.getApplicationContext();
        this.stickerListener = stickerListener;
        this.indicatorContainer = indicatorContainer;

        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                /*
                If {@link categories} is {@code null}, then the stickers are free emojis.
                Otherwise, we load sticker categories.
                 */
                if (categories != null) {
                    // The listener receives an index into categories, in which 0 is the emoji
                    // entry.
                    selectCategoryPage(position);
                    if (StickerPagerController.this.pageCategoryListener != null) {
                        StickerPagerController.this.pageCategoryListener.onPageSelected(StickerPagerController.this.selectedCategoryAndPage[0]);
                    }
                } else {
                    // Without categories the dots span all pages instead of one category's pages.
                    selectIndicator(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.setOffscreenPageLimit(1);
    }

    public void setPageCategoryListener(PageSelectListener listener) {
        this.pageCategoryListener = listener;
    }

    /**
     * Lights the local page among that category's dots. With pages per category [3, 2, 1], page 4
     * lights dot 1 of 2.
     */
    private void selectCategoryPage(int pageNumber) {
        int[] ret = resolveCategoryPosition(pageNumber);
        selectIndicator(ret[1], this.pagesPerCategory.get(ret[0]));
    }

    /**
     * Walks cumulative page counts. With [3, 2, 1], page 4 skips category 0 (pages 0 to 2) and
     * stops in category 1, giving [1, 1]. Categories with zero pages are never chosen. Before
     * loading, the array is returned unchanged.
     */
    private int[] resolveCategoryPosition(int page) {
        if (categories == null || pagesPerCategory == null) {
            return selectedCategoryAndPage;
        }

        // Kept when the page lies past every category; the local page then becomes page minus
        // total pages.
        selectedCategoryAndPage[0] = selectedCategory;
        int startPage = 0;

        for (int i = 0; i < pagesPerCategory.size(); i++) {
            int pages = pagesPerCategory.get(i);
            if (page < startPage + pages) {
                selectedCategoryAndPage[0] = i;
                break;
            }

            startPage += pages;
        }
        selectedCategoryAndPage[1] = page - startPage;

        return selectedCategoryAndPage;
    }

    private void selectIndicator(int position) {
        selectIndicator(position, pageCount);
    }

    /**
     * Reuses existing dots, hides extras and creates missing ones. With 5 dots and 3 pages, dots 3
     * and 4 are hidden; with 7 pages, 2 new dots are added.
     */
    private void selectIndicator(int position, int pages) {
        int currentCount = indicatorContainer.getChildCount();
        int total = Math.max(currentCount, pages);
        for (int i = 0; i < total; i++) {
            ImageView indicator;
            if (pages <= currentCount) {
                if (i < pages) {
                    indicator = (ImageView) indicatorContainer.getChildAt(i);
                } else {
                    indicatorContainer.getChildAt(i).setVisibility(View.GONE);
                    continue;
                }
            } else if (i < currentCount) {
                indicator = (ImageView) indicatorContainer.getChildAt(i);
            } else {
                indicator = new ImageView(appContext);
                // New dots are 5dp square with 3dp side margins and a selector background that
                // shows the selected state.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(appContext, 5.0F), DensityUtil.dpToPx(appContext, 5.0F));
                int p = DensityUtil.dpToPx(appContext, 3.0F);
                params.setMargins(p, 0, p, 0);
                indicator.setBackgroundResource(R.drawable.emoji_pager_indicator_selector);
                indicator.setScaleType(ImageView.ScaleType.FIT_CENTER);
                indicatorContainer.addView(indicator, params);
            }
            indicator.setId(i); // set position
            indicator.setSelected(i == position);
            indicator.setVisibility(View.VISIBLE);
        }
    }

    // refresh all sticker pages
    public void setSelectedCategory(int pos) {
        // Skips the refresh when categories are loaded and the pager already shows the first page
        // of the requested category; every other case reloads if needed and jumps.
        if (!categoriesLoaded || this.resolveCategoryPosition(this.viewPager.getCurrentItem()) == null || selectedCategoryAndPage[0] != pos || selectedCategoryAndPage[1] != 0) {
            this.selectedCategory = pos;
            this.refreshPages();
        }
    }

    /**
     * Forces loadCategories to ask the provider again before jumping.
     */
    public void resetToCategory(int pos) {
        this.categoriesLoaded = false;
        setSelectedCategory(pos);
    }

    private void refreshPages() {
        // Pages are rebuilt on notify because getItemPosition returns POSITION_NONE.
        this.loadCategories();

        // We need to arrange the categories first
        this.pagerAdapter.notifyDataSetChanged();

        // Sums the pages of categories before the selected one; with [3, 2, 1] and category 2 the
        // start page is 5.
        int startPage = 0;
        for (int i = 0; i < pagesPerCategory.size(); i++) {
            if (i == this.selectedCategory) {
                break;
            }
            int lastPages = pagesPerCategory.get(i);
            startPage += lastPages;
        }

        // We need to arrange the indicators
        this.selectCategoryPage(startPage);
        this.viewPager.setCurrentItem(startPage, false);
    }

    private void loadCategories() {
        if (!categoriesLoaded) {
            if (this.categories == null) {
                this.categories = new ArrayList<>();
            }

            if (this.pagesPerCategory == null) {
                this.pagesPerCategory = new ArrayList<>();
            }

            // After the first load this is the provider's own list, so clearing empties that list.
            // The adapter is notified before the list is replaced.
            this.categories.clear();
            this.pagerAdapter.notifyDataSetChanged();

            this.pagesPerCategory.clear();
            this.categories = StickerManager3.getInstance().getCategoryProvider().loadCategories(true);
            // The null entry stands for the free emoji set, and countPages and instantiateItem
            // treat null that way.
            this.categories.add(0, null);

            for (StickerCategory category : categories) {
                int pages = countPages(category);
                this.pagesPerCategory.add(pages);
            }

            pageCount = 0;
            for (Integer pages : this.pagesPerCategory) {
                this.pageCount += pages;
            }

            categoriesLoaded = true;
        }
    }

    /**
     * Each category gets ceil(stickers / STICKERS_PER_PAGE) pages, so 17 stickers give 3 pages. An
     * empty custom category gets one page for its add tile, and an empty non-custom category gets
     * none.
     */
    private int countPages(StickerCategory category) {
        int pages = 0;

        if (category == null) {
            // Free emojis category.
            pages += EmojiUtils.getPageCount();
        } else {
            List<Sticker> data = category.getStickers();
            if (data != null && !data.isEmpty()) {
                pages += (int) Math.ceil(data.size() / (float) StickerManager3.STICKERS_PER_PAGE);
            } else if (category.isCustom()) {
                pages++; // Includes [Add to collection] button.
            }
        }

        return pages;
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
            // Never zero, so an empty or unloaded state still shows one emoji page.
            return Math.max(pageCount, 1);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            StickerCategory category = null;
            int localPos = position;

            // Before categories load, the pager position is used directly as the emoji page
            // number.
            if (categories != null && categories.size() > 0) {
                // Overwrites the shared array that page selection also reads.
                resolveCategoryPosition(position);
                category = categories.get(selectedCategoryAndPage[0]);
                localPos = selectedCategoryAndPage[1];
            }

            GridView gridView = new GridView(appContext);
            ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            gridView.setLayoutParams(lp);
            gridView.setGravity(Gravity.CENTER);

            int padding = DensityUtil.dpToPx(appContext, 10.0F);
            int paddingTopBottom = DensityUtil.dpToPx(appContext, 10.0F);

            // show indicator
            indicatorContainer.setVisibility(View.VISIBLE);

            if (category == null) {
                // Free emojis
                paddingTopBottom = DensityUtil.dpToPx(appContext, 25.0F);
                gridView.setVerticalSpacing(DensityUtil.dpToPx(appContext, 15.0F));
                gridView.setNumColumns(7);
                // Each emoji page starts 21 entries after the previous one, so local page 2 starts
                // at entry 42, in a 7-column grid.
                EmojiAdapter adapter = new EmojiAdapter(appContext, EmojiRepository.getEmojis(), localPos * 21);
                adapter.setOnEmojiClickListener(stickerListener);
                gridView.setAdapter(adapter);
            } else {
                // Stickers
                gridView.setNumColumns(StickerManager3.GRID_COLUMNS);
                gridView.setHorizontalSpacing(DensityUtil.dpToPx(appContext, 10.0F));
                gridView.setVerticalSpacing(DensityUtil.dpToPx(appContext, 10.0F));
                // The offset is local page times STICKERS_PER_PAGE; custom categories get the add
                // tile on every page.
                StickerItemAdapter adapter = new StickerItemAdapter(appContext, category.getStickers(), localPos * StickerManager3.STICKERS_PER_PAGE, category.isCustom());
                adapter.setStickerListener(stickerListener);
                gridView.setAdapter(adapter);
            }

            gridView.setPadding(padding, paddingTopBottom, padding, paddingTopBottom);
            container.addView(gridView);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager destroy and recreate every page on each
            // notifyDataSetChanged, which refreshPages and loadCategories rely on.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
