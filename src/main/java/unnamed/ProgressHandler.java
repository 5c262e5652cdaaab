/*
 * Downloads the whole image into memory inside a Glide data fetcher, posting a progress message
 * after each buffer, then hands Glide a stream over the buffered bytes; the fetcher's id is the
 * URL string, and cancel stops the read loop.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Glide loader for an image URL that reports the download's progress to a Handler: message 1
 * with the bytes read in arg1 and the total in arg2.
 */
public class ProgressHandler implements StreamModelLoader<String> {

    private final Handler handler;

    public ProgressHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final String model, int width, int height) {
        return new DataFetcher<InputStream>() {
            private volatile boolean cancelled;

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                URLConnection connection = new URL(model).openConnection();
                // getContentLength gives -1 when the server sends no length, and then no progress
                // messages are sent at all.
                int total = connection.getContentLength();
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    // A cancel only takes effect before the next read, and the bytes read so far
                    // are still returned as a stream.
                    while (!cancelled && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        if (handler != null && total > 0) {
                            // arg1 is the running count, e.g. after two full buffers of a
                            // 20000-byte image it is 16384 with arg2 20000.
                            Message.obtain(handler, 1, out.size(), total).sendToTarget();
                        }
                    }
                } finally {
                    in.close();
                }
                return new ByteArrayInputStream(out.toByteArray());
            }

            @Override
            public void cleanup() {
            }

            @Override
            public String getId() {
                return model;
            }

            @Override
            public void cancel() {
                cancelled = true;
            }
        };
    }
}
