/*
 * Pairs a block name with one club entry, read by Gson from the keys block_name and info; the info
 * object is filled through the nested entity type's own field mappings.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubListItemRespEntity;

public class ClubBlock {
    @SerializedName("block_name")
    private String blockName;
    @SerializedName("info")
    private ClubListItemRespEntity info;

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }
    public ClubListItemRespEntity getInfo() {
        return info;
    }

    public void setInfo(ClubListItemRespEntity info) {
        this.info = info;
    }
}
