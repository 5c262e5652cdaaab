/*
 * Glide bitmap transformation base whose id is the subclass's class name, so all instances of one
 * subclass share a single cache identity.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Base of the app's Glide bitmap transformations.
 */
public abstract class ImageTransformation extends BitmapTransformation {

    public ImageTransformation(Context context) {
        super(context);
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
