/*
 * A club page's contribution ranking as parsed by Gson: total_count kept as a string and the users
 * as ClubMember entries; both can be replaced through their setters after parsing.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The contribution ranking block of a club page.
 */
public class ContributionInfo implements Serializable {
    @SerializedName("total_count")
    private String totalCount;
    private List<ClubMember> users;

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public List<ClubMember> getUsers() {
        return users;
    }

    public void setUsers(List<ClubMember> users) {
        this.users = users;
    }
}
