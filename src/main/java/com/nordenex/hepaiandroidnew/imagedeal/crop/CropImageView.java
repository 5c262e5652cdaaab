package com.nordenex.hepaiandroidnew.imagedeal.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import unnamed.CropInfo;
import unnamed.HighlightView;
import unnamed.RotatedBitmap;
import unnamed.StickerView;

/**
 * Editing view of the frame and sticker screens: a base image (the frame screen's blank canvas,
 * the sticker screen's picture) with photos (highlight views) and stickers placed over it. A finger
 * drags the item it touches; the result bitmaps put all layers together at the base image's size.
 */
public class CropImageView extends ImageViewTouchBase {

    public Context context;
    public ArrayList<HighlightView> highlightViews = new ArrayList<>();
    public ArrayList<StickerView> stickerViews = new ArrayList<>();
    private HighlightView dragged;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropInfo(CropInfo cropInfo, boolean resetBase) {
        setRotatedBitmap(new RotatedBitmap(cropInfo.getBitmap(), cropInfo.getRotation()), resetBase);
    }

    public void addHighlightView(HighlightView view) {
        highlightViews.add(view);
        invalidate();
    }

    public void removeHighlightView(HighlightView view) {
        highlightViews.remove(view);
        invalidate();
    }

    public void addStickerView(StickerView view) {
        stickerViews.add(view);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (HighlightView view : highlightViews) {
            view.draw(canvas);
        }
        for (StickerView view : stickerViews) {
            view.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = findItem(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                return dragged != null;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.moveBy(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            default:
                dragged = null;
                return true;
        }
    }

    /** The topmost sticker, else highlight, under the point. */
    private HighlightView findItem(float x, float y) {
        for (int i = stickerViews.size() - 1; i >= 0; i--) {
            if (stickerViews.get(i).contains(x, y)) {
                return stickerViews.get(i);
            }
        }
        for (int i = highlightViews.size() - 1; i >= 0; i--) {
            if (highlightViews.get(i).contains(x, y)) {
                return highlightViews.get(i);
            }
        }
        return null;
    }

    /** The base image with the stickers over it, scaled by the factor. */
    public Bitmap createResultBitmap(int scale) {
        return compose(new ArrayList<HighlightView>(stickerViews), scale);
    }

    /** The base image with the placed photos over it, scaled by the factor. */
    public Bitmap getCroppedBitmap(int scale) {
        return compose(new ArrayList<>(highlightViews), scale);
    }

    private Bitmap compose(List<HighlightView> over, int scale) {
        if (displayed == null || displayed.getBitmap() == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(displayed.getRotatedWidth() * scale,
                displayed.getRotatedHeight() * scale, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(scale, scale);
        canvas.drawBitmap(displayed.getBitmap(), displayed.getTransformMatrix(), null);
        for (HighlightView view : over) {
            view.drawInImage(canvas);
        }
        return result;
    }
}
