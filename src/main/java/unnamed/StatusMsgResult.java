/*
 * Serializable bean of an integer status and a message, which stay 0 and null until their setters
 * are called.
 */
package unnamed;

import java.io.Serializable;

/**
 * An answer carrying a status and a message.
 */
public class StatusMsgResult implements Serializable {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
