package unnamed;

import java.io.Serializable;

/**
 * A club notice of a page of club notices; shown as a club push item.
 */
public class ClubNotifyItem extends ClubPushItem implements Serializable {
}
