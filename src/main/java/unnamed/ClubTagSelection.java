package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.MainTagEntity;
import com.nordenex.hepaiandroidnew.entity.TagEntity;

import java.util.List;

/**
 * Tag choices of the tag screens: the categories with their tags, the tags already chosen and how
 * many may be chosen (0: no limit).
 */
public class ClubTagSelection {
    private List<MainTagEntity> type;
    private List<TagEntity> tag;
    @SerializedName("tag_limit")
    private int tagLimit;

    public List<MainTagEntity> getType() {
        return type;
    }

    public List<TagEntity> getTag() {
        return tag;
    }

    public int getTagLimit() {
        return tagLimit;
    }
}
