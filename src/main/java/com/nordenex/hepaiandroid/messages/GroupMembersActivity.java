/*
 * Shows a group chat's members as a sorted list with a letter side bar and a nickname search. It
 * lets the user add members, remove selected members, or pick one member to reply to, depending on
 * the operation code in the launching intent. onCreate reads the account and the intent, then
 * loadData clears the rows and posts the group-info request. That request's callback fills the
 * shared members list, and buildDisplayList turns it into the ordered rows the adapter shows.
 * Selection lives in each member's select_status, which the removal button reads. Each removal
 * reply lowers pendingRemovals, and the screen finishes with result 10001 when it reaches zero.
 */
package com.nordenex.hepaiandroid.messages;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;
import cn.vivi.recyclercomp.LoadState;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.application.beans.GroupMember;
import com.nordenex.hepaiandroid.common.component.MyListActivity;
import com.nordenex.hepaiandroid.common.view.CenterTitleBar;
import com.nordenex.hepaiandroid.common.view.wheelview.SideBar;
import com.nordenex.hepaiandroid.connection.ConnectionGroupMemberInfoActivity;
import com.nordenex.hepaiandroid.meet.dao.BaseResponse;
import com.nordenex.hepaiandroid.personal.PersonalVipCenterActivity;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.entity.GroupAddATEntity;
import com.nordenex.hepaiandroidnew.ui.act.SelectContactsActivity;
import com.nordenex.hepaiandroidnew.ui.frg.connection.SelectContactsFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.AccountManager;
import unnamed.ApiConfig;
import unnamed.AlertDialogFragment;
import unnamed.HttpClient;
import unnamed.HttpRequester;
import unnamed.PagedResponse;
import unnamed.ResponseCallback2;
import unnamed.RequestParams;
import unnamed.ToastUtils2;
import unnamed.SelectionCache;
import unnamed.GroupMemberAdapter2;
import unnamed.GroupMember2;
import unnamed.GroupChatLimitDialog;
import unnamed.GsonUtils;
import unnamed.PinyinHelper;
import unnamed.Conversation;
import unnamed.UserCache;
import unnamed.EventBus2;
import unnamed.ToastUtils3;
import unnamed.ObjectUtils;

/**
 * 查看群成员列表
 */
@SuppressWarnings("unchecked")
public class GroupMembersActivity extends MyListActivity {

    /**
     * Static so other classes can reach it. It is only assigned once the user types a non-empty
     * query and is cleared in onDestroy, so it may be null. Here a true argument shows the
     * no-result text and false hides it.
     */
    public static SearchVisibilityListener searchVisibilityListener;

    @Override
    public View createContentView(LayoutInflater inflater) {
        View vContent = inflater.inflate(R.layout.activity_group_members, null);
        RecyclerView pullableRecycleView = (RecyclerView) vContent.findViewById(R.id.pullableRecycleView);
        pullableRecycleView.setBackgroundColor(getResources().getColor(R.color.white));
        // The side bar and its container are kept in fields: applyGroupInfo fills the letters, and
        // the search hides or shows the container.
        sideBar = (SideBar) vContent.findViewById(R.id.sidrbar);
        sideBarContainer = (LinearLayout) vContent.findViewById(R.id.sidrbar_ll);
        noResultView = (TextView) vContent.findViewById(R.id.tvUserNoFind);
        setRecyclerView(pullableRecycleView);
        setupSearch(vContent);
        return vContent;
    }

    private GroupMemberAdapter2 mAdapter;

    @Override
    public BaseListAdapter createAdapter() {
        // Kept in mAdapter as well as returned, so filtering, the source list and the mode can be
        // set on the concrete adapter type.
        mAdapter = new GroupMemberAdapter2(this, getRecyclerView(), null);
        mAdapter.setSelectListener(new GroupMemberAdapter2.OnSelectListener() {
            @Override
            public void onSelected(GroupMember member, int position) {
                // onSelected passes false, which stores select_status 0. onDeselected passes true,
                // which stores 1, the value the removal button counts.
                setMemberSelected(false, position);
            }

            @Override
            public void onDeselected(GroupMember member, int position) {
                setMemberSelected(true, position);
            }
        });
        return mAdapter;
    }

    @Override
    public void loadData() {
        // Clears the rows first so a reload does not append the new members after the old ones.
        getDataList().clear();
        getAdapter().notifyDataSetChanged();
        loadMembers();
    }

