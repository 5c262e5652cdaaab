package unnamed;

import java.io.Serializable;

/**
 * Profile info data, as the server sends it.
 */
public class ProfileInfo implements Serializable {
}
