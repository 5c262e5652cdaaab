package unnamed;

import android.os.Bundle;

/**
 * Keeps the presenter of a BaseMvpFragment across its lifecycle: makes it with the factory on
 * first use (handing it the restored state), attaches and detaches the view, and drops it when
 * the fragment goes away for good.
 */
public class PresenterHolder2<P extends BasePresenter> {
    private PresenterFactory2<P> presenterFactory;
    private P presenter;
    private Bundle state;

    public PresenterHolder2(PresenterFactory2<P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    public PresenterFactory2<P> getPresenterFactory() {
        return presenterFactory;
    }

    public void setPresenterFactory(PresenterFactory2<P> presenterFactory) {
        if (presenter != null) {
            throw new IllegalStateException("the presenter is already made");
        }
        this.presenterFactory = presenterFactory;
    }

    public P getPresenter() {
        if (presenter == null && presenterFactory != null) {
            presenter = presenterFactory.createPresenter();
            presenter.create(state);
            if (state != null) {
                presenter.restoreState(state);
            }
        }
        return presenter;
    }

    public Bundle saveState() {
        return state != null ? state : new Bundle();
    }

    public void restoreState(Bundle state) {
        this.state = state;
    }

    @SuppressWarnings("unchecked")
    public void attachView(Object view) {
        P p = getPresenter();
        if (p != null) {
            p.attachView(view);
            p.resume();
        }
    }

    public void detachView() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public void destroy(boolean isFinal) {
        if (isFinal) {
            presenter = null;
        }
    }
}
