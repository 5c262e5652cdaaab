// Stand-in for the app's backend (see ApiServer): the upload host the qiniu SDK sends chat pictures, voice and
// video to (QiniuManager points it at hepai.upload.host, by default this server's /qiniu), the upload token the
// app asks the API for, and the link to an uploaded file.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import unnamed.ApiUrls;

/**
 * The SDK's protocol: a form upload (POST to the host: "token", "key", "file", optional "crc32") or, for files
 * over QiniuManager's threshold, blocks (POST /mkblk/SIZE with the first chunk, /bput/CTX/OFFSET with the next,
 * then /mkfile/SIZE/key/BASE64KEY with the blocks' contexts), authorized by "Authorization: UpToken TOKEN". It
 * answers {"key","hash"} (hash: the qiniu etag) and errors as {"error"} with an HTTP status, always with an
 * X-Reqid header, which the SDK takes as the mark of its server. A token is "AK:SIGN:POLICY" as the SDK parses
 * it (POLICY = base64 of {"scope","deadline"}, SIGN = HMAC-SHA1 of POLICY with this server's secret).
 */
public class QiniuHandlers {
    private static final String HOST_PATH = "/qiniu";
    private static final long TOKEN_LIFETIME_S = 24 * 3600;
    private static final int BLOCK_SIZE = 4 * 1024 * 1024;
    /** Blocks of resumable uploads in progress, by context. */
    private static final Map<String, ByteArrayOutputStream> BLOCKS = new HashMap<>();

    public static void register(ApiServer server) {
        server.on(ApiUrls.URL_WEB_CONFIG, QiniuHandlers::uploadToken);
        server.on(ApiUrls.URL_RESOLVE_URL, QiniuHandlers::resolveUrl);
        server.on(HOST_PATH, QiniuHandlers::formUpload);
        server.onPrefix(HOST_PATH + "/mkblk/", QiniuHandlers::makeBlock);
        server.onPrefix(HOST_PATH + "/bput/", QiniuHandlers::putChunk);
        server.onPrefix(HOST_PATH + "/mkfile/", QiniuHandlers::makeFile);
    }

