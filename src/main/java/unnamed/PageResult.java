package unnamed;

import java.io.Serializable;

/**
 * Page result data, as the server sends it.
 */
public class PageResult implements Serializable {
}
