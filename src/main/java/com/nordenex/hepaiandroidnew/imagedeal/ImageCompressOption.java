package com.nordenex.hepaiandroidnew.imagedeal;

import java.io.Serializable;

/**
 * How picked images are to be compressed: the largest width and height in pixels (0 keeps the
 * picture's own size). The pickers pass it on with their request.
 */
public class ImageCompressOption implements Serializable {

    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
