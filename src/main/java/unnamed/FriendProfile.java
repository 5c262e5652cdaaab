package unnamed;

/**
 * A friend record as the accept/handle-request answers send it; the same fields as the friend
 * sync records.
 */
public class FriendProfile extends FriendRequestInfoResp {
}
