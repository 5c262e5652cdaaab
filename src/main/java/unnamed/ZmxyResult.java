/*
 * Serializable bean of a credit check's answer: a status, a score and a message, each read and
 * written through plain getters and setters with no checks.
 */
package unnamed;

import java.io.Serializable;

/**
 * The answer of a credit (Zhima) check.
 */
public class ZmxyResult implements Serializable {
    private int status;
    private int score;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
