package unnamed;

/**
 * Posted when a topic was edited.
 */
public class TopicUpdateEvent {
    private String topicId;

    public TopicUpdateEvent(Object topicId) {
        this.topicId = String.valueOf(topicId);
    }

    public String getTopicId() {
        return topicId;
    }
}
