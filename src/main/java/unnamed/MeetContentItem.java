/*
 * Wraps one named entry from a list, read by Gson from the key name.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class MeetContentItem {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
