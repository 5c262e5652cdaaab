/*
 * An event built with chained setters; the three status getters all return the same field.
 */
package unnamed;

/**
 * Posted when a moment was collected (status 1) or the collection removed (0).
 */
public class FavoriteEvent {
    private String momentId;
    private int status;

    /**
     * Any object is stored through String.valueOf, so a number becomes its decimal text and a null
     * id becomes the text "null".
     */
    public FavoriteEvent setMomentId(Object momentId) {
        this.momentId = String.valueOf(momentId);
        return this;
    }

    public String getMomentId() {
        return momentId;
    }

    public FavoriteEvent setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public int getCollectStatus() {
        return status;
    }

    public int getCollectState() {
        return status;
    }
}
