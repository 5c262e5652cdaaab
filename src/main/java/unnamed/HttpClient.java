/*
 * get turns the params into a query URL and post sends them as a body. Both go through send, which
 * calls onStart on the calling thread and runs execute on a shared pool of four threads. Results
 * return through the main-thread handler. There deliver parses the body with the optional
 * ApiResponse2 before calling onSuccess, and deliverError passes failures on. The pool and handler
 * are static, so every instance shares them.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends form requests over HttpURLConnection on a background thread and reports on the main
 * thread. With an ApiResponse2 the body is parsed by it (envelope, data, paging); without one the
 * callback gets the body as a String. Transport failures reach onError with code -1, HTTP errors
 * with the status code, server failures with the server's code.
 */
public class HttpClient implements HttpRequester {
    /**
     * Shared by all instances: at most four requests run at once and the rest wait in the pool's
     * queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    /**
     * Milliseconds, used for both the connect and read timeouts; a timeout surfaces as an
     * IOException and so reaches onError with code -1.
     */
    private static final int TIMEOUT = 15000;

    private final Context context;
    private final ApiResponse2 response;

    private static Handler main;

    /**
     * The main thread's handler, made on first use.
     */
    static synchronized Handler main() {
        // Synchronized so two threads can't each create a handler.
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        return main;
    }

    public HttpClient(Context context) {
        this(context, null);
    }

    public HttpClient(Context context, ApiResponse2 response) {
        this.context = context;
        this.response = response;
    }

    /**
     * The url with the params appended as its query.
     */
    public static String buildUrl(String url, RequestParams params) {
        // Null params give an empty query and the url comes back unchanged; e.g. url "a?x=1" with
        // query "y=2" becomes "a?x=1&y=2".
        String query = params == null ? "" : params.toString();
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    @Override
    public void get(String url, RequestParams params, ResponseCallback2 callback) {
        send("GET", buildUrl(url, params), null, callback);
    }

    @Override
    public void post(String url, RequestParams params, ResponseCallback2 callback) {
        // POST always sends a body, an empty one when params is null, so execute enables output
        // for every POST; GET passes null and sends no body.
        send("POST", url, params == null ? new RequestParams() : params, callback);
    }

    private void send(final String method, final String url, final RequestParams params,
                      final ResponseCallback2 callback) {
        if (callback != null) {
            // onStart runs on the calling thread before the request is queued.
            callback.onStart();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = execute(method, url, params);
                } catch (final HttpStatusException e) {
                    deliverError(callback, e, e.status, e.getMessage());
                    return;
                } catch (final IOException e) {
                    deliverError(callback, e, -1, "网络不给力，请检查网络！");
                    return;
                }
                deliver(callback, body);
            }
        });
    }

    private void deliver(final ResponseCallback2 callback, final String body) {
        main().post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                Object data;
                try {
                    // Parsing runs on the main thread; without a parser the body string is passed
                    // through unchanged.
                    data = response == null ? body : response.parse(body);
                } catch (PagedResponse.ApiException e) {
                    if (callback != null) {
                        callback.onError(e, e.getCode(), e.getMessage());
                    }
                    return;
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(e, 0, e.getMessage());
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    private void deliverError(final ResponseCallback2 callback, final Throwable error, final int code,
                              final String message) {
        main().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(error, code, message);
                }
            }
        });
    }

    /**
     * Runs one request and returns the body; params are sent form-urlencoded, or multipart when
     * they hold files.
     */
    static String execute(String method, String url, RequestParams params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            if (params != null) {
                connection.setDoOutput(true);
                // With files the body is multipart; otherwise the params' string form is written
                // as UTF-8 form data.
                if (params.hasFiles()) {
                    writeMultipart(connection, params);
                } else {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(params.toString().getBytes("UTF-8"));
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            // A status outside 200-299, e.g. 404 or 302, throws so the caller gets the status, and
            // the body of such a response is not read.
            if (status < 200 || status >= 300) {
                throw new HttpStatusException(status, "HTTP " + status);
            }
            return readAll(connection.getInputStream());
        } finally {
            // Runs whether the request returns or throws, releasing the connection either way.
            connection.disconnect();
        }
    }

    private static void writeMultipart(HttpURLConnection connection, RequestParams params) throws IOException {
        // The boundary comes from the current time in milliseconds; it opens each part and,
        // followed by "--", closes the body.
        String boundary = "----hepai" + System.currentTimeMillis();
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = connection.getOutputStream();
        // Plain fields are written first, each as its own part, then each file as a part carrying
        // its file name and raw bytes.
        for (Map.Entry<String, String> entry : params.build().entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> entry : params.getFiles().entrySet()) {
            File file = entry.getValue();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            // Each file's bytes end with a line break before the next boundary.
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Copies until read returns -1 at end of stream, then decodes all bytes as UTF-8 at once,
        // so multibyte characters split across buffers stay intact.
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    /**
     * A response whose HTTP status is not 2xx.
     */
    static class HttpStatusException extends IOException {
        /**
         * The non-2xx status, passed to onError as the error number.
         */
        final int status;

        HttpStatusException(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
