package unnamed;

import java.io.Serializable;

/**
 * Flag message result data, as the server sends it.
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
