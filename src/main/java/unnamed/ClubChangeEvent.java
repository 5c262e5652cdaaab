package unnamed;

/**
 * Posted when something of a club changed (action 1: the club was deleted).
 */
public class ClubChangeEvent {
    public final String clubId;
    public final int action;
    public int type;

    public ClubChangeEvent(Object clubId, int action) {
        this.clubId = String.valueOf(clubId);
        this.action = action;
    }
}
