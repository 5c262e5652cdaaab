/*
 * Renders a row of RecordData tabs where one tab, at selectedPosition, is highlighted with dark
 * text and a visible triangle, and each tab has a checkbox mirroring the record's flag. Ticking a
 * checkbox writes 1 or 0 back into the record before telling TabCheckListener, and tapping the tab
 * itself goes to TabClickListener. Neither click changes selectedPosition, so the caller must call
 * setSelectedPosition and refresh the adapter to move the highlight. When mode is 11 the first
 * tab's checkbox is hidden.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import java.util.List;

public class SelectFriendTabAdapter2 extends BaseListAdapter<RecordData> {

    /**
     * Index of the highlighted tab; the first tab is highlighted until setSelectedPosition is
     * called.
     */
    private int selectedPosition = 0;
    private TabCheckListener checkListener;
    private TabClickListener itemClickListener;
    /**
     * Only compared with 11 in onBindItemHolder, to decide whether the first tab's checkbox shows.
     */
    private int mode;
    Context context;

    public SelectFriendTabAdapter2(Context context, List<RecordData> items, int mode) {
        super(context, items);
        this.context = context;
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup viewGroup, int type) {

        View root = View.inflate(getContext(), R.layout.listitem_selectfriend_tab, null);
        final TabViewHolder holder = new TabViewHolder(root, context);

        // Every tab gets the same fixed width and height from dimension resources, whatever its
        // text length.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(context.getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_80), context.getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_64));
        holder.itemView.setLayoutParams(lp);

        return holder;
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final TabViewHolder holder = (TabViewHolder) viewHolder;

        final RecordData recordEntity = getItems().get(position);

        holder.nameText.setText(recordEntity.getContent());

        // Both branches set the color and the triangle because holders are recycled; dropping
        // either would let a tab keep a previous tab's styling.
        if (selectedPosition == position) {
            holder.nameText.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
            holder.triangle.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_989898));
            holder.triangle.setVisibility(View.GONE);
        }

        // Only a flag of 1 shows as checked; 0 and any other value show unchecked.
        if (recordEntity.getFlag() == 1) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CheckBox has already toggled itself when onClick runs, so isChecked returns
                // the new state.
                boolean checked = holder.checkBox.isChecked();

                if (checked) {
                    // Storing the state in the record keeps it when the row is scrolled away and
                    // rebound.
                    getItems().get(position).setFlag(1);
                } else {
                    getItems().get(position).setFlag(0);
                }


                // The flag is written even when no listener is set; the listener receives the
                // record after the update.
                if (checkListener != null) {
                    if (checked) {
                        checkListener.onChecked(recordEntity, position);
                    } else {
                        checkListener.onUnchecked(recordEntity, position);
                    }
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(recordEntity, position);
                }
            }
        });

        // INVISIBLE rather than GONE keeps the checkbox's space, so the first tab is laid out like
        // the others.
        if (mode == 11 && position == 0) {
            holder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stores the index; nothing is redrawn until the adapter is notified.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setCheckListener(TabCheckListener listener) {
        this.checkListener = listener;
    }

    public void setItemClickListener(TabClickListener listener) {
        this.itemClickListener = listener;
    }

    public static class TabViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private View triangle;
        private CheckBox checkBox;

        public TabViewHolder(View root) {
            super(root);
            bindViews(root);
        }

        public TabViewHolder(View itemView, Context context) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View root) {
            checkBox = (CheckBox) root.findViewById(R.id.cbxSelect);
            nameText = (TextView) root.findViewById(R.id.tvTabName);
            triangle = root.findViewById(R.id.viewTriangle);
        }
    }

    /**
     * Both callbacks receive the record after its flag has been updated, together with its list
     * position.
     */
    public interface TabCheckListener {
        void onChecked(RecordData data, int position);
        void onUnchecked(RecordData data, int position);
    }

    public interface TabClickListener {
        void onItemClick(RecordData data, int position);
    }
}
