package unnamed;

import java.io.Serializable;

/**
 * Message result data, as the server sends it.
 */
public class MessageResult implements Serializable {
}
