/*
 * Shows one group of friends, chosen by listType, in a pull-to-refresh RecyclerView with an
 * alphabetical side bar. The friends come from the shared ConnectionDataCache. onResume and the
 * cache's completion callback both call refreshFriendList, which hands the cached friends for this
 * listType to showFriends, or asks the cache to load when nothing is cached yet. showFriends
 * refills the adapter with buildSortedFriends output (favourites first, "#" names last), stretches
 * the footer so short lists still fill the screen, and rebuilds the side-bar letters. Touching the
 * side bar switches the adapter between two orderings and scrolls to the letter. For listType 0
 * there is also a header with three shortcuts and a per-row add button; that button opens a group
 * picker whose choice updateFriendGroup sends to the server.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;
import cn.vivi.recyclercomp.view.BottomLoadStateView;

import com.google.gson.Gson;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.ConnectionData;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.application.beans.Group;
import com.nordenex.hepaiandroid.common.view.wheelview.SideBar;
import com.nordenex.hepaiandroid.connection.ConnectionNewFriendActivity;
import com.nordenex.hepaiandroid.connection.EditFriendActivity;
import com.nordenex.hepaiandroid.connection.MyGroupChatActivity;
import com.nordenex.hepaiandroid.connection.RecentContactActivity;
import com.nordenex.hepaiandroid.discovery.DragCardsActivity;
import com.nordenex.hepaiandroid.meet.dao.BaseResponse;
import com.nordenex.hepaiandroid.personal.EditInterestActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 好友列表
 */

@SuppressLint("ValidFragment")
public class FriendListFragment2 extends BasePullableListFragment {
    View rootView;
    private SideBar sideBar;
    private LinearLayout sideBarLayout;
    private ConnectionData connectionData;
    private ApiResponse2<ConnectionData> connectionDataHolder;

    private ProgressDialog loadingDialog;
    FollowListAdapter friendAdapter;
    TextView emptyTextView;

    private LinearLayout newFriendLayout;
    private LinearLayout recentContactLayout;
    private LinearLayout myGroupChatLayout;
    /**
     * Data index of the row last opened through onItemClick.
     */
    private int lastClickedPosition = 0;
    /**
     * 加载数据的次数
     */
    private int loadCount = 0;

    /**
     * 页标签名
     */
    private String tagName;
    /**
     * 分组
     */
    private Group group;
    /**
     * 0 selects the main list: header shortcuts, per-row add buttons, a header offset when
     * scrolling, and the three extra rows in the footer sizing. The value is also the key passed
     * to getFriendsInGroup.
     */
    private int listType;
    /**
     * Friend whose group is being changed; set by the add button and by sUserIdCallback, and read
     * when refreshFriendList reopens the group picker.
     */
    String userId;
    private ListDialog groupDialog;
    /**
     * When true, the next refreshFriendList reopens the group picker for userId; the cache
     * callback in loadFriendsFromServer clears it first.
     */
    public boolean shouldAddGroup;//是否跳转至分组添加分组
    private boolean resumed;
    /**
     * Set by buildSortedFriends once any friend's first letter is "#", and passed to the side bar
     * together with the letters.
     */
    private boolean hasHashLetter;
    /**
     * Full display height in pixels, read once in onCreate and used to size the footer in
     * showFriends.
     */
    private int screenHeight;
    /**
     * The last non-empty list given to showFriends; buildSortedFriends sorts this same list in
     * place.
     */
    private List<Friend> friends = new ArrayList<>();
    public static final String ACTION_UPDATE_GROUPCONTACTS = "action_update_groupcontacts";
    BottomLoadStateView loadStateView;

    /**
     * Android recreates fragments through this no-argument constructor, so after a recreation
     * listType is 0 and tagName and group are null.
     */
    @SuppressLint("ValidFragment")
    public FriendListFragment2() {
    }

    @SuppressLint("ValidFragment")
    public FriendListFragment2(int listType, String tagName) {
        super();
        this.listType = listType;
        this.tagName = tagName;
    }

