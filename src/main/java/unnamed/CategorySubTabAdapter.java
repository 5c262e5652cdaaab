/*
 * Shows second-level categories as tappable text tabs and keeps one of them selected by id. Each
 * bind compares the row's subcat_id with categoryId and picks one of two text colours. A tap
 * stores the tapped row's id, calls notifyDataSetChanged so every visible row rebinds with the new
 * highlight, and then tells the registered OnSubTabClickListener. Because the selection is matched
 * by value, it can be set before the data arrives, through the three-argument constructor or
 * setCategoryId.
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

import java.util.List;

/**
 * 二级分类
 */
public class CategorySubTabAdapter extends BaseListAdapter2<CategoryInfoNew.SubCategory> {
    private Context context;
    /**
     * Id of the highlighted sub-category. It is compared with TextUtils.equals, which also counts
     * two nulls as equal.
     */
    private String categoryId = "";
    private OnSubTabClickListener listener;

    public CategorySubTabAdapter(Context context, List<CategoryInfoNew.SubCategory>
            subCategoryList) {
        super(context, subCategoryList);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public CategorySubTabAdapter(Context context, List<CategoryInfoNew.SubCategory>
            subCategoryList, String categoryId) {
        super(context, subCategoryList);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.categoryId = categoryId;
    }

    private LayoutInflater inflater;

    @Override
    public int getLayoutResId() {
        // Returns a pixel size, not a resource id: 40 dp scaled for the screen density, so at
        // density 3.0 it gives 120 px.
        return DensityUtils.dpToPx(getContext(), 40.0F);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_category_sub_tab, parent, false);
        SubTabViewHolder subTabViewHolder = new SubTabViewHolder(view);
        return subTabViewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SubTabViewHolder subTabViewHolder = (SubTabViewHolder) holder;
        // The row's data is read fresh from getDataList() on every bind, so a recycled holder
        // always shows the item at its current position.
        CategoryInfoNew.SubCategory subCategory = getDataList().get(position);
        subTabViewHolder.nameText.setText(subCategory.getSubcat_name());
        if (TextUtils.equals(categoryId, subCategory.getSubcat_id())) {
            subTabViewHolder.nameText.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color
                    .color_2e2e2e));
        } else {
            subTabViewHolder.nameText.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color
                    .color_989898));
        }
        subTabViewHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read at click time, using the position captured when this row was last
                // bound.
                categoryId = getDataList().get(position).getSubcat_id();
                notifyDataSetChanged();
                // The listener is called after the rebind has been requested, and it gets the same
                // position so it can look up the tapped item itself.
                if (listener != null) listener.onClick(v, position);
            }
        });
    }

    /**
     * This only stores the id. Without a later notify or rebind, rows already on screen keep their
     * old colours.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    class SubTabViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;

        public SubTabViewHolder (View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            nameText = (TextView) itemView.findViewById(R.id.tvCategoryName);
        }
    }

    public void setOnSubTabClickListener(OnSubTabClickListener onSubTabClickListener) {
        this.listener = onSubTabClickListener;
    }

    /**
     * Receives the clicked text view and the position of its row.
     */
    public interface OnSubTabClickListener {
        void onClick(View v, int position);
    }
}
