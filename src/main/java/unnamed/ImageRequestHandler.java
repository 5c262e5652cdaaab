/*
 * Glide stream loader for Uri models that downloads the whole resource into memory while reporting
 * progress. getResourceFetcher returns a fetcher whose loadData reads in chunks, posts a message
 * after each chunk and hands Glide a byte-array stream. cancel sets a flag that the read loop
 * checks.
 */
package unnamed;

import android.net.Uri;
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
 * Loads an image for Glide from its url (file or http) and reports the progress to a handler:
 * arg1 is the bytes read so far, arg2 the total (-1 when unknown).
 */
public class ImageRequestHandler implements StreamModelLoader<Uri> {
    /**
     * Receives one progress message per chunk read; the handler's looper decides which thread
     * handles them.
     */
    private final Handler handler;

    public ImageRequestHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final Uri model, int width, int height) {
        return new DataFetcher<InputStream>() {
            private volatile boolean cancelled;

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                URLConnection connection = new URL(model.toString()).openConnection();
                int total = connection.getContentLength();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // Cancelling stops the loop before the next read, and the bytes read so far
                    // are still returned to Glide.
                    while (!cancelled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        // arg1 is cumulative: after reads of 8192 and then 4000 bytes, the second
                        // message carries 12192.
                        handler.sendMessage(Message.obtain(handler, 0, out.size(), total));
                    }
                }
                return new ByteArrayInputStream(out.toByteArray());
            }

            @Override
            public void cleanup() {
            }

            @Override
            public String getId() {
                // The URL string serves as the id Glide uses for this data.
                return model.toString();
            }

            @Override
            public void cancel() {
                cancelled = true;
            }
        };
    }
}
