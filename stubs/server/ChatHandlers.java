// Stand-in for the app's backend (see ApiServer): the chat area, i.e. the RongCloud server that carries messages
// between users' devices (the RongIMClient stand-in talks to it), a chat's friend status and group chat info,
// and the chat screens' requests.
//
// Tables: "im_messages" (id "message_id"): messages sent to a user that its device hasn't pulled yet: "to" (the
// user), "sender_id", "conversation_type" (RongCloud's code: 1 private, 3 group, 4 chat room, 6 system), "target_id"
// (the conversation as the receiver sees it: the sender, the group, or the live room's chat room), "object_name"
// (the message type), "content" (base64 of the type's encoding) and "sent_time". "reports" (id "report_id"):
// "user_id" reported "r_user_id" at "time". Friends, the blacklist and group chats are the connections
// area's tables (ConnectionHandlers); a group chat record also keeps "settings": each member's own is_top and
// msg_remind, and "invited": each invitee not yet joined, with who invited him. "send_results" (id "result_id"):
// a device's report of how a message send went. "meeting_asks" (id "sfi_id"): a meeting's ask made at publishing
// (the meeting's _v_user_id, type 1002, and _i_user_id, type 1003), kept once the chat lists it: sm_id, user_id (the
// asked), type, status (0 waiting, 1 accepted, 2 refused, 3 considering, 4 ended). "chat_hidden_cards" (id
// "hide_id"): a meeting card that "user_id" closed in his chat: "si_id" (an application) or "sfi_id" (an ask).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import unnamed.ApiConfig;
import unnamed.ApiUrls;

/** The handlers of the chat area. */
public class ChatHandlers {
    static final String MESSAGES = "im_messages";

    public static void register(ApiServer server) {
        // the RongCloud server's part (the RongIMClient stand-in)
        server.on("/rongcloud/connect", ChatHandlers::connect);
        server.on("/rongcloud/send", ChatHandlers::send);
        server.on("/rongcloud/pull", ChatHandlers::pull);
        // the chat screen
        server.on(ApiUrls.URL_IM_CONFIG, ChatHandlers::imConfig);
        server.on(ApiConfig.friendInfoUrl, ChatHandlers::friendInfo);
        server.on(ApiConfig.updateInviteStatusUrl, ChatHandlers::updateInviteStatus);
        server.on(ApiConfig.updateFriendInviteStatusUrl, ChatHandlers::updateFriendInviteStatus);
        server.on(ApiConfig.removeInviteUrl, ChatHandlers::removeInvite);
        server.on(ApiConfig.removeFriendInviteUrl, ChatHandlers::removeFriendInvite);
        // group chats
        server.on(ApiConfig.GROUP_INFO_URL, ChatHandlers::groupInfo);
        server.on(ApiConfig.GROUP_CHAT_INFO, ChatHandlers::groupChatInfo);
        server.on(unnamed.ApiConfig2.GroupApi.groupBriefUrl, ChatHandlers::groupBrief);
        server.on(ApiConfig.GROUP_NAME_URL, ChatHandlers::groupName);
        server.on(ApiUrls.GROUP_SETTING_URL, ChatHandlers::groupSetting);
        server.on(ApiConfig.EXIT_GROUP_URL, ChatHandlers::exitGroup);
        // group invitations
        server.on(ApiUrls.Group.INVITE_JOIN, ChatHandlers::inviteJoin);
        // reports
        server.on(ApiUrls.REPORT_USER, ChatHandlers::reportUser);
        server.on(ApiUrls.URL_REPORT_SEND_RESULT, ChatHandlers::reportSendResult);
    }

    // --- RongCloud ---

    /** The user whose RongCloud token "token" is; an unknown token answers 31004 (token incorrect). */
    private static JsonObject rongUser(Request request) throws ApiError {
        JsonObject user = AccountHandlers.users(request.store()).find("_rongcloud_token", request.require("token"));
        if (user == null) {
            throw new ApiError(31004, "token无效");
        }
        return user;
    }

    /** "token": answers data.user_id, the user the token stands for. */
    static Reply connect(Request request) throws ApiError {
        JsonObject data = new JsonObject();
        data.addProperty("user_id", AccountHandlers.string(rongUser(request), "user_id"));
        return Reply.ok(data);
    }

