package unnamed;

import java.io.Serializable;

import java.util.List;

/**
 * Admin list info data, as the server sends it.
 */
public class AdminListInfo implements Serializable {
    private List<ClubMember> admins;

    public List<ClubMember> getAdmins() {
        return admins;
    }

    public void setAdmins(List<ClubMember> admins) {
        this.admins = admins;
    }
}
