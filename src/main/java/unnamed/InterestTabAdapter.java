/*
 * Turns a list of InteretTab items into RecyclerView rows inflated from item_sub_tab, each showing
 * its tag name. Each view holder adds a pre-draw listener that writes its row's measured height
 * into the shared tabHeight field. getLayoutResId returns that height rather than a layout id, so
 * it reads 0 until a row has been drawn.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.personal.dao.InteretTab;

import java.util.List;

public class InterestTabAdapter extends BaseListAdapter2<InteretTab> {
    private final LayoutInflater inflater;
    private int tabHeight;

    public InterestTabAdapter(Context context, List<InteretTab> data) {
        super(context, data);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's root layout attributes resolve
        // against the RecyclerView, which attaches the view itself.
        View contentView = inflater.inflate(R.layout.item_sub_tab, parent, false);
        return new TabViewHolder(contentView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TabViewHolder baseHolder = (TabViewHolder) holder;
        baseHolder.typeView.setText(getData().get(position).getTag_name());
    }

    @Override
    public int getLayoutResId() {
        return tabHeight;
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        private TextView typeView;

        public TabViewHolder(final View itemView) {
            super(itemView);
            bindViews(itemView);
            // The listener is never removed here, so it runs before every draw of this row and
            // tabHeight ends up holding the height of whichever row drew last; returning true lets
            // each draw proceed.
            itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tabHeight = itemView.getMeasuredHeight();
                    return true;
                }
            });
        }

        private void bindViews(View view) {
            typeView = (TextView) view.findViewById(R.id.tvType);
        }
    }
}
