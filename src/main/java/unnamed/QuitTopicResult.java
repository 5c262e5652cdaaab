package unnamed;

import java.io.Serializable;

/**
 * The answer to leaving a topic.
 */
public class QuitTopicResult implements Serializable {
    private String status;
    private String message;
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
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
