package unnamed;

/**
 * Posted with a topic's new manager counts and flags.
 */
public class ManagerCountEvent {
    public int count;
    public int flag;
    public int state;
}
