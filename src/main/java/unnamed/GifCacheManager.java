package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Keeps downloaded gift GIFs in the app's cache folder: downloadGif gives the cache file and
 * starts a download when the file is not there yet.
 */
public class GifCacheManager {
    private static GifCacheManager instance;
    private final File dir;

    private GifCacheManager(Context context) {
        dir = new File(context.getCacheDir(), "gif");
    }

    public static synchronized GifCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new GifCacheManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public File downloadGif(String url, String fileName) {
        File file = new File(dir, fileName);
        if (!file.exists()) {
            Downloader.getInstance().create(url).path(file.getAbsolutePath()).start();
        }
        return file;
    }
}
