/*
 * Holds the integer status and message text that Gson reads from a response's "status" and "msg"
 * keys.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ApiResult {
    @SerializedName("status")
    private int status;
    @SerializedName("msg")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
