/*
 * Backs an adapter-view widget with topic categories, showing each category's name in a recycled
 * row. Items only accumulate through addItems, which ignores null or empty lists and refreshes the
 * widget after appending. getView reuses the holder stored in a row's tag, so the name view is
 * looked up once per row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicCategoryItemRespEntity;

import java.util.ArrayList;
import java.util.List;

public class SquareTopicCategoryAdapter extends BaseAdapter {

    private List<SquareTopicCategoryItemRespEntity> items = new ArrayList<>();
    private Context context;

    public SquareTopicCategoryAdapter(Context pContext) {
        this.context = pContext;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SquareTopicCategoryViewHolder squareTopicCategoryViewHolder = null;

        if (convertView == null) {
            // Inflated without a parent, so the layout params on the root of the XML layout are
            // not applied.
            convertView = View.inflate(context, R.layout.item_topic_category_select, null);
            squareTopicCategoryViewHolder = new SquareTopicCategoryViewHolder(convertView);
            convertView.setTag(squareTopicCategoryViewHolder);
        } else {
            squareTopicCategoryViewHolder = (SquareTopicCategoryViewHolder) convertView.getTag();
        }

        SquareTopicCategoryItemRespEntity item = this.getItems().get(position);

        // A null entry skips setText, so a recycled row keeps its previous name.
        if (ObjectChecks.isNotNull(item)) {
            squareTopicCategoryViewHolder.nameView.setText(item.getName());
        }

        return convertView;
    }

    public void addItems(List<SquareTopicCategoryItemRespEntity> result) {
        if (ObjectChecks.isNull(result) || result.size() == 0) return;
        this.items.addAll(result);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live list; changes made through it need notifyDataSetChanged to reach the
     * widget.
     */
    public List<SquareTopicCategoryItemRespEntity> getItems() {
        return items;
    }

    class SquareTopicCategoryViewHolder{

        private TextView nameView;


        public SquareTopicCategoryViewHolder(View rootView) {
            this.bindViews(rootView);
        }

        private void bindViews(View rootView) {
            nameView = (TextView) rootView.findViewById(R.id.txv_create_topic_category_name);
        }
    }

}
