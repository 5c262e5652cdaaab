package unnamed;

import android.content.Context;

import cn.vivi35.downloadprovider.app.DownloadManagerFile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The saved files of the downloads of DownloadManagerCompat that completed, by download id.
 */
public class DownloadHelper {

    private static final Map<Long, String> files = new ConcurrentHashMap<>();

    static void putDownloadFile(long downloadId, String path) {
        files.put(downloadId, path);
    }

    /** The saved file of a completed download, or null for an id that did not complete. */
    public static DownloadManagerFile getDownloadFile(Context context, long downloadId) {
        String path = files.get(downloadId);
        return path == null ? null : new DownloadManagerFile(path);
    }
}
