// Stand-in for the app's backend (see ApiServer): a failure a handler answers with.
package server;

import com.google.gson.JsonElement;

/**
 * Thrown by a handler (or by Request's checks) to answer with an error envelope, see Reply.error:
 * a missing field, an unknown user, a wrong password or token, a missing record.
 */
public class ApiError extends Exception {
    final int code;
    final Reply reply;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
        this.reply = Reply.error(code, msg);
    }

    /** Adds a top-level field to the error envelope (e.g. "error" details or "data" suggestions). */
    public ApiError with(String key, JsonElement value) {
        reply.with(key, value);
        return this;
    }
}
