/*
 * Runs a background contact search for a keyword and fills a SearchResultAdapter with one type-2
 * row per matching contact, the keyword wrapped in red font markup inside the shown name. Each new
 * search cancels the one still running, empties the list and shows status 10001. When results
 * arrive, the status becomes 10005 if none matched, otherwise 10006.
 */
package com.nordenex.hepaiandroid.connection;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.entity.ConnectionSearchEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListFragment;
import unnamed.GroupContactManager;
import unnamed.SearchResultAdapter;

/**
 * Search results of CallFriendsActivity: the friends whose nickname (or note name) holds the
 * keyword, one contact row each.
 */
public class CallFriendsFragment extends BaseListFragment {
    private SearchResultAdapter adapter;
    private boolean loadMoreEnabled;
    private AsyncTask<Void, Void, ArrayList<ConnectionSearchEntity>> searchTask;

    @Override
    protected RecyclerView.Adapter createAdapter() {
        if (adapter == null) {
            adapter = new SearchResultAdapter(getContext(), null);
        }
        return adapter;
    }

    /** Kept for the caller; every match arrives in one go, so there is no later page. */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void searchFriends(final String keyword) {
        // Makes sure adapter exists even if the list has not asked for it yet.
        createAdapter();
        if (searchTask != null) {
            // A cancelled AsyncTask skips onPostExecute, so an older search cannot add its rows to
            // the new list.
            searchTask.cancel(false);
        }
        adapter.clearItems();
        switchStatus(10001);
        searchTask = new AsyncTask<Void, Void, ArrayList<ConnectionSearchEntity>>() {
            @Override
            protected ArrayList<ConnectionSearchEntity> doInBackground(Void... params) {
                ArrayList<ConnectionSearchEntity> list = new ArrayList<>();
                List<ContactEntity> contacts = GroupContactManager.getInstance().searchContacts("%" + keyword + "%");
                for (ContactEntity contact : contacts) {
                    // The nickname is used when present, otherwise the note name, and contacts
                    // with neither are skipped.
                    String name = TextUtils.isEmpty(contact.getUserNackname()) ? contact.getNoteName() : contact.getUserNackname();
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }
                    ConnectionSearchEntity entity = new ConnectionSearchEntity();
                    // replace marks every occurrence but is case-sensitive, so only exact matches
                    // in the shown name are highlighted.
                    entity.setSearch(name.replace(keyword, "<font color='#ff0000'>" + keyword + "</font>"));
                    entity.setContactEntity(contact);
                    entity.setType(2);
                    list.add(entity);
                }
                return list;
            }

            @Override
            protected void onPostExecute(ArrayList<ConnectionSearchEntity> list) {
                adapter.addAll(list);
                switchStatus(list.isEmpty() ? 10005 : 10006);
            }
        }.execute();
    }
}
