/*
 * Collects a vote post in one of three forms, plus an optional image or video attachment: two text
 * options, two image options, or a list of options kept by an embedded CreateVoteListFragment.
 * onClick switches the form and starts the pickers. onActivityResult and handleVideoPicked store
 * the returned paths in fields and swap the media placeholder for a preview. getRequestEntity and
 * isValid read that shared state (voteType, mediaType, imagePath1/2, mlocalPath, videoUrl), and
 * for the list form they delegate to the child fragment. initView must run bindViews before
 * bindListeners and before the first onClick, because both read view fields that only bindViews
 * assigns.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duanqu.qupai.editor.EditorResult;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.photoview.PhotoViewActivity;
import com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity;
import com.nordenex.hepaiandroidnew.ui.act.FullScreenVideoActivityNew;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener for every tappable view, and answers the DynamicCreateCallback
 * calls for the whole vote form.
 */
public class CreateVoteDynamicFragment extends BaseFragment2 implements View.OnClickListener, DynamicCreateCallback {
    public static final int IMAGE_REQUEST_CODE = 4000; // image pick
    public static final int VIDEO_EDITOR_REQUEST_CODE = 4001; // video recording / editing
    private static final int VIDEO_PICK_REQUEST_CODE = 4002; // video chosen from the device
    private TextView txv_create_vote_dynamic_type_text;
    private TextView txv_create_vote_dynamic_type_img;
    private int voteType = 1; // 1: text options, 2: image options, 3: list options
    private TextView txv_create_vote_dynamic_type_list;
    private LinearLayout lin_create_vote_dynamic_text_options;
    private LinearLayout lin_create_vote_dynamic_image_options;
    private FrameLayout frl_create_vote_dynamic_list;
    private LinearLayout lin_create_vote_dynamic_media;
    private RelativeLayout rel_create_vote_dynamic_media;
    private EditText edt_create_vote_dynamic_text_options_one;
    private EditText edt_create_vote_dynamic_text_options_two;
    private ImageView imv_create_vote_dynamic_image_options_one;
    private ImageView imv_create_vote_dynamic_image_options_two;
    private ImageView imv_create_vote_dynamic_media_item;
    private ImageView imv_create_vote_dynamic_media_item_play;
    private String imagePath1 = ""; // first image option
    private String imagePath2 = ""; // second image option
    /**
     * Created and attached in bindViews. For voteType 3, getRequestEntity and isValid forward to
     * it, so it must exist before either is called.
     */
    private CreateVoteListFragment createVoteListFragment;

    private int mediaType = 0; // 0: none, 1: image, 2: video
    private String mlocalPath = ""; // local image, or the thumbnail of the video
    private String videoUrl = ""; // local path of the video

    private int imageIsChooseType = 1; // where a picked image goes: 1 first option, 2 second option, 3 media

