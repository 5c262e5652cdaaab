package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * ImageLoader3 plus saving a bitmap into the app's image dir.
 */
public class ImageUtil extends ImageLoader3 {

    /**
     * Saves the bitmap as a JPEG named name in StorageUtils' image dir; its path, or null when it
     * can't be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        String path = StorageUtils.getImageDir(context) + name;
        return BitmapUtils.saveBitmap(bitmap, path, false) ? path : null;
    }

    public static String saveBitmap(Context context, Bitmap bitmap) {
        return saveBitmap(context, bitmap, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
