package unnamed;

/**
 * Posted when a topic's follow state changes (state: the new status).
 */
public class TopicChangeEvent {
    public final Object topicId;
    public final int state;
    public int type;

    public TopicChangeEvent(Object topicId, int state) {
        this.topicId = topicId;
        this.state = state;
    }
}
