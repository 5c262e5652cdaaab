package unnamed;

import java.io.Serializable;

/**
 * Interest tag data, as the server sends it.
 */
public class InterestTag implements Serializable {
}
