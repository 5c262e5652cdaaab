package unnamed;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Tag info data, as the server sends it.
 */
public class TagInfo implements Serializable {
    @SerializedName("tag_name")
    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
