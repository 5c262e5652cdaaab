/*
 * Holds one lazily created upload manager configured for a fixed upload host, plus a method that
 * builds a storage key and starts an upload. Keys take the form category/yymmdd/owner/filename,
 * with owner defaulting to the current user id. Completion is reported through the caller's
 * handler.
 */
package com.nordenex.imsdk.manager;

import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.collect.Config;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.Calendar;
import java.util.Locale;

import unnamed.ApiUrls;
import unnamed.MessageSender;

public class QiniuManager {
    public static final String TAG = QiniuManager.class.getName();
    private UploadManager uploadManager;

    public enum UploadType {
        /**
         * The letter becomes the first path segment of the storage key.
         */
        Picture("p"),
        Audio("a"),
        Video("v"),
        File("f");

        private final String category;

        UploadType(String category) {
            this.category = category;
        }

        public String getCategory() {
            return category;
        }
    }

    /**
     * The upload host URL (-Dhepai.upload.host, by default the API server's /qiniu); the SDK's zone takes it
     * without the scheme.
     */
    static final String UPLOAD_HOST = System.getProperty("hepai.upload.host", ApiUrls.HOST + "/qiniu");

    private QiniuManager() {
        // The SDK's upload statistics would go to its maker's log server.
        Config.isRecord = false;
        // These are static flags, so they apply process-wide, not just to this manager.
        Config.isUpload = false;
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)           //分片上传时，每片的大小
                .putThreshhold(512 * 1024)       //启用分片上传阀值
                .connectTimeout(10)              //链接超时
                .responseTimeout(60)             //服务器响应超时
                .zone(new FixedZone(new String[]{UPLOAD_HOST.replaceFirst("^https?://", "")}))
                .useHttps(UPLOAD_HOST.startsWith("https://"))
                .build();
        uploadManager = new UploadManager(config);
    }

    private static QiniuManager instance;

    public static QiniuManager getInstance() {
        // Created on first call and reused afterwards.
        if (null == instance)
            instance = new QiniuManager();
        return instance;
    }

    /**
     * @param name         文件名称
     * @param key          为空时使用默认名字
     * @param token        上传凭证
     */
    public void upload(UploadType type, String name, String key, String data,
                          String token, UpCompletionHandler handler, UploadOptions updateOption) {
        // Builds a two-digit year, a zero-padded month and a zero-padded day, six digits in all;
        // Calendar months start at 0, hence the +1.
        Calendar instance = Calendar.getInstance();
        String year = String.valueOf(instance.get(Calendar.YEAR));
        String y = String.valueOf(year).substring(year.length() - 2);
        String m = String.format(Locale.US, "%02d", instance.get(Calendar.MONTH) + 1);
        String d = String.format(Locale.US, "%02d", instance.get(Calendar.DAY_OF_MONTH));
        String ymd = y.concat(m).concat(d);

        // The extension is taken from the last dot of data, including the dot, so data must
        // contain one.
        String suffix = data.substring(data.lastIndexOf("."));
        String filenName1 = System .currentTimeMillis() + suffix;
        // Pictures use data as the last segment; other types get millis plus extension, so Video
        // with "clip.mp4" gives "v/<ymd>/<key>/<millis>.mp4".
        String filenName = type == UploadType.Picture ? data : filenName1;

        // A null or empty key becomes the current user id.
        key = TextUtils.isEmpty(key) ? MessageSender.getCurrentUserId() : key;

        String fileName = String.format(Locale.getDefault(), "%s/%s/%s/%s", type.getCategory(), ymd, key, filenName);
        // name goes to put as the local file to send, and the built string becomes its storage
        // key.
        uploadManager.put(name, fileName, token, handler,
                updateOption);
    }
}
