/*
 * Hosts a crop view that shows one base bitmap, lets stickers be laid over it, and renders the
 * stickered result. onViewCreated calls setupCropView, which finds the view by the subclass's
 * getCropViewId and installs a bitmap recycler. setCropBitmap must run before addSticker, because
 * each sticker is sized against the stored cropInfo and is silently dropped while that is null.
 * getResultBitmap asks the crop view to render only when it holds at least one sticker.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.nordenex.hepaiandroidnew.imagedeal.crop.CropImageView;
import com.nordenex.hepaiandroidnew.imagedeal.crop.ImageViewTouchBase;

import java.util.ArrayList;

/**
 * 贴图编辑基类
 */

public abstract class BaseCropFragment extends Fragment {
    private CropImageView cropImageView;
    /**
     * Set only by setCropBitmap with a non-null bitmap; addSticker does nothing while this is
     * still null.
     */
    private CropInfo cropInfo;
    /**
     * Each sticker is added both here and to the crop view, whose own list is what getResultBitmap
     * checks.
     */
    private ArrayList<StickerView> stickerViews = new ArrayList<StickerView>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so that getView() returns the inflated layout that the lookup needs.
        setupCropView();
    }

    /**
     * Subclasses return the id of a CropImageView inside their own layout.
     */
    public abstract int getCropViewId();
    public void setupCropView(){
        cropImageView = (CropImageView)getView().findViewById(getCropViewId());
        cropImageView.context = getContext();
        cropImageView.setCenterBasedZoom(false);
        // Each bitmap the view discards is recycled at once, and a collection is requested.
        cropImageView.setRecycler(new ImageViewTouchBase.Recycler() {
            @Override
            public void recycle(Bitmap b) {
                b.recycle();
                System.gc();
            }
        });
    }

    public CropImageView getCropImageView(){
        // Lets setCropBitmap work even before setupCropView has run, provided the view already
        // exists.
        if (cropImageView == null){
            cropImageView = (CropImageView)getView().findViewById(getCropViewId());
        }
        return cropImageView;
    }

    public void addSticker(Bitmap bmp) {
        addStickerWithInfo(bmp, cropInfo);
    }

    public void setCropBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // Each call replaces the earlier crop info, so stickers added later are sized against
            // the new bitmap.
            cropInfo = new CropInfo(bitmap, 0);
            getCropImageView().setCropInfo(cropInfo, true);
        }
    }

    public Bitmap getResultBitmap(){
        Bitmap resultBmp = null;
        // Returns null when no sticker was placed, rather than rendering the unedited image.
        if (cropImageView.stickerViews != null && cropImageView.stickerViews.size() > 0){
            resultBmp = cropImageView.createResultBitmap(1);
        }
        return resultBmp;
    }

    private void addStickerWithInfo(Bitmap bmp,CropInfo cropInfo) {
        if (cropInfo!=null) {
            StickerView stickerView = new StickerView(cropImageView, bmp);
            int dw = cropInfo.getWidth();
            int dh = cropInfo.getHeight();
            Rect r = new Rect(0,0,dw,dh);
            // The sticker box is 3/7 of the shorter side, e.g. a 700x1400 bitmap gives 700*3/7 =
            // 300.
            int cropSize = Math.min(dw, dh) * 3 / 7;
            int bmpWidth = stickerView.getBitmap().getWidth();
            int bmpHeight = stickerView.getBitmap().getHeight();
            int width = cropSize;
            int height = cropSize;
            // The longer sticker side keeps cropSize and the other is scaled to match. A 200x100
            // sticker gives 300x150, centred at left 200, top 625. A zero side keeps the square,
            // and the same check is passed to initialize.
            if (bmpWidth != 0 && bmpHeight != 0) {
                if (bmpWidth > bmpHeight) {
                    height = cropSize * bmpHeight / bmpWidth;
                } else {
                    width = cropSize * bmpWidth / bmpHeight;
                }
            }
            int left = (dw - width) / 2;
            int top = (dh - height) / 2;
            RectF cropRect = new RectF(left, top, width + left, height + top);
            stickerView.initialize(cropImageView.getUnrotatedMatrix(), r, cropRect, (bmpWidth != 0 && bmpHeight!= 0));
            stickerView.setEditable(true);
            stickerViews.add(stickerView);
            cropImageView.addStickerView(stickerView);
        }
    }
}
