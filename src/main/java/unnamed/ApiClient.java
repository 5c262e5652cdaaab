/*
 * Static helpers send requests on a shared two-thread pool and report to a ResponseCallback on the
 * main thread through HttpClient.main(). Before queueing, withHeaders adds the header provider's
 * request info fields to the URL query. Requests with a string body are written directly over
 * HttpURLConnection. GETs and form posts pass a null body and go through HttpClient.execute
 * instead. An IOException or a non-2xx status leaves the result null, which becomes handleFailure.
 * setHeaderProvider is static, so one provider serves every request.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends JSON and form requests of the live API over HttpURLConnection and hands the bodies to a
 * ResponseCallback on the main thread. The fields of the header provider's request info go into
 * each URL's query. An instance is an HttpClient.
 */
public class ApiClient extends HttpClient {
    /**
     * Two threads: at most two requests run at once, and later ones wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    /**
     * Null means no extra query fields are added.
     */
    private static HeaderProvider headerProvider;

    public ApiClient(Context context) {
        super(context);
    }

    public ApiClient(Context context, ApiResponse2 response) {
        super(context, response);
    }

    public static Request getRequest(String url, JSONObject body, ApiCallback callback) {
        return ApiRequestBuilder.getRequest(url, body, callback);
    }

    public static Request postRequest(String url, JSONObject body, ApiCallback callback) {
        return ApiRequestBuilder.postRequest(url, body, callback);
    }

    public static void setHeaderProvider(HeaderProvider provider) {
        headerProvider = provider;
    }

    public static String buildUrl(String url, RequestParams params) {
        return HttpClient.buildUrl(url, params);
    }

    public static void post(String url, JSONObject body, ResponseCallback callback) {
        // A null body is sent as "{}", so the server always receives a JSON object.
        send(url, "POST", body == null ? "{}" : body.toString(), "application/json; charset=UTF-8", null, callback);
    }

    public static void get(String url, JSONObject body, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        if (body != null) {
            // Flattens each top-level field to a string with optString. For example, {"page":2}
            // becomes page=2 in the query, and a nested object is sent as its JSON text.
            Iterator<String> keys = body.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, body.optString(key));
            }
        }
        // A null body sends this through HttpClient.execute with no form, so all data travels in
        // the query.
        send(HttpClient.buildUrl(url, params), "GET", null, null, null, callback);
    }

    public static void postForm(String url, String fields, Map<String, File> files, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        // All non-file fields travel as one "data" parameter, and each file goes under its map
        // key.
        params.put("data", fields);
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        send(url, "POST", null, null, params, callback);
    }

    public static void sendString(String url, String body, ResponseCallback callback) {
        send(url, "POST", body, "application/json; charset=UTF-8", null, callback);
    }

    public static void sendJson(String url, JSONObject body, ResponseCallback callback) {
        post(url, body, callback);
    }

    public static void requestString(String url, String body, ResponseCallback callback) {
        sendString(url, body, callback);
    }

    public static void requestJson(String url, JSONObject body, ResponseCallback callback) {
        post(url, body, callback);
    }

    public static void uploadFiles(String url, String fields, Map<String, File> files, ResponseCallback callback) {
        postForm(url, fields, files, callback);
    }

    /**
     * A JSON request of the form API, see ApiRequestBuilder.
     */
    public static void request(String url, String body, ApiCallback callback) {
        ApiRequestBuilder.postJsonString(url, body, callback);
    }

    private static String withHeaders(String url) {
        // provide() is called here and again below. If it returns null, the URL is used as given.
        if (headerProvider == null || headerProvider.provide() == null) {
            return url;
        }
        RequestParams params = new RequestParams();
        try {
            // The info object is serialised with Gson and parsed back so that its fields can be
            // walked by name. Gson's default leaves out null fields.
            JSONObject info = new JSONObject(GsonUtils.toJson(headerProvider.provide()));
            Iterator<String> keys = info.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, info.optString(key));
            }
        } catch (JSONException e) {
            // If the info cannot be parsed, the request still goes out without the extra fields.
            return url;
        }
        return HttpClient.buildUrl(url, params);
    }

    private static void send(final String url, final String method, final String body, final String contentType,
                             final RequestParams form, final ResponseCallback callback) {
        // Computed on the calling thread, so the provider's info at call time is what gets sent.
        final String fullUrl = withHeaders(url);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    // The body decides the path: null goes to HttpClient.execute (with the form,
                    // if any), and a string goes to a direct connection.
                    if (body == null) {
                        result = HttpClient.execute(method, fullUrl, form);
                    } else {
                        HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl).openConnection();
                        try {
                            connection.setRequestMethod(method);
                            connection.setDoOutput(true);
                            connection.setRequestProperty("Content-Type", contentType);
                            OutputStream out = connection.getOutputStream();
                            out.write(body.getBytes("UTF-8"));
                            out.close();
                            int status = connection.getResponseCode();
                            // Outside 200–299 the body is not read and result stays null, which
                            // reports a failure.
                            if (status >= 200 && status < 300) {
                                result = HttpClient.readAll(connection.getInputStream());
                            }
                        } finally {
                            // Runs even when writing or reading throws, so the connection is
                            // released on every path.
                            connection.disconnect();
                        }
                    }
                } catch (IOException e) {
                    result = null;
                }
                final String response = result;
                HttpClient.main().post(new Runnable() {
                    @Override
                    public void run() {
                        // With no callback, the result is dropped after the request has still been
                        // made.
                        if (callback == null) {
                            return;
                        }
                        if (response == null) {
                            callback.handleFailure();
                        } else {
                            callback.handleBody(response);
                        }
                    }
                });
            }
        });
    }

    /**
     * Gives the request info sent with each request.
     */
    public interface HeaderProvider {
        /**
         * The returned object's serialised fields become query parameters on every request. It may
         * return null.
         */
        ApiResponse provide();
    }
}
