/*
 * Shows each city name in a centered TextView made in code, one per grid cell, and forwards taps
 * to the listener set by setOnCityClickListener.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.common.config.place.PlaceBase;

import java.util.List;

/**
 * Grid of hot cities in SelectCityActivity; a tap reports the city's position.
 */
public class HotCityAdapter extends BaseListAdapter2<PlaceBase> {

    private HotCityClickListener listener;

    public HotCityAdapter(Context context, List<PlaceBase> cities) {
        super(context, cities);
    }

    /** Row height in pixels, read by MyGridLayoutManager. */
    @Override
    public int getLayoutResId() {
        // Despite the method name this returns a height in pixels, not a layout resource: 40 dp
        // converted, e.g. 80 px on a density-2 screen.
        return DensityUtils.dpToPx(getContext(), 40);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        // Each cell fills its column's width and takes that fixed height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getLayoutResId()));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((TextView) holder.itemView).setText(getData().get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives taps;
                // with none set a tap does nothing. The position reported is the one captured at
                // bind time.
                if (listener != null) {
                    listener.onCityClick(v, position);
                }
            }
        });
    }

    public void setOnCityClickListener(HotCityClickListener listener) {
        this.listener = listener;
    }

    public interface HotCityClickListener {
        void onCityClick(View v, int position);
    }
}
