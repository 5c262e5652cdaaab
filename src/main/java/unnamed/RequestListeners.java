/*
 * Three adapter interfaces let callers implement onSuccess, onResult or onFailure, while volley
 * calls its own onResponse or onErrorResponse. Each default method only forwards the value. Each
 * interface has one abstract method, so callers can pass a lambda.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The volley listeners of a request's result and failure, under the names the callers implement.
 */
public class RequestListeners {

    public interface SuccessListener<T> extends Response.Listener<T> {
        void onSuccess(T response);

        @Override
        default void onResponse(T response) {
            onSuccess(response);
        }
    }

    public interface ResultListener<T> extends Response.Listener<T> {
        void onResult(T response);

        @Override
        default void onResponse(T response) {
            onResult(response);
        }
    }

    public interface FailureListener extends Response.ErrorListener {
        void onFailure(VolleyError error);

        @Override
        default void onErrorResponse(VolleyError error) {
            onFailure(error);
        }
    }
}
