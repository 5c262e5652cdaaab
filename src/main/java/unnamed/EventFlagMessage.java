package unnamed;

/**
 * Event carrying one flag; SelectMeetingTypeActivity keeps the last one it receives.
 */
public class EventFlagMessage {
    private boolean flag;

    public boolean getFlag() {
        return flag;
    }
}
