/*
 * Serves a fixed list of already built views as ViewPager pages. instantiateItem adds the view for
 * a position to the pager and returns that same view as the page key, which isViewFromObject
 * matches by identity. destroyItem only detaches the view, so it can be added again later.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播ViewPager Adapter
 */
public class LivePagerAdapter extends PagerAdapter {
    private List<View> pageViews;

    /**
     * Keeps the caller's list itself, so later edits to that list change what the pager sees.
     */
    public LivePagerAdapter(List<View> listViews) {
        pageViews = listViews;
    }

    public LivePagerAdapter(View... firstPageViews) {
        pageViews = new ArrayList<>();
        for (View pageView : firstPageViews) {
            pageViews.add(pageView);
        }
    }

    @Override public int getCount() {
        return pageViews.size();
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The default PagerAdapter result leaves existing pages in place after notifyDataSetChanged.
     */
    @Override public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));
    }

    @Override public void finishUpdate(View container) {
    }

    @Override public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override public Parcelable saveState() {
        return null;
    }

    @Override public void startUpdate(View container) {
    }
}
