/*
 * Ties a presenter's lifecycle to the fragment through a PresenterHolder2 built when the fragment
 * is constructed, using a factory read from the RequiresPresenter annotation on the runtime class.
 * Presenter state travels in a nested bundle under one key. The view is attached on each resume
 * and detached with the fragment view, and the holder is destroyed in onDestroy.
 */
package unnamed;

import android.os.Bundle;

/**
 * A {@link BaseFragment2} whose presenter is created from the {@link RequiresPresenter}
 * annotation and kept by a {@link PresenterHolder2}.
 *
 * @param <P> presenter type
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment2 implements PresenterHost<P> {

    private static final String PRESENTER_STATE_KEY = "presenter_state";

    /**
     * fromAnnotation gives null for an unannotated class, so such a subclass has no factory until
     * setPresenterFactory is called.
     */
    private PresenterHolder2<P> presenterHolder = new PresenterHolder2<>(ReflectPresenterFactory.fromAnnotation(getClass()));

    @Override
    public PresenterFactory2<P> getPresenterFactory() {
        return presenterHolder.getPresenterFactory();
    }

    @Override
    public void setPresenterFactory(PresenterFactory2<P> presenterFactory) {
        presenterHolder.setPresenterFactory(presenterFactory);
    }

    @Override
    public P getPresenter() {
        return presenterHolder.getPresenter();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            presenterHolder.restoreState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PRESENTER_STATE_KEY, presenterHolder.saveState());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterHolder.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenterHolder.detachView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is false during a configuration change such as rotation.
        presenterHolder.destroy(!getActivity().isChangingConfigurations());
    }

}