    @Nullable
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_vote_dynamic, container, false);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // bindViews also embeds the list fragment and resets the media area to its empty
        // placeholder.
        bindViews(view);
        // The simulated click on the text tab puts the tabs, panels and voteType into the same
        // state a user tap would, so the layout's initial visibility does not matter.
        bindListeners(view);
        // text options are selected at start
        onClick(txv_create_vote_dynamic_type_text);
    }

    @Override
    public void onClick(View v) {
        // Each of the three tab cases sets voteType, shows exactly one options panel, highlights
        // its own tab and greys the other two. The text case leaves the keyboard alone because its
        // panel holds the only text inputs.
        switch (v.getId()) {
            case R.id.txv_create_vote_dynamic_type_img:
                voteType = 2;
                lin_create_vote_dynamic_image_options.setVisibility(View.VISIBLE);
                lin_create_vote_dynamic_text_options.setVisibility(View.GONE);
                frl_create_vote_dynamic_list.setVisibility(View.GONE);
                txv_create_vote_dynamic_type_img.setBackgroundResource(R.drawable.theme_black_btn_bg);
                txv_create_vote_dynamic_type_img.setTextColor(getResources().getColor(android.R.color.white));
                txv_create_vote_dynamic_type_text.setBackgroundResource(android.R.color.transparent);
                txv_create_vote_dynamic_type_text.setTextColor(getResources().getColor(com.nordenex.base.R.color.color_989898));
                txv_create_vote_dynamic_type_list.setBackgroundResource(android.R.color.transparent);
                txv_create_vote_dynamic_type_list.setTextColor(getResources().getColor(com.nordenex.base.R.color.color_989898));
                // The text inputs are hidden now, so focus is cleared and the keyboard closed to
                // keep it from covering the image panel.
                hideKeyboard();
                break;
            case R.id.txv_create_vote_dynamic_type_text:
                voteType = 1;
                lin_create_vote_dynamic_image_options.setVisibility(View.GONE);
                lin_create_vote_dynamic_text_options.setVisibility(View.VISIBLE);
                frl_create_vote_dynamic_list.setVisibility(View.GONE);
                txv_create_vote_dynamic_type_text.setBackgroundResource(R.drawable.theme_black_btn_bg);
                txv_create_vote_dynamic_type_text.setTextColor(getResources().getColor(android.R.color.white));
                txv_create_vote_dynamic_type_img.setBackgroundResource(android.R.color.transparent);
                txv_create_vote_dynamic_type_img.setTextColor(getResources().getColor(com.nordenex.base.R.color.color_989898));
                txv_create_vote_dynamic_type_list.setBackgroundResource(android.R.color.transparent);
                txv_create_vote_dynamic_type_list.setTextColor(getResources().getColor(com.nordenex.base.R.color.color_989898));
                break;
            case R.id.txv_create_vote_dynamic_type_list:
                voteType = 3;
                lin_create_vote_dynamic_image_options.setVisibility(View.GONE);
                lin_create_vote_dynamic_text_options.setVisibility(View.GONE);
                frl_create_vote_dynamic_list.setVisibility(View.VISIBLE);
                txv_create_vote_dynamic_type_list.setBackgroundResource(R.drawable.theme_black_btn_bg);
                txv_create_vote_dynamic_type_list.setTextColor(getResources().getColor(android.R.color.white));
                txv_create_vote_dynamic_type_img.setBackgroundResource(android.R.color.transparent);
                txv_create_vote_dynamic_type_img.setTextColor(getResources().getColor(com.nordenex.base.R.color.color_989898));
                txv_create_vote_dynamic_type_text.setBackgroundResource(android.R.color.transparent);
                txv_create_vote_dynamic_type_text.setTextColor(getResources().getColor(com.nordenex.base.R.color.color_989898));
                hideKeyboard();
                break;
            case R.id.imv_create_vote_dynamic_image_options_one:
                // All three image pickers share IMAGE_REQUEST_CODE, so imageIsChooseType is what
                // tells onActivityResult which slot receives the returned path.
                imageIsChooseType = 1;
                ImagePicker.pickImage(getActivity(), IMAGE_REQUEST_CODE, 640, 480, 95, 5);
                break;
            case R.id.imv_create_vote_dynamic_image_options_two:
                imageIsChooseType = 2;
                ImagePicker.pickImage(getActivity(), IMAGE_REQUEST_CODE, 640, 480, 95, 5);
                break;
            case R.id.imv_create_vote_dynamic_image_media:
                // mediaType is set before any file is chosen. If the picker is cancelled, it stays
                // 1 while mlocalPath is still empty, which is why getRequestEntity also tests
                // mlocalPath before attaching media.
                mediaType = 1;
                imageIsChooseType = 3;
                ImagePicker.pickImage(getActivity(), IMAGE_REQUEST_CODE, 640, 320, 95, 5);
                break;
            case R.id.imv_create_vote_dynamic_video_media:
                // As with images, this marks the attachment as video before the recorder or picker
                // returns anything.
                mediaType = 2;
                showMediaChooser();
                break;
            case R.id.imv_create_vote_dynamic_media_item_delete:
                // Clearing both paths together with mediaType makes getRequestEntity send no
                // attachment and brings back the add-media placeholder.
                mediaType = 0;
                mlocalPath = "";
                videoUrl = "";
                lin_create_vote_dynamic_media.setVisibility(View.VISIBLE);
                rel_create_vote_dynamic_media.setVisibility(View.GONE);
                break;
            case R.id.imv_create_vote_dynamic_media_item:
                // Tapping the preview opens a full-screen player when the attachment is a video,
                // and a photo viewer when it is an image. With mediaType 0 nothing happens.
                if (2 == mediaType) {
                    // play the video
                    Intent intent = new Intent(getActivity(), FullScreenVideoActivityNew.class);
                    intent.putExtra("VIDEO_PLAY_URL", videoUrl);
                    com.nordenex.hepaiandroidnew.ui.act.FullScreenVideoActivityNew.setPlayer(null);
                    startActivity(intent);
                } else if (1 == mediaType) {
                    // show the image
                    ArrayList<String> pictures = new ArrayList<>();
                    pictures.add("file://" + mlocalPath);
                    Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                    intent.putExtra("extra_pic", pictures);
                    intent.putExtra("extra_small_pic", pictures);
                    intent.putExtra("extra_position", 0);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public DynamicCreateReqEntity getRequestEntity() {
        // Builds the request in two stages. First the attachment goes in, then the options for the
        // current voteType. Any validation failure shows a toast and returns null, and the caller
        // must treat null as "do not submit".
        DynamicCreateReqEntity result = new DynamicCreateReqEntity();
        result.setVoteType(voteType);
        // An image attachment travels as a one-element extra list. Nothing is attached when the
        // path is empty, even though mediaType is set.
        if (1 == mediaType) {
            if (!TextUtils.isEmpty(mlocalPath)) {
                List<String> list = new ArrayList<>();
                list.add(mlocalPath);
                result.setExtraList(list);
                result.setVoteMediaType(mediaType);
            }
        } else if (2 == mediaType) {

            if (!TextUtils.isEmpty(mlocalPath)) {
                // For video, customText3 carries the video file path and customText4 carries its
                // thumbnail. Both are required, and the check on mlocalPath stands for the pair
                // because the two are always set together.
                result.setCustomText3(videoUrl);
                result.setCustomText4(mlocalPath);
                result.setVoteMediaType(mediaType);
            }
        }
        switch (voteType) {
            case 1:
                String leftText = edt_create_vote_dynamic_text_options_one.getText().toString().trim();
                String rightText = edt_create_vote_dynamic_text_options_two.getText().toString().trim();
                if (StringUtils.isBlank(leftText) || StringUtils.isBlank(rightText)) {
                    ToastUtils2.showMessage(getString(R.string.to_complete_vote_options));
                    return null;
                } else if (leftText.length() > 30 || rightText.length() > 30) {
                    ToastUtils2.showMessage(getString(R.string.vote_options_words_can_not_more_30));
                    return null;
                } else {
                    result.setLeftContent(leftText);
                    result.setRightContent(rightText);
                }
                break;
            case 2:
                // both images are needed
                if (StringUtils.isBlank(imagePath1) || StringUtils.isBlank(imagePath2)) {
                    ToastUtils2.showMessage(getString(R.string.to_select_vote_pic));
                    return null;
                }
                // Both image options must be chosen. Their local paths are sent as customText1 and
                // customText2, in slot order.
                result.setCustomText1(imagePath1);
                result.setCustomText2(imagePath2);
                break;
            case 3:
                // options come from the list fragment
                DynamicCreateReqEntity listWidget = createVoteListFragment.getRequestEntity();
                // A null from the list fragment means it has already shown its own toast, so this
                // method just passes the null on.
                if (listWidget != null) {
                    result.setListVoteOptions(listWidget.getListVoteOptions());
                    result.setListVoteMaximum(listWidget.getListVoteMaximum());
                } else {
                    return null;
                }
                break;
        }
        return result;
    }

    /**
     * Nothing is restored. After recreation, the fields and views start again from their declared
     * defaults.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public boolean isValid() {
        // Reports whether anything has been entered for the current type. For types 1 and 2, one
        // filled side is enough here, whereas getRequestEntity needs both. A true result therefore
        // means there is input, not that the request is complete.
        boolean validB = false;
        if (1 == voteType) {
            if (edt_create_vote_dynamic_text_options_one.length() != 0 || edt_create_vote_dynamic_text_options_two.length() != 0) {
                validB = true;
            }
        }
        if (2 == voteType) {
            if (imagePath2.length() != 0 || imagePath1.length() != 0) {
                validB = true;
            }
        }
        if (3 == voteType) {
            validB = createVoteListFragment.isValid();
        }
        return validB;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
          // Routes each result by request code. Image picks go to one of three slots, recorder
          // output sets the video and its thumbnail, and device picks are handled by
          // handleVideoPicked.
          switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                if (requestCode == IMAGE_REQUEST_CODE && ImagePicker.isResultOk(resultCode)) {
                    String chooseImagePath = ImagePicker.getImagePath(data);
                    // An empty path returns before any view is touched, so a failed pick leaves
                    // the previews as they were.
                    if (!ObjectUtils.isEmpty(chooseImagePath)) {
                        switch (imageIsChooseType) {
                            case 1:
                                imagePath1 = chooseImagePath;
                                break;
                            case 2:
                                imagePath2 = chooseImagePath;
                                break;
                            case 3:
                                mlocalPath = chooseImagePath;
                                break;
                        }
                    } else {
                        return;
                    }
                    // Every slot with a non-blank path is reloaded, not just the one that was
                    // filled, so all previews are refreshed after each image pick.
                    if (!StringUtils.isBlank(imagePath1)) {
                        ImageUrlLoader.load(imv_create_vote_dynamic_image_options_one, "file://" + imagePath1);
                    }
                    if (!StringUtils.isBlank(imagePath2)) {
                        ImageUrlLoader.load(imv_create_vote_dynamic_image_options_two, "file://" + imagePath2);
                    }
                    if (!StringUtils.isBlank(mlocalPath)) {
                        ImageUrlLoader.load(imv_create_vote_dynamic_media_item, "file://" + mlocalPath);
                        // The play badge is hidden because this preview is a still image.
                        imv_create_vote_dynamic_media_item_play.setVisibility(View.GONE);
                        lin_create_vote_dynamic_media.setVisibility(View.GONE);
                        rel_create_vote_dynamic_media.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case VIDEO_EDITOR_REQUEST_CODE:
                if (Activity.RESULT_OK == resultCode) {
                    // The editor result supplies the video path and an array of thumbnails. Only
                    // the first thumbnail is used as the preview and the request thumbnail.
                    EditorResult result = new EditorResult(data);
                    String videoUrlOne = result.getPath();
                    String[] thumbs = result.getThumbnail();
                    // Both a path and at least one thumbnail are required. Otherwise the earlier
                    // media state is kept unchanged.
                    if (!StringUtils.isBlank(videoUrlOne) && thumbs != null && thumbs.length != 0) {
                        mlocalPath = thumbs[0];
                        videoUrl = videoUrlOne;
                    } else {
                        return;
                    }
                    ImageUrlLoader.load(imv_create_vote_dynamic_media_item, "file://" + mlocalPath);
                    imv_create_vote_dynamic_media_item_play.setVisibility(View.VISIBLE);
                    lin_create_vote_dynamic_media.setVisibility(View.GONE);
                    rel_create_vote_dynamic_media.setVisibility(View.VISIBLE);
                }
                break;
            case VIDEO_PICK_REQUEST_CODE:
                // The result code is not consulted here. handleVideoPicked returns early on null
                // data or on a path that does not exist.
                handleVideoPicked(data);
        }

    }

    /**
     * Casts each view to the widget type the layout is expected to give it. It also mounts the
     * list fragment into its container, which is what makes the list form usable.
     */
    private void bindViews(View view) {
        txv_create_vote_dynamic_type_text = (TextView) findView(view, R.id.txv_create_vote_dynamic_type_text);
        txv_create_vote_dynamic_type_img = (TextView) findView(view, R.id.txv_create_vote_dynamic_type_img);
        txv_create_vote_dynamic_type_list = (TextView) findView(view, R.id.txv_create_vote_dynamic_type_list);
        lin_create_vote_dynamic_text_options = (LinearLayout) findView(view, R.id.lin_create_vote_dynamic_text_options);
        lin_create_vote_dynamic_image_options = (LinearLayout) findView(view, R.id.lin_create_vote_dynamic_image_options);
        frl_create_vote_dynamic_list = (FrameLayout) findView(view, R.id.frl_create_vote_dynamic_list);
        lin_create_vote_dynamic_media = (LinearLayout) findView(view, R.id.lin_create_vote_dynamic_media);
        rel_create_vote_dynamic_media = (RelativeLayout) findView(view, R.id.rel_create_vote_dynamic_media);
        edt_create_vote_dynamic_text_options_one = (EditText) findView(view, R.id.edt_create_vote_dynamic_text_options_one);
        edt_create_vote_dynamic_text_options_two = (EditText) findView(view, R.id.edt_create_vote_dynamic_text_options_two);
        imv_create_vote_dynamic_image_options_one = (ImageView) findView(view, R.id.imv_create_vote_dynamic_image_options_one);
        imv_create_vote_dynamic_image_options_two = (ImageView) findView(view, R.id.imv_create_vote_dynamic_image_options_two);
        imv_create_vote_dynamic_media_item = (ImageView) findView(view, R.id.imv_create_vote_dynamic_media_item);
        imv_create_vote_dynamic_media_item_play = (ImageView) findView(view, R.id.imv_create_vote_dynamic_media_item_play);
        // embed the list options fragment
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The child fragment manager ties the list fragment to this fragment's lifecycle.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        createVoteListFragment = (CreateVoteListFragment) Fragment.instantiate(getActivity(), CreateVoteListFragment.class.getName());
        ft.replace(R.id.frl_create_vote_dynamic_list, createVoteListFragment);
        ft.commitAllowingStateLoss();

        // no media chosen yet
        lin_create_vote_dynamic_media.setVisibility(View.VISIBLE);
        // Starts with the add-media placeholder visible and the preview hidden, matching mediaType
        // 0.
        rel_create_vote_dynamic_media.setVisibility(View.GONE);

    }

    private void bindListeners(View view) {
        txv_create_vote_dynamic_type_img.setOnClickListener(this);
        txv_create_vote_dynamic_type_text.setOnClickListener(this);
        txv_create_vote_dynamic_type_list.setOnClickListener(this);
        imv_create_vote_dynamic_image_options_one.setOnClickListener(this);
        imv_create_vote_dynamic_image_options_two.setOnClickListener(this);
        // These four views are looked up only to attach the listener. onClick identifies them by
        // id, so they are not kept in fields.
        findView(view, R.id.imv_create_vote_dynamic_image_media).setOnClickListener(this);
        findView(view, R.id.imv_create_vote_dynamic_video_media).setOnClickListener(this);
        findView(view, R.id.imv_create_vote_dynamic_media_item_delete).setOnClickListener(this);
        findView(view, R.id.imv_create_vote_dynamic_media_item).setOnClickListener(this);
    }

    /**
     * Returns early when the fragment has no activity, because the input service comes from it.
     * Focus is cleared from both inputs first, then the keyboard is hidden for each input's
     * window.
     */
    private void hideKeyboard() {
        Activity activity = getActivity();
        if (ObjectUtils.isEmpty(activity)) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        edt_create_vote_dynamic_text_options_one.clearFocus();
        edt_create_vote_dynamic_text_options_two.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(edt_create_vote_dynamic_text_options_one.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(edt_create_vote_dynamic_text_options_two.getWindowToken(), 0);
    }

    private void openVideoEditor() {
        // The recorder's result is expected back as VIDEO_EDITOR_REQUEST_CODE, which
        // onActivityResult reads through EditorResult.
        RecordLauncher.startRecord(getActivity(), VIDEO_EDITOR_REQUEST_CODE);
    }

    private void openVideoPicker() {
        // Any app that can return video content may answer. Because this fragment's own
        // startActivityForResult is used, its onActivityResult receives VIDEO_PICK_REQUEST_CODE.
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, VIDEO_PICK_REQUEST_CODE);
    }

    private void showMediaChooser() {

        // The dialog rows come from the openvideo array. Position 0 opens the recorder, position 1
        // the device picker, and any other row only closes the dialog.
        String[] openVideoMethods = getResources().getStringArray(R.array.openvideo);

        // createMediaDialog already shows the dialog, and the click listener is attached to it
        // afterwards.
        final ListDialog dialog = createMediaDialog(Arrays.asList(openVideoMethods));

        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        openVideoEditor();
                        break;
                    case 1:
                        openVideoPicker();
                        break;
                }
                // The dialog is closed after either choice. The state-loss variant allows this
                // even after state has been saved.
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    private ListDialog createMediaDialog(List<String> data) {
        ListDialog dialog = new ListDialog();
        dialog.setItems(data);
        dialog.setShowCancel(true);
        dialog.showDialog(getChildFragmentManager());
        return dialog;
    }

    /**
     * Turns a picked video into a local path plus a generated thumbnail file, then shows the video
     * preview. It returns without changes on null data, on an unresolved path, or on a path with
     * no file behind it.
     */
    private void handleVideoPicked(Intent data) {
        if (ObjectUtils.isEmpty(data)) {
            return;
        }
        Uri videoUri = data.getData();
        String path = FileUtils2.getPathFromUri(getContext(), videoUri);
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        String[] thumbnailPaths = new String[1];
        // The thumbnail goes into the image cache directory, named by the current time to the
        // second plus a .jpg extension.
        thumbnailPaths[0] = StorageUtils.getImageCacheDir(getContext())
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + ".jpg";
        // The video's MINI_KIND thumbnail is extracted to 720x720, and the result is saved as the
        // preview and request thumbnail.
        Bitmap input = extractVideoThumbnail(path, 720, 720, MediaStore.Video.Thumbnails.MINI_KIND);
        // The saved file, not the in-memory bitmap, becomes the preview and the thumbnail path
        // sent with the request.
        BitmapUtils.saveBitmap(input, thumbnailPaths[0], true);
        mlocalPath = thumbnailPaths[0];
        videoUrl = path;
        ImageUrlLoader.load(imv_create_vote_dynamic_media_item, "file://" + mlocalPath);
        imv_create_vote_dynamic_media_item_play.setVisibility(View.VISIBLE);
        lin_create_vote_dynamic_media.setVisibility(View.GONE);
        rel_create_vote_dynamic_media.setVisibility(View.VISIBLE);
    }

    /**
     * createVideoThumbnail decodes a frame at the requested kind. extractThumbnail then scales and
     * center-crops it to width by height, and OPTIONS_RECYCLE_INPUT lets it recycle the
     * intermediate bitmap.
     */
    private Bitmap extractVideoThumbnail(final String videoPath, int width, int height, int kind) {
        Bitmap bitmap = null;
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }
}
