/*
 * Funnels all calls into a few methods. buildUrl turns a path into a full URL, appendSuffix adds a
 * size suffix to it, and the two display methods hand the URL to Glide, one with a placeholder.
 * The many other methods are aliases that forward to these with the same arguments, so a change in
 * buildUrl or display reaches all of them.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;

/**
 * Loads images into views with Glide. Image paths from the server that carry no scheme are taken
 * relative to the API host (ApiUrls.HOST); "!s1"-style suffixes pick a size.
 */
public class ImageLoader2 {

    /**
     * Returns Glide's request manager for the context so callers can build their own requests.
     */
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    /**
     * The full URL of an image path: unchanged when it has a scheme, else under ApiUrls.HOST.
     */
    public static String buildUrl(String path) {
        // Null or empty paths come back as given, and any path containing "://" is treated as
        // already complete.
        if (TextUtils.isEmpty(path) || path.contains("://")) {
            return path;
        }
        // Adds a slash only when the path lacks one, so "img/a.jpg" and "/img/a.jpg" both become
        // HOST + "/img/a.jpg".
        return ApiUrls.HOST + (path.startsWith("/") ? "" : "/") + path;
    }

    /**
     * This and the aliases below, up to formatIconUrl, return exactly buildUrl's result.
     */
    public static String buildImageUrl(String path) {
        return buildUrl(path);
    }

    public static String formatUrl(String path) {
        return buildUrl(path);
    }

    public static String getImageUrl(String path) {
        return buildUrl(path);
    }

    public static String toImageUrl(String path) {
        return buildUrl(path);
    }

    public static String resolveUrl(String path) {
        return buildUrl(path);
    }

    public static String wrapUrl(String path) {
        return buildUrl(path);
    }

    public static String wrap(String path) {
        return buildUrl(path);
    }

    public static String toUrl(String path) {
        return buildUrl(path);
    }

    public static String getAvatarUrl(String path) {
        return buildUrl(path);
    }

    public static String formatLogoUrl(String path) {
        return buildUrl(path);
    }

    public static String formatIconUrl(String path) {
        return buildUrl(path);
    }

    /**
     * Defaults to the SUFFIX_S1 size, as toThumbUrl does; toLargeUrl uses SUFFIX_L1.
     */
    public static String appendSuffix(String path) {
        return appendSuffix(path, ImageUrlLoader.SUFFIX_S1);
    }

    public static String toLargeUrl(String path) {
        return appendSuffix(path, ImageUrlLoader.SUFFIX_L1);
    }

    public static String toThumbUrl(String path) {
        return appendSuffix(path, ImageUrlLoader.SUFFIX_S1);
    }

    /**
     * The full URL with the size suffix added, unless empty or a local file.
     */
    public static String appendSuffix(String path, String suffix) {
        String url = buildUrl(path);
        // The suffix is skipped for empty results, for URLs starting with "file", and when it is
        // already present, so calling this twice adds it once.
        if (TextUtils.isEmpty(url) || url.startsWith("file") || url.endsWith(suffix)) {
            return url;
        }
        return url + suffix;
    }

    /**
     * Shows the image at url in the view; an empty url clears the view.
     */
    public static void display(Context context, String url, ImageView view) {
        // A null context or view makes the call do nothing.
        if (context == null || view == null) {
            return;
        }
        // Clears the view rather than leaving it as it was, so a reused view does not keep its
        // earlier image.
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        // buildUrl runs here too and leaves URLs that have a scheme unchanged, so callers may pass
        // either a path or a full URL.
        Glide.with(context).load(buildUrl(url)).into(view);
    }

    /**
     * As display, with a placeholder resource shown while loading and on failure. dontAnimate: a cross-fade
     * from the placeholder would hand the view a TransitionDrawable, whose later frames a view that caches
     * its drawing (RoundImageViewByXfermode) never shows.
     */
    public static void display(Context context, String url, ImageView view, int placeholder) {
        if (context == null || view == null) {
            return;
        }
        // An empty url shows the placeholder at once without starting a Glide request.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
            return;
        }
        Glide.with(context).load(buildUrl(url)).placeholder(placeholder).error(placeholder).dontAnimate().into(view);
    }

    /**
     * The raw RequestListener type makes the listener call unchecked, hence the suppression.
     */
    @SuppressWarnings("unchecked")
    public static void load(Context context, String url, ImageView view, RequestListener listener) {
        if (context == null || view == null) {
            return;
        }
        // Unlike display, an empty url is not checked here and is passed on to Glide instead of
        // clearing the view.
        Glide.with(context).load(buildUrl(url)).listener(listener).into(view);
    }

    public static void loadMaybeSuffixed(ImageView view, String url, boolean suffixed) {
        // Delegates to ImageUrlLoader, which decides on the suffix; this method itself does not
        // call buildUrl.
        ImageUrlLoader.loadMaybeSuffixed(view, url, suffixed);
    }

    /**
     * From here to the first four-argument overload, every method only calls the three-argument
     * display.
     */
    public static void displayImage(Context context, String url, ImageView view) {
        display(context, url, view);
    }

    public static void load(Context context, String url, ImageView view) {
        display(context, url, view);
    }

    public static void load(ImageView view, String url) {
        // Takes the context from the view, so the view must not be null here, unlike the other
        // overloads, which reach display's null check.
        display(view.getContext(), url, view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        display(context, url, view);
    }

    public static void displayFull(Context context, String url, ImageView view) {
        display(context, url, view);
    }

    public static void displayCircle(Context context, String url, ImageView view) {
        display(context, url, view);
    }

    public static void displayAvatar(Context context, String url, ImageView view) {
        display(context, url, view);
    }

    public static void displayUserIcon(Context context, String url, ImageView view) {
        display(context, url, view);
    }

    public static void loadIcon(Context context, String url, ImageView view) {
        display(context, url, view);
    }

    public static void loadAvatar(Context context, String url, ImageView view) {
        display(context, url, view);
    }

    public static void loadUrl(Context context, String url, ImageView view) {
        display(context, url, view);
    }

    public static void loadUri(Context context, String url, ImageView view) {
        display(context, url, view);
    }

    public static void loadThumb(Context context, String url, ImageView view) {
        display(context, url, view);
    }

    public static void loadThumbnail(Context context, String url, ImageView view) {
        display(context, url, view);
    }

    public static void loadRound(Context context, String url, ImageView view) {
        display(context, url, view);
    }

    public static void loadFileImage(Context context, String url, ImageView view) {
        display(context, url, view);
    }

    public static void loadImageFromUri(Context context, String url, ImageView view) {
        display(context, url, view);
    }

    /**
     * These overloads all forward to the placeholder variant of display.
     */
    public static void displayImage(Context context, String url, ImageView view, int placeholder) {
        display(context, url, view, placeholder);
    }

    public static void load(Context context, String url, ImageView view, int placeholder) {
        display(context, url, view, placeholder);
    }

    public static void loadImage(Context context, String url, ImageView view, int placeholder) {
        display(context, url, view, placeholder);
    }

    public static void loadWithPlaceholder(Context context, String url, ImageView view, int placeholder) {
        display(context, url, view, placeholder);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView view, int placeholder) {
        display(context, url, view, placeholder);
    }

    public static void loadImageWithDefault(Context context, String url, ImageView view, int placeholder) {
        display(context, url, view, placeholder);
    }

    public static void loadAvatar(Context context, String url, ImageView view, int placeholder) {
        display(context, url, view, placeholder);
    }

    public static void loadIcon(Context context, String url, ImageView view, int placeholder) {
        display(context, url, view, placeholder);
    }

}
