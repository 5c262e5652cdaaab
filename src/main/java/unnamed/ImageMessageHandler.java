/*
 * Prepares image messages around sending and receiving by keeping thumbnail and local copies under
 * "image/thumbnail" and "image/local" in a per-user folder of the app's files directory. Files are
 * named by the message's sent time plus the source extension, so one message maps to one thumbnail
 * file and one local file. prepareImageMessage builds or reuses a small thumbnail and a local,
 * possibly WEBP-compressed copy, then records the picture's size; encodeMessage only reads the
 * size of a local file; decodeMessage points the thumbnail URI at a cached file or at the image
 * URI with a size query. saveBytesToFile, copyFile and compressImage do the writing and return
 * null or delete partial output on failure.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.nordenex.imsdk.entity.HepImageMessage;
import com.nordenex.imsdk.entity.HepMessage;

import io.rong.common.FileUtils;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.MessageHandler;
import io.rong.message.utils.BitmapUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageMessageHandler
        extends MessageHandler {

    private static final String TAG = "HepImageMessageHandler";

    private static final String JPG_EXTENSION = ".jpg";
    private static final String GIF_EXTENSION = ".gif";

    /**
     * Thumbnails whose width and height are both at most this many pixels are copied as they are;
     * larger ones are scaled with THUMB_HEIGHT and re-encoded as JPEG at THUMB_QUALITY.
     */
    private static final int MAX_THUMB_SIZE = 480;
    private static final int THUMB_HEIGHT = 200;

    private static final int THUMB_QUALITY = 60;
    private static final String LOCAL_DIR = "/image/local/";

    private static final String THUMBNAIL_DIR = "/image/thumbnail/";

    private static final String FILE_SCHEME = "file";

    /**
     * Quality used by compressImage for non-full images of 10 MB or more.
     */
    private static int compressQuality = 75;

    @Override
    public void decodeMessage(final Message message,
                              final MessageContent content) {
        // The content is cast to HepImageMessage, so this handler works only for that content
        // type.
        generateThumbnail(message, (HepImageMessage) content);
    }

    public ImageMessageHandler(Context context) {
        super(context);
    }

    public void generateThumbnail(final Message message,
                                  final HepImageMessage content) {
        Uri imageUri = content.getImageUri();
        if (imageUri == null) {
            return;
        }

        // The name follows prepareImageMessage's scheme: an image ending in "pic.png" with sent
        // time 12345 gives "12345.png", and "pic" with no dot gives "12345.jpg".
        final Uri root = getImageRootUri(getContext());
        String lastPathSegment = imageUri.getLastPathSegment();
        int index = lastPathSegment.lastIndexOf(".");
        String fileName = String.valueOf(message.getSentTime()) + JPG_EXTENSION;

        if (index != -1) {
            fileName = message.getSentTime()
                    + lastPathSegment.substring(index);
        }

        String thumbnailUriPath = root.toString() + THUMBNAIL_DIR;
        String localUriPath = root.toString() + LOCAL_DIR;
        File thumbnailFile = new File(thumbnailUriPath, fileName);

        // A thumbnail saved earlier for the same sent time is reused from disk.
        if (thumbnailFile.exists()) {
            // Thumbnail does exist
            content.setThumbUri(buildThumbUri(getContext(), fileName));
        } else {
            // Thumbnail not saved yet: derive it from the image URI
            if (content.getWidth() >= content.getHeight()) {
                content.setThumbUri(Uri.parse(imageUri.toString()
                        + (isGifUri(imageUri) ? "" : MessageSender.getInstance().getThumbWidthQuery()) ));
            } else {
                content.setThumbUri(Uri.parse(imageUri.toString()
                        + (isGifUri(imageUri) ? "" : MessageSender.getInstance().getThumbHeightQuery()) ));
            }
        }
    }

    /**
     * The extension check ignores case, so "a.GIF" counts; a name with no dot is not a GIF.
     */
    private static boolean isGifUri(Uri uri) {
        String fileName = uri.getLastPathSegment();
        int index = fileName.lastIndexOf(".");
        return index != -1 && fileName.substring(index).equalsIgnoreCase(GIF_EXTENSION);
    }

    private static Uri buildThumbUri(Context context, String fileName) {
        return Uri.parse(FILE_SCHEME
                + "://"
                + getImageRootUri(context).toString()
                + THUMBNAIL_DIR
                + fileName);
    }

    @Override
    public void encodeMessage(Message message) {
        HepImageMessage imgMessage = (HepImageMessage) message.getContent();
        Uri uri = imgMessage.getImageUri();

        if (uri != null) {
            if ((uri.getScheme() == null) || !FILE_SCHEME.equals(uri.getScheme())) {
                return;
            }

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without loading pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(uri.getPath(), opts);

            imgMessage.setWidth(opts.outWidth);
            imgMessage.setHeight(opts.outHeight);
        }
    }

    /**
     * Caches the thumbnail under THUMBNAIL_DIR when its URI is a file, then caches the full image
     * under LOCAL_DIR and rewrites the message's URIs to the cached files; a non-file image URI
     * ends the work after the thumbnail step.
     */
    public static void prepareImageMessage(Context context, HepMessage msg) {
        HepImageMessage imgMessage = (HepImageMessage) msg.getContent();

        final Uri root = getImageRootUri(context);

        Uri imageUri = imgMessage.getImageUri();
        String fileName = imageUri.getLastPathSegment();
        // The extension is kept, or ".jpg" is used when the name has none.
        int dotIndex = fileName.lastIndexOf(".");
        fileName = dotIndex != -1 ? fileName.substring(dotIndex) : JPG_EXTENSION;
        fileName = String.valueOf(msg.getSentTime()) + fileName;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The same bounds-only options serve the thumbnail check and the final size read; each
        // decodeFile call overwrites outWidth and outHeight.
        opts.inJustDecodeBounds = true;

        Uri thumbnailUri = imgMessage.getThumbUri();
        String thumbnailUriPath = root.toString() + THUMBNAIL_DIR;
        String localUriPath = root.toString() + LOCAL_DIR;

        // String.valueOf turns a null scheme into "null", so only a real "file" scheme passes.
        if ((thumbnailUri != null) && FILE_SCHEME.equals(String.valueOf(thumbnailUri.getScheme()))) {
            File thumbnailFile = new File(thumbnailUriPath, fileName);

            if (thumbnailFile.exists()) {
                imgMessage.setThumbUri(buildThumbUri(context, fileName)); // Thumbnail does exist
            } else {
                try {
                    // Build thumbnail
                    String thumbnailPath = thumbnailUri.getPath();
                    Log.d(TAG, "beforeEncodeMessage Thumbnail not save yet! " + thumbnailPath);
                    BitmapFactory.decodeFile(thumbnailPath, opts);
                    // A 400 x 300 thumbnail is copied unchanged, while 800 x 600 is scaled down.
                    if (opts.outWidth <= MAX_THUMB_SIZE && opts.outHeight <= MAX_THUMB_SIZE) {
                        File f = new File(thumbnailPath);
                        // The bytes are used only as a readability check; the copy itself goes
                        // through copyFile.
                        byte[] smallBytes = FileUtils.file2byte(f);
                        if (smallBytes != null) {
                            if (copyFile(f, thumbnailUriPath, fileName) != null) {
                                imgMessage.setThumbUri(buildThumbUri(context, fileName));
                            }
                        }
                    } else {
                        Bitmap back = BitmapUtil.getThumbBitmap(context, thumbnailUri, MAX_THUMB_SIZE, THUMB_HEIGHT);

                        if (back != null) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            back.compress(Bitmap.CompressFormat.JPEG, THUMB_QUALITY, baos);
                            byte[] jpgBytes = baos.toByteArray();
                            baos.close();
                            // The thumbnail URI changes only when the JPEG was written; otherwise
                            // the original file URI stays.
                            if (saveBytesToFile(jpgBytes, thumbnailUriPath, fileName) != null) {
                                imgMessage.setThumbUri(buildThumbUri(context, fileName));
                            }
                            // The scaled bitmap is recycled once its bytes are in memory.
                            if (!back.isRecycled()) {
                                back.recycle();
                            }
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (imageUri != null) {
            // Build local image
            if ((imageUri.getScheme() == null) || !FILE_SCHEME.equals(imageUri.getScheme())) {
                return;
            }

            File localFile = new File(localUriPath, fileName);
            // A local copy from an earlier call is reused, and the size fields are left as they
            // are.
            if (localFile.exists()) {
                // Image does exist
                imgMessage.setImageUri(Uri.fromFile(localFile));
            } else {
                File imgFile = new File(imgMessage.getImageUri().getPath());
                // GIFs are copied byte for byte so their animation survives, and full-quality
                // images are copied without re-encoding.
                if (isGifUri(imageUri) || imgMessage.isFull()) {
                    if (copyFile(imgFile, localUriPath, fileName) != null) {
                        imgMessage.setImageUri(Uri.fromFile(localFile));
                    }
                } else {
                    // The URI points at the compressed file only when compression wrote it.
                    compressImage(imgFile, localFile, imgMessage.isFull());
                    File compressedFullFile = new File(localUriPath, fileName);
                    // Reads as zero when compression wrote nothing, since length is 0 for a
                    // missing file.
                    double size = compressedFullFile.length() / 1024.0 / 1024.0;
                    Log.e(TAG, "compressed file length = " + size + " MB");
                    if (localFile.exists()) {
                        imgMessage.setImageUri(Uri.fromFile(localFile));
                    }
                }
                // The size is the picture's own, read from its bounds.
                BitmapFactory.decodeFile(imgFile.getPath(), opts);
                imgMessage.setWidth(opts.outWidth);
                imgMessage.setHeight(opts.outHeight);
            }
        }
    }

    /*
     * Save byte array to designated folder
     */
    private static File saveBytesToFile(byte[] btFile,
                                        String directoryPath, String fileName) {
        File file = null;
        FileOutputStream outStream = null;
        BufferedOutputStream bos = null;

        try {
            File fileFolder = new File(directoryPath);
            // Missing parent folders are created; a failed mkdirs surfaces as an exception when
            // the stream opens.
            if (!fileFolder.exists()) {
                Log.d(TAG, "byte2File: dir does not exist!");
                fileFolder.mkdirs();
            }
            // Writing may partly fail; after an exception the partial file is removed and null
            // is returned.
            file = new File(fileFolder.getPath() + File.separator + fileName);
            outStream = new FileOutputStream(file);
            bos = new BufferedOutputStream(outStream);
            // The whole array goes through the buffer and is flushed before the file is returned.
            bos.write(btFile);
            bos.flush();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            file = null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return file;
    }

    /*
     * Save image to designated folder
     */
    public static File copyFile(File srcFile, String newFolder, String fileName) {
        File newFile = null;
        // A null or missing source is logged and gives null without creating the folder.
        if ((srcFile != null) && srcFile.exists()) {
            File fileFolder = new File(newFolder);
            if (!fileFolder.exists()) {
                Log.d(TAG, "copyFile: dir does not exist!");
                fileFolder.mkdirs();
            }

            try {
                int byteread = 0;
                // On IOException the partial file is removed and null is returned.
                newFile = new File(newFolder, fileName);

                FileInputStream in = new FileInputStream(srcFile);
                try {
                    FileOutputStream out = new FileOutputStream(newFile);
                    try {
                        // Copies in 1 KB chunks until read returns -1; output and input are closed
                        // in nested finally blocks even when a write fails.
                        byte[] buffer = new byte[1024];
                        while ((byteread = in.read(buffer)) != -1) {
                            out.write(buffer, 0, byteread);
                        }

                        out.flush();
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
                return newFile;
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "copyFile: Exception!");
                newFile.delete();
                newFile = null;
            }
        } else {
            Log.e(TAG, "copyFile: src file does not exist! -" + (srcFile != null ? srcFile.getAbsolutePath() : ""));
        }
        return newFile;
    }

    /**
     * Compress local image
     */
    private static void compressImage(File srcFile, File desFile, boolean isFull) {
        // A missing source leaves nothing written; prepareImageMessage detects success by whether
        // desFile exists.
        if (srcFile == null || !srcFile.exists()) {
            return;
        }
        if (!desFile.getParentFile().exists()) {
            desFile.getParentFile().mkdirs();
        }

        double size = srcFile.length() / 1024.0 / 1024.0;
        Log.e(TAG, "compress original file length = " + size + " mb");
        // A 0.5 MB file gets 80, 3.2 MB gets 85, 12 MB falls back to compressQuality (75), and a
        // full image gets 100.
        int quality = compressQuality;
        if (isFull) {
            quality = 100;
        } else if (size < 1) {
            quality = 80;
        } else if (size >= 1 && size < 10) {
            quality = 85;
        }

        // Create file from path and compress the image
        Bitmap bitmap = null;
        BufferedOutputStream bufferedOutputStream = null;
        boolean written = false;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A full decode, so the whole bitmap is held in memory while it is encoded.
            bitmap = BitmapFactory.decodeFile(srcFile.getAbsolutePath(), options);
            if (bitmap != null) {
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(desFile));
                // Output is WEBP even though the file keeps the source extension, such as ".jpg".
                written = bitmap.compress(Bitmap.CompressFormat.WEBP, quality, bufferedOutputStream);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.flush();
                } catch (IOException e) {
                    // A failed flush marks the output unwritten so the check below deletes it.
                    written = false;
                    e.printStackTrace();
                }
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // A null decode or a failed compress also leaves written false, so no partial file
            // remains.
            if (!written) {
                desFile.delete();
            }
        }
    }

    private static Uri buildLocalUri(Context context, String fileName) {
        return Uri.parse(FILE_SCHEME
                + "://"
                + getImageRootUri(context).toString()
                + LOCAL_DIR
                + fileName);
    }

    /**
     * The root is the app's internal files directory plus the current user's id, keeping each
     * user's images in a separate folder.
     */
    private static Uri getImageRootUri(Context context) {
        return Uri.parse(context.getFilesDir().getAbsolutePath() + File.separator + MessageSender.getCurrentUserId());
    }
}
