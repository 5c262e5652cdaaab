/*
 * Runs a post editor made of a title field above an EditDocumentLayout that mixes text, images and
 * a single video. The host triggers adds through the listener from getMediaActionListener. Picker,
 * gallery and recorder results come back through onActivityResult, which inserts the media into
 * the layout and records it in imagePaths or videoPath. The layout's feedback listener removes
 * those records again when the user deletes the media. Length changes drive the status bar and an
 * optional TextLimitListener, and scrolls report the status bar's window position.
 * getRequestEntity validates title and content, then builds a DynamicCreateReqEntity or returns
 * null after a toast.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.duanqu.qupai.editor.EditorResult;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity;
import com.nordenex.hepaiandroidnew.imagedeal.ImageCompressOption;
import com.nordenex.hepaiandroidnew.ui.widgets.EditDocumentLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Description: 发布动态界面--文章动态编辑Fragment
 */
public class ArticleEditFragment extends BaseFragment2 implements DynamicCreateCallback {
    public static final String TAG = ArticleEditFragment.class.getName();
    /**
     * The three request codes must differ from each other so that onActivityResult can route each
     * result to the matching handler.
     */
    private static final int REQUEST_PICK_IMAGES = 2100;
    private static final int REQUEST_EDIT_VIDEO = 2101;
    private static final int REQUEST_PICK_VIDEO = 2102;

    // 动态标题
    private EditText titleEdit;
    // 状态栏
    private TextView statusBar;
    /**
     * Holds the body content; getRequestEntity and isValid both read it through getContentEntity,
     * and it receives inserted images and videos.
     */
    private EditDocumentLayout editLayout;
    // 限制回调监听
    private TextLimitListener countListener;
    // 位置变化监听
    private CursorPositionListener scrollListener;
    // 已添加的图片列表
    private ArrayList<String> imagePaths = new ArrayList<>();
    // 已添加的视频路径
    private String videoPath = null;
    // 添加媒体回调
    private DocumentActionListener mediaActionListener = new DocumentActionListener() {
        @Override
        public void onAddImage() {
            // imagePaths tracks inserted images, so its size is the count already in the document;
            // the cap of 20 is checked only here, before the picker opens.
            int curSize = imagePaths.size();
            if (curSize >= 20) {
                ToastUtils.showMessage("最多能添加20张图片");
            } else {
                // The picker is told how many more it may return, e.g. 17 images already added
                // gives a limit of 3.
                int limit = 20 - curSize;
                ImagePicker.openPicker(getActivity(), REQUEST_PICK_IMAGES, limit, 0,
                        new ImageCompressOption(), 5);
            }
        }

        @Override
        public void onAddVideo() {
            // A non-empty videoPath means a video is in the document; it is cleared only by
            // onVideoRemoved, so a second video is refused until the first is deleted.
            if (!TextUtils.isEmpty(videoPath)) {
                ToastUtils.showMessage("最多能添加1个视频");
            } else {
                showVideoSourceDialog();
            }
        }
    };
    // 媒体移除监听回调
    private EditDocumentLayout.FeedbackListener layoutFeedbackListener = new EditDocumentLayout.FeedbackListener() {
        @Override
        public void onImageRemoved(String path) {
            // List.remove(Object) drops only the first matching path, so if the same path was
            // added twice one copy stays counted toward the limit of 20.
            imagePaths.remove(path);
        }

        @Override
        public void onVideoRemoved(String path) {
            videoPath = null;
        }
    };
    /**
     * Kept so that a listener given through setFocusListener before the views exist can still be
     * applied when initViews runs.
     */
    private EditDocumentLayout.OnFocusListener focusListener = null;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(R.layout.fragment_dynamic_create_document, container, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedState) {
        initViews(view);
    }

