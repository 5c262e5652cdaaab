/*
 * Lets the user manage the saved custom sticker package in a grid: toggle an edit mode to select
 * and delete stickers, or pick an image to upload as a new sticker. setupAdapter reads the package
 * from StickerManager2, and each delete or upload saves it back there. Each change is followed by
 * an ACTION_CUSTOMER_STICKERE_CHANGE broadcast and MotionUtils.notifyChanged. initView runs
 * initViews before setupAdapter because the adapter is attached to the grid found there. Add
 * requests come from the adapter through operate, open the image picker, and return through
 * onActivityResult to uploadSticker.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import pl.droidsonroids.gif.GifDrawable;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerPackageRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerRespEntity;
import com.nordenex.hepaiandroidnew.imagedeal.ImageCompressOption;
import com.nordenex.hepaiandroidnew.ui.impl.IStickerCustomerOperate;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情整理Fragment
 */
public class StickerCustomerFragment extends BaseFragment2 implements View.OnClickListener, IStickerCustomerOperate {

    /**
     * Request code matched in onActivityResult to recognise the picker's result.
     */
    public static final int PICK_IMAGE_REQUEST_CODE = 3000;


    private View bottomBar;
    private GridView gridView;
    private StickerAdapter3 stickerAdapter;
    private TextView countText;
    private TextView deleteText;
    private StickerPackageRespEntity packageEntity;
    /**
     * Toggled by the toolbar's right text. When true, the bottom bar with the count and the delete
     * action is shown.
     */
    private boolean editMode = false;

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_sticker_customer_manager, null);
    }

    @Override
    protected void initView(View parent, @Nullable Bundle bundle) {
        initViews(parent);
        setupAdapter();
        setupToolbar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.obrania.R.id.txv_toolbar_right:
                // Each tap flips the adapter's mode and the toolbar label; entering edit mode also
                // refreshes the count.
                editMode = !editMode;
                stickerAdapter.setEditMode(editMode);
                if (editMode) {
                    getToolbarListener().setRightText("取消");
                    bottomBar.setVisibility(View.VISIBLE);
                    countText.setText("共" + stickerAdapter.getStickers().size() + "个表情");
                    stickerAdapter.notifyDataSetChanged();
                } else {
                    getToolbarListener().setRightText("整理");
                    bottomBar.setVisibility(View.GONE);
                    stickerAdapter.notifyDataSetChanged();
                }

                break;

            case R.id.txv_delete: {
                deleteSelectedStickers();
            }
            break;
        }
    }

    @Override
    public void operate(Operate type, StickerRespEntity sticker, int position) {
        switch (type) {
            case add_image:
                ImagePicker.pickImages(getActivity(), PICK_IMAGE_REQUEST_CODE, 1, 0, new ImageCompressOption(), 7);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST_CODE && ImagePicker.isResultOk(resultCode)) {
            List<String> imagePaths = ImagePicker.getPickedImagePaths(data);
            handlePickedImages(imagePaths);
        }
    }

    /**
     * Only the first picked path is uploaded; a null or empty list does nothing.
     */
    private void handlePickedImages(List<String> paths) {
        if (ObjectUtils.isNull(paths) || paths.size() == 0) {
            return;
        }
        uploadSticker(new File(paths.get(0)));
    }

    private void updateCountText() {
        countText.setText("共" + stickerAdapter.getStickers().size() + "个表情");
    }

    /**
     * Each selected sticker still in the adapter's full list is removed and its uuid added with a
     * trailing comma. The last comma is cut before the delete call, so selections A and B give
     * "A,B". If nothing was removed no delete call is made, but the package is still saved and the
     * change broadcast still sent.
     */
    private void deleteSelectedStickers() {

        List<StickerRespEntity> list = stickerAdapter.getSelectedStickers();
        List<StickerRespEntity> mList = stickerAdapter.getAllStickers();
        StringBuffer uuids = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (mList.contains(list.get(i))) {
                mList.remove(list.get(i));
                uuids.append(list.get(i).getUuid() + ",");
            }
        }
        if (uuids.toString().length() > 0) {
            StickerManager2.getInstance().deleteStickerUuids(uuids.subSequence(0, uuids.toString().length() - 1).toString());
        }
        updateCountText();
        stickerAdapter.notifyDataSetChanged();
        // packageEntity was set non-null in setupAdapter. Its list is replaced with the adapter's
        // remaining stickers before saving.
        packageEntity.setStickers(stickerAdapter.getStickers());
        StickerManager2.getInstance().saveStickerPackage(packageEntity);

        // Listeners for this action and MotionUtils learn that the custom stickers changed.
        Intent intent = new Intent();
        intent.setAction("ACTION_CUSTOMER_STICKERE_CHANGE");
        getActivity().sendBroadcast(intent);
        MotionUtils.notifyChanged();
    }

    /**
     * Still images are compressed with loadCompressedFile at 200, 200 before upload; animated
     * files are sent unchanged so their frames survive. Existence is checked again because file
     * may now be the file compression returned. Offline, only a toast is shown.
     */
    private void uploadSticker(File file) {
        if (ObjectUtils.isNull(file) || !file.exists()) {
            return;
        }
        if (!isAnimated(file)) {
            file = BitmapUtils.loadCompressedFile(file, 200, 200);
        }
        if (!file.exists()) {
            return;
        }
        if (NetworkUtils2.isNetworkConnected(getActivity())) {
            Map<String, File> files = new HashMap<String, File>();
            // The file is sent in the multipart field UploadForm[pic][0] with an empty second
            // argument.
            files.put("UploadForm[pic][0]", file);
            ApiRequestBuilder.uploadFiles(ApiConfig2.ApiUrls.UPLOAD_CUSTOMER_STICKER, "", files, new ApiCallback<StickerRespEntity>(StickerRespEntity.class) {

                @Override
                public boolean onSuccess(StickerRespEntity respEntity) {
                    if (!ObjectUtils.isNull(getActivity()) && respEntity != null) {
                        // The stored package is read again rather than taken from the field, and
                        // created with an empty list if absent. A sticker already in the list (by
                        // equals) is not added again; only a toast is shown.
                        StickerPackageRespEntity packageEntity = StickerManager2.getInstance().getStickerPackage();
                        if (packageEntity == null) {
                            packageEntity = new StickerPackageRespEntity();
                        }
                        if (packageEntity.getStickers() == null) {
                            packageEntity.setStickers(new ArrayList<StickerRespEntity>());
                        }
                        if (!packageEntity.getStickers().contains(respEntity)) {
                            packageEntity.getStickers().add(respEntity);
                            stickerAdapter.addSticker(respEntity);
                            StickerManager2.getInstance().saveStickerPackage(packageEntity);
                            Intent intent = new Intent();
                            intent.setAction("ACTION_CUSTOMER_STICKERE_CHANGE");
                            getActivity().sendBroadcast(intent);
                            MotionUtils.notifyChanged();
                        } else {
                            ToastUtils2.showMessage("已经添加到表情中");
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onErrorCode(int code) {
                    return false;
                }
            });
        } else {
            ToastUtils3.showMessage("网络不给力，请检查网络！");
        }
    }

    /**
     * A file counts as animated when the GIF decoder reports more than one frame. A decode failure
     * throws IOException, which is logged, and the file then counts as still. recycle frees the
     * decoder before returning.
     */
    private boolean isAnimated(File file) {
        try {
            GifDrawable fileDrawable = new GifDrawable(file);
            int frames = fileDrawable.getNumberOfFrames();
            fileDrawable.recycle();
            if (frames > 1) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initViews(View parent) {
        bottomBar = findView(parent, R.id.rel_sticker_bottom);
        countText = findView(parent, R.id.txv_delete_count);
        deleteText = findView(parent, R.id.txv_delete);
        gridView = findView(parent, R.id.grd_sticker);
        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        deleteText.setOnClickListener(this);
    }

    /**
     * If no package is stored, an empty one is used, and the adapter gets that package's sticker
     * list, which may be null.
     */
    private void setupAdapter() {
        stickerAdapter = new StickerAdapter3(getContext(), this);
        gridView.setAdapter(stickerAdapter);
        packageEntity = StickerManager2.getInstance().getStickerPackage();
        if (ObjectUtils.isNull(packageEntity)) {
            packageEntity = new StickerPackageRespEntity();
        }
        stickerAdapter.setStickers(packageEntity.getStickers());

    }

    /**
     * The right text starts as the organise label and is wired to onClick, which toggles editMode.
     */
    private void setupToolbar() {
        getToolbarListener().setTitle("添加的表情");
        getToolbarListener().setRightText("整理");
        getToolbarListener().setRightTextVisibility(View.VISIBLE);
        getToolbarListener().setRightTextClickListener(this);
    }
}
