/*
 * Binds a club module's join settings: the module id, a join-way code, a template string for that
 * way, and whether joining is allowed. joinWay and allowJoin are ints, so a missing key reads 0.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class JoinSetting {
    @SerializedName("module_id")
    private int moduleId;
    @SerializedName("join_way")
    private int joinWay;
    @SerializedName("join_way_template")
    private String joinWayTemplate;
    /**
     * Bound from "is_allow_join", although the field name drops the "is" prefix.
     */
    @SerializedName("is_allow_join")
    private int allowJoin;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getJoinWay() {
        return joinWay;
    }

    public void setJoinWay(int joinWay) {
        this.joinWay = joinWay;
    }

    public String getJoinWayTemplate() {
        return joinWayTemplate;
    }

    public void setJoinWayTemplate(String joinWayTemplate) {
        this.joinWayTemplate = joinWayTemplate;
    }

    public int getAllowJoin() {
        return allowJoin;
    }

    public void setAllowJoin(int allowJoin) {
        this.allowJoin = allowJoin;
    }
}
