/*
 * Wraps a single message string, filled by Gson from the key message or set through the
 * one-argument constructor.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class MessageResp {

    @SerializedName("message")
    private String message;

    public MessageResp() {
    }

    public MessageResp(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
