/*
 * Keeps a single in-memory copy of the contacts data (friends and groups) and mirrors it as one
 * JSON string stored through PrefsHelper under a fixed key. loadConnectionData either parses that
 * stored JSON right away or, when forced or when nothing is stored, asks the server for it; a
 * successful reply replaces the in-memory copy, is written back, and then fires the two one-shot
 * callbacks. The group-editing methods change the in-memory friends and groups in place and then
 * save the whole object again, so the stored copy follows memory. clearCache blanks the stored
 * string and drops the singleton, so the next getInstance starts with no data and no callbacks.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.nordenex.hepaiandroid.application.beans.ConnectionData;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.application.beans.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * 与人脉相关的缓存
 */
public class ConnectionDataCache {
    /**
     * The whole ConnectionData is stored as one JSON string under this key; clearCache writes an
     * empty string here, which loadConnectionData treats as blank and answers with a server fetch.
     */
    private static final String CACHE_KEY = "key_connection_data";

    /**
     * Created lazily by getInstance; clearCache sets it back to null, so the next caller gets a
     * fresh object.
     */
    private static ConnectionDataCache instance;
    /**
     * True from the moment a request is sent until it either succeeds or fails; while it is true,
     * fetchFromServer sends nothing.
     */
    private boolean loading = false;
    private ConnectionData connectionData;
    /**
     * One-shot listeners: each fires at most once after a successful fetch and is then set to
     * null, so it must be set again before the next load.
     */
    private Callback loadedCallback, secondCallback;

    private ConnectionDataCache() {
    }

    public static ConnectionDataCache getInstance() {
        if (ObjectUtils.isNull(instance)) {
            instance = new ConnectionDataCache();
        }
        return instance;
    }

    /**
     * With isForce false and stored JSON present, the data is parsed on this thread and ready on
     * return; otherwise connectionData keeps its old value until the server replies.
     */
    public void loadConnectionData(Context context, boolean isForce) {
        String json = PrefsHelper.getInstance().getString(CACHE_KEY);
        if (isForce || SpanUtils.isBlank(json)) {
            fetchFromServer(context);
            Log.e("TestCache", "load!");
        } else {
            // Loading from the stored copy does not invoke loadedCallback or secondCallback; only
            // a server reply does.
            connectionData = new Gson().fromJson(json, ConnectionData.class);
            Log.e("TestCache", "userCache!");

        }
    }

    public ConnectionData getConnectionData() {
        return connectionData;
    }

    public List<Group> getGroups() {
        // Null until a load has filled connectionData.
        return connectionData == null ? null : connectionData.getGroup();
    }

    /**
     * Compares the text id with each group's id turned into a string, so "3" matches group 3;
     * returns the empty string when no group matches. connectionData must already be loaded.
     */
    public String getGroupName(String group_id){
        String group_name = "";
        List<Group> groups =  connectionData.getGroup();
        for (Group group :groups){
            if (group_id.equals(String.valueOf(group.getGroup_id()))){
                group_name =  group.getName();
                break;
            }
        }
        return group_name;
    }

    /**
     * Always returns a new non-null list, empty when there is no data or no friend belongs to the
     * group; membership is decided by Friend.isInGroup.
     */
    public List<Friend> getFriendsInGroup(int group_id) {
        List<Friend> result = new ArrayList<>();
        if (connectionData != null && connectionData.getFriend() != null && connectionData.getFriend().size() > 0) {
            for (Friend friend : connectionData.getFriend()) {
                if (friend.isInGroup(group_id)) {
                    result.add(friend);
                }
            }
        }
        return result;
    }

    /**
     * Friends in the removed group are reset to group ids "0" and no group names, then the group
     * entry is dropped and everything is saved. Nothing changes or is saved when there are no
     * friends.
     */
    public void removeGroup(int group_id) {
        // 好友所在组置为0
        if (connectionData != null && connectionData.getFriend() != null && connectionData.getFriend().size() > 0) {
            for (int j = 0; j < connectionData.getFriend().size(); j++) {
                if (connectionData.getFriend().get(j).isInGroup(group_id)) {
                    connectionData.getFriend().get(j).setGroup_ids("0");
                    connectionData.getFriend().get(j).setGroup_names("");
                }
            }

            // 删除已删除的组
            for (int i = 0; i < connectionData.getGroup().size(); i++) {
                if (connectionData.getGroup().get(i).getGroup_id() == group_id) {
                    connectionData.getGroup().remove(i);
                }
            }

            // Saving here keeps the stored JSON in step, so a later non-forced load does not bring
            // the group back.
            ConnectionDataCache.this.saveCache(connectionData);
        }
    }

