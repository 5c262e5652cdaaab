/*
 * Volley request that sends an optional string body as UTF-8 and parses the response bytes into a
 * JSONObject, decoding with the charset from the response headers and deriving the cache entry
 * from them. Parsing runs on Volley's worker thread, and deliverResponse hands the result to the
 * listener through the overridable deliverJson.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {

    public static final int DEFAULT_TIMEOUT_MS = 20 * 1000;

    @Override
    protected void deliverResponse(JSONObject response) {
        deliverJson(response);
    }

    private final Response.Listener<JSONObject> listener;

    private final String body;

    public JsonObjectRequest(int method, String url, String body,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.body = body;
        // 20 s timeout and one retry; the multiplier 1.0 keeps the retry at the same timeout.
        setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,//设置超时时间
                1, 1.0F));
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> parsed;
        try {
            String jsonString = new String(response.data,
                    HeaderParser.parseCharset(response.headers));
            // Malformed JSON or an unsupported charset becomes a ParseError, which goes to the
            // error listener instead of the success listener.
            parsed = Response.success(new JSONObject(jsonString),
                    HeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            parsed = Response.error(new ParseError(e));
        } catch (JSONException je) {
            parsed = Response.error(new ParseError(je));
        }
        return parsed;
    }

    protected void deliverJson(JSONObject jsonObj) {
        listener.onResponse(jsonObj);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] data = null;
        try {
            // A null body gives a null array, so the request goes out without a body.
            data = body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            com.android.volley.VolleyLog.wtf(
                    "Unsupported Encoding while trying to get the bytes of %s using %s",
                    body, "utf-8");
        }
        return data;
    }
}
