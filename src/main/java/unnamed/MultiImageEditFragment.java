/*
 * Extends the history-keeping editor with a horizontal strip of images from EditSource, so several
 * photos can be edited one after another. setDelegate reads launch options from the component's
 * intent and wires the strip listener; choosing a strip item stores the current step as that
 * item's cover and loads the chosen image as a fresh history. Action buttons open sticker, frame
 * and jigsaw screens, whose result bitmap comes back through BitmapHolder in onActivityResult and
 * becomes a new step. On completion each item's edited or original file is saved to the album or
 * capture folder on a worker thread, and the path list is returned as extend data.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nordenex.hepaiandroidnew.imagedeal.ImageEditAction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.FileHelper;
import org.lasque.tusdk.core.utils.StringHelper;
import org.lasque.tusdk.core.utils.image.AlbumHelper;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlHelper;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.core.view.widget.TuSdkNavigatorBar;
import org.lasque.tusdk.core.view.widget.button.TuSdkTextButton;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleFragment;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;

public class MultiImageEditFragment extends EditHistoryFragment {
    private Intent launchIntent;
    private EditSource stripAdapter;

    /**
     * -1 means no frame was requested; any other value opens the frame screen as soon as the view
     * has loaded.
     */
    private int frameId = -1;
    /**
     * Maximum number of strip images, from the intent with default 1; pickers are offered maxNum
     * minus the images already present.
     */
    private int maxNum = 1;

    public RecyclerView imagesRecycler;

    /**
     * openCollage and openCollageWithLimit also start their screens with REQUEST_EDIT, so their
     * results are matched in the REQUEST_EDIT branch of onActivityResult.
     */
    public static final int REQUEST_EDIT = 1001;
    public static final int REQUEST_COLLAGE = 1002;
    public static final int REQUEST_MULTI = 1003;

    private Button doneButton;
    private int fromPage;
    private boolean openJigMultiple;

    /**
     * Both picker requests are accepted in onActivityResult only with result code 101.
     */
    public static final int REQUEST_ALBUM = 2000;
    public static final int REQUEST_CAMERA = 2001;

    public void setLaunchIntent(Intent intent) {
        this.launchIntent = intent;
    }

    /**
     * The adapter must be non-null, since the listener is set on it at once; setDelegate passes
     * the component's source.
     */
    public void setImageAdapter(EditSource adapter) {
        this.stripAdapter = adapter;
        this.stripAdapter.setListener(new EditSource.ImageStripListener() {
            @Override
            public void onAddRequested(List<String> paths) {
                // maxNum 9 with 3 existing paths offers 6 more; a null list offers the full
                // maxNum.
                int showNum = paths ==null ? maxNum : maxNum- paths.size();
                ImagePicker.pickImages(MultiImageEditFragment.this, REQUEST_ALBUM, showNum, paths);
            }

            @Override
            public void onSelectionReset(List<EditSource.ImageStripItem> removedItems) {
                // Removed items take their edited file with them; delete errors are swallowed so
                // one failure does not stop the rest.
                if (removedItems != null) {
                    for (int i = 0; i < removedItems.size(); i++) {
                        EditSource.ImageStripItem item = removedItems.get(i);
                        if (item.hasEditedPath) {
                            try {
                                FileHelper.delete(new File(item.editedPath));
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            @Override
            public void onItemReplaced(int pos, String path, int type, String source) {
                // The replacement's source is loaded as a fresh history, the same way as selecting
                // an item.
                loadImage(source, type);
            }

            @Override
            public void onItemSelected(String source, boolean crop, int adapterPosition, int type) {

                //同步最后一步骤的图片作为封面展示
                File lastSteps = getLastSteps();
                if (lastSteps != null) {
                    String lastImageStep = lastSteps.getAbsolutePath();
                    stripAdapter.updateItem(adapterPosition, lastImageStep, undoSteps.size() > 1);
                }

                if (crop) {
                } else {
                    loadImage(source, type);
                }
            }

            /**
             * 加载图片
             *
             * @param path
             */
            void loadImage(String path, int pos) {
                // Starts a new history for the image: keepOnlyLastStep empties both stacks, then a
                // file already in the app temp folder is used as is, while any other file is first
                // copied there under a timestamped name.
                ImageSqlInfo imageSqlInfo = new ImageSqlInfo();
                imageSqlInfo.path = path;
                Log.e("image", "image:load:"+path);

                String tempFileName = String.format("captureImage_%s.tmp", StringHelper.timeStampString());
                File temp = new File(path);
                File tempFile = new File(TuSdk.getAppTempPath(), tempFileName);
                keepOnlyLastStep();
                if (temp.getParentFile().equals(tempFile.getParentFile())) {
                    appendHistory(temp);
                } else {
                    FileHelper.copyFile(temp, tempFile);
                    appendHistory(tempFile);
                }
                // Null when appendHistory rejected the file as missing, in which case
                // showStepImage returns at once.
                showStepImage(getLastSteps());
            }
        });
        ImageSelectCallback callback = new ImageSelectCallback() {
            @Override
            public void onImagesSelected(List<String> pathList) {
                stripAdapter.addPaths(pathList);
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check stands apart from the chain below, which begins with the camera request.
        if (requestCode == REQUEST_ALBUM && resultCode == 101) {
            ArrayList<String> selectImages = ImagePicker.getImages(data);
            stripAdapter.addPaths(selectImages);
        }

        if (requestCode == REQUEST_CAMERA && resultCode == 101) {
            ArrayList<String> selectImages = ImagePicker.getImages(data);
            // Camera picks come first, followed by all current strip paths, and the combined list
            // opens the jigsaw screen.
            selectImages.addAll(stripAdapter.getPaths());
            MultiImageLauncher.startJigsawDiy(MultiImageEditFragment.this, REQUEST_MULTI, selectImages, fromPage);
        } else if (requestCode == REQUEST_EDIT && resultCode == StickerNavigator.RESULT_COMPLETE) {
            // Result screens hand their bitmap back in BitmapHolder's second slot; it is read and
            // cleared at once so a later result cannot pick up the same bitmap.
            Bitmap bitmap = BitmapHolder.getInstance().getSecondBitmap();
            BitmapHolder.getInstance().setSecondBitmap(null);
            if (bitmap != null) {
                showResultImage(bitmap);
            }
        } else if (requestCode == REQUEST_COLLAGE && resultCode == FrameUtils.REQUEST_CODE) {
            Bitmap bitmap = BitmapHolder.getInstance().getSecondBitmap();
            BitmapHolder.getInstance().setSecondBitmap(null);
            if (bitmap != null) {
                showResultImage(bitmap);
            }
        } else if (requestCode == REQUEST_MULTI && resultCode == StickerNavigator.RESULT_COMPLETE) {
            // A finished jigsaw first reduces the strip with keepSingleUnselected, then the
            // combined image becomes a new step.
            stripAdapter.keepSingleUnselected();
            Bitmap bitmap = BitmapHolder.getInstance().getSecondBitmap();
            BitmapHolder.getInstance().setSecondBitmap(null);
            if (bitmap != null) {
                showResultImage(bitmap);
            }
        }
    }

    @Override
    public void setDelegate(TuEditMultipleFragment.TuEditMultipleFragmentDelegate delegate) {
        // Only an EditMultipleComponent delegate carries the intent and strip source; any other
        // delegate goes straight to the parent.
        if (delegate instanceof EditMultipleComponent) {
            EditMultipleComponent component = (EditMultipleComponent) delegate;
            setLaunchIntent(component.getIntent());

            if (launchIntent != null) {
                String stringExtra = launchIntent.getStringExtra("key_image_edit_action");
                frameId = launchIntent.getIntExtra("key_frame_id", -1);
                maxNum = launchIntent.getIntExtra("key_max_num", 1);
                fromPage = launchIntent.getIntExtra("KEY_FROM_PAGE", 0);
                openJigMultiple = launchIntent.getBooleanExtra("key_open_jig_multiple", false);

                /*
                如果只允许单个添加需要禁用selectSource部分的加号点击事件（不一定要加号，随时改）
                 */
                if (((maxNum <= 1))
                        ||
                        stringExtra != null && stringExtra.equals(ImageEditAction.Type_CutAndFither.name())
                ) {
                    if (component.getSource()!=null) {
                        component.getSource().setShowAddItem(false);
                    }
                }
            }
            // Runs even when the intent is null, so this delegate type always gets the strip
            // listener.
            setImageAdapter(component.getSource());
        }

        super.setDelegate(delegate);
    }

    @Override
    public List getModules() {
        // Tool order for the action bar; the wipe-filter tool is only added on API levels above
        // Jelly Bean.
        List<TuEditActionType> types = new ArrayList<>();
        types.add(TuEditActionType.TypeSticker);
        types.add(TuEditActionType.TypeSkin);
        types.add(TuEditActionType.TypeCuter);

        types.add(TuEditActionType.TypeFilter);
        types.add(TuEditActionType.TypeSmudge);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            types.add(TuEditActionType.TypeWipeFilter);
        }
        types.add(TuEditActionType.TypeAdjust);
        return types;
    }

    @Override
    public void setDisplayImage(Bitmap bitmap) {
        super.setDisplayImage(bitmap);
        Log.e("image", "image:load:setDisplayImage");
    }

    /**
     * Needs imagesRecycler from loadView; item animations are turned off so strip updates redraw
     * without animation.
     */
    public void setupRecycler() {
        //RecyclerView横向
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imagesRecycler.setLayoutManager(linearLayoutManager);
        if (stripAdapter != null) {
            imagesRecycler.setItemAnimator(null);
            imagesRecycler.setAdapter(stripAdapter);
        }
    }

    public void openEditor() {
        // The current image goes into BitmapHolder's first slot for the sticker screen; its result
        // comes back in onActivityResult.
        BitmapHolder.getInstance().setFirstBitmap(getImage());
        StickerNavigator.startStickerDiy(this, REQUEST_EDIT, fromPage);
    }


    public void openCollage() {
        BitmapHolder.getInstance().setFirstBitmap(getImage());
        FrameUtils.startDiyActivity(this, REQUEST_EDIT, fromPage);
    }


    public void openCollageWithLimit(int frameId) {
        BitmapHolder.getInstance().setFirstBitmap(getImage());
        // Same hand-off as openCollage, with the frame id from the intent passed on.
        FrameUtils.startDiyActivityWithSource(this, REQUEST_EDIT, frameId, fromPage);
    }

    public void openMultiPicker() {
        List<String> selectImages = stripAdapter.getPaths();
        // Two or more strip images open the jigsaw screen directly; otherwise the guide dialog
        // gets the remaining count, e.g. maxNum 9 with one item gives 8, plus the current paths.
        if (!ObjectUtils.isEmpty(selectImages) && selectImages.size() != 1) {
            //当前图片多于一张时直接进入多图渲染
            MultiImageLauncher.startJigsawDiy(MultiImageEditFragment.this, REQUEST_MULTI, (ArrayList<String>) selectImages, fromPage);
        } else {
            //少于两张图片时弹出拼图引导弹窗
            int showNum = stripAdapter.getItemList() == null ? maxNum : maxNum - stripAdapter.getItemList().size();
            List<String> imagePaths = new ArrayList<>();
            if (stripAdapter.getItemList() != null) {
                for (int i = 0; i < stripAdapter.getItemList().size(); i++) {
                    imagePaths.add(stripAdapter.getItemList().get(i).path);
                }
            }
            JigGuideDialog jigGuideDialog = new JigGuideDialog(MultiImageEditFragment.this, showNum, imagePaths);
            jigGuideDialog.show(getChildFragmentManager());
        }
    }

    public void showResultImage(Bitmap bitmap) {
        TuSdkResult tuSdkResult = new TuSdkResult();
        tuSdkResult.image = bitmap;
        // appendHistory ignores the file if saveToTemp produced none, and when history has more
        // than one step the selected strip item is updated too.
        saveToTemp(tuSdkResult);
        appendHistory(tuSdkResult.imageFile);
        setDisplayImage(bitmap);
    }

    @Override
    protected void loadView(ViewGroup viewGroup) {
        super.loadView(viewGroup);

        // Views are found by resource name, and the done button runs this class's
        // handleCompleteButton override.
        imagesRecycler = (RecyclerView) this.getViewById("rlv_images");
        doneButton =(Button) getViewById("btn_doneButton");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCompleteButton();
            }
        });
        // setupRecycler uses stripAdapter, which setDelegate must already have supplied.
        addCollageActions(viewGroup);
        setupRecycler();
    }

    @Override
    protected void viewDidLoad(ViewGroup view) {
        super.viewDidLoad(view);
        // Launch options from setDelegate: a frame id opens the frame screen right away and the
        // jigsaw flag opens the jigsaw path; both can run.
        if (frameId != -1) {
            openCollageWithLimit(frameId);
        }

        if (openJigMultiple) {
            openMultiPicker();
        }
    }

    @Override
    protected void handleCompleteButton() {
        // The current edit is written into the selected item first, so its edited path is included
        // in what is gathered below.
        commitCurrentStep();

        final TuSdkResult result = new TuSdkResult();
        // extendPaths is the list stored in the result, so entries replaced on the worker thread
        // change what the result carries; entry i is replaced with item i's saved path.
        final List<String> extendPaths = stripAdapter.getPaths();
        final List<EditSource.ImageStripItem> items = stripAdapter.getItems();
        ResultExtendDataHelper.setExtendData(result, extendPaths);
        hubStatus(TuSdkContext.getString("lsq_edit_processing"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path;
                for (int i = 0; i < items.size(); i++) {
                    EditSource.ImageStripItem item = items.get(i);
                    // An item's edited file is used only when its flag is set; album items go to
                    // the system album, others are scaled into the capture folder, and a failed
                    // save keeps the earlier path.
                    path = item.useEditedPath ? item.editedPath : item.path;
                    String saved = null;
                    if (item.fromAlbum) {
                        saved = saveImageToAlbum(new File(path));
                        Log.e("tag", "tag:album");
                    } else {
                        saved = saveScaledImage(new File(path));
                        Log.e("tag", "tag:temp");
                    }

                    if (saved != null) {
                        extendPaths.set(i, saved);
                    }

                }
                // The result goes back to the UI thread only after every item has been processed.
                backUIThreadNotifyProcessing(result);
            }
        }).start();
    }

    /**
     * 缩放后保存到拍照目录
     *
     * @param image 图片文件
     */
    protected String saveScaledImage(File image) {
        TuSdkSize size = getImageDisplaySize();
        // Each side is raised to at least 1024: a display size of 720x1280 becomes 1024x1280.
        if (size.width < 1024) {
            size.width = 1024;
        }
        if (size.height < 1024) {
            size.height = 1024;
        }
        Bitmap scaleImage = BitmapHelper.getBitmap(image, size, true);
        if (scaleImage == null) {
            return null;
        }
        // Written as a timestamped jpg at quality 95; null when decoding fails or the file was not
        // written.
        String tempFileName = String.format("captureImage_%s.jpg", StringHelper.timeStampString());
        File temp = new File(StorageUtils.getCaptureDir(getContext()), tempFileName);
        BitmapHelper.saveBitmap(temp, scaleImage, 95);
        return temp.exists() ? temp.getAbsolutePath() : null;
    }

    /**
     * 保存到系统相册或者相册文件夹
     *
     * @param image 图片文件
     */
    protected String saveImageToAlbum(File image) {
        // Same 1024 minimum per side as saveScaledImage.
        TuSdkSize size = getImageDisplaySize();
        if (size.width < 1024) {
            size.width = 1024;
        }
        if (size.height < 1024) {
            size.height = 1024;
        }
        Bitmap scaleImage = BitmapHelper.getBitmap(image, size, true);
        if (null != scaleImage) {
            hubStatus(TuSdkContext.getString("lsq_save_saveToAlbum"));
            ImageSqlInfo imageSqlInfo = null;
            // The named album folder is used only when a save-to-album name is set; otherwise null
            // is passed.
            File fileAlbum = (StringHelper.isNotBlank(getSaveToAlbumName())) ? AlbumHelper
                    .getAlbumFile(getSaveToAlbumName()) : null;
            imageSqlInfo = ImageSqlHelper.saveJpgToAblum(getActivity(), scaleImage,
                    getOutputCompress(), fileAlbum);
            File file = imageSqlInfo == null ? null : new File(imageSqlInfo.path);
            // Success recycles the bitmap and returns the stored path; the other outcomes recycle
            // it if it was decoded and return null.
            if (null != imageSqlInfo && file.exists()) {
                scaleImage.recycle();
                return imageSqlInfo.path;
            }
        }
        if (null != scaleImage) {
            try {
                scaleImage.recycle();
            } catch (Exception e) {
            }
        }
        return null;
    }

    private void commitCurrentStep() {
        File lastSteps = getLastSteps();
        if (lastSteps != null) {
            // Flags the selected item as edited only when steps beyond the base exist, then trims
            // history to that single file.
            stripAdapter.updateSelectedItem(lastSteps.getAbsolutePath(), undoSteps.size() > 1);
        }
        keepOnlyLastStep();//保留最后一个
    }

    private void addCollageActions(ViewGroup viewGroup) {
        LinearLayout actionsWrap = getActionsWrap();
        if (actionsWrap != null) {
            // Both extra buttons reuse the cutter button's look with new text and icon; the first
            // goes at index 0 and opens the frame screen, the second at index 2, after the first
            // original button, and opens the jigsaw path.
            TuSdkTextButton buildActionButton = (TuSdkTextButton) super.buildActionButton(TuEditActionType.TypeCuter);
            buildActionButton.setText("封面");
            buildActionButton.setCompoundDrawables(null, TuSdkContext.getDrawable("pic_editer_frame"), null, null);
            actionsWrap.addView(buildActionButton, 0);
            if (buildActionButton != null) {
                buildActionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCollage();
                    }
                });
            }

            TuSdkTextButton jigsawButton = (TuSdkTextButton) super.buildActionButton(TuEditActionType.TypeCuter);
            jigsawButton.setText("拼图");
            jigsawButton.setCompoundDrawables(null, TuSdkContext.getDrawable("lsq_style_default_edit_icon_mul"), null, null);
            actionsWrap.addView(jigsawButton, 2);
            if (ObjectUtils.isNotNull(jigsawButton)) {
                jigsawButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMultiPicker();
                    }
                });
            }
        }
    }

    @Override
    public void navigatorBarCancelAction(TuSdkNavigatorBar.NavigatorBarButtonInterface nbbi) {
        super.navigatorBarCancelAction(nbbi);
    }

    @Override
    protected void handleStepNextButton() {
        // After a step moves between the stacks, the selected strip item shows the new top step.
        super.handleStepNextButton();
        // 同步最后一步的图片
        notifyLastStepChanged();
    }

    @Override
    protected void handleStepPrevButton() {
        super.handleStepPrevButton();
        // 同步最后一步的图片
        notifyLastStepChanged();
    }

    @Override
    public void appendHistory(File imageFile) {
        super.appendHistory(imageFile);
        // Only history beyond the base step updates the strip, so loading a fresh image does not
        // mark its item as edited.
        if (undoSteps != null && undoSteps.size() > 1) {
            // 存在历史步骤
            notifyLastStepChanged();
        }
    }

    private void notifyLastStepChanged() {
        // Always flags the selected item as edited, using the current top step's path.
        stripAdapter.updateSelectedItem(getLastSteps().getAbsolutePath(), true);
    }
}
