/*
 * Acts as a media-store content provider that keeps picture rows in an in-memory SQLite table, and
 * offers a static helper that files a picture the way a camera app would. add probes the file's
 * header, copies it into the external DCIM/Camera folder and inserts a row through the context's
 * resolver, so the row reaches whichever provider answers the media URI. query, update and delete
 * act only on images/media URIs and narrow to one row when the URI ends in an id. onCreate must
 * run before any of them, since it builds the table they share.
 */
package com.nordenex.hepaiandroid;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * The device's media store for the launcher: the album's pictures as the rows of
 * content://media/external/images/media (one row per picture file, with the MediaStore columns),
 * kept in an in-memory SQLite table that pickers query and apps insert into.
 */
public class MediaAlbum extends ContentProvider {

    /**
     * Copies a picture file of this machine into the device's DCIM/Camera (mounting the storage)
     * and adds its row, as the camera app would; answers the copy, or null for a file that isn't a
     * picture.
     */
    public static File add(Context context, File file) throws IOException {
        // Bounds-only decoding reads just the header, filling outMimeType, outWidth and outHeight
        // without allocating the pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(file)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // A format the decoder does not recognise leaves outMimeType null, so nothing is copied or
        // inserted.
        if (bounds.outMimeType == null) {
            return null;
        }
        // The Robolectric shadow marks external storage as mounted so the public DCIM directory
        // can be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        File copy = new File(camera, file.getName());
        // A file with the same name replaces the earlier copy, but each call still inserts a new
        // row, so adding one name twice leaves two rows with the same _data path.
        Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // MediaStore date columns hold seconds, so the millisecond clock is divided; for example
        // 12_345 ms becomes 12.
        long now = System.currentTimeMillis() / 1000;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, copy.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, copy.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, bounds.outMimeType);
        values.put(MediaStore.Images.Media.SIZE, copy.length());
        values.put(MediaStore.Images.Media.WIDTH, bounds.outWidth);
        values.put(MediaStore.Images.Media.HEIGHT, bounds.outHeight);
        values.put(MediaStore.Images.Media.DATE_ADDED, now);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, now);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, camera.getName());
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return copy;
    }

    /**
     * Created in onCreate and used by every CRUD method.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so its rows last only as long as this provider
        // instance.
        db = SQLiteDatabase.create(null);
        // Column names match the MediaStore constants used in add; orientation defaults to 0, and
        // datetaken and bucket_id stay null because add never sets them.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " mime_type TEXT, _size INTEGER, width INTEGER, height INTEGER, orientation INTEGER DEFAULT 0,"
                + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER, bucket_id INTEGER,"
                + " bucket_display_name TEXT)");
        return true;
    }

    /** Only images/media of a volume, or one row of it by id, are held; other tables answer nothing. */
    private static boolean images(Uri uri) {
        List<String> path = uri.getPathSegments();
        return path.size() >= 3 && path.get(1).equals("images") && path.get(2).equals("media");
    }

    private static String byId(Uri uri, String selection) {
        // With no id segment the whole table is addressed, and an empty selection becomes null so
        // no WHERE clause is applied.
        if (uri.getPathSegments().size() < 4) {
            return TextUtils.isEmpty(selection) ? null : selection;
        }
        // parseId reads the last segment; with .../media/7 and selection "mime_type=?" the clause
        // becomes "(mime_type=?) AND _id=7", and the parentheses stop an OR in the selection from
        // escaping the id test.
        String id = BaseColumns._ID + "=" + ContentUris.parseId(uri);
        return TextUtils.isEmpty(selection) ? id : "(" + selection + ") AND " + id;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return images(uri) ? db.query("images", projection, byId(uri, selection), selectionArgs, null, null, sortOrder) : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns the new rowid, or -1 on failure, and that value is
        // appended to the caller's URI as given.
        return images(uri) ? ContentUris.withAppendedId(uri, db.insert("images", null, values)) : null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Answers the number of rows changed, or 0 for a URI outside images/media.
        return images(uri) ? db.update("images", values, byId(uri, selection), selectionArgs) : 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return images(uri) ? db.delete("images", byId(uri, selection), selectionArgs) : 0;
    }

    @Override
    public String getType(Uri uri) {
        // The same directory type is answered for the table URI and for single-row URIs.
        return images(uri) ? "vnd.android.cursor.dir/image" : null;
    }
}
