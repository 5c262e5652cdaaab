/*
 * Shows one folder's pictures as a selectable grid with a camera cell in front, so picture i sits
 * at position i + 1. Each check button toggles its path in selectedPaths and refuses to go past
 * SelectPictureActivity.maxCount. It then updates the confirm button's enabled state and count
 * text.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.selectPicture.SelectPictureActivity;

import java.util.ArrayList;

public class PictureGridAdapter2 extends BaseAdapter {
    private Button confirmButton;
    private Context context;
    private PictureFolder dir;
    /**
     * The caller owns this list and it is changed in place, so selections persist across folder
     * switches and are read back from the same list.
     */
    private ArrayList<String> selectedPaths;

    public PictureGridAdapter2(Context context, PictureFolder dir, ArrayList<String> selectedPaths, Button confirmButton) {
        this.context = context;
        this.dir = dir;
        this.selectedPaths = selectedPaths;
        this.confirmButton = confirmButton;
    }

    public int getCount() {
        // One extra cell holds the camera entry, so a folder with 3 pictures gives 4 cells.
        return this.dir.images.size() + 1;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        PictureViewHolder holder;
        if (view == null) {
            view = View.inflate(this.context, R.layout.grid_item_picture, null);
            holder = new PictureViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.iv);
            holder.checkBox = (Button) view.findViewById(R.id.check);
            view.setTag(holder);
        } else {
            holder = (PictureViewHolder) view.getTag();
        }
        // the first cell is the camera entry
        if (position == 0) {
            holder.image.setImageResource(R.drawable.pickphotos_to_camera_normal);
            // Clearing the tag makes a recycled view reload its picture the next time it shows an
            // image.
            holder.image.setTag(null);
            holder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            final PictureItem item = this.dir.images.get(position - 1);
            // The tag holds the path last loaded into this view, so a recycled cell showing the
            // same picture is not loaded again.
            if (holder.image.getTag() != null) {
                if (!String.valueOf(holder.image.getTag()).equals(item.path)) {
                    ImageUrlLoader.load(holder.image, "file://" + item.path);
                }
            } else {
                ImageUrlLoader.load(holder.image, "file://" + item.path);
            }
            holder.image.setTag(item.path);

            boolean selected = this.selectedPaths.contains(item.path);

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Only adding is limited. With maxCount 9 and 9 already chosen, a tap on an
                    // unselected cell shows a toast and changes nothing, but a tap on a selected
                    // cell still removes it.
                    if (!view.isSelected() && PictureGridAdapter2.this.selectedPaths.size() + 1 > SelectPictureActivity.maxCount) {
                        Toast.makeText(PictureGridAdapter2.this.context, "最多选择" + SelectPictureActivity.maxCount + "张", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (PictureGridAdapter2.this.selectedPaths.contains(item.path)) {
                        PictureGridAdapter2.this.selectedPaths.remove(item.path);
                    } else {
                        PictureGridAdapter2.this.selectedPaths.add(item.path);
                    }
                    PictureGridAdapter2.this.confirmButton.setEnabled(PictureGridAdapter2.this.selectedPaths.size() > 0);
                    PictureGridAdapter2.this.confirmButton.setText("完成" + PictureGridAdapter2.this.selectedPaths.size() + "/" + SelectPictureActivity.maxCount);
                    // The selected state is read from the list rather than flipped, so it always
                    // matches selectedPaths.
                    view.setSelected(PictureGridAdapter2.this.selectedPaths.contains(item.path));
                }
            });
            holder.checkBox.setSelected(selected);
        }
        return view;
    }

    /**
     * Only the folder reference is swapped; nothing is redrawn here.
     */
    public void setDir(PictureFolder dir) {
        this.dir = dir;
    }
}
