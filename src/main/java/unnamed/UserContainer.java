/*
 * Wraps a single UserEntity under the JSON key user; the no-arg constructor leaves it null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class UserContainer {
    @SerializedName("user")
    private UserEntity user;

    public UserContainer(UserEntity user) {
        this.user = user;
    }

    public UserContainer() {
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

}
