package com.nordenex.hepaiandroidnew.ui.widgets.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.Serializable;

/**
 * ImageView of a list's photo: loads its URL with Glide and reports where it sits on screen, so
 * the photo viewer can open from it.
 */
public class PhotoImageView extends ImageView {

    /** Screen rectangle of a photo's thumbnail. */
    public static class Info implements Serializable {
        public int left;
        public int top;
        public int width;
        public int height;
    }

    private String url;
    private boolean verticalImage;
    private float textScale = 1f;

    public PhotoImageView(Context context) {
        this(context, null);
    }

    public PhotoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Remembers the URL; the caller loads the image. */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlOfSuf() {
        return url;
    }

    /** Remembers the URL and loads it. */
    public void setImageUrl(String url) {
        this.url = url;
        Glide.with(getContext()).load(url).into(this);
    }

    public void setVerticalImage(boolean verticalImage) {
        this.verticalImage = verticalImage;
    }

    public void setTextScale(float textScale) {
        this.textScale = textScale;
    }

    public Info getInfo() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        Info info = new Info();
        info.left = location[0];
        info.top = location[1];
        info.width = getWidth();
        info.height = getHeight();
        return info;
    }
}
