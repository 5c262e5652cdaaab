package unnamed;

import java.io.Serializable;

/**
 * The answer to opening a red packet.
 */
public class OpenRedPacketResult implements Serializable {
    private int received;
    private String status;

    public int getReceived() {
        return received;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
