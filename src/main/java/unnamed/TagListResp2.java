/*
 * Holds the tag list read by Gson from the key tag_list; it is null, not empty, when that key is
 * missing.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.TagEntity;

import java.util.List;

public class TagListResp2 {
    @SerializedName("tag_list")
    private List<TagEntity> tagList;

    public List<TagEntity> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagEntity> tagList) {
        this.tagList = tagList;
    }
}
