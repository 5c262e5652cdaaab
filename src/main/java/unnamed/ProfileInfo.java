package unnamed;

import java.io.Serializable;

/**
 * A user's profile summary.
 */
public class ProfileInfo implements Serializable {
}
