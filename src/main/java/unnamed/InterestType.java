/*
 * Gson-mapped interest category: a type name and its list of tags.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An interest category with its tags, as contact search shows it.
 */
public class InterestType implements Serializable {
    /**
     * Stays null when tag_list is absent from the JSON.
     */
    @SerializedName("tag_list")
    private ArrayList<TagInfo> tagList;
    @SerializedName("type_name")
    private String typeName;

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public ArrayList<TagInfo> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<TagInfo> tagList) {
        this.tagList = tagList;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
