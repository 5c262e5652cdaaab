/*
 * Pages an adapter's items across a ViewPager and lays each page out as a fixed grid of cells.
 * init sets minimum cell sizes from dimension resources. The first onMeasure that sees them turns
 * them into column and row counts and gaps, then rebuildPages splits the source adapter into one
 * PageAdapter window and one PageView per page; setAdapter and refresh run the same rebuild.
 * PageStateAdapter hands those views to the ViewPager, attaching a page's window when it is
 * instantiated and detaching it when destroyed. Each PageView makes one child per item and places
 * the children row by row, using grid values read from the outer class.
 */
package com.nordenex.hepaiandroid.connection;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.nordenex.hepaiandroid.R;

import java.util.ArrayList;

import unnamed.ObjectUtils;

public class GridViewPagerNew extends ViewPager {
    /**
     * Horizontal movement in pixels beyond which onInterceptTouchEvent takes the gesture away from
     * the cells and gives it to paging.
     */
    private static final int TOUCH_SLOP_PX = 4; //单位px
    private static final String TAG = GridViewPagerNew.class.getSimpleName();
    private static final int PAGE_SIZE_LIMIT = 5;
    /**
     * Parallel to pageAdapters: index i holds page i's view, and the other list holds its data
     * window. Both are cleared and refilled together in rebuildPages.
     */
    private ArrayList<PageView> pages = new ArrayList<>();
    private ArrayList<PageAdapter> pageAdapters = new ArrayList<>();
    private PageStateAdapter pagerAdapter = new PageStateAdapter();
    private Context context;
    private float lastTouchX;
    /**
     * Zero means not computed yet. onMeasure computes each count only while it is zero, so after
     * the first computation both stay fixed for the life of the view.
     */
    private int rowCount = 0;
    private int columnCount = 0;

    /**
     * Set in init. If either is zero, onMeasure never derives the matching count.
     */
    private int minCellWidth = 0;
    private int minCellHeight = 0;
    private int heightReserve = 0; // 预留空间，计算行数时从可用高度中减去

    private int cellWidth = 0;
    private int cellHeight = 0;
    /**
     * Read by PageView for cell sizing and placement; set in onMeasure.
     */
    private int horizontalGap = 0;
    private int rowMargin = 0;
    private BaseAdapter adapter;

    public GridViewPagerNew(Context context) {
        super(context);
        init(context, null);
    }

