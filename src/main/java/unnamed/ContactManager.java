/*
 * Keeps the user's contact groups and friends in three places kept in step: an in-memory copy, a
 * stored JSON copy, and an index of friends by group id. loadCachedConnection parses the stored
 * copy, or fetches from the server when none is stored. indexFriends then builds friendsByGroup,
 * and callbacks queued by requestGroups run. Server refreshes save the newer copy and set
 * dataReady, which makes the next requestGroups reparse the stored copy. A handler ticks once a
 * minute and refreshes when the last update is over ten minutes old. Local edits change lists and
 * counts in place, then save the whole object in the background.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.application.beans.ConnectionData;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.application.beans.Group;
import com.nordenex.hepaiandroid.common.beans.UserInfo;
import com.nordenex.hepaiandroid.meet.dao.BaseResponse;
import com.nordenex.hepaiandroid.personal.EditInterestActivity;
import com.obrania.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 通讯录联系人管理器
 */
public class ContactManager {

    private static ContactManager instance;

    /**
     * Creates the instance on first use; every later call returns the same object, so all screens
     * share one set of groups, friends, index and listeners.
     */
    public static ContactManager getInstance() {
        if (ObjectUtils.isNull(instance))
            instance = new ContactManager();
        return instance;
    }

    private ContactManager() {
    }

    /**
     * Process-wide context from MyApplication.getInstance(), used for requests, network checks and
     * starting the group editor.
     */
    private Context context = MyApplication.getInstance();

    private static final String CONNECTION_DATA_KEY = "KEY_CONNECTION_DATA";

    /**
     * Current in-memory data. After indexFriends, groups and friends below are the same list
     * objects as its own, so edits through either are seen by both and by persistConnectionData.
     */
    private ConnectionData connectionData = null;
    private List<Group> groups = null;
    private List<Friend> friends = null;

    /** 按分组索引好友 */
    private HashMap<Integer, ArrayList<Friend>> friendsByGroup = new HashMap<>();

    /**
     * Set while a connections request is in flight; refreshFromServer, fetchAndAddFriend and
     * loadFromServer do nothing while it is true. It is cleared after the save or on error.
     */
    private boolean refreshing = false;
    /**
     * Set by group edits and read-and-cleared by consumeGroupsDirty, so a screen can tell whether
     * its group tags need rebuilding.
     */
    private boolean groupsDirty = false;
    /**
     * True once a server response has been saved to the stored copy but not yet reloaded into
     * memory. loadCachedConnection and requestGroups treat it as a request to reparse.
     */
    private boolean dataReady = false;

    /**
     * Callbacks from requestGroups waiting for data. runPendingTasks runs and empties the list
     * after a stored or server copy has been indexed.
     */
    private ArrayList<PendingTask> pendingTasks = new ArrayList<>();

    /**
     * At most one refresh callback per group id; moveFriendToGroup notifies the target and source
     * groups through it.
     */
    private HashMap<Integer, RefreshCallback> groupListeners = new HashMap<>();

    /**
     * 10 * 6 * 1000 = 60,000 ms. The handler ticks once a minute, and a refresh is due after ten
     * times that, 600,000 ms.
     */
    private static final int REFRESH_INTERVAL_MS = 10 * 6 * 1000;
    /**
     * Runs the stored pendingAction; addGroup posts it 1200 ms after a group is added.
     */
    private static final int MSG_PENDING_ACTION = 1001;
    private static final int MSG_PERIODIC_REFRESH = 1010;

    private static final String LAST_UPDATE_TIME_KEY = "KEY_LAST_UPDATE_TIME";
    private static final String GUIDE_GROUP_DATA_KEY = "KEY_GUIDE_GROUP_DATA";

