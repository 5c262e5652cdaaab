/*
 * Abstract callback that keeps the group id it started from and passes it, with the new group's id
 * and name, to onResult.
 */
package unnamed;

public abstract class FriendGroupCallback {

    private int groupId = 0;

    public FriendGroupCallback(int groupId) {
        this.groupId = groupId;
    }

    public void dispatch(int groupId, String groupName) {
        onResult(this.groupId, groupId, groupName);
    }

    public abstract void onResult(int fromId, int groupId, String groupName);
}
