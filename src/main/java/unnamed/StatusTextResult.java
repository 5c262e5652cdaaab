/*
 * Serializable bean of a text and an integer status, which stay null and 0 until their setters are
 * called.
 */
package unnamed;

import java.io.Serializable;

/**
 * An answer carrying a status and a text.
 */
public class StatusTextResult implements Serializable {
    private String text;
    private int status;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
