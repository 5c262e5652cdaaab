/*
 * Downloads sticker packages through Downloader and reports each task's progress, error, pause and
 * completion as app-wide broadcasts. Each broadcast carries the task id, URL and file path, and
 * the progress broadcast also carries byte counts. On completion the file is passed to
 * StickerManager2 before the completed broadcast goes out. The two shorter overloads fill in 0 and
 * null for the extras and all return the id that start gives, which receivers can match against
 * EXTRA_DOWNLOAD_ID.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.nordenex.hepaiandroid.application.MyApplication;

import java.io.File;

public class StickerDownloader {
    /**
     * Created on the first getInstance call and then reused; it holds no per-download state.
     */
    private static StickerDownloader instance;

    private StickerDownloader() {
    }

    public static StickerDownloader getInstance() {
        if (instance == null)
            instance = new StickerDownloader();
        return instance;
    }

    /**
     * 开始下载
     *
     * @param srcUrl        下载地址
     * @param destFilePath  存储文件路径/名称
     * @param packageID     贴图包ID
     * @return 下载任务ID
     */
    public int startDownload(final Activity activity, String srcUrl, final String destFilePath, String packageID) {
        // Uses 0 as the extra integer.
        return startDownload(activity, srcUrl, destFilePath, 0, packageID);
    }

    /**
     * 开始下载
     *
     * @param srcUrl        下载地址
     * @param destFilePath  存储文件路径/名称
     * @param extraInt      整形附加值
     * @param packageID     贴图包ID
     * @return 下载任务ID
     */
    public int startDownload(final Activity activity, String srcUrl, final String destFilePath, int extraInt, String packageID) {
        // Uses null as the extra data.
        return startDownload(activity, srcUrl, destFilePath, extraInt, null, packageID);
    }

    /**
     * 开始下载
     *
     * @param srcUrl        下载地址
     * @param destFilePath  存储文件路径/名称
     * @param extraInt      整形附加值
     * @param extraData     附加值
     * @param packageID     贴图包ID
     * @return 下载任务ID
     */
    public int startDownload(final Activity activity, String srcUrl, final String destFilePath, int extraInt, Object extraData, String packageID) {
        DownloadTask task = Downloader.getInstance().create(srcUrl).setPath(destFilePath).setProgressInterval(1000).setListener(new DownloadCallback() {
            @Override
            protected void onProgress(DownloadTask task, int currentSize, int totalSize) {
                super.onProgress(task, currentSize, totalSize);
                // The current and total byte counts are sent raw; receivers compute any percentage
                // themselves.
                Intent intent = new Intent("ACTION_STICKER_DOWN_LOAD_PROGRESS");
                intent.putExtra("EXTRA_DOWNLOAD_CURR_BYTES", currentSize);
                intent.putExtra("EXTRA_DOWNLOAD_TOTAL_BYTES", totalSize);
                intent.putExtra("EXTRA_DOWNLOAD_ID", task.getId());
                intent.putExtra("EXTRA_DOWNLOAD_URL", task.getUrl());
                intent.putExtra("EXTRA_DOWNLOAD_FILE_PATH", task.getPath());
                sendBroadcast(intent);
            }

            @Override
            protected void onError(DownloadTask task, Throwable error) {
                super.onError(task, error);
                Intent intent = new Intent("ACTION_STICKER_DOWN_LOAD_ERROR");
                intent.putExtra("EXTRA_DOWNLOAD_ID", task.getId());
                intent.putExtra("EXTRA_DOWNLOAD_URL", task.getUrl());
                intent.putExtra("EXTRA_DOWNLOAD_FILE_PATH", task.getPath());

                sendBroadcast(intent);
            }

            @Override
            protected void onPaused(DownloadTask task, int currentSize, int totalSize) {
                super.onPaused(task, currentSize, totalSize);
                Intent intent = new Intent("ACTION_STICKER_DOWN_LOAD_PAUSED");
                intent.putExtra("EXTRA_DOWNLOAD_ID", task.getId());
                intent.putExtra("EXTRA_DOWNLOAD_URL", task.getUrl());
                intent.putExtra("EXTRA_DOWNLOAD_FILE_PATH", task.getPath());

                sendBroadcast(intent);
            }

            @Override
            protected void onCompleted(DownloadTask task) {
                super.onCompleted(task);
                Intent intent = new Intent("ACTION_STICKER_DOWN_LOAD_COMPLETED");
                intent.putExtra("EXTRA_DOWNLOAD_ID", task.getId());
                intent.putExtra("EXTRA_DOWNLOAD_URL", task.getUrl());
                intent.putExtra("EXTRA_DOWNLOAD_FILE_PATH", task.getPath());
                //下载完毕后，立刻进行贴图包的更新
                File packageFile = new File(destFilePath);
                if (packageFile.exists() && ObjectChecker.isNotNull(activity)) {
                    StickerManager2.getInstance().downloadPackage(activity, packageFile.getAbsolutePath(), packageID);
                }
                sendBroadcast(intent);
            }

            // Start is not broadcast; receivers first hear of a task through progress or a later
            // event.
            @Override
            protected void onStarted(DownloadTask task) {
                super.onStarted(task);
            }
        });

        // The extras are set after the listener and before start, so the task carries them from
        // the moment it runs.
        task.setExtraInt(extraInt);
        task.setExtraData(extraData);
        return task.start();
    }

    /**
     * Sent through the application instance, so broadcasts do not depend on the calling activity
     * still being alive.
     */
    private void sendBroadcast(Intent intent) {
        MyApplication.getInstance().sendBroadcast(intent);
    }
}
