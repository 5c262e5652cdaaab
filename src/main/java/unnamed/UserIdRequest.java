/*
 * Request body carrying a user id, set by the constructor and serialized under the short key u.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class UserIdRequest {

    public UserIdRequest(String userId) {
        this.userId = userId;
    }

    @SerializedName("u")
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