    public void addFriendToGroup(String friend_id, String group_id) {
        // 更新groups里面的好友数量

        if (connectionData != null && connectionData.getFriend() != null && connectionData.getFriend().size() > 0) {
            for (int j = 0; j < connectionData.getFriend().size(); j++) {
                if (friend_id.equals(connectionData.getFriend().get(j).getUser_id())) {
                    Friend friend = connectionData.getFriend().get(j);
                    // Overwrites rather than appends: a friend in "0,2" added to group 5 ends up
                    // with "0,5".
                    friend.setGroup_ids("0" + "," + group_id);
                    friend.setGroup_names(getGroupName(group_id));
                }
            }

            for (int i = 0; i < connectionData.getGroup().size(); i++) {
                // group_id must parse as an integer; Integer.valueOf throws NumberFormatException
                // otherwise. The matching group's friend_count goes up by one.
                if (Integer.valueOf(group_id) == connectionData.getGroup().get(i).getGroup_id()) {
                    Group group = connectionData.getGroup().get(i);
                    group.setFriend_count(group.getFriend_count() + 1);
                }
            }
            saveCache(connectionData);
        }
    }

    /**
     * Only one request runs at a time. The loading flag is cleared when the request succeeds or
     * fails. The method always returns null; the result arrives
     * through the callbacks.
     */
    private ConnectionData fetchFromServer(Context context) {
        if (!loading) {
            loading = true;
            RequestParams params = ApiConfig.createParams(context);
            PagedResponse<ConnectionData> response = new PagedResponse<>(ConnectionData.class);
            HttpRequester client = new HttpClient(context, response);
            // Only the first page, for group 0, is requested.
            params.put("page","1");
            params.put("group_id","0");

            client.get(ApiConfig.URL_CONNECTIONS, params, new ResponseCallback2<ConnectionData>(){
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(ConnectionData connectionData) {
                    ConnectionDataCache.this.connectionData = connectionData;

                    // Saving before the callbacks run means a listener that reads the store sees
                    // the new data.
                    ConnectionDataCache.this.saveCache(connectionData);
                    if(loadedCallback!=null) {
                        loadedCallback.onComplete();
                        loadedCallback = null;
                    }
                    if(secondCallback!=null) {
                        secondCallback.onComplete();
                        secondCallback = null;
                    }
                    // The flag is cleared only after the callbacks run, so a forced load started
                    // from inside a callback sends no request.
                    loading = false;
                }

                @Override
                public void onError(Throwable throwable, int errorCode, String message) {
                    // Cleared before the default error handling so a later call can retry; the
                    // callbacks stay set for the next successful fetch.
                    loading = false;
                    super.onError(throwable, errorCode, message);
                }


            });
        }

        return null;
    }

    /**
     * Serializes the object passed in, not necessarily the field, and replaces the whole stored
     * string.
     */
    public void saveCache(ConnectionData connectionData) {
        Gson gson = new Gson();
        PrefsHelper.getInstance().putString(CACHE_KEY, gson.toJson(connectionData, ConnectionData.class));
    }

    /**
     * References to the old instance still see its in-memory data; only new getInstance callers
     * start empty.
     */
    public void clearCache() {
        PrefsHelper.getInstance().putString(CACHE_KEY, "");
        instance = null;
    }

    public void setLoadedCallback(Callback callback) {
        this.loadedCallback = callback;
    }

    public void setSecondCallback(Callback callback) {
        this.secondCallback = callback;
    }

    /**
     * Carries no data; the listener reads the result through getConnectionData or getGroups.
     */
    public interface Callback {
        void onComplete();
    }
}
