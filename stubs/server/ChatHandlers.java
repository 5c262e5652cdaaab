// Stand-in for the app's backend (see ApiServer): the chat area, i.e. the RongCloud server that carries messages
// between users' devices (the RongIMClient stand-in talks to it), a chat's friend status and group chat info,
// and the chat screens' requests.
//
// Tables: "im_messages" (id "message_id"): messages sent to a user that its device hasn't pulled yet: "to" (the
// user), "sender_id", "conversation_type" (RongCloud's code: 1 private, 3 group, 6 system), "target_id" (the
// conversation as the receiver sees it: the sender, or the group), "object_name" (the message type), "content"
// (base64 of the type's encoding) and "sent_time". "reports" (id "report_id"): "user_id" reported "r_user_id" at
// "time". Friends, the blacklist and group chats are the connections
// area's tables (ConnectionHandlers).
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
        // reports
        server.on(ApiUrls.REPORT_USER, ChatHandlers::reportUser);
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
     * (22406 when the sender is no member). Parameters: token, conversation_type, target_id, object_name,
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
        } else if (AccountHandlers.users(store).get(targetId) != null) {
            if (ConnectionHandlers.isBlacked(store, targetId, senderId)) {
                throw new ApiError(405, "对方拒收了你的消息");
            }
            keep(request, targetId, senderId, type, senderId);
        }
        return Reply.ok();
    }

    private static void keep(Request request, String to, String senderId, int type, String targetId) throws ApiError {
        JsonObject message = new JsonObject();
        message.addProperty("to", to);
        message.addProperty("sender_id", senderId);
        message.addProperty("conversation_type", type);
        message.addProperty("target_id", targetId);
        message.addProperty("object_name", request.require("object_name"));
        message.addProperty("content", request.require("content"));
        message.addProperty("sent_time", request.param("sent_time", String.valueOf(System.currentTimeMillis())));
        request.store().table(MESSAGES, "message_id").insert(message);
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
     * 2 the other blacklisted the user, 3 both) and friends (the meeting invitations between the two; none kept).
     */
    static Reply friendInfo(Request request) throws ApiError {
        String userId = AccountHandlers.string(request.requireUser(), "user_id");
        String otherId = request.require("chat_user_id");
        Store store = request.store();
        JsonObject data = new JsonObject();
        data.addProperty("is_friend", ConnectionHandlers.isFriend(store, userId, otherId) ? 1 : 0);
        data.addProperty("black_status", (ConnectionHandlers.isBlacked(store, userId, otherId) ? 1 : 0)
                + (ConnectionHandlers.isBlacked(store, otherId, userId) ? 2 : 0));
        data.add("friends", new JsonArray());
        return Reply.ok(data);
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
}
