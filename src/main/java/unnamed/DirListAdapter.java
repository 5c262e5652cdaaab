/*
 * Lists picture folders in a picker, one row per PictureFolder, showing its cover image, name,
 * picture count and a check mark on the chosen folder. Rows reuse their views through a
 * DirViewHolder kept in each view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import java.util.ArrayList;

public class DirListAdapter extends BaseAdapter {
    private Context context;
    private PictureFolder selectedDir;
    /**
     * The list is held by reference, so the count and rows follow whatever the caller's list
     * contains.
     */
    ArrayList<PictureFolder> dirs;

    public DirListAdapter(Context context, ArrayList<PictureFolder> dirs, PictureFolder selectedDir) {
        this.context = context;
        this.dirs = dirs;
        this.selectedDir = selectedDir;
    }

    @Override
    public int getCount() {
        return this.dirs.size();
    }

    @Override
    public Object getItem(int i) {
        // No item objects or ids are offered, so click handlers must look folders up by position
        // in dirs.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        DirViewHolder holder;
        if (view == null) {
            view = View.inflate(this.context, R.layout.list_dir_item, null);
            holder = new DirViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.id_dir_item_image);
            holder.nameText = (TextView) view.findViewById(R.id.id_dir_item_name);
            holder.countText = (TextView) view.findViewById(R.id.id_dir_item_count);
            holder.checkIcon = (ImageView) view.findViewById(R.id.choose);
            view.setTag(holder);
        } else {
            holder = (DirViewHolder) view.getTag();
        }
        PictureFolder dir = dirs.get(position);
        // The image view's tag holds the cover path it last showed, and these checks compare that
        // path with the folder's tag.
        if (holder.image.getTag() != null) {
            if (!String.valueOf(holder.image.getTag()).equals(dir.getTag()) && dir.getTag() != null) {
                ImageLoader2.loadImage(this.context, "file://" + dir.getTag(), holder.image);
            }
        } else {
            if (dir.getTag() != null) {
                ImageLoader2.loadImage(this.context, "file://" + dir.getTag(), holder.image);
            }
        }
        holder.image.setTag(dir.getTag());
        ImageLoader2.loadImage(this.context, "file://" + dir.getTag(), holder.image);
        holder.countText.setText(dir.images.size() + "张");
        holder.nameText.setText(dir.getFileName());
        // The comparison is by reference, so only the same PictureFolder instance passed to the
        // constructor gets the mark.
        holder.checkIcon.setVisibility(this.selectedDir == dir ? View.VISIBLE : View.GONE);
        return view;
    }

}
