// Stand-in for TuSDK's BitmapHelper: loads, scales, crops and saves bitmaps with the framework's graphics classes.
package org.lasque.tusdk.core.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.lasque.tusdk.core.struct.TuSdkSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Bitmap helpers. */
public class BitmapHelper {

    /** Loads the file, scaled down to fit the size; null if it can't be read. */
    public static Bitmap getBitmap(File file, TuSdkSize size, boolean keepRatio) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        if (size != null && size.width > 0 && size.height > 0) {
            while (bounds.outWidth / (options.inSampleSize * 2) >= size.width
                    && bounds.outHeight / (options.inSampleSize * 2) >= size.height) {
                options.inSampleSize *= 2;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return size == null ? bitmap : imageResize(bitmap, size, keepRatio);
    }

    public static Bitmap getBitmap(File file, TuSdkSize size) {
        return getBitmap(file, size, true);
    }

    /** Writes the bitmap as a JPEG. */
    public static void saveBitmap(File file, Bitmap image, int quality) {
        if (file == null || image == null) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            file.delete();
        }
    }

    /** Scales the bitmap down so that its longer side is at most maxSide. */
    public static Bitmap imageLimit(Bitmap image, int maxSide) {
        if (image == null || maxSide <= 0 || Math.max(image.getWidth(), image.getHeight()) <= maxSide) {
            return image;
        }
        return imageResize(image, new TuSdkSize(maxSide, maxSide), true);
    }

    /** Scales the bitmap down to fit the size (keeping its ratio, or to exactly the size). */
    public static Bitmap imageResize(Bitmap image, TuSdkSize size, boolean keepRatio) {
        if (image == null || size == null || size.width <= 0 || size.height <= 0) {
            return image;
        }
        int width = size.width;
        int height = size.height;
        if (keepRatio) {
            float scale = Math.min(size.width / (float) image.getWidth(), size.height / (float) image.getHeight());
            if (scale >= 1) {
                return image;
            }
            width = Math.max(1, Math.round(image.getWidth() * scale));
            height = Math.max(1, Math.round(image.getHeight() * scale));
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /** Crops the middle of the bitmap to the ratio (width over height). */
    public static Bitmap imageCorp(Bitmap image, float ratio) {
        if (image == null || ratio <= 0) {
            return image;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        if (width / (float) height > ratio) {
            width = Math.round(height * ratio);
        } else {
            height = Math.round(width / ratio);
        }
        return Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2,
                Math.max(1, width), Math.max(1, height));
    }
}
