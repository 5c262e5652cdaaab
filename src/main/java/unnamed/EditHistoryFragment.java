/*
 * Keeps undo and redo history for an image editor as two stacks of image files. appendHistory
 * pushes a new step file onto the undo stack and, with step saving on, deletes the redo stack; the
 * previous and next buttons move the top file between the stacks and reload it off the UI thread
 * through showStepImage. asyncLoadImage loads the first image, crops it to the first ratio, writes
 * it to the app temp folder and records it as the base step. Files that leave the history are
 * deleted from disk, and destroying the view empties both stacks and the temp folder.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.secret.SdkValid;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.ContextUtils;
import org.lasque.tusdk.core.utils.FileHelper;
import org.lasque.tusdk.core.utils.StringHelper;
import org.lasque.tusdk.core.utils.ThreadHelper;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.image.RatioType;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleFragment;

public class EditHistoryFragment extends TuEditMultipleFragment {
    /**
     * Undo stack: the last file is the image on screen, and the first is the base image that
     * handleStepPrevButton never pops.
     */
    protected ArrayList<File> undoSteps = new ArrayList<File>();
    /**
     * Redo stack: the last file is the next step handleStepNextButton restores.
     */
    protected ArrayList<File> redoSteps = new ArrayList<File>();

    @Override
    public File getLastSteps() {
        // Null before any step exists, for example before asyncLoadImage has saved its temp file
        // or right after keepOnlyLastStep.
        return undoSteps.size() == 0 ? null : undoSteps.get(undoSteps.size() - 1);
    }

    public void clearAllSteps() {
        deleteFiles(redoSteps);
        deleteFiles(undoSteps);
    }

    /**
     * Deletes every history file except the current one and empties both stacks, so the kept file
     * stays on disk but getLastSteps returns null until the next appendHistory.
     */
    public void keepOnlyLastStep() {
        File lastStep = getLastSteps();
        deleteFilesExcept(redoSteps, lastStep);
        deleteFilesExcept(undoSteps, lastStep);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Step files are removed first, then whatever is left in the app temp folder, which also
        // holds the copies made for history.
        releaseSteps();
        clearTempFiles();
    }

    public void releaseSteps() {
        deleteFiles(redoSteps);
        deleteFiles(undoSteps);
    }

    @Override
    public void appendHistory(File imageFile) {
        // Null, missing or non-regular files are ignored, so a failed save adds no step.
        if (imageFile == null || !imageFile.exists() || !imageFile.isFile()) return;
        // With step saving disabled the undo stack holds only the newest file, and the redo stack
        // and step button states are not touched.
        if (isDisableStepsSave()) {
            // 未启用多步处理仅保留最后一步
            deleteFiles(undoSteps);
            undoSteps.add(imageFile);
        } else {
            undoSteps.add(imageFile);
            // A new edit after an undo discards the redo branch and deletes its files.
            deleteFiles(redoSteps);
            refreshStepStates();
        }
    }

    public void showStepImage(final File imageFile) {
        if (imageFile == null || !imageFile.exists() || !imageFile.isFile()) return;

        // 显示指定图片
        hubStatus(TuSdkContext.getString("lsq_edit_loading"));

        // Decoding runs on a worker thread; only hubDismiss and setDisplayImage go back to the UI
        // thread.
        ThreadHelper.runThread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapHelper.getBitmap(imageFile, getImageDisplaySize(), true);

                // 更新显示
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hubDismiss();
                        setDisplayImage(bitmap);
                    }
                });
            }
        });
    }

    /**
     * 清除所有临时文件
     */
    public void clearTempFiles() {
        File appTempPath = TuSdk.getAppTempPath();
        // Deletes direct children only; the null check in the loop covers listFiles returning
        // null, and File.delete does not remove non-empty subfolders.
        if (!appTempPath.exists() || !appTempPath.isDirectory()) return;

        File[] files = appTempPath.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    @Override
    protected void handleStepNextButton() {
        // Nothing to redo, so nothing changes.
        if (redoSteps.size() == 0) return;
        undoSteps.add(redoSteps.remove(redoSteps.size() - 1));
        File step = getLastSteps();
        refreshStepStates();
        showStepImage(step);
    }

    @Override
    protected void handleStepPrevButton() {
        // Keeps at least one step: with undo [a,b] and redo [] a press gives undo [a] and redo
        // [b], and a second press does nothing.
        if (undoSteps.size() <= 1) return;
        redoSteps.add(undoSteps.remove(undoSteps.size() - 1));
        File step = getLastSteps();
        refreshStepStates();
        showStepImage(step);
    }

    @Override
    protected void onRefreshStepStates(int undoNum, int redoNum) {
        // The counts passed in are ignored and replaced by this class's own stack sizes.
        super.onRefreshStepStates(undoSteps.size(), redoSteps.size());
    }

    @Override
    protected Bitmap asyncLoadImage() {
        Bitmap bitmap = null;
        // Side limit is the configured value if positive, else the screen's longer side, then
        // capped by the SDK maximum unless that is 0; a 1920 screen with a 1280 maximum gives
        // 1280.
        int limitSideSize = (getLimitSideSize() > 0) ? getLimitSideSize() : ContextUtils
                .getScreenSize(getActivity()).maxSide();
        // 限制最大图片输出尺寸
        Integer val = SdkValid.shared.maxImageSide();
        if (val != 0)
            limitSideSize = Math.min(limitSideSize, val);

        TuSdkResult result = new TuSdkResult();

        // 读取临时文件
        bitmap = BitmapHelper.getBitmap(getTempFilePath(), TuSdkSize.create(limitSideSize, limitSideSize), true);

        // 从数据库加载
        if (bitmap == null && getImageSqlInfo() != null)
            // 从相册加载
            bitmap = BitmapHelper.getBitmap(new File(getImageSqlInfo().path), getImageDisplaySize(), true);

        if (bitmap == null) {
            // 初始化Bitmap对象
            Log.e("image:", "image:load:image:null");
            bitmap = getImage();
            // 调整Bitmap适应屏幕
            bitmap = BitmapHelper.imageLimit(bitmap, limitSideSize);
        }

        // Reached only when all three sources failed.
        if (bitmap == null) {
            Log.e("image:", "image:load:image:null,null");
            return null;
        }

        // 确认图片就绪后，保存到临时文件
        result.image = bitmap;

        // Falls back to the default ratio list when none is configured; a non-positive value from
        // RatioType.firstRatio leaves the image uncropped.
        int[] ratioTypes = getRatioTypes();
        if (ratioTypes == null || ratioTypes.length == 0)
            ratioTypes = RatioType.ratioTypes;
        int firstRatio = ratioTypes[0];
        float ratioValue = RatioType.firstRatio(firstRatio);
        if (ratioValue > 0) {
            result.image = BitmapHelper.imageCorp(result.image, ratioValue);
        }

        // Saved at the full side limit with quality 100; only when the file was written is the
        // image shrunk to display size and the file pushed as the base step, otherwise the image
        // is returned with no history entry.
        String tempFileName = String.format("captureImage_%s.tmp", StringHelper.timeStampString());
        File tempFile = new File(TuSdk.getAppTempPath(), tempFileName);
        result.imageFile = tempFile;
        // 写入临时文件
        BitmapHelper.saveBitmap(result.imageFile, result.image, 100);
        if (result.imageFile.exists()) {
            // 按照显示区域进行缩放
            result.image = BitmapHelper.imageResize(result.image, getImageDisplaySize(), true);
            undoSteps.add(tempFile);
        }
        return result.image;
    }

    /**
     * Same flow as showStepImage, but decoding goes through BitmapLoadTask, which calls getBitmap
     * without the trailing true argument.
     */
    private void loadDisplayImage(final File imageFile) {
        if (imageFile == null || !imageFile.exists() || !imageFile.isFile()) return;

        // 显示指定图片
        hubStatus(TuSdkContext.getString("lsq_edit_loading"));
        ThreadHelper.runThread(new BitmapLoadTask(imageFile));
    }

    /**
     * Deletes each file and then clears the list, so any list passed in ends up empty.
     */
    private static void deleteFiles(List<File> files) {
        if (files == null) return;

        for (File f : files) {
            FileHelper.delete(f);
        }
        files.clear();
    }

    private static void deleteFilesExcept(List<File> files, File exceptFile) {
        if (files == null) return;

        for (File f : files) {
            // A null exceptFile deletes every file; the matching file is dropped from the list but
            // left on disk.
            if (exceptFile == null || !exceptFile.equals(f)) {
                FileHelper.delete(f);
            }
        }
        files.clear();
    }

    /**
     * 加载原图显示
     */
    class BitmapLoadTask implements Runnable {
        File file;

        public BitmapLoadTask(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            final Bitmap bitmap = BitmapHelper.getBitmap(file, getImageDisplaySize());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hubDismiss();
                    setDisplayImage(bitmap);
                }
            });
        }
    }
}
