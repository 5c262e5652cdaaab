package unnamed;

/**
 * Sends a form request and reports to a ResponseCallback2.
 */
public interface HttpRequester {
    void get(String url, RequestParams params, ResponseCallback2 callback);

    void post(String url, RequestParams params, ResponseCallback2 callback);
}
