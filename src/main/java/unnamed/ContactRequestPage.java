package unnamed;

import java.io.Serializable;

import com.nordenex.hepaiandroidnew.entity.json.resp.UserContactRequestInfoRespEntity;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Contact request page data, as the server sends it.
 */
public class ContactRequestPage implements Serializable {
    private ArrayList<UserContactRequestInfoRespEntity> requests;
    @SerializedName("has_more")
    private int hasMore;

    public ArrayList<UserContactRequestInfoRespEntity> getRequests() {
        return requests;
    }

    public void setRequests(ArrayList<UserContactRequestInfoRespEntity> requests) {
        this.requests = requests;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
