/*
 * Adds one int, read from has_registered, to the fields inherited from BaseResponse2; it reads 0
 * when the key is missing.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class RegisterStatus extends BaseResponse2 {

    @SerializedName("has_registered")
    private int hasRegistered;

    public int getHasRegistered() {
        return hasRegistered;
    }

    public void setHasRegistered(int hasRegistered) {
        this.hasRegistered = hasRegistered;
    }
}
