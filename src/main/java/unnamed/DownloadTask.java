/*
 * Each start call launches a fresh thread and returns the id at once. download posts the start
 * hook and connects with Downloader's client settings. It streams the body to the file in 8 KB
 * reads and posts progress reports spaced by the interval. At the end it posts completion, or on
 * an IOException it deletes the file and posts the error. All hooks go through Downloader's
 * main-thread handler.
 */
package unnamed;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * One download of Downloader: set the target path, progress interval and callback, then start it.
 * A thread GETs the url into the path and reports to the callback on the main thread.
 */
public class DownloadTask {

    private final int id;
    private final String url;
    private String path;
    /**
     * Zero by default, in which case a progress report is posted after every read.
     */
    private int progressInterval;
    private DownloadCallback callback;
    private int priority;
    private Object tag;
    private int extraInt;
    private Object extraData;

    DownloadTask(int id, String url) {
        this.id = id;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public DownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public DownloadTask path(String path) {
        return setPath(path);
    }

    /** Milliseconds between two progress reports. */
    public DownloadTask setProgressInterval(int millis) {
        this.progressInterval = millis;
        return this;
    }

    public DownloadTask progressInterval(int millis) {
        return setProgressInterval(millis);
    }

    public DownloadTask timeout(int millis) {
        return setProgressInterval(millis);
    }

    public DownloadTask setListener(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    public DownloadTask listener(DownloadCallback callback) {
        return setListener(callback);
    }

    public DownloadTask callback(DownloadCallback callback) {
        return setListener(callback);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setExtraInt(int extraInt) {
        this.extraInt = extraInt;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    /** Starts the download and returns the task's id. */
    public int start() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "download-" + id);
        thread.start();
        // The result comes back only through the callback, never through this return value.
        return id;
    }

    public int enqueue() {
        return start();
    }

    public int startDownload() {
        return start();
    }

    private void download() {
        final DownloadTask task = this;
        // Posted before any network work, so on the main handler it runs ahead of progress,
        // completion or error.
        post(new Runnable() {
            @Override
            public void run() {
                callback.dispatchStart(task);
            }
        });
        DownloadHttpClient client = Downloader.getInstance().createClient();
        // path must be set before start: new File(null) throws a NullPointerException, which the
        // IOException handler below does not catch.
        File file = new File(path);
        HttpURLConnection connection = null;
        try {
            Proxy proxy = client.getProxy();
            URL target = new URL(url);
            connection = (HttpURLConnection) (proxy != null ? target.openConnection(proxy) : target.openConnection());
            connection.setConnectTimeout((int) client.getConnectTimeoutMillis());
            int code = connection.getResponseCode();
            // Any status outside 200–299, such as 404, takes the same delete-and-report path as a
            // network failure.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // getContentLength is -1 when the server sends no length, and onProgress receives that
            // value unchanged.
            final int total = connection.getContentLength();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count = 0;
                long lastReport = SystemClock.uptimeMillis();
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    count += n;
                    long now = SystemClock.uptimeMillis();
                    // Example with an interval of 500: reads at 200, 450 and 600 ms after the last
                    // report give one report, at 600. The last bytes may get no report before
                    // completion.
                    if (now - lastReport >= progressInterval) {
                        lastReport = now;
                        final int current = count;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(task, current, total);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // Posted only after both streams are closed, so the file is fully written when the
            // callback runs.
            post(new Runnable() {
                @Override
                public void run() {
                    callback.dispatchComplete(task);
                }
            });
        } catch (final IOException e) {
            // Removes a partial or empty file. If the file was never created, delete just returns
            // false.
            file.delete();
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(task, e);
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void post(Runnable runnable) {
        // Without a callback nothing is posted at all, not even the start or error hook.
        if (callback != null) {
            Downloader.getInstance().postToMain(runnable);
        }
    }
}
