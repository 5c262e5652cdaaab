/*
 * One named category of InterestTag items, read by Gson from type_name and tag_list; it is the
 * element type of UserInterest's interest list.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InterestCategory {
    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public ArrayList<InterestTag> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<InterestTag> tagList) {
        this.tagList = tagList;
    }

    @SerializedName("type_name")
    private String typeName;
    @SerializedName("tag_list")
    private ArrayList<InterestTag> tagList;
}
