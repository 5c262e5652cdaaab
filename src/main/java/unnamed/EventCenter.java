package unnamed;

/**
 * EventBus2 under another name; getDefault()/getInstance() give the one app bus.
 */
public class EventCenter extends EventBus2 {
}
