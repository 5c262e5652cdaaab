/*
 * Process-wide holder for a selected-friends list, created lazily by getInstance; setFriends
 * stores the caller's list reference, and clear drops both the list and the instance.
 */
package unnamed;

import com.nordenex.hepaiandroid.application.beans.Friend;

import java.util.List;

/**
 * 用来缓存选中的好友信息
 */

public class SelectionCache {
    private static SelectionCache instance;
    private List<Friend> friends;

    public static SelectionCache getInstance() {
        if (NullChecks.isNull(instance)) {
            instance = new SelectionCache();
        }
        return instance;
    }

    public List<Friend> getFriends() {
        return friends;
    }

    public void setFriends(List<Friend> friends) {
        this.friends = friends;
    }

    public void clear(){
        friends = null;
        instance = null;
    }
}
