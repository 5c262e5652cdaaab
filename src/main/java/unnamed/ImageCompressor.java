package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Scales image files down for upload (at most 1280 x 1280, JPEG).
 */
public class ImageCompressor {
    private static ImageCompressor instance;

    public static synchronized ImageCompressor with(Context context) {
        if (instance == null) {
            instance = new ImageCompressor();
        }
        return instance;
    }

    public static ImageCompressor getInstance(Context context) {
        return with(context);
    }

    public static ImageCompressor from(Context context) {
        return with(context);
    }

    /**
     * The compressed copy of the file, or the file itself when it can't be compressed.
     */
    public File compress(File file) {
        return BitmapUtils.loadCompressedFile(file, 1280, 1280);
    }
}
