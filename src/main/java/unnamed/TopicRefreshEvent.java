package unnamed;

/**
 * Posted to make the topic lists reload.
 */
public class TopicRefreshEvent {

    public TopicRefreshEvent() {
    }
}
