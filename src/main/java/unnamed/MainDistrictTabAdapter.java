/*
 * Shows the top-level district tabs and marks the tab at selectedIndex by position, not by id. The
 * selected tab gets its own background and a contrasting underline. Other tabs get an underline in
 * the same colour as their background, so it does not stand out. A tap first notifies the
 * OnTabClickListener, then moves selectedIndex and requests a full rebind. After each bind, a
 * one-shot pre-draw listener sizes the underline to the width of the name text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.meet.dao.ShopInfoNew;

import java.util.List;

public class MainDistrictTabAdapter extends BaseListAdapter2<ShopInfoNew.MainDistrictInfo> {

    private final LayoutInflater inflater;
    /**
     * Position of the selected tab, starting at the first tab. It is not adjusted when the data
     * list changes, so it keeps pointing at the same position.
     */
    private int selectedIndex = 0;
    private OnTabClickListener listener;

    public MainDistrictTabAdapter(Context context, List<ShopInfoNew.MainDistrictInfo> districtInfos) {
        super(context, districtInfos);

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getLayoutResId() {
        // Returns 40 dp in pixels, for example 120 px at density 3.0, not a layout id.
        return DensityUtils.dpToPx(getContext(), 40.0F);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_main_tab, parent, false);
        TabViewHolder districtViewHolder = new TabViewHolder(view);

        return districtViewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TabViewHolder tabHolder = (TabViewHolder) holder;
        ShopInfoNew.MainDistrictInfo districtInfo = getDataList().get(position);
        tabHolder.nameView.setText(districtInfo.getDistrict_name());
        // Both colour branches set the background and the underline, so a recycled holder never
        // keeps the previous tab's colours.
        if (position == selectedIndex) {
            tabHolder.tabRoot.setBackgroundColor(Color.parseColor("#ffffff"));
            tabHolder.bottomLine.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            tabHolder.tabRoot.setBackgroundColor(Color.parseColor("#f6f6f6"));
            tabHolder.bottomLine.setBackgroundColor(Color.parseColor("#f6f6f6"));
        }

        tabHolder.tabRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before selectedIndex moves, so during the callback the adapter
                // still holds the previous selection.
                if (listener != null) listener.onDistrictTabClick(v, position);
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });

        // A new listener is added on every bind and removes itself at its first pre-draw; it
        // resizes the underline.
        tabHolder.nameView.getViewTreeObserver().addOnPreDrawListener
                (new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        tabHolder.nameView.getViewTreeObserver().removeOnPreDrawListener(this);
                        // The width is read at pre-draw, after layout, so it is the text view's
                        // laid-out width for the current name.
                        int width = tabHolder.nameView.getWidth();
                        ViewGroup.LayoutParams params = tabHolder.bottomLine.getLayoutParams();
                        // The underline matches the text width.
                        // Only a new width is set, so no layout pass is asked for when it already fits.
                        if (params.width != width) {
                            params.width = width;
                            tabHolder.bottomLine.setLayoutParams(params);
                        }
                        // Returning true lets this frame draw. A changed width is applied through
                        // setLayoutParams, which requests a new layout.
                        return true;
                    }
                });
    }

    /**
     * This only stores the index. Tabs change appearance after the next rebind, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        private  TextView nameView;
        private View bottomLine;
        private LinearLayout tabRoot;

        public TabViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.tvTabName);
            bottomLine = itemView.findViewById(R.id.viewTabBottom);
            tabRoot = (LinearLayout) itemView.findViewById(R.id.llTabRoot);
        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.listener = onTabClickListener;
    }

    public interface OnTabClickListener {
        /**
         * Receives the clicked tab root and its position, before the adapter updates its
         * selection.
         */
        void onDistrictTabClick(View v, int position);
    }
}
