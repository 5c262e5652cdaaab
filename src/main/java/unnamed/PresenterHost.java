/*
 * Lets a view host expose its presenter and presenter factory.
 */
package unnamed;

public interface PresenterHost<P extends BasePresenter> {

    P getPresenter();

    void setPresenterFactory(PresenterFactory2<P> callback);

    PresenterFactory2<P> getPresenterFactory();

}
