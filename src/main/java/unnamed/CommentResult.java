package unnamed;

import java.io.Serializable;

/**
 * Comment result data, as the server sends it.
 */
public class CommentResult implements Serializable {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
