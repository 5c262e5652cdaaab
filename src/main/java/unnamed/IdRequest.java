/*
 * Carries one string identifier under the JSON key id, assigned through setId.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class IdRequest {
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
