package unnamed;

import com.nordenex.imsdk.imlib.HepIMClient;

/**
 * Watches the IM connection for the rest of the app: tells whether it is up and connects again when
 * asked (push messages, services). It leans on HepIMClient only, so the message classes that use it
 * do not pull in IMManager and the screens behind it.
 */
public class ConnectionManager {
    private static final ConnectionManager instance = new ConnectionManager();

    public static ConnectionManager getInstance() {
        return instance;
    }

    public boolean isConnected() {
        return HepIMClient.getInstance().getConnectionStatus()
                == HepIMClient.HepConnectionStatusListener.HepConnectionStatus.CONNECTED.ordinal();
    }

    /**
     * Connects again, with the user and tokens of the last connect, when the connection is down.
     */
    public void reconnect() {
        if (!isConnected()) {
            HepIMClient.getInstance().reconnect();
        }
    }

    /**
     * The connection went down. Nothing is kept here to undo: the state is read from the client,
     * and IMManager clears its own flag from the same status change.
     */
    public void reset() {
    }
}
