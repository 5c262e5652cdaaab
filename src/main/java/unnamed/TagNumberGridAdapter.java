/*
 * Backs a grid of square tag cells, each showing a tag name and its count, and reports a tap on a
 * cell to an OnTagNumberClickListener with the position and tag name. The cell size is computed
 * once from the screen width in the constructor and applied to every cell in getView. setTags
 * replaces the list and appendTags adds to it, so a large list can be shown in parts.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroidnew.entity.json.resp.TagRespEntity;
import com.obrania.R;

import java.util.ArrayList;
import java.util.List;

public class TagNumberGridAdapter extends BaseAdapter {

    private List<TagRespEntity> tags = new ArrayList<>();
    private Context context;
    private OnTagNumberClickListener listener;
    /**
     * Side length of each square cell, in pixels.
     */
    private int itemSize;

    /**
     * itemSize uses integer division. For example, a 1080 px wide screen with the dimension
     * resolving to 180 px gives (1080 - 180) / 3 = 300 px per cell.
     */
    public TagNumberGridAdapter(Context context, OnTagNumberClickListener listener) {
        this.context = context;
        this.listener = listener;
        // three square cells per row
        itemSize = (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.bdp_140)) / 3;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TagNumberItemHolder holder = null;
        if (convertView != null) {
            holder = (TagNumberItemHolder) convertView.getTag();
        } else {
            // The layout and view ids are taken from a different R class than the dimension read
            // in the constructor.
            convertView = LayoutInflater.from(context).inflate(com.nordenex.hepaiandroid.R.layout.item_discovery_tag_new, null);
            holder = new TagNumberItemHolder();
            holder.nameView = (TextView) convertView.findViewById(com.nordenex.hepaiandroid.R.id.txv_tag_name);
            holder.numberView = (TextView) convertView.findViewById(com.nordenex.hepaiandroid.R.id.txv_tag_number);
            holder.contentView = (RelativeLayout) convertView.findViewById(com.nordenex.hepaiandroid.R.id.rel_content);
            convertView.setTag(holder);
        }
        // New LayoutParams are set on each getView so recycled cells also get the computed size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
        holder.contentView.setLayoutParams(params);
        final TagRespEntity tag = tags.get(position);
        if (EmptyUtil.isNotEmpty(tag)) {
            holder.nameView.setText(tag.getTagName());
            // The count is shown followed by a fixed suffix character.
            holder.numberView.setText(tag.getTagCount() + "人");
        }
        // The whole cell is the tap target, and the listener captures this call's position and
        // tag.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (EmptyUtil.isNotEmpty(listener)) {
                    listener.onTagClick(position, tag.getTagName());
                }
            }
        });
        return convertView;
    }

    public void setTags(List<TagRespEntity> items) {
        this.tags.clear();
        this.tags.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Adds after the existing tags without clearing them, so passing the same items twice shows
     * them twice.
     */
    public void appendTags(List<TagRespEntity> items) {
        this.tags.addAll(items);
        notifyDataSetChanged();
    }

    public interface OnTagNumberClickListener {
        void onTagClick(int position, String tagName);
    }

    public class TagNumberItemHolder {
        private TextView numberView;
        public TextView nameView;
        public RelativeLayout contentView;
    }
}
