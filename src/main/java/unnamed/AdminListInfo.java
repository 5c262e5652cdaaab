package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * The admins block of a club page.
 */
public class AdminListInfo implements Serializable {
    private List<ClubMember> admins;

    public List<ClubMember> getAdmins() {
        return admins;
    }
}
