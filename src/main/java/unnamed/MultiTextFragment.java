/*
 * Rich-text editor that stacks text editors, photos and videos vertically in rootLayout and
 * mirrors them in textInfos, one TextInfo per view holding its type and its text or file path.
 * Each view gets its tag from ++tagCounter next to the moment its TextInfo is appended, which
 * keeps a view's tag equal to its index in textInfos; text watchers and clearItem use that tag to
 * reach the matching entry. The photo and video buttons launch a picker or recorder activity.
 * onActivityResult then hides empty editors and appends the media view followed by a fresh editor
 * for text after it. During onCreateView the layout's main editor becomes entry 0.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.camera.VideoRecordeActivity;
import com.nordenex.hepaiandroid.common.component.selectPicture.SelectPictureActivity;
import com.nordenex.hepaiandroid.common.view.ResizableImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * # 富文本
 */

public class MultiTextFragment extends Fragment implements View.OnClickListener {

    /**
     * Values stored in TextInfo.type: text entries hold the typed text, photo and video entries
     * hold a local file path.
     */
    public static final int TYPE_TEXT = 10;
    public static final int TYPE_PHOTO = 11;
    public static final int TYPE_VIDEO = 12;
    /**
     * Request codes matched in onActivityResult to tell picker results from recorder results.
     */
    public final int requestPhoto = 101;
    public final int requestVideo = 102;
    private LinearLayout rootLayout;
    private LinearLayout photoButton;
    private RelativeLayout videoButton;
    private EditText mainEditText;
    /**
     * Starts at -1 so the first pre-increment gives the main editor tag 0; each later view takes
     * the next number.
     */
    private int tagCounter = -1;
    private List<TextInfo> textInfos;
    /**
     * Recording length from the recorder's "extra_time" extra, or -1 when that extra is absent.
     */
    private int recordedTime;
    /**
     * Most recently appended editor, checked by hideEmptyEditors so an editor left empty before
     * new media is hidden.
     */
    private EditText lastEditText;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run before initTextInfo, which reads mainEditText, and setListeners last,
        // so the watcher only fires once textInfos exists.
        View root = inflater.inflate(R.layout.fragment_multi_function_text, null);
        bindViews(root);
        initTextInfo();
        setListeners();
        return root;
    }

    private void bindViews(View root) {
        rootLayout = (LinearLayout) root.findViewById(R.id.llMemoRoot);
        photoButton = (LinearLayout) root.findViewById(R.id.btnPhoto);
        videoButton = (RelativeLayout) root.findViewById(R.id.btnVideo);
        mainEditText = (EditText) root.findViewById(R.id.etMultiText);
    }

    private void initTextInfo() {
        textInfos = new ArrayList<>();
        mainEditText.setTag(++tagCounter);
        TextInfo main = createTextInfo(TYPE_TEXT, mainEditText.getText().toString());
        textInfos.add(main);
    }

    private void setListeners() {
        photoButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        mainEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The long hint shows only while the main entry is the sole item; once media
                // exists the main editor gets the short hint.
                if (textInfos.size() > 1)
                    mainEditText.setHint("请输入内容");
                else
                    mainEditText.setHint("编辑详情内容，点击左下角图标可插入图片、视频");
                // The tag is this editor's index in textInfos; the bounds check skips the update
                // if no such entry exists.
                int tag = (int) mainEditText.getTag();
                if (tag < textInfos.size()) textInfos.get(tag).setName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPhoto:
                startPhotoPick();
                break;

            case R.id.btnVideo: // 录制视频
                startVideoRecord();
                break;

        }
    }

    private void startVideoRecord() {
        Intent recorderIntent = new Intent(getContext(), VideoRecordeActivity.class);
        startActivityForResult(recorderIntent, requestVideo);
    }

    private void startPhotoPick() {
        Intent intent = new Intent(getContext(), SelectPictureActivity.class);
        // The picker is limited to one picture, and onActivityResult uses only the first returned
        // path.
        intent.putExtra("intent_max_num", 1);
        startActivityForResult(intent, requestPhoto);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK, such as a cancel, fall through both branches, so the
        // intent is read only for successful results.
        if (resultCode == Activity.RESULT_OK && requestCode == requestPhoto) {
            ArrayList<String> selectPhoto = (ArrayList<String>) intent.getSerializableExtra("intent_selected_picture");
            if (selectPhoto != null && selectPhoto.size() > 0) {
                hideEmptyEditors();
                addPhotoView(selectPhoto.get(0));
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == requestVideo) {
            // recordedTime is overwritten before the path is checked, so a result with an empty
            // path still updates it but appends nothing.
            recordedTime = intent.getIntExtra("extra_time", -1);
            final String videoPath = intent.getStringExtra("extra_object");
            if (!TextUtils.isEmpty(videoPath)) {
                hideEmptyEditors();
                addVideoView(videoPath);
            }

        }
    }

    /**
     * Runs before media is appended. While only the main entry exists, an empty main editor is
     * hidden and a filled one is set to wrap its text. After that the last appended editor, if
     * still empty, is hidden, so media items do not end up separated by blank editors.
     */
    public void hideEmptyEditors(){
        if (textInfos.size() == 1) {
            if (TextUtils.isEmpty(mainEditText.getText().toString())) {
                mainEditText.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams params = mainEditText.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mainEditText.setLayoutParams(params);
            }
        }
        if (lastEditText != null && TextUtils.isEmpty(lastEditText.getText().toString())) {
            // 上一个编辑框内容为空, 则隐藏
            lastEditText.setVisibility(View.GONE);
        }
    }

    // 添加视频 (缩略图 + 下方编辑框)
    private void addVideoView(final String videoPath) {
        // The entry is appended before the view is tagged, so the tag assigned below equals this
        // entry's index.
        TextInfo textInfo = createTextInfo(TYPE_VIDEO, videoPath);
        textInfos.add(textInfo);
        View video = View.inflate(getContext(), R.layout.layout_multi_vedio, null);
        ImageView vedioImage = (ImageView) video.findViewById(R.id.ivMultiVdeio);
        ImageView ivPlayer = (ImageView) video.findViewById(R.id.ivPlayer);
        LinearLayout.LayoutParams videoParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 5dp top gap, converted to pixels for the current density.
        videoParam.topMargin = DensityUtils.dpToPx(getContext(), 5);
        rootLayout.addView(video, videoParam);
        // The frame is extracted on the calling thread (the main thread, coming from
        // onActivityResult); a null result from extractVideoFrame leaves the thumbnail empty.
        vedioImage.setImageBitmap(extractVideoFrame(videoPath));
        // This tag is assigned before addTextEditor, so it is one below the new editor's tag. For
        // example, with only the main editor (tag 0), the video gets 1 and the editor gets 2.
        video.setTag(++tagCounter);
        addTextEditor();
        // Only the play icon opens the preview; the thumbnail itself has no click handler.
        ivPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPreviewDialog(videoPath);
            }
        });

    }

    // add photo
    private void addPhotoView(final String path) {
        TextInfo textInfo = createTextInfo(TYPE_PHOTO, path);
        textInfos.add(textInfo);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final ResizableImageView photo = new ResizableImageView(getContext());
        params.topMargin = DensityUtils.dpToPx(getContext(), 5);
        rootLayout.addView(photo, params);
        ImageUrlLoader.load(photo, "file://" + path);
        photo.setTag(++tagCounter);
        addTextEditor();
        // A long press opens the item menu; returning false leaves the long-click event
        // unconsumed.
        photo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showItemMenu(photo);
                return false;
            }
        });
    }

    /**
     * Appends an empty editor below the last view and records it as lastEditText. Its tag and its
     * TextInfo are created together, so the tag matches the entry's index, and its watcher copies
     * every change into that entry. The text size is 14dp converted to pixels and set in pixel
     * units, so it follows screen density but not the user's font scale.
     */
    public void addTextEditor() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final EditText editText = new EditText(getContext());
        editText.setTextColor(Color.parseColor("#2e2e2e"));
        editText.setBackgroundColor(Color.parseColor("#F8F8F8"));
        editText.setHint("请输入内容");
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(getContext(), 14));
        rootLayout.addView(editText, params);
        lastEditText = editText;
        editText.setTag(++tagCounter);
        TextInfo textEdit = createTextInfo(TYPE_TEXT, editText.getText().toString());
        textInfos.add(textEdit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int tag = (int) editText.getTag();
                if (tag < textInfos.size()) textInfos.get(tag).setName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void showItemMenu(final View view) {
        // The tag is read when the menu opens and captured for the click handler.
        final int tagPosition = (int) view.getTag();
        List<String> options = Arrays.asList(getResources().getStringArray(R.array.MultiFunctonOptionDialog));
        final ListDialog dialog = createOptionDialog(options);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Log.e("xxx", "position:" + position);
                // Only option index 1 acts, clearing the item; every other choice just closes the
                // dialog.
                switch (position) {
                    case 1:
                        clearItem(view, tagPosition);
                        break;

                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Clearing empties the entry's name and hides the view while the entry stays in textInfos, so
     * the tags of later views still match their indices. An out-of-range position does nothing.
     */
    private void clearItem(View view, int position) {
        if (position < textInfos.size()) {
            textInfos.get(position).setName("");
            view.setVisibility(View.GONE);
            if (position - 1 >= 0) {
                TextInfo textInfo = textInfos.get(position);
            }
        }
    }

    /**
     * The dialog is shown right away through the child fragment manager; the caller attaches its
     * item listener to the returned instance afterwards.
     */
    private ListDialog createOptionDialog(List<String> options) {
        ListDialog dialog = new ListDialog();
        dialog.setItems(options);
        dialog.setUseRatioWidth(true);
        dialog.showInManager(getChildFragmentManager());
        return dialog;
    }

    private void showPreviewDialog(String path) {
        MediaZanDialog dialog = new MediaZanDialog();
        dialog.showInManager(getChildFragmentManager());
        dialog.setUseRatioWidth(true);
    }

    /**
     * @param type TYPE_TEXT, TYPE_PHOTO, TYPE_VIDEO
     * @param name depends on {@param type}, text(TYPE_TEXT),
     *             path(TYPE_PHOTO, TYPE_VIDEO)
     * @return TextInfo
     */
    public TextInfo createTextInfo(int type, String name) {
        TextInfo textInfo = new TextInfo();
        textInfo.setType(type);
        textInfo.setName(name);
        return textInfo;
    }

    /**
     * Mutable entry: type is one of the TYPE_ constants, and name holds the text or the file path
     * depending on that type.
     */
    public static class TextInfo {
        private int type;
        private String name;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "TextInfo{" +
                    "type=" + type +
                    ", name='" + name + '\'' +
                    '}';
        }

    }

    /**
     * 获取视频文件截图
     * @param path 视频文件的路径
     * @return Bitmap 返回获取的Bitmap
     */
    public Bitmap extractVideoFrame(String path) {
        // Returns null when the source cannot be set or no frame is produced; exceptions are
        // printed, not rethrown. The no-argument getFrameAtTime lets the retriever choose the
        // frame. release runs in finally on both paths, and its own failures are only logged.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            bitmap = retriever.getFrameAtTime();
        }
        catch(IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        catch (RuntimeException ex) {
            ex.printStackTrace();
        }
        finally {
            try {
                retriever.release();
            }
            catch (RuntimeException | java.io.IOException ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }
}
