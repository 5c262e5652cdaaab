package unnamed;

/**
 * Posted when the user follows (status 1) or unfollows (0) a topic.
 */
public class LoginStateEvent {
    private String topicId;
    private int status;

    public LoginStateEvent(Object topicId, int status) {
        this.topicId = String.valueOf(topicId);
        this.status = status;
    }

    public String getTopicId() {
        return topicId;
    }

    public int getStatus() {
        return status;
    }
}
