/*
 * Pages the gift panel. The constructor builds one grid view and LiveGiftAdapter per page up
 * front, and instantiateItem and destroyItem only attach and detach those prebuilt views. This
 * adapter listens for clicks on every grid and toggles the clicked gift's selection. Each new
 * selection clears all other pages first, and every toggle is reported to the
 * OnGiftSelectListener.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obrania.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 礼物栏viewpager adapter
 *
 */
public class LiveGiftPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {


    private Context context;
    /**
     * Replaced by the constructor argument, whose list order defines page order.
     */
    private List<List<Goods>> giftPages = new ArrayList<List<Goods>>();
    private List<View> pageViews = new ArrayList<View>();
    /**
     * Kept in page order so clearAllSelection can reach every page's adapter.
     */
    private List<LiveGiftAdapter> giftAdapters = new ArrayList<LiveGiftAdapter>();
    private OnGiftSelectListener listener;

    public LiveGiftPagerAdapter(Context context, List<List<Goods>> giftPages) {
        this.context = context;
        this.giftPages = giftPages;

        for (int i = 0; i < giftPages.size(); i++) {
            View pageView = LayoutInflater.from(this.context).inflate(R.layout.live_gift_viewpager_item, null);
            GridView gridView = (GridView) pageView.findViewById(R.id.live_gift_gv);
            LiveGiftAdapter adapter = new LiveGiftAdapter(this.context);
            giftAdapters.add(adapter);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
            // setItems may append placeholders to each page's own list.
            adapter.setItems(giftPages.get(i));
            pageViews.add(pageView);
        }
    }

    @Override
    public int getCount() {
        return giftPages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // This only detaches the view, and pageViews keeps it for the next instantiateItem. As a
        // result, each page's grid and selection survive being scrolled away.
        container.removeView(pageViews.get(position));
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // No state is saved, so restoreState has nothing to read.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }


    public interface OnGiftSelectListener {
        void onGiftSelected(Goods entity);
    }

    public void setOnGiftSelectListener(OnGiftSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Goods entity = (Goods) parent.getItemAtPosition(position);
        if (entity != null && !"-10000".equals(entity.getId())) {// 非空，且非空礼物item
            // Clicking a selected gift clears it. Clicking any other gift sets it to 1 and clears
            // every page; selectGift then sets it back to 1, because clearAllSelection also reset
            // the gift just marked. The listener gets the entity in both cases and can tell them
            // apart by its type.
            if (entity.getType() == 1) {
                entity.setType(0);
                LiveGiftAdapter adapter = (LiveGiftAdapter) parent.getAdapter();
                adapter.deselectGift(entity);
            } else {
                entity.setType(1);
                clearAllSelection();
                LiveGiftAdapter adapter = (LiveGiftAdapter) parent.getAdapter();
                adapter.selectGift(entity);
            }
            if (listener != null) {
                listener.onGiftSelected(entity);
            }
        }
    }

    /**
     * 清除所有礼物的选择状态
     */
    private void clearAllSelection() {
        for (LiveGiftAdapter adapter : giftAdapters) {
            adapter.clearSelection();
        }
    }
}
