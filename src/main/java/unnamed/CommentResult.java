package unnamed;

import java.io.Serializable;

/**
 * The answer to posting a comment.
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
