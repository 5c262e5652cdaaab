package unnamed;

/**
 * Interface for an object that creates new presenters. Used by {@link PresenterHolder2}.
 *
 * @param <P> the presenter to be created (see {@link BasePresenter}).
 */
@SuppressWarnings("WeakerAccess")
public interface PresenterFactory2<P extends BasePresenter> {

    /**
     * Creates a new presenter.
     *
     * @return presenter instance
     */
    P createPresenter();

}