    public GridViewPagerNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = super.onInterceptTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
        } else {
            float deltaX = Math.abs(event.getX() - lastTouchX);
            if (deltaX > TOUCH_SLOP_PX) {
                result = true;
            } else {
                lastTouchX = event.getX();
            }
        }

        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean needRebuild = false;
        // Columns are derived once, when the width is first measured.
        if (minCellWidth > 0 && columnCount == 0) {
            int gridWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            // Example: 720 px usable width and a minimum cell width of 143 give 720 / 143 = 5
            // columns. cellWidth receives the same value.
            columnCount = cellWidth = gridWidth / minCellWidth;
            // The leftover width is split into the gaps between columns: (720 - 143 × 5) / 4 = 1
            // px. A single column has no gap.
            horizontalGap = columnCount > 1 ? (gridWidth - minCellWidth * columnCount) / (columnCount - 1) : 0;
            needRebuild = true;
        }

        if (minCellHeight > 0 && rowCount == 0) {
            // Rows are the usable height, less padding and heightReserve, divided by the minimum
            // cell height scaled by 1.2 and truncated. Example: (1400 - 480) / 120 = 7, which the
            // clamp below cuts to 6. cellHeight keeps the unclamped value.
            rowCount = cellHeight = (MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom() - heightReserve) / ((int) (minCellHeight * 1.2));
            Log.d(TAG, "RowNumber :" + rowCount);
            // Keeps the row count within 3 to 6.
            if (rowCount <= 3) {
                rowCount = 3;
            }
            if (rowCount > 6) {
                rowCount = 6;
            }

            if (rowCount != 1) {
                // Vertical space between rows. It only reduces the cell height in
                // PageView.onMeasure; onLayout does not add it between rows.
                rowMargin = context.getResources().getDimensionPixelOffset(R.dimen.bdp_2);
                Log.d(TAG, "RowMargin :" + rowMargin);
            } else {
                rowMargin = 0;
            }

            needRebuild = true;
        }

        // Pages are rebuilt only when a count was newly computed, so later measure passes reuse
        // the existing pages.
        if (needRebuild) {
            rebuildPages();
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Overloads ViewPager.setAdapter with a list adapter. The pager's own adapter stays
     * pagerAdapter. Before the first measure the page size is 0, so no pages exist until onMeasure
     * rebuilds them.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        rebuildPages();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Call after the source data changes. The page count and windows are recomputed, and every
     * page view is replaced.
     */
    public void refresh() {
        rebuildPages();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Installs pagerAdapter on the ViewPager itself. Minimum cell width is bdp_65 × 1.1. Minimum
     * cell height is bdp_28 × 1.6 on displays with density of at least 3, and × 1.8 otherwise.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        super.setAdapter(pagerAdapter);
        minCellWidth = (int) (context.getResources().getDimensionPixelOffset(R.dimen.bdp_65) * 1.1);
        if (getContext().getResources().getDisplayMetrics().density >= 3.0f) {
            minCellHeight = (int) (context.getResources().getDimensionPixelOffset(R.dimen.bdp_28) * 1.6);
        } else {
            minCellHeight = (int) (context.getResources().getDimensionPixelOffset(R.dimen.bdp_28) * 1.8);
        }
        heightReserve = context.getResources().getDimensionPixelOffset(R.dimen.bdp_160);
    }

    /**
     * The page count is the ceiling of items / pageSize. Example: 23 items with 5 × 3 = 15 cells
     * per page give 1 + 1 = 2 pages. Zero items, a zero page size or no adapter give zero pages.
     * Fresh PageView objects are created, so earlier child views are dropped.
     */
    private void rebuildPages() {
        pages.clear();
        pageAdapters.clear();
        int pageSize = columnCount * rowCount;

        if (pageSize > 0 && adapter != null) {
            int pageCount = adapter.getCount() / pageSize;
            if (adapter.getCount() % pageSize > 0) {
                pageCount += 1;
            }

            for (int i = 0; i < pageCount; i++) {
                PageAdapter pageAdapter = new PageAdapter(i, pageSize, adapter);
                pageAdapters.add(pageAdapter);

                PageView pageView = new PageView();
                pages.add(pageView);
            }
        }
    }

    class PageStateAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Detaching the window removes all of the page's children, so a later instantiateItem
         * rebuilds them from the adapter.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            PageView pageView = (PageView) object;
            if (ObjectUtils.isNotNull(pageView)) {
                pageView.setListAdapter(null);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PageView pageView = pages.get(position);
            // A page that still has its window keeps its existing children.
            if (ObjectUtils.isNull(pageView.getListAdapter())) {
                pageView.setListAdapter(pageAdapters.get(position));
            }
            container.addView(pageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            return pageView;
        }

        /**
         * POSITION_NONE makes the pager destroy and re-instantiate every page on
         * notifyDataSetChanged. Every rebuild replaces all PageView objects, so old positions
         * cannot be reused.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * A read-only window into the source adapter: page-local position p maps to source index
     * pageIndex × pageSize + p.
     */
    class PageAdapter extends BaseAdapter {
        private BaseAdapter source;
        private int pageIndex;
        private int pageSize;

        public PageAdapter(int pageIndex, int pageSize, BaseAdapter source) {
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.source = source;
        }

        @Override
        public int getCount() {
            // Full pages report pageSize, and the last partial page reports the remainder.
            // Example: with 23 items and pageSize 15, page 0 gives 15 and page 1 gives 23 % 15 =
            // 8. When the count divides evenly, every page gives pageSize.
            return source.getCount() % pageSize == 0 ? pageSize : (pageIndex < source.getCount() / pageSize ? pageSize : source.getCount() % pageSize);
        }

        @Override
        public Object getItem(int position) {
            return source.getItem(pageIndex * pageSize + position);
        }

        @Override
        public long getItemId(int position) {
            return source.getItemId(pageIndex * pageSize + position);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            return source.getView(pageIndex * pageSize + position, view, parent);
        }
    }

    /**
     * A minimal AdapterView that creates its children when an adapter is set, not during layout.
     * It sizes and places the children itself in onMeasure and onLayout.
     */
    class PageView extends AdapterView {
        private ListAdapter adapter;

        public PageView() {
            super(GridViewPagerNew.this.getContext());
        }

        public PageView(Context context){
            super(context);
        }

        @Override
        public Adapter getAdapter() {
            return getListAdapter();
        }

        public ListAdapter getListAdapter() {
            return adapter;
        }

        @Override
        public void setAdapter(Adapter adapter) {
            setListAdapter((ListAdapter) adapter);
        }

        /**
         * Existing children at indices below the new count are passed to getView as convert views.
         * The returned view is not inserted, so the source's getView must rebind the given view in
         * place for those cells to change.
         */
        public void setListAdapter(ListAdapter listAdapter) {
            adapter = listAdapter;
            if (ObjectUtils.isNull(adapter)) {
                removeViewsInLayout(0, getChildCount());
            } else {
                int childCount = getChildCount();
                int count = adapter.getCount();
                // 复用已有的子视图刷新数据
                for (int i = 0; i < childCount && i < count; i++) {
                    adapter.getView(i, getChildAt(i), this);
                }

                for (int i = childCount; i < count; i++) {
                    View child = adapter.getView(i, null, this);
                    // Placeholder size; onMeasure writes the real cell size into these params
                    // before measuring.
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
                    addViewInLayout(child, i, layoutParams);
                }
                // When the new count is smaller, surplus children are removed from the end.
                int extra = childCount - count;
                if (extra > 0) {
                    removeViewsInLayout(count, extra);
                }
            }
        }

        @Override
        public View getSelectedView() {
            return getChildCount() > 0 ? getChildAt(0) : null;
        }

        @Override
        public void setSelection(int i) {

        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            Log.d(TAG, "widthMeasureSpec:" + widthMeasureSpec + " heightMeasureSpec:" + heightMeasureSpec);
            // Example: 720 px width, 5 columns, a 1 px gap and no padding give (720 - 4) / 5 = 143
            // px per cell.
            int childWidth = (MeasureSpec.getSize(widthMeasureSpec) - horizontalGap * (columnCount - 1) - getPaddingLeft() - getPaddingRight()) / columnCount;
            // Height minus rowCount - 1 row margins, split across the rows, plus a bdp_3 offset.
            // Example: 900 px, 3 rows and a 4 px margin give (900 - 8) / 3 = 297 px before the
            // offset. Padding is not subtracted here.
            int childHeight = (MeasureSpec.getSize(heightMeasureSpec) - rowMargin * (rowCount - 1)) / rowCount + GridViewPagerNew.this.context.getResources().getDimensionPixelOffset(R.dimen.bdp_3);
            Log.d(TAG, "childWidth:" + childWidth + " childHeight:" + childHeight);
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                ViewGroup.LayoutParams childLayoutParams = child.getLayoutParams();
                // onLayout reads cell sizes from the layout params rather than from the measured
                // sizes, so both must agree.
                childLayoutParams.width = childWidth;
                childLayoutParams.height = childHeight;
                int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
                child.measure(childWidthSpec, childHeightSpec);
            }
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean isChanged, int left, int top, int right, int bottom) {
            int childCount = getChildCount();
            int childLeft = 0;
            int childTop = getPaddingTop();
            for (int i = 0; i < childCount && i < columnCount * rowCount; i++) {
                View child = getChildAt(i);
                int column = i % columnCount;
                if (column == 0) {
                    childLeft = getPaddingLeft();
                }
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                child.layout(childLeft, childTop, layoutParams.width + childLeft, layoutParams.height + childTop);
                childLeft += layoutParams.width + horizontalGap;

                if (column == columnCount - 1) {
                    childTop += layoutParams.height;
                }
            }
        }
    }
}
