/*
 * Adapts a list of tag items for a ListView-style widget, showing each tag's name in a reusable
 * row. Rows are inflated once and their holder kept in the view's tag. Each bind reattaches a
 * click listener that reports the name, position and row view to an optional
 * OnGuideGroupClickListener. setItems replaces the contents and refreshes the view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import java.util.ArrayList;

/**
 * 添加引导分组
 *
 */

public class GroupGuideAdapter extends BaseAdapter {

    private ArrayList<TagListResp.TagItem> items = new ArrayList<>();
    private OnGuideGroupClickListener itemListener = null;

    /**
     * The entries are copied into the adapter's own list; a null argument leaves it empty, and
     * context is not used.
     */
    public GroupGuideAdapter(Context context, ArrayList<TagListResp.TagItem> articles) {
        if (ObjectUtils.isNotNull(articles)) {
            items.addAll(articles);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public TagListResp.TagItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when none is given to reuse, and its holder is stored in the
        // tag so later binds can skip the lookups.
        if (ObjectUtils.isNull(convertView)) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide_group, parent, false);
            convertView.setTag(new GroupGuideHolder(convertView));
        }

        final GroupGuideHolder holder = (GroupGuideHolder) convertView.getTag();

        final String groupName = getItemAt(position).getTagName();
        holder.itemNameView.setText(groupName);
        // The listener is reset on every bind because recycled rows would otherwise report the
        // name and position of the item they showed earlier.
        holder.itemNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ObjectUtils.isNotNull(itemListener)) {
                    itemListener.onGroupClick(groupName, position, holder.getItemView());
                }
            }
        });

        return convertView;
    }

    public void setItemListener(OnGuideGroupClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Returns the internal list itself, so a caller that edits it must call notifyDataSetChanged.
     */
    public ArrayList<TagListResp.TagItem> getItems() {
        return items;
    }

    /**
     * A null argument is ignored and keeps the current items; otherwise the contents are replaced
     * and the view refreshed.
     */
    public void setItems(ArrayList<TagListResp.TagItem> items) {
        if (ObjectUtils.isNotNull(items)) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public interface OnGuideGroupClickListener {

        void onGroupClick(String groupName, int position, View view);
    }

    public static class GroupGuideHolder {
        public TextView itemNameView;
        private View itemView;

        public GroupGuideHolder(View itemView) {
            itemNameView = (TextView) itemView.findViewById(R.id.txv_group_name);
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }
    }
}
