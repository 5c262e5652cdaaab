/*
 * Renders a row of sort tabs from ShopInfoNew.SortInfo items and highlights one of them. The
 * highlight comes from the clicked position kept in selectedPosition. Until a tab is clicked, it
 * comes instead from a preset SortInfo matched by sort_type. A click notifies the registered
 * OnTabClickListener, records the position and rebinds every row, so only that tab shows the dark
 * color.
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
import com.nordenex.hepaiandroid.meet.dao.ShopInfoNew;

import java.util.List;

public class SubSortTabAdapter extends BaseListAdapter2<ShopInfoNew.SortInfo> {

	/**
	 * -1 means no tab has been clicked yet. Once it is set, it overrides selectedSort for every
	 * row.
	 */
	private int selectedPosition = -1;
	private OnTabClickListener listener;

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Preselection from the second constructor, matched by sort_type rather than by position.
	 */
	private ShopInfoNew.SortInfo selectedSort;

	@Override public int getLayoutResId() {
		return DensityUtils.dp2px(getContext(), 40.0F);
	}

	class TabViewHolder extends RecyclerView.ViewHolder {

		public TextView categoryName;

		public TabViewHolder(View itemView) {
			super(itemView);
			bindViews(itemView);
		}

		private void bindViews(View itemView) {
			categoryName = (TextView) itemView.findViewById(R.id.tvCategoryName);
		}
	}

	@Override public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_category_sub_sort_tab, parent, false);
		return new TabViewHolder(view);
	}

	@Override public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		TabViewHolder viewHolder = (TabViewHolder) holder;
		final ShopInfoNew.SortInfo sub = getDataList().get(position);
		// When neither selectedPosition nor selectedSort is set, no color is applied and the
		// layout's own text color stays.
		viewHolder.categoryName.setText(sub.getName());
		// choose selected from position
		if (selectedPosition != -1) {
			if (selectedPosition == position) {
				// The dark color marks the selected tab and the gray color marks all others.
				viewHolder.categoryName.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
			} else {
				viewHolder.categoryName.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_989898));
			}
		} else if (selectedSort != null) {
			// choose selected from sort
			if (TextUtils.equals(selectedSort.getSort_type(), sub.getSort_type())) {
				// Tabs are compared by sort_type with TextUtils.equals, so two null sort types
				// also count as a match.
				viewHolder.categoryName.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
			} else {
				viewHolder.categoryName.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_989898));
			}
		}

		viewHolder.categoryName.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (listener != null) {
					// The listener hears the click before the selection changes. The position is
					// the one captured at bind time, which stays valid because
					// notifyDataSetChanged rebinds every row.
					listener.onClick(v, position);
				}
				selectedPosition = position;
				notifyDataSetChanged();
			}
		});
	}

	public interface OnTabClickListener {
		void onClick(View v, int pos);
	}

	/**
	 * Starts with no preselected sort, so highlighting begins only after the first click.
	 */
	public SubSortTabAdapter(Context context, List<ShopInfoNew.SortInfo> subCategories) {
		super(context, subCategories);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		selectedSort=null;
	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Preselects the tab whose sort_type equals selectSort's, until the user clicks one.
	 */
	public SubSortTabAdapter(Context context, List<ShopInfoNew.SortInfo> subCategories, ShopInfoNew.SortInfo selectSort) {
		super(context, subCategories);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.selectedSort = selectSort;
	}
}