    @SuppressLint("ValidFragment")
    public FriendListFragment2(int listType, String tagName, Group group) {
        super();
        this.listType = listType;
        this.tagName = tagName;
        this.group = group;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered on the host activity here and unregistered in onDestroy, so
        // the two calls stay paired over the fragment's life.
        registerUpdateReceiver();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // setupRecyclerView uses getRecyclerView() and initAdapter(), so it runs only after the
        // base class has built the view.
        setupRecyclerView();
        return v;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_connects, null);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.pullableRecycleView);
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        sideBarLayout = (LinearLayout) rootView.findViewById(R.id.sidrbar_ll);
        // Forces the list to fill its parent, whatever height the layout file gives it.
        recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        setListView(recyclerView);
        View refreshView = rootView.findViewById(R.id.refreshView);
        ((MainTabHost) getPullHelper()).bindRefreshView(refreshView, this);
        // Before the first layout pass the measured height is still 0, so this log shows 0 at this
        // point.
        Log.e("height:", "1viewHeight:Recycler" + rootView.getMeasuredHeight());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list stays hidden until showFriends makes it visible. In the empty case with a
        // listType other than 0, only the EMPTY status is set, so the list stays invisible.
        getRecyclerView().setVisibility(View.INVISIBLE);
        refreshFriendList();
        resumed = true;
    }

    @Override
    public BaseListAdapter createAdapter() {
        // The adapter starts with no data; showFriends fills it later.
        friendAdapter = new FollowListAdapter(getContext(), getRecyclerView(), null, listType);
        if (listType == 0) {
            // Only the main list (listType 0) gets the add button handler.
            friendAdapter.setAddClickListener(new FollowListAdapter.FollowAddListener() {
                @Override
                public void onAddClick(int position) {
                    // position is a data index into getListData, not an adapter position, so the
                    // header is not counted. The group list comes from the connectionData that
                    // refreshFriendList read last.
                    userId = ((Friend) getListData().get(position)).getUser_id();
                    String noteName = ((Friend) getListData().get(position)).getNote_name();
                    showGroupPicker(userId, noteName, connectionData.getGroup());
                }
            });
        }
        return friendAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), EditFriendActivity.class);
        // Friend is put into the intent as an extra, so it has to be Serializable or Parcelable
        // for this putExtra overload to compile.
        intent.putExtra("friend", (Friend) getAdapter().getData().get(position));
        startActivity(intent);
        lastClickedPosition = position;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(groupUpdateReceiver);
    }

    @Override
    public void requestData() {
        // When offline, the toast is shown and resetLoading ends the pull state, so the refresh
        // indicator does not keep spinning.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils2.showMessage("网络不可用!");
            resetLoading();
        } else {
            loadFriendsFromServer();
        }
    }

    /**
     * Left empty: showFriends always replaces the whole list, so there is nothing to page in.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public View createHeaderView(LayoutInflater inflater) {
        // Only the main list gets the shortcut header; other types fall back to the base header.
        if (listType == 0) {
            View headerView = inflater.inflate(R.layout.fragment_connects_header, null);
            bindHeaderButtons(headerView);
            return headerView;
        } else {
            return super.createHeaderView(inflater);
        }
    }

    @Override
    public BottomLoadStateView createFooterView(LayoutInflater inflater) {
        // Each argument gets its own button from createGoFindButton, because one View can have
        // only one parent.
        loadStateView = new BottomLoadStateView(getActivity(), createGoFindButton(), createGoFindButton(), createGoFindButton(), createGoFindButton(), createGoFindButton());
        loadStateView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        emptyTextView = new TextView(getActivity());
        emptyTextView.setVisibility(View.GONE);
        emptyTextView.setGravity(Gravity.CENTER);
        emptyTextView.setText("空白是因为刚刚开始...");
        emptyTextView.setTextColor(getResources().getColor(com.obrania.R.color.color_c3c3c3));
        // 90dp of top and bottom padding gives the empty message room inside the footer.
        emptyTextView.setPadding(0, DensityUtils.dpToPx(getActivity(), 90), 0, DensityUtils.dpToPx(getActivity(), 90));
        emptyTextView.setTextSize(18);
        // Index 0 puts the empty message before the views already in the footer.
        loadStateView.addView(emptyTextView, 0);
        return loadStateView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /******************************************************** Action ************************************************/

    private BroadcastReceiver groupUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
        }
    };


    /**
     * Listens only for ACTION_UPDATE_GROUPCONTACTS broadcasts sent to the host activity.
     */
    private void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE_GROUPCONTACTS);
        getActivity().registerReceiver(groupUpdateReceiver, filter);
    }


    /******************************************************** Init ************************************************/
    private void setupRecyclerView() {
        // Resets the load counter each time the view is rebuilt.
        loadCount = 0;
        setPullEnabled(true);
        initAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The side-bar code casts the layout manager to LinearLayoutManager, so this exact type is
        // required.
        getRecyclerView().setLayoutManager(layoutManager);
    }

    /******************************************************** Data ************************************************/
    private void loadFriendsFromServer() {
        // The callback is set before the forced load starts, so its completion is caught.
        // shouldAddGroup is cleared before refreshFriendList, so a refresh from this path never
        // reopens the group picker.
        ConnectionDataCache.getInstance().setSecondCallback(new ConnectionDataCache.Callback() {
            @Override
            public void onComplete() {
                shouldAddGroup = false;
                refreshFriendList();
            }
        });
        ConnectionDataCache.getInstance().loadConnectionData(getActivity(), true);
    }

    private void refreshFriendList() {
        // Re-read on every refresh so that connectionData, which the add button's group picker
        // also uses, matches the cache.
        connectionData = ConnectionDataCache.getInstance().getConnectionData();
        if (ObjectUtils.isNotNull(connectionData)) {
            showFriends(ConnectionDataCache.getInstance().getFriendsInGroup(listType));
            if (shouldAddGroup) {
                Log.e("testAddGroup", "userId:" + userId + "groupSize:" + connectionData.getGroup().size() + "groupName:" + connectionData.getGroup().get(connectionData.getGroup().size() - 1).getName());
                showGroupPicker(userId, "", connectionData.getGroup());
            }
        } else {
            // With nothing cached, a load is requested but no callback is set here; the list shows
            // only when a later refresh finds data.
            ConnectionDataCache.getInstance().loadConnectionData(getActivity(), true);
        }
    }


    private void showFriends(List<Friend> friends) {
        // The adapter is cleared first, so when data is added below, start is always 0.
        getAdapter().getData().clear();
        getAdapter().notifyDataSetChanged();
        if ((friends == null || friends.size() <= 0)) {
            if (listType == 0) {
                getRecyclerView().setVisibility(View.VISIBLE);
                sideBarLayout.setVisibility(View.GONE);
                // The footer fills what the header leaves free. Two 62dp rows and 186dp are taken
                // off the screen height; with a 1920px screen at density 3 that is 1920 - 372 -
                // 558 = 990px.
                loadStateView.getLayoutParams().height = screenHeight - 2 * DensityUtils2.dpToPx(getActivity(), 62) - DensityUtils2.dpToPx(getActivity(), 186);
                loadStateView.setOrientation(LinearLayout.VERTICAL);
                emptyTextView.setVisibility(View.VISIBLE);
                // myGroupChatLayout exists only when the listType 0 header was built, which is the
                // only case that reaches this line.
                myGroupChatLayout.setVisibility(View.GONE);
                resetLoading();
                setStatus(CompStatus.CONTENT);
            } else {
                setStatus(CompStatus.EMPTY);
            }
        } else {
            this.friends = friends;
            int start = getAdapter().getData().size();
            // The list is stored in this.friends first because buildSortedFriends reads the field,
            // not the argument.
            getAdapter().getData().addAll(buildSortedFriends(false));
            getRecyclerView().setVisibility(View.VISIBLE);
            // With the header (main list), the added rows start one position further down.
            getAdapter().notifyItemRangeInserted(start + (getAdapter().hasHeader() ? 1 : 0), getAdapter().getData().size() - start);
            // The side bar is shown only from six friends upward.
            if (friends.size() >= 6) {
                sideBarLayout.setVisibility(View.VISIBLE);
            } else {
                sideBarLayout.setVisibility(View.GONE);
            }
            // The letters come from the favourites-first ordering, so a favourite's letter can
            // come before "A" in the index.
            sideBar.setLetters(buildLetterIndex(buildSortedFriends(false)), hasHashLetter);
            setupSideBarListener();
            resetLoading();
            int size;
            if (listType == 0) {
                // For the main list, the three header shortcuts count as three more 62dp rows. Two
                // friends give size 5, so on a 1920px screen at density 3 the footer is 1920 - 930
                // - 558 = 432px. At size 6 and above the footer height is left as it was.
                size = friends.size() + 3;
            } else {
                size = friends.size();
            }
            if (friends != null && size < 6) {
                loadStateView.getLayoutParams().height = screenHeight - size * DensityUtils2.dpToPx(getActivity(), 62) - DensityUtils2.dpToPx(getActivity(), 186);
            }
            loadStateView.setOrientation(LinearLayout.HORIZONTAL);
            emptyTextView.setVisibility(View.GONE);
            setStatus(CompStatus.CONTENT);
        }
    }


    /**
     * 以首字母分组排序
     *
     * @param hasMarkExpand 是否重新排序，并把首字母是“#”的数据放在最后
     */
    private List<Friend> buildSortedFriends(boolean hasMarkExpand) {
        // afList collects normal and "#" friends, bfList collects favourites; both are built by
        // walking the sorted list from the end.
        List<Friend> afList = new ArrayList<>();
        List<Friend> bfList = new ArrayList<>();
        if (friends != null) {
            Collections.sort(friends);
            // Walking backwards and inserting at index 0 keeps the sorted order for favourites and
            // normal names. "#" names are appended instead, so they end up in reverse order. For
            // the sorted list [a, #1, b*, c, #2], with b* a favourite, the result is [b, a, c, #2,
            // #1].
            for (int i = friends.size() - 1; i >= 0; i--) {
                //若收藏则收藏在列表最前面
                if (friends.get(i).getIs_favor() == 1) {
                    bfList.add(0, friends.get(i));
                    // Tells the side bar that at least one favourite exists; nothing here sets it
                    // back to false.
                    sideBar.setFavor(true);
                } else if ("#".equals(friends.get(i).getFirst_letter())) {
                    //若首字母为符号则放在列表最后面
                    afList.add(friends.get(i));
                    hasHashLetter = true;
                } else {
                    //剩下的一般就是正常的首字母为0-9或a-z的连接
                    afList.add(0, friends.get(i));
                }
            }

            afList.addAll(0, bfList);
            if (hasMarkExpand) {
                //放在#前面
                List<Friend> afterList = new ArrayList<>();
                // A second sort merges the favourites back into plain order by the Friend
                // comparison, then the same backward walk moves every "#" name to the end.
                Collections.sort(afList);
                for (int i = afList.size() - 1; i >= 0; i--) {
                    if ("#".equals(afList.get(i).getFirst_letter())) {
                        afterList.add(afList.get(i));
                    } else {
                        afterList.add(0, afList.get(i));
                    }
                }
                afList = afterList;
            }
        }
        return afList;
    }

    /**
     * 列表中有数据的首字母
     *
     * @return 以“@”开头的首字母列表
     */
    private List<String> buildLetterIndex(List<Friend> list) {
        // Keeps each first letter once, in order of first appearance; [W*, A, A, C] gives [@, W,
        // A, C].
        List<String> mLetterIndex = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String letter = list.get(i).getFirst_letter();
            if (!mLetterIndex.contains(letter)) {
                mLetterIndex.add(letter);
            }
        }
        // "@" always heads the index and stands for the top of the list, even when the list is
        // empty.
        mLetterIndex.add(0, "@");
        return mLetterIndex;
    }

    private LinearLayout createGoFindButton() {
        LinearLayout goFindButtonLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Button goFindButton = new Button(getActivity());
        goFindButton.setPadding(DensityUtils2.dpToPx(getActivity(), 18), 0, DensityUtils2.dpToPx(getActivity(), 18), 0);

        LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnLayoutParams.setMargins(0, DensityUtils2.dpToPx(getActivity(), 22), 0, DensityUtils2.dpToPx(getActivity(), 22));
        // A blank tag and the two generic tag labels "全部" and "好友" get the generic prompt; any
        // other tag name is put into the text.
        if (SpanUtils.isBlank(tagName) || "全部".equals(tagName) || "好友".equals(tagName)) {
            goFindButton.setText("去发现好友吧~");
        } else {
            goFindButton.setText("去发现" + tagName + "好友吧~");
        }
        goFindButton.setTextSize(16);
        goFindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DragCardsActivity.class);
                intent.putExtra("extra_from_tag", tagName);
                // The tag name, type 1 and, if a group was given, its tags as JSON tell
                // DragCardsActivity what to filter by.
                intent.putExtra("extra_tag_from_type", 1);
                //将分组标签传递过去
                if (group != null) {
                    intent.putExtra("extra_filter_tag_list", buildTagFilterJson(group));
                }
                startActivity(intent);
            }
        });
        goFindButtonLayout.addView(goFindButton, btnLayoutParams);
        return goFindButtonLayout;
    }

    /**
     * Builds a JSON array of {"name": tag} objects, for example [{"name":"x"},{"name":"y"}] for
     * two tags, and returns an empty string when the group has no tags. Null tags are skipped.
     */
    private String buildTagFilterJson(Group group) {
        String jsonStr = "";
        List<Group.Tag> filters = group.getTag_list();
        if (filters != null && filters.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("[");
            for (int i = 0; i < filters.size(); i++) {
                Group.Tag tag = filters.get(i);
                if (i != filters.size() - 1) {
                    if (tag != null) {
                        buffer.append("{" + "\"name\":" + "\"" + tag.getTag_name() + "\"},");
                    }
                } else {
                    if (tag != null) {
                        buffer.append("{" + "\"name\":" + "\"" + tag.getTag_name() + "\"}");
                    }
                }
            }
            buffer.append("]");
            jsonStr = buffer.toString();
        }
        return jsonStr;
    }

    private String getLastUserId() {
        // Gives the user id of the last row, or "0" when the adapter has no data.
        return getAdapter().getDataCount() > 0 ? ((Friend) getAdapter().getData().get(getAdapter().getDataCount() - 1)).getUser_id() : "0";
    }

    private void setupSideBarListener() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                ((FollowListAdapter) getAdapter()).findLetterPosition(s.charAt(0));
                int position;
                if (s.equals("@")) { // 移动到顶部
                    if (((FollowListAdapter) getAdapter()).getMode() != 0) {
                        sideBar.setDisplayStart(false);
                        ((FollowListAdapter) getAdapter()).setMode(0);
                        getAdapter().getData().clear();
                        getAdapter().getData().addAll(buildSortedFriends(false));
                        getAdapter().notifyDataSetChanged();
                    }
                    position = ((FollowListAdapter) getAdapter()).findLetterPosition(s.charAt(0));
                    // On the main list, position + 1 skips the header row so that the letter's
                    // first friend lands at the top.
                    if (listType == 0) {
                        ((LinearLayoutManager) getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(position + 1, 0);
                    } else {
                        ((LinearLayoutManager) getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    }
                } else {
                    if (((FollowListAdapter) getAdapter()).getMode() != 1) {
                        sideBar.setDisplayStart(true);
                        ((FollowListAdapter) getAdapter()).setMode(1);
                        getAdapter().getData().clear();
                        getAdapter().getData().addAll(buildSortedFriends(true));
                        getAdapter().notifyDataSetChanged();
                    }
                    position = ((FollowListAdapter) getAdapter()).findLetterPosition(s.charAt(0));
                    // -1 means no row has that letter, so the list does not scroll.
                    if (position != -1) {
                        if (listType == 0) {
                            ((LinearLayoutManager) getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(position + 1, 0);
                        } else {
                            ((LinearLayoutManager) getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(position, 0);
                        }
                    }
                }
            }
        });
    }

    public interface UserIdCallback {
        void onUserIdReturned(String userId);
    }

    /**
     * Static so that the screen started for a new group can hand a user id back. Its result goes
     * to the activity, not to this fragment, because the activity starts it for result.
     */
    public static UserIdCallback sUserIdCallback;

    private void showGroupPicker(final String FriendUerId, final String noteName, final List<Group> groups) {
        groupDialog = new ListDialog();
        groupDialog.setWidth(100);
        groupDialog.setHeight(80);
        if (groups != null && groups.size() > 0) {
            final List<String> items = new ArrayList<>();
            // Starts at 1, so the first group is left out of the picker; the list entry at p
            // stands for groups.get(p + 1).
            for (int i = 1; i < groups.size(); i++) {
                String groupName = groups.get(i).getName();
                String groupNumber = "（" + groups.get(i).getFriend_count() + "）";
                String groupNameAndNumber = groupName + groupNumber;
                CharSequence SpannableText = SpanUtils.withForegroundColor(groupNameAndNumber, groupName.length(), groupName.length() + groupNumber.length(), 0xff989898);
                items.add(SpannableText.toString());
            }
            // The last two entries are fixed: second to last adds a new group, last cancels. With
            // groups [g0, g1, g2] the items are [g1, g2, add, cancel], and tapping index 1 picks
            // g2.
            items.add("+添加新分组");
            items.add("取消");
            groupDialog.setItems(items);
            // The dialog is shown before its listener is set. With a null or empty group list, no
            // dialog appears at all.
            groupDialog.show(getChildFragmentManager());
            groupDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    groupDialog.dismiss();
                    if (position == items.size() - 1) {
                        groupDialog.dismiss();
                    } else if (position == items.size() - 2) {
                        //显示分组管理界面（其实就是添加分组页面。。。）
                        sUserIdCallback = new UserIdCallback() {
                            @Override
                            public void onUserIdReturned(String UserId) {
                                userId = UserId;
                            }
                        };
                        Intent intent = new Intent(getActivity(), EditInterestActivity.class);
                        intent.putExtra("extra_type", 30);
                        intent.putExtra("key_add_group_user_id", FriendUerId);
                        // Request code 501 goes to the host activity's onActivityResult, since the
                        // activity starts the screen.
                        getActivity().startActivityForResult(intent, 501);
                    } else if (position < (items.size() - 2)) {
                        Log.e("param:", "noteName:" + noteName + "--groupId:" + groups.get(position).getGroup_id() + "--FriendUerId:" + FriendUerId);
                        updateFriendGroup(noteName, String.valueOf(groups.get(position + 1).getGroup_id()), FriendUerId);
                    }
                }
            });
        }
    }

    ;

    private void updateFriendGroup(String noteName, String groupId, String friendUserId) {

        // The cache is updated before the request is sent, so the list reflects the new group
        // without waiting for the server.
        ConnectionDataCache.getInstance().addFriendToGroup(friendUserId, groupId);
        RequestParams params = ApiConfig.createParams(getContext());
        params.put("note_name", noteName);
        params.put("group_ids", groupId);
        params.put("friend_user_id", friendUserId);

        String url = ApiConfig.FRIEND_UPDATE_URL;
        // The same params go into both the URL and the POST body.
        url = HttpClient.buildUrl(url, params);

        HttpClient httpClient = new HttpClient(getContext());
        httpClient.post(url, params, new ResponseCallback2() {

            @Override
            public void onStart() {
                // A new dialog is created for each request and dismissed in onSuccess and onError.
                loadingDialog = new ProgressDialog();
                loadingDialog.show(getChildFragmentManager());

            }

            @Override
            public void onSuccess(Object o) {
                loadingDialog.dismiss();
                loadingDialog = null;
                Gson gson = new Gson();
                String resp = (String) o;
                BaseResponse baseResponse = gson.fromJson(resp, BaseResponse.class);
                if (baseResponse != null) {
                    // Result 1 means success. Other screens are told through a broadcast;
                    // otherwise the server's message is shown.
                    if (baseResponse.getResult() == 1) {
                        getActivity().sendBroadcast(new Intent("action_update_remove_group_contacts"));
                    } else {
                        ToastUtils2.showMessage(baseResponse.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e, int code, String message) {
                ToastUtils2.showMessage(message);
                loadingDialog.dismiss();
                loadingDialog = null;
            }

        });
    }

    /**
     * The three shortcuts share one listener, which switches on the view id.
     */
    private void bindHeaderButtons(View view) {
        newFriendLayout = (LinearLayout) view.findViewById(R.id.llNewFriend);
        recentContactLayout = (LinearLayout) view.findViewById(R.id.llRecentContact);
        myGroupChatLayout = (LinearLayout) view.findViewById(R.id.llMyGroupChat);
        newFriendLayout.setOnClickListener(headerClickListener);
        recentContactLayout.setOnClickListener(headerClickListener);
        myGroupChatLayout.setOnClickListener(headerClickListener);
    }

    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llNewFriend:
                    //新的好友
                    Intent newFriendIntent = new Intent(getContext(), ConnectionNewFriendActivity.class);
                    startActivity(newFriendIntent);

                    break;
                case R.id.llRecentContact:
                    //最近联系人
                    Intent recentContactIntent = new Intent(getContext(), RecentContactActivity.class);
                    startActivity(recentContactIntent);
                    break;
                case R.id.llMyGroupChat:
                    //我的群聊
                    Intent groupChatIntent = new Intent(getContext(), MyGroupChatActivity.class);
                    startActivity(groupChatIntent);
                    break;
            }
        }
    };

    @Override
    public View createEmptyView(LayoutInflater inflater) {
        // The empty-state layout, given padding, a button label and a click target that match the
        // go-find buttons in createGoFindButton.
        View emptyView = inflater.inflate(R.layout.layout_connects_nodata, null);
        emptyView.setBackgroundColor(getResources().getColor(com.obrania.R.color.color_ececec));
        int paddingTop = getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_160);
        int paddingBottom = getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_160);
        TextView textView = (TextView) emptyView.findViewById(com.obrania.R.id.tv_nodata);
        textView.setPadding(0, paddingTop, 0, paddingBottom);
        Button goFindBtn = (Button) emptyView.findViewById(R.id.btn_nodata);
        goFindBtn.setPadding(getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_18), 0, getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_18), 0);
        goFindBtn.setTextSize(16);
        if (SpanUtils.isBlank(tagName) || "全部".equals(tagName) || "好友".equals(tagName)) {
            goFindBtn.setText("去发现好友吧~");
        } else {
            goFindBtn.setText("去发现" + tagName + "好友吧~");
        }
        goFindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DragCardsActivity.class);
                intent.putExtra("extra_from_tag", tagName);
                intent.putExtra("extra_tag_from_type", 1);
                //将分组标签传递过去
                if (group != null) {
                    intent.putExtra("extra_filter_tag_list", buildTagFilterJson(group));
                }
                startActivity(intent);
            }
        });
        return emptyView;
    }


    private void showLoadingDialog() {
        // Reuses one dialog, and isAdded stops it from being shown twice or dismissed when it is
        // not shown.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog();
        }
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getChildFragmentManager());
        }
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isAdded()) {
            loadingDialog.dismiss();
        }
    }
}
