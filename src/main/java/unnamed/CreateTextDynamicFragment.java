/*
 * Shows a set of buttons for starting a post and reports each choice to the parent fragment
 * through notifyParent with a numeric type. Type 1 carries image paths and type 2 carries a video
 * path and thumbnails; the vote, link and long-article buttons send 3, 4 and 5 with a null Bundle.
 * Image and video choices first go through a picker, recorder or file chooser, whose results come
 * back in onActivityResult before being forwarded. On the first layout pass, a type given in the
 * arguments can start one of these flows without a click.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duanqu.qupai.editor.EditorResult;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity;
import com.nordenex.hepaiandroidnew.imagedeal.ImageCompressOption;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CreateTextDynamicFragment extends BaseFragment2 implements View.OnClickListener, ImageSelectCallback, DynamicCreateCallback {

    public static final int IMAGE_REQUEST_CODE = 4000;
    private static final int VIDEO_RECORD_REQUEST_CODE = 1001;
    private static final int VIDEO_FILE_REQUEST_CODE = 1002;

    /**
     * Type read from the arguments in applyInitialType; -1 means none was given, and then no flow
     * starts.
     */
    private int currentType = -1;

    private View containerView;
    private TextView imageButton;
    private TextView videoButton;
    private TextView voteButton;
    private TextView linkButton;
    private TextView longArticleButton;
    /**
     * Cleared after the first global layout so that applyInitialType runs only once, even though
     * that listener is never removed and fires on every later layout.
     */
    private boolean firstLayoutPending = true;

    @Nullable
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_text_dynamic, container, false);
    }

    /**
     * bindViews must run before setClickListeners, which uses the fields it fills. The initial
     * type is applied from a layout callback rather than directly here, so it runs only after the
     * view has been laid out.
     */
    @Override
    public void initView(View containerView, Bundle savedInstanceState) {
        bindViews(containerView);
        setClickListeners(containerView);
        containerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayoutPending) {
                    applyInitialType();
                    firstLayoutPending = false;
                }
            }
        });
    }

    /**
     * The vote, long-article and link buttons only tell the parent, with types 3, 5 and 4 and no
     * Bundle. The image and video buttons start a flow whose result comes back through
     * onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txv_create_text_dynamic_img: {
                ImagePicker.pickImages(getActivity(), IMAGE_REQUEST_CODE, ImagePicker.PICK_TYPE, 0, new ImageCompressOption(), 5);
                break;
            }
            case R.id.txv_create_text_dynamic_video: {
                showVideoSourceDialog();
                break;
            }
            case R.id.txv_create_text_dynamic_vote: {
                notifyParent(3, null);
                break;
            }
            case R.id.txv_create_text_dynamic_long_article: {
                notifyParent(5, null);
                break;
            }
            case R.id.txv_create_text_dynamic_link: {
                notifyParent(4, null);
                break;
            }
            default:
        }
    }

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
        // A null or empty list sends nothing. The paths are copied into an ArrayList because
        // putStringArrayList takes that type.
        if (ObjectUtils.isNull(paths) || paths.size() == 0) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("image_list", new ArrayList<>(paths));
        notifyParent(1, bundle);

    }

    /**
     * The request codes differ, so at most one of the three branches runs. The file-chooser branch
     * runs for any resultCode and relies on handlePickedImage returning on a null Intent.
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

    /**
     * Only four of the five buttons are made square; the long-article button keeps its layout
     * height. Each makeViewSquare call registers its own listener, which removes itself after one
     * use.
     */
    private void bindViews(View containerView) {
        imageButton = (TextView) findView(containerView, R.id.txv_create_text_dynamic_img);
        videoButton = (TextView) findView(containerView, R.id.txv_create_text_dynamic_video);
        voteButton = (TextView) findView(containerView, R.id.txv_create_text_dynamic_vote);
        linkButton = (TextView) findView(containerView, R.id.txv_create_text_dynamic_link);
        longArticleButton = (TextView) findView(containerView, R.id.txv_create_text_dynamic_long_article);

        makeViewSquare(imageButton);
        makeViewSquare(videoButton);
        makeViewSquare(voteButton);
        makeViewSquare(linkButton);
    }

    private void setClickListeners(View containerView) {
        imageButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        voteButton.setOnClickListener(this);
        linkButton.setOnClickListener(this);
        longArticleButton.setOnClickListener(this);
    }

    /**
     * Sets the height to the measured width once layout has run, so a width of 180 px gives a
     * height of 180 px. The listener removes itself first because setLayoutParams triggers another
     * layout. The view's parent must be a LinearLayout for the cast to succeed.
     */
    private void makeViewSquare(final View view) {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16; earlier versions need the
                // deprecated name.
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
     * Sends a type code and an optional Bundle to the parent. The message is dropped silently when
     * the fragment has no activity, or when the parent is missing or is not a BundleCallback.
     */
    private void notifyParent(int type, Bundle bundle) {
        if (!ObjectUtils.isNull(getActivity())) {
            Fragment parentFragment = getParentFragment();
            if (!ObjectUtils.isNull(parentFragment) && parentFragment instanceof BundleCallback) {
                ((BundleCallback) parentFragment).onResult(type, bundle);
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
     * Positions 0 and 1 must match the order of R.array.openvideo: recorder first, file chooser
     * second. Any other position only dismisses the dialog. dismissAllowingStateLoss avoids an
     * exception if state was already saved.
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
     * The dialog is shown before it is returned, and the caller adds the item listener afterwards.
     */
    private ListDialog createSourceDialog(List<String> sources) {
        ListDialog mDialog;
        mDialog = new ListDialog();
        mDialog.setItems(sources);
        mDialog.setCancelOnTouchOutside(true);
        mDialog.showDialog(getChildFragmentManager());
        return mDialog;
    }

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
     * Sends nothing when the Uri cannot be resolved to a file path. The thumbnail name is the
     * current time formatted as yyyyMMddHHmmss plus ".jpg" in the cache directory, so two picks in
     * the same second share a path. The Bundle keys match those CreateVideoDynamicFragment reads
     * in readArguments.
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
            Bitmap bitmap = extractVideoThumbnail(videoPath, 720, 720, MediaStore.Video.Thumbnails.MINI_KIND);
            BitmapUtils.saveBitmap(bitmap, thumbPath, true);
            thumbs[0] = thumbPath;

            Bundle bundle = new Bundle();
            bundle.putString("record_path", videoPath);
            bundle.putStringArray("record_thumbs", thumbs);
            notifyParent(2, bundle);
        }
    }

    /**
     * Decodes one frame with createVideoThumbnail, then center-crops and scales it to width by
     * height. OPTIONS_RECYCLE_INPUT recycles the intermediate frame, so only the scaled bitmap
     * stays in memory.
     */
    private Bitmap extractVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = null;
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Reads TYPE_CREATE_DYNAMIC from the arguments, defaulting to -1. Types 1 and 2 open the image
     * picker and the recorder directly, skipping the source dialog; 3 and 4 notify the parent as
     * the vote and link buttons do. Any other value, including 5, starts nothing.
     */
    private void applyInitialType() {
        Bundle arguments = getArguments();
        if (ObjectUtils.isNotNull(arguments)) {
            currentType = arguments.getInt("TYPE_CREATE_DYNAMIC", -1);
        }
        if (currentType != -1) {
            switch (currentType) {
                case 1:
                    ImagePicker.pickImages(getActivity(), IMAGE_REQUEST_CODE, ImagePicker.PICK_TYPE, 0, new ImageCompressOption(), 5);
                    break;
                case 2:
                    openVideoRecorder();
                    break;
                case 3:
                    notifyParent(3, null);
                    break;
                case 4:
                    notifyParent(4, null);
                    break;
            }
        }
    }

}
