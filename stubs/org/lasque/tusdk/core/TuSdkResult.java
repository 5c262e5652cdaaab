// Stand-in for TuSDK's TuSdkResult: what a TuSDK component hands back.
package org.lasque.tusdk.core;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

import java.io.File;
import java.util.List;

/** The image (or images) a TuSDK screen hands back, with the edit settings used. */
public class TuSdkResult {
    public Bitmap image;
    public File imageFile;
    public ImageSqlInfo imageSqlInfo;
    public List<ImageSqlInfo> images;
    public String filterCode;
    public Object extendData;
    public int imageOrientation;
    public float imageSizeRatio;
    public RectF cutRect;
    public float cutScale;
    public int cutRatioType;

    @Override
    public String toString() {
        return "TuSdkResult{image=" + image + ", imageFile=" + imageFile + ", imageSqlInfo=" + imageSqlInfo + "}";
    }
}