    /**
     * 初始化View
     *
     * @param contentView 视图根布局
     */
    private void initViews(View contentView) {
        // 标题
        titleEdit = findView(contentView, R.id.edt_title);
        // 编辑容器
        editLayout = findView(contentView, R.id.layout_edit_document);
        // 状态栏
        statusBar = findView(contentView, R.id.txv_document_status_bar);
        // 状态栏滚动监听
        statusBar.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The observer fires for scrolls anywhere in the view tree. Each time, the status
                // bar's y coordinate in the window (points[1]) is passed on, so a listener can
                // track where the bar sits on screen.
                if (scrollListener != null) {
                    int[] points = new int[2];
                    statusBar.getLocationInWindow(points);
                    scrollListener.onPositionChanged(statusBar, points[1]);
                }
            }
        });
        // 编辑内容更改字数通知
        editLayout.setOnTextChangedListener(new EditDocumentLayout.OnTextLengthChangedListener() {
            @Override
            public void onTextLengthChanged(int curCount) {
                // Example: curCount 30012 gives over = 12, so the listener gets (12, true).
                // curCount 29000 gives over = -1000 and false.
                int limit = 30000;
                int over = curCount - limit;
                if (countListener != null) {
                    countListener.onLimitChanged(over, over > 0);
                }
                // %4d pads to at least four characters, e.g. over = 12 becomes "  12". Setting
                // null text clears the bar once the count is back within the limit.
                statusBar.setText(over > 0 ? String.format("超过字数上限：%4d", over) : null);
            }
        });
        // 初始焦点，显示软健盘
        this.titleEdit.setFocusable(true);
        this.titleEdit.setFocusableInTouchMode(true);
        this.titleEdit.requestFocus();
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard for the title right away, without waiting for the user to
        // tap the field.
        imm.showSoftInput(this.titleEdit, InputMethodManager.SHOW_FORCED);
        // 媒体行为监听
        editLayout.setFeedbackListener(this.layoutFeedbackListener);
        // 焦点移动监听
        editLayout.setOnFocusListener(focusListener);
        // 点击焦点在控件尾部
        View empty = findView(contentView, com.nordenex.libvideo.R.id.empty_view);
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editLayout.focusLastEditText();
                // 通知焦点变化
                editLayout.notifyFocusListener();
            }
        });
    }

    /**
     * 显示视频来源选择列表
     */
    private void showVideoSourceDialog() {
        // The menu relies on the order of the openvideo string array: index 0 starts recording and
        // index 1 picks from the gallery, while any other index only closes the dialog.
        final List<String> items = Arrays.asList(getResources().getStringArray(R.array.openvideo));
        final ListDialog dialog = createChooserDialog(items);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    // 直接录制
                    case 0:
                        openVideoEditor();
                        break;
                    // 本地上传
                    case 1:
                        pickVideoFromGallery();
                        break;
                    default:
                        break;
                }
                // Every click, handled or not, closes the dialog. The AllowingStateLoss variant
                // still works after the fragment's state has been saved.
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * 创建列表单选对话框
     *
     * @param items 列表项
     * @return 返回ListDialog实例对象
     */
    private ListDialog createChooserDialog(List<String> items) {
        ListDialog dialog = new ListDialog();
        dialog.setItems(items);
        dialog.setCancelEnabled(true);
        // The dialog is already shown when it is returned; the caller then attaches its click
        // listener, which is in place before the user can tap an item.
        dialog.showInManager(getChildFragmentManager());
        return dialog;
    }

    /**
     * 打开视频编辑器
     */
    private void openVideoEditor() {
        RecordLauncher.startRecord(getActivity(), REQUEST_EDIT_VIDEO);
    }

    /**
     * 获取设备中视频
     */
    private void pickVideoFromGallery() {
        Intent filePickerIntent = new Intent();
        filePickerIntent.setType("video/*");
        filePickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(filePickerIntent, REQUEST_PICK_VIDEO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked paths go both into imagePaths, which drives the 20-image count, and into the
        // layout; an empty or null result changes neither.
        if (requestCode == REQUEST_PICK_IMAGES && ImagePicker.isResultOk(resultCode)) {
            // 图片选择结果处理
            final ArrayList<String> selectList = ImagePicker.getResultPaths(data);
            if (ObjectUtils.isNotEmpty(selectList) && selectList.size() > 0) {
                imagePaths.addAll(selectList);
                editLayout.insertImages(selectList);
            }
        }

        if (REQUEST_EDIT_VIDEO == requestCode && Activity.RESULT_OK == resultCode) {
            handleEditorResult(data);
            // 编辑框获得光标焦点
            editLayout.focusLastEditText();
        }

        // resultCode is not checked here, so handlePickedVideo's own null check on data is the
        // only guard for a cancelled pick.
        if (REQUEST_PICK_VIDEO == requestCode) {
            handlePickedVideo(data);
            editLayout.focusLastEditText();
        }
    }

    @Override
    public DynamicCreateReqEntity getRequestEntity() {
        DynamicCreateReqEntity entity = null;
        // 获取标题
        String title = titleEdit.getText().toString();
        // Each failed check shows its own toast and leaves entity null, so callers must treat null
        // as "do not submit".
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showMessage("请输入标题");
        } else {
            // The title must count 8 to 70 by TextHelper.chineseAwareLength. For example, a count
            // of 7 or 71 is rejected with a toast.
            int length = TextHelper.chineseAwareLength(title);
            if (length < 8 || length > 70) {
                ToastUtils.showMessage("标题长度为4-35字，请重新输入");
            } else {
                // 获取内容实体
                TagGroup contentEntity = editLayout.getContentEntity();
                // Content passes if it has an icon URL, any tag, or at least 17 characters of
                // markup: 10 of text inside the 7 of its <p></p>.
                if (!TextUtils.isEmpty(contentEntity.getIconUrl()) || contentEntity.getTags().size() != 0 ||
                        contentEntity.getTitle().length() >= 17) {
                    // 仅纯文字内容限制最大字数
                    if (TextUtils.isEmpty(contentEntity.getIconUrl()) && contentEntity.getTags().size() == 0 &&
                            contentEntity.getTitle().length() > 2000) {
                        ToastUtils.showMessage("字数不能多于2000字");
                    } else {
                        // Maps the editor onto the request: the title goes to content, the content
                        // entity's text to longText, its tags to extraList, and its icon URL to
                        // customText3.
                        entity = new DynamicCreateReqEntity();
                        entity.setContent(title);
                        entity.setLongText(contentEntity.getTitle());
                        entity.setExtraList(contentEntity.getTags());
                        entity.setCustomText3(contentEntity.getIconUrl());
                    }
                } else {
                    ToastUtils.showMessage("内容长度至少为10字，请重新输入");
                }
            }
        }
        return entity;
    }

    @Override
    public void restoreState(Bundle savedState) {

    }

    @Override
    public boolean isValid() {
        // Returns true when the title is non-empty. With an empty title it returns true only if
        // the content has an icon URL, any tag, or text of at least 8 characters.
        boolean invalid = TextUtils.isEmpty(titleEdit.getText().toString());
        if (invalid) {
            TagGroup contentEntity = editLayout.getContentEntity();
            invalid = TextUtils.isEmpty(contentEntity.getIconUrl()) && contentEntity.getTags().size() == 0 &&
                    contentEntity.getTitle().length() < 8;
        }
        return !invalid;
    }

    /**
     * 设置焦点变化监听
     *
     * @param listener 监听器
     */
    public void setFocusListener(EditDocumentLayout.OnFocusListener listener) {
        // If the layout already exists, the listener takes effect at once. The field is always
        // stored, so initViews also applies it when the views are built later.
        if (ObjectUtils.isNotEmpty(editLayout)) {
            editLayout.setOnFocusListener(listener);
        }
        this.focusListener = listener;
    }

    /**
     * 处理视频编辑结果
     *
     * @param data 返回意图数据
     */
    private void handleEditorResult(Intent data) {
        // Only a non-empty thumbnail array inserts the video; its first thumbnail becomes the
        // preview, and videoPath is set at the same time so that onAddVideo blocks a second video.
        if (!ObjectUtils.isEmpty(data)) {
            EditorResult result = new EditorResult(data);
            String path = result.getPath();
            String[] thumbnail = result.getThumbnail();
            // 如果缩略图存在，加入媒体集合
            if (ObjectUtils.isNotEmpty(thumbnail)) {
                this.videoPath = path;
                editLayout.insertVideo(path, thumbnail[0]);
            }
        }

    }

    /**
     * 处理视频选择结果
     *
     * @param data 返回数据
     */
    private void handlePickedVideo(Intent data) {
        if (!ObjectUtils.isEmpty(data)) {
            Uri originalUri = data.getData();
            String path = FileUtils2.getPathFromUri(getContext(), originalUri);
            if (!TextUtils.isEmpty(path)) {
                // 保存视频截图
                String saved = StorageUtils.getStoragePath(getContext());
                // The name is the storage path followed by a 14-digit yyyyMMddHHmmss stamp and
                // .jpg. Two picks within the same second produce the same file name.
                String format = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                String fileName = saved + format + ".jpg";
                // The MINI_KIND frame is then scaled and cropped to 720x720 by
                // extractVideoThumbnail.
                Bitmap bitmap = extractVideoThumbnail(path, 720, 720, MediaStore.Images.Thumbnails.MINI_KIND);
                // 截图加入媒体集合
                if (bitmap != null) {
                    // videoPath and the layout are updated only when a frame could be extracted;
                    // if no bitmap comes back, the video is left out.
                    BitmapUtils.saveBitmap(bitmap, fileName, true);
                    this.videoPath = path;
                    editLayout.insertVideo(path, fileName);
                }
            }
        }
    }

    /**
     * 抽取视频缩略
     *
     * @param videoPath 视频路径
     * @param width     目标宽度
     * @param height    目标高度
     * @param kind      图片种类：# MINI_KIND: 512 x 384 # 1, # MICRO_KIND: 96 x 96 # 3
     * @return 返回缩略图
     */
    private Bitmap extractVideoThumbnail(String videoPath, int width, int height, int kind) {
        // createVideoThumbnail returns null when no frame can be read, and extractThumbnail then
        // returns null too. OPTIONS_RECYCLE_INPUT recycles the intermediate bitmap once the scaled
        // copy exists.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * 返回媒体事件监听器
     *
     * @return 返回媒体响应监听器
     */
    public DocumentActionListener getMediaActionListener() {
        // The host wires this to its own add-image and add-video controls; the fragment enforces
        // the media limits itself.
        return mediaActionListener;
    }


    /**
     * 注册字符长度变化监听器
     *
     * @param listener 字符长度变化回调接口
     */
    public void setCountListener(TextLimitListener listener) {
        this.countListener = listener;
    }

    /**
     * 注册位置变化监听器
     *
     * @param listener 位置变化监听器
     */
    public void setScrollListener(CursorPositionListener listener) {
        this.scrollListener = listener;
    }

    public interface CursorPositionListener {

        /**
         * position is the status bar's y coordinate in window pixels, taken from
         * getLocationInWindow.
         */
        void onPositionChanged(TextView statusBar, int position);

    }

    /**
     * Description: 字数限制监听
     */
    public interface TextLimitListener {
        /**
         * over is the character count minus 30000, so it is negative while under the limit; isOver
         * is just over > 0.
         */
        void onLimitChanged(int over, boolean isOver);
    }

    /**
     * Description: 文件内容响应处理监听器
     */
    public static interface DocumentActionListener {

        /**
         * Called by the host, not by this fragment; it opens the image picker unless 20 images are
         * already present.
         */
        void onAddImage();

        void onAddVideo();

    }


}
