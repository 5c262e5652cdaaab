/*
 * Backs a list of sticker category names, drawing the selected one with a white background and a
 * black underline and the rest in flat grey. Row views are reused through a holder stored in the
 * view's tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.imagedeal.model.CategoryInfo;

import java.util.List;

public class StickerCategoryAdapter extends BaseAdapter {

    private Context context;
    private int selectedPosition;
    private List<CategoryInfo> categories;

    public StickerCategoryAdapter(Context context, List<CategoryInfo> category) {
        this.context = context;
        this.categories = category;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, and getItemId returns 0, so a category has to be read from the categories
        // list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CategoryViewHolder();
            convertView = View.inflate(context, R.layout.sticker_browse_sort_category_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tvSubName);
            viewHolder.lineView = convertView.findViewById(R.id.viewLine);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }

        // Appending "" turns the name into a String; a null name shows as "null".
        viewHolder.nameView.setText(categories.get(position).getCate_name() + "");

        // Both branches set both colors, so a reused row never keeps the highlight of the row it
        // showed before.
        if (selectedPosition == position) {
            viewHolder.lineView.setBackgroundColor(Color.parseColor("#000000"));
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#f6f6f6"));
            viewHolder.lineView.setBackgroundColor(Color.parseColor("#f6f6f6"));
        }

        return convertView;
    }

    /**
     * Only stores the index; the new highlight appears once notifyDataSetChanged is called.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    class CategoryViewHolder {
        private TextView nameView;
        private View lineView;
    }
}