    /**
     * Built with no Looper argument, so it handles messages on the looper of the thread that
     * creates the manager.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PENDING_ACTION:
                    // Runs the stored action once and clears it, so a repeated message does
                    // nothing.
                    if (ObjectUtils.isNotNull(pendingAction)) {
                        pendingAction.run();
                        pendingAction = null;
                    }
                    break;

                case MSG_PERIODIC_REFRESH:
                    // Drops any other queued ticks before scheduling the next one, so repeated
                    // starts from loadCachedConnection collapse into a single one-minute chain.
                    removeMessages(MSG_PERIODIC_REFRESH);
                    handler.sendEmptyMessageDelayed(MSG_PERIODIC_REFRESH, REFRESH_INTERVAL_MS);
                    // Example: a last update 7 minutes ago gives 420,000 ms, which is not above
                    // 600,000, so nothing happens. At 11 minutes (660,000 ms), and logged in, a
                    // refresh starts. A missing time reads as 0, so the first tick after login
                    // refreshes.
                    long updateTime = PrefsHelper.getInstance().getLong(LAST_UPDATE_TIME_KEY, 0L);
                    boolean isLogin = AccountManager.getInstance().isLogin();
                    if ((System.currentTimeMillis() - updateTime) > REFRESH_INTERVAL_MS * 10 && isLogin) {
                        refreshFromServer(); //超过10分钟 则要降频刷新 10分钟刷新一次
                    }
                    break;
            }
        }
    };

    /**
     * 从本地加载联系人数据
     */
    public void loadCachedConnection() {
        // Runs when nothing is loaded yet, or when a server refresh has saved a newer copy.
        // Clearing dataReady here means the reparse happens once per refresh.
        if (ObjectUtils.isNull(connectionData) || dataReady) {
            dataReady = false;
            String cachedData = PrefsHelper.getInstance().getString(CONNECTION_DATA_KEY, "");
            // An empty stored copy, including the one clearSession writes, falls through to
            // loadFromServer.
            if (!TextUtils.isEmpty(cachedData)) {
                (new AsyncTask<String, Void, Void>() {
                    private ConnectionData parsed = null;

                    @Override
                    protected Void doInBackground(String... params) {
                        if (!TextUtils.isEmpty(params[0])) {
                            // Parsing runs off the main thread; the result is stored and indexed
                            // on the main thread in onPostExecute.
                            parsed = GsonUtils.fromJson(params[0], ConnectionData.class);
                        }
                        // Each cache parse starts or restarts the one-minute periodic refresh.
                        handler.sendEmptyMessageDelayed(MSG_PERIODIC_REFRESH, REFRESH_INTERVAL_MS);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // Runs on the main thread and indexes first, so queued requestGroups
                        // callbacks see the new groups.
                        connectionData = parsed;
                        indexFriends(connectionData);
                        runPendingTasks();
                    }
                }).execute(cachedData);
            } else {
                // With no stored copy, the server response becomes connectionData directly and
                // runs the queued callbacks.
                loadFromServer();
            }

            // Guide groups are fetched whenever this method does its work, whichever branch is
            // taken.
            fetchGuideGroups();
        }
    }

