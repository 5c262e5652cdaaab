package unnamed;

/**
 * A page that can scroll its list back to the top when its tab is tapped again.
 */
public interface ScrollToTopListener {
    void onScrollToTop();
}
