/*
 * One page of contact requests as parsed by Gson: the requests list, read under its field name,
 * and the has_more value kept as an int that a caller can overwrite through setHasMore.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.json.resp.UserContactRequestInfoRespEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of contact requests.
 */
public class ContactRequestPage implements Serializable {
    private ArrayList<UserContactRequestInfoRespEntity> requests;
    @SerializedName("has_more")
    private int hasMore;

    public ArrayList<UserContactRequestInfoRespEntity> getRequests() {
        return requests;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
