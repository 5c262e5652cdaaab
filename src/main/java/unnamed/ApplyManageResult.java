package unnamed;

import java.io.Serializable;

/**
 * Apply manage result data, as the server sends it.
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
