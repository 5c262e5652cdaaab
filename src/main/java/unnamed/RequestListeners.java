package unnamed;

import com.android.volley.Response;

/**
 * The volley listeners of a request's result and failure.
 */
public class RequestListeners {

    public interface SuccessListener<T> extends Response.Listener<T> {
    }

    public interface ResultListener<T> extends Response.Listener<T> {
    }

    public interface FailureListener extends Response.ErrorListener {
    }
}
