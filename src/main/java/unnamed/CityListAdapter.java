/*
 * Builds the city picker rows from a flat list of Area items, where each item's type picks its row
 * style: type 2 items are letter headers and the other items are city rows. indexOfCity finds the
 * position of a letter header, and the row views are plain TextViews built in code.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.common.config.place.Area;

import java.util.List;

/**
 * City list of SelectCityActivity: letter header rows (type 2) and city rows (type 1).
 */
public class CityListAdapter extends BaseListAdapter<Area> {

    public CityListAdapter(Context context, List<Area> items) {
        super(context, items);
    }

    /** Item index of the header row for the letter, or -1. */
    public int indexOfCity(String letter) {
        List<Area> items = getData();
        // Linear scan in list order that returns the first matching header, ignoring case, so "b"
        // finds a header named "B". A type 1 item never matches, even if its name equals the
        // letter.
        for (int i = 0; i < items.size(); i++) {
            Area area = items.get(i);
            if (area.getType() == 2 && area.getName() != null && area.getName().equalsIgnoreCase(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemType(int position) {
        return getData().get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(getContext());
        // Headers get 4dp vertical padding and cities 12dp; both are indented 15dp on the left,
        // with no right padding.
        int padding = DensityUtils.dpToPx(getContext(), viewType == 2 ? 4 : 12);
        view.setPadding(DensityUtils.dpToPx(getContext(), 15), padding, 0, padding);
        if (viewType == 2) {
            view.setBackgroundColor(Color.parseColor("#f0f0f0"));
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getData().get(position).getName());
    }
}
