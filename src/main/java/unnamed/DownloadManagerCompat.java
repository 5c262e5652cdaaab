package unnamed;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

/**
 * The download manager of the app-version and video screens: enqueue fetches a request's URL into
 * its destination file with the app's Downloader. The end of each download is broadcast to this
 * app as android.intent.action.DOWNLOAD_COMPLETE (or DOWNLOAD_FAILED) with its id in
 * extra_download_id, and DownloadHelper gives the saved file of a completed id.
 */
public class DownloadManagerCompat {

    private final String packageName;

    public DownloadManagerCompat(ContentResolver resolver, String packageName) {
        this.packageName = packageName;
    }

    /** Starts the download and returns its id. */
    public long enqueue(Request request) {
        DownloadTask task = Downloader.getInstance().create(request.uri.toString())
                .setPath(request.destinationUri.getPath());
        task.setListener(new DownloadCallback() {
            @Override
            protected void onCompleted(DownloadTask task) {
                DownloadHelper.putDownloadFile(task.getId(), task.getPath());
                sendBroadcast("android.intent.action.DOWNLOAD_COMPLETE", task.getId());
            }

            @Override
            protected void onError(DownloadTask task, Throwable error) {
                sendBroadcast("android.intent.action.DOWNLOAD_FAILED", task.getId());
            }
        });
        return task.start();
    }

    private void sendBroadcast(String action, long downloadId) {
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        intent.putExtra("extra_download_id", downloadId);
        ToastUtils3.getContext().sendBroadcast(intent);
    }

    /** What to download and the file to save it as. */
    public static class Request {

        private final Uri uri;
        private Uri destinationUri;

        public Request(Uri uri) {
            this.uri = uri;
        }

        public Request setDestinationUri(Uri destinationUri) {
            this.destinationUri = destinationUri;
            return this;
        }
    }
}
