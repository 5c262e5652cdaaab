/*
 * Shows business districts as text tabs and highlights the one whose biz_area_id equals
 * selectedId. A tap records the tapped row's id, requests a full rebind so the highlight moves,
 * and then notifies the OnDistrictClickListener with the view and the position. selectedId has no
 * default. With the two-argument constructor it is null, so no row is highlighted unless a
 * district's id is also null.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.meet.dao.CategoryInfoNew;
import com.nordenex.hepaiandroid.meet.dao.ShopInfoNew;

import java.util.List;

public class DistrictTabAdapter extends BaseListAdapter2<ShopInfoNew.DistrictInfo> {
    private Context context;
    private OnDistrictClickListener listener;
    /**
     * Set by the three-argument constructor, by setSelectedId or by a tap, and compared by value
     * with each row's biz_area_id.
     */
    private String selectedId;

    public DistrictTabAdapter(Context context, List<CategoryInfoNew.SubCategory>
            subCategoryList) {
        super(context, subCategoryList);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public DistrictTabAdapter(Context context, List<CategoryInfoNew.SubCategory>
            subCategoryList, String selectedId) {
        super(context, subCategoryList);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.selectedId = selectedId;
    }

    private LayoutInflater inflater;

    @Override
    public int getLayoutResId() {
        // Returns 40 dp converted to pixels, for example 80 px at density 2.0, rather than a
        // layout id.
        return DensityUtils.dpToPx(getContext(), 40.0F);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Uses the same item layout as the sub-category tabs, so the text view is found by
        // tvCategoryName.
        View view = inflater.inflate(R.layout.item_category_sub_tab, parent, false);
        DistrictViewHolder districtViewHolder = new DistrictViewHolder(view);
        return districtViewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DistrictViewHolder districtViewHolder = (DistrictViewHolder) holder;
        ShopInfoNew.DistrictInfo subCategory = getDataList().get(position);
        districtViewHolder.nameView.setText(subCategory.getBiz_area_name());
        // TextUtils.equals treats two nulls as equal and otherwise compares the strings by
        // content.
        if (TextUtils.equals(selectedId, subCategory.getBiz_area_id())) {
            districtViewHolder.nameView.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color
                    .color_2e2e2e));
        } else {
            districtViewHolder.nameView.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color
                    .color_989898));
        }

        districtViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read at click time, using the position captured when this row was
                // bound.
                selectedId = getDataList().get(position).getBiz_area_id();
                notifyDataSetChanged();
                // The listener gets only the position, so it reads the district from the adapter
                // data itself.
                if (listener != null) listener.onClick(v, position);
            }
        });
    }

    /**
     * This only stores the id. Rows on screen change colour only after a later rebind.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    class DistrictViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public DistrictViewHolder (View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.tvCategoryName);
        }
    }

    public void setOnDistrictClickListener(OnDistrictClickListener onDistrictClickListener) {
        this.listener = onDistrictClickListener;
    }

    public interface OnDistrictClickListener {
        void onClick(View v, int position);
    }
}
