/*
 * Fills a grid of levels, where each cell shows a SimpleInfoEntity's title and, when it has one,
 * its icon. getView inflates a cell once, keeps its views in a LevelViewHolder stored as the tag,
 * and rebinds the cell on reuse.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrania.R;

public class MyLevelAdapter extends BaseListAdapter3<SimpleInfoEntity> {

    public MyLevelAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LevelViewHolder holder;
        // Cells are inflated only when there is nothing to recycle. Reused cells get their views
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.griditem_my_level, null);
            holder = new LevelViewHolder();
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_level_icon);
            holder.levelName = (TextView) convertView.findViewById(R.id.txt_level_name);
            holder.levelVertIcon = (ImageView) convertView.findViewById(R.id.iv_level_vert);
            convertView.setTag(holder);
        } else {
            holder = (LevelViewHolder) convertView.getTag();
        }
        holder.levelName.setText(getItem(position).getTitle());
        // getCode holds a drawable resource id. The value -1 marks an entry with no icon.
        if (getItem(position).getCode() != -1) {
            holder.levelIcon.setBackgroundResource(getItem(position).getCode());
        } else {
            // Resource 0 clears the background, so a recycled cell does not keep the previous
            // entry's icon.
            holder.levelIcon.setBackgroundResource(0);
        }

        return convertView;
    }

    /**
     * getView sets only levelIcon, levelName and levelVertIcon; it never assigns badgeIcon.
     */
    final class LevelViewHolder {
        public ImageView levelIcon;
        public TextView levelName;
        public ImageView levelVertIcon;
        public ImageView badgeIcon;

        private LevelViewHolder() {}
    }
}
