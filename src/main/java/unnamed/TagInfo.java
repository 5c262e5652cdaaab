/*
 * Holds one tag name, which Gson fills from the tag_name JSON field. It is Serializable, so it can
 * be put into an Intent or a Bundle.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An interest tag of a contact group.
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
