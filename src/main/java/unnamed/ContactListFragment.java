/*
 * Lists the contacts of one group from the local store, refilled on every resume. The group is set
 * by argument, and 0 is the default. The host activity must implement ContactSelector, and that
 * listener is handed to the list adapter. loadContacts runs one AsyncTask to fetch and show the
 * contacts. When there are more than six contacts, a second AsyncTask builds the sidebar letters
 * and the letter-to-row map, and setupSideBar then wires the touch handler. Touching "@" swaps in
 * the list fetched with flag true and hides the index text. Touching any other letter restores the
 * indexed list and scrolls to that letter's first row.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.wheelview.SideBar;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactListFragment extends BaseRecyclerFragment {

    /**
     * The sidebar appears only when the count is strictly greater: 7 contacts show it, 6 do not.
     */
    private static final int SIDEBAR_THRESHOLD = 6;//数据量超过此值，侧边栏启用
    private static final String TAG2 = ContactListFragment.class.getSimpleName();

    private SideBar sideBar;
    private LinearLayout sideBarLayout;

    private List<String> indexLetters;

    private LinearLayoutManager layoutManager;
    private IndexedContactAdapter adapter;

    private int groupId = 0;
    private boolean includeGroup = true;

    protected ContactSelector listener;

    /**
     * Written on a background thread by buildIndexLetters and read on the main thread. The whole
     * map is replaced in one write, never changed in place. Values are row indexes in the
     * flag-false contact list, without counting a header.
     */
    private volatile HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();//存储侧边栏检索字母在列表中的位置

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // Fails fast with a ClassCastException when the host activity does not implement
            // ContactSelector.
            listener = (ContactSelector) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IConnectionSelect");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extra = getArguments();
        if (ObjectUtils.isNotNull(extra)) {
            groupId = extra.getInt("GROUP_ID", 0);
            // A missing key defaults to true, the same as the field's own default.
            includeGroup = extra.getBoolean("CONNECTION_SELECT_IS_INCLUDE_GROUP", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //从本地数据库重新加载数据
        loadContacts();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connection_select_item, container, false);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        sideBar = findView(rootView, R.id.sidebar);
        sideBarLayout = findView(rootView, R.id.lil_sidebar);

    }

    @Override
    protected BaseAdapter2 createAdapter() {
        // Uses the listener set in onAttach, so it relies on the fragment being attached before
        // the adapter is created.
        adapter = new IndexedContactAdapter(getContext(), listener);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new LinearLayoutManager(getContext());
        return layoutManager;
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View emptyV = super.createEmptyView(inflater, parent, savedInstanceState);
        TextView emptyTipV = findView(emptyV, com.obrania.R.id.txv_empty);
        emptyTipV.setText(R.string.hint_connection_select_empty);
        return emptyV;
    }


    private void loadContacts() {
        new AsyncTask<Void, Void, List<ContactEntity>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Status 10001 is set before the query, 10005 on an empty result and 10006 once
                // rows are added.
                switchStatus(10001);
            }

            @Override
            protected List<ContactEntity> doInBackground(Void... params) {
                // Runs off the main thread; the list fetched with flag false is the indexed
                // ordering that letterPositions refers to.
                return GroupContactManager.getInstance().getContacts(groupId, false);
            }

            @Override
            protected void onPostExecute(List<ContactEntity> contacts) {
                super.onPostExecute(contacts);
                if (ObjectUtils.isNull(contacts) || contacts.size() == 0) {
                    switchStatus(10005);
                } else {
                    // Only group 0 gets a header; for other groups createHeaderView returns null
                    // and no header is set.
                    View header = createHeaderView();
                    if (ObjectUtils.isNotNull(header)) {
                        adapter.setHeaderView(header);
                    }
                    int len = contacts.size();
                    // The cast needs getContacts to return an ArrayList; any other List type
                    // throws ClassCastException here.
                    adapter.addAll((ArrayList<ContactEntity>) contacts);

                    if (len > SIDEBAR_THRESHOLD) {
                        new AsyncTask<Void, Void, List<String>>() {
                            @Override
                            protected List<String> doInBackground(Void... params) {
                                // The letters are rebuilt from a fresh query on the worker thread,
                                // not from the list just shown.
                                indexLetters = buildIndexLetters();
                                return indexLetters;
                            }

                            @Override
                            protected void onPostExecute(List<String> letters) {
                                super.onPostExecute(letters);
                                // The adapter receives the position map here only if it is already
                                // showing index text; otherwise setupSideBar passes the map later,
                                // when a letter is touched.
                                if (adapter.isShowIndex()) {
                                    adapter.setIndexMap(letterPositions);
                                }
                                setupSideBar(letters);
                            }
                        }.execute();
                    }

                    // Set straight away; the list is shown without waiting for the sidebar task to
                    // finish.
                    switchStatus(10006);
                }
            }
        }.execute();
    }


    /**
     * Runs on a background thread and builds a new map that replaces letterPositions once
     * complete; the sidebar touch handler reads letterPositions on the main thread.
     */
    private List<String> buildIndexLetters() {
        // Returns an empty list, and leaves letterPositions unchanged, when the query returns
        // null.
        List<String> letters = new ArrayList<>();
        List<ContactEntity> list = GroupContactManager.getInstance().getContacts(groupId, false);
        if (ObjectUtils.isNotNull(list)) {
            HashMap<String, Integer> positions = new HashMap<String, Integer>();
            int len = list.size();
            for (int i = 0; i < len; i++) {
                ContactEntity contactEntity = list.get(i);
                // Contacts with a null index are skipped and get no letter.
                if (ObjectUtils.isNotNull(contactEntity.getIndex())) {
                    // The integer index is read as a character code, so 65 becomes "A". The
                    // underscore is shown as "#".
                    char indexChar = (char) contactEntity.getIndex().intValue();
                    if (indexChar == '_') {
                        indexChar = '#';
                    }
                    String letter = String.valueOf(indexChar);
                    // Only the first contact carrying each letter records a position. With indexes
                    // A, A, B, the map holds A→0 and B→2.
                    if (!letters.contains(letter)) {
                        letters.add(letter);
                        Log.d(TAG2, "Add Index:" + letter);
                        positions.put(letter, i);
                    }
                }
            }

            // "@" is added at the front after the loop, so it is never a key in letterPositions;
            // the touch handler treats it as "back to top".
            letters.add(0, "@");
            letterPositions = positions;

        }
        return letters;
    }

    /**
     * Shows the sidebar and installs a handler that switches between the plain list and the
     * indexed list, depending on the letter touched.
     */
    private void setupSideBar(List<String> letters) {
        sideBarLayout.setVisibility(View.VISIBLE);
        sideBar.setData(letters);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (s.equals("@")) {
                    sideBar.setDisplayStart(false);
                    // The data is reloaded only when moving from the indexed mode, so repeated
                    // touches on "@" just scroll.
                    if (adapter.isShowIndex()) {
                        adapter.setShowIndex(false);//隐藏索引文字
                        //加载原始数据
                        adapter.getDataList().clear();
                        adapter.getDataList().addAll((ArrayList<ContactEntity>) GroupContactManager.getInstance().getContacts(groupId, true));
                        adapter.notifyDataSetChanged();
                    }
                    // Scrolls to the first adapter row, which is the header when one is set.
                    layoutManager.scrollToPositionWithOffset(0, 0);
                } else {
                    sideBar.setDisplayStart(true);
                    // Reloads the indexed list and re-sends the position map only when coming from
                    // the plain mode.
                    if (!adapter.isShowIndex()) {
                        //加载索引数据
                        adapter.getDataList().clear();
                        adapter.getDataList().addAll((ArrayList<ContactEntity>) GroupContactManager.getInstance().getContacts(groupId, false));
                        adapter.setIndexMap(letterPositions);
                        adapter.notifyDataSetChanged();
                    }
                    adapter.setShowIndex(true);//显示索引文字
                    // A letter with no entry in the map changes the mode but does not scroll.
                    Integer index = letterPositions.get(s);
                    if (ObjectUtils.isNotNull(index)) {
                        // The header takes adapter position 0, so map positions shift by one: a
                        // letter at list index 4 scrolls to position 5.
                        if (adapter.hasHeader()) {
                            layoutManager.scrollToPositionWithOffset(index + 1, 0);
                        } else {
                            layoutManager.scrollToPositionWithOffset(index, 0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns null for any group other than 0. The header holds search, recent-contacts and
     * group-chat rows.
     */
    private View createHeaderView() {
        View header = null;
        if (groupId == 0) {
            header = LayoutInflater.from(getContext()).inflate(R.layout.fragment_connects_select_header_new, null);
            RelativeLayout relSearch = findView(header, R.id.rel_search_contact);
            RelativeLayout relContacts = findView(header, R.id.rel_recent_contact);
            RelativeLayout relGroup = findView(header, R.id.rel_my_group_chat);
            TextView txvSearch = findView(header, R.id.txv_search);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        // The search row and the search text both open ContactSearchFragment. Each
                        // target receives this fragment's own arguments, including the
                        // include-group flag.
                        case R.id.rel_search_contact:
                            //跳转到搜索界面
                            fragmentListener.switchFragment(ContactSearchFragment.class.getName(), getArguments());
                            break;
                        case R.id.rel_recent_contact:
                            //跳转到最近联系人界面
                            fragmentListener.switchFragment(RecentContactFragment.class.getName(), getArguments());
                            break;
                        case R.id.rel_my_group_chat:
                            //跳转到我的群聊界面
                            fragmentListener.switchFragment(GroupChatListFragment.class.getName(), getArguments());
                            break;
                        case R.id.txv_search://搜索
                            fragmentListener.switchFragment(ContactSearchFragment.class.getName(), getArguments());
                            break;
                    }
                }
            };

            // The group-chat row is hidden when the arguments exclude group chats.
            if (includeGroup) {
                relGroup.setVisibility(View.VISIBLE);
            } else {
                relGroup.setVisibility(View.GONE);
            }

            txvSearch.setOnClickListener(clickListener);
            relSearch.setOnClickListener(clickListener);
            relContacts.setOnClickListener(clickListener);
            relGroup.setOnClickListener(clickListener);
        }
        return header;
    }

}
