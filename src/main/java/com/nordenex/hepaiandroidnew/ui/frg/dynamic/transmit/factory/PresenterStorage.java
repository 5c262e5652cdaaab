/*
 * Keeps a process-wide, two-way registry between generated string ids and presenters, so a
 * presenter can be found again by id and its id found from the presenter. add registers and
 * attaches a listener that unregisters on change; clear empties both maps.
 */
package com.nordenex.hepaiandroidnew.ui.frg.dynamic.transmit.factory;

import java.util.HashMap;

import unnamed.BasePresenter;

public enum PresenterStorage {
    INSTANCE;

    private HashMap<String, BasePresenter> idToPresenter = new HashMap<>();
    private HashMap<BasePresenter, String> presenterToId = new HashMap<>();

    public void add(BasePresenter presenter) {
        // The id joins class name, nanosecond time and a random int, e.g.
        // "FooPresenter/123456789/42".
        final String id = presenter.getClass().getSimpleName() + "/" + System.nanoTime() + "/" + (int) (Math.random() * Integer.MAX_VALUE);
        idToPresenter.put(id, presenter);
        presenterToId.put(presenter, id);

        // Drop the presenter from both maps once it notifies the listener
        presenter.addListener(new BasePresenter.Listener() {
            @Override
            public void onChanged() {
                // The inner remove returns the stored id, which then keys the removal from the
                // other map.
                idToPresenter.remove(presenterToId.remove(presenter));
            }
        });
    }

    /**
     * Unchecked cast, so a wrong type argument fails at the caller's assignment.
     */
    public <P> P getPresenter(String id) {
        return (P) idToPresenter.get(id);
    }

    public String getId(BasePresenter presenter) {
        return presenterToId.get(presenter);
    }

    public void clear() {
        idToPresenter.clear();
        presenterToId.clear();
    }
}
