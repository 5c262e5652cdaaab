/*
 * Lifecycle contract for presenters: attach binds a view and Context, and detach undoes the
 * binding.
 */
package unnamed;

import android.content.Context;

public interface BasePresenter2<V> {
    void detach();

    void attach(V view, Context context);
}
