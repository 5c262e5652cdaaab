/*
 * Wraps a single message string from a JSON response; the no-arg constructor leaves it null, and
 * the other constructor sets it.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ResponseMessage {

    @SerializedName("message")
    private String message;

    public ResponseMessage(){

    }

    public ResponseMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
