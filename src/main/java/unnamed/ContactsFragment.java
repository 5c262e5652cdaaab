/*
 * Shows the contacts of one group, or of all contacts when the GROUP_ID argument is 0 or absent,
 * in a RecyclerView with a header, a footer showing a count, and a letter side bar. onCreate reads
 * the group and registers a broadcast receiver and the event dispatcher. initView then binds the
 * side bar and calls loadContacts, which fills the adapter from GroupContactManager and, for more
 * than six contacts, builds the letter index on a background AsyncTask. Touching the side bar
 * swaps the adapter between the lists returned by getContacts with true and with false, then
 * scrolls to the first position of the chosen letter. An ACTION_UPDATE_CONTACT broadcast for the
 * shown group clears and reloads the list, and ContactCountEvent plus a per-user preference keep
 * the "may know" badge current.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.common.view.wheelview.SideBar;
import com.nordenex.hepaiandroid.connection.MyGroupChatActivity;
import com.nordenex.hepaiandroid.discovery.DragCardsActivity;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.ui.act.ConnectionMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页-好友
 */

public class ContactsFragment extends BaseListFragment implements OnCompleteListener {
    private static final String TAG = ContactsFragment.class.getSimpleName();
    private LinearLayoutManager layoutManager;
    private ConnectionMainAdapter adapter;

    private SideBar sideBar;
    private LinearLayout sideBarContainer;

    private IntentFilter intentFilter;
    private ContactUpdateReceiver updateReceiver;

    /**
     * Letters shown on the side bar, with "@" first, as built by buildIndexLetters; kept so a
     * recreated view can rebind the bar without rebuilding it.
     */
    private List<String> indexLetters;//字母索引

    /**
     * Maps each index letter to the position of its first contact in the list from
     * getContacts(groupId, false). It is replaced as a whole on the AsyncTask worker thread and
     * read on the main thread, which is why it is volatile.
     */
    private volatile HashMap<String, Integer> letterPositions = new HashMap<>();

    /**
     * Set when the footer is created; loadContacts uses it to refresh the count when a footer
     * already exists and createFooter is skipped.
     */
    private TextView footerCountView;
    private RecordData group;
    /**
     * 0 means the all-contacts list: the header shows the extra entries, and an empty list still
     * shows the header and footer.
     */
    private int groupId = 0;//分组ID

