/*
 * Static Glide entry points on top of ImageLoader2. Each with-style method returns Glide's
 * RequestManager for an activity, fragment or context; resolveAvatarUrl reuses the inherited
 * buildUrl, and clear cancels a view's pending load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * ImageLoader2 with the Glide entry points of the live screens.
 */
public class ImageLoader3 extends ImageLoader2 {

    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(Fragment fragment) {
        // Uses the fragment's host activity, so loads follow the activity's lifecycle rather than
        // the fragment's.
        return Glide.with(fragment.getActivity());
    }

    public static RequestManager forActivity(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager withFallback(Context context) {
        return Glide.with(context);
    }

    public static RequestManager withContext(Context context) {
        return Glide.with(context);
    }

    public static String resolveAvatarUrl(String path) {
        return buildUrl(path);
    }

    public static void clear(View view) {
        Glide.clear(view);
    }
}
