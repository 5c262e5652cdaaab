package unnamed;

import java.io.Serializable;

/**
 * Open red packet result data, as the server sends it.
 */
public class OpenRedPacketResult implements Serializable {
    private int received;
    private String status;

    public int getReceived() {
        return received;
    }

    public void setReceived(int received) {
        this.received = received;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
