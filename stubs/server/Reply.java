// Stand-in for the app's backend (see ApiServer): the answers, in the envelopes the app's HTTP layers read.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * One answer. The app reads one envelope in all its HTTP layers:
 * <ul>
 * <li>success: {"result":1,"msg":"","data":DATA} ({@link #ok(JsonElement)}). HttpClient with PagedResponse /
 * DataPagerImpl / BeanResponse hands DATA (an object as the bean, an array or DATA.list as a list) to onSuccess;
 * ApiRequestBuilder / HttpClient2 with ApiCallback and ApiClient with ResponseCallback parse an object DATA as
 * their bean class, an array DATA with their list type, and without DATA (or a string DATA) the whole body;
 * ArrayResponse reads an array DATA; FileUploader checks result == 1 and gives the body on.</li>
 * <li>a page of a list: DATA = {"list":[...],"has_more":0|1} ({@link #page}); PagedResponse reads has_more in
 * the body or in DATA.</li>
 * <li>fields at the top of the body: some screens read the body itself (HttpClient without a parser, e.g.
 * "has_registered" of /send/code, the fields of /config): {@link #with}.</li>
 * <li>failure: {"result":CODE,"code":CODE,"msg":MSG} ({@link #error}, or throw ApiError): PagedResponse reports
 * "code", ApiCallback / ResponseCallback / FileUploader and screens that read the body report "result", so both
 * carry the code (never 1). Codes the app acts on: 10002 and 10003 token invalid or expired (ApiCallback logs out),
 * 10004 forced logout, 10005 account blocked (a dialog that offers to call the "phone" of the body), 0 a wrong SMS
 * code; see the handlers for the codes of their screens.</li>
 * <li>not an envelope: the qiniu upload host's JSON ({@link #json}) and stored files ({@link #bytes}).</li>
 * </ul>
 * Keys starting with "_" (store-only fields such as "_passwd") are left out of every JSON answer.
 */
public class Reply {
    public static final int RESULT_OK = 1;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    final int status;
    final String contentType;
    private final JsonObject json;
    private final byte[] bytes;
    final Map<String, String> headers = new LinkedHashMap<>();
    /** Not printed on the server's console (a poll that found nothing). */
    boolean quiet;

    private Reply(int status, String contentType, JsonObject json, byte[] bytes) {
        this.status = status;
        this.contentType = contentType;
        this.json = json;
        this.bytes = bytes;
    }

    /** {"result":1,"msg":""} */
    public static Reply ok() {
        JsonObject body = new JsonObject();
        body.addProperty("result", RESULT_OK);
        body.addProperty("msg", "");
        return new Reply(200, "application/json; charset=UTF-8", body, null);
    }

    /** {"result":1,"msg":"","data":data} */
    public static Reply ok(JsonElement data) {
        return ok().with("data", data);
    }

    /** {"result":1,"msg":"","data":"text"} (e.g. a token or a URL) */
    public static Reply ok(String data) {
        return ok().with("data", data);
    }

    /** {"result":1,"msg":"","data":{"list":[items from offset, at most size of them],"has_more":0|1}} */
    public static Reply page(List<JsonObject> items, int offset, int size) {
        JsonArray list = new JsonArray();
        int from = Math.max(0, offset);
        for (int i = from; i < items.size() && i < from + size; i++) {
            list.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("has_more", from + size < items.size() ? 1 : 0);
        return ok(data);
    }

    /** {"result":code,"code":code,"msg":msg}; code is never 1. */
    public static Reply error(int code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("result", code);
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        return new Reply(200, "application/json; charset=UTF-8", body, null);
    }

    /** A plain JSON body with that HTTP status (not an envelope). */
    public static Reply json(int status, JsonObject body) {
        return new Reply(status, "application/json", body, null);
    }

    /** Raw bytes, e.g. a stored file. */
    public static Reply bytes(int status, String contentType, byte[] bytes) {
        return new Reply(status, contentType, null, bytes);
    }

    /** Sets a top-level field of the body. */
    public Reply with(String key, JsonElement value) {
        json.add(key, value);
        return this;
    }

    public Reply with(String key, String value) {
        json.addProperty(key, value);
        return this;
    }

    public Reply with(String key, Number value) {
        json.addProperty(key, value);
        return this;
    }

    /** Adds an HTTP header. */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** The code of an envelope (1 on success). */
    int result() {
        return json != null && json.has("result") ? json.get("result").getAsInt() : status;
    }

    byte[] body() {
        if (json == null) {
            return bytes;
        }
        return GSON.toJson(visible(json)).getBytes(StandardCharsets.UTF_8);
    }

    /** A deep copy without the keys that start with "_". */
    static JsonElement visible(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (!entry.getKey().startsWith("_")) {
                    copy.add(entry.getKey(), visible(entry.getValue()));
                }
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(visible(item));
            }
            return copy;
        }
        return element;
    }
}
