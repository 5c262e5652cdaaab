package unnamed;

/**
 * EventBus2 under another name; getDefault()/getInstance() give the one app bus.
 */
public class EventDispatcher extends EventBus2 {
}