    /**
     * Lives in the header, so it stays null until createHeader runs; until then showMayKnowCount
     * does nothing.
     */
    private TextView mayKnowCountView;//可能认识人数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments groupId stays 0 and group stays null, so the fragment behaves as the
        // all-contacts list.
        if (ObjectUtils.isNotNull(bundle)) {
            groupId = bundle.getInt("GROUP_ID", 0);
            group = GroupContactManager.getInstance().getGroup(groupId);
        }
        // Needs a non-null activity to take effect; registerUpdateReceiver is also called from
        // initView.
        registerUpdateReceiver();
        EventDispatcher.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, hashCode() + "onResume()");
        /**
         * 显示可能认识好友数量
         */
        Account account = AccountManager.getInstance().getAccount();
        // The badge count is stored per user under "MAY_KNOW_COUNT" plus the user id, with "_null"
        // when there is no account. This is the same key the new-friend entry in the header
        // resets.
        String userId = account == null ? "_null" : account.getUser_id();
        int mayKnowCount = PrefsHelper.getInstance().getInt("MAY_KNOW_COUNT" + userId, 0);
        showMayKnowCount(mayKnowCount);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connection_item, container, false);
    }

    @Override
    protected void initView(View parent, @Nullable Bundle savedInstanceState) {
        super.initView(parent, savedInstanceState);
        initRecyclerView(parent);
        loadContacts();
        registerUpdateReceiver();
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_empty_contacts, container, false);
        Button emptyButton = (Button) findView(view, R.id.btn_empty);
        // tag stays empty when there is no group. Otherwise it is the group name, and the button
        // keeps the generic text for an empty name, "全部" or "好友"; a group named "X" shows
        // "去发现X好友吧~".
        String tag = "";
        if (ObjectUtils.isNotNull(group)) {
            tag = group.getContent();
            if (TextUtils.isEmpty(tag) || "全部".equals(tag) || "好友".equals(tag))
                emptyButton.setText("去发现好友吧~");
            else
                emptyButton.setText("去发现" + tag + "好友吧~");
        }
        final String finalTag = tag;
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DragCardsActivity.class);
                // The discovery screen receives the group name and type 1. The group's remark,
                // which EditGroupFragment stores as a JSON tag list, is added only when it is
                // non-empty.
                intent.putExtra("extra_from_tag", finalTag);
                intent.putExtra("extra_tag_from_type", 1);
                if (ObjectUtils.isNotNull(group) && !TextUtils.isEmpty(group.getRemark())) {
                    intent.putExtra("extra_filter_tag_list", group.getRemark());
                }
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the adapter here makes the next initView see an empty data list, so
        // loadContacts reloads from GroupContactManager instead of keeping old rows.
        clearContacts();
        unregisterUpdateReceiver();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getDefault().unregister(this);
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // The adapter is created once and survives view recreation; loadContacts relies on this to
        // tell a first load by its empty data list.
        if (ObjectUtils.isNull(adapter)) {
            adapter = new ConnectionMainAdapter(getContext(), getChildFragmentManager());
        }
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new LinearLayoutManager(getContext());
        return layoutManager;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @EventHandler
    public void onEvent(ContactCountEvent countEvent) {
        if (!ObjectUtils.isNull(getActivity()) || !ObjectUtils.isNull(countEvent)) {
            showMayKnowCount(countEvent.getCount());
        }
    }

    /**
     * 显示可能认识的好友数量
     */
    private void showMayKnowCount(int count) {
        if (mayKnowCountView != null) {

            // Counts above 99 are capped in the text, so 120 shows "99+"; a count of zero or less
            // hides the badge.
            String countText = count > 99 ? "99+" : String.valueOf(count);
            mayKnowCountView.setText(countText);
            mayKnowCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }


    private void initRecyclerView(View parent) {
        getRecyclerView().setItemViewCacheSize(10);
        sideBar = (SideBar) findView(parent, R.id.sidebar);//快速浏览条
        sideBar.setFavor(true);
        sideBarContainer = (LinearLayout) findView(parent, R.id.lil_sidebar);
    }

    /**
     * 加载联系人列表
     */
    private void loadContacts() {
        // The first-load branch runs only when the adapter exists and has no rows. Otherwise the
        // rows are still present, and only the status and side bar are restored.
        if (null != adapter && adapter.getDataList().size() == 0) {  //未加载数据,第一次打开列表
            List<ContactEntity> preLoadContacts = GroupContactManager.getInstance().getContacts(groupId, true);

            //刷新好友数量
            if (ObjectUtils.isNotNull(group) && groupId != 0) {//不是全部分组，更新友豆好友数量
                int count = ObjectUtils.isNotNull(preLoadContacts) ? preLoadContacts.size() : 0;
                group.setStatus(count);
                GroupContactManager.getInstance().updateGroupSilently(group);
            }

            if (ObjectUtils.isNotNull(preLoadContacts) && preLoadContacts.size() > 0) {
                int friendCount = preLoadContacts.size();
                // The cast requires getContacts to return an ArrayList.
                adapter.addAll((ArrayList<ContactEntity>) preLoadContacts);
                //头部
                if (!adapter.hasHeader()) {
                    adapter.setHeaderView(createHeader());
                }

                //尾部
                if (!adapter.hasFooter()) {
                    adapter.setFooterView(createFooter(friendCount));
                }

                //更新数量
                if (ObjectUtils.isNotNull(footerCountView)) {
                    updateFooterCount(footerCountView, friendCount);
                }

                //刷新右边条
                if (friendCount > 6)
                    new AsyncTask<Void, Void, List<String>>() {
                        @Override
                        protected List<String> doInBackground(Void... params) {
                            return loadLetters(params);
                        }

                        @Override
                        protected void onPostExecute(List<String> strings) {
                            showLetters(strings);
                        }

                        /**
                         * 创建字母索引
                         */
                        protected List<String> loadLetters(Void... voids) {
                            indexLetters = buildIndexLetters();
                            return indexLetters;
                        }

                        /**
                         * 显示字母索引
                         */
                        protected void showLetters(List<String> strings) {
                            super.onPostExecute(strings);
                            // If the adapter is already in index mode, it gets the new position
                            // map before the bar is rebound, so scrolling targets match the
                            // rebuilt list.
                            if (adapter.isShowIndex()) {
                                adapter.setIndexMap(letterPositions);
                            }
                            bindIndexLetters(strings);
                        }
                    }.execute();

                switchStatus(10006);
            } else {
                // With no contacts, the all-contacts list keeps its header and a footer with count
                // 0, so search and the other entries stay reachable. Any other group switches to
                // status 10005 instead.
                if (groupId == 0) {
                    //全部的时候为空，就显示只有头部
                    if (!adapter.hasHeader()) {
                        adapter.setHeaderView(createHeader());//没有头部，需要把头部加上
                    }
                    if (!adapter.hasFooter()) {
                        adapter.setFooterView(createFooter(0));//没有尾部，需要把尾部加上
                    }
                    super.switchStatus(10006);
                } else {
                    //其他分组的时候为空，显示空
                    super.switchStatus(10005);
                }
            }
        } else {
            super.switchStatus(10006);
            //已经加载过联系人列表，但是索引还没有被初始化，这里进行索引条初始化显示。
            if (ObjectUtils.isNotNull(indexLetters)) {
                bindIndexLetters(indexLetters);
            }
        }
    }

    private void clearContacts() {
        if (ObjectUtils.isNotNull(adapter)) {
            adapter.getDataList().clear();
            adapter.notifyDataSetChanged();
        }
    }


    private View createHeader() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_contacts_header, null);
        // Capturing the badge here is what lets onResume and ContactCountEvent update it later.
        mayKnowCountView = (TextView) headerView.findViewById(R.id.txv_may_know_count);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                // One listener serves every header entry. Entries that open a screen set intent,
                // which is started after the switch; the new-friend entry starts its own screen
                // directly.
                switch (view.getId()) {
                    case R.id.txv_search:
                    case com.obrania.R.id.rel_search:
                        intent = new Intent(getContext(), ConnectionMainActivity.class);
                        intent.putExtra("FRG_NAME", ConnectionSearchFragment.class.getName());
                        break;
                    case R.id.lil_new_friend:
                        Account account = AccountManager.getInstance().getAccount();
                        String userId = account == null ? "_null" : account.getUser_id();
                        ContainerActivity.start(getContext(), NewFriendFragment.class);
                        int count = 0;
                        // Opening new friends resets the stored count for the current user to 0
                        // and posts a ContactCountEvent, so registered fragments hide their badge.
                        PrefsHelper.getInstance().putInt("MAY_KNOW_COUNT" + userId, count);
                        EventDispatcher.getDefault().post(new ContactCountEvent(count));
                        break;
                    case R.id.lil_recent_contact:
                        intent = new Intent(getContext(), ConnectionMainActivity.class);
                        intent.putExtra("FRG_NAME", RecentContactsFragment.class.getName());
                        break;
                    case R.id.lil_my_group_chat:
                        intent = new Intent(getContext(), MyGroupChatActivity.class);
                        break;
                    default:
                        break;
                }
                if (ObjectUtils.isNotNull(intent))
                    startActivity(intent);
            }
        };
        RelativeLayout relSearch = (RelativeLayout) findView(headerView, com.obrania.R.id.rel_search);
        TextView txvSearch = (TextView) findView(headerView, R.id.txv_search);
        LinearLayout lilMore = (LinearLayout) findView(headerView, R.id.lil_more);
        relSearch.setOnClickListener(onClickListener);
        txvSearch.setOnClickListener(onClickListener);
        // The new-friend, recent-contacts and group-chat entries are wired only for the
        // all-contacts list; other groups hide the whole lil_more block.
        if (groupId == 0) { //显示更多选项
            findView(headerView, R.id.lil_new_friend).setOnClickListener(onClickListener);
            findView(headerView, R.id.lil_recent_contact).setOnClickListener(onClickListener);
            findView(headerView, R.id.lil_my_group_chat).setOnClickListener(onClickListener);
        } else {
            lilMore.setVisibility(View.GONE);
        }

        return headerView;
    }

    private View createFooter(int friendCount) {
        // Returns null when the fragment has no activity.
        View footerView = null;
        FragmentActivity activity = getActivity();
        if (!ObjectUtils.isNull(activity)) {
            footerView = LayoutInflater.from(activity).inflate(R.layout.layout_contacts_footer, null);
            footerCountView = (TextView) findView(footerView, R.id.txv_count);
            updateFooterCount(footerCountView, friendCount);

            Button footerButton = (Button) findView(footerView, R.id.btn_footer);
            String tag = "";
            if (ObjectUtils.isNotNull(group)) {
                tag = group.getContent();
                if (TextUtils.isEmpty(tag) || "全部".equals(tag) || "好友".equals(tag))
                    footerButton.setText("去发现好友吧~");
                else
                    footerButton.setText("去发现" + tag + "好友吧~");
            }
            final String finalTag = tag;
            footerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), DragCardsActivity.class);
                    intent.putExtra("extra_from_tag", finalTag);
                    intent.putExtra("extra_tag_from_type", 1);//从分组标签
                    if (ObjectUtils.isNotNull(group) && !TextUtils.isEmpty(group.getRemark())) {
                        intent.putExtra("extra_filter_tag_list", group.getRemark());
                    }
                    startActivity(intent);
                }
            });
        }
        return footerView;
    }

    /**
     * 更新尾部好友数量
     */
    private void updateFooterCount(TextView countView, int friendCount) {
        if (ObjectUtils.isNotNull(countView)) {
            Activity activity = getActivity();
            if (!ObjectUtils.isNull(activity)) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) countView.getLayoutParams();
                // For fewer than four contacts the label is moved down by (4 − n) × bdp_55 −
                // bdp_30, clamped at 0. For example, if those dimensions were 55 px and 30 px,
                // then n = 1 gives 3 × 55 − 30 = 135 px.
                if (friendCount < 4) { //少于四位好友，设置偏移量为指定
                    Resources resources = activity.getResources();
                    int offset = (4 - friendCount) * resources.getDimensionPixelOffset(com.obrania.R.dimen.bdp_55) -
                            resources.getDimensionPixelOffset(com.nordenex.base.R.dimen.bdp_30);
                    params.topMargin = offset >= 0 ? offset : 0;
                    countView.setLayoutParams(params);
                } else {
                    // The margin is reset only when it is non-zero, which avoids a needless
                    // relayout.
                    if (params.topMargin != 0) {
                        params.topMargin = 0;
                        countView.setLayoutParams(params);
                    }
                }
                countView.setText("共" + friendCount + "位好友");
            }
        }
    }

    /**
     * 创建排序字符串
     */
    private List<String> buildIndexLetters() {
        List<String> indexLetters = new ArrayList<>();
        // Reads the same list the adapter shows in index mode, so the stored positions match that
        // list's rows.
        List<ContactEntity> contacts = GroupContactManager.getInstance().getContacts(groupId, false);
        if (!ObjectUtils.isNotNull(contacts)) {
            return indexLetters;
        }
        HashMap<String, Integer> positions = new HashMap<>();
        int size = contacts.size();
        for (int i = 0; i < size; i++) {
            ContactEntity contact = contacts.get(i);
            // getIndex holds a character code. A '_' code is shown on the bar as '#'.
            if (ObjectUtils.isNotNull(contact.getIndex())) {
                char letter = (char) contact.getIndex().intValue();
                if (letter == '_') {
                    letter = '#';
                }
                String strLetter = String.valueOf(letter);
                //List不包含过滤
                if (!indexLetters.contains(strLetter)) {
                    indexLetters.add(strLetter);
                    Log.d(TAG, "Add Index:" + strLetter);
                    positions.put(strLetter, i);
                }
            }
        }

        // "@" is inserted after positions are filled, so it has no map entry; touching it means
        // "back to top".
        indexLetters.add(0, "@");//标记快速索引
        // The finished map is swapped in at once, so the main thread never reads a partly filled
        // one.
        letterPositions = positions;
        return indexLetters;
    }

    private void bindIndexLetters(List<String> letters) {
        sideBarContainer.setVisibility(View.VISIBLE);
        sideBar.setData(letters);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (s.equals("@")) {
                    //回到顶部
                    sideBar.setDisplayStart(false);
                    if (adapter.isShowIndex()) {//当前显示字母索引，切换为正常显示
                        adapter.setShowIndex(false);
                        adapter.getDataList().clear();
                        adapter.getDataList().addAll((ArrayList<ContactEntity>) GroupContactManager.getInstance().getContacts(groupId, true));
                        adapter.notifyDataSetChanged();
                    }
                    layoutManager.scrollToPositionWithOffset(0, 0);
                } else {
                    sideBar.setDisplayStart(true);
                    // Any other letter swaps in the getContacts(groupId, false) list only once,
                    // because letterPositions indexes that list.
                    if (!adapter.isShowIndex()) {//当前为正常显示，切换为字母索引显示
                        adapter.getDataList().clear();
                        adapter.getDataList().addAll((ArrayList<ContactEntity>) GroupContactManager.getInstance().getContacts(groupId, false));
                        adapter.setIndexMap(letterPositions);
                        adapter.notifyDataSetChanged();
                    }

                    adapter.setShowIndex(true);
                    Integer position = letterPositions.get(s);
                    if (ObjectUtils.isNotNull(position))
                        if (adapter.hasHeader()) {
                            layoutManager.scrollToPositionWithOffset(position + 1, 0);
                        } else {
                            layoutManager.scrollToPositionWithOffset(position, 0);
                        }
                }
            }
        });
    }

    private void registerUpdateReceiver() {
        Activity activity = getActivity();
        if (!ObjectUtils.isNull(activity)) {//页面存在
            // The filter and receiver are created once and reused on later registrations.
            if (ObjectUtils.isNull(intentFilter)) {
                intentFilter = new IntentFilter();
                intentFilter.addAction("ACTION_UPDATE_CONTACT");
            }
            if (ObjectUtils.isNull(updateReceiver)) {
                updateReceiver = new ContactUpdateReceiver();
            }
            activity.registerReceiver(updateReceiver, intentFilter);
        }
    }


    private void unregisterUpdateReceiver() {
        Activity activity = getActivity();
        if (!ObjectUtils.isNull(activity)) {//页面存在
            activity.unregisterReceiver(updateReceiver);
        }
    }

    @Override
    public void onComplete() {
        // Scrolls back to the top. For more than 32 rows it first jumps to row 31, so the smooth
        // scroll animates over at most 31 rows instead of the whole list.
        if (ObjectUtils.isNotNull(getCurrentAdapter()) && getCurrentAdapter().getDataList().size() > 0) {
            if (getCurrentAdapter().getDataList().size() > 32) {
                getRecyclerView().scrollToPosition(31);
            }
            getRecyclerView().smoothScrollToPosition(0);
        }
    }

    class ContactUpdateReceiver extends BroadcastReceiver {

        private ContactUpdateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_UPDATE_CONTACT".equals(intent.getAction())) { //更新列表
                // -1 is the default when the extra is missing. Only broadcasts naming the group
                // this fragment shows trigger a clear and reload.
                int contactGroupId = intent.getIntExtra("CONNECTION_GROUP_IDS", -1); //是否需要更新
                if (contactGroupId != -1 && contactGroupId == groupId) { //当前正在显示的部分状态
                    if (ObjectUtils.isNotNull(adapter)) {
                        clearContacts();
                        loadContacts();
                    }
                }
            }
        }
    }
}
