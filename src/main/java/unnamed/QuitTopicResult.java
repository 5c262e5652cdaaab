/*
 * Plain serializable holder of a status code and two separate text fields, message and msg, each
 * with its own getter and setter; nothing here relates or checks them.
 */
package unnamed;

import java.io.Serializable;

/**
 * The answer to leaving a topic.
 */
public class QuitTopicResult implements Serializable {
    private int status;
    private String message;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
