package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.nordenex.hepaiandroid.common.view.wheelview.WheelView;

import java.util.LinkedList;
import java.util.List;

/**
 *ItemView recycler.
 */
public class ViewRecycler {
    
    // Cached Views
    private List<View> cachedViews;

    // Spare Views
    private List<View> spareViews;

    private WheelView wheelView;

    /**
     * Returns cached item views
     * @return the list of cached items views
     */
    public List<View> getCachedViews() {
        return cachedViews;
    }

    /**
     * Constructor
     */
    public ViewRecycler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * 将View加入到缓存中并从当前LinearLayout中移除
     * @param layout the layout
     * @param first the first item
     * @param itemFilter item info filter
     * @return the first item position
     */
    public int recycleItems(LinearLayout layout, int first, ItemFilter itemFilter) {
        // A removed child is not stepped past, because the next child slides into its index.
        // position advances on every pass.
        int index = 0;
        int position = first;
        while (index < layout.getChildCount()) {
            if (!itemFilter.contains(position)) {
                recycleView(layout.getChildAt(index), position);
                layout.removeViewAt(index);
                // Only removals at the head move first. Example: first 10, children 10 to 14,
                // filter covering 12 to 14 removes 10 and 11 and returns 12.
                if (index == 0) { // 最上面的View被移走
                    ++first;
                }
            } else { // 属于visible范围
                index++;
            }
            position++;
        }
        
        return first;
    }

    /**
     * 从缓存列表中获取到View
     * @return the cached view
     */
    public View getCachedItem() {
        return pollView(cachedViews);
    }

    /**
     * 获取spare View
     * @return the spare view
     */
    public View getSpareItem() {
        return pollView(spareViews);
    }

    /**
     * Clears all views
     */
    public void clearAll() {
        if (cachedViews != null) {
            cachedViews.clear();
        }
        if (spareViews != null) {
            spareViews.clear();
        }
    }

    /**
     * 将View放入List
     * @param view the view to add
     * @param list the list
     * @return the passed list or new one if "list" is null
     */
    private List<View> addToList(View view, List<View> list) {
        // Lists are created lazily, so callers must store the returned list.
        if (list == null) {
            list = new LinkedList<View>();
        }
        list.add(view);
        return list;
    }

    /**
     * 加入缓存
     * @param view the view to recycle
     * @param index the index of recycled item
     */
    private void recycleView(View view, int index) {
        int count = wheelView.getViewAdapter().getItemsCount();

        // On a cyclic wheel, out-of-range positions are wrapped and cached: -3 with 10 items
        // becomes 7. On a non-cyclic wheel they become spare views.
        if (index < 0 || index >= count) {
            if (wheelView.isCyclic()) {
                while (index < 0) {
                    index += count;
                }
                index %= count;
            } else {
                // spare item
                spareViews = addToList(view, spareViews);
                return;
            }
        }
        // cached item
        cachedViews = addToList(view, cachedViews);
    }

    /**
     * 从缓存中返回View
     * @param list the child view queue
     * @return the cached view or null if there is no cached view
     */
    private View pollView(List<View> list) {
        // Takes from the head, so views come back in the order they were recycled. Returns null
        // when the list is empty or was never created.
        View view = null;
        if (list != null && list.size() > 0) {
            view = list.get(0);
            list.remove(0);
        }
        return view;
    }

    public List<View> getSpareViews() {
        return spareViews;
    }
}
