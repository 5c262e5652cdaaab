package unnamed;

/**
 * Exposes a presenter of type P and the factory callback that supplies it.
 */
public interface PresenterHost<P extends BasePresenter> {

    P getEntity();

    void setCallback(PresenterFactory2<P> callback);

    PresenterFactory2<P> getCallback();

}
