package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The sign-in block of a club page: whether the user signed in today, how many did, and who.
 */
public class ClubSignInfo implements Serializable {
    @SerializedName("sign_status")
    private int signStatus;
    @SerializedName("sign_count")
    private String signCount;
    @SerializedName("sign_list")
    private List<ClubMember> signList;

    public int getSignStatus() {
        return signStatus;
    }

    public String getSignCount() {
        return signCount;
    }

    public List<ClubMember> getSignList() {
        return signList;
    }

    public void setSignList(List<ClubMember> signList) {
        this.signList = signList;
    }
}
