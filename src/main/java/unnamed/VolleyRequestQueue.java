package unnamed;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

/**
 * The volley request queue of the app's JSON requests.
 */
public class VolleyRequestQueue extends RequestQueue {
    public VolleyRequestQueue(Cache cache, Network network) {
        super(cache, network);
    }
}
