/*
 * Backs a grid of plain tag names and reports each tap on a name to an OnTagClickListener with the
 * tapped position and tag name. Item views are recycled through a TagItemHolder stored as the
 * view's tag. setTags replaces the whole list and refreshes the grid.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.TagRespEntity;

import java.util.ArrayList;
import java.util.List;

public class TagGridAdapter extends BaseAdapter {

    /**
     * Filled only by setTags. getCount, getItem and getView read it directly, so positions follow
     * the last list that was given.
     */
    private List<TagRespEntity> tags = new ArrayList<>();
    private Context context;
    private OnTagClickListener listener;

    public TagGridAdapter(Context context, OnTagClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    /**
     * The position doubles as the id, so ids change whenever setTags reorders the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TagItemHolder holder = null;
        // A recycled view already carries its holder as its tag, stored when it was first
        // inflated.
        if (convertView != null) {
            holder = (TagItemHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_discovery_tag, null);
            holder = new TagItemHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.txv_tag_name);
            convertView.setTag(holder);
        }
        final TagRespEntity tag = tags.get(position);
        if (EmptyUtil.isNotEmpty(tag)) {
            holder.nameView.setText(tag.getTagName());
        }
        // The listener is attached again on each getView so it captures this call's position and
        // tag.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener, taps do nothing.
                if (EmptyUtil.isNotEmpty(listener)) {
                    listener.onTagClick(position, tag.getTagName());
                }
            }
        });
        return convertView;
    }

    /**
     * Clears the list and then copies the given items into it, so later changes to the caller's
     * list are not shown.
     */
    public void setTags(List<TagRespEntity> items) {
        this.tags.clear();
        this.tags.addAll(items);
        notifyDataSetChanged();
    }

    public interface OnTagClickListener {
        void onTagClick(int position, String tagName);
    }

    public class TagItemHolder {
        public TextView nameView;
    }
}
