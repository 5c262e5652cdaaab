package unnamed;

/**
 * Provider of a {@link Presenter}.
 */
public interface PresenterProvider<P extends Presenter> {
    /**
     * Returns a previously or newly created presenter for a View.
     */
    P getPresenter();
}
