/*
 * Backs a grid of picked local image paths followed by a trailing "add" placeholder tile. The
 * placeholder is kept at the end while fewer than nine images are held. setImages, appendImages
 * and removeItem each restore that placement, and getImages returns the paths without it. getView
 * builds a fresh square tile for each position and reports taps to ImageActionListener with type 0
 * (preview), 1 (delete) or 2 (add). On delete the adapter also removes the entry itself.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态图片适配器
 */
public class DynamicImageAdapter extends BaseAdapter {

    public interface ImageActionListener {
        /**
         * 当前操作类型
         *
         * @param type          0-预览；1-删除；2-新增
         * @param position      当前position
         * @param defaultAction 当前项的图片路径，新增项为"add"
         */
        void onAction(int type, int position, String defaultAction);
    }

    private Context context;
    /**
     * Paths in display order, with ADD_TAG last while the add tile is shown. The list starts out
     * holding only the placeholder.
     */
    private List<String> images = new ArrayList<>();
    private int itemSize = 0;
    private static final String ADD_TAG = "add";
    private ImageActionListener listener;

    public DynamicImageAdapter(Context context, ImageActionListener listener) {
        this.context = context;
        // Tile side in pixels is the screen width minus 48dp, split over four columns. For
        // example, a 1080px screen at density 3 gives (1080 - 144) / 4 = 234.
        itemSize = (this.context.getResources().getDisplayMetrics().widthPixels - (int) (48.0f * this.context.getResources
                ().getDisplayMetrics().density)) / 4;
        images.add(ADD_TAG);
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused: a new tile is inflated on every call, so no visibility or
        // listener state carries over from an earlier position.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_create_image, null);

        ImageView ivDelete = (ImageView) convertView.findViewById(R.id.imv_item_dynamic_create_image_delete);
        ImageView imvImg = (ImageView) convertView.findViewById(R.id.imv_item_dynamic_create_image);
        ImageView imvAdd = (ImageView) convertView.findViewById(R.id.imv_item_dynamic_create_image_add);

        // Width and height are both itemSize, so every tile is square.
        convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));

        final String path = images.get(position);

        if (ADD_TAG.equals(path)) {
            ivDelete.setVisibility(View.GONE);
            imvAdd.setVisibility(View.VISIBLE);
            imvImg.setVisibility(View.GONE);

            imvAdd.setImageResource(R.drawable.pic_add);
            imvAdd.setBackgroundResource(R.drawable.bg_gray_radius_frame);

            imvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ObjectUtils.isEmpty(listener)) {
                        // For the add tile, path is ADD_TAG, so the listener receives "add" as its
                        // third argument.
                        listener.onAction(2, position, path);
                    }
                }
            });
        } else {
            ivDelete.setVisibility(View.VISIBLE);
            imvAdd.setVisibility(View.GONE);
            imvImg.setVisibility(View.VISIBLE);

            imvImg.setBackgroundResource(android.R.color.transparent);
            ImageUrlLoader.load(imvImg, "file://" + path);

            // 设置删除按钮点击事件
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ObjectUtils.isEmpty(listener)) {
                        // The listener is called with the position before the entry is removed
                        // from images.
                        listener.onAction(1, position, path);
                        new File(images.get(position)).deleteOnExit();
                        removeItem(position);
                        notifyDataSetChanged();
                    }
                }
            });

            imvImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ObjectUtils.isEmpty(listener)) {
                        listener.onAction(0, position, path);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * 刷新图片
     *
     * @param images
     */
    public void setImages(ArrayList<String> images) {
        this.images.clear();

        // A null or empty input leaves only the placeholder, so the add tile is still shown.
        if (ObjectUtils.isNotEmpty(images) && images.size() != 0) {
            this.images.addAll(images);
        }

        // Nine or more input paths leave no placeholder. For example, 9 paths give 9 entries,
        // while 5 paths give 6 entries.
        if (this.images.size() < 9) {
            this.images.add(ADD_TAG);
        }

        notifyDataSetChanged();
    }

    /**
     * 追加图片
     *
     * @param images
     */
    public void appendImages(ArrayList<String> images) {
        if (ObjectUtils.isEmpty(images) || images.size() == 0) {
            return;
        }

        // 追加时，因为存在"add"占位，不能直接追加，应在最后一个之前追加
        if (this.images.size() >= 1) {
            // Inserts before the last entry, where the placeholder sits. For example, [a, add]
            // plus [b, c] becomes [a, b, c, add].
            this.images.addAll(this.images.size() - 1, images);

            // 最多9张图，追加到9张时，要去掉最后一个"add"占位
            if (this.images.size() >= 10) {
                // remove(Object) drops the first ADD_TAG. For example, 8 images plus add, with one
                // more appended, gives 10 entries and leaves 9 images.
                this.images.remove(ADD_TAG);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 移除指定位置的图片，不足9张时补回"add"占位
     */
    private void removeItem(int position) {
        // The placeholder is added back only when the list ends with a real path, which happens
        // after removing from a full set of nine. For example, removing one of 9 images gives 8
        // images plus add. The size check keeps get from running on an empty list.
        this.images.remove(position);

        if (this.images.size() >= 1) {
            if (this.images.size() < 9 && !ADD_TAG.equals(this.images.get(this.images.size() - 1))) {
                this.images.add(ADD_TAG);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * 获得图片列表
     *
     * @return 返回不带add的列表
     */
    public List<String> getImages() {
        // Works on a copy, so removing the placeholder leaves the adapter's own list untouched.
        List<String> imgStr = new ArrayList<String>(images);
        // The placeholder is dropped even when it is the only entry, so an empty selection
        // comes back as an empty list.
        if (imgStr.size() >= 1 && ADD_TAG.equals(imgStr.get(imgStr.size() - 1))) {
            imgStr.remove(imgStr.size() - 1);
        }
        return imgStr;
    }

}
