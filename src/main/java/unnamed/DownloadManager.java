/*
 * Starts file downloads through Downloader and reports each task's progress, errors, pauses and
 * completion as application-wide broadcasts carrying the task id, url and file path. On
 * completion, the downloaded file is also handed to StickerManager with the uuid, provided the
 * file exists and an activity was given. download and downloadWithType only fill in defaults
 * (priority 0, no tag) before calling startDownload. startDownload attaches the callbacks,
 * enqueues the task and returns the id that enqueue gives.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.nordenex.hepaiandroid.application.MyApplication;

import java.io.File;

public class DownloadManager {

  private static DownloadManager instance;

  private DownloadManager() {
  }

  public static DownloadManager getInstance() {
    if (instance == null) {
      instance = new DownloadManager();
    }
    return instance;
  }

  public int download(Activity activity, String url, final String path, final String uuid) {
    return downloadWithType(activity, url, path, 0, uuid);
  }

  public int downloadWithType(Activity activity, String url, final String path, int priority, final String uuid) {
    return startDownload(activity, url, path, priority, null, uuid);
  }

  public int startDownload(final Activity activity, String url, final String path,
                           int priority, Object tag, final String uuid) {
    DownloadTask task = Downloader.getInstance().url(url).path(path).progressInterval(1000).callback(new DownloadCallback() {

      @Override
      protected void onProgress(DownloadTask task, int currBytes, int totalBytes) {
        super.onProgress(task, currBytes, totalBytes);

        // Receivers can match a broadcast to its task by EXTRA_DOWNLOAD_ID or EXTRA_DOWNLOAD_URL.
        Intent intent = new Intent("ACTION_MOTION_DOWN_LOAD_PROGRESS");
        intent.putExtra("EXTRA_DOWNLOAD_CURR_BYTES", currBytes);
        intent.putExtra("EXTRA_DOWNLOAD_TOTAL_BYTES", totalBytes);
        intent.putExtra("EXTRA_DOWNLOAD_ID", task.getId());
        intent.putExtra("EXTRA_DOWNLOAD_URL", task.getUrl());
        intent.putExtra("EXTRA_DOWNLOAD_FILE_PATH", task.getPath());
        broadcast(intent);
      }

      @Override
      protected void onError(DownloadTask task, Throwable e) {
        super.onError(task, e);

        // The error broadcast carries only the task identifiers, with no details of the throwable.
        Intent intent = new Intent("ACTION_MOTION_DOWN_LOAD_ERROR");
        intent.putExtra("EXTRA_DOWNLOAD_ID", task.getId());
        intent.putExtra("EXTRA_DOWNLOAD_URL", task.getUrl());
        intent.putExtra("EXTRA_DOWNLOAD_FILE_PATH", task.getPath());
        broadcast(intent);
      }

      @Override
      protected void onPaused(DownloadTask task, int soFarBytes, int totalBytes) {
        super.onPaused(task, soFarBytes, totalBytes);

        Intent intent = new Intent("ACTION_MOTION_DOWN_LOAD_PAUSED");
        intent.putExtra("EXTRA_DOWNLOAD_ID", task.getId());
        intent.putExtra("EXTRA_DOWNLOAD_URL", task.getUrl());
        intent.putExtra("EXTRA_DOWNLOAD_FILE_PATH", task.getPath());
        broadcast(intent);
      }

      @Override
      protected void onCompleted(DownloadTask task) {
        super.onCompleted(task);

        Intent intent = new Intent("ACTION_MOTION_DOWN_LOAD_COMPLETED");
        intent.putExtra("EXTRA_DOWNLOAD_ID", task.getId());
        intent.putExtra("EXTRA_DOWNLOAD_URL", task.getUrl());
        intent.putExtra("EXTRA_DOWNLOAD_FILE_PATH", task.getPath());

        // Checks the path captured from startDownload's argument, not task.getPath(). The sticker
        // step runs before the completion broadcast is sent.
        File file = new File(path);
        if (file.exists() && ObjectUtils.isNotNull(activity)) {
          StickerManager.getInstance().downloadMotion(activity, file.getAbsolutePath(), uuid);
        }
        broadcast(intent);
      }

      @Override
      protected void onStart(DownloadTask task) {
        super.onStart(task);
      }
    });
    // Priority and tag are set after the callback is attached but before enqueue, so they are in
    // place when the task is queued.
    task.setPriority(priority);
    task.setTag(tag);
    int id = task.enqueue();
    return id;
  }

  // 发送广播
  private void broadcast(Intent intent) {
    // Sends through the application instance, so broadcasts do not depend on the calling activity
    // still being alive.
    MyApplication.getInstance().sendBroadcast(intent);
  }
}
