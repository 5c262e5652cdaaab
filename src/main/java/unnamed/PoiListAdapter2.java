/*
 * Binds Baidu map POI results to a RecyclerView list, one row per PoiInfo showing its name and
 * address. Rows come from the base adapter's data list, so the row at a position is the PoiInfo at
 * the same index there.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.nordenex.hepaiandroid.R;

import java.util.List;

public class PoiListAdapter2 extends BaseListAdapter<PoiInfo> {
    private LayoutInflater inflater;

    public PoiListAdapter2(Context context, List<PoiInfo> data) {
        super(context, data);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_poi_list, parent, false);
        RecyclerView.ViewHolder holder = new PoiViewHolder(view);
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PoiViewHolder holder = (PoiViewHolder) viewHolder;
        // The position indexes the data list directly, so a head POI added by the search fragment
        // is just its first entry.
        PoiInfo poi = getDataList().get(position);

        holder.nameText.setText(poi.name);
        holder.addressText.setText(poi.address);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Looks up the two text views once per created row, so binding only has to set text.
     */
    static class PoiViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        private TextView  addressText;

        public PoiViewHolder(View v) {
            super(v);
            bindViews(v);
        }

        private void bindViews(View v) {
            nameText = (TextView) v.findViewById(R.id.tvPoiName);
            addressText = (TextView) v.findViewById(R.id.tvPoiAddress);
        }
    }
}
