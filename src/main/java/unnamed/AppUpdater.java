/*
 * Checks the server for a newer app version, then either downloads the APK at once or offers it in
 * a dialog. checkUpdate first builds a Handler on the activity's main looper and only then calls
 * requestUpdateInfo, because the network callback reads the handler field to pass the reply on as
 * a Message. The version test and the choice between forced download and dialog therefore run on
 * the main thread. downloadApk stores a notification builder and manager in fields that its
 * download callback and updateNotification share. They show progress under notification id 1001
 * and, when the download completes, install the file if it passes validation.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.nordenex.hepaiandroid.R;

import java.io.File;

public class AppUpdater {

    /**
     * Created on the first getInstance call and then reused, so the handler and notification
     * fields below outlive any one activity.
     */
    private static AppUpdater instance;

    /**
     * Replaced on every checkUpdate call. The API callback reads this field when the reply
     * arrives, so a reply from an earlier request goes to the handler of the latest activity.
     */
    private Handler handler;


    /**
     * Each downloadApk call replaces this builder and the manager below. The download callback
     * reads the fields, not locals, so an older download updates the notification built by the
     * newest call.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManagerCompat notificationManager;
    private long lastTime;

    private AppUpdater() {
    }

    public static AppUpdater getInstance() {
        if (ObjectChecker.isNull(instance))
            instance = new AppUpdater();
        return instance;
    }


    public void checkUpdate(final FragmentActivity activity) {
        if (activity == null) {
            return;
        }

        // Bound to the activity's main looper so the dialog and the download start run on the UI
        // thread, whatever thread the API callback uses.
        handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                final UpdateInfo obj = (UpdateInfo) msg.obj;
                if (!ObjectChecker.isNotNull(obj)) return;
                // An update is offered only when the server code is all digits and greater than
                // the installed code; an empty or out-of-range code offers no update.
                int versionCode = PackageHelper.getVersionCode(activity);
                if (!TextHelper.isDigits(obj.getVersionCode())
                        || versionCode >= DateUtils4.parseIntOrDefault(obj.getVersionCode(), Integer.MIN_VALUE)) {
                    return;
                }

                // Type 1 is a forced update: it downloads with no dialog and ignores the ignore
                // flag. A forced update with an empty URL does nothing at all.
                if (obj.getUpdateType() == 1) {
                    //强制更新
                    if (!TextUtils.isEmpty(obj.getDownloadUrl())) {
                        downloadApk(activity, obj.getDownloadUrl(), obj);
                    }
                } else {
                    // Only the in-memory flag is consulted here; the version saved by
                    // saveIgnoredVersion is not read on this path.
                    if (!IgnoreStore.isIgnored()) {
                        UpdateDialog updateDialog = new UpdateDialog(obj);
                        updateDialog.setOkListener(new UpdateDialog.ButtonClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog) {
                                if (!TextUtils.isEmpty(obj.getDownloadUrl())) {
                                    downloadApk(activity, obj.getDownloadUrl(), obj);
                                }
                            }
                        });
                        // A finishing activity gets no dialog, so the update is not offered on
                        // this check.
                        if (!activity.isFinishing()) {
                            updateDialog.showByManager(activity.getSupportFragmentManager());
                        }

                    }
                }
            }
        };

        requestUpdateInfo(activity);
    }

    private void requestUpdateInfo(Context activity) {
        // With no connection no request is made, and the handler never gets a message.
        if (NetworkUtils.isConnected(activity)) {
            VersionRequest requestEntity = new VersionRequest();
            // The installed version code goes as a decimal string; the server's reply is then
            // compared to the same local code on the main thread.
            requestEntity.setVersionCode("" + PackageHelper.getVersionCode(activity));
            String requestContent = GsonUtils.toJson(requestEntity, VersionRequest.class);
            ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.CHECK_VERSION, requestContent, new ApiCallback<UpdateInfo>(UpdateInfo.class) {
                @Override
                public boolean onSuccess(UpdateInfo obj) {
                    if (ObjectChecker.isNotNull(obj)) {
                        Message msg = handler.obtainMessage();
                        msg.obj = obj;
                        handler.sendMessage(msg);
                    }
                    return false;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    // Error codes are dropped, so a failed request offers no update.
                    return false;
                }
            });
        }
    }

    /**
     * Holds the flag only in a static field, so it resets to false when the process restarts.
     */
    public static void setIgnoreFlag(boolean ignore) {
        IgnoreStore.setIgnored(ignore);
    }

    /**
     * Persists the version through PrefsReflector under the "umeng_update" group and "ignore" key,
     * separately from the in-memory flag.
     */
    public static void saveIgnoredVersion(String version) {
        IgnoreStore.saveIgnoredVersion(version);
    }

    private void downloadApk(Context activity, String url, UpdateInfo entity) {
        if (ObjectChecker.isNull(activity)) return;

        // The notification starts at 0 of 100 before the download starts, so the user sees it
        // while the connection is made.
        ToastUtils2.showMessage("下载中...");
        notificationManager = NotificationManagerCompat.from(activity);
        notificationBuilder = new NotificationCompat.Builder(activity);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("合拍")
                .setContentText("连接中")
                .setProgress(100, 0, false);
        updateNotification();

        final Context finalActivity = activity;
        // The file name comes from the version name, so downloading the same version again targets
        // the same path in the download directory.
        final File apkFile = new File(StorageUtils.getDownloadDir(activity), "nordenex_" + entity.getVersionName() + ".apk");
        Downloader.getInstance().create(url).setPath(apkFile.getAbsolutePath()).setProgressInterval(1000).setListener(new DownloadCallback() {
            @Override
            protected void onProgress(DownloadTask task, int currentSize, int totalSize) {
                super.onProgress(task, currentSize, totalSize);
                // The double math avoids integer division rounding to 0. For example, 2500 of
                // 10000 bytes gives 0.25 × 100 = 25.
                int progress = (int) (currentSize * 1.0 / totalSize * 100);
                if (ObjectChecker.isNotNull(notificationBuilder)) {
                    notificationBuilder.setContentText("下载中");
                    notificationBuilder.setProgress(100, progress, false);
                    updateNotification();
                }
            }

            // Error and pause only call super, so the notification stays at its last progress
            // value.
            @Override
            protected void onError(DownloadTask task, Throwable error) {
                super.onError(task, error);
            }

            @Override
            protected void onPaused(DownloadTask task, int currentSize, int totalSize) {
                super.onPaused(task, currentSize, totalSize);
            }

            @Override
            protected void onCompleted(DownloadTask task) {
                super.onCompleted(task);
                // install apk
                if (!ObjectChecker.isNull(apkFile)) {
                    // Install is attempted only if the file exists and PackageHelper accepts it.
                    // The notification below is finished and cancelled either way.
                    if (apkFile.exists() && PackageHelper.isApkValid(finalActivity, apkFile)) {
                        Uri uri = Uri.fromFile(apkFile);
                        PackageHelper.installApk(finalActivity, uri);
                    }

                    // 100% is posted and then id 1001 is cancelled right away, so the finished
                    // state is shown only briefly.
                    if (ObjectChecker.isNotNull(notificationBuilder)) {
                        notificationBuilder.setContentText("完成");
                        notificationBuilder.setProgress(100, 100, false);
                        updateNotification();
                        notificationManager.cancel(1001);
                    }
                }
            }

            @Override
            protected void onStarted(DownloadTask task) {
                super.onStarted(task);
            }
        }).start();
    }

    /**
     * Does nothing until downloadApk has set the manager. The fixed id 1001 makes each call
     * replace the same notification, not add a new one.
     */
    private void updateNotification() {
        if (!ObjectChecker.isNotNull(notificationManager)) return;
        notificationManager.notify(1001, notificationBuilder.build());
    }

    /**
     * Keeps two separate pieces of ignore state: a process-lifetime flag and a version string
     * stored in preferences.
     */
    public static class IgnoreStore {

        private static boolean ignored;

        public static boolean isIgnored() {
            return ignored;
        }

        public static void setIgnored(boolean ignore) {
            IgnoreStore.ignored = ignore;
        }

        public static void saveIgnoredVersion(String version) {
            PrefsReflector.putValue("umeng_update", "ignore", version);
        }

        /**
         * Passes an empty string as the default for when no version has been saved.
         */
        public static String getIgnoredVersion() {
            return PrefsReflector.getValue("umeng_update", "ignore", "");
        }

    }
}
