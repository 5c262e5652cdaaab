/*
 * Binds a list of Group items to fixed-size tab cells, each with a name, a triangle marker and a
 * checkbox. The position set by setSelectedPosition is drawn as the current tab with dark text and
 * a visible triangle, and the others get grey text and no triangle. A tap on a checkbox writes
 * select_status (1 or 0) back into the list item and then reports onSelected or onDeselected. A
 * tap on the cell itself goes to the item click listener. The selected-position setter only stores
 * the value, so the cells show the change only once they are rebound.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Group;

import java.util.List;

public class SelectFriendTabAdapter extends BaseListAdapter<Group> {

    /**
     * Index of the tab drawn as current, defaulting to the first item. Changing it does not redraw
     * anything by itself.
     */
    private int selectedPosition = 0;
    private OnSelectChangeListener selectChangeListener;
    private OnItemClickListener itemClickListener;
    /**
     * Layout mode passed in by the caller. The value 10 hides the checkbox of the first tab.
     */
    private int displayType;

    Context context;

    public SelectFriendTabAdapter(Context context, List<Group> items, int displayType) {
        super(context, items);
        this.context = context;
        this.displayType = displayType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the layout root's own params are dropped and replaced
        // below.
        View view = View.inflate(getContext(),R.layout.listitem_selectfriend_tab,null);

        final TabViewHolder viewHolder = new TabViewHolder(view,context);

        // Every cell gets the same fixed size from the two dimension resources, whatever the
        // length of the tab name.
        RecyclerView.LayoutParams layoutParams=new RecyclerView.LayoutParams(context.getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_80),context.getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_64));

        viewHolder.itemView.setLayoutParams(layoutParams);

        return viewHolder;
    }


    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TabViewHolder viewHolder = (TabViewHolder) holder;
        final Group group = getItems().get(position);

        viewHolder.nameView.setText(group.getName());
        if(selectedPosition == position){
            viewHolder.nameView.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
            viewHolder.triangleView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.nameView.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_989898));
            viewHolder.triangleView.setVisibility(View.GONE);
        }

        // Only select_status 1 counts as checked, and any other value shows unchecked. Both
        // branches set the state because holders are reused.
        if(group.getSelect_status() == 1) {
            viewHolder.checkBox.setChecked(true);
        }else{
            viewHolder.checkBox.setChecked(false);
        }
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself when onClick runs, so isChecked is the
                // new state. Example: tapping an unchecked tab gives checked true, sets status 1
                // and calls onSelected.
                boolean checked = viewHolder.checkBox.isChecked();
                if(checked) {
                    // Writes into the item found by the position captured at bind time.
                    getItems().get(position).setSelect_status(1);
                }else {
                    getItems().get(position).setSelect_status(0);
                }
                if (selectChangeListener != null) {
                    if(checked) {
                        selectChangeListener.onSelected(group, position);
                    }else {
                        selectChangeListener.onDeselected(group, position);
                    }
                }
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(group, position);
                }
            }
        });

        // With displayType 10 the first tab keeps the checkbox's space but shows none (INVISIBLE,
        // not GONE), so the cell's inner layout does not shift. The else branch restores
        // visibility on reused holders.
        if(displayType == 10 && position == 0){
            viewHolder.checkBox.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }
    }

    public List<Group> getGroups() {
        return getData();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setSelectChangeListener(OnSelectChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Caches the three child views, which are looked up once per cell. The Context argument of the
     * second constructor is not used.
     */
    public static class TabViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;

        private TextView nameView;

        private View triangleView;

        public TabViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public TabViewHolder(View itemView,Context context) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            checkBox = (CheckBox) itemView.findViewById(R.id.cbxSelect);
            nameView = (TextView) itemView.findViewById(R.id.tvTabName);
            triangleView = itemView.findViewById(R.id.viewTriangle);
        }
    }

    public interface OnSelectChangeListener {
        void onSelected(Group group, int position);
        void onDeselected(Group group, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(Group group, int position);
    }
}
