/*
 * Camera screen extended with a strip of recent gallery images to pick from, plus a filter bar and
 * a sliding album bar. setDelegate reads the limit, mode and source page from a CameraLauncher.
 * loadView finds the views and queries MediaStore on a worker thread, and the worker's message
 * makes the handler build the GalleryAdapter. The adapter writes taps into images, and the ok and
 * DIY labels send a copy of images to the delegate through notifyProcessing. selectedPaths and
 * galleryAdapter are static, so they outlive a single view until onDestroyView clears them.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.edit.TuNormalFilterView;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;
import org.lasque.tusdk.modules.view.widget.filter.GroupFilterItem;

public class PhotoPickFragment extends TuCameraFragment implements View.OnClickListener {
    public RecyclerView recyclerView;
    public TuSdkHelperComponent helperComponent;
    private LinearLayout photoContainer;
    private View filterButton;
    private View albumButton;
    private View albumBar;
    private TextView okButton;
    private TextView diyText;
    private TextView numberText;
    /**
     * Holds the loaded path list that the adapter displays, not the chosen paths; each handler
     * message replaces it.
     */
    public static List<String> selectedPaths;
    /**
     * Chosen paths: the adapter adds and removes entries here, and onClick sends a copy.
     * setDelegate replaces it with the list from CameraLauncher.getSelectedPaths().
     */
    public List<String> images = new ArrayList<String>() ;
    public static GalleryAdapter galleryAdapter;
    /**
     * Selection limit passed to the adapter; 1 means single choice and also relabels the ok
     * button.
     */
    private int mode;
    /**
     * Changes only when an album-bar animation ends, so it keeps its old value during the 200 ms
     * slide.
     */
    private boolean albumShown = false;
    private boolean animating = false;
    private boolean isDiy;
    private int sourceId;
    private int ratioType;
    private List<Integer> indexList;
    /**
     * Filled by collectPaths on the worker thread and read by the handler after the message
     * arrives.
     */
    private List<String> loadedPaths = new ArrayList<>();
    private PhotoInfo2 photoInfo = new PhotoInfo2();


    /**
     * 滤镜控制栏
     */
    private TuNormalFilterView filterView;

    /**
     * Only a CameraLauncher delegate configures the picker. It must be set before onViewCreated,
     * which reads isDiy and mode, and before loadView, so that collectPaths sees the launcher's
     * list.
     */
    @Override
    public void setDelegate(TuCameraFragmentDelegate delegate) {
        if (delegate instanceof CameraLauncher){
            images = ((CameraLauncher)delegate).getSelectedPaths();
            mode = ((CameraLauncher)delegate).getMaxNum();
            isDiy = ((CameraLauncher)delegate).isMultipleMode();
            sourceId = ((CameraLauncher)delegate).getFromPage();
        }
        super.setDelegate(delegate);
    }
    /**
     * 布局ID
     */
    public static int getLayoutResId() {
        return R.layout.demo_extend_camera_base_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // A layout the caller has already set is kept; otherwise the picker layout is used.
        if (getRootViewLayoutId() == 0) {
            setRootViewLayoutId(getLayoutResId());
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Exactly one of the DIY label and the number badge is visible, depending on the
        // launcher's multiple mode.
        if (isDiy){
            getDiyText().setVisibility(View.VISIBLE);
            getNumberText().setVisibility(View.GONE);
        } else {
            getNumberText().setVisibility(View.VISIBLE);
            getDiyText().setVisibility(View.GONE);
        }

        // 单选模式
        if (mode == 1) {
            getOkButton().setText("确定");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        // Pending loader messages are dropped so that handleMessage never builds an adapter for a
        // destroyed view.
        handler.removeCallbacksAndMessages(null);
        galleryAdapter = null;
        // CameraLauncher reaches the adapter only while selectedPaths is set.
        selectedPaths = null;
        super.onDestroyView();
    }

    /**
     * 滤镜组操作回调
     */
    private TuNormalFilterView.TuNormalFilterViewDelegate filterDelegate = new TuNormalFilterView.TuNormalFilterViewDelegate() {

        @Override
        public boolean onTuNormalFilterViewSelected(
                TuNormalFilterView view, GroupFilterItem filterItem) {
            // Only plain filter items switch the filter; other item types are accepted without
            // switching.
            if (filterItem.type ==
                    GroupFilterItem.GroupFilterItemType.TypeFilter) {
                return handleSwitchFilter(filterItem.getFilterCode());
            }
            return true;
        }
    };

    /**
     * 获取滤镜控制栏
     */
    public TuNormalFilterView getFilterView() {
        // Looked up once; it stays null when the layout has no filter bar, and callers check for
        // that.
        if (filterView == null) {
            // 获取当布局
            filterView = (TuNormalFilterView) getViewById(R.id.demo_group_filter_bar);

            if (filterView != null) {
                // 初始化 滤镜控制组
                configGroupFilterView(filterView);

                // 过滤器栏透明处理
                filterView.getGroupFilterBar().setBackgroundColor(Color.TRANSPARENT);
                filterView.setDelegate(filterDelegate);
            }
        }

        return filterView;
    }

    /**
     * 底部图片缩略图recyclerview
     */
    public RecyclerView getRecyclerView() {
        // Each getter below caches its view after the first lookup, so later calls skip
        // getViewById.
        if (recyclerView == null) {
            recyclerView = (RecyclerView) getViewById(R.id.recyclerview_horizontal);

        }
        return recyclerView;
    }

    public View getAlbumBar() {
        if (albumBar == null) {
            albumBar = getViewById(R.id.album_bar);
        }
        return albumBar;
    }

    public View getAlbumButton() {
        if (albumButton == null) {
            albumButton = getViewById(R.id.btn_album);
        }
        return albumButton;
    }

    public TextView getOkButton() {
        if (okButton == null) {
            // This is the same ok id that onClick switches on, so the adapter can make this
            // fragment the label's click handler.
            okButton = (TextView) getViewById(com.nordenex.libvideo.R.id.ok);
        }
        return okButton;
    }

    public TextView getNumberText() {
        if (numberText == null) {
            numberText = (TextView) getViewById(R.id.tv_number);
        }
        return numberText;
    }

    public TextView getDiyText() {
        if (diyText == null) {
            diyText = (TextView) getViewById(R.id.tv_diy);
        }
        return diyText;
    }

    public void bindPanelTouch() {
        // Returning false never consumes the touch, so the panel's own handling still runs.
        getViewById(R.id.pz_panel).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {

                }
                return false;
            }
        });
    }

    /**
     * 调整 处理照片事件
     */
    @Override
    protected void handleCaptureButton() {
        // The panels are closed before the SDK capture, so the filter and album bars are out of
        // the way when the shot is taken.
        resetPanels();
        super.handleCaptureButton();
    }

    /**
     * 处理滤镜栏按钮事件
     */
    @Override
    protected void handleFilterButton() {
        if (getFilterView() != null) {
            // Opening the filter bar first slides the album bar in if it is not already shown.
            if(!albumShown) {
                showAlbumBar();
            }
            getFilterView().toggleBarShowState();
        }
    }

    @Override
    protected void notifyProcessing(TuSdkResult result) {
        // Skips the SDK's processing and hands the result straight to the delegate; with no
        // delegate, nothing happens.
        if (getDelegate() != null) getDelegate().onTuCameraFragmentCaptured(this,result);
    }

    /**
     * 初始化视图
     */
    @Override
    protected void loadView(ViewGroup groupView) {
        // super.loadView must run first so that getViewById finds the inflated views.
        super.loadView(groupView);
        // 显示滤镜控制栏
        getFilterView();
        recyclerView = (RecyclerView) getViewById(R.id.recyclerview_horizontal);
        photoContainer = (LinearLayout)getViewById(R.id.photo);

        // Starts the background query; the adapter it leads to is attached later by the handler,
        // after this method has set the layout manager.
        loadGalleryImages();

        bindAlbumButton();
        bindPanelTouch();

        // 设置横向LinearLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        photoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils2.showMessage("打开相册");
            }
        });
    }

    /**
     * 视图加载完成
     */
    @Override
    protected void viewDidLoad(ViewGroup groupView) {
        super.viewDidLoad(groupView);
        if (getFilterView() != null && isEnableFilters()) {

        }
        // Sets the starting ratio after the SDK's own setup in super.viewDidLoad.
        setCurrentRatioType(8);
    }

    @Override
    protected void setCurrentRatioType(int ratioType) {
        // Recorded before delegating, so this fragment keeps the ratio it last applied.
        this.ratioType = ratioType;
        super.setCurrentRatioType(ratioType);
    }

    private void bindAlbumButton() {
        if (filterButton == null) {
            filterButton = getViewById(org.lasque.tusdk.R.id.lsq_filterButton);
        }
        // Hides the SDK's stock filter button in this layout.
        filterButton.setVisibility(View.GONE);
        getAlbumButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow drawable changes at tap time, while albumShown flips only when the
                // slide ends.
                if (albumShown) {
                    resetPanels();
                    v.setBackgroundResource(R.drawable.pic_photo_arrow_down);
                } else {
                    showAlbumBar();
                    v.setBackgroundResource(R.drawable.pic_photo_arrow_up);
                }
            }
        });
    }

    private void resetPanels() {
        // The filter bar is toggled only when it is visible, so resetting never opens it; the
        // album bar is then slid back.
        if (getFilterView() != null && !getFilterView().isStateHidden()) handleFilterButton();
        hideAlbumBar();
    }

    private void showAlbumBar() {
        // Slides the bar to y 1000 over 200 ms and marks it shown only when the animation ends.
        ViewCompat.animate(getAlbumBar()).setDuration(200).y(1000).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {

            }

            @Override
            public void onAnimationEnd(View view) {
                albumShown = true;
                animating = false;
            }

            @Override
            public void onAnimationCancel(View view) {
                animating = false;
            }
        }).start();
    }

    private void hideAlbumBar() {
        // Slides the bar back to y 0; albumShown is cleared at the end, and a cancelled slide
        // leaves it unchanged.
        ViewCompat.animate(getAlbumBar()).setDuration(200).y(0).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {

            }

            @Override
            public void onAnimationEnd(View view) {
                albumShown = false;
            }

            @Override
            public void onAnimationCancel(View view) {

            }
        }).start();
    }

    private HashSet<String> seenPaths = new HashSet<>();
    /**
     * Bound to the looper of the thread that constructs the fragment; handleMessage does not read
     * msg.what.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message builds a fresh list, copied from loadedPaths, that becomes the
            // adapter's display list.
            selectedPaths = new ArrayList<>();
            for(int i = 0;i < loadedPaths.size();i++) {
                String path = loadedPaths.get(i);
                selectedPaths.add(path);
            }
            // Argument order matters here: selectedPaths is the display list and images the
            // selection list, with numberText as the badge and mode as the limit.
            galleryAdapter = new GalleryAdapter(PhotoPickFragment.this,selectedPaths,images,getNumberText(),mode);
            // The labels are attached before setAdapter because every bind writes to them.
            galleryAdapter.setLeftLabel(getDiyText());
            galleryAdapter.setRightLabel(getOkButton());
            recyclerView.setAdapter(galleryAdapter);
            // 设置添加删除item时的动画，这里使用默认动画
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Registering a listener is what makes the adapter wire cell taps at all.
            galleryAdapter.setItemClickListener(new GalleryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, GalleryAdapter.GalleryViewHolder viewHolder) {
                    openEditor(viewHolder.path,null,PhotoPickFragment.this);
                }
            });
        }
    };

    private void loadGalleryImages() {
        // Without mounted external storage, no query runs and no adapter is ever created.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Taken on the main thread while the fragment is attached; the query runs off it.
            final ContentResolver resolver = getActivity().getContentResolver();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                    // Only JPEG and PNG images are queried, newest modification first, so the
                    // strip shows recent photos.
                    Cursor cursor = resolver.query(imageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

                    if (ObjectUtils.isNotEmpty(cursor)) {
                        collectPaths(cursor);
                    }

                    if (cursor != null) cursor.close();
                    seenPaths = null;
                    // Sent after the cursor is closed, whether or not anything was collected, so
                    // an adapter is built even for an empty gallery.
                    handler.sendEmptyMessage(0x110);
                }
            }).start();
        }
    }

    private void openEditor(String path,Error error,TuFragment fragment) {
        // Returns quietly for a null path or a non-null error.
        if (path == null || error != null) return;
        TuSdkComponent.TuSdkComponentDelegate mDelegate = new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                MultiImageEditFragment fragment = (MultiImageEditFragment)lastFragment;
                ToastUtils2.showMessage("发布");
            }
        };
        // With no fragment, the component is built from helperComponent's activity, so
        // helperComponent must be set first.
        TuEditMultipleComponent component;
        if (fragment == null) {
            component = EditMultipleComponent.newComponent(helperComponent.activity(), mDelegate);
        } else {
            component = EditMultipleComponent.newComponent(fragment, mDelegate);
        }
        component.componentOption().editMultipleOption().setSaveToAlbumName("DIY_PIC");
        component.componentOption().editSkinOption();
        component.componentOption().editStickerOption();
        component.componentOption().editAdjustOption();
        component.componentOption().editSharpnessOption();
        component.componentOption().editApertureOption();
        component.componentOption().editVignetteOption();
        // The image is located in MediaStore by its file path before the component is shown with
        // auto-dismiss enabled.
        component.setImageSqlInfo(ImageQueryUtil.queryImageByPath(component.activity(),path)).setAutoDismissWhenCompleted(true).
            showComponent();
    }

    private void collectPaths(Cursor cursor) {
        // Selected paths come first, so they stay in the strip even when they are older than the
        // newest gallery rows.
        loadedPaths.clear();
        loadedPaths.addAll(images);
        // moveToNext runs before the size test, and the loop stops once the list holds more than
        // 19 paths. With 3 selected, at most 17 gallery paths follow, for 20 in all; with 25
        // selected, none are added.
        while (cursor.moveToNext() && loadedPaths.size() <= 19) {

            String path = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));
            // Paths already selected are skipped, so a selected path is not listed twice.
            if (!images.contains(path)) {
                loadedPaths.add(path);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // filterCode carries the mode as text: false for ok here and true for the DIY label
            // below. extendData is a copy, so later taps don't change the list that was sent.
            case com.nordenex.libvideo.R.id.ok : {
                TuSdkResult result = new TuSdkResult();
                result.filterCode = "false";
                result.extendData = new ArrayList<>(images);
                // An empty selection only shows a toast; normally the labels have no listener
                // then, because the adapter clears them.
                if (images != null && images.size() > 0) {
                    notifyProcessing(result);
                } else {
                    ToastUtils2.showMessage("请选择图片");
                }
            }
            break;
            case R.id.tv_diy : {
                // The event is reported only when the launcher supplied a source page.
                if (sourceId != 0) EventReporter.reportWithVia(501,sourceId);
                TuSdkResult result = new TuSdkResult();
                result.filterCode = "true";
                result.extendData = new ArrayList<>(images);
                if (images != null && images.size() > 0) {
                    notifyProcessing(result);
                } else {
                    ToastUtils2.showMessage("请选择图片");
                }
            }
            break;
            default:

                break;
        }
    }
}
