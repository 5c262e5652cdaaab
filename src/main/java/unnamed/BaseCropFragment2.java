/*
 * Hosts a CropImageView inside a fragment and places crop highlights over a base bitmap. The
 * subclass supplies the view id, and onViewCreated looks up and configures the view. Callers must
 * first set the base image with setSourceBitmap and only then add highlights. createHighlight
 * sizes every rectangle against that RotatedBitmap and does nothing while it is null. The result
 * is read back from the crop view once at least one highlight exists.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.nordenex.hepaiandroidnew.imagedeal.crop.CropImageView;
import com.nordenex.hepaiandroidnew.imagedeal.crop.ImageViewTouchBase;
import com.nordenex.hepaiandroidnew.imagedeal.model.XRect;

import java.util.ArrayList;

abstract public class BaseCropFragment2 extends Fragment  {

    /**
     * Holds every highlight that createHighlight has created, in creation order.
     */
    private ArrayList<HighlightView> highlights = new ArrayList<HighlightView>();
    private CropImageView cropImageView;
    private RotatedBitmap rotatedBitmap;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initCropView();
    }

    public void initCropView() {
        // Runs from onViewCreated, so getView() already returns the inflated layout here.
        cropImageView = (CropImageView) getView().findViewById(getCropViewId());
        // 记录context
        cropImageView.context = getContext();
        // 不以中心为基准缩放
        cropImageView.setCenterBasedZoom(false);
        // Any bitmap the crop view discards is recycled at once, and a garbage collection is
        // requested.
        cropImageView.setRecycler(new ImageViewTouchBase.Recycler() {
            @Override
            public void recycle(Bitmap b) {
                b.recycle();
                System.gc();
            }
        });
    }


    public CropImageView getCropImageView() {
        // The view is looked up lazily, so this getter also works when called before initCropView
        // has run.
        if (cropImageView == null) {
            cropImageView = (CropImageView) getView().findViewById(getCropViewId());
        }

        return cropImageView;
    }

    public void addCropHighlight(Bitmap bitmap, XRect r) {
        createHighlight(bitmap, rotatedBitmap, r);
    }

    public void setSourceBitmap(Bitmap bitmap) {
        // A null argument is ignored and leaves any earlier base bitmap in place. A new base
        // always starts at rotation 0.
        if (bitmap != null) {
            rotatedBitmap = new RotatedBitmap(bitmap, 0);
            getCropImageView().setRotatedBitmap(rotatedBitmap, true);
        }
    }

    public Bitmap getResultBitmap() {
        // Returns null when no highlight exists, because there is then no region to crop.
        if (cropImageView.highlightViews != null) {
            if (cropImageView.highlightViews.size() > 0) {
                return cropImageView.getCroppedBitmap(1);
            }
        }

        return null;
    }

    public void clearHighlights() {
        if (cropImageView.highlightViews != null) {
            for (int i = 0; i < cropImageView.highlightViews.size(); i++) {
            	cropImageView.removeHighlightView(cropImageView.highlightViews.get(i));
            }
        }
    }

    /**
     * 创建高光区域
     **/
    private void createHighlight(Bitmap croppedImage, RotatedBitmap rotatedBitmap,
            XRect location) {
        
        // Nothing is added until setSourceBitmap has supplied the base, or when no image is given
        // for the highlight.
        if(rotatedBitmap == null || croppedImage == null){
            return;
        }
        // The highlight carries its own image, croppedImage, while imageRect spans the full
        // rotated base bitmap.
        HighlightView highlight = new HighlightView(cropImageView, croppedImage, false);
        int width = rotatedBitmap.getRotatedWidth();
        int height = rotatedBitmap.getRotatedHeight();

        final Rect imageRect = new Rect(0, 0, width, height);

        int l = location.getX();
        int t = location.getY();
        Log.e("location", "location:" + location.toString());

        int cropWidth = Math.min(width, height) * 3 / 7;

        float aspect = (float) croppedImage.getWidth() / (float) croppedImage.getHeight();
        // The crop box grows so that it covers the location at the image's aspect ratio. Example:
        // for a location of 200x100 at (10,20) with a square image, cropWidth is max(200,
        // round(100.5)) = 200 and cropHeight is max(100, round(200.5)) = 201.
        cropWidth = Math.max(location.getWidth(), Math.round(location.getHeight() * aspect + 0.5f));
        int cropHeight = Math.max(location.getHeight(), Math.round(location.getWidth() / aspect + 0.5f));

        int iw = highlight.getBounds().getWidth();
        int ih = highlight.getBounds().getHeight();
        // Example: with bounds of 4x3 and cropWidth 200, cropHeight becomes round(200*3/4) = 150.
        // The width is kept and the height is fitted.
        if (iw != 0 && ih != 0) { // Match the crop rect's aspect ratio to the highlight bounds
            if (iw > ih) {
                cropHeight = Math.round((float) (cropWidth * ih) / iw);
            } else {
                cropWidth = Math.round((float) (cropHeight * iw) / ih);
            }
        }
        
        // The enlarged box is centred on the location. In the example above, left stays at 10 and
        // top becomes 20 - 101/2 = -30, giving the box (10,-30,210,171).
        int croppedLeft = l - (cropWidth - location.getWidth()) / 2;
        int croppedTop = t - (cropHeight - location.getHeight()) / 2;

        RectF cropRect = new RectF(croppedLeft, croppedTop, croppedLeft + cropWidth, croppedTop
                + cropHeight);
        // 绘图区域的大小(cropRect)
        highlight.setup(cropImageView.getUnrotatedMatrix(), imageRect, cropRect, iw != 0 && ih != 0);
        highlight.setFocus(true);
        
        highlights.add(highlight);
        cropImageView.addHighlightView(highlight);
    }


    public abstract int getCropViewId();
}
