// Stand-in for the app's backend (see ApiServer): one request as the handlers read it.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request's parameters, gathered from wherever the app puts them: the query string (HttpClient.buildUrl, GETs,
 * the signed common params of ApiRequestBuilder), a url-encoded body (HttpClient.post, ApiRequestBuilder's
 * bodies), a multipart body (FileUploader, MultipartRequest2, HttpClient with files, the qiniu SDK; files are
 * kept) or a JSON body (ApiClient.post; its top-level values count as parameters too). A body parameter wins over
 * a query parameter of the same name: e.g. USER_INFO carries the caller's common params in the query and the
 * user asked for as "user_id" in the body.
 */
public class Request {
    final ApiServer server;
    public final String method;
    public final String path;
    private final Map<String, String> query = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, List<Upload>> files = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final byte[] body;
    private JsonObject json;

    Request(ApiServer server, String method, String path, String rawQuery, Map<String, String> headers, byte[] body) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.body = body;
        for (Map.Entry<String, String> header : headers.entrySet()) {
            this.headers.put(header.getKey().toLowerCase(), header.getValue());
        }
        parseForm(rawQuery, query);
        params.putAll(query);
        String type = header("content-type");
        type = type == null ? "" : type.toLowerCase();
        if (body.length == 0) {
            return;
        }
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(header("content-type"));
        } else if (type.startsWith("application/json")) {
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (element.isJsonObject()) {
                json = element.getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    JsonElement value = entry.getValue();
                    params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        } else if (type.isEmpty() || type.startsWith("application/x-www-form-urlencoded") || type.startsWith("text/plain")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    /** The parameter (body before query), or null. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The parameter; a missing or empty one answers "缺少参数" (code 400). */
    public String require(String name) throws ApiError {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(400, "缺少参数：" + name);
        }
        return value;
    }

    /** A parameter of the query string only. */
    public String query(String name) {
        return query.get(name);
    }

    /** All parameters. */
    public Map<String, String> params() {
        return params;
    }

    /** The JSON body, or null when the body was not JSON. */
    public JsonObject json() {
        return json;
    }

    public byte[] body() {
        return body;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** The first file sent under that form name, or null. */
    public Upload file(String name) {
        List<Upload> list = files.get(name);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** All files of the multipart body, in order. */
    public List<Upload> files() {
        List<Upload> all = new ArrayList<>();
        for (List<Upload> list : files.values()) {
            all.addAll(list);
        }
        return all;
    }

    public Store store() {
        return server.store();
    }

    public ApiServer server() {
        return server;
    }

    /** The logged-in user: the stored user whose token the request carries (common param "token"), or null. */
    public JsonObject user() {
        return AccountHandlers.userByToken(store(), params.get("token"));
    }

    /** The logged-in user; without one (no token, or a token no user holds) answers code 10002, which logs the app out. */
    public JsonObject requireUser() throws ApiError {
        JsonObject user = user();
        if (user == null) {
            throw new ApiError(10002, "登录已失效，请重新登录");
        }
        return user;
    }

    /** The part of the path after the prefix a handler was registered under (see ApiServer.onPrefix). */
    public String pathAfter(String prefix) {
        return path.length() > prefix.length() ? path.substring(prefix.length()) : "";
    }

    /** A file sent in a multipart body. */
    public static class Upload {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Upload(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) {
                boundary = part.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length;
            if (headerStart + 1 < body.length && body[headerStart] == '-' && body[headerStart + 1] == '-') {
                break;
            }
            headerStart = skipLineBreak(headerStart);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headerStart);
            if (headerEnd < 0 || next < 0 || headerEnd > next) {
                break;
            }
            String partHeaders = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next);
            addPart(partHeaders, content);
            start = next + 2;
        }
    }

    private int skipLineBreak(int at) {
        while (at < body.length && (body[at] == '\r' || body[at] == '\n')) {
            at++;
        }
        return at;
    }

    private void addPart(String partHeaders, byte[] content) {
        String name = null;
        String filename = null;
        String contentType = "application/octet-stream";
        for (String line : partHeaders.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = attribute(line, "name");
                filename = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                contentType = line.substring("content-type:".length()).trim();
            }
        }
        if (name == null) {
            return;
        }
        if (filename == null) {
            params.put(name, new String(content, StandardCharsets.UTF_8));
        } else {
            List<Upload> list = files.get(name);
            if (list == null) {
                list = new ArrayList<>();
                files.put(name, list);
            }
            list.add(new Upload(name, filename, contentType, content));
        }
    }

    private static String attribute(String line, String key) {
        for (String part : line.split(";")) {
            part = part.trim();
            if (part.startsWith(key + "=")) {
                String value = part.substring(key.length() + 1);
                return value.startsWith("\"") && value.endsWith("\"") && value.length() > 1
                        ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
