package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * PresenterBase class that holds View reference. To work properly it requires a delegation of
 * lifecycle methods from a View. A View implementation should call
 * {@link Presenter#create(Bundle)}, {@link Presenter#restoreState(Bundle)}, {@link Presenter#attachView(Object)},
 * {@link Presenter#detachView()} and {@link Presenter#destroy()} methods.
 *
 * @param <V> a View implementation
 * @see PresenterView
 * @see PresenterFragment
 */
public class Presenter<V> {

    @Nullable
    private V view;

    protected final String tag;

    private CopyOnWriteArrayList<LifecycleCallback> callbacks = new CopyOnWriteArrayList<>();

    public Presenter() {
        tag = getClass().getSimpleName();
    }

    /**
     * Register a callback to be invoked when this presenter is destroyed.
     *
     * @param callback The callback to add
     */
    public void addCallback(LifecycleCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Remove a previously installed lifecycle callback.
     *
     * @param callback The callback to remove
     */
    public void removeCallback(LifecycleCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Return the attached view. If there is no view, then return {@code null}.
     *
     * @return the attached view or {@code null}.
     */
    @Nullable
    public V getView() {
        return view;
    }

    /**
     * Called when Presenter is initialized.
     *
     * @param savedState Optional. When restored it contains the presenter's previously saved
     *                   state bundle. Otherwise {@code null}
     */
    public void create(Bundle savedState) {
        onCreate(savedState);
    }

    /**
     * Called when Presenter is destroyed.
     */
    public void destroy() {
        // Callbacks run before onDestroy; the copy-on-write list tolerates callbacks removing
        // themselves while iterating.
        for (LifecycleCallback callback : callbacks) {
            callback.onPresenterDestroy();
        }
        onDestroy();
    }

    /**
     * Invoked when a view instance has been destroyed but it should restore its previous state
     * later.
     *
     * @param savedState contains a previously saved view state
     */
    public void restoreState(Bundle savedState) {
        onRestoreState(savedState);
    }

    /**
     * Invoked when a view instance has been created.
     *
     * @param view implements {@link PresenterView}
     */
    public void attachView(V view) {
        // Set before onViewAttached so overrides can use getView().
        this.view = view;
        onViewAttached(view);
    }

    /**
     * Invoked when a view instance is about to be destroyed or rotated.
     */
    public void detachView() {
        // onViewDetached runs while the view is still set, and the reference is cleared
        // afterwards.
        onViewDetached();
        this.view = null;
    }

    /**
     * Override to listen for activity results.
     *
     * @param requestCode The request code that was used to start the activity.
     * @param resultCode  The result code, or RESULT_CANCELED if the activity crashed.
     * @param data        Any returned data.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Override at will
    }

    /**
     * Called when Presenter is initialized.
     *
     * @param savedState Optional. When restored it contains the presenter's previously saved
     *                   state bundle. Otherwise {@code null}
     */
    protected void onCreate(@Nullable Bundle savedState) {
    }

    /**
     * Called when Presenter is destroyed.
     */
    protected void onDestroy() {
    }


    /**
     * Invoked when a view instance has been destroyed but it should restore its previous state
     * later.
     *
     * @param savedState contains a previously saved view state
     */
    protected void onRestoreState(Bundle savedState) {
    }


    /**
     * Invoked when a view instance has been created.
     *
     * @param view implements {@link PresenterView}
     */
    protected void onViewAttached(V view) {
    }

    /**
     * Invoked when a view instance is about to be destroyed or rotated.
     */
    protected void onViewDetached() {
    }

    public interface LifecycleCallback {
        void onPresenterDestroy();
    }
}
