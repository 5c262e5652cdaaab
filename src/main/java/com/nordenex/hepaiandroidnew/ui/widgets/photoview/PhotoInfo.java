package com.nordenex.hepaiandroidnew.ui.widgets.photoview;

import java.io.Serializable;

/**
 * An entry of the photo viewer: the image and where its thumbnail sat on screen.
 */
public class PhotoInfo implements Serializable {

    private ImageInfo imageInfo;
    private PhotoImageView.Info viewInfo;

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public PhotoImageView.Info getInfo() {
        return viewInfo;
    }

    public void setInfo(PhotoImageView.Info viewInfo) {
        this.viewInfo = viewInfo;
    }

    public void setViewInfo(PhotoImageView.Info viewInfo) {
        setInfo(viewInfo);
    }
}
