package unnamed;

import com.android.volley.Response;

/**
 * The volley listeners of a request's result and error.
 */
public class VolleyCallbacks {

    public interface ResultListener<T> extends Response.Listener<T> {
    }

    public interface ErrorListener extends Response.ErrorListener {
    }
}
