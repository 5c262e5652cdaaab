// Stand-in for the Qupai video SDK's EditorResult: reads a recording's result from the recorder's answer intent. The
// recorder screen behind the app's QupaiService (MyQupaiServiceImpl) is VideoRecordeActivity, which answers with the
// extras "extra_object" (the movie file's path) and "extra_time" (its length in milliseconds); the thumbnails that
// the SDK exports with a recording are made here from the movie, as many as the session's ThumbnailExportOptions ask.
package com.duanqu.qupai.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/** The recorder's result. */
public class EditorResult {

    /** The side of a placeholder thumbnail, in pixels. */
    private static final int PLACEHOLDER_SIZE = 120;

    private final Intent intent;

    public EditorResult(Intent intent) {
        this.intent = intent;
    }

    public String getPath() {
        return intent.getStringExtra("extra_object");
    }

    /** The length in nanoseconds, as the SDK gives it. */
    public long getDuration() {
        return intent.getLongExtra("extra_time", 0) * 1000 * 1000;
    }

    /**
     * The thumbnail files, written as JPEGs beside the movie: each a frame at an even step through it where the
     * device's media retriever gives one, else a plain grey placeholder picture.
     */
    public String[] getThumbnail() {
        String path = getPath();
        String[] thumbnails = new String[VideoSessionCreateInfo.current().thumbnailExportOptions.count];
        long durationUs = getDuration() / 1000;
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            boolean readable = true;
            try {
                retriever.setDataSource(path);
            } catch (RuntimeException e) {
                readable = false;
            }
            for (int i = 0; i < thumbnails.length; i++) {
                Bitmap frame = readable ? retriever.getFrameAtTime(durationUs * i / thumbnails.length) : null;
                if (frame == null) {
                    frame = Bitmap.createBitmap(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE, Bitmap.Config.ARGB_8888);
                    frame.eraseColor(Color.GRAY);
                }
                File file = new File(path + ".thumb" + i + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                thumbnails[i] = file.getAbsolutePath();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return thumbnails;
    }
}