    private void loadMembers() {
        RequestParams params = ApiConfig.createParams(this);
        PagedResponse<GroupChatInfoEntity> pagedResponse = new PagedResponse<>(GroupChatInfoEntity.class);
        HttpRequester client = new HttpClient(this, pagedResponse);
        // The URL is built from params before group_id is added, so the id travels only in the
        // posted params.
        String url = HttpClient.buildUrl(ApiConfig.GROUP_CHAT_INFO, params);
        params.put("group_id", groupId);
        client.post(url, params, new ResponseCallback2<ArrayList<GroupChatInfoEntity>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ArrayList<GroupChatInfoEntity> response) {
                // A null or empty list shows the empty state; otherwise only the first entry is
                // used.
                if (ObjectUtils.isNotNull(response) && response.size() > 0) {
                    applyGroupInfo(response);
                } else {
                    setCompStatus(CompStatus.EMPTY);
                }
            }

            @Override
            public void onError(Throwable e, int errCode, String msg) {
                super.onError(e, errCode, msg);
                // Any request failure also falls back to the empty state after the base handling.
                setCompStatus(CompStatus.EMPTY);
            }
        });
    }

    private void applyGroupInfo(ArrayList<GroupChatInfoEntity> groupChatInfoEntities) {
        // Only the first entity is read; its creator id later marks the group owner in
        // buildDisplayList.
        groupInfo = groupChatInfoEntities.get(0);
        ArrayList<GroupChatInfoEntity.GroupChatInfoMemberEntity> members_list_head = groupInfo.getMembers_list_head();

        members = new ArrayList<>();
        Conversation groupChat = UserCache.getGroupChat(groupId);
        // Member data comes from the cached conversation's remark when it parses into a non-null
        // list. With no cached conversation, an empty remark or an unparsable one, the head
        // members from the response are used instead.
        if (groupChat != null && !TextUtils.isEmpty(groupChat.getRemark())) {
            Type type = new TypeToken<ArrayList<GroupMember2>>() {
            }.getType();
            ArrayList<GroupMember2> list = (ArrayList<GroupMember2>) GsonUtils.fromJson(groupChat.getRemark(), type);
            if (list != null) {
                for (GroupMember2 srcMember : list
                        ) {
                    GroupMember member = new GroupMember();
                    member.setUser_id(srcMember.getUserId());
                    // The group nickname wins over the user nickname when it is non-empty, and the
                    // chosen name also decides the index letter.
                    String nickname = TextUtils.isEmpty(srcMember.getGroupNickname()) ? srcMember.getUserNickname() : srcMember.getGroupNickname();
                    member.setUser_nickname(nickname);
                    member.setUser_pic(srcMember.getUserPic());
                    String spell = PinyinHelper.firstLetter(nickname).toUpperCase();
                    // A first letter of "_" is filed under "#", which buildDisplayList moves to
                    // the end of the list.
                    if ("_".equals(spell)) {
                        spell = "#";
                    }
                    member.setFirst_letter(spell);
                    // The signed-in user is left out unless the intent asked for showAll.
                    if (showAll || !srcMember.getUserId().equals(account.getUser_id())) {
                        members.add(member);
                    }
                }
            } else {
                addHeadMembers(members_list_head);
            }
        } else {
            addHeadMembers(members_list_head);
        }
        // buildDisplayList runs twice so the visible rows and the adapter's source list are
        // separate lists in the same order. Both calls sort members in place.
        getAdapter().getItems().addAll(buildDisplayList());
        mAdapter.setSourceList(buildDisplayList());
        mAdapter.setMode(operation);
        getAdapter().notifyDataSetChanged();
        // Letters are taken from members, which is sorted by now; hasHashSection was set by the
        // builds above.
        sideBar.setLetters(collectSectionLetters(members), hasHashSection);
        setupSideBar();
        setCompStatus(CompStatus.CONTENT);
        setLoadState(LoadState.FINISH);
    }

    /**
     * Same mapping as the cached branch, but with the server's single nickname. A null or empty
     * list adds nobody.
     */
    private void addHeadMembers(ArrayList<GroupChatInfoEntity.GroupChatInfoMemberEntity> headMembers) {
        if (!ObjectUtils.isEmpty(headMembers)) {
            for (GroupChatInfoEntity.GroupChatInfoMemberEntity srcMember : headMembers
                    ) {
                GroupMember member = new GroupMember();
                member.setUser_id(srcMember.getUser_id());
                member.setUser_nickname(srcMember.getUser_nickname());
                member.setUser_pic(srcMember.getUser_pic());
                String spell = PinyinHelper.firstLetter(srcMember.getUser_nickname()).toUpperCase();
                if ("_".equals(spell)) {
                    spell = "#";
                }
                member.setFirst_letter(spell);
                if (showAll || !srcMember.getUser_id().equals(account.getUser_id())) {
                    members.add(member);
                }
            }
        }
    }

    TextView noResultView;

    /**
     * Shared source for the display list, the side bar letters and the add flow; it is null until
     * the first response arrives.
     */
    private List<GroupMember> members;

    /**
     * Codes read from KEY_GROUP_MEMBER_OPERATION, where a missing extra means OPERATION_ADD. Any
     * value other than ADD or SELECT_REPLY takes the removal path.
     */
    public static final int OPERATION_ADD = 1001;
    public static final int OPERATION_REMOVE = 1002;
    public static final int OPERATION_SELECT_REPLY = 1003;
    private int operation;

    public static final String KEY_GROUP_MEMBER = "KEY_GROUP_MEMBER";
    public static final String KEY_GROUP_MEMBER_OPERATION = "KEY_GROUP_MEMBER_OPERATION";
    public static final String KEY_GROUP_MEMBER_ID = "KEY_GROUP_MEMBER_ID";
    public static final String KEY_GROUP_ID = "KEY_GROUP_ID";
    public static final String KEY_USER_ID = "KEY_USER_ID";
    public static final String KEY_GROUP_MEMBER_SHOW_ALL = "KEY_GROUP_MEMBER_SHOW_ALL";
    private boolean showAll;

    private String groupId;

    public static final String EXTRA_GROUP_CHAT_MEMBER_COUNT = "EXTRA_GROUP_CHAT_MEMBER_COUNT";
    public static final String EXTRA_GROUP_CHAT_IS_ADMIN = "EXTRA_GROUP_CHAT_IS_ADMIN";
    public static final String EXTRA_GROUP_CHAT_IS_ADMIN_VIP = "EXTRA_GROUP_CHAT_IS_ADMIN_VIP";
    public static final String EXTRA_SHOW_TITLE_BAR_ADD = "EXTRA_SHOW_TITLE_BAR_ADD";

    private LinearLayout sideBarContainer;
    /**
     * Removal requests still awaiting a reply. It is raised once per selected member and lowered
     * once per reply in onRemoveFinished.
     */
    private int pendingRemovals;
    private void initFromIntent() {
        clearTitleBar();
        initListOptions();
        setTitle("群成员");
        operation = getIntent().getIntExtra(KEY_GROUP_MEMBER_OPERATION, OPERATION_ADD);
        groupId = getIntent().getStringExtra(KEY_GROUP_MEMBER_ID);
        showAll = getIntent().getBooleanExtra(KEY_GROUP_MEMBER_SHOW_ALL, false);
        // Reply selection gets no right-hand button. The other modes get one unless
        // EXTRA_SHOW_TITLE_BAR_ADD is false.
        if (operation == OPERATION_SELECT_REPLY) {
            setTitle("选择回复的人");
        } else {
            boolean isShowTitleBarAdd = getIntent().getBooleanExtra(EXTRA_SHOW_TITLE_BAR_ADD, true);
            if (isShowTitleBarAdd) {
                CenterTitleBar titleBar = getTitleBar();
                if (operation == OPERATION_ADD) {
                    titleBar.setRightText("添加");
                } else {
                    titleBar.setRightText("移出");
                }
                titleBar.setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (operation == OPERATION_ADD) {
                            // 点击添加成员
                            // 先判断群聊人数是否超过群人数上限，是——>弹窗事提示；否——>跳转到添加联系人界面
                            boolean isAdminVip = getIntent().getBooleanExtra(EXTRA_GROUP_CHAT_IS_ADMIN_VIP, false);
                            boolean isAdmin = getIntent().getBooleanExtra(EXTRA_GROUP_CHAT_IS_ADMIN, false);
                            String strCount = getIntent().getStringExtra(EXTRA_GROUP_CHAT_MEMBER_COUNT);
                            if (TextUtils.isEmpty(strCount)){
                                strCount = "0";
                            }
                            // An empty or missing count becomes 0; any non-numeric text makes
                            // parseInt throw NumberFormatException.
                            int count = Integer.parseInt(strCount);

                            // The cap is above 1000 for a VIP admin and above 500 otherwise. Past
                            // the cap, only a non-VIP admin gets the limit dialog and everyone
                            // else gets a toast. For example, with a count of 600 a VIP admin
                            // passes, a plain admin sees the dialog and a member sees the toast.
                            if (isAdminVip) {
                                if (count > 1000) {
                                    ToastUtils3.show("群人数已达上限！");
                                    return;
                                }
                            } else {
                                if (count > 500) {
                                    if (isAdmin) {
                                        GroupChatLimitDialog.newInstance().show(getSupportFragmentManager());
                                        return;
                                    } else {
                                        ToastUtils3.show("群人数已达上限！");
                                        return;
                                    }
                                }
                            }
                            // With no loaded members the tap does nothing.
                            if (!ObjectUtils.isEmpty(members)) {
                                ArrayList<ContactEntity> contacts = new ArrayList<>();
                                int length = members.size();
                                for (int i = 0; i < length; i++) {
                                    ContactEntity entity = new ContactEntity();
                                    entity.setUserId(members.get(i).getUser_id());
                                    entity.setUserPic(members.get(i).getUser_pic());
                                    entity.setUserNackname(members.get(i).getUser_nickname());
                                    contacts.add(entity);
                                }
                                Intent intent = new Intent(GroupMembersActivity.this, SelectContactsActivity.class);
                                // Current members are handed over as already selected contacts,
                                // and SELECT_CONTACTS_IS_SELECTED_NO_CHANGE keeps them from being
                                // unticked there.
                                SelectContactsActivity.replaceSelectedContacts(contacts);
                                Bundle bundle = new Bundle();
                                bundle.putInt("SELECT_CONTACTS_FROM_TYPE", 0x000B);
                                // One more than the loaded member list is passed as the chat's
                                // member count.
                                bundle.putInt("SELECT_CONTACTS_CHAT_MEMBER_COUNT", members.size() + 1);
                                bundle.putString("SELECT_CONTACTS_GROUD_ID",groupId);
                                /** 已选成员不能取消*/
                                bundle.putBoolean("SELECT_CONTACTS_IS_SELECTED_NO_CHANGE",true);

                                intent.putExtra("FRG_BUNDLE",bundle);

                                startActivity(intent);
                                // This screen closes as soon as the picker is started.
                                finish();
                            }
                        } else {
                            // 点击移出成员
                            for (int i = 0; i < getDataList().size(); i++) {
                                // Items are read from the adapter while the loop bound comes from
                                // getDataList, so both must refer to the same list. Each selected
                                // member gets its own request carrying a single user id.
                                if (((GroupMember) getAdapter().getItems().get(i)).getSelect_status() == 1) {
                                    // Raised before each request is sent; every reply lowers it
                                    // again through onRemoveFinished.
                                    pendingRemovals++;
                                    removeMembers(groupId, ((GroupMember) getAdapter().getItems().get(i)).getUser_id());
                                }
                            }
                            // With nothing selected, the screen closes straight away with the same
                            // 10001 result a finished removal returns.
                            if (pendingRemovals == 0) {
                                setResult(10001);
                                finish();
                            }
                        }
                    }
                });
            }

        }

    }

    /**
     * Writes select_status 1 when isDeselect is true and 0 otherwise, then redraws the whole list.
     * Status 1 is what the removal button treats as chosen.
     */
    public void setMemberSelected(boolean isDeselect, int position) {
        ((GroupMember) getAdapter().getItems().get(position)).setSelect_status(isDeselect ? 1 : 0);
        getAdapter().notifyDataSetChanged();
    }

    private SideBar sideBar;

    private void setupSideBar() {
        // 侧边栏
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(final String s) {
                // Each touch replaces the visible rows with a fresh full build of members before
                // the section is looked up.
                getAdapter().getItems().clear();
                getAdapter().getItems().addAll(buildDisplayList());
                getAdapter().notifyDataSetChanged();
                if (!TextUtils.isEmpty(s)) {
                    // Only the first character is matched, and the owner section's letter is a
                    // space. A result of -1 means no row has that letter, and the list stays where
                    // it is.
                    int pos = ((GroupMemberAdapter2) getAdapter()).findSectionPosition(s.charAt(0));
                    if (pos != -1) {
                        ((LinearLayoutManager) getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(pos, 0);
                    }
                }
            }
        });
    }

    private GroupChatInfoEntity groupInfo;

    private void setupSearch(View pullableListView) {
        SearchView et_search_group_members = (SearchView) pullableListView.findViewById(R.id.et_search_group_members);
        // Keeps the search field expanded instead of collapsed to an icon.
        et_search_group_members.setIconifiedByDefault(false);
        tintSearchPlate(et_search_group_members);
        et_search_group_members.setQueryHint(Html.fromHtml("<font color = #c3c3c3>请输入昵称</font>"));
        et_search_group_members.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A non-empty query filters through the adapter and hides the side bar, whose
                // letters no longer match the filtered rows. The static listener is reassigned on
                // every keystroke.
                if (newText.length() > 0) {
                    // 输入不为空，进行搜索
                    mAdapter.getFilter().filter(newText);
                    sideBarContainer.setVisibility(View.GONE);
                    searchVisibilityListener = new SearchVisibilityListener() {
                        @Override
                        public void onVisibilityChanged(boolean hasView) {
                            if (hasView) {
                                noResultView.setVisibility(View.VISIBLE);
                            } else {
                                noResultView.setVisibility(View.GONE);

                            }
                        }
                    };
                } else {
                    // Clearing the query hides the no-result text, restores the adapter's full
                    // list and shows the side bar again.
                    noResultView.setVisibility(View.GONE);
                    mAdapter.restoreFullList();
                    sideBarContainer.setVisibility(View.VISIBLE);
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });
    }

    /**
     * 设置输入框的背景色
     */
    private void tintSearchPlate(SearchView searchView) {
        try {
            // Looks up the private field on the view's runtime class by reflection. If the field
            // is absent or any step throws, the exception is printed and the search box keeps its
            // default look.
            Class<?> argClass = searchView.getClass();
            // mSearchPlate是SearchView的全局变量名
            Field ownField = argClass.getDeclaredField("mSearchPlate");
            ownField.setAccessible(true);
            View mView = (View) ownField.get(searchView);
            mView.setBackgroundColor(getResources().getColor(R.color.color_00000000));
            // Padding values are in pixels, so the 5 px top gap is not scaled for screen density.
            mView.setPadding(0, 5, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set when any member lands in the "#" section and never reset in this class; passed to the
     * side bar along with the letters.
     */
    boolean hasHashSection;

    // #应当排在最后, 群主排在最前
    private List<GroupMember> buildDisplayList() {
        // 对成员列表进行首字母排序
        Collections.sort(members);
        List<GroupMember> listMember = new ArrayList<>();
        GroupMember leader = null;
        // Walks the sorted list backwards, so inserting normal members at index 0 keeps their
        // sorted order, while "#" members appended at the end come out reversed. For example,
        // sorted [Amy(A), Bob(B), x(#), y(#)] with Bob as creator gives [y], then [y, x]; Bob is
        // skipped, Amy goes in front as [Amy, y, x], and the owner is prepended to give [Bob, Amy,
        // y, x].
        for (int i = members.size() - 1; i >= 0; i--) {
            GroupMember member = members.get(i);
            if (ObjectUtils.isNotNull(groupInfo) && TextUtils.equals(groupInfo.getCreate_user_id(), member.getUser_id())) {
                leader = member;
                // The owner's first letter is overwritten with the owner label on the shared
                // member object, so later builds and collectSectionLetters see the label.
                leader.setFirst_letter("群主");
                continue;
            }
            if ("#".equals(members.get(i).getFirst_letter())) {
                listMember.add(members.get(i));
                hasHashSection = true;
                continue;
            }
            listMember.add(0, members.get(i));
        }
        // 群主
        if (ObjectUtils.isNotNull(leader)) {
            // If no member matches the creator id, as when the signed-in creator was filtered out,
            // no owner row is added.
            listMember.add(0, leader);
        }
        return listMember;
    }

    /**
     * @param groupMembers 分类后的群成员列表
     * @return 分组字母列表
     */
    private List<String> collectSectionLetters(List<GroupMember> groupMembers) {
        // Keeps each first letter once, in the order of the given list, with the owner label
        // replaced by a single space. For example, letters [owner label, A, A, B, #] give [" ", A,
        // B, #].
        List<String> sectionLetters = new ArrayList<>();
        String sectionLetter;
        for (int i = 0; i < groupMembers.size(); i++) {
            sectionLetter = groupMembers.get(i).getFirst_letter();
            if (!sectionLetters.contains(sectionLetter)) {
                if (TextUtils.equals(sectionLetter, "群主")) {
                    sectionLetter = " ";
                }
                sectionLetters.add(sectionLetter);
            }
        }
        return sectionLetters;
    }

    private <T> T findView(int resId) {
        // Unchecked cast: the caller's target type decides T, so a mismatched view type only fails
        // where the result is used.
        return (T) findViewById(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before loading because both member filters compare against this account's user id.
        account = AccountManager.getInstance().getAccount();
        initFromIntent();
        // Runs after initFromIntent so groupId, operation and showAll are set before members are
        // requested.
        startLoad();
    }

    private Account account;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In add mode a tap opens the member's profile with the group and user ids. Because the
        // next check is a separate if, the same tap also toggles select_status in the else branch
        // below.
        if (operation == OPERATION_ADD) {
            String user_id = ((GroupMemberAdapter2) getAdapter()).getItems().get(position).getUser_id();
            Intent intent = new Intent(GroupMembersActivity.this, ConnectionGroupMemberInfoActivity.class);
            intent.putExtra(KEY_GROUP_ID, groupId);
            intent.putExtra(KEY_USER_ID, user_id);
            startActivity(intent);
        }
        // Reply mode returns the tapped member's id and nickname as a parcelable entity under
        // "entity" and closes the screen.
        if (operation == OPERATION_SELECT_REPLY) {
            Intent data = new Intent();
            GroupMember member = (GroupMember) getAdapter().getItems().get(position);
            data.putExtra("entity", (Parcelable) new GroupAddATEntity(member.getUser_id(), member.getUser_nickname()));
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Status 0 becomes 1, and any other status becomes 0.
            if (((GroupMemberAdapter2) getAdapter()).getItems().get(position).getSelect_status() == 0) {
                setMemberSelected(true, position);
            } else {
                setMemberSelected(false, position);
            }
        }
    }

    /**
     * Sends one removal for the given user ids. Success and error both end in onRemoveFinished, so
     * the counter drops once per request.
     */
    private void removeMembers(String group_id, String user_ids) {
        RequestParams params = ApiConfig.createParams(this);
        params.put("group_id", group_id);
        params.put("user_ids", user_ids);
        HttpRequester client = new HttpClient(this);
        String url = HttpClient.buildUrl(ApiConfig.REMOVE_GROUP_MEMBERS, params);
        client.post(url, params, new ResponseCallback2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {
                Gson gs = new Gson();
                // The response is expected as a JSON string. A result of 1 means success, any
                // other value shows the server's message, and a null parse shows nothing.
                BaseResponse res = gs.fromJson((String) response, BaseResponse.class);
                if (res != null) {
                    if (res.getResult() == 1) {
                        // Notifies event bus subscribers with an InviteMessage carrying this
                        // group's id.
                        EventBus2.getDefault().post(new SelectContactsFragment.InviteMessage().setGroupId(group_id));
                        // reload runs only while more than one removal is still outstanding, so it
                        // is skipped for the last reply.
                        if (pendingRemovals > 1) {
                            reload();
                        }
                    } else {
                        ToastUtils2.showMessage(res.getMsg());
                    }
                }
                onRemoveFinished();
            }

            @Override
            public void onError(Throwable e, int errCode, String msg) {
                ToastUtils2.showMessage(msg);
                onRemoveFinished();
            }
        });
    }

    private void onRemoveFinished() {
        // At zero the screen returns result 10001 and closes, whether the replies succeeded or
        // failed.
        pendingRemovals--;
        if (pendingRemovals == 0) {
            setResult(10001);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selection cache and drops the static listener, which as an anonymous
        // class holds a reference to this activity.
        SelectionCache.getInstance().clear();
        searchVisibilityListener = null;
    }

    /**
     * Search result callback; see searchVisibilityListener for what each value does on this
     * screen.
     */
    public interface SearchVisibilityListener {
        void onVisibilityChanged(boolean hasSearchResult);
    }

    /**
     * 显示获取VIP的提示弹窗
     */
    private void showVipDialog(String msg) {
        // Confirming opens the VIP center, and touching outside does not dismiss the dialog.
        AlertDialogFragment dialog = new AlertDialogFragment("提示", msg);
        dialog.setConfirmText("免费获取VIP");
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                Intent intent = new Intent(GroupMembersActivity.this, PersonalVipCenterActivity.class);
                startActivity(intent);
            }
        });
        dialog.setCancelOutside(false);
        dialog.show(getSupportFragmentManager());
    }

}
