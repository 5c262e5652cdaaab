package unnamed;

import android.net.Uri;

/**
 * Parts of URLs.
 */
public class UrlUtils {

    /**
     * The last path segment of the URL ("" when there is none).
     */
    public static String getFileName(String url) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        return name == null ? "" : name;
    }
}
