/*
 * Gives club code access to its host's context, session, requester, user ID and login state.
 */
package unnamed;

import android.content.Context;

public interface ClubHost {
    /**
     * 获取宿主Context
     */
    Context getContext();

    ResponseInfo2 getSession();

    AsyncRequester getConfig();

    String getUserId();

    boolean isLoggedIn();
}