    /**
     * Keeps a message for each receiver: a private one for the target user (405 when the target blacklisted the
     * sender; a target that is no user, e.g. a system account, gets nothing), a group one for every other member
     * (22406 when the sender is no member), a chat room one for everyone else in the live room's chat (its host and
     * viewers, see LiveHandlers.chatMembers). Parameters: token, conversation_type, target_id, object_name,
     * content, sent_time.
     */
    static Reply send(Request request) throws ApiError {
        String senderId = AccountHandlers.string(rongUser(request), "user_id");
        int type = request.intParam("conversation_type", 1);
        String targetId = request.require("target_id");
        Store store = request.store();
        if (type == 3) {
            JsonObject chat = store.table(ConnectionHandlers.GROUP_CHATS, "group_id").get(targetId);
            if (chat == null || !isMember(chat, senderId)) {
                throw new ApiError(22406, "不在该群组中");
            }
            for (com.google.gson.JsonElement member : chat.getAsJsonArray("members")) {
                if (!senderId.equals(member.getAsString())) {
                    keep(request, member.getAsString(), senderId, type, targetId);
                }
            }
        } else if (type == 4) {
            for (String member : LiveHandlers.chatMembers(store, targetId)) {
                if (!senderId.equals(member)) {
                    keep(request, member, senderId, type, targetId);
                }
            }
        } else if (AccountHandlers.users(store).get(targetId) != null) {
            if (ConnectionHandlers.isBlacked(store, targetId, senderId)) {
                throw new ApiError(405, "对方拒收了你的消息");
            }
            keep(request, targetId, senderId, type, senderId);
        }
        return Reply.ok();
    }

    private static void keep(Request request, String to, String senderId, int type, String targetId) throws ApiError {
        keep(request.store(), to, senderId, type, targetId, request.require("object_name"), request.require("content"),
                request.param("sent_time", String.valueOf(System.currentTimeMillis())));
    }

    /** Keeps a message for user "to" until his device pulls it ("content" the base64 of the type's encoding). */
    private static void keep(Store store, String to, String senderId, int type, String targetId, String objectName,
            String content, String sentTime) {
        JsonObject message = new JsonObject();
        message.addProperty("to", to);
        message.addProperty("sender_id", senderId);
        message.addProperty("conversation_type", type);
        message.addProperty("target_id", targetId);
        message.addProperty("object_name", objectName);
        message.addProperty("content", content);
        message.addProperty("sent_time", sentTime);
        store.table(MESSAGES, "message_id").insert(message);
    }

    /** "token": the messages kept for its user, oldest first, as data; they are handed over once (an empty poll isn't logged). */
    static Reply pull(Request request) throws ApiError {
        String userId = AccountHandlers.string(rongUser(request), "user_id");
        Store.Table messages = request.store().table(MESSAGES, "message_id");
        JsonArray list = new JsonArray();
        for (JsonObject message : messages.findAll("to", userId)) {
            list.add(message);
            messages.remove(AccountHandlers.string(message, "message_id"));
        }
        Reply reply = Reply.ok(list);
        reply.quiet = list.size() == 0;
        return reply;
    }

