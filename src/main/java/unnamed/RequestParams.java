/*
 * Collects request params in two insertion-ordered maps, one for text and one for files, each
 * keyed separately. The int and long overloads convert their value to a string and go through the
 * String put. build() and getFiles() return the live maps, so any change made through them shows
 * in this object. toString URL-encodes each key and value as UTF-8; for example, a="x y" and b="1"
 * give "a=x+y&b=1".
 */
package unnamed;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form params of an HTTP request: text values in the order they were put, and files to upload.
 * toString() gives the text values as a URL query ("a=1&b=2").
 */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();

    public RequestParams() {
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        // A null file is skipped, so it neither adds nor removes the key.
        if (file != null) {
            files.put(key, file);
        }
    }

    /**
     * The key is cleared from both maps, since it may sit in either one or in both.
     */
    public void remove(String key) {
        params.remove(key);
        files.remove(key);
    }

    public String get(String key) {
        return params.get(key);
    }

    /**
     * The text values.
     */
    public Map<String, String> build() {
        return params;
    }

    public Map<String, File> getFiles() {
        return files;
    }

    public boolean hasFiles() {
        return !files.isEmpty();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The separator goes before every entry except the first, so no leading or trailing &
            // appears.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this fallback that returns the raw string is not
            // expected to run.
            return s;
        }
    }
}
