// Stand-in for TuSDK's TuImageResultFragment: a TuSDK screen working on one image. The stand-in screens edit
// nothing: when shown they hand the image back as it is (see handBack).
package org.lasque.tusdk.impl.activity;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.StringHelper;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

import java.io.File;

/** A TuSDK screen that hands back an image. */
public abstract class TuImageResultFragment extends TuFragment {

    private ImageSqlInfo imageSqlInfo;
    private Bitmap image;
    private File tempFilePath;
    private String saveToAlbumName;
    private int outputCompress = 90;

    public ImageSqlInfo getImageSqlInfo() {
        return imageSqlInfo;
    }

    public void setImageSqlInfo(ImageSqlInfo imageSqlInfo) {
        this.imageSqlInfo = imageSqlInfo;
    }

    /** The image worked on: the one set, or else the one at the image info's path. */
    public Bitmap getImage() {
        if (image == null && imageSqlInfo != null && imageSqlInfo.path != null) {
            image = BitmapHelper.getBitmap(new File(imageSqlInfo.path), null, true);
        }
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public File getTempFilePath() {
        return tempFilePath;
    }

    public void setTempFilePath(File tempFilePath) {
        this.tempFilePath = tempFilePath;
    }

    public String getSaveToAlbumName() {
        return saveToAlbumName;
    }

    public void setSaveToAlbumName(String saveToAlbumName) {
        this.saveToAlbumName = saveToAlbumName;
    }

    public int getOutputCompress() {
        return outputCompress;
    }

    /** Writes the result's image to a temp file and records it in the result. */
    protected void saveToTemp(TuSdkResult result) {
        result.imageFile = new File(TuSdk.getAppTempPath(), "captureImage_" + StringHelper.timeStampString() + ".tmp");
        BitmapHelper.saveBitmap(result.imageFile, result.image, 100);
    }

    /** Finishes an edit off the main thread: fills in the image, then reports back on the main thread. */
    protected void asyncEditWithResult(TuSdkResult result) {
        if (result.image == null) {
            result.image = getImage();
        }
        result.imageSqlInfo = imageSqlInfo;
        backUIThreadNotifyProcessing(result);
    }

    protected void backUIThreadNotifyProcessing(final TuSdkResult result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyProcessing(result);
            }
        });
    }

    /** Hands the result to the screen's delegate. */
    protected abstract void notifyProcessing(TuSdkResult result);

    /** Hands the image back unedited, as if the user had confirmed at once. */
    public void handBack() {
        TuSdkResult result = new TuSdkResult();
        result.imageSqlInfo = imageSqlInfo;
        result.image = getImage();
        if (imageSqlInfo != null && imageSqlInfo.path != null) {
            result.imageFile = new File(imageSqlInfo.path);
        }
        notifyProcessing(result);
    }
}