    static boolean isMember(JsonObject chat, String userId) {
        return chat.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(userId));
    }

    // --- the chat screen ---

    /**
     * URL_IM_CONFIG: the chat's switches (voip_enable: calls, video_enable: short videos, chat_red_enable and
     * group_red_enable: red packets, 1 on), the record of the table "im_config"; all on until the data file says
     * otherwise. The app asks at its start, before anyone logs in.
     */
    static Reply imConfig(Request request) throws ApiError {
        Store.Table table = request.store().table("im_config", "version");
        if (table.all().isEmpty()) {
            JsonObject config = new JsonObject();
            config.addProperty("version", "1");
            for (String key : new String[]{"voip_enable", "video_enable", "chat_red_enable", "group_red_enable"}) {
                config.addProperty(key, 1);
            }
            table.insert(config);
        }
        return Reply.ok(table.all().get(0));
    }

    /**
     * friendInfoUrl: the relation to "chat_user_id": is_friend, black_status (1 the user blacklisted the other,
     * 2 the other blacklisted the user, 3 both) and friends: the meeting cards between the two that the user hasn't
     * closed, the applications (type 1000, si_id; not the participation that an accepted ask made) and the asks made at publishing (types 1002 and 1003, their sfi_id
     * as si_id, which the card reads), open ones (status 4 ends them).
     */
    static Reply friendInfo(Request request) throws ApiError {
        String userId = AccountHandlers.string(request.requireUser(), "user_id");
        String otherId = request.require("chat_user_id");
        Store store = request.store();
        JsonObject data = new JsonObject();
        data.addProperty("is_friend", ConnectionHandlers.isFriend(store, userId, otherId) ? 1 : 0);
        data.addProperty("black_status", (ConnectionHandlers.isBlacked(store, userId, otherId) ? 1 : 0)
                + (ConnectionHandlers.isBlacked(store, otherId, userId) ? 2 : 0));
        JsonArray cards = new JsonArray();
        Store.Table invites = store.table("meeting_invites", "si_id");
        String[][] pairs = {{userId, otherId}, {otherId, userId}};
        for (String[] pair : pairs) {
            for (JsonObject meeting : MeetingHandlers.meetings(store).findAll("user_id", pair[0])) {
                for (JsonObject invite : invites.findAll("sm_id", AccountHandlers.string(meeting, "sm_id"))) {
                    if (pair[1].equals(AccountHandlers.string(invite, "user_id")) && !invite.has("sfi_id") && !hidden(store, userId, "si_id", invite)) {
                        cards.add(card(meeting, 1000, AccountHandlers.string(invite, "si_id"), invite, pair[1], pair[0]));
                    }
                }
            }
        }
        for (String[] pair : pairs) {
            for (JsonObject meeting : MeetingHandlers.meetings(store).findAll("user_id", pair[0])) {
                for (JsonObject ask : asks(store, meeting, pair[1])) {
                    if (MeetingHandlers.intField(ask, "status") != 4 && !hidden(store, userId, "sfi_id", ask)) {
                        cards.add(card(meeting, MeetingHandlers.intField(ask, "type"), AccountHandlers.string(ask, "sfi_id"), ask, pair[0], pair[1]));
                    }
                }
            }
        }
        data.add("friends", cards);
        return Reply.ok(data);
    }

    /**
     * A meeting card as MeetNotifyEntity reads it: user_id is who acted last, the one who applied or asked
     * ("first") while it waits, else the one who answered ("second"), as the card's side test reads it.
     */
    private static JsonObject card(JsonObject meeting, int type, String id, JsonObject record, String first, String second) {
        int status = MeetingHandlers.intField(record, "status");
        JsonObject card = new JsonObject();
        card.addProperty("type", type);
        card.addProperty("si_id", id);
        if (type != 1000) {
            card.addProperty("sfi_id", id);
        }
        card.addProperty("sm_id", AccountHandlers.string(meeting, "sm_id"));
        card.addProperty("sm_type", MeetingHandlers.intField(meeting, "meet_type"));
        card.addProperty("user_id", status == 0 ? first : second);
        card.addProperty("content", AccountHandlers.string(meeting, "meet_memo"));
        card.addProperty("status", status);
        // the meeting's state (full) matters to a card still open; an answered one tells its answer
        card.addProperty("meet_status", status == 1 || status == 2 ? 0 : MeetingHandlers.intField(meeting, "meet_stop_status"));
        return card;
    }

    /** The asks of "userId" to the meeting made at publishing (its _v_user_id, type 1002, _i_user_id, 1003), kept on first listing. */
    private static java.util.List<JsonObject> asks(Store store, JsonObject meeting, String userId) {
        java.util.List<JsonObject> asks = new java.util.ArrayList<>();
        Store.Table table = store.table("meeting_asks", "sfi_id");
        String[][] kinds = {{"_v_user_id", "1002"}, {"_i_user_id", "1003"}};
        for (String[] kind : kinds) {
            if (!java.util.Arrays.asList(AccountHandlers.string(meeting, kind[0]).split(",")).contains(userId)
                    || (kind[1].equals("1003") && !asks.isEmpty())) {
                continue; // not asked that way, or asked already as a named friend: one card a meeting
            }
            JsonObject ask = null;
            for (JsonObject kept : table.findAll("sm_id", AccountHandlers.string(meeting, "sm_id"))) {
                if (userId.equals(AccountHandlers.string(kept, "user_id")) && kind[1].equals(AccountHandlers.string(kept, "type"))) {
                    ask = kept;
                }
            }
            if (ask == null) {
                ask = new JsonObject();
                ask.addProperty("sm_id", AccountHandlers.string(meeting, "sm_id"));
                ask.addProperty("user_id", userId);
                ask.addProperty("type", Integer.parseInt(kind[1]));
                ask.addProperty("status", 0);
                table.insert(ask);
            }
            asks.add(ask);
        }
        return asks;
    }

    /** Whether the user closed the card of this application ("si_id") or ask ("sfi_id") in his chat. */
    private static boolean hidden(Store store, String userId, String field, JsonObject record) {
        for (JsonObject hide : store.table("chat_hidden_cards", "hide_id").findAll("user_id", userId)) {
            if (AccountHandlers.string(record, field).equals(AccountHandlers.string(hide, field))) {
                return true;
            }
        }
        return false;
    }

    /** Keeps that the user closed the card of "si_id" or "sfi_id" (field) in his chat. */
    private static Reply hide(Request request, String field) throws ApiError {
        JsonObject hide = new JsonObject();
        hide.addProperty("user_id", AccountHandlers.string(request.requireUser(), "user_id"));
        hide.addProperty(field, request.require(field));
        request.store().table("chat_hidden_cards", "hide_id").insert(hide);
        return Reply.ok();
    }

    /** removeInviteUrl ("si_id"): the user closes an application's card in his chat. */
    static Reply removeInvite(Request request) throws ApiError {
        return hide(request, "si_id");
    }

    /** removeFriendInviteUrl ("sfi_id"): the user closes an ask's card in his chat. */
    static Reply removeFriendInvite(Request request) throws ApiError {
        return hide(request, "sfi_id");
    }

    /**
     * updateInviteStatusUrl ("si_id", "status"): the host answers an application as DEAL_INVITE does (1, 2, 3); 4,
     * from the host or the applicant, ends it: the application is gone, as when withdrawn (CANCEL_INVITATION).
     */
    static Reply updateInviteStatus(Request request) throws ApiError {
        if (request.intParam("status", -1) != 4) {
            return MeetingHandlers.dealInvite(request);
        }
        String userId = AccountHandlers.string(request.requireUser(), "user_id");
        Store.Table invites = request.store().table("meeting_invites", "si_id");
        JsonObject invite = invites.get(request.require("si_id"));
        JsonObject meeting = invite == null ? null : MeetingHandlers.meetings(request.store()).get(AccountHandlers.string(invite, "sm_id"));
        if (meeting == null || !(userId.equals(AccountHandlers.string(invite, "user_id")) || userId.equals(AccountHandlers.string(meeting, "user_id")))) {
            throw new ApiError(404, "报名不存在");
        }
        invites.remove(AccountHandlers.string(invite, "si_id"));
        int limit = MeetingHandlers.peopleLimit(MeetingHandlers.intField(meeting, "meet_man_num"));
        if (limit > 0 && MeetingHandlers.count(request.store(), meeting, 1) < limit) {
            meeting.addProperty("meet_stop_status", 0);
        }
        return Reply.ok();
    }

    /**
     * updateFriendInviteStatusUrl ("sfi_id", "status"): the asked user answers an ask, 1 accept (he becomes a
     * participant, as an accepted application makes one), 2 refuse, 3 consider; 4, from either of the two, ends it.
     */
    static Reply updateFriendInviteStatus(Request request) throws ApiError {
        String userId = AccountHandlers.string(request.requireUser(), "user_id");
        Store store = request.store();
        JsonObject ask = store.table("meeting_asks", "sfi_id").get(request.require("sfi_id"));
        JsonObject meeting = ask == null ? null : MeetingHandlers.meetings(store).get(AccountHandlers.string(ask, "sm_id"));
        int status = request.intParam("status", -1);
        if (meeting == null) {
            throw new ApiError(404, "邀请不存在");
        }
        String askedId = AccountHandlers.string(ask, "user_id");
        if (!userId.equals(askedId) && !(status == 4 && userId.equals(AccountHandlers.string(meeting, "user_id")))) {
            throw new ApiError(403, "只有受邀者可以处理邀请");
        }
        if (status < 1 || status > 4) {
            throw new ApiError(400, "缺少参数：status");
        }
        if (status == 1) {
            JsonObject invite = MeetingHandlers.inviteOf(store, meeting, askedId);
            if (invite == null) {
                invite = new JsonObject();
                invite.addProperty("sm_id", AccountHandlers.string(meeting, "sm_id"));
                invite.addProperty("user_id", askedId);
                invite.addProperty("content", "");
                invite.addProperty("time", System.currentTimeMillis() / 1000);
                invite.addProperty("sfi_id", AccountHandlers.string(ask, "sfi_id"));
                store.table("meeting_invites", "si_id").insert(invite);
            }
            invite.addProperty("status", 1);
            int limit = MeetingHandlers.peopleLimit(MeetingHandlers.intField(meeting, "meet_man_num"));
            if (limit > 0 && MeetingHandlers.count(store, meeting, 1) >= limit) {
                meeting.addProperty("meet_stop_status", 1);
            }
        }
        ask.addProperty("status", status);
        return Reply.ok();
    }

    // --- group chats ---

    /** Group chat "group_id" of which the logged-in user is a member (else 404). */
    private static JsonObject memberChat(Request request, String userId) throws ApiError {
        JsonObject chat = request.store().table(ConnectionHandlers.GROUP_CHATS, "group_id").get(request.require("group_id"));
        if (chat == null || !isMember(chat, userId)) {
            throw new ApiError(404, "群聊不存在");
        }
        return chat;
    }

    /** The user's own settings of a chat (is_top, msg_remind; reminding on until set; note_name once set). */
    private static JsonObject settings(JsonObject chat, String userId) {
        if (!chat.has("settings")) {
            chat.add("settings", new JsonObject());
        }
        JsonObject all = chat.getAsJsonObject("settings");
        if (!all.has(userId)) {
            JsonObject own = new JsonObject();
            own.addProperty("is_top", 0);
            own.addProperty("msg_remind", 1);
            all.add(userId, own);
        }
        return all.getAsJsonObject(userId);
    }

    /** A member as the chat's lists read him: his profile, and group_nickname, his nickname in the chat once set. */
    private static JsonObject member(Store store, JsonObject chat, String memberId, int delete) {
        JsonObject profile = AccountHandlers.profile(AccountHandlers.users(store).get(memberId));
        JsonObject member = new JsonObject();
        for (String key : new String[]{"user_id", "user_nickname", "user_pic", "vip"}) {
            member.add(key, profile.get(key));
        }
        if (isMember(chat, memberId) && settings(chat, memberId).has("note_name")) {
            member.add("group_nickname", settings(chat, memberId).get("note_name"));
        }
        member.addProperty("delete", delete);
        return member;
    }

    /** The chat as GroupChatInfoActivity and GroupMembersActivity read it (all members, the user's settings). */
    private static JsonObject infoEntity(Store store, JsonObject chat, String userId) {
        JsonObject info = new JsonObject();
        info.addProperty("group_id", AccountHandlers.string(chat, "group_id"));
        info.addProperty("group_name", AccountHandlers.string(chat, "group_name"));
        info.addProperty("create_user_id", AccountHandlers.string(chat, "owner_id"));
        info.addProperty("member_count", chat.getAsJsonArray("members").size());
        info.addProperty("vip", 0);
        // a club's group chat: its club and how many group chats the club has
        String clubId = AccountHandlers.string(chat, "club_id");
        info.addProperty("club_group_chat", !clubId.isEmpty());
        info.addProperty("club_id", clubId);
        info.addProperty("club_group_count", clubId.isEmpty() ? 0 : ClubHandlers.groups(store).findAll("club_id", clubId).size());
        JsonObject own = settings(chat, userId);
        info.add("is_top", own.get("is_top"));
        info.addProperty("msg_remind", own.get("msg_remind").getAsInt() == 1);
        if (own.has("note_name")) {
            info.add("current_name", own.get("note_name"));
        }
        JsonArray members = new JsonArray();
        for (com.google.gson.JsonElement id : chat.getAsJsonArray("members")) {
            members.add(member(store, chat, id.getAsString(), 0));
        }
        info.add("members_list_head", members);
        return info;
    }

    /**
     * GROUP_INFO_URL ("group_id"): the chat screen reads data as the group (current_name: the user's nickname in the
     * chat once set; members_list_head holds the changes
     * to the members it knows, "p_list": added ones with delete 0, gone ones with delete 1); the info screen reads
     * data.list, the chat as infoEntity.
     */
    static Reply groupInfo(Request request) throws ApiError {
        String userId = AccountHandlers.string(request.requireUser(), "user_id");
        Store store = request.store();
        JsonObject chat = memberChat(request, userId);
        JsonArray members = chat.getAsJsonArray("members");
        java.util.List<String> known = java.util.Arrays.asList(request.param("p_list", "").split(","));
        JsonArray changes = new JsonArray();
        for (com.google.gson.JsonElement id : members) {
            if (!known.contains(id.getAsString())) {
                changes.add(member(store, chat, id.getAsString(), 0));
            }
        }
        for (String id : known) {
            if (!id.isEmpty() && !members.contains(new com.google.gson.JsonPrimitive(id)) && AccountHandlers.users(store).get(id) != null) {
                changes.add(member(store, chat, id, 1));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("group_id", AccountHandlers.string(chat, "group_id"));
        data.addProperty("tgroup_id", AccountHandlers.string(chat, "group_id"));
        data.addProperty("group_name", AccountHandlers.string(chat, "group_name"));
        data.addProperty("create_user_id", AccountHandlers.string(chat, "owner_id"));
        data.addProperty("member_count", members.size());
        data.addProperty("last_ts", System.currentTimeMillis() / 1000);
        JsonObject own = settings(chat, userId);
        data.add("is_top", own.get("is_top"));
        data.add("msg_remind", own.get("msg_remind"));
        if (own.has("note_name")) {
            data.add("current_name", own.get("note_name"));
        }
        data.add("members_list_head", changes);
        // a club's group chat: group_type 1 and its club, whose page the chat's club button opens
        data.addProperty("group_type", AccountHandlers.string(chat, "club_id").isEmpty() ? 0 : 1);
        data.addProperty("club_id", AccountHandlers.string(chat, "club_id"));
        JsonArray list = new JsonArray();
        list.add(infoEntity(store, chat, userId));
        data.add("list", list);
        return Reply.ok(data);
    }

    /** GROUP_CHAT_INFO ("group_id"): [the chat as infoEntity], for the members screen. */
    static Reply groupChatInfo(Request request) throws ApiError {
        String userId = AccountHandlers.string(request.requireUser(), "user_id");
        JsonArray data = new JsonArray();
        data.add(infoEntity(request.store(), memberChat(request, userId), userId));
        return Reply.ok(data);
    }

    /** groupBriefUrl ("group_id"): its name and, for a chat without one, tmp_name from the first members' nicknames. */
    static Reply groupBrief(Request request) throws ApiError {
        String userId = AccountHandlers.string(request.requireUser(), "user_id");
        JsonObject chat = memberChat(request, userId);
        StringBuilder names = new StringBuilder();
        JsonArray members = chat.getAsJsonArray("members");
        for (int i = 0; i < members.size() && i < 3; i++) {
            JsonObject member = AccountHandlers.users(request.store()).get(members.get(i).getAsString());
            names.append(i > 0 ? "、" : "").append(AccountHandlers.string(member, "user_nickname"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("group_id", AccountHandlers.string(chat, "group_id"));
        data.addProperty("group_name", AccountHandlers.string(chat, "group_name"));
        data.addProperty("tmp_name", names.toString());
        return Reply.ok(data);
    }

    /** GROUP_NAME_URL ("group_id", "group_name"): the owner renames the chat (403 for other members). */
    static Reply groupName(Request request) throws ApiError {
        String userId = AccountHandlers.string(request.requireUser(), "user_id");
        JsonObject chat = memberChat(request, userId);
        if (!userId.equals(AccountHandlers.string(chat, "owner_id"))) {
            throw new ApiError(403, "只有群主可以修改群名称");
        }
        chat.addProperty("group_name", request.require("group_name").trim());
        return Reply.ok();
    }

    /**
     * GROUP_SETTING_URL ("group_id", "is_top" and/or "msg_remind", 0 or 1, or "note_name", the user's nickname in
     * the chat): the user's own settings of the chat.
     */
    static Reply groupSetting(Request request) throws ApiError {
        String userId = AccountHandlers.string(request.requireUser(), "user_id");
        JsonObject own = settings(memberChat(request, userId), userId);
        for (String key : new String[]{"is_top", "msg_remind"}) {
            if (request.param(key) != null) {
                own.addProperty(key, request.intParam(key, 0));
            }
        }
        if (request.param("note_name") != null) {
            own.addProperty("note_name", request.param("note_name").trim());
        }
        return Reply.ok();
    }

    /** EXIT_GROUP_URL ("group_id"): the user leaves; an owner hands the chat to the next member; the last one ends it. */
    static Reply exitGroup(Request request) throws ApiError {
        String userId = AccountHandlers.string(request.requireUser(), "user_id");
        JsonObject chat = memberChat(request, userId);
        JsonArray members = chat.getAsJsonArray("members");
        members.remove(new com.google.gson.JsonPrimitive(userId));
        if (chat.has("settings")) {
            chat.getAsJsonObject("settings").remove(userId);
        }
        if (members.size() == 0) {
            request.store().table(ConnectionHandlers.GROUP_CHATS, "group_id").remove(AccountHandlers.string(chat, "group_id"));
        } else if (userId.equals(AccountHandlers.string(chat, "owner_id"))) {
            chat.addProperty("owner_id", members.get(0).getAsString());
        }
        return Reply.ok();
    }

    // --- group invitations ---

    /**
     * inviterId invites userId into a group chat (ConnectionHandlers' URL_ADD_GROUP_MEMBERS): kept in the chat's
     * "invited" (invitee: inviter) and sent to the invitee as the inviter's private message, a group invitation
     * card (HEP:GroupInviteMsg: the group's id, name, member count and picture, a title and a text).
     */
    static void inviteToGroup(Store store, JsonObject chat, String inviterId, String userId) {
        if (!chat.has("invited")) {
            chat.add("invited", new JsonObject());
        }
        chat.getAsJsonObject("invited").addProperty(userId, inviterId);
        JsonObject inviter = AccountHandlers.users(store).get(inviterId);
        String groupId = AccountHandlers.string(chat, "group_id");
        JsonArray members = chat.getAsJsonArray("members");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < members.size() && i < 3; i++) {
            names.append(i > 0 ? "、" : "").append(AccountHandlers.string(AccountHandlers.users(store).get(members.get(i).getAsString()), "user_nickname"));
        }
        String name = AccountHandlers.string(chat, "group_name").isEmpty() ? names.toString() : AccountHandlers.string(chat, "group_name");
        JsonObject user = new JsonObject();
        user.addProperty("id", inviterId);
        user.addProperty("name", AccountHandlers.string(inviter, "user_nickname"));
        user.addProperty("portrait", AccountHandlers.string(inviter, "user_pic"));
        JsonObject card = new JsonObject();
        card.addProperty("content", "邀请你加入群聊");
        card.add("user", user);
        card.addProperty("id", groupId);
        card.addProperty("name", name);
        card.addProperty("count", String.valueOf(members.size()));
        card.addProperty("pic", ApiUrls.GROUP_AVATAR_URL + groupId);
        card.addProperty("title", "邀请你加入群聊");
        card.addProperty("info", AccountHandlers.string(inviter, "user_nickname") + "邀请你加入群聊“" + name + "”，点击查看详情");
        keepFromServer(store, userId, inviterId, 1, inviterId, "HEP:GroupInviteMsg", card);
    }

    /**
     * Group.INVITE_JOIN ("group_id", "user_id": who invited, "target_user_id": the invitee, the logged-in user):
     * the invitee joins the chat, and every member gets the notice "A邀请B加入群聊" (HEP:GroupMemberAdd) in it. A
     * chat that is gone answers 404; a member, or a user without an invitation from user_id, 403.
     */
    static Reply inviteJoin(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        String userId = AccountHandlers.string(user, "user_id");
        Store store = request.store();
        JsonObject chat = store.table(ConnectionHandlers.GROUP_CHATS, "group_id").get(request.require("group_id"));
        if (chat == null) {
            throw new ApiError(404, "群聊不存在");
        }
        if (isMember(chat, userId)) {
            throw new ApiError(403, "你已在该群聊中");
        }
        String inviterId = request.require("user_id");
        if (!chat.has("invited") || !inviterId.equals(AccountHandlers.string(chat.getAsJsonObject("invited"), userId))) {
            throw new ApiError(403, "邀请已失效");
        }
        chat.getAsJsonObject("invited").remove(userId);
        chat.getAsJsonArray("members").add(userId);
        JsonObject from = new JsonObject();
        from.addProperty("user_id", inviterId);
        from.addProperty("nickname", AccountHandlers.string(AccountHandlers.users(store).get(inviterId), "user_nickname"));
        JsonObject target = new JsonObject();
        target.addProperty("user_id", userId);
        target.addProperty("nickname", AccountHandlers.string(user, "user_nickname"));
        JsonArray targets = new JsonArray();
        targets.add(target);
        JsonObject notice = new JsonObject();
        notice.addProperty("type", 0);
        notice.add("from_user", from);
        notice.add("target_user", targets);
        for (com.google.gson.JsonElement member : chat.getAsJsonArray("members")) {
            keepFromServer(store, member.getAsString(), inviterId, 3, AccountHandlers.string(chat, "group_id"), "HEP:GroupMemberAdd", notice);
        }
        return Reply.ok();
    }

    /** Keeps a message that the server sends in senderId's name (its content the JSON that the type decodes). */
    private static void keepFromServer(Store store, String to, String senderId, int type, String targetId, String objectName, JsonObject content) {
        keep(store, to, senderId, type, targetId, objectName, java.util.Base64.getEncoder().encodeToString(
                content.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)), String.valueOf(System.currentTimeMillis()));
    }

    /** REPORT_USER: keeps the logged-in user's report of "r_user_id" (an unknown user answers 404). */
    static Reply reportUser(Request request) throws ApiError {
        String userId = AccountHandlers.string(request.requireUser(), "user_id");
        String reportedId = request.require("r_user_id");
        if (AccountHandlers.users(request.store()).get(reportedId) == null) {
            throw new ApiError(404, "用户不存在");
        }
        JsonObject report = new JsonObject();
        report.addProperty("user_id", userId);
        report.addProperty("r_user_id", reportedId);
        report.addProperty("time", System.currentTimeMillis() / 1000);
        request.store().table("reports", "report_id").insert(report);
        return Reply.ok().with("msg", "举报成功");
    }

    /**
     * URL_REPORT_SEND_RESULT: a device tells how sending a message went (IMManager's send result listener): "targetId",
     * "cType" (1 group, 2 private, 3 call, 4 chat room), "errorCode", "act". Kept in "send_results".
     */
    static Reply reportSendResult(Request request) throws ApiError {
        JsonObject result = new JsonObject();
        result.addProperty("user_id", AccountHandlers.string(request.requireUser(), "user_id"));
        result.addProperty("target_id", request.param("targetId", ""));
        result.addProperty("c_type", request.intParam("cType", 0));
        result.addProperty("error_code", request.intParam("errorCode", 0));
        result.addProperty("act", request.intParam("act", 0));
        result.addProperty("time", System.currentTimeMillis() / 1000);
        request.store().table("send_results", "result_id").insert(result);
        return Reply.ok();
    }

    // --- system messages ---

    /**
     * Keeps a message of the system account "systemId" (shown as "name" with "portrait") for user "to", in the
     * system conversation (type 6) with that account, as the backend's notices reach a device: "objectName" the
     * message type, "text" its content.
     */
    static void systemMessage(Store store, String to, String systemId, String name, String portrait, String objectName,
            String text) {
        JsonObject user = new JsonObject();
        user.addProperty("id", systemId);
        user.addProperty("name", name);
        user.addProperty("portrait", portrait);
        JsonObject content = new JsonObject();
        content.addProperty("content", text);
        content.add("user", user);
        keepFromServer(store, to, systemId, 6, systemId, objectName, content);
    }

    /**
     * Tells user "to" (a moment's author, or a user it names) that "user" did what "msgType" names
     * (LatestDynamicAdapter: 1 named him, 2 a like, 3 a comment, 4 a reply, "text" its words), in the fields that
     * RCMomentNotifyMessage and RCSquareNotifyMessage read: from the square notice account (100010) of a moment in a
     * topic, else from the moment notice account (100009). Nobody is told of his own doing.
     */
    static void momentNotice(Store store, String to, JsonObject moment, JsonObject user, int msgType, String text) {
        if (to.equals(AccountHandlers.string(user, "user_id"))) {
            return;
        }
        JsonArray media = MomentHandlers.array(moment, "media_serial");
        JsonObject first = media.size() > 0 ? media.get(0).getAsJsonObject() : new JsonObject();
        JsonObject content = new JsonObject();
        content.addProperty("content", text);
        content.addProperty("user_id", AccountHandlers.string(user, "user_id"));
        content.addProperty("user_nickname", AccountHandlers.string(user, "user_nickname"));
        content.addProperty("user_pic", AccountHandlers.string(user, "user_pic"));
        content.addProperty("msg_type", msgType);
        content.addProperty("msg_time", System.currentTimeMillis() / 1000);
        content.addProperty("moment_id", AccountHandlers.string(moment, "id"));
        content.addProperty("moment_type", MomentHandlers.intField(moment, "type"));
        content.addProperty("moment_content", AccountHandlers.string(moment, "content"));
        content.addProperty("moment_pic", AccountHandlers.string(first, first.has("cu") ? "cu" : "u"));
        content.addProperty("media_id", 0);
        String systemId = MomentHandlers.array(moment, "_topic_ids").size() > 0 ? "100010" : "100009";
        keepFromServer(store, to, systemId, 6, systemId, systemId.equals("100010") ? "HEP:SquareNtf" : "HEP:MmntNtf",
                content);
    }
}
