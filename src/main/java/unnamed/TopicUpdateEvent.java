package unnamed;

/**
 * Posted when a topic was edited.
 */
public class TopicUpdateEvent {
    public String topicId;

    public TopicUpdateEvent(Object topicId) {
        this.topicId = String.valueOf(topicId);
    }

    public String getTopicId() {
        return topicId;
    }
}
