/*
 * Maps each storage purpose to a named subdirectory of one root. root picks the context and the
 * base folder, dir resolves the subfolder and creates it, and path turns it into an absolute
 * string with a trailing separator. Several getters share a folder: three return the cache path,
 * and two each return the sticker, motion and image_cache paths.
 */
package unnamed;

import android.content.Context;

import com.nordenex.hepaiandroid.application.MyApplication;

import java.io.File;

/**
 * The app's storage directories, under its external files dir (or its files dir when there is no
 * external storage). Each is created on first use; the String forms end with a separator. A null
 * context (a caller not yet attached) stands for the application.
 */
public class StorageUtils {

    private static File root(Context context) {
        // The application instance stands in for a null context, so the static getters also work
        // for callers that have none.
        if (context == null) {
            context = MyApplication.getInstance();
        }
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files dir then takes its place. The root can therefore differ between calls as the
        // storage state changes.
        File root = context.getExternalFilesDir(null);
        return root != null ? root : context.getFilesDir();
    }

    private static File dir(Context context, String name) {
        File dir = new File(root(context), name);
        // The result of mkdirs is not checked, so the File is returned whether or not the folder
        // now exists.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String path(Context context, String name) {
        // For example, a root of /r/files and the name "cache" give "/r/files/cache/", so callers
        // can append a file name directly.
        return dir(context, name).getAbsolutePath() + File.separator;
    }

    /**
     * Same images folder as getStoragePath, but returned as a File, with no trailing separator.
     */
    public static File getStorageDir(Context context) {
        return dir(context, "images");
    }

    public static File getDownloadDir(Context context) {
        return dir(context, "download");
    }

    public static String getStickerDirPath(Context context) {
        return path(context, "sticker");
    }

    public static String getCacheDir(Context context) {
        return path(context, "cache");
    }

    public static String getCacheDirPath(Context context) {
        return path(context, "cache");
    }

    public static String getAppCacheDir(Context context) {
        return path(context, "cache");
    }

    public static String getCaptureDir(Context context) {
        return path(context, "capture");
    }

    /**
     * Same motion folder as getMotionDir.
     */
    public static String getDir(Context context) {
        return path(context, "motion");
    }

    /**
     * Same sticker folder as getStickerDirPath, under the app's root rather than any other
     * external location.
     */
    public static String getExternalDir(Context context) {
        return path(context, "sticker");
    }

    public static String getFrameCacheDir(Context context) {
        return path(context, "frame");
    }

    public static String getImageCacheDir(Context context) {
        return path(context, "image_cache");
    }

    public static String getImageCachePath(Context context) {
        return path(context, "image_cache");
    }

    public static String getImageDir(Context context) {
        return path(context, "image");
    }

    public static String getMotionDir(Context context) {
        return path(context, "motion");
    }

    public static String getPhotoDir(Context context) {
        return path(context, "photo");
    }

    public static String getRecordDir(Context context) {
        return path(context, "record");
    }

    public static String getStoragePath(Context context) {
        return path(context, "images");
    }

    public static String getUploadImageDir(Context context) {
        return path(context, "upload");
    }

    /**
     * A folder separate from getVideoRecordDir, which uses "video_record".
     */
    public static String getVideoCacheDir(Context context) {
        return path(context, "video_cache");
    }

    public static String getVideoRecordDir(Context context) {
        return path(context, "video_record");
    }
}
