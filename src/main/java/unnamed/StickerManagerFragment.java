/*
 * Manages the user's custom stickers and actions in a grid backed by StickerAdapter3. A toolbar
 * button toggles edit mode, which reveals a bottom bar that counts stickers and deletes the
 * selected ones. Adding opens MotionCreateFragment inside MessageMainActivity, while an image
 * result under REQUEST_CODE_IMAGE is uploaded as a new sticker. Deletions, uploads and created
 * actions all broadcast ACTION_CUSTOMER_MOTION_CHANGE. The receiver registered in onCreate answers
 * it by reloading the cached custom package from StickerManager into the adapter.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.TextView;

import pl.droidsonroids.gif.GifDrawable;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerPackageRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.MessageMainActivity;
import com.nordenex.hepaiandroidnew.ui.impl.IStickerCustomerOperate;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义表情/动作管理
 */
public class StickerManagerFragment extends BaseFragment2 implements View.OnClickListener, IStickerCustomerOperate {
    /**
     * The only request code onActivityResult acts on; any other code, or a result that is not OK,
     * is ignored.
     */
    public static final int REQUEST_CODE_IMAGE = 3000;
    private View bottomBar;
    private GridView gridView;
    private TextView deleteCountView;
    private TextView deleteView;
    private StickerAdapter3 adapter;
    private StickerPackageRespEntity packageEntity;
    private MotionChangeReceiver changeReceiver;
    /**
     * Flips on each tap of the toolbar's right button and is pushed to the adapter, which decides
     * how cells look and select in each mode.
     */
    private boolean editMode = false;                    // 整理模式
    private ViewStub guideStub;              // 引导区域

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the receiver also reloads the
        // grid while the creator activity is on top.
        registerChangeReceiver();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_customer_manager, null);
    }

    @Override
    protected void initView(View v, @Nullable Bundle savedInstanceState) {
        bindViews(v);
        initAdapter();
        initToolbar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.obrania.R.id.txv_toolbar_right:
                // Entering edit mode shows the bottom bar with the current count and relabels the
                // button "取消"; leaving it hides the bar and restores "整理".
                editMode = !editMode;
                adapter.setEditMode(editMode);
                if (editMode) {
                    getToolbarListener().setRightText("取消");
                    bottomBar.setVisibility(View.VISIBLE);
                    deleteCountView.setText("共" + adapter.getStickers().size() + "个表情");
                    adapter.notifyDataSetChanged();
                } else {
                    getToolbarListener().setRightText("整理");
                    bottomBar.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.txv_delete:
                deleteSelected();
                break;
        }
    }

    /**
     * Only add_image is handled, and it opens the action creator instead of an image picker.
     */
    @Override
    public void operate(Operate operate, StickerRespEntity sticker, int position) {
        switch (operate) {
            case add_image:
                openMotionCreator();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_IMAGE && ImagePicker.isResultOk(resultCode)) {
            List<String> pickedPaths = ImagePicker.getPickedPaths(data);
            handleSelectedPaths(pickedPaths);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterChangeReceiver();
    }

    private void handleSelectedPaths(List<String> paths) {
        // Only the first picked path is uploaded; the rest are ignored.
        if (ObjectUtils.isEmpty(paths) || paths.size() == 0) return;
        uploadSticker(new File(paths.get(0)));
    }

    /**
     * MessageMainActivity takes the fragment class name under "FRG_NAME" and an empty argument
     * Bundle under "FRG_BUNDLE".
     */
    private void openMotionCreator() {
        if (ObjectUtils.isEmpty(getActivity())) return;
        Intent intent = new Intent(getActivity(), MessageMainActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("FRG_NAME", MotionCreateFragment.class.getName());
        intent.putExtra("FRG_BUNDLE", bundle);
        getActivity().startActivity(intent);
    }

    // 刷新自定义表情计数
    private void refreshCount() {
        deleteCountView.setText("共" + adapter.getStickers().size() + "个表情");
    }

    /**
     * 删除自定义表情
     */
    private void deleteSelected() {
        List<StickerRespEntity> selectedStickers = adapter.getSelectedStickers();
        if (selectedStickers == null || selectedStickers.isEmpty()) {
            return;
        }

        // Only selected stickers also found in the getAllStickers list are removed from it and
        // have their uuid sent.
        List<StickerRespEntity> idStickers = adapter.getAllStickers();
        StringBuffer deleteSbuf = new StringBuffer();
        for (int i = 0; i < selectedStickers.size(); i++) {
            if (idStickers.contains(selectedStickers.get(i))) {
                idStickers.remove(selectedStickers.get(i));
                deleteSbuf.append(selectedStickers.get(i).getUuid() + ",");
            }
        }

        if (deleteSbuf.toString().length() > 0) {
            // Drops the trailing comma, so uuids a and b build "a,b," and send "a,b".
            StickerManager.getInstance().uploadStickerUuids(deleteSbuf.subSequence(0, deleteSbuf.toString().length() - 1).toString());
        }

        refreshCount();
        adapter.notifyDataSetChanged();
        // The package is rebuilt from what the adapter now holds and saved before the broadcast,
        // so the receiver here and elsewhere reloads the post-delete list.
        packageEntity.setStickers(adapter.getStickers());

        StickerManager.getInstance().saveCustomerPackage(packageEntity);
        Intent intent = new Intent();
        intent.setAction("ACTION_CUSTOMER_MOTION_CHANGE");
        getActivity().sendBroadcast(intent);
        MotionUtils.refresh();
    }

    private void uploadSticker(File sticker) {

        // Still images are recompressed through BitmapUtils with 200, 200, while multi-frame GIFs
        // are sent as they are; the file is checked again because the compressed result is a
        // different File.
        if (ObjectUtils.isNotEmpty(sticker) && sticker.exists()) {
            if (!isAnimated(sticker)) {
                sticker = BitmapUtils.loadCompressedFile(sticker, 200, 200);
            }
            if (sticker.exists()) {
                if (NetworkUtils2.isNetworkAvailable(getActivity())) {
                    Map<String, File> fileMap = new HashMap<>();
                    // The file goes under the multipart key "UploadForm[pic][0]", with the same
                    // form value "20" that action creation sends.
                    fileMap.put("UploadForm[pic][0]", sticker);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("form", "20");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ApiRequestBuilder.uploadFiles(ApiUrls.STICKER_CUSTOM_ADD, object.toString(), fileMap, new ApiCallback<StickerRespEntity>(StickerRespEntity.class) {
                        @Override
                        public boolean onSuccess(StickerRespEntity data) {
                            if (ObjectUtils.isEmpty(getActivity()) || data == null) return false;

                            StickerManager.getInstance().collectSticker(data);
                            Intent intent = new Intent();
                            intent.setAction("ACTION_CUSTOMER_MOTION_CHANGE");
                            getActivity().sendBroadcast(intent);
                            MotionUtils.refresh();
                            return true;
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
        }

    }

    /**
     * A file counts as animated only if GifDrawable opens it and reports more than one frame; a
     * file it cannot open throws IOException and counts as still.
     */
    private boolean isAnimated(File file) {
        try {
            GifDrawable drawable = new GifDrawable(file);
            int frames = drawable.getNumberOfFrames();
            drawable.recycle();
            if (frames > 1){
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void bindViews(View v) {
        bottomBar = findView(v, R.id.rel_sticker_bottom);
        deleteCountView = (TextView) findView(v, R.id.txv_delete_count);
        deleteView = (TextView) findView(v, R.id.txv_delete);
        findView(v, R.id.rel_container).setBackgroundColor(getResources().getColor(com.obrania.R.color.color_eeeeee));
        gridView = (GridView) findView(v, R.id.grd_sticker);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        deleteView.setOnClickListener(this);

        // 引导区域
        guideStub = (ViewStub) findView(v, R.id.motion_guide_custom_edit_viewstub);
        // The flag is saved before the guide is inflated, so the guide appears only on the first
        // visit, even if the user never taps it.
        if (! MotionGuidePrefs.isCustomEditDone()) {
            MotionGuidePrefs.setCustomEditDone();
            final View guide = guideStub.inflate();
            guide.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    guide.setVisibility(View.GONE);
                }
            });
            // Tapping the guide's icon opens the creator and hides the guide, while tapping
            // anywhere else just hides it.
            guide.findViewById(android.R.id.icon).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    openMotionCreator();
                    guide.setVisibility(View.GONE);
                }
            });
        }
    }

    private void initAdapter() {
        adapter = new StickerAdapter3(getContext(), this);
        gridView.setAdapter(adapter);
        packageEntity = StickerManager.getInstance().getCustomerPackage();
        // With no cached package, an empty entity stands in, so deleteSelected and the receiver
        // always have an object to update and save.
        if (ObjectUtils.isEmpty(packageEntity)) {
            packageEntity = new StickerPackageRespEntity();
        }
        adapter.setStickers(packageEntity.getStickers());
    }

    private void initToolbar() {
        getToolbarListener().setTitle("编辑动作");
        getToolbarListener().setRightText("整理");
        getToolbarListener().setRightVisibility(View.VISIBLE);
        getToolbarListener().setRightClickListener(this);
    }

    private void unregisterChangeReceiver() {
        // Exceptions from unregistering are printed and swallowed, so a receiver that never got
        // registered does not break onDestroy.
        if (ObjectUtils.isNotEmpty(getActivity()) && ObjectUtils.isNotEmpty(changeReceiver)) {
            try {
                getActivity().unregisterReceiver(changeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void registerChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CUSTOMER_MOTION_CHANGE");
        // The receiver is created once and reused; registration is skipped when there is no
        // activity yet.
        if (ObjectUtils.isEmpty(changeReceiver)) {
            changeReceiver = new MotionChangeReceiver();
        }
        if (ObjectUtils.isNotEmpty(getActivity())) {
            try {
                getActivity().registerReceiver(changeReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the change broadcast from this fragment and from MotionCreateFragment by swapping
     * the adapter's stickers for the cached package, with an empty package when none is cached.
     */
    class MotionChangeReceiver extends BroadcastReceiver {

        private MotionChangeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ObjectUtils.isEmpty(intent)) return;
            if ("ACTION_CUSTOMER_MOTION_CHANGE".equals(intent.getAction())) {
                packageEntity = StickerManager.getInstance().getCustomerPackage();
                if (ObjectUtils.isEmpty(packageEntity)) {
                    packageEntity = new StickerPackageRespEntity();
                }
                if (ObjectUtils.isNotEmpty(adapter)) {
                    adapter.setStickers(packageEntity.getStickers());
                }

            }
        }
    }

}
