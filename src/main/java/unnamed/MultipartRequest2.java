/*
 * Posts a multipart form with Volley and delivers the response body as a string. The constructor
 * builds the whole entity once: every top-level key of a JSON string becomes a UTF-8 text part,
 * then each file becomes a file part, in key order. getBodyContentType and getBody both read that
 * same entity, so the boundary in the content type matches the body. The retry policy gives a
 * 60-second timeout and no retries.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipartRequest2 extends Request {
    private MultipartEntity multipartEntity = new MultipartEntity();

    private final Response.Listener<String> listener;
    private int timeoutMs = 60000;
    private int maxRetries = 0;

    @Override
    protected void deliverResponse(Object response) {
        deliverString((String) response);
    }

    private Map<String, File> files;
    private String jsonParams;

    public MultipartRequest2(String url, Response.ErrorListener errorListener, Response.Listener<String> listener, Map<String, File> files, String jsonParams) {
        // Volley's method code 1 is POST.
        super(1, url, errorListener);
        this.setRetryPolicy(new DefaultRetryPolicy(this.timeoutMs, this.maxRetries, 1.0f));
        this.listener = listener;
        this.files = files;
        this.jsonParams = jsonParams;
        // Runs once here, so the parts are fixed after construction; timeoutMs and maxRetries have
        // no setter and keep their initial values.
        buildEntity();
    }


    private void buildEntity() {

        try {
            // If the string is not valid JSON the exception is printed and no text parts are
            // added, but the file parts are still built.
            JSONObject json = new JSONObject(jsonParams);
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String s = it.next();
                Object key = json.opt(s);
                // Each value is sent in its toString form, so a nested object or array becomes its
                // JSON text and the number 3 becomes "3".
                multipartEntity.addPart(s, new StringBody(key.toString(), Charset.forName("UTF-8")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("UnsupportedEncodingException");
        }

        if (this.files != null && this.files.size() > 0) {
            // A map's entry order is not fixed, so entries are copied to a list and sorted by key
            // to give the file parts a stable order; keys "b" and "a" are written as "a" then "b".
            List<Map.Entry<String, File>> infoIds = new ArrayList<Map.Entry<String, File>>(files.entrySet());
            // 對HashMap中的key 進行排序
            if (infoIds != null) {
                Collections.sort(infoIds, new Comparator<Map.Entry<String, File>>() {
                    public int compare(Map.Entry<String, File> o1,
                                       Map.Entry<String, File> o2) {
                        return (o1.getKey()).compareTo(o2.getKey());
                    }
                });
            }

            for (Map.Entry<String, File> entry : infoIds) {
                FileBody saveFile = new FileBody(entry.getValue());
                multipartEntity.addPart(entry.getKey(), saveFile);
            }
        }
        VolleyLog.e("Error", "" + multipartEntity.getContentLength());
    }


    @Override
    public String getBodyContentType() {
        // The content type carries the multipart boundary generated with the entity, which the
        // server needs to split the body.
        return multipartEntity.getContentType().getValue();
    }


    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // The whole entity, file contents included, is buffered in memory. On an IOException
            // the request fails instead of sending a partial body.
            multipartEntity.writeTo(byteArrayOutputStream);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            throw new AuthFailureError("IOException writing to ByteArrayOutputStream", e);
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        if (VolleyLog.DEBUG && response.headers != null) {
            for (Map.Entry<String, String> entry : response.headers.entrySet()) {
                VolleyLog.d(entry.getKey() + "=" + entry.getValue());
            }
        }
        String parsed;
        try {
            // Decoded with the charset from the Content-Type header; if that charset is
            // unsupported, the platform default is used instead.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        VolleyLog.d("getHeaders");
        Map<String, String> headers = super.getHeaders();
        // super.getHeaders can return an immutable empty map, so a new HashMap is returned in that
        // case to give a map that can be modified.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }
        return headers;
    }

    protected void deliverString(String response) {
        listener.onResponse(response);
    }
}
