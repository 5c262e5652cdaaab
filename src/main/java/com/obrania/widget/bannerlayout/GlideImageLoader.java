/*
 * Loads the picture at the given path into the ImageView through Glide, bound to the given context
 * and centre-cropped, for use as BannerLayout's loader.
 */
package com.obrania.widget.bannerlayout;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * BannerLayout's picture loader that loads with Glide.
 */
public class GlideImageLoader implements BannerLayout.ImageLoader {
    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}
