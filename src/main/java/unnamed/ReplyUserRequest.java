/*
 * Sends one user id under r_user_id as a JSON number; unset, it is sent as 0.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ReplyUserRequest {
    @SerializedName("r_user_id")
    private int rUserId;

    public int getRUserId() {
        return rUserId;
    }

    public void setRUserId(int rUserId) {
        this.rUserId = rUserId;
    }
}
