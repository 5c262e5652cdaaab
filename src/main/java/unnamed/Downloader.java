package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The app's file downloader: create(url) (or url(url)) gives a DownloadTask to set up and start.
 * Each task runs on its own thread; its callbacks come on the main thread.
 */
public class Downloader {

    private static Downloader instance;
    private static OkHttpClientFactory.ClientCreator clientCreator;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int nextId = 1;

    public static synchronized Downloader getInstance() {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }

    private Downloader() {
    }

    /** Sets where later tasks take their connection settings from; may run more than once. */
    public static void init(Context context, OkHttpClientFactory.ClientCreator creator) {
        clientCreator = creator;
    }

    public synchronized DownloadTask create(String url) {
        return new DownloadTask(nextId++, url);
    }

    public DownloadTask url(String url) {
        return create(url);
    }

    DownloadHttpClient createClient() {
        OkHttpClientFactory.ClientCreator creator = clientCreator;
        DownloadHttpClient client = creator != null ? creator.createClient() : null;
        return client != null ? client : new DownloadHttpClient.Builder().build();
    }

    void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
