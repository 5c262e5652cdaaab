/*
 * Backs an album picker grid: cell 0 is a camera tile, and each later cell shows one picture from
 * the current folder with a check toggle. The adapter shares the selectedPaths list with its
 * caller and keeps it in step with tap-to-toggle, a one-picture mode and a selection cap read from
 * AlbumSelectorActivity.maxSelect. Tapping a picture opens PicturePreviewFragment with the
 * selection and every folder path. Confirming there swaps in the returned list and redraws the
 * grid. After every change, updateConfirmState recolours the preview, confirm and count views and
 * notifies the activity.
 */
package unnamed;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.imagedeal.album.AlbumSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureGridAdapter extends BaseAdapter {

    private AlbumSelectorActivity activity;
    private PictureFolder folder;
    private ArrayList<String> selectedPaths;
    private OnCameraClickListener cameraClickListener;
    /**
     * Only called when the preview fragment reports a selection change; grid taps do not reach it.
     */
    private OnSelectionChangedListener selectListener;
    private PicturePreviewFragment previewFragment;
    private FragmentTransaction fragmentTransaction;
    private TextView countText;
    private TextView previewText;
    private TextView confirmText;
    //上传图片个数上限
    private int maxNum;
    //预览页是否显示diy
    private boolean showDiy;
    /**
     * Like maxNum and showDiy, this is only forwarded to the preview fragment's arguments.
     */
    private int fromPage;

    public void setConfirmText(TextView confirmText) {
        this.confirmText = confirmText;
    }

    public void setPreviewText(TextView previewText) {
        this.previewText = previewText;
    }

    public void setShowDiy(boolean showDiy) {
        this.showDiy = showDiy;
    }

    public PictureGridAdapter(AlbumSelectorActivity activity, PictureFolder folder, ArrayList<String> selectedPaths, TextView countText) {
        this.activity = activity;
        this.folder = folder;
        this.selectedPaths = selectedPaths;
        this.countText = countText;
    }

    @Override
    public int getCount() {

        // One extra slot for the camera tile, so an empty folder still shows one cell.
        return folder.images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Cells are built from folder.images directly, so no item or id lookup is needed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder3 holder;
        // Recycled views carry their ViewHolder3 in the view tag, so findViewById runs once per
        // inflated cell.
        if (view == null) {
            view = View.inflate(activity, R.layout.grid_item_picture, null);
            holder = new ViewHolder3();
            holder.imageView = (ImageView) view.findViewById(R.id.iv);
            holder.checkButton = (Button) view.findViewById(R.id.check);
            holder.changeCheckView = (ImageView) view.findViewById(R.id.iv_change_check);
            view.setTag(holder);
        } else {
            holder = (ViewHolder3) view.getTag();
        }

        // 列表项为拍照
        if (position == 0) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cameraClickListener != null) {
                        cameraClickListener.onCameraClick();
                    }
                }
            });
            // Clearing the path tag means a later reuse of this view for a picture goes through
            // ImageHandler's loader with a placeholder, not the direct Glide branch.
            holder.imageView.setTag(R.string.tag_key,null);
            holder.imageView.setImageResource(R.drawable.pickphotos_to_camera_normal);
            //拍照项隐藏选择按钮
            holder.checkButton.setVisibility(View.INVISIBLE);
            //点击选择区域同样触发拍照
            holder.changeCheckView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cameraClickListener != null) {
                        cameraClickListener.onCameraClick();
                    }
                }
            });
        } else {
            holder.checkButton.setVisibility(View.VISIBLE);
            //减掉相机占据的一个位置
            final PictureItem item = folder.images.get(position - 1);
            // The tag holds the path last loaded into this ImageView. If a recycled view already
            // shows the same path, no reload is started, which avoids flicker while scrolling.
            if (null != holder.imageView.getTag(R.string.tag_key)) {
                if (!String.valueOf(holder.imageView.getTag(R.string.tag_key)).equals(item.getPath())) {
                    Glide.with(activity).load(new File(item.getPath()))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(holder.imageView);
                }
            }else{
                ImageHandler.loadImageWithGlide(activity, new File(item.getPath()), holder.imageView,
                        R.drawable.img_def_user);
            }
            holder.imageView.setTag(R.string.tag_key, item.getPath());
            // Final copy so the click listeners below can reach the button of this bound cell.
            final Button checkButton = holder.checkButton;

            holder.changeCheckView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSelect(checkButton, item);
                }
            });
            setSelectedBackground(holder.checkButton);
            // Check state comes from the shared list, not the recycled view, so reused cells never
            // keep a stale check.
            holder.checkButton.setSelected(selectedPaths.contains(item.getPath()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is shifted back by one so it indexes getAllPaths, which lists
                    // folder.images in the same order without the camera slot.
                    openPreview(item, position - 1, checkButton);
                }
            });
        }
        // Runs for the camera tile too, so every cell gets the same square size.
        adjustItemSize(holder.imageView,viewGroup);
        return view;
    }

    private void toggleSelect(Button checkButton, PictureItem item) {
        // Limits apply only when adding. Removing an already checked picture always goes through.
        if (!checkButton.isSelected()) {//状态为待加入
            //判断是否为单选模式
            if (1 == AlbumSelectorActivity.maxSelect) {
                //清空已选
                selectedPaths.clear();
            } else {
                //判断是否超出最大能选数
                if (selectedPaths.size() + 1 > AlbumSelectorActivity.maxSelect) {
                    // With maxSelect 9 and 9 chosen, 9 + 1 > 9 triggers this message and the list
                    // stays unchanged.
                    Toast.makeText(activity, "最多选择" + AlbumSelectorActivity.maxSelect + "张", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }


        // Path membership, not the button state, decides add or remove. In single mode the list
        // was just cleared, so the path is added.
        if (selectedPaths.contains(item.getPath())) {
            selectedPaths.remove(item.getPath());
        } else {
            selectedPaths.add(item.getPath());
        }
        updateConfirmState();
        checkButton.setSelected(selectedPaths.contains(item.getPath()));

        // In single mode the previously checked cell may be elsewhere on screen. A full refresh
        // clears its check because getView re-reads the list.
        if (1 == AlbumSelectorActivity.maxSelect && 1 == selectedPaths.size()) {
            notifyDataSetChanged();
        }
    }

    //拍照
    public void setCameraClickListener(OnCameraClickListener cameraClickListener) {
        this.cameraClickListener = cameraClickListener;
    }

    public void setSelectListener(OnSelectionChangedListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setFolder(PictureFolder folder) {
        this.folder = folder;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }


    public interface OnCameraClickListener {
        void onCameraClick();
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(List<String> paths, boolean completed);
    }

    private void setSelectedBackground(Button checkButton) {
        checkButton.setBackgroundResource(R.drawable.btn_dynamic_picture_select_bg);
    }

    //按容器宽度的四分之一设置尺寸
    private void adjustItemSize(ImageView imageView, ViewGroup viewGroup) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Square side is a quarter of the grid width, for example 1080 px gives 270. Before the
        // grid is laid out its width is 0, so cells stay 0 until a later bind.
        layoutParams.width = viewGroup.getWidth() / 4;
        layoutParams.height = viewGroup.getWidth() / 4;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 打开图片预览的方法
     */
    private void openPreview(PictureItem item, int position, Button checkButton) {
        //未选中且未达上限时先加入已选
        if (!selectedPaths.contains(item.getPath())) {
            // Opening a picture also selects it, but only while under the cap. At the cap it opens
            // unselected.
            if (selectedPaths.size() < AlbumSelectorActivity.maxSelect) {
                selectedPaths.add(item.getPath());
                updateConfirmState();
                checkButton.setSelected(selectedPaths.contains(item.getPath()));
            }
        }

        previewFragment = new PicturePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("str_path", "" + item.getPath());
        bundle.putInt("str_position", position);
        // The preview gets this same list reference in its arguments.
        bundle.putStringArrayList("str_select_pictures", selectedPaths);
        bundle.putStringArrayList("str_all_pictures", getAllPaths());
        bundle.putBoolean("key_is_show_diy", showDiy);
        bundle.putInt("key_max_num", maxNum);
        bundle.putInt("KEY_FROM_PAGE", fromPage);
        previewFragment.setArguments(bundle);
        previewFragment.setOnPreviewConfirmListener(new PicturePreviewFragment.OnPreviewConfirmListener() {
            @Override
            public void onPreviewConfirm(List<String> paths) {
                // Confirming in the preview replaces the adapter's list. Later toggles change the
                // returned list, not the one given to the constructor.
                selectedPaths = (ArrayList<String>) paths;
                updateConfirmState();
                notifyDataSetChanged();
            }
        });

        previewFragment.setOnPreviewSelectionListener(new PicturePreviewFragment.OnPreviewSelectionListener() {
            @Override
            public void onPreviewSelectionChanged(List<String> previewSelctions, boolean previewCompleted) {
                if (selectListener != null) {
                    selectListener.onSelectionChanged(previewSelctions, previewCompleted);
                }
            }
        });
        fragmentTransaction = activity.getFragmentManager().beginTransaction();
        // The preview replaces the activity's root content view. commitAllowingStateLoss lets the
        // commit go ahead even after the activity state has been saved, at the cost of that
        // transaction possibly being lost.
        fragmentTransaction.replace(android.R.id.content, previewFragment);
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * previewText, confirmText and countText must be set before any selection change. The setters
     * here are the only source for the first two.
     */
    public void updateConfirmState() {
        if (selectedPaths.size() > 0) {
            previewText.setTextColor(activity.getResources().getColor(R.color.white));
            confirmText.setTextColor(activity.getResources().getColor(R.color.white));
            //设置预览和完成点击事件
            previewText.setOnClickListener(activity);
            confirmText.setOnClickListener(activity);
            countText.setText(selectedPaths.size() + "");
            countText.setVisibility(View.VISIBLE);
        } else {
            previewText.setTextColor(activity.getResources().getColor(R.color.color_3e3e3e));
            confirmText.setTextColor(activity.getResources().getColor(R.color.color_3e3e3e));
            previewText.setOnClickListener(null);
            confirmText.setOnClickListener(null);
            countText.setVisibility(View.GONE);
        }
        if (activity instanceof AlbumSelectorActivity) {
            activity.onSelectionUpdated();
        }
    }

    /**
     * 获取所有item路径
     */
    private ArrayList getAllPaths() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < folder.images.size(); i++) {
            PictureItem item = folder.images.get(i);
            list.add(item.getPath());
        }
        return list;
    }
}
