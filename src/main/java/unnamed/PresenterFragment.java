/*
 * Binds a Presenter to the fragment's lifecycle through a PresenterHolder built from this
 * fragment's class. State is restored in onCreate and saved in onSaveInstanceState. The view is
 * attached in onResume and detached in onDestroyView. In onDestroy the holder gets a flag that is
 * false while the activity is changing configuration.
 */
package unnamed;

import android.os.Bundle;

public abstract class PresenterFragment<P extends Presenter> extends BaseFragment implements PresenterView<P> {
    private static final String PRESENTER_STATE_KEY = "presenter_state";

    /**
     * Built while the object is constructed, and getClass() there already returns the concrete
     * subclass.
     */
    private PresenterHolder<P> presenterHolder = new PresenterHolder<>(PresenterFactory.fromViewClass(getClass()));

    /**
     * Get a provider of a {@link Presenter}.
     */
    @Override
    public PresenterProvider<P> getPresenterProvider() {
        return presenterHolder.getPresenterProvider();
    }

    /**
     * Set a provider of a {@link Presenter}.
     */
    @Override
    public void setPresenterProvider(PresenterProvider<P> presenterProvider) {
        presenterHolder.setPresenterProvider(presenterProvider);
    }

    /**
     * Get the current instance of the {@link Presenter} which you can use to delegate business logic.
     */
    @Override
    public P getPresenter() {
        return presenterHolder.getPresenter();
    }

    //region Fragment lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Only a recreated fragment has a saved bundle; a first creation skips the restore.
            presenterHolder.restoreState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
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
        // getActivity() is dereferenced here, so this relies on the fragment still having its
        // activity during onDestroy.
        presenterHolder.destroy(!getActivity().isChangingConfigurations());
    }

    //endregion


}
