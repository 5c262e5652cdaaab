/*
 * Lets the user pick friends from tabbed contact groups and returns or acts on the choice.
 * initViews reads the intent extras and the cached preselection, then loadFriends copies groups
 * and friends on a worker thread and builds one ContactSelectFragment page per group. A Handler
 * then fills the ViewPager and tab list and wires the listeners on the main thread. Tab, page and
 * bottom-list listeners keep each tab's all-selected flag, tab 0's flag and the selected-friends
 * strip in step with the shared Friend select_status values. Finally the choice is written to
 * SelectionCache, or used to create a group chat or add members to one.
 */
package com.nordenex.hepaiandroid.meet;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.ConnectionData;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.application.beans.Group;
import com.nordenex.hepaiandroid.application.beans.UserMessage;
import com.nordenex.hepaiandroid.common.component.MyDataActivity;
import com.nordenex.hepaiandroid.messages.GroupEntity;
import com.nordenex.hepaiandroid.personal.PersonalVipCenterActivity;

import io.rong.message.InformationNotificationMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.ApiConfig;
import unnamed.AlertDialogFragment;
import unnamed.ProgressDialog;
import unnamed.PromptDialog;
import unnamed.HttpClient;
import unnamed.HttpRequester;
import unnamed.PagedResponse;
import unnamed.ResponseCallback2;
import unnamed.RequestParams;
import unnamed.UnreadMessageManager;
import unnamed.ToastUtils2;
import unnamed.ContactManager;
import unnamed.ContactSelectFragment;
import unnamed.SelectedFriendAdapter;
import unnamed.SelectionCache;
import unnamed.SelectFriendTabAdapter;
import unnamed.IMManager;
import unnamed.GsonUtils;
import unnamed.GroupChatLimitDialog;
import unnamed.Toaster;

/**
 * Tab index i, groupPages index i and groups index i all refer to the same group, because
 * buildGroupPages makes exactly one page per group in list order. Most index-based methods below
 * rely on this. Index 0 is treated as the tab covering all friends.
 */
public class SelectPartFriendActivity extends MyDataActivity {
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_OBJECT = "extra_object";
    public static final String EXTRA_SELECT_FRIEND = "extra_select_friend"; // 被选中的好友
    /**
     * When true, loadFriends does not mark preselected friends itself; the list is passed to each
     * page instead. Tab states are then recomputed from friend statuses rather than forced to the
     * tapped value.
     */
    public static final String EXTRA_SELECTED_CANNOT_CANCEL = "EXTRA_SELECTED_CANNOT_CANCLE"; // 已选中好友的不能取消选中

    /**
     * Chooses what the title bar button does in contact mode: no id creates a new group chat, an
     * id adds members to that group.
     */
    public static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";
    /**
     * Current size of the target group; addMembersToGroup subtracts it from the member cap, and a
     * missing extra counts as 0.
     */
    public static final String EXTRA_GROUP_CHAT_MEMBER_COUNT = "EXTRA_GROUP_CHAT_MEMBER_COUNT";


    /**
     * Only this mode shows the selected-friends strip, the count row and the title bar confirm
     * button; every other type uses the bottom sure button instead.
     */
    public static final int TYPE_SELECT_CONTACT = 10;

    private ConnectionData connectionData;   //所有分组数据
    /**
     * Static, so every instance of this activity shares and clears the same list. buildGroupPages
     * puts these same Friend instances into the per-group lists. onClick and updateSelectedList
     * read select_status from here.
     */
    public static List<Friend> allFriends = new ArrayList<>(); //所有好友信息
    public ArrayList<Group> groups = new ArrayList<>();      //所有分组
    private RecyclerView tabRecycler;  //好友分组recyclerview
    private ViewPager viewPager; //所有分组
    private SelectFriendTabAdapter tabAdapter; //分组的recycler适配器
    private Button sureButton; //底部确认按钮

