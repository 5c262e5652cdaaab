/*
 * Binds a module_id to the tag entities listed under tag_list as Gson parses them; an absent
 * tag_list leaves the list null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubTagEntity;

import java.util.List;

// 模块标签信息实体类
public class ClubModuleTags {
    /**
     * Integer id read from the same module_id key that ClubModule uses.
     */
    @SerializedName("module_id")
    private int moduleId;
    @SerializedName("tag_list")
    private List<ClubTagEntity> tagList;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public List<ClubTagEntity> getTagList() {
        return tagList;
    }

    public void setTagList(List<ClubTagEntity> tagList) {
        this.tagList = tagList;
    }
}
