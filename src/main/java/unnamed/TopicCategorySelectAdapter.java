/*
 * Lists topic category names for selection. addItems appends items in batches, and rows are reused
 * through a holder stored in each view's tag. getView binds only the name, so a null entry leaves
 * the name the reused row last showed.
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

public class TopicCategorySelectAdapter extends BaseAdapter {
    private Context context;
    private List<SquareTopicCategoryItemRespEntity> items = new ArrayList<>();

    public TopicCategorySelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategorySelectViewHolder viewHolder;
        // A new row is inflated once and gets a holder in its tag. A recycled row fetches that
        // holder instead of searching its view tree again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_topic_category_select, null);
            viewHolder = new CategorySelectViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (CategorySelectViewHolder) convertView.getTag();
        }

        SquareTopicCategoryItemRespEntity squareTopicCategoryItemRespEntity = getItems().get(position);
        if (ObjectUtils.isNotNull(squareTopicCategoryItemRespEntity)) {
            viewHolder.nameText.setText(squareTopicCategoryItemRespEntity.getName());
        }

        return convertView;
    }

    public void addItems(List<SquareTopicCategoryItemRespEntity> squareTopicCategoryItemRespEntities) {
        // Null or empty lists return without any change or notification; otherwise the new items
        // go after the existing ones.
        if (ObjectUtils.isNull(squareTopicCategoryItemRespEntities) || squareTopicCategoryItemRespEntities.size() == 0) {
            return;
        }

        items.addAll(squareTopicCategoryItemRespEntities);

        notifyDataSetChanged();
    }

    /**
     * Returns the field itself; changes made through it appear only after notifyDataSetChanged is
     * called.
     */
    public List<SquareTopicCategoryItemRespEntity> getItems() {
        return items;
    }

    /**
     * Holds the single name view, looked up once for each inflated row.
     */
    class CategorySelectViewHolder {
        private TextView nameText;

        public CategorySelectViewHolder(View converView) {
            bindViews(converView);
        }

        private void bindViews(View converView) {
            nameText = (TextView) converView.findViewById(R.id.txv_create_topic_category_name);
        }
    }
}
