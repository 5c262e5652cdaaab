// Stand-in for TuSDK's ImageSqlHelper: reads image rows from the media store and saves images into the album,
// through the framework's content resolver.
package org.lasque.tusdk.core.utils.sqllite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Media store helpers. */
public class ImageSqlHelper {

    /** The columns read for an image. */
    public static final String[] PHOTOJECTIONS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};

    public static ImageSqlInfo getImageInfo(Context context, Uri uri, String[] projection, String selection,
                                            String[] selectionArgs, String sortOrder) {
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ImageSqlInfo info = new ImageSqlInfo();
            info.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            info.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            return info;
        } finally {
            cursor.close();
        }
    }

    public static ImageSqlInfo getImageInfo(Context context, Uri uri) {
        return getImageInfo(context, uri, PHOTOJECTIONS, null, null, null);
    }

    /** Writes the bitmap as a JPEG into the album folder (or the pictures folder) and adds it to the media store. */
    public static ImageSqlInfo saveJpgToAblum(Context context, Bitmap image, int quality, File albumDir) {
        File dir = albumDir != null ? albumDir
                : context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        ImageSqlInfo info = new ImageSqlInfo();
        info.path = file.getAbsolutePath();
        if (uri != null) {
            try {
                info.id = Long.parseLong(uri.getLastPathSegment());
            } catch (NumberFormatException e) {
                info.id = 0;
            }
        }
        return info;
    }
}
