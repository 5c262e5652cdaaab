/*
 * Draws a set of tab names with one tab selected. The selected tab gets a white background and a
 * black underline; the others get a grey background with an underline in the same grey, which
 * hides it. A click informs the listener first, then moves the selection and redraws every tab.
 * Each bind sizes the underline to the name's width at the next pre-draw, and each view holder
 * records its measured height for getLayoutResId.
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

import java.util.List;

public class MainTabAdapter extends BaseListAdapter2<String> {

    /**
     * Index of the highlighted tab; 0 at the start.
     */
    private int selectedIndex = 0;
    private final LayoutInflater inflater;
    private OnTabClickListener tabClickListener;
    /**
     * Measured height of a tab item, written by every view holder's pre-draw listener, with the
     * last write winning; 0 before any tab is drawn.
     */
    private int tabHeight;

    public MainTabAdapter(Context context, List<String> items) {
        super(context, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_main_tab, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TabViewHolder viewHolder = (TabViewHolder) holder;
        viewHolder.tabNameText.setText(getItems().get(position));
        if (position == selectedIndex) {
            viewHolder.rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            viewHolder.bottomView.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            viewHolder.rootLayout.setBackgroundColor(Color.parseColor("#f6f6f6"));
            viewHolder.bottomView.setBackgroundColor(Color.parseColor("#f6f6f6"));
        }
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is informed before selectedIndex moves and the tabs redraw.
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(v, position);
                }
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
        // keep the bottom indicator as wide as the tab name
        viewHolder.tabNameText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int width = viewHolder.tabNameText.getWidth();
                ViewGroup.LayoutParams layoutParams = viewHolder.bottomView.getLayoutParams();
                // laid out again only when the width changed, else every frame asks for another
                if (layoutParams.width != width) {
                    layoutParams.width = width;
                    viewHolder.bottomView.setLayoutParams(layoutParams);
                }
                // The listener removes itself after one pass, so each bind measures once;
                // returning true lets the frame draw.
                viewHolder.tabNameText.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

    }

    @Override
    public int getLayoutResId() {
        // Returns the measured tab height stored in tabHeight.
        return tabHeight;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(View view, int position);
    }

    class TabViewHolder extends RecyclerView.ViewHolder {

        private TextView tabNameText;
        private View bottomView;
        private LinearLayout rootLayout;

        public TabViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // This listener stays registered, so the height is read again before every
                    // draw.
                    tabHeight = itemView.getMeasuredHeight();
                    return true;
                }
            });
        }

        private void bindViews(View view) {
            tabNameText = (TextView) view.findViewById(R.id.tvTabName);
            bottomView = view.findViewById(R.id.viewTabBottom);
            rootLayout = (LinearLayout) view.findViewById(R.id.llTabRoot);
        }
    }

}
