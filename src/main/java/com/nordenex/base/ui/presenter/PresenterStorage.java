/*
 * Keeps one process-wide registry that pairs each presenter with a generated string id in two
 * maps, so lookups work from id to presenter and from presenter to id. A callback registered with
 * each added presenter removes both entries when that presenter reports its destruction.
 */
package com.nordenex.base.ui.presenter;

import java.util.HashMap;

import unnamed.Presenter;

/**
 * 负责存放所有Presenter
 */

public enum PresenterStorage {
    INSTANCE;


    private HashMap<String, Presenter> idToPresenter = new HashMap<>();
    private HashMap<Presenter, String> presenterToId = new HashMap<>();

    public void add(final Presenter presenter) {
        // The key joins the simple class name, System.nanoTime and a random int, for example
        // "LoginPresenter/123456789/42". Adding the same presenter again maps it to the new key in
        // presenterToId.
        final String key = presenter.getClass().getSimpleName()
                + "/" + System.nanoTime()
                + "/" + (int) (Math.random() * Integer.MAX_VALUE);

        idToPresenter.put(key, presenter);
        presenterToId.put(presenter, key);

        presenter.addCallback(new Presenter.LifecycleCallback() {
            @Override
            public void onPresenterDestroy() {
                // Removing from the reverse map yields the key, which is then used to drop the
                // forward entry.
                idToPresenter.remove(presenterToId.remove(presenter));
            }
        });
    }

    public <P> P getPresenter(String id) {
        // The cast is unchecked. The result is null for an unknown id or one whose presenter was
        // destroyed.
        return (P) idToPresenter.get(id);
    }

    public String getId(Presenter presenter) {
        return presenterToId.get(presenter);
    }

    public void clear() {
        idToPresenter.clear();
        presenterToId.clear();
    }

}
