/*
 * Shows a grid of local image paths for a report form, with an "add" cell after them. paths holds
 * the images followed by the ADD_TAG marker while there is room. setImages, addImages and
 * removeImage keep the marker last and drop it once four or more images are held, and getImages
 * returns the list without it. Each cell reports taps through ImageActionListener with type 0 to
 * browse, 1 to delete or 2 to add, plus the position and path.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心---用户举报内容 图片展示列表Adapter
 *
 */
public class ImageGridAdapter2 extends BaseAdapter {
    private Context context;

    private List<String> paths = new ArrayList<String>();
    private final static String ADD_TAG = "add";
    private int itemSize = 0;
    private ImageActionListener listener;

    public ImageGridAdapter2(Context context, ImageActionListener listener) {
        this.context = context;
        // Cell side is (screen width − 48dp) / 4. For example, 1080px at density 3 gives (1080 −
        // 144) / 4 = 234px.
        itemSize = (this.context.getResources().getDisplayMetrics().widthPixels - (int) (48 * context
                .getResources().getDisplayMetrics().density)) / 4;
        // A new grid starts with only the add cell.
        paths.add(ADD_TAG);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is not reused, so no state
        // carries over between cells.
        View view = LayoutInflater.from(context).inflate(R.layout.item_personal_user_report_create_image, null);

        final ImageView imv_delete = (ImageView) view.findViewById(R.id.imv_item_personal_user_report_create_image_delete);
        final ImageView imv_image = (ImageView) view.findViewById(R.id.imv_item_personal_user_report_create_image);
        final TextView txv_add = (TextView) view.findViewById(R.id.txv_item_personal_user_report_create_image_add);
        final ImageView imv_add = (ImageView) view.findViewById(R.id.imv_add_image);


        view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));

        final String path = paths.get(position);

        if (ADD_TAG.equals(path)) {
            imv_delete.setVisibility(View.GONE);
            txv_add.setVisibility(View.VISIBLE);
            imv_image.setVisibility(View.GONE);
            // With at least one image the icon-style add button shows. With none, the text-style
            // add cell shows instead.
            if (getImages().size() > 0) {
                imv_add.setVisibility(View.VISIBLE);
                txv_add.setVisibility(View.GONE);
            } else {
                imv_add.setVisibility(View.GONE);
                txv_add.setVisibility(View.VISIBLE);
            }

            txv_add.setBackgroundResource(R.drawable.bg_gray_radius_frame);
            txv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ObjectUtils.isNull(listener)) {
                        listener.onImageAction(2, position, path);
                    }
                }
            });

            imv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ObjectUtils.isNull(listener)) {
                        listener.onImageAction(2, position, path);
                    }
                }
            });

        } else {
            imv_delete.setVisibility(View.VISIBLE);
            txv_add.setVisibility(View.GONE);
            imv_image.setVisibility(View.VISIBLE);
            imv_add.setVisibility(View.GONE);

            imv_image.setBackgroundResource(android.R.color.transparent);
            ImageUrlLoader.load(imv_image, "file://" + path);


            imv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion happens only when a listener is set. The listener is told first,
                    // while the position and path still match the list.
                    if (!ObjectUtils.isNull(listener)) {
                        listener.onImageAction(1, position, path);

                        File f = new File(paths.get(position));
                        // deleteOnExit does not remove the file now. It only registers the file
                        // for deletion when the VM exits.
                        f.deleteOnExit();
                        removeImage(position);
                        notifyDataSetChanged();
                    }
                }
            });

            imv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ObjectUtils.isNull(listener)) {
                        listener.onImageAction(0, position, path);
                    }
                }
            });
        }
        return view;
    }


    /**
     * Replaces all images; the add marker is appended only while fewer than four images are held.
     * An empty or null list leaves just the add cell.
     */
    public void setImages(ArrayList<String> images) {

        paths.clear();
        // For example, two images give [a, b, add], and four images give four entries with no
        // marker.
        if (ObjectUtils.isNotNull(images) && images.size() != 0) {
            paths.addAll(images);
        }
        if (paths.size() < 4) {
            paths.add(ADD_TAG);
        }
        notifyDataSetChanged();
    }

    public void addImages(ArrayList<String> images) {
        if (ObjectUtils.isNull(images) || images.size() == 0) {
            return;
        }
        if (paths.size() >= 1) {
            // New images go before the last entry, which is the marker while there is room. [a,
            // add] plus [b, c] gives [a, b, c, add].
            paths.addAll(paths.size() - 1, images);
            // Five entries means four images plus the marker, so the marker is removed.
            if (paths.size() >= 5) {
                paths.remove(ADD_TAG);
            }
        }
        notifyDataSetChanged();
    }

    private void removeImage(int position) {
        paths.remove(position);
        if(paths.size()>=1) {
            // The marker comes back when fewer than four entries remain and the last one is not
            // already the marker. Removing b from [a, b, c, d] gives [a, c, d, add].
            if (paths.size() < 4 && !ADD_TAG.equals(paths.get(paths.size() - 1))) {
                paths.add(ADD_TAG);
            }
            notifyDataSetChanged();
        }
    }

    public List<String> getImages() {
        // The copy keeps callers from altering paths. The marker is stripped only when it is the
        // last entry.
        List<String> images = new ArrayList<String>(paths);
        if (images.size() > 0 && ADD_TAG.equals(images.get(images.size() - 1))) {
            images.remove(images.size() - 1);
        }
        return images;
    }

    public interface ImageActionListener {
        // type: 0 browse, 1 delete, 2 add
        void onImageAction(int type, int position, String image);
    }
}
