package unnamed;

/**
 * Callbacks fired when something is shown and when it is hidden.
 */
public interface VisibilityListener {

    void onShow();
    void onHide();
}
