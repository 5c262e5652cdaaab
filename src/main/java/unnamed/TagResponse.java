/*
 * Tag setup response with a tag_limit count, a list of main tag types under type and a list of
 * tags under tag; Gson builds each list from its element type's own mappings.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.MainTagEntity;
import com.nordenex.hepaiandroidnew.entity.TagEntity;

import java.util.List;

public class TagResponse {
    /**
     * tag_limit is 0 when absent; nothing here enforces it against the size of the tag list.
     */
    @SerializedName("tag_limit")
    private int tagLimit;
    @SerializedName("type")
    private List<MainTagEntity> type;

    public int getTagLimit() {
        return tagLimit;
    }

    public void setTagLimit(int tagLimit) {
        this.tagLimit = tagLimit;
    }
    @SerializedName("tag")
    private List<TagEntity> tag;

    public List<MainTagEntity> getType() {
        return type;
    }

    public void setType(List<MainTagEntity> type) {
        this.type = type;
    }

    public List<TagEntity> getTag() {
        return tag;
    }

    public void setTag(List<TagEntity> tag) {
        this.tag = tag;
    }
}
