package unnamed;

/**
 * Posted when a topic privilege changed (type 1: posting dynamics, 2: activities).
 */
public class PrivilegeChangeEvent {
    public final int type;
    public final int permission;

    public PrivilegeChangeEvent(int type, int permission) {
        this.type = type;
        this.permission = permission;
    }
}
