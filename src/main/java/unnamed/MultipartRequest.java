/*
 * Volley POST request that uploads a multipart body built once in the constructor. Each key of a
 * JSON-text parameter string becomes a UTF-8 text part, and each map entry becomes a file part.
 * getBody writes that single entity out and getBodyContentType reports its content type. The
 * response is returned as a string decoded with the header charset.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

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

public class MultipartRequest extends Request<String> {

    /**
     * Filled once by buildEntity; getBody writes it out on every call, so a retry resends the same
     * parts.
     */
    private MultipartEntity multipartEntity = new MultipartEntity();

    private final Response.Listener<String> listener;

    private Map<String, File> files;

    private String jsonParams;

    @Override
    protected void deliverResponse(String response) {
        deliverString(response);
    }

    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener, Map<String, File> files, String bodyParams) {
        // 1: POST
        super(1, url, errorListener);
        // Timeout is 50 * 100 = 5000 ms, with one retry at the same timeout.
        setRetryPolicy(new DefaultRetryPolicy(50 * 100,
                1,
                1.0F));
        this.listener = listener;
        this.files = files;
        this.jsonParams = bodyParams;
        // Must run after files and jsonParams are assigned, because buildEntity reads both.
        buildEntity();
    }

    private void buildEntity() {

        try {
            // Text that is not a JSON object throws JSONException, which is printed; all text
            // parts are then skipped but file parts are still added.
            JSONObject params = new JSONObject(jsonParams);

            Iterator iterator = params.keys();
            while(iterator.hasNext()){
                String key = (String)iterator.next();
                // Values go through toString, so nested objects and arrays are sent as their JSON
                // text.
                Object value = params.opt(key);
                StringBody stringBody = new StringBody(value.toString(), Charset.forName("UTF-8"));

                multipartEntity.addPart(key, stringBody);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            LogUtil.error("UnsupportedEncodingException");
        }


        if(files != null && files.size() > 0) {
            List<Map.Entry<String, File>> fileList = new ArrayList<Map.Entry<String, File>>(files.entrySet());

            //按键对文件排序后依次添加
            if (fileList != null) {
                // Files are added in key order, so keys b, a, c go out as a, b, c whatever order
                // the map iterates in.
                Collections.sort(fileList, new Comparator<Map.Entry<String, File>>() {
                    public int compare(Map.Entry<String, File> entry1, Map.Entry<String, File> entry2) {
                        return entry1.getKey().compareTo(entry2.getKey());
                    }});

                for(Map.Entry<String, File> fileEntry: fileList) {
                    FileBody fileBody = new FileBody(fileEntry.getValue());
                    multipartEntity.addPart(fileEntry.getKey(), fileBody);
                }
            }
        }

        LogUtil.error("Error", ""+ multipartEntity.getContentLength());
    }

    @Override
    public String getBodyContentType() {
        // The value carries the boundary the entity generated, which the server needs to split the
        // parts.
        return multipartEntity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // An IO failure is logged and fails the request, so no partial body is sent.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            multipartEntity.writeTo(bos);
        } catch (IOException e) {
            LogUtil.error("IOException writing to ByteArrayOutputStream");
            throw new AuthFailureError("IOException writing multipart body", e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The headers are logged only when LogUtil.debugEnabled is set.
        if(LogUtil.debugEnabled && response.headers != null) {
            for (Map.Entry<String, String> entry : response.headers.entrySet()) {
                LogUtil.debug(entry.getKey() + "=" + entry.getValue());
            }
        }

        String parsed;
        try {
            // An unsupported charset falls back to the platform default, so this response never
            // becomes a parse error.
            parsed = new String(response.data, HeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed,
                HeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        LogUtil.debug("getHeaders");
        Map<String, String> headers = super.getHeaders();

        // A null or empty base map is replaced by a new HashMap, so the result is never null.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        return headers;
    }

    protected void deliverString(String response) {
        listener.onResponse(response);
    }
}