    /**
     * Filled in groups order and never cleared here, so index i matches tab i after a single load.
     */
    private List<ContactSelectFragment> groupPages = new ArrayList<>(); //每一页好友的viewpager
    private int selectType; //选择好友的目的,聊天，邀请，创建群聊等
    private ProgressDialog loadDialog;
    /**
     * Taken from SelectionCache at startup. Matched by user id, not by object, when marking
     * initial selections.
     */
    private List<Friend> preselectedFriends;
    private boolean cannotCancel = false;
    private RecyclerView selectRecycler; //已选好友列表
    private SelectedFriendAdapter selectedAdapter; //已选好友的adapter
    private TextView countText; //选中项的数量

    private LinearLayout countLayout;

    private boolean firstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatus(CompStatus.CONTENT);
        initViews();
    }

    private void initViews() {
        // A missing extra gives -1, which falls to the default title and the non-contact layout.
        selectType = this.getIntent().getIntExtra(EXTRA_TYPE, -1);
        preselectedFriends = SelectionCache.getInstance().getFriends();
        cannotCancel = this.getIntent().getBooleanExtra(EXTRA_SELECTED_CANNOT_CANCEL, false);
        // Uses selectRecycler and countLayout, which bindViews assigns, so createContentView must
        // already have run when this method is called.
        setTitleByType();
        clearTitleBar();
        if (selectType == TYPE_SELECT_CONTACT) {
            getTitleBar().setRightText(R.string.sure);
            //默认隐藏创建群聊按钮
            getTitleBar().getRightTextButton().setVisibility(View.GONE);
            getTitleBar().setRightTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
                    if (TextUtils.isEmpty(groupId)) {
                        createGroup();
                    } else {
                        addMembersToGroup(groupId);
                    }
                }
            });
            findViewById(R.id.lilSure).setVisibility(View.GONE);
            selectRecycler.setVisibility(View.VISIBLE);

            selectedAdapter = new SelectedFriendAdapter(this, null);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            selectRecycler.setLayoutManager(layoutManager);
            selectRecycler.setAdapter(selectedAdapter);
            // Runs when the selected-friends adapter reports a change. Every page re-applies its
            // selection and each tab's flag is recomputed, so that a change made from the strip
            // shows up on every page and tab.
            selectedAdapter.setOnChangeListener(new SelectedFriendAdapter.OnChangeListener() {
                @Override
                public void onChanged() {
                    int size = groupPages.size();
                    for (int i = 0; i < size; i++) {
                        ContactSelectFragment page = groupPages.get(i);
                        page.restoreSelection();
                        updateGroupStatus(page.getFriends(), i);
                    }
                    // countText is assigned a few lines below, after this listener is registered;
                    // it is only read when the listener fires, by which time it is set.
                    countText.setText(selectedAdapter.getSelected().size() + "人");
                    if (selectedAdapter.getSelected().size() > 0) {
                        getTitleBar().getRightTextButton().setVisibility(View.VISIBLE);
                    } else {
                        getTitleBar().getRightTextButton().setVisibility(View.GONE);
                    }
                }
            });

            countText = (TextView) findViewById(R.id.txv_select_count);
        } else {
            countLayout.setVisibility(View.GONE);
        }

        // Shown until the handler has built the pages. If connectionData is null, loadFriends
        // returns early and nothing here dismisses it.
        loadDialog = new ProgressDialog();
        loadDialog.show(getSupportFragmentManager());
        connectionData = ContactManager.getInstance().getConnectionData();
        loadFriends();
    }

    /**
     * Created during construction on the main thread, so its messages run on the main looper. The
     * worker thread in loadFriends reaches the UI only through this. msg.what is ignored.
     * refreshPages must run before setListeners, because setListeners uses the tabAdapter that
     * refreshPages creates.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            refreshPages();
            setListeners();

            if (loadDialog.isAdded()) {
                loadDialog.dismiss();
            }
        }
    };

    /**
     * Returns without loading when no connection data is available; loadData's success path calls
     * this again with fetched data.
     */
    public void loadFriends() {
        if (connectionData == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both lists are cleared before refilling, so repeated loads do not append
                // duplicates to groups or allFriends.
                groups.clear();
                allFriends.clear();

                for (Group group : connectionData.getGroup()) groups.add(group);

                if (connectionData.getFriend() != null) {
                    allFriends.addAll(connectionData.getFriend());
                }

                // With no friends, only the dialog is shown and buildGroupPages is not called. The
                // handler never fires, the pages are never built, and the dialog's confirm
                // finishes the activity.
                if (allFriends.size() == 0) {
                    showNoFriendDialog();
                } else {
                    // Resets every status first, so a selection left on these Friend objects from
                    // an earlier use does not carry over.
                    for (Friend friend : allFriends) {
                        friend.setSelect_status(0);
                    }
                    //设置之前已选的好友默认选择状态

                    if (!cannotCancel && preselectedFriends != null) {
                        // Matches by user id and stops at the first friend with that id. For
                        // example, a preselected id 42 marks only the first entry with id 42 as
                        // selected, with status 1.
                        for (Friend preselectFriend : preselectedFriends) {
                            for (Friend friend : allFriends) {
                                if (TextUtils.equals(preselectFriend.getUser_id(), friend.getUser_id())) {
                                    friend.setSelect_status(1);
                                    //如果全部列表中的和选中的列表提的某一项一样，则设置为选中状态
                                    break;
                                }
                            }
                        }

                    }

                    buildGroupPages();
                }
            }
        }).

                start();

    }

    /**
     * Runs on the worker thread. A friend is added to every group whose id appears in its
     * group_ids. For example, group_ids {2, 5} puts the friend on the pages for groups 2 and 5,
     * but not on group 1. A group with no members gets an empty page, and allSelected on an empty
     * list returns false, so its tab starts unselected.
     */
    private void buildGroupPages() {
        //生成联系人分组的viewpager数据
        for (Group group : groups) {
            List<Friend> friends = new ArrayList<>();
            //任意遍历所有用户的分组，判断他是否在该组，已决定是否显示在该组页面
            for (Friend friend : allFriends) {
                int[] gids = friend.getGroup_ids();
                for (int i = 0; i < gids.length; i++) {
                    if (gids[i] == group.getGroup_id()) {
                        friends.add(friend);
                        break;
                    }
                }
            }
            boolean isAll = allSelected(friends);
            group.setSelect_status(isAll ? 1 : 0);
            // Receives the same Friend instances as allFriends, together with cannotCancel and the
            // preselected list.
            ContactSelectFragment fragment = new ContactSelectFragment(group.getGroup_id(), friends, cannotCancel, preselectedFriends);
            groupPages.add(fragment);
        }
        // Hands control to the main-thread handler once all pages exist.
        handler.sendEmptyMessage(0);
    }

    public void refreshPages() {

        // The adapter is given groupPages itself, so it sees the pages built above.
        FriendPagerAdapter vpaAdapter = new FriendPagerAdapter(getSupportFragmentManager(), groupPages);
        //缓存页面，保证分组选择状态的数据缓存
        viewPager.setOffscreenPageLimit(groupPages.size());
        viewPager.setAdapter(vpaAdapter);

        tabAdapter = new SelectFriendTabAdapter(this, groups, selectType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tabRecycler.setLayoutManager(layoutManager);
        tabRecycler.setAdapter(tabAdapter);

        // Highlights the first tab to match the ViewPager, which starts on page 0.
        tabAdapter.setSelectedPosition(0);
    }

    /**
     * Cannot be dismissed by touching outside; the only way out is confirm, which finishes the
     * activity.
     */
    private void showNoFriendDialog() {
        final PromptDialog dialog = new PromptDialog("您暂时没有好友，请先加些好友吧");
        dialog.setConfirmText("确认");
        dialog.setConfirmListener(new PromptDialog.ConfirmListener() {
            @Override
            public void onClick(DialogInterface dialogInterface) {
                finish();
            }
        });

        dialog.setDismissible(false);
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void loadData() {

        RequestParams params = ApiConfig.createParams(this);
        PagedResponse entity = new PagedResponse<>(ConnectionData.class);
        new HttpClient(this, entity).get(ApiConfig.URL_CONNECTIONS,
                params, new ResponseCallback2<ConnectionData>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(ConnectionData obj) {
                        connectionData = obj;
                        loadFriends();
                        setStatus(CompStatus.CONTENT);
                    }
                });
    }

    private void setTitleByType() {
        // Picks the title from selectType; any type not listed, including the missing-extra value
        // -1, gets the default title.
        switch (selectType) {
            case 12:
                setTitle("邀请好友");
                break;
            case 13:
                setTitle("屏蔽好友");
                break;
            case 14:
                setTitle("邀请对象");
                break;
            case TYPE_SELECT_CONTACT:
                setTitle("选择联系人");
                break;
            default:
                setTitle("选择好友");
                break;
        }

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent,
                                  Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params from XML are not applied here.
        View returnView = inflater.inflate(R.layout.activity_select_partin_friend,
                null);
        bindViews(returnView);
        return returnView;
    }

    /**
     * Only looks up views and attaches the sure button to this activity's onClick; mode-specific
     * visibility is set later in initViews.
     */
    private void bindViews(View parent) {
        tabRecycler = (RecyclerView) parent.findViewById(R.id.rvTab);
        sureButton = (Button) parent.findViewById(R.id.btn_select_sure);
        viewPager = (ViewPager) parent.findViewById(R.id.vp);
        sureButton.setOnClickListener(this);
        selectRecycler = (RecyclerView) parent.findViewById(R.id.rcvSelect);
        countLayout = (LinearLayout) parent.findViewById(R.id.llSelectCount);
    }

    private void setListeners() {
        // Tapping a tab's check mark selects or clears every friend on that page. setGroupChecked
        // changes the friends, then setGroupSelected updates the tab flags. The pager then jumps
        // to that page and re-applies its selection, and in contact mode the bottom strip is
        // rebuilt.
        tabAdapter.setSelectChangeListener(new SelectFriendTabAdapter.OnSelectChangeListener() {
            @Override
            public void onSelected(Group group, int position) {
                //设置某个分组被选中，即该分组下所有用户都被选中
                setGroupChecked(position, true);
                //设置该分组被选中状态
                setGroupSelected(true, position);
                viewPager.setCurrentItem(position);
                ContactSelectFragment fragment = groupPages.get(position);
                fragment.restoreSelection();
                if (selectType == TYPE_SELECT_CONTACT) {
                    updateSelectedList();
                }
            }

            @Override
            public void onDeselected(Group group, int position) {
                //设置某个分组取消选中，即该分组下所有用户设置为未选中
                setGroupChecked(position, false);
                //设置该分组取消选中状态
                setGroupSelected(false, position);
                viewPager.setCurrentItem(position);
                ContactSelectFragment fragment = groupPages.get(position);
                fragment.restoreSelection();
                if (selectType == TYPE_SELECT_CONTACT) {
                    updateSelectedList();
                }
            }
        });

        tabAdapter.setItemClickListener(new SelectFriendTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Group group, int position) {
                // Ignores taps on a tab that has no page, which guards the groupPages lookup
                // below.
                if (position >= groupPages.size() || groupPages.size() <= 0) {
                    return;
                }
                viewPager.setCurrentItem(position);
                ContactSelectFragment fragment = groupPages.get(position);
                fragment.restoreSelection();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight and scroll position in step with pages reached by
                // swiping.
                tabAdapter.setSelectedPosition(position);
                tabAdapter.notifyDataSetChanged();
                tabRecycler.scrollToPosition(position);
                ContactSelectFragment fragment = groupPages.get(position);
                fragment.restoreSelection();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //给viewpager的每一分页添加选择状态改变事件，目的是改变tab的选择状态
        for (int i = 0; i < groupPages.size(); i++) {
            // Copied into a final local so that each page's listener reports its own group index.
            final int groupIndex = i;
            groupPages.get(i).setOnSelectionChangedListener(new ContactSelectFragment.OnSelectionChangedListener() {
                @Override
                public void onSelectionChanged(List<Friend> friends, int friendIndex) {
                    //更新表示的选择状态
                    updateGroupStatus(friends, groupIndex);
                    updateAllStatus();
                    updateFriendGroup(friends, friendIndex, groupIndex);
                    if (selectType == TYPE_SELECT_CONTACT) {
                        updateSelectedList();
                    }
                }
            });
        }
    }

    /**
     * Acts only for changes on page 0 and only for an index inside the list; a change on any other
     * page returns at once.
     */
    public void updateFriendGroup(List<Friend> friends, int friendSelectedPosition, int selectedFriendGroup) {
        //判断是否为全部分组
        if (selectedFriendGroup != 0 || friends == null) {
            return;
        }
        if (friendSelectedPosition >= friends.size()) {
            return;
        }
        Friend friend = friends.get(friendSelectedPosition);
        List<Group> tabGroups = tabAdapter.getGroups();
        int index = -1;
        if (tabGroups != null) {
            // The loop does not stop at the first match, so every tab that contains the friend
            // is refreshed, and index ends as the last such tab. For group ids {3, 7} on tabs 2
            // and 5, both tabs are updated.
            for (int i = 0; i < tabGroups.size(); i++) {
                Group group = tabGroups.get(i);
                int[] gids = friend.getGroup_ids();
                for (int j = 0; j < gids.length; j++) {
                    if (gids[j] == group.getGroup_id()) {
                        index = i;
                        if (index < groupPages.size()) {
                            updateGroupStatus(groupPages.get(index).getFriends(), index);
                        }
                        break;
                    }
                }
            }
        }
        // index stays -1 when none of the friend's group ids matches a tab. Otherwise the last
        // matching tab is evaluated once more from its page's friends.
        if (index != -1 && index < groupPages.size()) {
            //更新某一分组是否被选中
            List<Friend> friendsInGroup = groupPages.get(index).getFriends();
            updateGroupStatus(friendsInGroup, index);
        }
    }

    /**
     * 该方法为内部tab触发操作，表示某个property选择状态，则为相应的分组全选
     *
     * @param value 是否选中状态
     * @param index 该组的下标
     */
    public void setGroupSelected(boolean value, int index) {
        // Returns when index has no page, including the case where there are no pages at all.
        if (index >= groupPages.size() || groupPages.size() <= 0)
            return;
        //全部分组，则更具每个分组的选择情况而定，其余分组，则默认更新全部的选择状态
        if (index == 0) {
            // In cannotCancel mode, selecting or clearing everything may leave some friends
            // unchanged. Each tab's flag is therefore re-derived from its own page. For example, a
            // page with statuses [1, 0] stays unselected even after "select all" is tapped.
            if (cannotCancel) {
                for (int i = 0; i < groupPages.size(); i++) {
                    //更新每一个分组的选择状态数据
                    List<Friend> items = groupPages.get(i).getFriends();
                    if (allSelected(items)) {
                        tabAdapter.getGroups().get(i).setSelect_status(1);
                    } else {
                        tabAdapter.getGroups().get(i).setSelect_status(0);
                    }
                }
                tabAdapter.notifyDataSetChanged();
            } else {
                selectAllGroups(value);
            }
        } else {
            //其余分组更新全部的选中状态数据
            updateAllStatus();
        }
    }

    /**
     * 全选所有分组
     *
     * @param value 是否选中
     */
    public void selectAllGroups(boolean value) {
        // Forces every tab's flag to the tapped value without checking the friends. It is used for
        // tab 0 when selections can be cleared.
        List<Group> tabGroups = tabAdapter.getGroups();
        if (tabGroups != null) {
            for (int i = 0; i < tabGroups.size(); i++) {
                Group group = tabGroups.get(i);
                if (value) {
                    group.setSelect_status(1);
                } else {
                    group.setSelect_status(0);
                }
            }
            tabAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tab 0 is flagged only when every friend in allFriends has a non-zero status, and only that
     * tab is redrawn. It assumes the tab list is non-empty.
     */
    private void updateAllStatus() {
        //更新全部状态数据
        if (allSelected(allFriends)) {
            tabAdapter.getGroups().get(0).setSelect_status(1);
        } else {
            tabAdapter.getGroups().get(0).setSelect_status(0);
        }
        tabAdapter.notifyItemChanged(0);
    }

    /**
     * @param items 此组的好友
     * @param index 该组的下标，为0表示全部分组
     */
    private void updateGroupStatus(List<Friend> items, int index) {
        // A single unselected friend, or an empty list, clears the tab's flag. The whole tab list
        // is then redrawn.
        if (allSelected(items)) {
            tabAdapter.getGroups().get(index).setSelect_status(1);
        } else {
            tabAdapter.getGroups().get(index).setSelect_status(0);
        }
        tabAdapter.notifyDataSetChanged();
    }

    /**
     * 判断是否全部已选中
     *
     * @param friends 所有联系人
     * @return 是否全部已选
     */
    private boolean allSelected(List<Friend> friends) {
        // Treats null or empty as not all selected, so an empty group tab never shows as checked.
        // Only status 0 counts as unselected. For example, [1, 1, 0] gives false and [1, 1] gives
        // true.
        if (friends == null || friends.size() <= 0) {
            return false;
        }
        for (int i = 0; i < friends.size(); i++) {
            if (friends.get(i).getSelect_status() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 设置某一组的选中状态
     *
     * @param isChecked 状态
     * @param index     组的下标，0表示全部分组
     */
    public void setGroupChecked(int index, boolean isChecked) {
        // Checks only the upper bound. In cannotCancel mode it also recomputes this tab and tab 0
        // from the friends, because selectAll may not change every friend. In the other mode the
        // caller's setGroupSelected sets the flags.
        if (index < groupPages.size()) {
            ContactSelectFragment fragment = groupPages.get(index);
            fragment.selectAll(isChecked);

            if (cannotCancel) {
                updateGroupStatus(fragment.getFriends(), index);
                updateAllStatus();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only status exactly 1 counts here, while allSelected treats any non-zero value as
            // selected. The result Intent carries no extras; the chosen friends travel through
            // SelectionCache, which is cleared before they are stored.
            case R.id.btn_select_sure:
                Intent i = new Intent();
                ArrayList<Friend> dataList = new ArrayList<Friend>();
                for (int j = 0; j < allFriends.size(); j++) {
                    if (allFriends.get(j).getSelect_status() == 1)
                        dataList.add(allFriends.get(j));
                }

                SelectionCache.getInstance().clear();
                SelectionCache.getInstance().setFriends(dataList);
                setResult(RESULT_OK, i);
                finish();
                break;
        }
    }

    /**
     * Serves the prebuilt fragments in list order rather than creating them on demand. It holds
     * the caller's list, so the page count follows groupPages.
     */
    public static class FriendPagerAdapter extends FragmentStatePagerAdapter {

        private List<String> titles;
        private List<ContactSelectFragment> fragments;

        public FriendPagerAdapter(FragmentManager fm, List<ContactSelectFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            //返回POSITION_NONE，使页面在刷新时重新创建
            return POSITION_NONE;
        }
    }

    /**
     * 更新已选好友列表
     */
    private void updateSelectedList() {
        // Rebuilds the strip from scratch out of allFriends statuses equal to 1, rather than
        // patching it. The adapter's list is cleared before the new one is set. The count label
        // and the confirm button follow the new size, and the button hides when the size is 0.
        ArrayList<Friend> dataList = new ArrayList<Friend>();
        for (int j = 0; j < allFriends.size(); j++) {
            if (allFriends.get(j).getSelect_status() == 1) {
                dataList.add(allFriends.get(j));
            }
        }
        selectedAdapter.getSelected().clear();
        selectedAdapter.setSelected(dataList);
        countText.setText(selectedAdapter.getSelected().size() + "人");
        if (selectedAdapter.getSelected().size() > 0) {
            getTitleBar().getRightTextButton().setVisibility(View.VISIBLE);
        } else {
            getTitleBar().getRightTextButton().setVisibility(View.GONE);
        }
    }

    /**
     * 创建群聊
     */
    private void createGroup() {
        // Zero selected does nothing. One selected opens a private chat with that friend and
        // closes this screen. Two or more checks the member cap: VIP allows up to 1000 and shows a
        // toast above it; non-VIP allows up to 500 and shows the limit dialog above it. For
        // example, a non-VIP with 501 friends selected gets the dialog, while a VIP with 501 goes
        // on to the request.
        List<Friend> friends = selectedAdapter.getSelected();
        int size = friends.size();
        if (size > 1) {
            boolean isVip = true;
            try {
                // A vip value of 0 means non-VIP and any other value means VIP. If reading the
                // user throws, the user is treated as non-VIP.
                isVip = AccountManager.getInstance().getUser().getVip() == 0 ? false : true;
            } catch (Exception e) {
                e.printStackTrace();
                isVip = false;
            }
            if (isVip) {

                if (size > 1000) {

                    Toaster.showMessageRes(R.string.hint_vip_create_group_chat);
                    return;
                }
            } else if (size > 500) {
                GroupChatLimitDialog.newInstance().show(getSupportFragmentManager());
                return;
            }

            requestCreateGroup(friends);
        } else if (size == 1) {
            Friend friend = friends.get(0);
            IMManager.getInstance().startPrivateChat(this, friend.getUser_id(), friend.getUser_nickname(), friend.getUser_pic());
            finish();
        }

    }

    /**
     * Holds one entry of the create-group response. member is a JSON string listing the group's
     * members, which onSuccess decodes into GroupMemberEntity objects.
     */
    public class CreateGroupEntity implements Serializable {
        private String group_id;
        private String group_name;
        private int member_count;
        private String member;

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public int getMember_count() {
            return member_count;
        }

        public void setMember_count(int member_count) {
            this.member_count = member_count;
        }

        public String getMember() {
            return member;
        }

        public void setMember(String member) {
            this.member = member;
        }
    }

    /**
     * 请求创建群聊
     *
     * @param friends 选中的好友
     */
    private void requestCreateGroup(List<Friend> friends) {
        showLoading();
        RequestParams params = ApiConfig.createParams(this);
        PagedResponse<CreateGroupEntity> entity = new PagedResponse<>(CreateGroupEntity.class);
        HttpRequester requester = new HttpClient(this, entity);

        // The URL is built from params before user_ids is added.
        String url = HttpClient.buildUrl(ApiConfig.URL_CREATE_GROUP_CHAT, params);
        StringBuffer ids = new StringBuffer();
        StringBuffer names = new StringBuffer();
        int size = friends.size();
        // Ids are joined with commas and nicknames with "、". For example, ids 11, 12 and 13 become
        // "11,12,13".
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                ids.append(",");
                names.append("、");
            }
            ids.append(friends.get(i).getUser_id());
            names.append(friends.get(i).getUser_nickname());
        }
        params.put("user_ids", ids.toString());
        requester.post(url, params, new ResponseCallback2<ArrayList<CreateGroupEntity>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ArrayList<CreateGroupEntity> arrayList) {
                // Uses only the first entity in the response.
                CreateGroupEntity entity = arrayList.get(0);
                ArrayList<GroupEntity.GroupMemberEntity> memberEntities = (ArrayList<GroupEntity.GroupMemberEntity>) GsonUtils.fromJson(entity.getMember(), new TypeToken<ArrayList<GroupEntity.GroupMemberEntity>>() {
                }.getType());
                StringBuffer memberNames = new StringBuffer();
                int size = memberEntities.size();
                // Starts at 1 because member 0 heads the title instead. The loop stops after index
                // 9, so memberNames holds at most 9 names. For example, with 12 members it lists
                // members 1 to 9, and the title, which is member 0 plus those, names 10.
                for (int i = 1; i < size; i++) {

                    if (i != 1) {
                        memberNames.append("、");
                    }
                    memberNames.append(memberEntities.get(i).getName());
                    //展示10个群成员
                    if (i == 9) {
                        break;
                    }
                }
                String data = "你邀请了 " + memberNames.toString() + " 加入群聊";
                GroupEntity groupEntity = new GroupEntity();
                groupEntity.setName(entity.getGroup_name());
                groupEntity.setMember(entity.getMember());
                groupEntity.setgId(entity.getGroup_id());
                groupEntity.setCount(entity.getMember_count());
                String title = memberEntities.get(0).getName() + "、" + memberNames.toString();
                UserMessage userMessage = new UserMessage();
                userMessage.setType(10000001);
                userMessage.setSenderId(entity.getGroup_id());
                userMessage.setTitle(title);
                userMessage.setData(data);
                // The group details are stored as JSON under a "group" key in the message's extra
                // field. The message is saved before the group chat is opened.
                userMessage.setExtra("{\"group\":" + GsonUtils.toJson(groupEntity, GroupEntity.class) + "}");
                userMessage.setTime(System.currentTimeMillis());
                UnreadMessageManager.getInstance().saveMessageInternal(SelectPartFriendActivity.this, userMessage, true, true);
                InformationNotificationMessage.obtain("你邀请了 " + names.toString() + " 加入群聊");
                IMManager.getInstance().startGroupChat(SelectPartFriendActivity.this, entity.group_id, entity.getGroup_name());
                hideLoading();
                finish();

            }

            @Override
            public void onError(Throwable e, int errorCode, String msg) {
                super.onError(e, errorCode, msg);
                hideLoading();
                ToastUtils2.showMessage(msg);
            }
        });

    }

    private void addMembersToGroup(String groupId) {
        //将邀请的好友加入群聊中
        List<Friend> friends = selectedAdapter.getSelected();
        int size = friends.size();
        boolean isVip = false;
        try {
            isVip = AccountManager.getInstance().getUser().getVip() == 0 ? false : true;
        } catch (Exception e) {
            e.printStackTrace();
            isVip = false;
        }

        // The cap is reduced by the group's current size. For example, a non-VIP adding 25 to a
        // group of 480 exceeds 500 - 480 = 20 and gets the limit dialog. A VIP adding 15 to a
        // group of 990 is told that 10 is the most allowed.
        int memberCount = getIntent().getIntExtra(EXTRA_GROUP_CHAT_MEMBER_COUNT, 0);
        if (isVip) {
            if (size > 1000 - memberCount) {

                Toaster.showMessage("您最多可选" + (1000 - memberCount) + "名用户！");
                return;
            }
        } else if (size > 500 - memberCount) {
            GroupChatLimitDialog.newInstance().show(getSupportFragmentManager());
            return;
        }

        showLoading();
        RequestParams params = ApiConfig.createParams(this);
        PagedResponse<Object> entity = new PagedResponse<>(Object.class);
        HttpRequester requester = new HttpClient(this, entity);

        String url = HttpClient.buildUrl(ApiConfig.URL_ADD_GROUP_MEMBERS, params);
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                ids.append(",");
            }
            ids.append(friends.get(i).getUser_id());

        }
        // The target group and the comma-joined ids are sent as post parameters. The URL was built
        // before these were added.
        params.put("group_id", groupId);
        params.put("user_ids", ids.toString());
        requester.post(url, params, new ResponseCallback2<Object>() {


            @Override
            public void onSuccess(Object obj) {
                hideLoading();
                finish();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e, int errorCode, String msg) {
                super.onError(e, errorCode, msg);
                hideLoading();
            }
        });
    }

    private ProgressDialog submitDialog;

    /**
     * Creates one submit dialog on first use and reuses it. The isAdded check stops a second show
     * while it is already displayed.
     */
    private void showLoading() {
        if (submitDialog == null) {
            submitDialog = new ProgressDialog();
        }
        if (!submitDialog.isAdded()) {
            submitDialog.show(getSupportFragmentManager());
        }
    }

    /**
     * Safe to call before any showLoading, because a null dialog or one that is not added is
     * skipped.
     */
    private void hideLoading() {
        if (submitDialog != null) {
            if (submitDialog.isAdded()) {
                submitDialog.dismiss();
            }
        }
    }


    /**
     * Non-dismissible prompt whose confirm button opens the VIP center. The dialog text states the
     * 500 and 1000 caps used by createGroup.
     */
    private void showVipLimitDialog() {

        AlertDialogFragment dialogFragment = new AlertDialogFragment("提示", "您最多可选500名用户，升级VIP，/n可创建1000人的群聊");
        dialogFragment.setConfirmText("免费获取VIP");
        dialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface) {
                Intent intent = new Intent(SelectPartFriendActivity.this, PersonalVipCenterActivity.class);
                startActivity(intent);
            }
        });
        dialogFragment.setDismissible(false);
        dialogFragment.show(getSupportFragmentManager());
    }

    /**
     * Same prompt as showVipLimitDialog, but the selectable count is given by max.
     */
    private void showVipCountDialog(int max) {
        AlertDialogFragment dialogFragment = new AlertDialogFragment("提示", "您最多可选" + max + "名用户，升级VIP，/n可创建1000人的群聊");
        dialogFragment.setConfirmText("免费获取VIP");
        dialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface) {
                Intent intent = new Intent(SelectPartFriendActivity.this, PersonalVipCenterActivity.class);
                startActivity(intent);
            }
        });
        dialogFragment.setDismissible(false);
        dialogFragment.show(getSupportFragmentManager());
    }

}
