package com.nordenex.hepaiandroidnew.imagedeal.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.RotatedBitmap;

/**
 * Image view that shows a rotated bitmap fitted and centred in the view. The unrotated matrix maps
 * the rotated image's coordinates to the view; a replaced bitmap goes to the recycler.
 */
public class ImageViewTouchBase extends ImageView {

    /** Gets bitmaps the view no longer shows. */
    public interface Recycler {
        void recycle(Bitmap b);
    }

    protected RotatedBitmap displayed;
    private final Matrix unrotatedMatrix = new Matrix();
    private Recycler recycler;
    private boolean centerBasedZoom = true;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setRecycler(Recycler recycler) {
        this.recycler = recycler;
    }

    /** Whether zooming keeps the image centred; kept for the view's settings. */
    public void setCenterBasedZoom(boolean centerBasedZoom) {
        this.centerBasedZoom = centerBasedZoom;
    }

    public void setRotatedBitmap(RotatedBitmap bitmap, boolean resetBase) {
        Bitmap old = displayed == null ? null : displayed.getBitmap();
        displayed = bitmap;
        setImageBitmap(bitmap.getBitmap());
        if (old != null && old != bitmap.getBitmap() && recycler != null) {
            recycler.recycle(old);
        }
        if (resetBase) {
            fitImage();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            fitImage();
        }
    }

    private void fitImage() {
        unrotatedMatrix.reset();
        if (displayed == null || displayed.getBitmap() == null || getWidth() == 0) {
            return;
        }
        float width = displayed.getRotatedWidth();
        float height = displayed.getRotatedHeight();
        float scale = Math.min(getWidth() / width, getHeight() / height);
        unrotatedMatrix.postScale(scale, scale);
        unrotatedMatrix.postTranslate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
        Matrix imageMatrix = displayed.getTransformMatrix();
        imageMatrix.postConcat(unrotatedMatrix);
        setImageMatrix(imageMatrix);
        invalidate();
    }

    /** Maps the rotated image's coordinates to the view's. */
    public Matrix getUnrotatedMatrix() {
        return new Matrix(unrotatedMatrix);
    }
}
