/*
 * Gson model for the member list, search and manage-list responses: the member list, a hasMore
 * value, a role code and two permission flags, with the list and hasMore exposed through
 * PagedList.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.module.club.ClubMemberRespEntity;

import java.util.List;

public class ClubMemberListResp extends BaseResponse2 implements PagedList<ClubMemberRespEntity> {

    @SerializedName("hasMore")
    protected int hasMore;

    @SerializedName("list")
    private List<ClubMemberRespEntity> list;

    @SerializedName("is_member")
    private int isMember;

    @SerializedName("role")
    private int role;

    @SerializedName("can_set_vice")
    private int canSetVice;

    @SerializedName("can_set_Manager")
    private int canSetManager;

    @Override
    public List<ClubMemberRespEntity> getItems() {
        return list;
    }

    /**
     * Returns the hasMore field unchanged, so the paging base class gets that value rather than a
     * list size.
     */
    @Override
    public int getTotal() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setList(List<ClubMemberRespEntity> list) {
        this.list = list;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Each flag is true only when the server sends exactly 1.
     */
    public boolean canSetViceFlag() {
        return canSetVice == 1;
    }

    public boolean canSetManagerFlag() {
        return canSetManager == 1;
    }
}
