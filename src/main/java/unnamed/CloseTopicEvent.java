package unnamed;

/**
 * Posted when a topic was closed.
 */
public class CloseTopicEvent {
    public String topicId;

    public CloseTopicEvent(Object topicId) {
        this.topicId = String.valueOf(topicId);
    }

    public String getTopicId() {
        return topicId;
    }
}
