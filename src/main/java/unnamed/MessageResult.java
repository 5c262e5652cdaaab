package unnamed;

import java.io.Serializable;

/**
 * An answer carrying a result and a message.
 */
public class MessageResult implements Serializable {
}
