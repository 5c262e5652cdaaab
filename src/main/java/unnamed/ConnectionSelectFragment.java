/*
 * Shows one group's contacts in a selectable list. The contacts load off the main thread, and when
 * there are more than GROUP_THRESHOLD of them a letter side bar is built on a second background
 * task. The host activity supplies selection state through ContactSelector2, and an optional
 * parent fragment receives index changes; both go to the adapter when createAdapter builds it.
 * Touching a letter swaps the adapter to the indexed list and scrolls to that letter's first
 * contact, while touching "@" swaps to the other list and scrolls to the top. setEditable checks
 * or unchecks every shown contact in the selection list shared through SelectContactsActivity.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.wheelview.SideBar;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.ui.act.SelectContactsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConnectionSelectFragment extends BaseListFragment implements ContactListView {
    // above this many contacts the letter side bar is shown
    private static final int GROUP_THRESHOLD = 6;

    /**
     * Set in onAttach from the host activity and cleared in onDetach; setEditable reads it to
     * leave out contacts the host already reports as selected.
     */
    protected ContactSelector2 callback;
    /**
     * Group whose contacts are loaded; starts at 0 and is replaced by the GROUP_ID argument in
     * onCreate when arguments exist.
     */
    private int groupId;

    private ContactSelectAdapter2 adapter;

    private SideBar sideBar;
    private LinearLayout sideBarLayout;
    private List<String> letterList;
    /**
     * Maps each side bar letter to the index of the first contact carrying it; volatile because
     * buildLetterList replaces the whole map on a background thread while the side bar listener
     * reads it on the main thread.
     */
    private volatile HashMap<String, Integer> letterPositions;
    private LinearLayoutManager layoutManager;
    /**
     * Item position taken from the SELECT_CONTACTS_ITEM_POSITION argument and handed to the
     * adapter in createAdapter.
     */
    private int selectPosition;
    /**
     * Set only when the parent fragment implements OnIndexChangeListener; otherwise it stays null
     * and null is passed to the adapter.
     */
    private OnIndexChangeListener parentCallback;

    public ConnectionSelectFragment() {
        super();
        groupId = 0;
        letterPositions = new HashMap<>();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // When the activity does not implement ContactSelector2 this cast throws, and the
        // exception is rethrown with a message naming the activity.
        try {
            callback = (ContactSelector2) activity;

            if (ObjectUtils.isNotNull(getParentFragment()) && getParentFragment() instanceof OnIndexChangeListener) {
                parentCallback = (OnIndexChangeListener) getParentFragment();
            }

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IConnectionSelect");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (ObjectUtils.isNotNull(args)) {
            groupId = args.getInt("GROUP_ID", 0);
            selectPosition = args.getInt("SELECT_CONTACTS_ITEM_POSITION", 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the detached fragment holds no activity; setEditable dereferences it, so
        // setEditable must only run while attached.
        callback = null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connection_select_item, container, false);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        sideBar = (SideBar) findView(rootView, R.id.sidebar);
        sideBarLayout = (LinearLayout) findView(rootView, R.id.lil_sidebar);

        // Loading starts only after the side bar views are found, because the load's result
        // handler may make the side bar layout visible.
        loadContacts();
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        adapter = new ContactSelectAdapter2(getContext(), callback, parentCallback);
        adapter.setSelectPosition(selectPosition);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new LinearLayoutManager(getContext());
        return layoutManager;
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View emptyView = super.createEmptyView(inflater, container, savedInstanceState);
        TextView emptyTv = (TextView) findView(emptyView, com.obrania.R.id.txv_empty);
        emptyTv.setText(R.string.hint_connection_select_empty);
        return emptyView;
    }

    @Override
    public void setEditable(boolean hasChecked) {
        // Contacts already returned by callback.getSelectedContacts() are skipped. Each other
        // shown contact is added to the shared selection when hasChecked is true and not yet
        // present, or removed when false. With 3 shown contacts, one of them preselected by the
        // host, only the other two change.
        List<ContactEntity> sharedSelection = SelectContactsActivity.getSharedSelectedContacts();
        for (int i = 0; i < adapter.getDataList().size(); i++) {
            ContactEntity entity = adapter.getDataList().get(i);
            if (!callback.getSelectedContacts().contains(entity)) {
                boolean isChecked = sharedSelection.contains(entity);
                if (hasChecked) {
                    if (!isChecked) {
                        sharedSelection.add(entity);
                    }
                } else {
                    if (isChecked) {
                        sharedSelection.remove(entity);
                    }
                }
            }
        }
        // Redraws the rows so their check marks follow the changed shared selection.
        getCurrentAdapter().notifyDataSetChanged();
    }

    @Override
    public List<ContactEntity> getContacts() {
        return adapter.getDataList();
    }

    @Override
    public void refresh() {
        // adapter is null until createAdapter runs, so a refresh before that does nothing.
        if (!ObjectUtils.isNull(adapter)) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadContacts() {
        // Only doInBackground runs off the main thread; onPreExecute and onPostExecute run on the
        // main thread, so the status switches and adapter updates happen there.
        new AsyncTask<Void, Void, List<ContactEntity>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // loading
                switchStatus(10001);
            }

            @Override
            protected List<ContactEntity> doInBackground(Void... params) {
                return loadInBackground(params);
            }

            @Override
            protected void onPostExecute(List<ContactEntity> contactEntities) {
                handleContacts(contactEntities);
            }

            protected List<ContactEntity> loadInBackground(Void... params) {
                return GroupContactManager.getInstance().getContacts(groupId, false);
            }

            protected void handleContacts(List<ContactEntity> contactEntities) {
                super.onPostExecute(contactEntities);

                // A null or empty result shows the empty view, whose hint text createEmptyView
                // sets.
                if (ObjectUtils.isNull(contactEntities) || contactEntities.size() == 0) {
                    // empty
                    switchStatus(10005);
                } else {
                    int contactsSize = contactEntities.size();
                    // The raw ArrayList cast requires the manager to return an ArrayList; any
                    // other List type throws ClassCastException here.
                    adapter.addAll((ArrayList) contactEntities);

                    // With 6 or fewer contacts no letter index is built and the side bar layout
                    // keeps the visibility the layout gives it.
                    if (contactsSize > GROUP_THRESHOLD) {
                        // Letters are built on a second task, so the list content shows before the
                        // index is ready; the switch to content below does not wait for it.
                        new AsyncTask<Void, Void, List<String>>() {
                            @Override
                            protected List<String> doInBackground(Void... params) {
                                return loadInBackground(params);
                            }

                            @Override
                            protected void onPostExecute(List<String> letterStrList) {
                                handleLetters(letterStrList);
                            }

                            protected List<String> loadInBackground(Void... params) {
                                // Also stores the result in the letterList field, from the
                                // background thread.
                                letterList = buildLetterList();
                                return letterList;
                            }

                            protected void handleLetters(List<String> letterList) {
                                super.onPostExecute(letterList);
                                setupSideBar(letterList);
                            }
                        }.execute();
                    }

                    // content
                    switchStatus(10006);
                }
            }
        }.execute();
    }

    /**
     * Fetches the group's contacts again instead of reading the adapter. For each contact with a
     * non-null index, the number becomes a character, '_' becomes '#', and the first position of
     * each letter is recorded. For indexes 'A','A','B','_' the list becomes [A, B, #] with A→0,
     * B→2, #→3, and then "@" is put in front. If the manager returns null, an empty list is
     * returned and the old map is kept.
     */
    private List<String> buildLetterList() {
        List<String> letterList = new ArrayList<>();

        List<ContactEntity> contactList = GroupContactManager.getInstance().getContacts(groupId, false);

        if (ObjectUtils.isNotNull(contactList)) {
            HashMap<String, Integer> positions = new HashMap<>();

            int size = contactList.size();

            for (int i = 0; i < size; i++) {
                ContactEntity entity = contactList.get(i);

                if (ObjectUtils.isNotNull(entity.getIndex())) {
                    char letter = (char) entity.getIndex().intValue();

                    if (letter == '_') {
                        letter = '#';
                    }

                    String letterStr = String.valueOf(letter);

                    if (!letterList.contains(letterStr)) {
                        letterList.add(letterStr);
                        positions.put(letterStr, i);
                    }
                }
            }

            // "@" goes only into the letter list, not the position map; the side bar listener
            // treats it as a jump to the top.
            letterList.add(0, "@");
            // Published with a single assignment after the map is filled, so the main thread never
            // reads a half-built map.
            letterPositions = positions;
        }

        return letterList;
    }

    private void setupSideBar(List<String> letterList) {
        // Reached only after more than GROUP_THRESHOLD contacts were loaded.
        sideBarLayout.setVisibility(View.VISIBLE);
        sideBar.setData(letterList);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter's showIndex flag records which list is loaded. "@" reloads the list
                // fetched with true and clears the flag. Any letter reloads the list fetched with
                // false, passes it the letter positions and sets the flag. A reload happens only
                // when the flag changes, so repeated touches on letters just scroll.
                if (s.equals("@")) {
                    sideBar.setDisplayStart(false);

                    if (adapter.isShowIndex()) {
                        adapter.setShowIndex(false);
                        adapter.getDataList().clear();
                        adapter.getDataList().addAll((ArrayList) GroupContactManager.getInstance().getContacts(groupId, true));
                        adapter.notifyDataSetChanged();
                    }

                    layoutManager.scrollToPositionWithOffset(0, 0);
                } else {
                    sideBar.setDisplayStart(true);

                    // 设置RecyclerView
                    if (!adapter.isShowIndex()) {
                        adapter.getDataList().clear();
                        adapter.getDataList().addAll((ArrayList) GroupContactManager.getInstance().getContacts(groupId, false));
                        adapter.setIndexMap(letterPositions);
                        adapter.notifyDataSetChanged();
                    }

                    adapter.setShowIndex(true);

                    // Positions index the list fetched with false, which is why that list is
                    // loaded before scrolling.
                    Integer position = letterPositions.get(s);

                    if (ObjectUtils.isNotNull(position)) {
                        // A header row takes adapter position 0, so the target moves down by one:
                        // for letter B at contact index 2 the scroll goes to 3.
                        if (adapter.hasHeader()) {
                            layoutManager.scrollToPositionWithOffset(position + 1, 0);
                        } else {
                            layoutManager.scrollToPositionWithOffset(position, 0);
                        }
                    }
                }
            }
        });
    }

}
