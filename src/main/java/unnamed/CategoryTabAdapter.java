/*
 * Renders a list of CategoryInfoNew items as tabs in a RecyclerView and highlights the tab at
 * selectedIndex. The selected tab gets a white background and a black underline; every other tab
 * gets #f6f6f6 for both, so its underline blends in. A click first reports the position to the
 * optional OnTabClickListener, then moves selectedIndex and rebinds all items so the old tab loses
 * its highlight. Each bind also sizes the underline to the width of the tab text once layout is
 * known.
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
import com.nordenex.hepaiandroid.meet.dao.CategoryInfoNew;

import java.util.List;

public class CategoryTabAdapter extends BaseListAdapter2<CategoryInfoNew> {

    /**
     * Adapter position of the highlighted tab; it is 0 unless a constructor or setSelectedIndex
     * sets another value, and no bound check is made against the list size.
     */
    private int selectedIndex = 0;
    private final LayoutInflater inflater;
    private CategoryTabAdapter.OnTabClickListener listener;

    public CategoryTabAdapter(Context context, List<CategoryInfoNew> dataList) {
        super(context, dataList);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Lets the caller start with a tab other than the first highlighted, for example 2 to
     * highlight the third item on first bind.
     */
    public CategoryTabAdapter(Context context, List<CategoryInfoNew> dataList, int selectedIndex) {
        super(context, dataList);
        this.inflater = LayoutInflater.from(context);
        this.selectedIndex = selectedIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, final int viewType) {
        View itemView = inflater.inflate(R.layout.item_main_tab, parent, false);
        return new CategoryTabAdapter.TabViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TabViewHolder tabHolder = (TabViewHolder) holder;
        final CategoryInfoNew item = getItems().get(position);
        tabHolder.tabName.setText(item.getCat_name());
        // The comparison uses the position passed to this bind, so only one row can match at a
        // time.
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
                // The listener is optional; with none set, a click still moves the highlight.
                if (listener != null) {
                    listener.onTabClick(v, position);
                }
                selectedIndex = position;
                // A full rebind rather than two item updates: it repaints both the old and the new
                // tab, and also re-runs the underline sizing on each bound row.
                notifyDataSetChanged();
            }
        });

        // A listener is added on every bind and removes itself at its first pre-draw.
        // It sizes the underline to the text width.
        tabHolder.tabName.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                tabHolder.tabName.getViewTreeObserver().removeOnPreDrawListener(this);
                int width = tabHolder.tabName.getWidth();
                ViewGroup.LayoutParams layoutParams = tabHolder.bottomLine.getLayoutParams();
                // Only a new width is set, so no layout pass is asked for when it already fits.
                if (layoutParams.width != width) {
                    layoutParams.width = width;
                    tabHolder.bottomLine.setLayoutParams(layoutParams);
                }
                return true;
            }
        });

    }

    /**
     * Only stores the index; nothing is redrawn until the caller notifies the adapter.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Holds the three views each bind touches, looked up once when the holder is created.
     */
    class TabViewHolder extends RecyclerView.ViewHolder {

        private TextView tabName;
        private View bottomLine;
        private LinearLayout tabRoot;

        public TabViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            tabName = (TextView) view.findViewById(R.id.tvTabName);
            bottomLine = view.findViewById(R.id.viewTabBottom);
            tabRoot = (LinearLayout) view.findViewById(R.id.llTabRoot);
        }
    }

    @Override
    public int getLayoutResId() {
        return DensityUtils.dpToPx(getContext(), 40);
    }

    /**
     * The second argument receives the clicked adapter position, not an id from the item.
     */
    public interface OnTabClickListener {
        void onTabClick(View view, int id);
    }

    public void setOnTabClickListener(CategoryTabAdapter.OnTabClickListener listener) {
        this.listener = listener;
    }
}
