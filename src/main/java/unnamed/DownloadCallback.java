package unnamed;

/**
 * Hears how a DownloadTask goes. All hooks do nothing; subclasses override the ones they need,
 * under whichever of the names for an event they use.
 */
public abstract class DownloadCallback {

    protected void onStart(DownloadTask task) {
    }

    protected void onStarted(DownloadTask task) {
    }

    protected void onProgress(DownloadTask task, int currentSize, int totalSize) {
    }

    protected void onPaused(DownloadTask task, int currentSize, int totalSize) {
    }

    protected void onError(DownloadTask task, Throwable error) {
    }

    protected void onComplete(DownloadTask task) {
    }

    protected void onCompleted(DownloadTask task) {
    }

    protected void onDownloadComplete(DownloadTask task) {
    }

    protected void completed(DownloadTask task) {
    }

    void dispatchStart(DownloadTask task) {
        onStart(task);
        onStarted(task);
    }

    void dispatchComplete(DownloadTask task) {
        onComplete(task);
        onCompleted(task);
        onDownloadComplete(task);
        completed(task);
    }
}
