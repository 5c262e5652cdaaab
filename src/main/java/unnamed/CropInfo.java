/*
 * Holds a bitmap under crop together with its rotation and size, all changeable through setters.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A bitmap being cropped with its rotation and size.
 */
public class CropInfo implements Serializable {
    private int width;
    private int height;
    private Bitmap bitmap;
    private int rotation;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * Width and height are read from the bitmap only here. With a null bitmap both stay 0, and
     * setBitmap does not update them later, so a caller that swaps the bitmap must set the size
     * too.
     */
    public CropInfo(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotation = rotation;
        if (bitmap != null) {
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
        }
    }
}
