package unnamed;

import org.json.JSONObject;

/**
 * Reads the body of an HttpClient response: the envelope's result and message, the data handed to
 * the callback, and whether more pages follow.
 */
public interface ApiResponse2<T> {
    /**
     * Parses a body; returns the data for onSuccess, or throws ApiException when the envelope
     * reports a failure.
     */
    Object parse(String body) throws Exception;

    boolean isSuccess();

    int getResult();

    String getMsg();

    boolean hasMore();

    boolean isLoadMore();

    void setLoadMore(boolean loadMore);

    JSONObject getDataObject();
}
