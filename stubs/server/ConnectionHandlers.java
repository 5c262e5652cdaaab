// Stand-in for the app's backend (see ApiServer): the connections area, i.e. friends, friend requests, contact
// groups, the blacklist, recent contacts, group chats, the friends found in a phone's address book and the template
// for inviting friends (sharing the app).
//
// Tables (all times in seconds):
// - "friends" (id "friend_id"): one record per direction of a friendship: "user_id" (the owner), "friend_user_id",
//   "note_name", "tel", "intro", "group_id" (the owner's contact group, 0 for none), "shield_interest",
//   "shield_moment", "is_favor", "deleted" (1 once the friendship ended; kept so that /contact/sync can tell the
//   app to drop the contact), "update_time" and "add_time" (when the friendship began).
// - "contact_groups" (id "group_id"): a user's contact groups: "user_id", "name", "display_order", "tag_list"
//   ([{tag_name, type2}]), "editable" and "allow_delete" (1). Group 0, "全部" (all contacts), is every user's and is
//   not stored.
// - "friend_requests" (id "request_id"): "user_id" (who asks), "target_user_id", "content", "status" (0 waiting,
//   1 accepted) and "request_timestamp".
// - "blacklist" (id "blacklist_id"): "user_id" (who blocks), "black_user_id", "create_time".
// - "recent_contacts" (id "record_id"): "user_id", "target_user_id", "last_time": friends whose profile or friend
//   settings the user opened, and new friends.
// - "group_chats" (id "group_id"): "owner_id", "group_name", "members" (user ids, the owner first), "create_time";
//   "tgroup_id" is the group's id in the IM service (the same number).
// Users keep "_address_book" (the phone numbers of their last address book upload), which "people you may know"
// reads. friendship / isFriend / isBlacked / friendIds / groupChatsOf / groupChatView are for the other areas (e.g.
// the chat area); USER_INFO adds the viewer's relation through addRelation.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiConfig;
import unnamed.ApiUrls;

/** The handlers of the connections area and the relations other areas ask about. */
public class ConnectionHandlers {
    static final String FRIENDS = "friends";
    static final String GROUPS = "contact_groups";
    static final String REQUESTS = "friend_requests";
    static final String BLACKLIST = "blacklist";
    static final String RECENT = "recent_contacts";
    static final String GROUP_CHATS = "group_chats";
    private static final int PAGE_SIZE = 20;

    public static void register(ApiServer server) {
        // contacts and contact groups (GroupContactManager and the group screens)
        server.on(ApiUrls.CONTACT_SYNC, ConnectionHandlers::sync);
        server.on(ApiUrls.CONTACT_INTEREST_LIST, ConnectionHandlers::contactInterests);
        server.on(ApiConfig.GUIDE_GROUP_LIST, ConnectionHandlers::guideGroups);
        server.on(ApiConfig.URL_GUIDE_GROUPS, ConnectionHandlers::guideGroups);
        server.on(ApiConfig.URL_ADD_GROUP, ConnectionHandlers::addGroup);
        server.on(ApiConfig.UPDATE_GROUP_NAME, ConnectionHandlers::renameGroup);
        server.on(ApiConfig.URL_MODIFY_GROUP, ConnectionHandlers::modifyGroup);
        server.on(ApiConfig.URL_DELETE_GROUP, ConnectionHandlers::deleteGroup);
        server.on(ApiConfig.URL_MOVE_GROUP, ConnectionHandlers::moveGroup);
        server.on(ApiConfig.FRIEND_GROUPS_URL, ConnectionHandlers::groupList);
        server.on(ApiUrls.URL_GROUP_LIST, ConnectionHandlers::groupList);
        server.on(ApiUrls.URL_GROUP_FRIEND_LIST, ConnectionHandlers::groupFriends);
        server.on(ApiUrls.URL_REMOVE_GROUP_FRIEND, ConnectionHandlers::removeGroupFriend);
        server.on(ApiConfig.URL_CONNECTIONS, ConnectionHandlers::connections);
        // friend requests
        server.on(ApiConfig.ADD_FRIEND_URL, ConnectionHandlers::addFriend);
        server.on("/user/friend/new-friends-list", ConnectionHandlers::newFriends);
        server.on(ApiConfig.NEW_FRIEND_SUMMARY, ConnectionHandlers::newFriendSummary);
        server.on(ApiConfig.CONTACT_REQUEST_LIST, ConnectionHandlers::contactRequests);
        server.on(ApiConfig.INTEREST_LIST, ConnectionHandlers::interestList);
        server.on(ApiConfig.FRIEND_REQUEST_LIST, ConnectionHandlers::interestList);
        server.on(ApiConfig.INTEREST_REQUEST_LIST, ConnectionHandlers::inStep);
        server.on(ApiConfig.AGREE_FRIEND_REQUEST, ConnectionHandlers::agree);
        server.on(ApiConfig.AGREE_USER_REQUEST, ConnectionHandlers::agree);
        server.on(ApiConfig.ACCEPT_CONTACT_REQUEST, ConnectionHandlers::agree);
        server.on(ApiConfig.acceptRequestUrl, ConnectionHandlers::agree);
        server.on(ApiUrls.DELETE_FRIEND_REQUEST, ConnectionHandlers::deleteRequest);
        server.on(ApiUrls.DELETE_USER_REQUEST, ConnectionHandlers::deleteRequest);
        server.on(ApiUrls.DELETE_REQUEST, ConnectionHandlers::deleteRequest);
        server.on(ApiUrls.DELETE_CONTACT_REQUEST, ConnectionHandlers::deleteRequest);
        server.on(ApiUrls.CLEAR_CONTACT_REQUESTS, ConnectionHandlers::clearRequests);
        // a friend: settings, note, group, delete, blacklist
        server.on(ApiConfig.FRIEND_SETTING_URL, ConnectionHandlers::friendSetting);
        server.on(ApiUrls.SHIELD_MOMENT_URL, ConnectionHandlers::shield);
        server.on(ApiUrls.SET_SHIELD, ConnectionHandlers::shield);
        server.on(ApiConfig.UPDATE_FRIEND_URL, ConnectionHandlers::updateFriend);
        server.on(ApiConfig.FRIEND_UPDATE_URL, ConnectionHandlers::updateFriend);
        server.on(ApiConfig.moveFriendUrl, ConnectionHandlers::updateFriend);
        server.on(ApiConfig.URL_SET_FRIEND_GROUP, ConnectionHandlers::updateFriend);
        server.on(ApiConfig.DELETE_FRIEND, ConnectionHandlers::deleteFriend);
        server.on(ApiConfig.ADD_BLACKLIST, ConnectionHandlers::addBlacklist);
        server.on(ApiConfig.BLACKLIST_REMOVE, ConnectionHandlers::removeBlacklist);
        // recent contacts, the address book, group chats
        server.on(ApiConfig.RECENT_CONTACTS, ConnectionHandlers::recentContacts);
        server.on(ApiUrls.RECENT_CONTACT_LIST, ConnectionHandlers::recentContacts);
        server.on(ApiConfig.CLEAR_RECENT_CONTACTS, ConnectionHandlers::clearRecentContacts);
        server.on(ApiConfig.URL_CONTACTS_FRIENDS, ConnectionHandlers::addressBookFriends);
        server.on(ApiUrls.SHARE_TEMPLATE_APP, ConnectionHandlers::shareAppTemplate);
        server.on(ApiUrls.FRIEND_LIST, ConnectionHandlers::weiboFriends);
        server.on(ApiUrls.GROUP_CHAT_LIST, ConnectionHandlers::groupChatList);
        server.on(ApiUrls.GROUP_CHAT_LIMIT, ConnectionHandlers::groupChatLimit);
        server.on(unnamed.ApiConfig2.Url.GROUP_CHAT_COUNT, ConnectionHandlers::groupChatLimit);
        server.on(ApiConfig.URL_CREATE_GROUP_CHAT, ConnectionHandlers::createGroupChat);
        server.on(ApiConfig.URL_ADD_GROUP_MEMBERS, ConnectionHandlers::addGroupMembers);
        server.on(ApiConfig.REMOVE_GROUP_MEMBERS, ConnectionHandlers::removeGroupMembers);
        server.onPrefix(ApiUrls.GROUP_AVATAR_URL, ConnectionHandlers::groupAvatar);
    }