    /** URL_WEB_CONFIG: an upload token for the logged-in user, as data (a string). */
    static Reply uploadToken(Request request) throws Exception {
        request.requireUser();
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "hepai");
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_S);
        String encoded = base64(policy.toString().getBytes(StandardCharsets.UTF_8));
        return Reply.ok("hepai:" + sign(request.store(), encoded) + ":" + encoded);
    }

    /**
     * URL_RESOLVE_URL: "url" is the key of an uploaded file; answers the URL it is served at, as data, with the
     * download deadline "e" as qiniu's private links carry it (the chat appends its thumbnail query with '&').
     */
    static Reply resolveUrl(Request request) throws ApiError {
        String key = request.require("url");
        if (!request.server().hasFile(key)) {
            throw new ApiError(404, "文件不存在");
        }
        return Reply.ok(request.server().fileUrl(key) + "?e=" + (System.currentTimeMillis() / 1000 + 3600));
    }

    static Reply formUpload(Request request) throws Exception {
        Reply denied = checkToken(request.store(), request.param("token"));
        if (denied != null) {
            return denied;
        }
        Request.Upload file = request.file("file");
        if (file == null) {
            return error(400, "file is empty");
        }
        String crc = request.param("crc32");
        if (crc != null && !crc.isEmpty() && Long.parseLong(crc) != crc32(file.bytes)) {
            return error(406, "crc32 not match");
        }
        return saved(request, request.param("key"), file.bytes);
    }

    static Reply makeBlock(Request request) throws Exception {
        Reply denied = checkToken(request.store(), upToken(request));
        if (denied != null) {
            return denied;
        }
        String ctx = UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        block.write(request.body());
        BLOCKS.put(ctx, block);
        return chunkDone(request, ctx, block, request.body());
    }

    static Reply putChunk(Request request) throws Exception {
        Reply denied = checkToken(request.store(), upToken(request));
        if (denied != null) {
            return denied;
        }
        String[] parts = request.pathAfter(HOST_PATH + "/bput/").split("/");
        ByteArrayOutputStream block = parts.length == 2 ? BLOCKS.get(parts[0]) : null;
        if (block == null) {
            return error(701, "no such block");
        }
        if (Long.parseLong(parts[1]) != block.size() || block.size() + request.body().length > BLOCK_SIZE) {
            return error(701, "bad offset");
        }
        block.write(request.body());
        return chunkDone(request, parts[0], block, request.body());
    }

    static Reply makeFile(Request request) throws Exception {
        Reply denied = checkToken(request.store(), upToken(request));
        if (denied != null) {
            return denied;
        }
        String[] parts = request.pathAfter(HOST_PATH + "/mkfile/").split("/");
        long size = Long.parseLong(parts[0]);
        String key = null;
        for (int i = 1; i + 1 < parts.length; i += 2) {
            if (parts[i].equals("key")) {
                key = new String(Base64.getUrlDecoder().decode(parts[i + 1]), StandardCharsets.UTF_8);
            }
        }
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        String contexts = new String(request.body(), StandardCharsets.UTF_8).trim();
        for (String ctx : contexts.isEmpty() ? new String[0] : contexts.split(",")) {
            ByteArrayOutputStream block = BLOCKS.get(ctx);
            if (block == null) {
                return error(701, "no such block");
            }
            block.writeTo(whole);
        }
        if (whole.size() != size) {
            return error(400, "size mismatch");
        }
        for (String ctx : contexts.split(",")) {
            BLOCKS.remove(ctx);
        }
        return saved(request, key, whole.toByteArray());
    }

    private static Reply saved(Request request, String key, byte[] bytes) throws Exception {
        String hash = etag(bytes);
        if (key == null || key.isEmpty()) {
            key = hash;
        }
        request.server().saveFile(key, bytes);
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        answer.addProperty("hash", hash);
        return withReqId(Reply.json(200, answer));
    }

    private static Reply chunkDone(Request request, String ctx, ByteArrayOutputStream block, byte[] chunk) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ctx", ctx);
        answer.addProperty("checksum", "");
        answer.addProperty("crc32", crc32(chunk));
        answer.addProperty("offset", block.size());
        answer.addProperty("host", request.server().base() + HOST_PATH);
        return withReqId(Reply.json(200, answer));
    }

    private static String upToken(Request request) {
        String header = request.header("Authorization");
        return header != null && header.startsWith("UpToken ") ? header.substring("UpToken ".length()).trim() : null;
    }

    /** Null when the token is one this server gave out and not expired; else the 401 answer. */
    private static Reply checkToken(Store store, String token) throws Exception {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !parts[1].equals(sign(store, parts[2]))) {
            return error(401, "bad token");
        }
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[2]),
                StandardCharsets.UTF_8)).getAsJsonObject();
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            return error(401, "expired token");
        }
        return null;
    }

    private static String sign(Store store, String data) throws Exception {
        Store.Table keys = store.table("upload_keys", "name");
        JsonObject secret = keys.get("secret");
        if (secret == null) {
            byte[] random = new byte[20];
            new SecureRandom().nextBytes(random);
            secret = new JsonObject();
            secret.addProperty("name", "secret");
            secret.addProperty("_value", base64(random));
            keys.insert(secret);
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.get("_value").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    /** The qiniu etag: 0x16 + SHA-1 of the data up to 4 MB, else 0x96 + SHA-1 of the 4 MB blocks' SHA-1s. */
    private static String etag(byte[] data) throws Exception {
        int blocks = Math.max(1, (data.length + BLOCK_SIZE - 1) / BLOCK_SIZE);
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        byte[] digest;
        byte prefix;
        if (blocks == 1) {
            digest = sha1.digest(data);
            prefix = 0x16;
        } else {
            MessageDigest all = MessageDigest.getInstance("SHA-1");
            for (int i = 0; i < blocks; i++) {
                sha1.update(data, i * BLOCK_SIZE, Math.min(BLOCK_SIZE, data.length - i * BLOCK_SIZE));
                all.update(sha1.digest());
            }
            digest = all.digest();
            prefix = (byte) 0x96;
        }
        byte[] tagged = new byte[digest.length + 1];
        tagged[0] = prefix;
        System.arraycopy(digest, 0, tagged, 1, digest.length);
        return base64(tagged);
    }

    private static long crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    private static Reply error(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return withReqId(Reply.json(status, answer));
    }

    private static Reply withReqId(Reply reply) {
        return reply.header("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
    }
}
