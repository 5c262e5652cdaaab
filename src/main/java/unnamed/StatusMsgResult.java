package unnamed;

import java.io.Serializable;

/**
 * Status msg result data, as the server sends it.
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
