/*
 * Sign-in data for one module: an is_sign_in flag, a member count and a list of DueMember entries,
 * all read by Gson from snake_case keys.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubSignInInfo {
    @SerializedName("module_id")
    private int moduleId;
    @SerializedName("is_sign_in")
    private int isSignIn;
    /**
     * The count arrives and stays a string, so numeric use needs parsing by the caller; nothing
     * here derives it from the size of signList.
     */
    @SerializedName("sign_member_num")
    private String signMemberNum;
    @SerializedName("sign_list")
    private List<DueMember> signList;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getIsSignIn() {
        return isSignIn;
    }

    public void setIsSignIn(int isSignIn) {
        this.isSignIn = isSignIn;
    }

    public String getSignMemberNum() {
        return signMemberNum;
    }

    public void setSignMemberNum(String signMemberNum) {
        this.signMemberNum = signMemberNum;
    }

    public List<DueMember> getSignList() {
        return signList;
    }

    public void setSignList(List<DueMember> signList) {
        this.signList = signList;
    }
}
