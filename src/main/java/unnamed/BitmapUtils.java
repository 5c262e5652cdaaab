package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: scaling down image files, saving bitmaps as JPEG, drawable conversions.
 */
public class BitmapUtils {

    /**
     * Decodes the file scaled down to about maxWidth x maxHeight and writes it as a JPEG next to
     * the original ("*_compressed.jpg"); the original when it can't be decoded or written.
     */
    public static File loadCompressedFile(File file, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        File target = new File(file.getParentFile(), file.getName() + "_compressed.jpg");
        return saveBitmap(bitmap, target.getAbsolutePath(), true) ? target : file;
    }

    /**
     * Writes the image file into target as a JPEG of quality 80.
     */
    public static void compressImage(File source, File target) {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        if (bitmap != null) {
            saveBitmap(bitmap, target.getAbsolutePath(), true);
        }
    }

    /**
     * Saves the bitmap as a JPEG; recycle frees it afterwards. False when it can't be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, boolean recycle) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (recycle) {
                bitmap.recycle();
            }
        }
    }

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The bitmap as a drawable, scaled by scale when that is positive.
     */
    public static Drawable toDrawable(Bitmap bitmap, float scale) {
        if (scale > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        return new BitmapDrawable(ToastUtils3.getContext().getResources(), bitmap);
    }
}
