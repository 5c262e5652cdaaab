/*
 * Extends BaseResponse2 with a club sign-in result: an int flag for whether the current user has
 * signed in, the signed-in member count as text, and the list of signed-in members as ClubMember
 * entries.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubSignResp extends BaseResponse2{

    @SerializedName("is_sign_in")
    private int isSignIn;
    @SerializedName("sign_member_num")
    private String signMemberNum;
    @SerializedName("sign_list")
    private List<ClubMember> signList;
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

    public List<ClubMember> getSignList() {
        return signList;
    }

    public void setSignList(List<ClubMember> signList) {
        this.signList = signList;
    }
}
