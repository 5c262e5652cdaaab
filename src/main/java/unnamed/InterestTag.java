package unnamed;

import java.io.Serializable;

/**
 * An interest tag of an interest category.
 */
public class InterestTag implements Serializable {
}
