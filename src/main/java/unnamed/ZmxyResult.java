package unnamed;

import java.io.Serializable;

/**
 * The answer of a credit (Zhima) check.
 */
public class ZmxyResult implements Serializable {
    private int status;
    private String score;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
