package unnamed;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The response envelope of the form API: {"result": 1, "msg": "...", "data": ..., "has_more": 1}.
 * A result of 1 is success; anything else is a failure whose code is the body's "code" when
 * present, else the result. On success the data is: the raw body when the item class is Object or
 * String; a List of items when "data" (or its "list") is an array; one item when "data" is an
 * object; else the whole body as one item.
 */
public class PagedResponse<T> implements ApiResponse2<T> {
    public static final int RESULT_SUCCESS = 1;

    private final Class<T> itemClass;
    private String body;
    private JSONObject json;
    private int result;
    private String msg;
    // Before the first page arrives there is more to load: the lists page up from 0 while the pager
    // has more, so their first request asks for page 1.
    private boolean hasMore = true;
    private boolean loadMore;

    public PagedResponse(Class<T> itemClass) {
        this.itemClass = itemClass;
    }

    @Override
    public Object parse(String body) throws Exception {
        this.body = body;
        this.json = null;
        this.hasMore = false;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            result = 0;
            msg = "";
            throw new ApiException(0, "bad response", e);
        }
        result = json.optInt("result", 0);
        msg = json.optString("msg", "");
        if (result != RESULT_SUCCESS) {
            throw new ApiException(json.has("code") ? json.optInt("code") : result, msg, null);
        }
        Object data = json.opt("data");
        hasMore = readHasMore(json) || (data instanceof JSONObject && readHasMore((JSONObject) data));
        if (itemClass == null || itemClass == Object.class || itemClass == String.class) {
            return body;
        }
        Gson gson = new Gson();
        if (data instanceof JSONObject && ((JSONObject) data).opt("list") instanceof JSONArray) {
            data = ((JSONObject) data).opt("list");
        }
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            List<T> list = new ArrayList<T>();
            for (int i = 0; i < array.length(); i++) {
                list.add(gson.fromJson(array.get(i).toString(), itemClass));
            }
            return list;
        }
        if (data instanceof JSONObject) {
            return gson.fromJson(data.toString(), itemClass);
        }
        return gson.fromJson(body, itemClass);
    }

    private static boolean readHasMore(JSONObject object) {
        Object value = object.opt("has_more");
        if (value == null) {
            value = object.opt("hasMore");
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof Number && ((Number) value).intValue() != 0;
    }

    @Override
    public boolean isSuccess() {
        return json != null && result == RESULT_SUCCESS;
    }

    @Override
    public int getResult() {
        return result;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    public boolean hasMoreData() {
        return hasMore;
    }

    /**
     * True once a body was read.
     */
    public boolean hasData() {
        return json != null;
    }

    public boolean hasNextPage() {
        return hasMore;
    }

    @Override
    public boolean isLoadMore() {
        return loadMore;
    }

    @Override
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * The whole last body as JSON, also after a failure; null before any response.
     */
    @Override
    public JSONObject getDataObject() {
        return json;
    }

    public JSONObject getJsonObject() {
        return json;
    }

    /**
     * The "data" object of the last body, or the whole body when data is not an object.
     */
    public JSONObject getJson() {
        if (json != null && json.optJSONObject("data") != null) {
            return json.optJSONObject("data");
        }
        return json;
    }

    @Override
    public String toString() {
        return body;
    }

    /**
     * A failure reported by the server (or an unreadable body), with its code and message.
     */
    public static class ApiException extends Exception {
        private final int code;

        public ApiException(int code, String message, Throwable cause) {
            super(message, cause);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
