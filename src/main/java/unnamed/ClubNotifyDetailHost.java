/*
 * Gives detail views such as ClubNotifyStyle1Holder the current ClubNotifyDetail, plus the owner's
 * fragment manager, title, display type and request methods.
 */
package unnamed;

import android.support.v4.app.FragmentManager;

import org.json.JSONObject;

public interface ClubNotifyDetailHost {
    ClubNotifyDetail getDetail();

    FragmentManager getHostFragmentManager();

    int getDisplayType();

    void requestGet(String url, JSONObject payload, ApiCallback callback);

    void requestPost(String url, JSONObject payload, ApiCallback callback);

    String getTitle();
}