    /**
     * 从服务器下载复盖更新联系人数据
     */
    public void refreshFromServer() {
        // Skipped while another connections request is in flight. On success the response goes to
        // the stored copy only. connectionData stays as it was until loadCachedConnection reparses
        // it, which dataReady requests.
        if (!refreshing) {
            refreshing = true;
            RequestParams params = ApiConfig.buildParams(context);
            BeanResponse<ConnectionData> rsp = new BeanResponse<>(ConnectionData.class);
            new HttpClient(context, rsp).get(ApiConfig.URL_CONNECTIONS, params,
                    new ResponseCallback2<ConnectionData>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(final ConnectionData data) {
                            (new AsyncTask<ConnectionData, Void, Void>() {
                                @Override
                                protected Void doInBackground(ConnectionData... params) {
                                    if (ObjectUtils.isNotNull(params[0])) {
                                        saveConnectionData(params[0]);
                                    }
                                    // The time is recorded even when the response is empty, which
                                    // also puts off the next periodic refresh by ten minutes.
                                    PrefsHelper.getInstance().putLong(LAST_UPDATE_TIME_KEY, System.currentTimeMillis());
                                    // Cleared on the worker thread after the save, so a new
                                    // request cannot start before the stored copy is written.
                                    refreshing = false;
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    // Set on the main thread; the next requestGroups or
                                    // loadCachedConnection reparses the saved copy.
                                    dataReady = true;
                                }
                            }).execute(data);
                        }

                        @Override
                        public void onError(Throwable e, int code, String msg) {
                            super.onError(e, code, msg);
                            refreshing = false;
                        }
                    });
        }
    }

    /**
     * 添加新关注好友 并保存至本地
     *
     * @param focusUserId
     */
    public void fetchAndAddFriend(final String focusUserId) {
        // Refetches the whole contact data, then adds focusUserId's entry to the in-memory lists.
        // Like refreshFromServer, it does nothing while refreshing is set.
        if (!refreshing) {
            refreshing = true;
            RequestParams params = ApiConfig.buildParams(context);
            BeanResponse<ConnectionData> rsp = new BeanResponse<>(ConnectionData.class);
            new HttpClient(context, rsp).get(ApiConfig.URL_CONNECTIONS, params,
                    new ResponseCallback2<ConnectionData>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(final ConnectionData data) {
                            (new AsyncTask<ConnectionData, Void, Void>() {
                                @Override
                                protected Void doInBackground(ConnectionData... params) {
                                    // The full response is saved first. addFriendFromData then
                                    // takes the friend object from that response and adds it to
                                    // the current in-memory lists and counts.
                                    if (ObjectUtils.isNotNull(params[0])) {
                                        //保存整个联系人数据
                                        saveConnectionData(params[0]);
                                        //添加进分组好友列表
                                        addFriendFromData(params[0], focusUserId);
                                    }
                                    PrefsHelper.getInstance().putLong(LAST_UPDATE_TIME_KEY, System.currentTimeMillis());
                                    refreshing = false;
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    dataReady = true;
                                }
                            }).execute(data);
                        }

                        @Override
                        public void onError(Throwable e, int code, String msg) {
                            super.onError(e, code, msg);
                            refreshing = false;
                        }
                    });
        }
    }

    public void release() {
    }

    /**
     * Returns the live object itself. It is null before the first load and after clearSession.
     */
    public ConnectionData getConnectionData() {
        return connectionData;
    }

    /**
     * Returns the list that connectionData holds. Index 0 is the default group, and edits made by
     * callers are saved by the next persist.
     */
    public List<Group> getGroups() {
        return groups;
    }

    /**
     * 保证从缓存中加载完联系人数据 才返回分组
     *
     * @param callback
     */
    public void requestGroups(DataCallback callback) {
        // Answers at once when data is in memory and no newer saved copy is waiting. Otherwise it
        // calls onStart, queues the callback and loads. The queued callback gets groups after
        // indexing, or whatever groups holds if the load brought no data. If the load is skipped
        // because a request is in flight, the callback waits for a later load that runs pending
        // tasks.
        if (!ObjectUtils.isNull(connectionData) && !dataReady) {
            callback.onResult(groups);
        } else {
            callback.onStart();
            PendingTask pinding = new PendingTask() {
                @Override
                public void run() {
                    callback.onResult(groups);
                }
            };
            pendingTasks.add(pinding);
            loadCachedConnection();
        }
    }

    /**
     * 标记分组分类标签是否需要 更新 表示分组或分组标签有改变 仅用于分组创建 编辑 删除 移动分组标签 不包括联系人在同分组下的移动
     *
     * @return
     */
    public boolean consumeGroupsDirty() {
        // Read-and-clear: the first call after a change returns true, and later calls return false
        // until setGroupsDirty or a group edit sets it again.
        boolean ret = groupsDirty;
        groupsDirty = false;
        return ret;
    }

    public void setGroupsDirty(boolean dirty) {
        groupsDirty = dirty;
    }

    /**
     * Read-and-clear of dataReady. A caller that consumes it also stops the reparse that
     * loadCachedConnection and requestGroups would otherwise do.
     */
    public boolean consumeDataReady() {
        boolean ret = dataReady;
        dataReady = false;
        return ret;
    }

    /**
     * 本地添加分组
     * @param group
     */
    public void addGroup(Group group) {
        // Inserts at index 1, right after the default group, so the newest group is listed first
        // in the picker; groups must already be loaded. The delayed MSG_PENDING_ACTION reopens a
        // picker left waiting by showGroupPicker's add-new item.
        if (ObjectUtils.isNotNull(group)) {
            groupsDirty = true;
            groups.add(1, group);
            persistAsync();

            handler.sendEmptyMessageDelayed(MSG_PENDING_ACTION, 1200);
        }
    }

    /**
     * 创建分组 无网络时提示
     * @param groupName
     * @param updateType
     * @param onGroupUpdateListener
     */
    public void createGroup(String groupName, int updateType, OnGroupUpdateListener onGroupUpdateListener) {
        // Blank names are dropped silently. Without network only a toast is shown and no listener
        // is called.
        if (TextUtils.isEmpty(groupName))
            return;

        if (NetworkUtils2.isAvailable(context)) {
            postCreateGroup(groupName, updateType, onGroupUpdateListener);
        } else {
            ToastUtils3.show(R.string.no_network_please_check);
        }
    }

    /**
     * 删除分组
     *
     * @param groupId
     */
    public void removeGroup(final int groupId) {
        // The flag is set before the worker runs. The worker removes the first group with this id,
        // retags that group's friends to the default tag and drops their index list.
        groupsDirty = true;

        (new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Stops at the first match, which also avoids changing the list while iterating
                // over it.
                for (Group g : groups) {
                    if (g.getGroup_id() == groupId) {
                        groups.remove(g);
                        break;
                    }
                }

                // 分组内好友的分组标签处理 去分组标签后 只有默认的标签0
                ArrayList<Friend> tmpFriends = getOrCreateGroupFriends(groupId);
                if (ObjectUtils.isNotNull(tmpFriends) && tmpFriends.size() > 0) {
                    for (Friend f : tmpFriends) {
                        f.setGroup_ids("0"); //总是为0
                    }
                }

                friendsByGroup.remove(groupId); //清空分组好友缓存
                return null;
            }
        }).execute();

        persistAsync(); //总是保存群组数据
    }

    /**
     * Keeps element 0, the default group, and replaces the rest with the given list. Example: held
     * [default, A, B] and given [B, A] gives [default, B, A]. When one group or none is held, only
     * the flag is set and a save queued.
     */
    public void setGroups(List<Group> groups) {
        if (ObjectUtils.isNotNull(groups)) {
            groupsDirty = true;
            if (ContactManager.getInstance().getGroups().size() > 1) {
                Group defaultGroup = this.groups.remove(0);
                this.groups.clear();
                this.groups.add(defaultGroup);
                this.groups.addAll(groups);
            }
            persistAsync();
        }
    }

    /**
     * In-memory copy of the stored guide groups, read lazily by getGuideGroups.
     */
    private ArrayList<TagListResp.TagItem> guideGroups = null;

    /**
     * Reads the stored copy on the first call and returns null while nothing is stored. Once
     * non-null it is returned as is; fetchGuideGroups updates only the stored copy.
     */
    public ArrayList<TagListResp.TagItem> getGuideGroups() {
        if (ObjectUtils.isNull(guideGroups)) {
            String savedData = PrefsHelper.getInstance().getString(GUIDE_GROUP_DATA_KEY, "");
            if (!TextUtils.isEmpty(savedData)) {
                TagListResp data = GsonUtils.fromJson(savedData, TagListResp.class);
                if (ObjectUtils.isNotNull(data))
                    guideGroups = data.getList();
            }
        }
        return guideGroups;
    }

    /**
     * Single slot for the action run by MSG_PENDING_ACTION. showGroupPicker fills it so the picker
     * reopens after a new group is created, and clearSession empties it.
     */
    private PendingAction pendingAction = null;

    /**
     * Does nothing when the fragment manager is null or destroyed, or fromWhere is empty. Items
     * are every group except the default one, followed by add-new and cancel.
     */
    public void showGroupPicker(final FragmentManager fragmentManager, final String friendUserId, final String fromWhere, final FriendGroupCallback callback) {
        if (ObjectUtils.isNotNull(fragmentManager) && !fragmentManager.isDestroyed()) {
            if (TextUtils.isEmpty(fromWhere))
                return;

            final ListDialog dialog = new ListDialog();
            dialog.setWidthPercent(100);
            // The dialog sits at the bottom edge at full width.
            dialog.setGravity(Gravity.BOTTOM);
            final List<String> groupDatas = new ArrayList<>();

            // Starts at 1 to leave out the default group at index 0. Each label is the name plus
            // the friend count in full-width brackets, e.g. "Work（3）".
            for (int i = 1, len = groups.size(); i < len; i++) {
                String groupName = groups.get(i).getName();
                String tipNumber = "（" + groups.get(i).getFriend_count() + "）";
                String groupShow = groupName + tipNumber;
                int startIndex = groupName.length();
                int endIndex = groupName.length();
                // The colour range covers only the bracketed count: for "Work（3）" it runs from
                // character 4 to 7.
                CharSequence span = SpanUtils.withForegroundColor(groupShow, startIndex, tipNumber.length() + endIndex, 0xFF989898);
                groupDatas.add(span.toString());
            }
            groupDatas.add("+添加新分组");
            groupDatas.add("取消");
            dialog.setItems(groupDatas);
            dialog.show(fragmentManager);

            dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions map back to groups by adding 1, because the default group is not
                    // listed. With groups [default, A, B] the items are A, B, add-new, cancel: 0 →
                    // A, 1 → B, 2 → add-new, 3 → cancel.
                    if (position == groupDatas.size() - 1) { //点击取消
                        dialog.dismiss();
                    } else if (position == groupDatas.size() - 2) { //点击新建

                        // Opens the group editor in quick-add mode, passing the friend's id.
                        final Intent intent = new Intent(context, EditInterestActivity.class);
                        intent.putExtra("EXTRA_IS_FAST_ADD_GROUP", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("extra_type", 30);
                        intent.putExtra("key_add_group_user_id", friendUserId);

                        context.startActivity(intent);

                        // Stored so that addGroup's delayed message reopens this picker, with the
                        // same arguments, once the new group is in the list.
                        pendingAction = new PendingAction() {
                            @Override
                            public void run() {
                                showGroupPicker(fragmentManager, friendUserId, fromWhere, callback);
                            }
                        };

                        dialog.dismiss();
                    } else if (position < groupDatas.size() - 2) {
                        dialog.dismiss();
                        // position + 1 skips the default group. The local move happens only after
                        // the server accepts it.
                        requestAddFriend(groups.get(position + 1).getGroup_id(), friendUserId, fromWhere, callback);
                    }
                }
            });
        }
    }

    /**
     * 获取好友分组映射
     *
     * @param groupId
     * @return
     */
    public ArrayList<Friend> getOrCreateGroupFriends(int groupId) {
        // Never returns null. A missing id gets an empty list that is kept in the index, so later
        // adds through the returned list stay indexed.
        ArrayList<Friend> list = friendsByGroup.get(groupId);

        if (ObjectUtils.isNull(list)) {
            list = new ArrayList<>();
            friendsByGroup.put(groupId, list);
        }

        return list;
    }

    /**
     * Replaces any earlier listener for the same id; a null callback keeps the old one. Returns
     * the group's live list, creating it if needed, so the caller's view and the index share one
     * list.
     */
    public ArrayList<Friend> registerGroupListener(int groupId, RefreshCallback refreshCallback) {
        if (ObjectUtils.isNotNull(refreshCallback))
            groupListeners.put(groupId, refreshCallback);

        ArrayList<Friend> friendList = friendsByGroup.get(groupId);
        if (ObjectUtils.isNull(friendList)) {
            friendList = new ArrayList<>();
            friendsByGroup.put(groupId, friendList);
        }

        return friendList;
    }

    /**
     * Drops the group's listener, unless a later registration has replaced it already.
     */
    public void unregisterGroupListener(int groupId, RefreshCallback refreshCallback) {
        if (groupListeners.get(groupId) == refreshCallback)
            groupListeners.remove(groupId);
    }

    /**
     * 返回默认分组下的联系人列表
     * @return
     */
    public ArrayList<Friend> getUngroupedFriends() {
        // Id 0 is the default group's list.
        return getOrCreateGroupFriends(0);
    }

    /**
     * 删除好友
     * @param userId
     */
    public void removeFriend(String userId) {
        // Needs connectionData to be loaded. Finds the first friend with this id and removes it
        // from the default list and from its second tag's list. It then lowers both groups'
        // counts, removes the friend from the data and saves.
        if (!TextUtils.isEmpty(userId)) {

            Friend tmpFriend = null;

            for (Friend f : connectionData.getFriend()) { //线性搜索 找到好友
                if (userId.equals(f.getUser_id())) {
                    tmpFriend = f;
                    break;
                }
            }

            if (ObjectUtils.isNotNull(tmpFriend)) {
                // 该好友可能未分组
                ArrayList<Friend> ungrouped = getUngroupedFriends();

                if (ObjectUtils.isNotNull(ungrouped)) {
                    ungrouped.remove(tmpFriend); //先移除 默认分组
                }

                // 如果该好友在非默认分组中 移除
                if (tmpFriend.getGroup_ids().length > 1) {
                    // Only the second tag is used: a friend is held in the default group plus at
                    // most one other, as the "0,n" text written by moveFriendToGroup shows.
                    ArrayList<Friend> groupFriends = getOrCreateGroupFriends(tmpFriend.getGroup_ids()[1]);
                    if (ObjectUtils.isNotNull(groupFriends))
                        groupFriends.remove(tmpFriend);
                }

                if (ObjectUtils.isNotNull(getGroups()) && getGroups().size() > 0) {
                    Group defaultGroup = getGroups().get(0);
                    // The count at index 0 always drops by one. For a friend tagged "0,5", the
                    // group whose id is 5 drops by one too.
                    defaultGroup.setFriend_count(defaultGroup.getFriend_count() - 1);
                    if (tmpFriend.getGroup_ids().length > 1) {
                        for (Group g : getGroups()) {
                            if (g.getGroup_id() == tmpFriend.getGroup_ids()[1]) {
                                g.setFriend_count(g.getFriend_count() - 1);
                                break;
                            }
                        }
                    }
                }

                // Removing from connectionData's list also removes the friend from friends, which
                // is the same list after indexFriends.
                connectionData.getFriend().remove(tmpFriend);
                persistAsync();

            }
        }
    }

    /**
     * 删除好友
     *
     * @param friend
     */
    public void removeFriendByInfo(UserInfo friend) {
        // Stops at the first id match, so the list holds at most one friend. Only the per-group
        // index lists change here; counts and the stored copy are left as they are.
        if (ObjectUtils.isNotNull(friend)) {

            List<Friend> matchedFriends = null;

            for (Friend f : connectionData.getFriend()) {
                if (friend.getUser_id().equals(f.getUser_id())) {
                    if (ObjectUtils.isNull(matchedFriends))
                        matchedFriends = new ArrayList<>();
                    matchedFriends.add(f);
                    break;
                }
            }

            if (ObjectUtils.isNotNull(matchedFriends)) {

                // 该好友可能未分组
                ArrayList<Friend> ungrouped = getUngroupedFriends();

                for (Friend f : matchedFriends) {
                    if (ObjectUtils.isNotNull(ungrouped)) {
                        ungrouped.remove(f);
                    }

                    // 如果该好友在非默认分组中 移除
                    if (f.getGroup_ids().length > 1) {
                        ArrayList<Friend> groupFriends = getOrCreateGroupFriends(f.getGroup_ids()[1]);
                        if (ObjectUtils.isNotNull(groupFriends))
                            groupFriends.remove(f);
                    }
                }
            }
        }
    }

    /**
     * 返回未按分组时 查找 的好友
     * @param friendUserId
     * @return
     */
    public Friend findFriend(String friendUserId) {
        // Searches only the default group's list. Returns null for an empty id or when nothing
        // matches.
        if (!TextUtils.isEmpty(friendUserId)) {

            // 该好友可能未分组
            ArrayList<Friend> ungrouped = getUngroupedFriends();

            if (ObjectUtils.isNotNull(ungrouped)) {
                for (Friend f : ungrouped) {
                    if (friendUserId.equals(f.getUser_id()))
                        return f;
                }
            }
        }
        return null;
    }

    /**
     * 好友移动分组
     */
    public void moveFriendToGroup(final String friendUserId, final int groupId, final FriendGroupCallback callback) {
        (new AsyncTask<Void, Void, String>() {

            // -1 means the friend had only the default tag. It is set on the worker thread and
            // read in onPostExecute to notify the old group.
            private int previousGroupId = -1;

            @Override
            protected String doInBackground(Void... params) {
                // An empty name is returned when the friend is not in the default list; the
                // callback still fires with it.
                String groupName = "";
                ArrayList<Friend> ungrouped = getUngroupedFriends();

                if (ObjectUtils.isNotNull(ungrouped)) {

                    Friend tmpFriend = null;

                    // The friend is looked up in the default list only, so a friend not indexed
                    // under id 0 is not moved.
                    for (Friend f : ungrouped) {
                        if (f.getUser_id().equals(friendUserId)) {
                            tmpFriend = f;
                            break;
                        }
                    }

                    if (ObjectUtils.isNull(tmpFriend))
                        return groupName;

                    // 该好友可能处于其它分组
                    if (tmpFriend.getGroup_ids().length > 1) {
                        // The second tag is the current non-default group, e.g. "0,3" gives 3.
                        previousGroupId = tmpFriend.getGroup_ids()[1];
                    }

                    // 在客户端设置分组id, 仅是处理归到某个分组的情况
                    // Group ids are stored as text; "0,5" puts the friend in the default group and
                    // group 5.
                    if (groupId == 0)
                        tmpFriend.setGroup_ids("0");
                    else
                        tmpFriend.setGroup_ids("0," + groupId);

                    // Adds again if already in the target group.
                    getOrCreateGroupFriends(groupId).add(tmpFriend);

                    //设置数量
                    for (Group g : groups) {
                        // Raises the target's count and keeps its name for the callback. Example,
                        // moving a friend tagged "0,3" to 5: group 5 gains one, group 3 loses one,
                        // list 5 gains the friend and list 3 loses it.
                        if (g.getGroup_id() == groupId) {
                            g.setFriend_count(g.getFriend_count() + 1);
                            groupName = g.getName();
                            break;
                        }
                    }

                    if (previousGroupId != -1) {
                        for (Group g : groups) {
                            if (g.getGroup_id() == previousGroupId) {
                                g.setFriend_count(g.getFriend_count() - 1); //之前群组-1
                                break;
                            }
                        }

                        getOrCreateGroupFriends(previousGroupId).remove(tmpFriend); //移除前群列表的该好友
                    }
                    // Uses the synchronous save, since this already runs on a worker thread.
                    persistConnectionData();
                }

                return groupName;
            }

            @Override
            protected void onPostExecute(String groupName) {
                super.onPostExecute(groupName);
                // The callback and listeners run on the main thread, after the lists and counts
                // are updated.
                if (ObjectUtils.isNotNull(callback)) callback.dispatch(groupId, groupName);

                // 通知目标分组有更新
                RefreshCallback cb = groupListeners.get(groupId);

                if (ObjectUtils.isNotNull(cb)) {
                    cb.refresh();
                }

                // 通知原分组有更新
                if (previousGroupId != -1) {
                    cb = groupListeners.get(previousGroupId);
                    if (ObjectUtils.isNotNull(cb)) {
                        cb.refresh();
                    }
                }
            }
        }).execute();
    }

    /**
     * 本地添加好友到默认分组 并保存
     *
     * @param friend
     */
    public void addFriend(Friend friend) {
        // Ignores a friend whose user id is already in the default list, leaving counts and data
        // unchanged. Otherwise it appends to the default list, raises the count at group index 0,
        // appends to the data and saves.
        if (ObjectUtils.isNotNull(friend)) {

            if (ObjectUtils.isNotNull(getUngroupedFriends())) {
                for (Friend f : getUngroupedFriends()) {
                    if (friend.getUser_id().equals(f.getUser_id()))
                        return;
                }

                getUngroupedFriends().add(friend);
            }

            //设置群组数量+1 第0项是默认群组
            if (ObjectUtils.isNotNull(getGroups())) {
                Group defaultGroup = getGroups().get(0);
                defaultGroup.setFriend_count(defaultGroup.getFriend_count() + 1);
            }

            if (ObjectUtils.isNotNull(connectionData) && ObjectUtils.isNotNull(connectionData.getFriend()))
                connectionData.getFriend().add(friend);

            persistAsync();
        }
    }

    /**
     * 接口请求新增好友加入分组
     *
     * @param newGroupId
     * @param friendUserId
     * @param fromWhere
     * @param callback
     */
    private void requestAddFriend(final int newGroupId, final String friendUserId, final String fromWhere, final FriendGroupCallback callback) {
        // The URL is built from the base parameters before group_ids and friend_user_id are added.
        // The local move is applied only when the response's result is 1; any other result shows
        // the server's message.
        RequestParams params = ApiConfig.buildParams(context);
        String path = HttpClient.buildUrl(ApiConfig.URL_SET_FRIEND_GROUP, params);

        params.put("group_ids", String.valueOf(newGroupId));
        params.put("friend_user_id", friendUserId);

        new HttpClient(MyApplication.getInstance()).post(path, params, new ResponseCallback2<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                BaseResponse rsp = GsonUtils.fromJson(data, BaseResponse.class);
                if (ObjectUtils.isNotNull(rsp)) {
                    if (rsp.getResult() == 1) {
                        moveFriendToGroup(friendUserId, newGroupId, callback);
                    } else {
                        ToastUtils2.showMessage(rsp.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e, int code, String msg) {
                ToastUtils2.showMessage(msg);
            }
        });
    }

    /**
     * 按分组索引好友
     * @param connectionData
     */
    private void indexFriends(ConnectionData connectionData) {
        // groups and friends then point at the data's own lists. The index is rebuilt only when
        // both lists exist; otherwise the old index stays.
        if (ObjectUtils.isNotNull(connectionData)) {
            // 保存索引
            this.groups = connectionData.getGroup();
            this.friends = connectionData.getFriend();

            if (ObjectUtils.isNotNull(this.friends) && ObjectUtils.isNotNull(this.groups)) {
                // Clearing drops lists handed out earlier by getOrCreateGroupFriends and
                // registerGroupListener; callers holding them keep the old lists.
                friendsByGroup.clear();

                // 预构建好友分组 列表
                for (Group g : this.groups) {
                    // Every group gets a list, so an empty group still has one.
                    ArrayList<Friend> list = new ArrayList<>();
                    friendsByGroup.put(g.getGroup_id(), list);
                }

                // 设置好友分组
                for (Friend f : this.friends) {
                    // A friend appears once per tag, so "0,5" puts it in both list 0 and list 5.
                    // Tags with no matching group get a list made here.
                    for (int groupId : f.getGroup_ids()) {
                        ArrayList<Friend> list = friendsByGroup.get(groupId);
                        if (ObjectUtils.isNull(list)) {
                            list = new ArrayList<>();
                            friendsByGroup.put(groupId, list);
                        }
                        list.add(f);
                    }
                }
            }
        }
    }

    /**
     * 异步保存好友列表数据
     */
    public void persistAsync() {
        (new AsyncTask<Void, Void, Void>() {
            // Serialises the whole connectionData off the main thread; callers change the lists
            // first, then call this.
            @Override
            protected Void doInBackground(Void... params) {
                persistConnectionData();
                return null;
            }
        }).execute();
    }

    /**
     * 保存当前联系人数据到本地
     */
    private void persistConnectionData() {
        // Writes the field; a null field leaves the stored copy unchanged.
        if (ObjectUtils.isNotNull(connectionData))
            PrefsHelper.getInstance().putString(CONNECTION_DATA_KEY, GsonUtils.toJson(connectionData, ConnectionData.class));
    }

    /**
     * 保存联系人数据
     * @param connectionData
     */
    private void saveConnectionData(ConnectionData connectionData) {
        // Writes the given object rather than the field, so a server response can be stored
        // without replacing what is in memory.
        if (ObjectUtils.isNotNull(connectionData))
            PrefsHelper.getInstance().putString(CONNECTION_DATA_KEY, GsonUtils.toJson(connectionData, ConnectionData.class));
    }

    /**
     * 从服务器加载联系人
     */
    private void loadFromServer() {
        // Unlike refreshFromServer, the response replaces connectionData at once, is indexed, and
        // the queued requestGroups callbacks run on the main thread. While a request is in flight
        // this does nothing.
        if (!refreshing) {
            refreshing = true;
            RequestParams params = ApiConfig.buildParams(context);
            BeanResponse<ConnectionData> rsp = new BeanResponse<>(ConnectionData.class);
            new HttpClient(context, rsp).get(ApiConfig.URL_CONNECTIONS, params,
                    new ResponseCallback2<ConnectionData>() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(final ConnectionData data) {
                            // Assigned before the save, so persistConnectionData writes this
                            // response.
                            connectionData = data;

                            (new AsyncTask<ConnectionData, Void, Void>() {

                                @Override
                                protected Void doInBackground(ConnectionData... params) {
                                    if (ObjectUtils.isNotNull(params[0])) {
                                        persistConnectionData();
                                    }
                                    PrefsHelper.getInstance().putLong(LAST_UPDATE_TIME_KEY, System.currentTimeMillis());
                                    refreshing = false;
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    if (ObjectUtils.isNotNull(data))
                                        indexFriends(data);
                                    // Queued callbacks run even when the response was null.
                                    runPendingTasks();
                                }
                            }).execute(data);
                        }

                        @Override
                        public void onError(Throwable e, int code, String msg) {
                            super.onError(e, code, msg);
                            refreshing = false;
                        }
                    });
        }
    }

    /**
     * Stores the response as JSON under GUIDE_GROUP_DATA_KEY. Errors are ignored and the old
     * stored copy stays.
     */
    private void fetchGuideGroups() {
        ApiRequestBuilder.getRequest(ApiConfig.URL_GUIDE_GROUPS, new JSONObject(), new ApiCallback<TagListResp>(TagListResp.class) {
            @Override
            public boolean onSuccess(TagListResp data) {
                if (ObjectUtils.isNotNull(data)) {
                    PrefsHelper.getInstance().putString(GUIDE_GROUP_DATA_KEY, GsonUtils.toJson(data, TagListResp.class));
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }

    private void postCreateGroup(String groupName, final int updateType, final OnGroupUpdateListener onGroupUpdateListener) {
        // onUpdated fires before the request is sent. onItemChanged fires only after success, once
        // the new group is at index 1 and a save is queued. On error only a toast appears.
        if (ObjectUtils.isNotNull(onGroupUpdateListener))
            onGroupUpdateListener.onUpdated();

        RequestParams params = ApiConfig.buildParams(context);
        params.put("name", groupName);
        PagedResponse<Group> rsp = new PagedResponse<>(Group.class);

        new HttpClient(context, rsp).post(HttpClient.buildUrl(ApiConfig.URL_CREATE_GROUP, params), params,
                new ResponseCallback2<Group>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Group data) {
                        groups.add(1, data);

                        persistAsync();

                        if (ObjectUtils.isNotNull(onGroupUpdateListener))
                            onGroupUpdateListener.onItemChanged(updateType);
                    }

                    @Override
                    public void onError(Throwable e, int code, String msg) {
                        ToastUtils3.show(msg);
                    }
                });
    }

    /**
     * Each queued task runs once.
     */
    private void runPendingTasks() {
        if (pendingTasks.size() > 0) {
            // 复制后再执行，避免遍历时修改列表
            ArrayList<PendingTask> tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
            for (PendingTask pending : tasks) {
                pending.run();
            }
        }
    }

    // 添加关注好友 进入本地存储的好友列表
    private void addFriendFromData(ConnectionData connectionData, final String focusUserId) {
        // Takes the friend's entry from the fresh response and adds it to the default list, the
        // count at index 0 and the in-memory data. It skips all of this when the id is already in
        // the default list. Runs on the worker thread and saves nothing itself.
        if (!ObjectUtils.isNotNull(connectionData) || TextUtils.isEmpty(focusUserId))
            return;
        List<Friend> fList = connectionData.getFriend();

        if (ObjectUtils.isNotNull(fList)) {

            Friend ctFriend = null;
            for (Friend f : fList) {
                if (focusUserId.equals(f.getUser_id())) {
                    ctFriend = f;
                    break;
                }
            }

            if (ObjectUtils.isNotNull(ctFriend)) {

                boolean contain = false;

                if (ObjectUtils.isNotNull(getUngroupedFriends())) {
                    for (Friend f : getUngroupedFriends()) {
                        if (focusUserId.equals(f.getUser_id())) {
                            contain = true;
                            break;
                        }
                    }

                    if (contain == true)
                        return;

                    getUngroupedFriends().add(ctFriend);
                }

                //设置群组数量+1 第0项是默认群组
                if (ObjectUtils.isNotNull(getGroups())) {
                    Group defaultGroup = getGroups().get(0);
                    defaultGroup.setFriend_count(defaultGroup.getFriend_count() + 1);
                }

                // 添加数据进本地好友列表
                if (ObjectUtils.isNotNull(this.connectionData) && ObjectUtils.isNotNull(this.connectionData.getFriend()))
                    this.connectionData.getFriend().add(ctFriend);
            }
        }
    }

    /**
     * Stops the periodic refresh and any pending picker reopen, and drops all in-memory data, the
     * index and listeners. It also empties the stored copy, so the next load goes to the server.
     */
    public void clearSession() {
        handler.removeMessages(MSG_PERIODIC_REFRESH);
        handler.removeMessages(MSG_PENDING_ACTION);

        refreshing = false;
        groupsDirty = false;
        connectionData = null;
        groups = null;
        friends = null;
        pendingAction = null;
        friendsByGroup.clear();
        groupListeners.clear();

        //also clear connection data
        PrefsHelper.getInstance().putString(CONNECTION_DATA_KEY, "");
    }

    /**
     * Queued by requestGroups and run after data is indexed.
     */
    interface PendingTask {
        void run();
    }

    /**
     * Held in the single pendingAction slot and run by the handler.
     */
    interface PendingAction {
        void run();
    }
}
