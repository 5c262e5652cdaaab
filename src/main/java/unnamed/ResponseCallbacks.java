package unnamed;

import com.android.volley.Response;

/**
 * The volley listeners of a request's result and error.
 */
public class ResponseCallbacks {

    public interface Listener<T> extends Response.Listener<T> {
    }

    public interface SuccessListener<T> extends Response.Listener<T> {
    }

    public interface ErrorListener extends Response.ErrorListener {
    }
}
