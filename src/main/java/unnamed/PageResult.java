package unnamed;

import java.io.Serializable;

/**
 * A page of results with its paging state.
 */
public class PageResult implements Serializable {
}
