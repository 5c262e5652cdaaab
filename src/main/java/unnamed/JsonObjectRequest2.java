/*
 * Sends a Volley request with an optional UTF-8 string body and delivers the response parsed as a
 * JSONObject. parseNetworkResponse decodes the bytes with the charset from the headers and builds
 * the JSONObject; Volley then calls deliverResponse, which passes it to the success listener.
 * Errors, including an unparseable body, go to the error listener given to the constructor.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest2 extends Request {

    private final Response.Listener<JSONObject> successListener;
    private final String requestBody;
    private int timeoutMs = 60000;
    private int maxRetries = 0;

    @Override
    protected void deliverResponse(Object response) {
        notifySuccess((JSONObject) response);
    }

    public JsonObjectRequest2(int method, String url, String requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.successListener = listener;
        this.requestBody = requestBody;

        // A 60-second timeout, no retries and a backoff multiplier of 1.0; the policy copies these
        // values, so changing the fields alone has no effect.
        this.setRetryPolicy(new DefaultRetryPolicy(this.timeoutMs, this.maxRetries, 1.0f));

    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The cache entry is derived from the response headers, so caching follows what the
            // server sends.
            return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failures become a ParseError, which Volley delivers to the error listener
            // instead of the success listener.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    protected void notifySuccess(JSONObject response) {
        this.successListener.onResponse(response);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            byte[] bodyByte = null;
            // A null body returns null, so no body is sent.
            if (this.requestBody != null) {
                bodyByte = this.requestBody.getBytes("utf-8");
            }
            return bodyByte;
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.d("Unsupported Encoding while trying to get the bytes of %s using %s", this.requestBody, "utf-8");
            return null;
        }
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        // Rebuilt here because DefaultRetryPolicy keeps the timeout it was created with.
        this.setRetryPolicy(new DefaultRetryPolicy(this.timeoutMs, this.maxRetries, 1.0f));
    }
}
