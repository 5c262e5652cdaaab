package unnamed;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Builds a (not yet started) volley queue over HttpURLConnection with a disk cache in the app's
 * cache dir.
 */
public class RequestQueueFactory {

    public static VolleyRequestQueue newRequestQueue(Context context) {
        File cacheDir = new File(context.getCacheDir(), "volley");
        return new VolleyRequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
    }

    public static VolleyRequestQueue create(Context context) {
        return newRequestQueue(context);
    }

    public static VolleyRequestQueue newQueue(Context context) {
        return newRequestQueue(context);
    }
}
