/*
 * Lets the user attach media to a new post from two image buttons: one opens a multi-image picker,
 * the other opens a dialog that chooses between recording a video and picking a video file. Each
 * flow's result returns through onActivityResult, which routes it by request code to a handler.
 * The handler packs paths into a Bundle and passes it, with a numeric type, to the parent fragment
 * through notifyParent. Type 1 carries image paths under "image_list"; type 2 carries a video path
 * and thumbnail paths under "record_path" and "record_thumbs".
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.duanqu.qupai.editor.EditorResult;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity;
import com.nordenex.hepaiandroidnew.imagedeal.ImageCompressOption;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CreateLinkTextDynamicFragment extends BaseFragment2 implements View.OnClickListener, ImageSelectCallback, DynamicCreateCallback {

    /**
     * The three request codes must stay distinct, since onActivityResult tells the picker,
     * recorder and file chooser results apart only by these values.
     */
    public static final int IMAGE_REQUEST_CODE = 4000;
    private static final int VIDEO_RECORD_REQUEST_CODE = 1001;
    private static final int VIDEO_FILE_REQUEST_CODE = 1002;

    private ImageView imageMedia;
    private ImageView videoMedia;

    @Nullable
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_link_text_dynamic, container, false);
    }

    @Override
    public void initView(View containerView, Bundle savedInstanceState) {
        bindViews(containerView);
        setClickListeners(containerView);
    }

    /**
     * Both branches only start a flow; its result arrives later in onActivityResult. Clicks on any
     * other view fall through with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_create_link_dynamic_image_media: {
                ImagePicker.pickImages(getActivity(), IMAGE_REQUEST_CODE, ImagePicker.PICK_TYPE, 0, new ImageCompressOption(), 5);
                break;
            }
            case R.id.imv_create_link_dynamic_video_media: {
                showVideoSourceDialog();
                break;
            }
            default:
        }
    }

    /**
     * Returns an entity with no fields set.
     */
    @Override
    public DynamicCreateReqEntity getRequestEntity() {
        DynamicCreateReqEntity requestEntity = new DynamicCreateReqEntity();
        return requestEntity;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
    }

    @Override
    public boolean isValid() {
        return false;
    }

    /**
     * 选择图片成功后的回调
     */
    @Override
    public void onImagesSelected(List<String> paths) {
        // A null or empty list sends nothing to the parent. Otherwise the paths are copied into an
        // ArrayList because Bundle.putStringArrayList takes that type.
        if (ObjectUtils.isNull(paths) || paths.size() == 0) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("image_list", new ArrayList<>(paths));
        notifyParent(1, bundle);

    }

    /**
     * The three checks are independent, but the request codes differ, so at most one handler runs
     * per result. The file-chooser branch runs for any resultCode and relies on handlePickedImage
     * returning when the Intent is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == IMAGE_REQUEST_CODE && ImagePicker.isResultOk(resultCode)) {
            List<String> selectedImages = ImagePicker.getSelectedImages(data);
            onImagesSelected(selectedImages);
        }

        if (VIDEO_RECORD_REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            //录制视频
            handleRecordResult(data);
        }

        if (VIDEO_FILE_REQUEST_CODE == requestCode) {
            //选取的视频文件
            handlePickedImage(data);
        }
    }

    private void bindViews(View containerView) {
        imageMedia = (ImageView) findView(containerView, R.id.imv_create_link_dynamic_image_media);
        videoMedia = (ImageView) findView(containerView, R.id.imv_create_link_dynamic_video_media);
    }

    private void setClickListeners(View containerView) {
        imageMedia.setOnClickListener(this);
        videoMedia.setOnClickListener(this);
    }

    /**
     * Sets the view's height to its measured width after layout, so a width of 240 px gives a
     * height of 240 px. The listener removes itself first because setLayoutParams requests another
     * layout, which would otherwise call it again. The cast requires the view's parent to be a
     * LinearLayout.
     */
    private void makeViewSquare(final View view) {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean); older
                // versions need the deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.height = view.getMeasuredWidth();
                view.setLayoutParams(params);
            }
        });
    }

    /**
     * The message is dropped silently when the fragment has no activity, or when the parent
     * fragment is missing or does not implement ResultListener.
     */
    private void notifyParent(int type, Bundle bundle) {
        if (!ObjectUtils.isNull(getActivity())) {
            Fragment parentFragment = getParentFragment();
            if (!ObjectUtils.isNull(parentFragment) && parentFragment instanceof ResultListener) {
                ((ResultListener) parentFragment).onResult(type, bundle);
            }
        }
    }

    private void openVideoRecorder() {
        RecordLauncher.startRecord(getActivity(), VIDEO_RECORD_REQUEST_CODE);
    }

    private void pickVideoFile() {
        Intent intent = new Intent();
        intent.setType("video/*"); // 视频
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, VIDEO_FILE_REQUEST_CODE);

    }

    /**
     * Positions 0 and 1 of the R.array.openvideo list map to recording and file picking, so the
     * array's order must match this switch; any other position just closes the dialog.
     * dismissAllowingStateLoss avoids the exception a plain dismiss throws after state has been
     * saved.
     */
    private void showVideoSourceDialog() {
        final ListDialog dialog = createSourceDialog(Arrays.asList(getResources().getStringArray(R.array.openvideo)));
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        openVideoRecorder();
                        break;
                    case 1:
                        pickVideoFile();
                        break;
                    default:
                }
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Shows the dialog in the child fragment manager before returning it, so the caller attaches
     * its item listener to a dialog that is already showing.
     */
    private ListDialog createSourceDialog(List<String> sources) {
        ListDialog mDialog;
        mDialog = new ListDialog();
        mDialog.setItems(sources);
        mDialog.setCancelOnTouchOutside(true);
        mDialog.showDialog(getChildFragmentManager());
        return mDialog;
    }

    /**
     * EditorResult reads the recorded file's path and thumbnail array from the returned Intent;
     * both are forwarded unchanged as type 2.
     */
    private void handleRecordResult(Intent data) {
        if (ObjectUtils.isNull(data)) {
            return;
        }
        EditorResult result = new EditorResult(data);
        String path = result.getPath();
        String[] thumbnail = result.getThumbnail();
        Bundle bundle = new Bundle();
        bundle.putString("record_path", path);
        bundle.putStringArray("record_thumbs", thumbnail);
        notifyParent(2, bundle);

    }

    /**
     * Resolves the chosen content Uri to a file path, and sends nothing if no path comes back.
     * Otherwise one thumbnail is saved to the cache directory under a 14-digit timestamp with
     * second precision plus ".jpg", so two picks within the same second get the same path.
     */
    private void handlePickedImage(Intent data) {
        if (ObjectUtils.isNull(data)) {
            return;
        }
        Uri videoUri = data.getData();
        String videoPath = FileUtils2.getPathFromUri(getContext(), videoUri);
        if (!TextUtils.isEmpty(videoPath)) {
            String[] thumbs = new String[1];
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            String thumbPath = StorageUtils.getCacheDirPath(getContext()) + df.format(new Date()) + ".jpg";
            // MINI_KIND gives a larger frame; extractThumbnail then center-crops and scales it to
            // 720x720.
            Bitmap bitmap = extractVideoThumbnail(videoPath, 720, 720, MediaStore.Video.Thumbnails.MINI_KIND);
            BitmapUtils.saveBitmap(bitmap, thumbPath, true);
            thumbs[0] = thumbPath;

            Bundle bundle = new Bundle();
            bundle.putString("record_path", videoPath);
            bundle.putStringArray("record_thumbs", thumbs);
            notifyParent(2, bundle);
        }
    }

    private Bitmap extractVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = null;
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

}
