package unnamed;

import java.io.Serializable;

/**
 * The answer of a topic flag request (a flag and a message).
 */
public class FlagMessageResult implements Serializable {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
