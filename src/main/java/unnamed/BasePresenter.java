package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A presenter is an object that contains the view-related logic of an activity, a fragment or a
 * view. It holds a reference to its view between {@link #attachView(Object)} and
 * {@link #detachView()}, and forwards the lifecycle calls it receives to the protected
 * {@code on...} callbacks that subclasses may override.
 */
@SuppressWarnings("WeakerAccess,unused")
public class BasePresenter<View> {

    /** Interface for an external listener that wants to be notified when the presenter resumes. */
    public interface Listener {
        /** Called from {@link #resume()}. */
        void onChanged();
    }

    @Nullable
    private View view;
    /**
     * Copy-on-write lets a listener add or remove listeners during resume without breaking the
     * loop.
     */
    private CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    protected final String tag = getClass().getSimpleName();

    /**
     * Add a listener to this presenter. The listener will be notified via {@link Listener#onChanged()}
     * whenever {@link #resume()} is called.
     *
     * @param listener the listener
     */
    public void addListener(final Listener listener) {
        listeners.add(listener);
    }

    /**
     * Removes a listener from this presenter.
     *
     * @param listener the listener to remove
     */
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns a reference to the currently attached view. Will return {@code null} before
     * {@link #attachView(Object)} and after {@link #detachView()}.
     *
     * @return a reference to the attached view, or {@code null} if none is attached
     */
    @Nullable
    public View getView() {
        return view;
    }

    /**
     * Called from {@link #create(Bundle)}.
     *
     * @param savedInstanceState the bundle passed to {@link #create(Bundle)}
     */
    protected void onCreate(@Nullable final Bundle savedInstanceState) {}

    /**
     * Called from {@link #resume()}, after the listeners have been notified.
     */
    protected void onResume() {}

    /**
     * Called from {@link #restoreState(Bundle)}.
     *
     * @param savedInstanceState the restored bundle
     */
    protected void onRestore(Bundle savedInstanceState) {}

    /**
     * Called when the presenter is attached to a new view. It does not mean that the view has become
     * visible, only that the view is in an attached state.
     */
    @SuppressWarnings("UnusedParameters")
    protected void onAttach(View view) {}

    /**
     * Called when the presenter is detached from the existing view, before the reference is cleared.
     */
    protected void onDetach() {}

    /**
     * Receives an activity result. Does nothing by default.
     *
     * @param requestCode the code given when the activity was launched.
     * @param resultCode  the code returned from the activity that was started
     * @param data        data returned, if anything
     */
    @SuppressWarnings("UnusedParameters")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    /**
     * Passes the bundle to {@link #onCreate(Bundle)}.
     *
     * @param savedInstanceState the bundle to pass on
     */
    public void create(final Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    /**
     * Notifies all listeners and then calls {@link #onResume()}.
     */
    public void resume() {
        for (final Listener listener : listeners) {
            listener.onChanged();
        }
        onResume();
    }

    /**
     * When called, the presenter will get a change to restore its values from the bundle.
     *
     * @param state the persistent bundle
     */
    public void restoreState(final Bundle state) {
        onRestore(state);
    }

    /**
     * Stores the view and then calls {@link #onAttach(Object)}.
     *
     * @param view the attached view
     */
    public void attachView(@SuppressWarnings("SameParameterValue") View view) {
        // The view is set before onAttach, so overrides such as loadMoments can call getView.
        this.view = view;
        onAttach(view);
    }

    /**
     * Calls {@link #onDetach()} and then clears the reference to the view.
     */
    public void detachView() {
        // onDetach runs while getView still returns the view.
        onDetach();
        this.view = null;
    }

}
