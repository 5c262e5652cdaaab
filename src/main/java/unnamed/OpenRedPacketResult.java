/*
 * Carries two int values of an opened red packet, received and status; only status has a setter.
 */
package unnamed;

import java.io.Serializable;

/**
 * The answer to opening a red packet.
 */
public class OpenRedPacketResult implements Serializable {
    private int received;
    private int status;

    public int getReceived() {
        return received;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
