/*
 * Holds the server's reply to an admin application: a success flag and a message, and it is
 * Serializable so it can be carried in a Bundle or Intent.
 */
package unnamed;

import java.io.Serializable;

/**
 * The answer to an admin application.
 */
public class ApplyManageResult implements Serializable {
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
