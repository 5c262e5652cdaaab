package unnamed;

/**
 * Told when the user taps retry on an empty, error or network state view.
 */
public interface Retryable {

    void retry();
}