    // --- relations, for this and other areas ---

    /** The live friendship record from owner to other, or null. */
    public static JsonObject friendship(Store store, String ownerId, String otherId) {
        for (JsonObject record : store.table(FRIENDS, "friend_id").findAll("user_id", ownerId)) {
            if (otherId.equals(str(record, "friend_user_id")) && num(record, "deleted") == 0) {
                return record;
            }
        }
        return null;
    }

    public static boolean isFriend(Store store, String ownerId, String otherId) {
        return friendship(store, ownerId, otherId) != null;
    }

    /** The user ids of the owner's friends. */
    public static List<String> friendIds(Store store, String ownerId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject record : liveFriends(store, ownerId)) {
            ids.add(str(record, "friend_user_id"));
        }
        return ids;
    }

    /** True when owner put other on the blacklist. */
    public static boolean isBlacked(Store store, String ownerId, String otherId) {
        for (JsonObject record : store.table(BLACKLIST, "blacklist_id").findAll("user_id", ownerId)) {
            if (otherId.equals(str(record, "black_user_id"))) {
                return true;
            }
        }
        return false;
    }

    /** The group chats the user is a member of. */
    public static List<JsonObject> groupChatsOf(Store store, String userId) {
        List<JsonObject> chats = new ArrayList<>();
        for (JsonObject chat : store.table(GROUP_CHATS, "group_id").all()) {
            if (chat.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(userId))) {
                chats.add(chat);
            }
        }
        return chats;
    }

    /**
     * Adds the viewer's relation to a profile that USER_INFO answers (is_friend, black_status) and notes a friend's
     * profile as a recent contact.
     */
    public static void addRelation(Store store, JsonObject viewer, JsonObject profile) {
        if (viewer == null) {
            return;
        }
        String viewerId = str(viewer, "user_id");
        String userId = str(profile, "user_id");
        JsonObject friendship = friendship(store, viewerId, userId);
        profile.addProperty("is_friend", friendship == null ? 0 : 1);
        profile.addProperty("black_status", isBlacked(store, viewerId, userId) ? 1 : 0);
        if (friendship != null) {
            touchRecent(store, viewerId, userId);
        }
    }

    private static List<JsonObject> liveFriends(Store store, String ownerId) {
        List<JsonObject> live = new ArrayList<>();
        for (JsonObject record : store.table(FRIENDS, "friend_id").findAll("user_id", ownerId)) {
            if (num(record, "deleted") == 0) {
                live.add(record);
            }
        }
        return live;
    }

    /** The friendship record from owner to the "friend_user_id" (or "friend_id" record) a request names. */
    private static JsonObject requireFriendship(Request request, JsonObject user, String userParam) throws ApiError {
        String ownerId = str(user, "user_id");
        String otherId = request.param(userParam);
        JsonObject record = null;
        if (otherId != null && !otherId.isEmpty()) {
            record = friendship(request.store(), ownerId, otherId);
        } else if (request.param("friend_id") != null) {
            record = request.store().table(FRIENDS, "friend_id").get(request.param("friend_id"));
            if (record != null && (!ownerId.equals(str(record, "user_id")) || num(record, "deleted") == 1)) {
                record = null;
            }
        } else {
            throw new ApiError(400, "缺少参数：" + userParam);
        }
        if (record == null) {
            throw new ApiError(404, "对方不是你的好友");
        }
        return record;
    }

    private static void befriend(Store store, String a, String b) {
        long now = now();
        for (String[] pair : new String[][]{{a, b}, {b, a}}) {
            JsonObject record = null;
            for (JsonObject old : store.table(FRIENDS, "friend_id").findAll("user_id", pair[0])) {
                if (pair[1].equals(str(old, "friend_user_id"))) {
                    record = old;
                }
            }
            if (record == null) {
                record = new JsonObject();
                record.addProperty("user_id", pair[0]);
                record.addProperty("friend_user_id", pair[1]);
                store.table(FRIENDS, "friend_id").insert(record);
            }
            record.addProperty("note_name", "");
            record.addProperty("tel", "");
            record.addProperty("intro", "");
            record.addProperty("group_id", 0);
            record.addProperty("shield_interest", 0);
            record.addProperty("shield_moment", 0);
            record.addProperty("is_favor", 0);
            record.addProperty("deleted", 0);
            record.addProperty("update_time", now);
            record.addProperty("add_time", now);
            touchRecent(store, pair[0], pair[1]);
        }
    }

    /** Ends the friendship both ways (the records stay, marked deleted, for /contact/sync). */
    private static void unfriend(Store store, String a, String b) {
        for (String[] pair : new String[][]{{a, b}, {b, a}}) {
            JsonObject record = friendship(store, pair[0], pair[1]);
            if (record != null) {
                record.addProperty("deleted", 1);
                record.addProperty("update_time", now());
            }
        }
    }

    private static JsonObject pendingRequest(Store store, String from, String to) {
        for (JsonObject record : store.table(REQUESTS, "request_id").findAll("user_id", from)) {
            if (to.equals(str(record, "target_user_id")) && num(record, "status") == 0) {
                return record;
            }
        }
        return null;
    }

    private static void touchRecent(Store store, String ownerId, String targetId) {
        Store.Table recent = store.table(RECENT, "record_id");
        for (JsonObject record : recent.findAll("user_id", ownerId)) {
            if (targetId.equals(str(record, "target_user_id"))) {
                recent.remove(str(record, "record_id"));
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("user_id", ownerId);
        record.addProperty("target_user_id", targetId);
        record.addProperty("last_time", now());
        recent.insert(record);
    }

    // --- contacts and contact groups ---

    /**
     * /contact/sync (GroupContactManager): first applies "update_data" (the app's changed contacts: user_id,
     * note_name, tel, intro, shield_interest, is_favor, group_id), then answers all the user's groups, the
     * friendships changed since "f_ts" (ended ones with delete 1; all live ones when f_ts is 0) and in r_flag the
     * friend requests received since "r_ts".
     */
    static Reply sync(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store store = request.store();
        String userId = str(user, "user_id");
        String updates = request.param("update_data", "");
        if (updates.startsWith("[")) {
            for (JsonElement element : JsonParser.parseString(updates).getAsJsonArray()) {
                JsonObject change = element.getAsJsonObject();
                JsonObject record = friendship(store, userId, str(change, "user_id"));
                if (record != null) {
                    checkGroup(store, userId, num(change.has("group_id") ? change : record, "group_id"));
                    for (String field : new String[]{"note_name", "tel", "intro", "shield_interest", "is_favor", "group_id"}) {
                        if (change.has(field) && !change.get(field).isJsonNull()) {
                            record.add(field, change.get(field));
                        }
                    }
                    record.addProperty("update_time", now());
                }
            }
        }
        long since = Long.parseLong(request.param("f_ts", "0"));
        JsonArray friends = new JsonArray();
        for (JsonObject record : store.table(FRIENDS, "friend_id").findAll("user_id", userId)) {
            boolean deleted = num(record, "deleted") == 1;
            if (since == 0 ? !deleted : num(record, "update_time") >= since) {
                friends.add(syncFriend(store, record));
            }
        }
        JsonArray groups = new JsonArray();
        for (JsonObject group : groupsWithAll(store, userId)) {
            JsonObject view = groupView(store, userId, group);
            view.addProperty("editable", num(group, "editable"));
            view.addProperty("allow_delete", num(group, "allow_delete"));
            groups.add(view);
        }
        long requestsSince = Long.parseLong(request.param("r_ts", "0"));
        int newRequests = 0;
        for (JsonObject record : store.table(REQUESTS, "request_id").findAll("target_user_id", userId)) {
            if (num(record, "status") == 0 && num(record, "request_timestamp") > requestsSince) {
                newRequests++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("r_flag", newRequests);
        data.addProperty("g_ts", now());
        data.addProperty("f_ts", now());
        data.addProperty("has_more", 0);
        data.add("group", groups);
        data.add("friend", friends);
        return Reply.ok(data);
    }

    /** A friendship as /contact/sync answers it (FriendRequestInfoResp). */
    private static JsonObject syncFriend(Store store, JsonObject record) {
        JsonObject friend = userFields(store, str(record, "friend_user_id"));
        friend.addProperty("delete", num(record, "deleted"));
        friend.addProperty("friend_id", num(record, "friend_id"));
        for (String field : new String[]{"note_name", "tel", "intro", "shield_interest", "shield_moment", "is_favor"}) {
            friend.add(field, record.get(field));
        }
        friend.addProperty("group_ids", groupIds(record));
        return friend;
    }

    /** "0" or "0,GROUP": every friend is in group 0 (all) and in at most one of the owner's groups. */
    private static String groupIds(JsonObject record) {
        long group = num(record, "group_id");
        return group == 0 ? "0" : "0," + group;
    }

    /** The profile fields that lists of users show. */
    private static JsonObject userFields(Store store, String userId) {
        JsonObject user = AccountHandlers.users(store).get(userId);
        JsonObject view = new JsonObject();
        view.addProperty("user_id", userId);
        for (String field : new String[]{"user_nickname", "user_pic", "sex", "age", "vip", "vip_font_color", "signer"}) {
            if (user != null && user.has(field)) {
                view.add(field, user.get(field));
            }
        }
        return view;
    }

    /**
     * The user's groups in display order, after group 0 (all contacts). Group 0 answers editable 0 and
     * allow_delete 0, the user's own groups 1 and 1.
     */
    private static List<JsonObject> groupsWithAll(Store store, String userId) {
        List<JsonObject> groups = new ArrayList<>(store.table(GROUPS, "group_id").findAll("user_id", userId));
        Collections.sort(groups, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(num(a, "display_order"), num(b, "display_order"));
            }
        });
        JsonObject all = new JsonObject();
        all.addProperty("group_id", 0);
        all.addProperty("name", "全部");
        all.addProperty("editable", 0);
        all.addProperty("allow_delete", 0);
        groups.add(0, all);
        return groups;
    }

    /**
     * A group as the lists answer it (the Group bean: editable as true/false; /contact/sync sets it as a number).
     */
    private static JsonObject groupView(Store store, String userId, JsonObject group) {
        long groupId = num(group, "group_id");
        int count = 0;
        for (JsonObject record : liveFriends(store, userId)) {
            if (groupId == 0 || num(record, "group_id") == groupId) {
                count++;
            }
        }
        JsonObject view = new JsonObject();
        view.addProperty("group_id", groupId);
        view.addProperty("name", str(group, "name"));
        view.addProperty("friend_count", count);
        view.addProperty("editable", num(group, "editable") == 1);
        view.addProperty("link_tag", "");
        view.add("tag_list", group.has("tag_list") ? group.get("tag_list") : new JsonArray());
        view.addProperty("display_order", num(group, "display_order"));
        return view;
    }

    /** The group "group_id" of the user (0 is no group), or an error. */
    private static JsonObject checkGroup(Store store, String userId, long groupId) throws ApiError {
        if (groupId == 0) {
            return null;
        }
        JsonObject group = store.table(GROUPS, "group_id").get(String.valueOf(groupId));
        if (group == null || !userId.equals(str(group, "user_id"))) {
            throw new ApiError(404, "分组不存在");
        }
        return group;
    }

    /** URL_ADD_GROUP and ADD_GROUP (one path): a new group "name", first among the user's groups. */
    static Reply addGroup(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        String name = request.require("name").trim();
        Store.Table groups = request.store().table(GROUPS, "group_id");
        for (JsonObject group : groups.findAll("user_id", str(user, "user_id"))) {
            if (name.equals(str(group, "name"))) {
                throw new ApiError(409, "分组已存在");
            }
            group.addProperty("display_order", num(group, "display_order") + 1);
        }
        JsonObject group = new JsonObject();
        group.addProperty("user_id", str(user, "user_id"));
        group.addProperty("name", name);
        group.addProperty("display_order", 1);
        group.add("tag_list", new JsonArray());
        group.addProperty("editable", 1);
        group.addProperty("allow_delete", 1);
        groups.insert(group);
        return Reply.ok(groupView(request.store(), str(user, "user_id"), group));
    }

    private static JsonObject requireOwnGroup(Request request, JsonObject user) throws ApiError {
        JsonObject group = checkGroup(request.store(), str(user, "user_id"), Long.parseLong(request.require("group_id")));
        if (group == null) {
            throw new ApiError(403, "全部分组不能被编辑");
        }
        return group;
    }

    static Reply renameGroup(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject group = requireOwnGroup(request, user);
        group.addProperty("name", request.require("name").trim());
        return Reply.ok();
    }

    /** EditInterestActivity (type 32): "name" and "tag_list" ([{type2, name}]). */
    static Reply modifyGroup(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject group = requireOwnGroup(request, user);
        group.addProperty("name", request.param("name", str(group, "name")));
        if (request.param("tag_list") != null) {
            JsonArray tags = new JsonArray();
            for (JsonElement element : JsonParser.parseString(request.param("tag_list")).getAsJsonArray()) {
                JsonObject tag = new JsonObject();
                tag.addProperty("tag_name", str(element.getAsJsonObject(), "name"));
                tag.addProperty("type2", num(element.getAsJsonObject(), "type2"));
                tags.add(tag);
            }
            group.add("tag_list", tags);
        }
        return Reply.ok();
    }

    /** Deletes the group; its friends go back to no group. */
    static Reply deleteGroup(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject group = requireOwnGroup(request, user);
        long groupId = num(group, "group_id");
        for (JsonObject record : liveFriends(request.store(), str(user, "user_id"))) {
            if (num(record, "group_id") == groupId) {
                record.addProperty("group_id", 0);
                record.addProperty("update_time", now());
            }
        }
        request.store().table(GROUPS, "group_id").remove(String.valueOf(groupId));
        return Reply.ok();
    }

    /** Moves "group_id" to just before (or after, "position" after) "target_group_id". */
    static Reply moveGroup(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject group = requireOwnGroup(request, user);
        JsonObject target = checkGroup(request.store(), str(user, "user_id"), Long.parseLong(request.require("target_group_id")));
        List<JsonObject> order = groupsWithAll(request.store(), str(user, "user_id"));
        order.remove(0);
        order.remove(group);
        int at = target == null ? 0 : order.indexOf(target) + ("after".equals(request.param("position")) ? 1 : 0);
        order.add(Math.max(0, at), group);
        for (int i = 0; i < order.size(); i++) {
            order.get(i).addProperty("display_order", i + 1);
        }
        return Reply.ok();
    }

    /** FRIEND_GROUPS_URL, URL_GROUP_LIST: the groups, all contacts first. */
    static Reply groupList(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonArray list = new JsonArray();
        for (JsonObject group : groupsWithAll(request.store(), str(user, "user_id"))) {
            list.add(groupView(request.store(), str(user, "user_id"), group));
        }
        return Reply.ok(list);
    }

    /** GroupMembersFragment: the friends of group "group_id" (0: all), a page at a time, as {friend: [...]}. */
    static Reply groupFriends(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        long groupId = Long.parseLong(request.param("group_id", "0"));
        checkGroup(request.store(), str(user, "user_id"), groupId);
        List<JsonObject> friends = new ArrayList<>();
        for (JsonObject record : liveFriends(request.store(), str(user, "user_id"))) {
            if (groupId == 0 || num(record, "group_id") == groupId) {
                friends.add(friendView(request.store(), record));
            }
        }
        int from = (Math.max(1, request.intParam("page", 1)) - 1) * PAGE_SIZE;
        JsonArray page = new JsonArray();
        for (int i = from; i < friends.size() && i < from + PAGE_SIZE; i++) {
            page.add(friends.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("friend", page);
        data.addProperty("has_more", from + PAGE_SIZE < friends.size() ? 1 : 0);
        return Reply.ok(data);
    }

    /** Takes friend "friend_id" (his friendship record, as the friend rows give it) out of "group_id". */
    static Reply removeGroupFriend(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject group = requireOwnGroup(request, user);
        request.require("friend_id");
        JsonObject record = requireFriendship(request, user, "friend_user_id");
        if (num(record, "group_id") != num(group, "group_id")) {
            throw new ApiError(404, "该好友不在此分组中");
        }
        record.addProperty("group_id", 0);
        record.addProperty("update_time", now());
        return Reply.ok();
    }

    /** A friendship as the older screens read it (the Friend bean). */
    private static JsonObject friendView(Store store, JsonObject record) {
        JsonObject friend = syncFriend(store, record);
        friend.remove("delete");
        JsonObject group = store.table(GROUPS, "group_id").get(String.valueOf(num(record, "group_id")));
        friend.addProperty("group_names", group == null ? "" : str(group, "name"));
        friend.addProperty("black_status", isBlacked(store, str(record, "user_id"), str(record, "friend_user_id")) ? 1 : 0);
        friend.addProperty("status", 2);
        String name = str(record, "note_name").isEmpty() ? str(friend, "user_nickname") : str(record, "note_name");
        friend.addProperty("first_letter", firstLetter(name));
        return friend;
    }

    /** URL_CONNECTIONS (ConnectionDataCache): the groups, all friends, and the number of waiting requests. */
    static Reply connections(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store store = request.store();
        String userId = str(user, "user_id");
        JsonArray groups = new JsonArray();
        for (JsonObject group : groupsWithAll(store, userId)) {
            groups.add(groupView(store, userId, group));
        }
        JsonArray friends = new JsonArray();
        for (JsonObject record : liveFriends(store, userId)) {
            friends.add(friendView(store, record));
        }
        JsonObject data = new JsonObject();
        data.add("group", groups);
        data.add("friend", friends);
        data.addProperty("tv_todopost_connection", String.valueOf(waitingRequests(store, userId).size()));
        return Reply.ok(data);
    }

    /** CONTACT_INTEREST_LIST: the interests ("interest" of the user records) of the users of "p_list" ([{u}]). */
    static Reply contactInterests(Request request) throws ApiError {
        request.requireUser();
        JsonArray list = new JsonArray();
        String ids = request.param("p_list", "");
        if (ids.startsWith("[")) {
            for (JsonElement element : JsonParser.parseString(ids).getAsJsonArray()) {
                String userId = str(element.getAsJsonObject(), "u");
                JsonObject user = AccountHandlers.users(request.store()).get(userId);
                JsonObject item = new JsonObject();
                item.addProperty("user_id", userId);
                JsonArray interest = new JsonArray();
                if (user != null && user.has("interest") && user.get("interest").isJsonArray()) {
                    // the record keeps its interest categories in groups; the app reads one list of them
                    for (JsonElement group : user.getAsJsonArray("interest")) {
                        interest.addAll(group.getAsJsonArray());
                    }
                }
                item.add("interest", interest);
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("p_ts", now());
        data.add("list", list);
        return Reply.ok(data);
    }

    /** The group names that other users made and this user lacks (suggestedGroupNames). */
    static Reply guideGroups(Request request) throws ApiError {
        JsonArray list = new JsonArray();
        for (String name : suggestedGroupNames(request.store(), request.requireUser())) {
            JsonObject item = new JsonObject();
            item.addProperty("tag_name", name);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** Group names other users made that this user lacks, the most used first. */
    static List<String> suggestedGroupNames(Store store, JsonObject user) {
        Map<String, Integer> uses = new LinkedHashMap<>();
        List<String> own = new ArrayList<>();
        for (JsonObject group : store.table(GROUPS, "group_id").all()) {
            if (str(user, "user_id").equals(str(group, "user_id"))) {
                own.add(str(group, "name"));
            } else {
                Integer n = uses.get(str(group, "name"));
                uses.put(str(group, "name"), n == null ? 1 : n + 1);
            }
        }
        List<Map.Entry<String, Integer>> names = new ArrayList<>(uses.entrySet());
        Collections.sort(names, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                return b.getValue() - a.getValue();
            }
        });
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Integer> name : names) {
            if (!own.contains(name.getKey())) {
                list.add(name.getKey());
            }
        }
        return list;
    }

    // --- friend requests ---

    /**
     * AddFriendDialog: asks "request_user_id" to be friends ("content" the greeting). Not to oneself, an unknown
     * user, a friend, or a user who blacklisted the asker; a request that waits already is renewed.
     */
    static Reply addFriend(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store store = request.store();
        String userId = str(user, "user_id");
        String targetId = request.require("request_user_id");
        if (targetId.equals(userId)) {
            throw new ApiError(400, "不能添加自己为好友");
        }
        if (AccountHandlers.users(store).get(targetId) == null) {
            throw new ApiError(404, "用户不存在");
        }
        if (isFriend(store, userId, targetId)) {
            throw new ApiError(409, "你们已经是好友了");
        }
        if (isBlacked(store, targetId, userId)) {
            throw new ApiError(403, "对方拒绝了你的好友请求");
        }
        if (isBlacked(store, userId, targetId)) {
            throw new ApiError(403, "该用户您已拉黑，请先移除才能添加");
        }
        JsonObject record = pendingRequest(store, userId, targetId);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("user_id", userId);
            record.addProperty("target_user_id", targetId);
            record.addProperty("status", 0);
            store.table(REQUESTS, "request_id").insert(record);
        }
        record.addProperty("content", request.param("content", ""));
        record.addProperty("request_timestamp", now());
        return Reply.ok();
    }

    /** The requests the user received (waiting and accepted), newest first. */
    static List<JsonObject> receivedRequests(Store store, String userId) {
        List<JsonObject> list = new ArrayList<>(store.table(REQUESTS, "request_id").findAll("target_user_id", userId));
        Collections.reverse(list);
        return list;
    }

    private static List<JsonObject> waitingRequests(Store store, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : receivedRequests(store, userId)) {
            if (num(record, "status") == 0) {
                list.add(record);
            }
        }
        return list;
    }

    /** A received request with the asker's profile fields. */
    private static JsonObject requestView(Store store, JsonObject record) {
        JsonObject view = userFields(store, str(record, "user_id"));
        view.addProperty("request_id", str(record, "request_id"));
        view.addProperty("content", str(record, "content"));
        view.addProperty("status", num(record, "status"));
        view.addProperty("request_status", num(record, "status"));
        view.addProperty("type", 0);
        view.addProperty("request_timestamp", String.valueOf(num(record, "request_timestamp")));
        view.addProperty("avatar", view.has("user_pic") ? view.get("user_pic").getAsString() : "");
        DiscoveryHandlers.liveMark(store, view, str(record, "user_id"));
        return view;
    }

    /**
     * NewFriendFragment and MayKnowFriendActivity: the received requests, a page at a time, and on page 1 the
     * people the user may know: users whose phone is in the user's uploaded address book or who have the user's
     * phone in theirs, not yet friends, not blacklisted either way and not asked yet.
     */
    static Reply newFriends(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store store = request.store();
        String userId = str(user, "user_id");
        int page = Math.max(1, request.intParam("page", 1));
        List<JsonObject> received = receivedRequests(store, userId);
        JsonArray requests = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < received.size() && i < page * PAGE_SIZE; i++) {
            requests.add(requestView(store, received.get(i)));
        }
        JsonArray recommended = new JsonArray();
        if (page == 1) {
            for (JsonObject other : mayKnowUsers(store, user)) {
                JsonObject item = userFields(store, str(other, "user_id"));
                item.addProperty("number", str(other, "phone"));
                recommended.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("refresh_timestamp", now());
        data.add("recommend_list", recommended);
        data.add("request_list", requests);
        data.addProperty("has_more", page * PAGE_SIZE < received.size() ? 1 : 0);
        return Reply.ok(data);
    }

    /**
     * The people the user may know: users whose phone is in the user's uploaded address book or who have the user's
     * phone in theirs, not yet friends, not blacklisted either way and not asked yet.
     */
    private static List<JsonObject> mayKnowUsers(Store store, JsonObject user) {
        String userId = str(user, "user_id");
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject other : AccountHandlers.users(store).all()) {
            String otherId = str(other, "user_id");
            if (!otherId.equals(userId) && mayKnow(user, other) && !isFriend(store, userId, otherId)
                    && !isBlacked(store, userId, otherId) && !isBlacked(store, otherId, userId)
                    && pendingRequest(store, userId, otherId) == null && pendingRequest(store, otherId, userId) == null) {
                people.add(other);
            }
        }
        return people;
    }

    /**
     * ConnectionNewFriendFragment (新的朋友): the counts on its three entries, each of what the screen it opens lists:
     * the waiting requests the user received (兴趣相投 lists them through INTEREST_LIST with status 0, 好友申请
     * through CONTACT_REQUEST_LIST) and the people the user may know (MayKnowFriendActivity); and in "list" the
     * user's friends, the newest first (one page, the screen has no more), with how and when each friendship began
     * (FriendEntry: every friendship here begins with an accepted request).
     */
    static Reply newFriendSummary(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store store = request.store();
        String userId = str(user, "user_id");
        List<JsonObject> friends = liveFriends(store, userId);
        Collections.sort(friends, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(addTime(b), addTime(a));
            }
        });
        JsonArray list = new JsonArray();
        for (int i = 0; i < friends.size() && i < PAGE_SIZE; i++) {
            JsonObject friend = userFields(store, str(friends.get(i), "friend_user_id"));
            JsonObject entry = new JsonObject();
            entry.addProperty("user_id", str(friend, "user_id"));
            entry.addProperty("friend_from", "好友申请");
            entry.addProperty("add_time", monthDayTime(addTime(friends.get(i))));
            entry.addProperty("vip", num(friend, "vip"));
            entry.addProperty("vip_font_color", str(friend, "vip_font_color"));
            list.add(entry);
        }
        int waiting = waitingRequests(store, userId).size();
        JsonObject data = new JsonObject();
        data.addProperty("untreated_interest_num", waiting);
        data.addProperty("untreated_request_num", waiting);
        data.addProperty("untreated_recommend_num", mayKnowUsers(store, user).size());
        data.add("list", list);
        data.addProperty("refresh_timestamp", now());
        return Reply.ok(data);
    }

    /** A time in seconds as the contact lists show it ("MM-dd HH:mm"). */
    private static String monthDayTime(long seconds) {
        return new java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.ROOT).format(new java.util.Date(seconds * 1000));
    }

    /** When a friendship began (its update time for one stored before "add_time" was kept). */
    private static long addTime(JsonObject record) {
        return record.has("add_time") ? num(record, "add_time") : num(record, "update_time");
    }

    private static boolean mayKnow(JsonObject user, JsonObject other) {
        return inAddressBook(user, str(other, "phone")) || inAddressBook(other, str(user, "phone"));
    }

    private static boolean inAddressBook(JsonObject user, String phone) {
        return !phone.isEmpty() && user.has("_address_book")
                && user.getAsJsonArray("_address_book").contains(new com.google.gson.JsonPrimitive(phone));
    }

    /** ContactRequestFragment: the received requests ("requests"), a page at a time. */
    static Reply contactRequests(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        List<JsonObject> received = receivedRequests(request.store(), str(user, "user_id"));
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < received.size() && i < page * PAGE_SIZE; i++) {
            list.add(requestView(request.store(), received.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("requests", list);
        data.addProperty("has_more", page * PAGE_SIZE < received.size() ? 1 : 0);
        return Reply.ok(data);
    }

    /**
     * InterestRequestFragment (INTEREST_LIST, FRIEND_REQUEST_LIST): the people who asked to know the user, a page
     * at a time; "status" 0 keeps the waiting ones. totalCount counts the waiting requests. In data and at the top of
     * the body.
     */
    static Reply interestList(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store store = request.store();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject record : receivedRequests(store, str(user, "user_id"))) {
            if (request.param("status") == null || String.valueOf(num(record, "status")).equals(request.param("status"))) {
                items.add(requestView(store, record));
            }
        }
        int page = Math.max(1, request.intParam("page", 1));
        int waiting = 0;
        JsonArray list = new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            waiting += items.get(i).get("status").getAsInt() == 0 ? 1 : 0;
            if (i >= (page - 1) * PAGE_SIZE && i < page * PAGE_SIZE) {
                list.add(items.get(i));
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("totalCount", waiting);
        data.addProperty("has_more", page * PAGE_SIZE < items.size() ? 1 : 0);
        // InterestRequestFragment reads the list and the count from the body itself too.
        return Reply.ok(data).with("list", list).with("totalCount", waiting);
    }

    /**
     * InterestRequestFragment, "in step" (INTEREST_REQUEST_LIST): the people whose request the user accepted or who
     * accepted the user's, newest first, a page at a time.
     */
    static Reply inStep(Request request) throws ApiError {
        List<JsonObject> items = inStep(request.store(), str(request.requireUser(), "user_id"));
        return Reply.page(items, (Math.max(1, request.intParam("page", 1)) - 1) * PAGE_SIZE, PAGE_SIZE);
    }

    /** The in-step list's rows of the user, newest first. */
    static List<JsonObject> inStep(Store store, String userId) {
        List<JsonObject> items = new ArrayList<>();
        List<JsonObject> records = store.table(REQUESTS, "request_id").all();
        Collections.reverse(records);
        for (JsonObject record : records) {
            boolean mine = userId.equals(str(record, "user_id"));
            if (num(record, "status") == 1 && (mine || userId.equals(str(record, "target_user_id")))) {
                JsonObject view = requestView(store, record);
                String otherId = mine ? str(record, "target_user_id") : str(record, "user_id");
                JsonObject other = userFields(store, otherId);
                for (Map.Entry<String, JsonElement> field : other.entrySet()) {
                    view.add(field.getKey(), field.getValue());
                }
                DiscoveryHandlers.liveMark(store, view, otherId);
                items.add(view);
            }
        }
        return items;
    }

    /**
     * Accepting a received request: "request_id" (AGREE_FRIEND_REQUEST, ACCEPT_CONTACT_REQUEST, acceptRequestUrl)
     * or "request_user_id" (AGREE_USER_REQUEST). Both become friends; answers the new friend (Friend).
     */
    static Reply agree(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store store = request.store();
        String userId = str(user, "user_id");
        JsonObject record;
        if (request.param("request_user_id") != null) {
            record = pendingRequest(store, request.param("request_user_id"), userId);
        } else {
            record = store.table(REQUESTS, "request_id").get(request.require("request_id"));
        }
        if (record == null || !userId.equals(str(record, "target_user_id"))) {
            throw new ApiError(404, "好友请求不存在");
        }
        String askerId = str(record, "user_id");
        if (AccountHandlers.users(store).get(askerId) == null) {
            throw new ApiError(404, "用户不存在");
        }
        record.addProperty("status", 1);
        if (!isFriend(store, userId, askerId)) {
            befriend(store, userId, askerId);
        }
        JsonObject mine = pendingRequest(store, userId, askerId);
        if (mine != null) {
            mine.addProperty("status", 1);
        }
        return Reply.ok(friendView(store, friendship(store, userId, askerId)));
    }

    /** Removes one received request ("request_id"). */
    static Reply deleteRequest(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store.Table requests = request.store().table(REQUESTS, "request_id");
        JsonObject record = requests.get(request.require("request_id"));
        if (record == null || !str(user, "user_id").equals(str(record, "target_user_id"))) {
            throw new ApiError(404, "好友请求不存在");
        }
        requests.remove(str(record, "request_id"));
        return Reply.ok();
    }

    static Reply clearRequests(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store.Table requests = request.store().table(REQUESTS, "request_id");
        for (JsonObject record : requests.findAll("target_user_id", str(user, "user_id"))) {
            requests.remove(str(record, "request_id"));
        }
        return Reply.ok();
    }

    // --- a friend ---

    /** EditFriendActivity: "shield_interest" or "is_favor" (0/1) of friend "friend_user_id". */
    static Reply friendSetting(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject record = requireFriendship(request, user, "friend_user_id");
        for (String field : new String[]{"shield_interest", "is_favor"}) {
            if (request.param(field) != null) {
                record.addProperty(field, request.intParam(field, 0) == 1 ? 1 : 0);
            }
        }
        record.addProperty("update_time", now());
        touchRecent(request.store(), str(user, "user_id"), str(record, "friend_user_id"));
        return Reply.ok();
    }

    /** SHIELD_MOMENT_URL, SET_SHIELD: "type" 1 hides the moments of friend "target_user_id", 0 shows them. */
    static Reply shield(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject record = requireFriendship(request, user, "target_user_id");
        record.addProperty("shield_moment", request.intParam("type", 0) == 1 ? 1 : 0);
        record.addProperty("update_time", now());
        return Reply.ok();
    }

    /**
     * UPDATE_FRIEND_URL / URL_UPDATE_FRIEND, FRIEND_UPDATE_URL, moveFriendUrl: of friend "friend_user_id" sets
     * the fields sent of "note_name", "tel", "intro" and "group_ids" (a group id, or "0,GROUP").
     */
    static Reply updateFriend(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject record = requireFriendship(request, user, "friend_user_id");
        if (request.param("group_ids") != null) {
            String[] ids = request.param("group_ids").split(",");
            long groupId = ids[ids.length - 1].trim().isEmpty() ? 0 : Long.parseLong(ids[ids.length - 1].trim());
            checkGroup(request.store(), str(user, "user_id"), groupId);
            record.addProperty("group_id", groupId);
        }
        for (String field : new String[]{"note_name", "tel", "intro"}) {
            if (request.param(field) != null) {
                record.addProperty(field, request.param(field));
            }
        }
        record.addProperty("update_time", now());
        return Reply.ok();
    }

    /** DELETE_FRIEND (all its names): ends the friendship with "friend_user_id" (or the record "friend_id"). */
    static Reply deleteFriend(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject record = requireFriendship(request, user, "friend_user_id");
        unfriend(request.store(), str(user, "user_id"), str(record, "friend_user_id"));
        return Reply.ok();
    }

    /** Blacklists "blacklist_user_id": ends a friendship and drops the requests between the two. */
    static Reply addBlacklist(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store store = request.store();
        String userId = str(user, "user_id");
        String blackId = request.require("blacklist_user_id");
        if (AccountHandlers.users(store).get(blackId) == null || blackId.equals(userId)) {
            throw new ApiError(404, "用户不存在");
        }
        if (!isBlacked(store, userId, blackId)) {
            JsonObject record = new JsonObject();
            record.addProperty("user_id", userId);
            record.addProperty("black_user_id", blackId);
            record.addProperty("create_time", now());
            store.table(BLACKLIST, "blacklist_id").insert(record);
        }
        unfriend(store, userId, blackId);
        Store.Table requests = store.table(REQUESTS, "request_id");
        for (JsonObject record : requests.all()) {
            if (num(record, "status") == 0 && (userId.equals(str(record, "user_id")) && blackId.equals(str(record, "target_user_id"))
                    || blackId.equals(str(record, "user_id")) && userId.equals(str(record, "target_user_id")))) {
                requests.remove(str(record, "request_id"));
            }
        }
        return Reply.ok();
    }

    static Reply removeBlacklist(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        String blackId = request.require("blacklist_user_id");
        Store.Table blacklist = request.store().table(BLACKLIST, "blacklist_id");
        for (JsonObject record : blacklist.findAll("user_id", str(user, "user_id"))) {
            if (blackId.equals(str(record, "black_user_id"))) {
                blacklist.remove(str(record, "blacklist_id"));
                return Reply.ok();
            }
        }
        throw new ApiError(404, "该用户不在黑名单中");
    }

    // --- recent contacts, the address book, group chats ---

    /**
     * RecentContactsFragment and the contact picker's RecentContactFragment: the friends the user was last in touch
     * with, newest first.
     */
    static Reply recentContacts(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store store = request.store();
        List<JsonObject> records = new ArrayList<>(store.table(RECENT, "record_id").findAll("user_id", str(user, "user_id")));
        Collections.reverse(records);
        JsonArray list = new JsonArray();
        for (JsonObject record : records) {
            if (isFriend(store, str(user, "user_id"), str(record, "target_user_id"))) {
                JsonObject item = userFields(store, str(record, "target_user_id"));
                item.addProperty("target_user_id", str(record, "target_user_id"));
                item.addProperty("last_time", monthDayTime(num(record, "last_time")));
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    static Reply clearRecentContacts(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store.Table recent = request.store().table(RECENT, "record_id");
        for (JsonObject record : recent.findAll("user_id", str(user, "user_id"))) {
            recent.remove(str(record, "record_id"));
        }
        return Reply.ok();
    }

    /**
     * CallContactsFriendFragment: "contacts_data", the phone's address book (Base64 of [{name, mobile_number}]).
     * Keeps its numbers for "people you may know" and answers each contact with status 0 (no user has the number:
     * invite), 1 (a user, not a friend: add) or 2 (a friend), with the user's fields and black_status.
     */
    static Reply addressBookFriends(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store store = request.store();
        String userId = str(user, "user_id");
        JsonArray contacts;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(request.require("contacts_data"));
            contacts = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(400, "通讯录数据有误");
        }
        JsonArray phones = new JsonArray();
        List<JsonObject> answer = new ArrayList<>();
        for (JsonElement element : contacts) {
            JsonObject contact = element.getAsJsonObject();
            String phone = str(contact, "mobile_number").replaceAll("[^0-9]", "");
            if (phone.startsWith("86") && phone.length() == 13) {
                phone = phone.substring(2);
            }
            if (phone.isEmpty() || phone.equals(str(user, "phone"))) {
                continue;
            }
            phones.add(phone);
            JsonObject other = AccountHandlers.users(store).find("phone", phone);
            JsonObject item = other == null ? new JsonObject() : userFields(store, str(other, "user_id"));
            item.addProperty("name", str(contact, "name").isEmpty() ? phone : str(contact, "name"));
            item.addProperty("mobile_number", phone);
            item.addProperty("status", other == null ? 0 : isFriend(store, userId, str(other, "user_id")) ? 2 : 1);
            item.addProperty("black_status", other != null && isBlacked(store, userId, str(other, "user_id")) ? 1 : 0);
            answer.add(item);
        }
        user.add("_address_book", phones);
        JsonArray list = new JsonArray();
        for (JsonObject item : answer) {
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** ShareUtil's template for sharing the app (inviting friends): the inviter's name, avatar and link on each platform. */
    static Reply shareAppTemplate(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        return Reply.ok(MomentHandlers.template(str(user, "user_nickname") + "邀请你加入合拍", "我在合拍等你，快来和我一起玩吧",
                str(user, "user_pic"), request.server().base() + "/invite/" + str(user, "user_id")));
    }

    /** WeiboFriendActivity: the friends of the user's Weibo account, which no sign-in here can bind. */
    static Reply weiboFriends(Request request) throws ApiError {
        request.requireUser();
        throw new ApiError(403, "未绑定微博账号");
    }

    /** A group chat as the lists read it (ChatGroup; "member" is the JSON text of [{name, u_id}]). */
    public static JsonObject groupChatView(Store store, JsonObject chat) {
        JsonArray members = new JsonArray();
        for (JsonElement id : chat.getAsJsonArray("members")) {
            JsonObject member = new JsonObject();
            JsonObject user = AccountHandlers.users(store).get(id.getAsString());
            member.addProperty("name", user == null ? "" : str(user, "user_nickname"));
            member.addProperty("u_id", id.getAsString());
            members.add(member);
        }
        JsonObject view = new JsonObject();
        view.addProperty("group_id", str(chat, "group_id"));
        view.addProperty("tgroup_id", str(chat, "group_id"));
        view.addProperty("group_name", str(chat, "group_name"));
        view.addProperty("member_count", members.size());
        view.addProperty("member", members.toString());
        return view;
    }

    static Reply groupChatList(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonArray list = new JsonArray();
        for (JsonObject chat : groupChatsOf(request.store(), str(user, "user_id"))) {
            list.add(groupChatView(request.store(), chat));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** GROUP_CHAT_LIMIT, GROUP_CHAT_COUNT: how many group chats the user made and may make (5, a VIP 10). */
    static Reply groupChatLimit(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject data = new JsonObject();
        data.addProperty("count", request.store().table(GROUP_CHATS, "group_id").findAll("owner_id", str(user, "user_id")).size());
        data.addProperty("limit", num(user, "vip") > 0 ? 10 : 5);
        return Reply.ok(data);
    }

    /**
     * URL_CREATE_GROUP_CHAT: a group chat of the user and the friends "user_ids" (comma separated), within the
     * limit; answers [{group_id, group_name, member_count, member}].
     */
    static Reply createGroupChat(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store store = request.store();
        String userId = str(user, "user_id");
        JsonArray members = new JsonArray();
        members.add(userId);
        for (String id : request.require("user_ids").split(",")) {
            id = id.trim();
            if (!id.isEmpty() && !members.contains(new com.google.gson.JsonPrimitive(id))) {
                if (!isFriend(store, userId, id)) {
                    throw new ApiError(403, "只能邀请好友加入群聊");
                }
                members.add(id);
            }
        }
        if (members.size() < 2) {
            throw new ApiError(400, "请选择群聊成员");
        }
        if (store.table(GROUP_CHATS, "group_id").findAll("owner_id", userId).size() >= (num(user, "vip") > 0 ? 10 : 5)) {
            throw new ApiError(403, "群聊数量已达上限");
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("owner_id", userId);
        chat.addProperty("group_name", request.param("group_name", ""));
        chat.add("members", members);
        chat.addProperty("create_time", now());
        store.table(GROUP_CHATS, "group_id").insert(chat);
        chat.addProperty("tgroup_id", str(chat, "group_id"));
        JsonArray data = new JsonArray();
        data.add(groupChatView(store, chat));
        return Reply.ok(data);
    }

    private static JsonObject requireGroupChat(Request request, String memberId) throws ApiError {
        JsonObject chat = request.store().table(GROUP_CHATS, "group_id").get(request.require("group_id"));
        if (chat == null || !chat.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(memberId))) {
            throw new ApiError(404, "群聊不存在");
        }
        return chat;
    }

    /**
     * URL_ADD_GROUP_MEMBERS: a member invites friends "user_ids" into group chat "group_id"; each gets an invitation
     * card in his chat with the member and joins on accepting it (ChatHandlers.inviteToGroup, inviteJoin); answers
     * [the chat as groupChatView], as URL_CREATE_GROUP_CHAT does.
     */
    static Reply addGroupMembers(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        String userId = str(user, "user_id");
        JsonObject chat = requireGroupChat(request, userId);
        JsonArray members = chat.getAsJsonArray("members");
        for (String id : request.require("user_ids").split(",")) {
            id = id.trim();
            if (!id.isEmpty() && !members.contains(new com.google.gson.JsonPrimitive(id))) {
                if (!isFriend(request.store(), userId, id)) {
                    throw new ApiError(403, "只能邀请好友加入群聊");
                }
                ChatHandlers.inviteToGroup(request.store(), chat, userId, id);
            }
        }
        JsonArray data = new JsonArray();
        data.add(groupChatView(request.store(), chat));
        return Reply.ok(data);
    }

    /** REMOVE_GROUP_MEMBERS: the owner takes "user_ids" out of group chat "group_id". */
    static Reply removeGroupMembers(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject chat = requireGroupChat(request, str(user, "user_id"));
        if (!str(user, "user_id").equals(str(chat, "owner_id"))) {
            throw new ApiError(403, "只有群主可以移出成员");
        }
        for (String id : request.require("user_ids").split(",")) {
            if (!id.trim().equals(str(chat, "owner_id"))) {
                chat.getAsJsonArray("members").remove(new com.google.gson.JsonPrimitive(id.trim()));
            }
        }
        return Reply.ok();
    }

    /** GROUP_AVATAR_URL + id: the group's picture is its owner's avatar. */
    static Reply groupAvatar(Request request) throws ApiError {
        JsonObject chat = request.store().table(GROUP_CHATS, "group_id").get(request.pathAfter(java.net.URI.create(ApiUrls.GROUP_AVATAR_URL).getPath()));
        JsonObject owner = chat == null ? null : AccountHandlers.users(request.store()).get(str(chat, "owner_id"));
        if (owner == null || str(owner, "user_pic").isEmpty()) {
            throw new ApiError(404, "没有群头像");
        }
        return Reply.bytes(302, "text/plain", new byte[0]).header("Location", str(owner, "user_pic"));
    }

    // --- helpers ---

    /** The first letter of a name's pinyin, upper case, or "#" (e.g. "鲍勃" gives "B"). */
    static String firstLetter(String name) {
        if (!name.isEmpty()) {
            char c = name.charAt(0);
            String[] readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
            if (readings != null && readings.length > 0) {
                c = readings[0].charAt(0);
            }
            if (c < 128 && Character.isLetter(c)) {
                return String.valueOf(Character.toUpperCase(c));
            }
        }
        return "#";
    }

    static String str(JsonObject record, String field) {
        return AccountHandlers.string(record, field);
    }

    static long num(JsonObject record, String field) {
        JsonElement value = record.get(field);
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        try {
            return value.getAsJsonPrimitive().isBoolean() ? (value.getAsBoolean() ? 1 : 0) : Long.parseLong(value.getAsString().trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
