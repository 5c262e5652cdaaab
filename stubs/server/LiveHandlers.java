// Stand-in for the app's backend (see ApiServer): the live area, i.e. the live rooms (lists: hot by category,
// nearby, followed, a club's, search), broadcasting (the check before, creating and keeping a room, the tag
// templates), watching (detail, joining, viewers, gifts, barrage, following, user cards, admins, muting, the share
// template), replays, the host's tools (my live, levels, fans and follows, contributions, income, withdrawals), the
// hosts' real-name authentication and the live notices.
//
// Tables (times in seconds):
// - "live_rooms" (id "id"): one room per host: user_id, club_id (0 or the clubs area's club the room belongs to),
//   is_public, live_room_theme, cover_path, live_room_class (a category's live_room_class), live_room_tags
//   [{type2, name}], area_id, lat, lng, room_id (the chat room), live_room_url (the stream), status (1 live, 0 not),
//   record_id (the session being broadcast), start_time, end_time, last_alive (the host's last keep-live),
//   on_line_num (viewers now), on_line_past_num (viewers of the session), income (diamonds of the session),
//   "_seen" ({user id: time of the viewer's last heartbeat}; in the room while it is recent), "_past" (user ids that
//   came this session), next_record_id (the session that the next createRoom opens, made by checkCreateRoom).
//   A room is live from its creation until its host leaves the finish screen (save-once), creates it again or
//   sends no keep-live for HOST_TIMEOUT.
// - "live_records" (id "record_id"): one per broadcast session: live_room_id, user_id, club_id, the room's theme,
//   cover, class and tags then, start_time, end_time, on_line_past_num, income, record_url, saved (1 once the host
//   kept it as a replay; only kept ones are listed), views.
// - "live_follows" (id "follow_id"): user_id follows by_user_id; push (1: told when by_user_id goes live), time.
// - "live_admins" (id "admin_id"): live_room_id, user_id. "live_gags" (id "gag_id"): live_room_id, user_id (muted).
// - "live_auth" (id "user_id"): a host's real-name authentication: name, identity_code, mobile, pictures (URLs of
//   the ID card's front and back and of the user holding it), status (1 passed, 2 failed), msg, time.
// - "live_wallets" (id "user_id"): hp_coin (the coins gifts and barrage spend; only the pay flow could fill it, and
//   it answers unpaid, so it stays 0), diamond (what gifts earned a host), exp, zb_exp.
// - "live_gifts" (id "id"): title, price, thumb_url, pic_url, is_static; "live_categories" (id "live_room_class"):
//   live_room_class_name; "live_tag_types" (id "type"): type_name, data [{type2, tag_name}];
//   "live_sensitive_words" (id "word"). Each is filled with the server's defaults when empty.
// Club live lists are the rooms of that club_id; a club's live permission and a user's role come from the clubs
// area's "clubs" and "club_members" tables.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ApiUrls;
import unnamed.LiveApiUrls;

/** The handlers of the live area. */
public class LiveHandlers {
    static final int PAGE_SIZE = 20;
    /** The categories of the hot list (LiveMenu's codes), 0 being all. */
    static final String[][] CATEGORIES = {{"0", "全部"}, {"10016", "时尚"}, {"10002", "运动"}, {"10018", "才艺"},
            {"10014", "饮食"}, {"10006", "旅行"}, {"10008", "教育"}};
    static final String[][] TAGS = {{"穿搭", "美妆"}, {"跑步", "健身"}, {"唱歌", "跳舞"}, {"美食", "烘焙"},
            {"自驾", "露营"}, {"英语", "编程"}};
    static final String[][] GIFTS = {{"玫瑰", "1"}, {"掌声", "5"}, {"蛋糕", "20"}, {"跑车", "100"}};

    public static void register(ApiServer server) {
        // lists
        server.on(LiveApiUrls.hot, LiveHandlers::hot);
        server.on(LiveApiUrls.nearby, LiveHandlers::nearby);
        server.on(ApiUrls.INTEREST_LIVE_LIST, LiveHandlers::followedRooms);
        server.on(LiveApiUrls.focus, LiveHandlers::followedRooms);
        server.on(LiveApiUrls.searchLive, LiveHandlers::search);
        server.on(LiveApiUrls.gifts, LiveHandlers::gifts);
        // broadcasting
        server.on(LiveApiUrls.checkCreateRoom, LiveHandlers::checkCreateRoom);
        server.on(LiveApiUrls.roomTagTemplate, LiveHandlers::tagTemplate);
        server.on(LiveApiUrls.liveTagSensitive, LiveHandlers::checkTags);
        server.on(LiveApiUrls.createRoom, LiveHandlers::createRoom);
        server.on(LiveApiUrls.keepLive, LiveHandlers::keepLive);
        // watching
        server.on(LiveApiUrls.liveDetail, LiveHandlers::detail);
        server.on(LiveApiUrls.playKeepLive, LiveHandlers::playKeepLive);
        server.on(LiveApiUrls.userJoin, LiveHandlers::userJoin);
        server.on(LiveApiUrls.chatUserList, LiveHandlers::viewers);
        server.on(LiveApiUrls.userInfo, LiveHandlers::userCard);
        server.on(LiveApiUrls.giftSend, LiveHandlers::sendGift);
        server.on(LiveApiUrls.barrageSend, LiveHandlers::sendBarrage);
        server.on(LiveApiUrls.focusUser, LiveHandlers::follow);
        server.on(LiveApiUrls.cancelFocusUser, LiveHandlers::unfollow);
        server.on(LiveApiUrls.contributionList, LiveHandlers::contributions);
        server.on(LiveApiUrls.userGagAdd, LiveHandlers::gag);
        server.on(LiveApiUrls.userGagRollback, LiveHandlers::ungag);
        server.on(ApiUrls.SHARE_TEMPLATE_LIVE_ROOM, LiveHandlers::shareTemplate);
        // replays
        server.on(LiveApiUrls.saveRecordOnce, LiveHandlers::saveRecord);
        server.on(LiveApiUrls.deleteRecordOnce, LiveHandlers::deleteRecord);
        server.on(LiveApiUrls.recordListByUser, LiveHandlers::recordsOfUser);
        server.on(LiveApiUrls.recordDetail, LiveHandlers::recordDetail);
        server.on(LiveApiUrls.viewRecord, LiveHandlers::viewRecord);
        // the host's tools
        server.on(LiveApiUrls.myLive, LiveHandlers::myLive);
        server.on(LiveApiUrls.myLevel, LiveHandlers::myLevel);
        server.on(LiveApiUrls.focusList, LiveHandlers::followList);
        server.on(LiveApiUrls.fansList, LiveHandlers::fansList);
        server.on(LiveApiUrls.setRoomAdmin, LiveHandlers::setAdmin);
        server.on(LiveApiUrls.cancelRoomAdmin, LiveHandlers::cancelAdmin);
        server.on(LiveApiUrls.roomAdminList, LiveHandlers::adminList);
        server.on(LiveApiUrls.diamondWithdraw, LiveHandlers::withdraw);
        server.on(LiveApiUrls.diamondWithdrawConfirm, LiveHandlers::withdrawBalance);
        server.on(LiveApiUrls.diamondList, LiveHandlers::withdrawRecords);
        server.on(LiveApiUrls.incomeDetail, LiveHandlers::incomeDetail);
        server.on(LiveApiUrls.withdrawDetail, LiveHandlers::withdrawDetail);
        // real-name authentication
        server.on(LiveApiUrls.realNameAuth, LiveHandlers::realNameAuth);
        server.on(LiveApiUrls.backendUpload, LiveHandlers::idCardAuth);
        // notices
        server.on(LiveApiUrls.pushFocusList, LiveHandlers::pushList);
        server.on(LiveApiUrls.pushResetOn, LiveHandlers::pushSwitch);
    }

    // --- tables ---

    static Store.Table rooms(Store store) {
        return store.table("live_rooms", "id");
    }

    static Store.Table records(Store store) {
        return store.table("live_records", "record_id");
    }

    static Store.Table follows(Store store) {
        return store.table("live_follows", "follow_id");
    }

    static Store.Table auths(Store store) {
        return store.table("live_auth", "user_id");
    }

    static JsonObject wallet(Store store, String userId) {
        Store.Table wallets = store.table("live_wallets", "user_id");
        JsonObject wallet = wallets.get(userId);
        if (wallet == null) {
            wallet = new JsonObject();
            wallet.addProperty("user_id", userId);
            wallet.addProperty("hp_coin", 0);
            wallet.addProperty("diamond", 0);
            wallet.addProperty("exp", 0);
            wallet.addProperty("zb_exp", 0);
            wallets.insert(wallet);
        }
        return wallet;
    }

    static Store.Table categories(Store store) {
        Store.Table table = store.table("live_categories", "live_room_class");
        if (table.all().isEmpty()) {
            for (String[] category : CATEGORIES) {
                JsonObject record = new JsonObject();
                record.addProperty("live_room_class", category[0]);
                record.addProperty("live_room_class_name", category[1]);
                table.insert(record);
            }
        }
        return table;
    }

    static Store.Table tagTypes(Store store) {
        Store.Table table = store.table("live_tag_types", "type");
        if (table.all().isEmpty()) {
            for (int i = 1; i < CATEGORIES.length; i++) {
                JsonObject type = new JsonObject();
                type.addProperty("type", CATEGORIES[i][0]);
                type.addProperty("type_name", CATEGORIES[i][1]);
                JsonArray data = new JsonArray();
                for (int j = 0; j < TAGS[i - 1].length; j++) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("type2", CATEGORIES[i][0] + (j + 1));
                    tag.addProperty("tag_name", TAGS[i - 1][j]);
                    data.add(tag);
                }
                type.add("data", data);
                table.insert(type);
            }
        }
        return table;
    }

    static Store.Table giftTable(Store store) {
        Store.Table table = store.table("live_gifts", "id");
        if (table.all().isEmpty()) {
            for (String[] gift : GIFTS) {
                JsonObject record = new JsonObject();
                record.addProperty("title", gift[0]);
                record.addProperty("price", Integer.parseInt(gift[1]));
                record.addProperty("thumb_url", "");
                record.addProperty("pic_url", "");
                record.addProperty("is_static", 1);
                table.insert(record);
            }
        }
        return table;
    }

    // --- lists ---

    /**
     * hot: without a page, the categories (CategoryLoader); with one, the live rooms of a category
     * ("live_room_class", 0 all), filtered by "gender" (1 men, 2 women), "city" (1 the caller's city, "cityCode"),
     * "live_room_tag" and "club_id", the most watched first, then the newest ("rank_type" 2: the newest first).
     */
    static Reply hot(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        Store store = request.store();
        List<JsonObject> found = filter(request, liveRooms(store));
        String order = request.param("rank_type", "1");
        Collections.sort(found, byLong("start_time"));
        if (!"2".equals(order)) {
            Collections.sort(found, byLong("on_line_num"));
        }
        JsonObject data = pageOf(request, found, viewer);
        JsonArray categoryList = new JsonArray();
        for (JsonObject category : categories(store).all()) {
            JsonObject item = new JsonObject();
            item.addProperty("live_room_class", Integer.parseInt(string(category, "live_room_class")));
            item.addProperty("live_room_class_name", string(category, "live_room_class_name"));
            categoryList.add(item);
        }
        data.add("category_list", categoryList);
        data.add("banner", new JsonArray());
        String clubId = request.param("club_id", "0");
        if (!"0".equals(clubId)) {
            JsonObject club = store.table("clubs", "club_id").get(clubId);
            if (club == null) {
                throw new ApiError(404, "俱乐部不存在");
            }
            data.addProperty("club_id", Integer.parseInt(clubId));
            data.addProperty("live_permissions", club.has("live_permissions") ? club.get("live_permissions").getAsInt() : 2);
            data.addProperty("role", clubRole(store, clubId, string(viewer, "user_id")));
        }
        return Reply.ok(data);
    }

    /** nearby: live rooms with a place, nearest to the caller's "lat"/"lng" first, with their "distance". */
    static Reply nearby(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        double lat = number(request.param("lat"));
        double lng = number(request.param("lng"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject room : filter(request, liveRooms(request.store()))) {
            if (room.has("lat") && Math.abs(room.get("lat").getAsDouble()) > 0.0001) {
                JsonObject copy = room.deepCopy();
                copy.addProperty("_km", km(lat, lng, room.get("lat").getAsDouble(), room.get("lng").getAsDouble()));
                found.add(copy);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(a.get("_km").getAsDouble(), b.get("_km").getAsDouble());
            }
        });
        JsonObject data = pageOf(request, found, viewer);
        JsonArray list = data.getAsJsonArray("list");
        for (int i = 0; i < list.size(); i++) {
            double km = found.get((request.intParam("page", 1) - 1) * PAGE_SIZE + i).get("_km").getAsDouble();
            list.get(i).getAsJsonObject().addProperty("distance", String.format(Locale.ROOT, "%.1fkm", km));
        }
        return Reply.ok(data);
    }

    /**
     * INTEREST_LIVE_LIST and focus: the live rooms of the hosts the caller follows; on the last page also their kept
     * replays ("recordList").
     */
    static Reply followedRooms(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        Store store = request.store();
        List<String> hosts = followedBy(store, string(viewer, "user_id"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject room : liveRooms(store)) {
            if (hosts.contains(string(room, "user_id"))) {
                found.add(room);
            }
        }
        Collections.sort(found, byLong("start_time"));
        JsonObject data = pageOf(request, found, viewer);
        JsonArray recordList = new JsonArray();
        if (data.get("hasMore").getAsInt() == 0) {
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject record : records(store).all()) {
                if (hosts.contains(string(record, "user_id")) && record.get("saved").getAsInt() == 1) {
                    kept.add(record);
                }
            }
            Collections.sort(kept, byLong("end_time"));
            for (JsonObject record : kept) {
                recordList.add(recordView(store, record, viewer));
            }
        }
        data.add("recordList", recordList);
        return Reply.ok(data);
    }

    /**
     * search: live rooms whose theme, tags or host's nickname hold "keyword"; "search_type" 1 all of them
     * (LiveHotSearchFragment), 0 only the rooms of hosts the caller follows (LiveAttentSearchFragment).
     */
    static Reply search(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        Store store = request.store();
        String keyword = request.require("keyword").trim().toLowerCase(Locale.ROOT);
        List<String> hosts = followedBy(store, string(viewer, "user_id"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject room : liveRooms(store)) {
            JsonObject host = AccountHandlers.users(store).get(string(room, "user_id"));
            String text = (string(room, "live_room_theme") + " " + room.get("live_room_tags") + " "
                    + (host == null ? "" : string(host, "user_nickname"))).toLowerCase(Locale.ROOT);
            if (text.contains(keyword) && (!"0".equals(request.param("search_type")) || hosts.contains(string(room, "user_id")))) {
                found.add(room);
            }
        }
        Collections.sort(found, byLong("on_line_num"));
        return Reply.ok(pageOf(request, found, request.user()));
    }

    /** gifts: the gift templates. */
    static Reply gifts(Request request) throws ApiError {
        request.requireUser();
        JsonArray list = new JsonArray();
        for (JsonObject gift : giftTable(request.store()).all()) {
            list.add(gift);
        }
        return Reply.ok(list);
    }

    // --- broadcasting ---

    /**
     * checkCreateRoom: may the caller broadcast? zb_status 1 (authenticated; the answer carries the host's room to
     * start from, with its chat room and the record_id of the session that createRoom opens next), 3 (not
     * authenticated yet), 2 (authentication failed), with the caller's phone. With "club_id" (ClubLiveFragment)
     * also apply_info (status 2 may broadcast in the club, 1 may not, -1 must apply), auth_status.
     */
    static Reply checkCreateRoom(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store store = request.store();
        JsonObject room = rooms(store).find("user_id", string(user, "user_id"));
        int status = authStatus(store, string(user, "user_id"));
        if (status == 1) {
            // the host's room and the session that createRoom opens next, as LiveActivity keeps them from here
            if (room == null) {
                room = newRoom(request, string(user, "user_id"));
            }
            if (records(store).get(string(room, "next_record_id")) == null) {
                room.addProperty("next_record_id", string(newRecord(request, room), "record_id"));
            }
        }
        JsonObject data = room == null ? new JsonObject() : roomView(store, room, user);
        if (room == null) {
            data.addProperty("id", 0);
            data.addProperty("user_id", string(user, "user_id"));
        } else if (status == 1) {
            data.addProperty("record_id", Integer.parseInt(string(room, "next_record_id")));
        }
        data.addProperty("zb_status", status);
        data.addProperty("phone", string(user, "phone"));
        String clubId = request.param("club_id", "0");
        if (!"0".equals(clubId)) {
            JsonObject club = store.table("clubs", "club_id").get(clubId);
            if (club == null) {
                throw new ApiError(404, "俱乐部不存在");
            }
            int role = clubRole(store, clubId, string(user, "user_id"));
            int permission = club.has("live_permissions") ? club.get("live_permissions").getAsInt() : 2;
            JsonObject apply = new JsonObject();
            if (role < 0) {
                apply.addProperty("status", 1);
                apply.addProperty("msg", "加入俱乐部后才能直播");
            } else if (permission == 2 || role >= 1) {
                apply.addProperty("status", 2);
                apply.addProperty("msg", "");
            } else if (permission == 0) {
                apply.addProperty("status", 1);
                apply.addProperty("msg", "仅管理团队可直播");
            } else {
                apply.addProperty("status", -1);
                apply.addProperty("msg", "通过管理审核后可直播");
            }
            data.add("apply_info", apply);
            data.addProperty("auth_status", status);
            data.addProperty("auth_url", "");
        }
        return Reply.ok(data);
    }

    /** roomTagTemplate: the tag types with their tags, and the tags of the caller's room ("tags"). */
    static Reply tagTemplate(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject data = new JsonObject();
        JsonObject room = rooms(request.store()).find("user_id", string(user, "user_id"));
        data.add("tags", room == null ? new JsonArray() : room.get("live_room_tags"));
        JsonArray types = new JsonArray();
        for (JsonObject type : tagTypes(request.store()).all()) {
            types.add(type);
        }
        data.add("type", types);
        return Reply.ok(data);
    }

    /** liveTagSensitive: a tag the host types (LiveAddLableActivity) must hold no word of "live_sensitive_words". */
    static Reply checkTags(Request request) throws ApiError {
        request.requireUser();
        for (JsonObject tag : tags(request.require("live_room_tags"))) {
            checkWords(request.store(), string(tag, "name"));
        }
        return Reply.ok();
    }

    /**
     * createRoom: starts a broadcast. Only a host whose real-name authentication passed may; the fields come as JSON
     * (or as the form field "data" with the cover "UploadForm[live]"): id (0 or the host's room), club_id, is_public,
     * theme, live_room_class, live_room_tags, area_id, lat, lng. A cover is needed (sent, or the room's last one) and
     * a tag. Answers the room with its chat room, stream and session (record_id).
     */
    static Reply createRoom(Request request) throws Exception {
        JsonObject user = request.requireUser();
        Store store = request.store();
        String userId = string(user, "user_id");
        JsonObject fields = fields(request);
        if (authStatus(store, userId) != 1) {
            throw new ApiError(403, "请先通过主播实名认证");
        }
        List<JsonObject> tags = tags(string(fields, "live_room_tags"));
        if (tags.isEmpty()) {
            throw new ApiError(400, "请选择直播标签");
        }
        String theme = string(fields, "theme").trim();
        checkWords(store, theme);
        for (JsonObject tag : tags) {
            checkWords(store, string(tag, "name"));
        }
        String clubId = string(fields, "club_id").isEmpty() ? "0" : string(fields, "club_id");
        if (!"0".equals(clubId)) {
            if (store.table("clubs", "club_id").get(clubId) == null) {
                throw new ApiError(404, "俱乐部不存在");
            }
            if (clubRole(store, clubId, userId) < 0) {
                throw new ApiError(403, "加入俱乐部后才能直播");
            }
        }
        JsonObject room = rooms(store).find("user_id", userId);
        String id = string(fields, "id");
        if (!id.isEmpty() && !"0".equals(id) && (room == null || !id.equals(string(room, "id")))) {
            throw new ApiError(404, "直播间不存在");
        }
        Request.Upload cover = request.file("UploadForm[live]");
        if (cover == null && (room == null || string(room, "cover_path").isEmpty())) {
            throw new ApiError(400, "请为直播选个封面");
        }
        if (room == null) {
            room = newRoom(request, userId);
        } else if (room.get("status").getAsInt() == 1) {
            endSession(store, room, false);
        }
        if (cover != null) {
            room.addProperty("cover_path", request.server().saveFile("live/" + string(room, "id") + "/cover-"
                    + System.currentTimeMillis() + ".jpg", cover.bytes));
        }
        long now = now();
        room.addProperty("club_id", clubId);
        room.addProperty("is_public", number(string(fields, "is_public")) > 0 ? 1 : 0);
        room.addProperty("live_room_theme", theme);
        room.addProperty("live_room_class", string(fields, "live_room_class"));
        JsonArray tagArray = new JsonArray();
        for (JsonObject tag : tags) {
            tagArray.add(tag);
        }
        room.add("live_room_tags", tagArray);
        room.addProperty("area_id", string(fields, "area_id").isEmpty() ? "0" : string(fields, "area_id"));
        room.addProperty("lat", number(string(fields, "lat")));
        room.addProperty("lng", number(string(fields, "lng")));
        room.addProperty("status", 1);
        room.addProperty("start_time", now);
        room.addProperty("end_time", 0);
        room.addProperty("last_alive", now);
        room.addProperty("on_line_num", 0);
        room.addProperty("on_line_past_num", 0);
        room.addProperty("income", 0);
        room.add("_seen", new JsonObject());
        room.add("_past", new JsonArray());
        JsonObject record = records(store).get(string(room, "next_record_id"));
        if (record == null) {
            record = newRecord(request, room);
        }
        room.remove("next_record_id");
        room.addProperty("record_id", string(record, "record_id"));
        copySession(room, record);
        request.server().log("live room " + string(room, "id") + " of user " + userId + " is live");
        // the followers whom the host pushes to hear of it from the interest live account (100018)
        for (JsonObject follow : follows(store).findAll("by_user_id", userId)) {
            if (follow.get("push").getAsInt() == 1) {
                ChatHandlers.systemMessage(store, string(follow, "user_id"), "100018", "兴趣直播", string(user, "user_pic"),
                        "HEP:InterestLive", string(user, "user_nickname") + "开始直播了" + (theme.isEmpty() ? "" : "：" + theme));
            }
        }
        return Reply.ok(roomView(store, room, user));
    }

    /** A new room of the user, not live: its chat room and its stream. */
    static JsonObject newRoom(Request request, String userId) {
        JsonObject room = new JsonObject();
        room.addProperty("user_id", userId);
        room.addProperty("status", 0);
        rooms(request.store()).insert(room);
        room.addProperty("room_id", "live" + string(room, "id"));
        room.addProperty("live_room_url", request.server().base() + "/live/stream/" + string(room, "id"));
        return room;
    }

    /** A new session record of the room, not kept; createRoom fills it in when the session starts. */
    static JsonObject newRecord(Request request, JsonObject room) {
        JsonObject record = new JsonObject();
        record.addProperty("live_room_id", string(room, "id"));
        record.addProperty("user_id", string(room, "user_id"));
        record.addProperty("saved", 0);
        record.addProperty("views", 0);
        record.addProperty("start_time", 0);
        record.addProperty("income", 0);
        records(request.store()).insert(record);
        record.addProperty("record_url", request.server().base() + "/live/record/" + string(record, "record_id"));
        return record;
    }

    /** keepLive: the host's heartbeat while broadcasting; answers the room's status. */
    static Reply keepLive(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject room = room(request.store(), request.require("id"));
        if (!string(room, "user_id").equals(string(user, "user_id"))) {
            throw new ApiError(403, "不是你的直播间");
        }
        room.addProperty("last_alive", now());
        return Reply.ok(coinStatus(request.store(), user, room));
    }

    // --- watching ---

    /** liveDetail: a room ("live_room_id") with its host, counts and its session's duration and income. */
    static Reply detail(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject room = room(request.store(), request.require("live_room_id"));
        endIfLeft(request.store(), room);
        return Reply.ok(roomView(request.store(), room, viewer));
    }

    /** ShareUtil's template for sharing a room ("live_room_id"): its host, theme, cover and link on each platform. */
    static Reply shareTemplate(Request request) throws ApiError {
        request.requireUser();
        JsonObject room = room(request.store(), request.require("live_room_id"));
        JsonObject host = AccountHandlers.users(request.store()).get(string(room, "user_id"));
        return Reply.ok(MomentHandlers.template((host == null ? "" : string(host, "user_nickname")) + "的直播",
                string(room, "live_room_theme"), string(room, "cover_path"), request.server().base() + "/live/" + string(room, "id")));
    }

    /**
     * playKeepLive: a viewer's heartbeat (LivePlaysActivity sends one on entering and every two minutes): the viewer
     * is in the room until VIEWER_TIMEOUT passes without one. Answers the viewer's coins and whether the room is live.
     */
    static Reply playKeepLive(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject room = room(request.store(), request.require("id"));
        if (room.get("status").getAsInt() == 1) {
            seen(room, string(user, "user_id"));
        }
        return Reply.ok(coinStatus(request.store(), user, room));
    }

    static final long VIEWER_TIMEOUT = 5 * 60;

    /** Marks the user as in the room now (the host doesn't count) and counts the viewers. */
    static void seen(JsonObject room, String userId) {
        if (!room.has("_seen")) {
            room.add("_seen", new JsonObject());
            room.add("_past", new JsonArray());
        }
        if (!userId.equals(string(room, "user_id"))) {
            room.getAsJsonObject("_seen").addProperty(userId, now());
            if (!room.getAsJsonArray("_past").contains(new com.google.gson.JsonPrimitive(userId))) {
                room.getAsJsonArray("_past").add(userId);
            }
        }
        room.addProperty("on_line_num", viewersOf(room).size());
        room.addProperty("on_line_past_num", room.getAsJsonArray("_past").size());
    }

    /** The users whose heartbeat came within VIEWER_TIMEOUT. */
    static List<String> viewersOf(JsonObject room) {
        List<String> ids = new ArrayList<>();
        if (room.has("_seen")) {
            for (java.util.Map.Entry<String, JsonElement> entry : room.getAsJsonObject("_seen").entrySet()) {
                if (now() - entry.getValue().getAsLong() <= VIEWER_TIMEOUT) {
                    ids.add(entry.getKey());
                }
            }
        }
        return ids;
    }

    /** The users in a live room's chat room ("room_id"): its host and its viewers now; none for no such room. */
    static List<String> chatMembers(Store store, String chatRoomId) {
        List<String> ids = new ArrayList<>();
        JsonObject room = rooms(store).find("room_id", chatRoomId);
        if (room != null) {
            ids.add(string(room, "user_id"));
            ids.addAll(viewersOf(room));
        }
        return ids;
    }

    /**
     * userJoin (/chat/chatroom/user-join): a user ("user_id") has come into a room's chat ("live_room_id"), as the
     * viewers' list reports others joining. Answers that user as the room sees them ("user").
     */
    static Reply userJoin(Request request) throws ApiError {
        JsonObject caller = request.requireUser();
        Store store = request.store();
        JsonObject room = room(store, request.require("live_room_id"));
        JsonObject user = AccountHandlers.users(store).get(request.require("user_id"));
        if (user == null) {
            throw new ApiError(404, "用户不存在");
        }
        if (room.get("status").getAsInt() == 1) {
            seen(room, string(user, "user_id"));
        }
        JsonObject data = new JsonObject();
        data.add("user", liveUser(store, user, caller, room));
        return Reply.ok(data);
    }

    /** chatUserList (/chat/chatroom/user-list): the viewers in a room now, a page at a time. */
    static Reply viewers(Request request) throws ApiError {
        JsonObject caller = request.requireUser();
        Store store = request.store();
        JsonObject room = room(store, request.require("live_room_id"));
        List<JsonObject> users = new ArrayList<>();
        for (String id : viewersOf(room)) {
            JsonObject user = AccountHandlers.users(store).get(id);
            if (user != null) {
                users.add(liveUser(store, user, caller, room));
            }
        }
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < users.size() && i < page * PAGE_SIZE; i++) {
            list.add(users.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", users.size());
        data.add("users", list);
        data.addProperty("live_room_status", room.get("status").getAsInt());
        data.add("join_users", new JsonArray());
        return Reply.ok(data);
    }

    /** userInfo (/live/live/user-info): a user's card in a room ("target_user_id"). */
    static Reply userCard(Request request) throws ApiError {
        JsonObject caller = request.requireUser();
        Store store = request.store();
        JsonObject room = room(store, request.require("live_room_id"));
        JsonObject target = AccountHandlers.users(store).get(request.require("target_user_id"));
        if (target == null) {
            throw new ApiError(404, "用户不存在");
        }
        return Reply.ok(liveUser(store, target, caller, room));
    }

    /**
     * giftSend: the caller gives "gift_num" of "gift_id" to the room's host; the coins must cover it (they never do:
     * only the pay flow fills them). Answers the gift.
     */
    static Reply sendGift(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store store = request.store();
        JsonObject room = room(store, request.require("live_room_id"));
        JsonObject gift = giftTable(store).get(request.require("gift_id"));
        if (gift == null) {
            throw new ApiError(404, "礼物不存在");
        }
        int count = Math.max(1, request.intParam("gift_num", 1));
        spend(store, user, room, gift.get("price").getAsInt() * count);
        return Reply.ok(gift);
    }

    /** barrageSend: a barrage line ("chat_barrage") costs one coin; answers its "content". */
    static Reply sendBarrage(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store store = request.store();
        JsonObject room = room(store, request.require("live_room_id"));
        String text = request.require("chat_barrage").trim();
        checkWords(store, text);
        spend(store, user, room, 1);
        JsonObject data = new JsonObject();
        data.addProperty("content", text);
        return Reply.ok(data);
    }

    /** focusUser: the caller follows "by_user_id". */
    static Reply follow(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        String target = request.require("by_user_id");
        if (AccountHandlers.users(request.store()).get(target) == null) {
            throw new ApiError(404, "用户不存在");
        }
        if (target.equals(string(user, "user_id"))) {
            throw new ApiError(400, "不能关注自己");
        }
        if (followOf(request.store(), string(user, "user_id"), target) == null) {
            JsonObject follow = new JsonObject();
            follow.addProperty("user_id", string(user, "user_id"));
            follow.addProperty("by_user_id", target);
            follow.addProperty("push", 1);
            follow.addProperty("time", now());
            follows(request.store()).insert(follow);
        }
        return Reply.ok();
    }

    /** cancelFocusUser: the caller stops following "by_user_id". */
    static Reply unfollow(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject follow = followOf(request.store(), string(user, "user_id"), request.require("by_user_id"));
        if (follow == null) {
            throw new ApiError(404, "未关注该用户");
        }
        follows(request.store()).remove(string(follow, "follow_id"));
        return Reply.ok();
    }

    /** contributionList: who gave the room's host most ("live_room_id"); nothing is ever given, so none. */
    static Reply contributions(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store store = request.store();
        String roomId = request.param("live_room_id", "0");
        JsonObject room = "0".equals(roomId) ? rooms(store).find("user_id", string(user, "user_id")) : room(store, roomId);
        JsonObject data = new JsonObject();
        data.addProperty("hasMore", 0);
        data.add("list", new JsonArray());
        JsonObject host = room == null ? wallet(store, string(user, "user_id")) : wallet(store, string(room, "user_id"));
        data.addProperty("total_hp_coin", String.valueOf(host.get("diamond").getAsInt()));
        data.addProperty("zbExp", String.valueOf(host.get("zb_exp").getAsInt()));
        data.addProperty("zbExpStr", host.get("zb_exp").getAsInt() + "经验");
        return Reply.ok(data);
    }

    /** userGagAdd: the host or a room admin mutes "target_user_id" in the room. */
    static Reply gag(Request request) throws ApiError {
        JsonObject room = managedRoom(request);
        String target = request.require("target_user_id");
        Store.Table gags = request.store().table("live_gags", "gag_id");
        if (gagOf(request.store(), string(room, "id"), target) == null) {
            JsonObject gag = new JsonObject();
            gag.addProperty("live_room_id", string(room, "id"));
            gag.addProperty("user_id", target);
            gags.insert(gag);
        }
        return Reply.ok();
    }

    /** userGagRollback: lifts the mute. */
    static Reply ungag(Request request) throws ApiError {
        JsonObject room = managedRoom(request);
        JsonObject gag = gagOf(request.store(), string(room, "id"), request.require("target_user_id"));
        if (gag != null) {
            request.store().table("live_gags", "gag_id").remove(string(gag, "gag_id"));
        }
        return Reply.ok();
    }

    // --- replays ---

    /**
     * saveRecordOnce (the host's finish screen): keeps the session "live_room_id" (its record_id; 0, as LiveActivity
     * sends when it never learnt it: the caller's latest session) as a replay; the broadcast is over.
     */
    static Reply saveRecord(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store store = request.store();
        String recordId = request.require("live_room_id");
        JsonObject own = rooms(store).find("user_id", string(user, "user_id"));
        if ("0".equals(recordId) && own != null) {
            recordId = string(own, "record_id");
        }
        JsonObject record = ownRecord(store, user, recordId);
        JsonObject room = rooms(store).get(string(record, "live_room_id"));
        if (room != null && string(record, "record_id").equals(string(room, "record_id")) && room.get("status").getAsInt() == 1) {
            endSession(store, room, true);
        } else {
            record.addProperty("saved", 1);
        }
        return Reply.ok();
    }

    /** deleteRecordOnce: the host deletes one of their replays ("live_room_id", a record_id). */
    static Reply deleteRecord(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject record = ownRecord(request.store(), user, request.require("live_room_id"));
        records(request.store()).remove(string(record, "record_id"));
        return Reply.ok();
    }

    /** recordListByUser: a user's kept replays ("user_id"), newest first ("order" 1: the most viewed first). */
    static Reply recordsOfUser(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        Store store = request.store();
        String userId = request.param("user_id", string(viewer, "user_id"));
        if (AccountHandlers.users(store).get(userId) == null) {
            throw new ApiError(404, "用户不存在");
        }
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject record : records(store).findAll("user_id", userId)) {
            if (record.get("saved").getAsInt() == 1) {
                kept.add(record);
            }
        }
        Collections.sort(kept, "1".equals(request.param("order")) ? byLong("views") : byLong("end_time"));
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < kept.size() && i < page * PAGE_SIZE; i++) {
            list.add(recordView(store, kept.get(i), viewer));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("recordList", list);
        data.addProperty("hasMore", page * PAGE_SIZE < kept.size() ? 1 : 0);
        data.addProperty("total", kept.size());
        return Reply.ok(data);
    }

    /** recordDetail: a kept replay ("record_id"). */
    static Reply recordDetail(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject record = records(request.store()).get(request.require("record_id"));
        if (record == null || record.get("saved").getAsInt() != 1) {
            throw new ApiError(404, "回放不存在");
        }
        return Reply.ok(recordView(request.store(), record, viewer));
    }

    /** viewRecord: one more view of a replay. */
    static Reply viewRecord(Request request) throws ApiError {
        request.requireUser();
        JsonObject record = records(request.store()).get(request.require("record_id"));
        if (record == null || record.get("saved").getAsInt() != 1) {
            throw new ApiError(404, "回放不存在");
        }
        record.addProperty("views", record.get("views").getAsInt() + 1);
        return Reply.ok();
    }

    // --- the host's tools ---

    /**
     * myLive: the caller's live account: diamonds, coins, follows, fans, replays, room and top contributors, with the
     * caller's zb_status (as checkCreateRoom answers it) and phone.
     */
    static Reply myLive(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store store = request.store();
        String userId = string(user, "user_id");
        JsonObject wallet = wallet(store, userId);
        JsonObject room = rooms(store).find("user_id", userId);
        int kept = 0;
        for (JsonObject record : records(store).findAll("user_id", userId)) {
            kept += record.get("saved").getAsInt();
        }
        JsonObject data = new JsonObject();
        data.addProperty("income_diamond_amount", String.valueOf(wallet.get("diamond").getAsInt()));
        data.addProperty("expend_diamond_amount", "0");
        data.addProperty("freeze_diamond_amount", "0");
        data.addProperty("signer", string(user, "signer"));
        data.addProperty("user_nicakname", string(user, "user_nickname"));
        data.addProperty("user_pic", string(user, "user_pic"));
        data.addProperty("diamond_scale", "10");
        data.addProperty("diamond_limit", "100");
        data.addProperty("exchange_coin", 0);
        data.addProperty("live_room_id", room == null ? "0" : string(room, "id"));
        data.add("contribution_list", new JsonArray());
        data.addProperty("focus_num", String.valueOf(followedBy(store, userId).size()));
        data.addProperty("by_focus_num", String.valueOf(follows(store).findAll("by_user_id", userId).size()));
        data.addProperty("record_num", String.valueOf(kept));
        data.addProperty("coin_rest", String.valueOf(wallet.get("hp_coin").getAsInt()));
        data.addProperty("income", String.valueOf(wallet.get("diamond").getAsInt()));
        data.addProperty("diamond_coin", String.valueOf(wallet.get("diamond").getAsInt()));
        data.addProperty("zb_status", authStatus(store, userId));
        data.addProperty("phone", string(user, "phone"));
        levels(data, wallet);
        return Reply.ok(data);
    }

    /** myLevel: the caller's viewer and host levels with their experience. */
    static Reply myLevel(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject data = new JsonObject();
        levels(data, wallet(request.store(), string(user, "user_id")));
        return Reply.ok(data);
    }

    /** focusList: the users the caller follows, a page at a time (a list of live users). */
    static Reply followList(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        List<String> ids = followedBy(request.store(), string(user, "user_id"));
        return Reply.ok(userPage(request, ids, user).getAsJsonArray("list"));
    }

    /** fansList: the users following the caller, as RoomListResponse {list, hasMore}. */
    static Reply fansList(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        List<String> ids = new ArrayList<>();
        for (JsonObject follow : follows(request.store()).findAll("by_user_id", string(user, "user_id"))) {
            ids.add(string(follow, "user_id"));
        }
        return Reply.ok(userPage(request, ids, user));
    }

    /** setRoomAdmin: the host makes user "id" an admin of their room (at most MAX_ADMINS). */
    static Reply setAdmin(Request request) throws ApiError {
        JsonObject room = ownRoom(request);
        String userId = request.require("id");
        if (AccountHandlers.users(request.store()).get(userId) == null) {
            throw new ApiError(404, "用户不存在");
        }
        Store.Table admins = request.store().table("live_admins", "admin_id");
        if (adminOf(request.store(), string(room, "id"), userId) == null) {
            if (admins.findAll("live_room_id", string(room, "id")).size() >= MAX_ADMINS) {
                throw new ApiError(400, "管理员已满");
            }
            JsonObject admin = new JsonObject();
            admin.addProperty("live_room_id", string(room, "id"));
            admin.addProperty("user_id", userId);
            admins.insert(admin);
        }
        return Reply.ok();
    }

    static final int MAX_ADMINS = 5;

    /** cancelRoomAdmin: the host takes the admin role from user "id". */
    static Reply cancelAdmin(Request request) throws ApiError {
        JsonObject room = ownRoom(request);
        JsonObject admin = adminOf(request.store(), string(room, "id"), request.require("id"));
        if (admin == null) {
            throw new ApiError(404, "该用户不是管理员");
        }
        request.store().table("live_admins", "admin_id").remove(string(admin, "admin_id"));
        return Reply.ok();
    }

    /** roomAdminList: the admins of a room ("live_room_id"), with the room's limit. */
    static Reply adminList(Request request) throws ApiError {
        JsonObject caller = request.requireUser();
        Store store = request.store();
        JsonObject room = room(store, request.require("live_room_id"));
        JsonArray list = new JsonArray();
        for (JsonObject admin : store.table("live_admins", "admin_id").findAll("live_room_id", string(room, "id"))) {
            JsonObject user = AccountHandlers.users(store).get(string(admin, "user_id"));
            if (user != null) {
                list.add(liveUser(store, user, caller, room));
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("max_total", MAX_ADMINS);
        data.addProperty("cur_total", list.size());
        return Reply.ok(data);
    }

    /**
     * diamondWithdraw: without "amount", the message of the withdraw screen; with one, turning diamonds into money,
     * which the diamonds must cover and which is never paid out.
     */
    static Reply withdraw(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject wallet = wallet(request.store(), string(user, "user_id"));
        JsonObject data = new JsonObject();
        if (request.param("amount") == null) {
            data.addProperty("message", "满100钻石可提现，10钻石兑换1元");
            return Reply.ok(data);
        }
        int amount = request.intParam("amount", 0);
        if (amount <= 0) {
            throw new ApiError(400, "请输入提现金额");
        }
        if (amount * 10 > wallet.get("diamond").getAsInt()) {
            throw new ApiError(402, "钻石余额不足");
        }
        throw new ApiError(402, "提现未完成：未支付");
    }

    /** diamondWithdrawConfirm: what may be withdrawn (in yuan, 10 diamonds each). */
    static Reply withdrawBalance(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        int diamonds = wallet(request.store(), string(user, "user_id")).get("diamond").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("amount", String.valueOf(diamonds / 10));
        data.addProperty("freeze_balance", "0");
        data.addProperty("balance", String.valueOf(diamonds / 10));
        return Reply.ok(data);
    }

    /** diamondList: the caller's withdrawals (none is ever paid). */
    static Reply withdrawRecords(Request request) throws ApiError {
        request.requireUser();
        JsonObject data = new JsonObject();
        data.addProperty("hasMore", 0);
        data.addProperty("total_amount", 0);
        data.add("list", new JsonArray());
        return Reply.ok(data);
    }

    /** incomeDetail: the diamonds the caller's sessions earned in a month ("year", "month"), by day. */
    static Reply incomeDetail(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        int year = request.intParam("year", 0);
        int month = request.intParam("month", 0);
        List<JsonObject> days = new ArrayList<>();
        for (JsonObject record : records(request.store()).findAll("user_id", string(user, "user_id"))) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(record.get("start_time").getAsLong() * 1000);
            if (day.get(Calendar.YEAR) == year && day.get(Calendar.MONTH) + 1 == month) {
                JsonObject item = new JsonObject();
                Date date = day.getTime();
                item.addProperty("date", new SimpleDateFormat("dd", Locale.CHINA).format(date));
                item.addProperty("ymd_date", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date));
                item.addProperty("diamond", String.valueOf(record.get("income").getAsInt()));
                item.addProperty("type", 1);
                item.addProperty("type_msg", "直播收益");
                item.addProperty("status", 1);
                days.add(item);
            }
        }
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < days.size() && i < page * PAGE_SIZE; i++) {
            list.add(days.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasMore", page * PAGE_SIZE < days.size() ? 1 : 0);
        return Reply.ok(data);
    }

    /** withdrawDetail: the diamonds withdrawn in a month (none is ever paid). */
    static Reply withdrawDetail(Request request) throws ApiError {
        request.requireUser();
        JsonObject data = new JsonObject();
        data.add("list", new JsonArray());
        data.addProperty("hasMore", 0);
        return Reply.ok(data);
    }

    // --- real-name authentication ---

    /**
     * realNameAuth (/live/zbrz/htrz). "identity_type" CERT_INFO asks for the third-party credit check, which this
     * server can't reach: an error. With "birthday" (LiveAuthRequest) it answers the caller's status (value 1 passed).
     * With "cert_id" and pictures (IdCardAuthListRequest) it checks an identity as idCardAuth does.
     */
    static Reply realNameAuth(Request request) throws Exception {
        JsonObject user = request.requireUser();
        JsonObject fields = fields(request);
        if (fields.has("cert_id")) {
            List<Request.Upload> pictures = request.files();
            return authenticate(request, user, string(fields, "name"), string(fields, "cert_id"), string(fields, "phone"), pictures);
        }
        if ("CERT_INFO".equals(string(fields, "identity_type"))) {
            throw new ApiError(503, "芝麻信用认证不可用，请使用证件认证");
        }
        JsonObject data = new JsonObject();
        data.addProperty("value", authStatus(request.store(), string(user, "user_id")) == 1 ? 1 : 0);
        data.addProperty("label", "");
        return Reply.ok(data);
    }

    /**
     * backendUpload (LiveIdCardAuthActivity): name, identity_code, mobile (as the form field "data") and the pictures
     * UploadForm[identity_front_pic], [identity_back_pic], [upper_body_pic]. The server checks them at once: the
     * name, a valid resident ID number of an adult, the caller's own phone and three pictures; the check passes or
     * answers why not.
     */
    static Reply idCardAuth(Request request) throws Exception {
        JsonObject user = request.requireUser();
        JsonObject fields = fields(request);
        List<Request.Upload> pictures = new ArrayList<>();
        for (String name : new String[]{"UploadForm[identity_front_pic]", "UploadForm[identity_back_pic]",
                "UploadForm[upper_body_pic]"}) {
            if (request.file(name) != null) {
                pictures.add(request.file(name));
            }
        }
        return authenticate(request, user, string(fields, "name"), string(fields, "identity_code"), string(fields, "mobile"), pictures);
    }

    private static Reply authenticate(Request request, JsonObject user, String name, String idNumber, String phone,
                                      List<Request.Upload> pictures) throws Exception {
        Store store = request.store();
        String userId = string(user, "user_id");
        if (name.trim().isEmpty()) {
            throw new ApiError(400, "请填写真实姓名");
        }
        if (!phone.equals(string(user, "phone"))) {
            throw new ApiError(400, "请填写您绑定的手机号");
        }
        if (pictures.size() < 3) {
            throw new ApiError(400, "请上传身份证正反面及手持身份证照片");
        }
        JsonObject auth = new JsonObject();
        auth.addProperty("user_id", userId);
        auth.addProperty("name", name.trim());
        auth.addProperty("identity_code", idNumber.toUpperCase(Locale.ROOT));
        auth.addProperty("mobile", phone);
        JsonArray urls = new JsonArray();
        for (int i = 0; i < pictures.size(); i++) {
            if (!isPicture(pictures.get(i).bytes)) {
                throw new ApiError(400, "请上传清晰的证件照片");
            }
            urls.add(request.server().saveFile("live_auth/" + userId + "/" + i + "-" + System.currentTimeMillis()
                    + ".jpg", pictures.get(i).bytes));
        }
        auth.add("pictures", urls);
        String problem = idProblem(idNumber);
        auth.addProperty("status", problem == null ? 1 : 2);
        auth.addProperty("msg", problem == null ? "" : problem);
        auth.addProperty("time", now());
        auths(store).remove(userId);
        auths(store).insert(auth);
        if (problem != null) {
            throw new ApiError(400, problem);
        }
        return Reply.ok();
    }

    /** Why a resident ID number (18 digits with its check digit, or the old 15) of an adult fails, or null. */
    static String idProblem(String id) {
        id = id.trim().toUpperCase(Locale.ROOT);
        String birth;
        if (id.matches("\\d{17}[0-9X]")) {
            int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * weights[i];
            }
            if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
                return "身份证号码有误";
            }
            birth = id.substring(6, 14);
        } else if (id.matches("\\d{15}")) {
            birth = "19" + id.substring(6, 12);
        } else {
            return "身份证号码有误";
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
            format.setLenient(false);
            Calendar adult = Calendar.getInstance();
            adult.setTime(format.parse(birth));
            adult.add(Calendar.YEAR, 18);
            if (adult.after(Calendar.getInstance())) {
                return "未满18岁不能直播";
            }
        } catch (java.text.ParseException e) {
            return "身份证号码有误";
        }
        return null;
    }

    // --- notices ---

    /** pushFocusList: the hosts the caller follows, with whether they are live and whether they push to the caller. */
    static Reply pushList(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store store = request.store();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject follow : follows(store).findAll("user_id", string(user, "user_id"))) {
            JsonObject host = AccountHandlers.users(store).get(string(follow, "by_user_id"));
            if (host == null) {
                continue;
            }
            JsonObject room = rooms(store).find("user_id", string(host, "user_id"));
            JsonObject wallet = wallet(store, string(host, "user_id"));
            JsonObject item = new JsonObject();
            item.addProperty("live_room_id", room == null ? "0" : string(room, "id"));
            item.addProperty("status", room == null ? "0" : string(room, "status"));
            item.addProperty("nickname", string(host, "user_nickname"));
            item.addProperty("user_avatar", string(host, "user_pic"));
            item.addProperty("sex", host.has("sex") ? host.get("sex").getAsInt() : 0);
            item.addProperty("age", string(host, "age"));
            item.addProperty("signer", string(host, "signer"));
            item.addProperty("vip", string(host, "vip"));
            item.addProperty("level", level(wallet.get("exp").getAsInt()));
            item.addProperty("zbLevel", level(wallet.get("zb_exp").getAsInt()));
            item.addProperty("focus_user_id", Integer.parseInt(string(host, "user_id")));
            item.addProperty("user_id", Integer.parseInt(string(host, "user_id")));
            item.addProperty("is_on", follow.get("push").getAsInt());
            items.add(item);
        }
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < items.size() && i < page * PAGE_SIZE; i++) {
            list.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasMore", page * PAGE_SIZE < items.size() ? 1 : 0);
        return Reply.ok(data);
    }

    /** pushResetOn: whether a followed host ("user_id") tells the caller when going live ("flag" 1 on, 0 off). */
    static Reply pushSwitch(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject follow = followOf(request.store(), string(user, "user_id"), request.require("user_id"));
        if (follow == null) {
            throw new ApiError(404, "未关注该用户");
        }
        int flag = request.intParam("flag", 0) == 1 ? 1 : 0;
        follow.addProperty("push", flag);
        JsonObject data = new JsonObject();
        data.addProperty("data", flag);
        return Reply.ok(data);
    }

    // --- helpers ---

    /** The request's fields: its parameters, and those of a JSON form field "data" (BaseApi.postForm). */
    static JsonObject fields(Request request) {
        JsonObject fields = new JsonObject();
        for (java.util.Map.Entry<String, String> param : request.params().entrySet()) {
            fields.addProperty(param.getKey(), param.getValue());
        }
        String data = request.param("data");
        if (data != null && data.trim().startsWith("{")) {
            for (java.util.Map.Entry<String, JsonElement> field : JsonParser.parseString(data).getAsJsonObject().entrySet()) {
                JsonElement value = field.getValue();
                fields.addProperty(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return fields;
    }

    /** Tags as the app sends them: a JSON list of {type2, name}. */
    static List<JsonObject> tags(String json) throws ApiError {
        List<JsonObject> tags = new ArrayList<>();
        try {
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject tag = element.getAsJsonObject();
                if (!string(tag, "name").trim().isEmpty()) {
                    JsonObject clean = new JsonObject();
                    clean.addProperty("type2", string(tag, "type2"));
                    clean.addProperty("name", string(tag, "name").trim());
                    tags.add(clean);
                }
            }
        } catch (RuntimeException e) {
            throw new ApiError(400, "标签有误");
        }
        return tags;
    }

    static void checkWords(Store store, String text) throws ApiError {
        for (JsonObject word : store.table("live_sensitive_words", "word").all()) {
            if (!string(word, "word").isEmpty() && text.contains(string(word, "word"))) {
                throw new ApiError(400, "内容包含敏感词：" + string(word, "word"));
            }
        }
    }

    /** 1 passed, 2 failed, 3 never tried. */
    static int authStatus(Store store, String userId) {
        JsonObject auth = auths(store).get(userId);
        return auth == null ? 3 : auth.get("status").getAsInt();
    }

    static JsonObject room(Store store, String id) throws ApiError {
        JsonObject room = rooms(store).get(id);
        if (room == null) {
            throw new ApiError(404, "直播间不存在");
        }
        return room;
    }

    /** The caller's own room ("live_room_id" when sent). */
    static JsonObject ownRoom(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject room = rooms(request.store()).find("user_id", string(user, "user_id"));
        String id = request.param("live_room_id");
        if (room == null || (id != null && !"0".equals(id) && !id.equals(string(room, "id")))) {
            throw new ApiError(403, "不是你的直播间");
        }
        return room;
    }

    /** The room "live_room_id" when the caller is its host or one of its admins. */
    static JsonObject managedRoom(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject room = room(request.store(), request.require("live_room_id"));
        if (!string(room, "user_id").equals(string(user, "user_id")) && adminOf(request.store(), string(room, "id"), string(user, "user_id")) == null) {
            throw new ApiError(403, "没有管理权限");
        }
        return room;
    }

    static JsonObject ownRecord(Store store, JsonObject user, String recordId) throws ApiError {
        JsonObject record = records(store).get(recordId);
        if (record == null) {
            throw new ApiError(404, "回放不存在");
        }
        if (!string(record, "user_id").equals(string(user, "user_id"))) {
            throw new ApiError(403, "不是你的回放");
        }
        return record;
    }

    static List<JsonObject> liveRooms(Store store) {
        List<JsonObject> live = new ArrayList<>();
        for (JsonObject room : rooms(store).all()) {
            endIfLeft(store, room);
            if (room.has("status") && room.get("status").getAsInt() == 1) {
                live.add(room);
            }
        }
        return live;
    }

    /** MyInfoActivity's live_list: the user's room while it is live, as the lists show it. */
    static JsonArray livesOf(Store store, JsonObject user, JsonObject viewer) {
        JsonArray list = new JsonArray();
        for (JsonObject room : liveRooms(store)) {
            if (string(room, "user_id").equals(string(user, "user_id"))) {
                list.add(roomView(store, room, viewer));
            }
        }
        return list;
    }

    /** The rooms that match a list request's class, tag, gender, city and club. */
    static List<JsonObject> filter(Request request, List<JsonObject> rooms) {
        Store store = request.store();
        String category = request.param("live_room_class", "0");
        String tag = request.param("live_room_tag", "0");
        int gender = request.intParam("gender", 0);
        boolean sameCity = request.intParam("city", 0) == 1;
        String clubId = request.param("club_id", "0");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject room : rooms) {
            JsonObject host = AccountHandlers.users(store).get(string(room, "user_id"));
            if (host == null) {
                continue;
            }
            boolean match = categories(store).get(category) == null || "0".equals(category)
                    || category.equals(string(room, "live_room_class"));
            match &= "0".equals(tag) || room.get("live_room_tags").toString().contains("\"" + tag + "\"");
            match &= gender == 0 || (host.has("sex") && host.get("sex").getAsInt() == gender);
            match &= !sameCity || string(room, "area_id").equals(request.param("cityCode"));
            match &= "0".equals(clubId) || clubId.equals(string(room, "club_id"));
            if (match) {
                found.add(room);
            }
        }
        return found;
    }

    /** A page ("page", from 1) of rooms as LiveListRespEntity: list, hasMore, total. */
    static JsonObject pageOf(Request request, List<JsonObject> rooms, JsonObject viewer) {
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < rooms.size() && i < page * PAGE_SIZE; i++) {
            list.add(roomView(request.store(), rooms.get(i), viewer));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasMore", page * PAGE_SIZE < rooms.size() ? 1 : 0);
        data.addProperty("total", rooms.size());
        return data;
    }

    /** A room as LiveRoomEntity (and LiveRoomInfo) reads it, with its host and the viewer's follow. */
    static JsonObject roomView(Store store, JsonObject room, JsonObject viewer) {
        JsonObject view = new JsonObject();
        view.addProperty("id", Integer.parseInt(string(room, "id")));
        view.addProperty("record_id", number(string(room, "record_id")) > 0 ? Integer.parseInt(string(room, "record_id")) : 0);
        view.addProperty("club_id", (int) number(string(room, "club_id")));
        view.addProperty("live_room_theme", string(room, "live_room_theme"));
        view.addProperty("cover_path", string(room, "cover_path"));
        view.addProperty("live_room_class_id", string(room, "live_room_class"));
        JsonObject category = categories(store).get(string(room, "live_room_class"));
        view.addProperty("live_room_class_name", category == null ? "" : string(category, "live_room_class_name"));
        view.add("live_room_tags", room.has("live_room_tags") ? room.get("live_room_tags") : new JsonArray());
        view.addProperty("live_room_url", string(room, "live_room_url"));
        view.addProperty("room_id", string(room, "room_id"));
        view.addProperty("t_room_id", string(room, "room_id"));
        view.addProperty("area_id", string(room, "area_id"));
        long start = room.has("start_time") ? room.get("start_time").getAsLong() : 0;
        long end = room.has("end_time") ? room.get("end_time").getAsLong() : 0;
        view.addProperty("start_time", start);
        view.addProperty("end_time", end);
        view.addProperty("create_time", start);
        int status = room.has("status") ? room.get("status").getAsInt() : 0;
        view.addProperty("status", status);
        view.addProperty("live_status", status);
        view.addProperty("on_line_num", status == 1 ? viewersOf(room).size() : 0);
        view.addProperty("on_line_past_num", room.has("on_line_past_num") ? room.get("on_line_past_num").getAsInt() : 0);
        int income = room.has("income") ? room.get("income").getAsInt() : 0;
        view.addProperty("diamond_income", income);
        view.addProperty("income", String.valueOf(income));
        view.addProperty("duration", duration(start, status == 1 ? now() : end));
        hostFields(store, view, string(room, "user_id"), viewer);
        if (viewer != null) {
            view.addProperty("is_adminer", adminOf(store, string(room, "id"), string(viewer, "user_id")) == null ? 0 : 1);
        }
        return view;
    }

    /** A kept session as LiveRoomEntity: the room's fields then, its record_url and views. */
    static JsonObject recordView(Store store, JsonObject record, JsonObject viewer) {
        JsonObject view = new JsonObject();
        view.addProperty("id", Integer.parseInt(string(record, "live_room_id")));
        view.addProperty("record_id", Integer.parseInt(string(record, "record_id")));
        view.addProperty("club_id", (int) number(string(record, "club_id")));
        view.addProperty("live_room_theme", string(record, "live_room_theme"));
        view.addProperty("cover_path", string(record, "cover_path"));
        view.addProperty("live_room_class_id", string(record, "live_room_class"));
        view.add("live_room_tags", record.has("live_room_tags") ? record.get("live_room_tags") : new JsonArray());
        view.addProperty("record_url", string(record, "record_url"));
        view.addProperty("live_room_url", string(record, "record_url"));
        JsonObject room = rooms(store).get(string(record, "live_room_id"));
        view.addProperty("room_id", room == null ? "" : string(room, "room_id"));
        view.addProperty("t_room_id", room == null ? "" : string(room, "room_id"));
        long start = record.has("start_time") ? record.get("start_time").getAsLong() : 0;
        long end = record.has("end_time") ? record.get("end_time").getAsLong() : 0;
        view.addProperty("start_time", start);
        view.addProperty("end_time", end);
        view.addProperty("create_time", start);
        view.addProperty("status", 0);
        view.addProperty("live_status", 0);
        view.addProperty("live_type", 2);
        view.addProperty("on_line_num", record.has("views") ? record.get("views").getAsInt() : 0);
        view.addProperty("on_line_past_num", record.has("views") ? record.get("views").getAsInt() : 0);
        view.addProperty("duration", duration(start, end));
        view.addProperty("diamond_income", record.has("income") ? record.get("income").getAsInt() : 0);
        hostFields(store, view, string(record, "user_id"), viewer);
        return view;
    }

    private static void hostFields(Store store, JsonObject view, String hostId, JsonObject viewer) {
        JsonObject host = AccountHandlers.users(store).get(hostId);
        view.addProperty("user_id", hostId);
        if (host != null) {
            view.addProperty("user_nickname", string(host, "user_nickname"));
            view.addProperty("user_pic", string(host, "user_pic"));
            view.addProperty("sex", host.has("sex") ? host.get("sex").getAsInt() : 0);
            view.addProperty("age", string(host, "age"));
            view.addProperty("signer", string(host, "signer"));
            view.addProperty("user_vip", host.has("vip") ? host.get("vip").getAsInt() : 0);
        }
        JsonObject wallet = wallet(store, hostId);
        levels(view, wallet);
        view.addProperty("focus_num", follows(store).findAll("by_user_id", hostId).size());
        view.addProperty("is_sub", viewer != null && followOf(store, string(viewer, "user_id"), hostId) != null ? 1 : 0);
    }

    /** A user as the live screens read UserEntity, seen by the caller in a room. */
    static JsonObject liveUser(Store store, JsonObject user, JsonObject caller, JsonObject room) {
        String userId = string(user, "user_id");
        JsonObject wallet = wallet(store, userId);
        JsonObject view = new JsonObject();
        view.addProperty("id", userId);
        view.addProperty("name", string(user, "user_nickname"));
        view.addProperty("portrait", string(user, "user_pic"));
        view.addProperty("phone", caller == user ? string(user, "phone") : "");
        view.addProperty("vip", user.has("vip") ? user.get("vip").getAsInt() : 0);
        view.addProperty("sex", user.has("sex") ? user.get("sex").getAsInt() : 0);
        view.addProperty("signer", string(user, "signer"));
        view.addProperty("age", string(user, "age"));
        view.addProperty("hp_coin", wallet.get("hp_coin").getAsInt());
        view.addProperty("expend_coin", String.valueOf(wallet.get("exp").getAsInt() / 10));
        view.addProperty("income_coin", String.valueOf(wallet.get("diamond").getAsInt()));
        view.addProperty("focus_num", followedBy(store, userId).size());
        view.addProperty("by_focus_num", follows(store).findAll("by_user_id", userId).size());
        view.addProperty("has_attend", followOf(store, string(caller, "user_id"), userId) == null ? 0 : 1);
        view.addProperty("user_role", roleIn(store, room, string(caller, "user_id")));
        view.addProperty("target_user_role", roleIn(store, room, userId));
        view.addProperty("has_prohibit", gagOf(store, string(room, "id"), userId) == null ? 0 : 1);
        view.addProperty("host_auth", authStatus(store, userId) == 1 ? 1 : 0);
        levels(view, wallet);
        return view;
    }

    /** 2 the room's host, 1 an admin, 0 a viewer. */
    static int roleIn(Store store, JsonObject room, String userId) {
        if (string(room, "user_id").equals(userId)) {
            return 2;
        }
        return adminOf(store, string(room, "id"), userId) == null ? 0 : 1;
    }

    /** Levels from experience: a level each 1000, with the bounds of the current one. */
    static void levels(JsonObject into, JsonObject wallet) {
        int exp = wallet.get("exp").getAsInt();
        int zbExp = wallet.get("zb_exp").getAsInt();
        into.addProperty("level", level(exp));
        into.addProperty("exp", exp);
        into.addProperty("currExp", exp);
        into.addProperty("minExp", (level(exp) - 1) * 1000);
        into.addProperty("maxExp", level(exp) * 1000);
        into.addProperty("zbLevel", level(zbExp));
        into.addProperty("zbExp", zbExp);
        into.addProperty("currZbExp", zbExp);
        into.addProperty("zbMinExp", (level(zbExp) - 1) * 1000);
        into.addProperty("zbMaxExp", level(zbExp) * 1000);
    }

    static int level(int exp) {
        return 1 + exp / 1000;
    }

    /** HpCoinEntity: the caller's coins and the room's status. */
    static JsonObject coinStatus(Store store, JsonObject user, JsonObject room) {
        JsonObject data = new JsonObject();
        data.addProperty("total_hp_coin", wallet(store, string(user, "user_id")).get("hp_coin").getAsInt());
        data.addProperty("live_room_status", room.get("status").getAsInt());
        return data;
    }

    /** Takes coins from the caller for the room's host (ten experience a coin each); the coins must cover it. */
    static void spend(Store store, JsonObject user, JsonObject room, int coins) throws ApiError {
        if (room.get("status").getAsInt() != 1) {
            throw new ApiError(404, "直播已结束");
        }
        JsonObject wallet = wallet(store, string(user, "user_id"));
        if (wallet.get("hp_coin").getAsInt() < coins) {
            throw new ApiError(402, "播币不足，请先充值");
        }
        JsonObject host = wallet(store, string(room, "user_id"));
        wallet.addProperty("hp_coin", wallet.get("hp_coin").getAsInt() - coins);
        wallet.addProperty("exp", wallet.get("exp").getAsInt() + coins * 10);
        host.addProperty("diamond", host.get("diamond").getAsInt() + coins);
        host.addProperty("zb_exp", host.get("zb_exp").getAsInt() + coins * 10);
        room.addProperty("income", room.get("income").getAsInt() + coins);
    }

    /** Ends the room's session: the room is no longer live; its record keeps the session (kept as replay or not). */
    static void endSession(Store store, JsonObject room, boolean keep) {
        room.addProperty("status", 0);
        room.addProperty("end_time", now());
        room.addProperty("on_line_num", 0);
        room.add("_seen", new JsonObject());
        JsonObject record = records(store).get(string(room, "record_id"));
        if (record != null) {
            copySession(room, record);
            record.addProperty("saved", keep ? 1 : 0);
        }
    }

    /** How long a room stays live without its host's keep-live (LiveActivity sends one every 20 s). */
    static final long HOST_TIMEOUT = 60;

    /** Ends the session of a live room whose host's keep-live stopped (he left without keeping it). */
    static void endIfLeft(Store store, JsonObject room) {
        if (room.has("status") && room.get("status").getAsInt() == 1 && room.has("last_alive")
                && now() - room.get("last_alive").getAsLong() > HOST_TIMEOUT) {
            endSession(store, room, false);
        }
    }

    private static void copySession(JsonObject room, JsonObject record) {
        for (String key : new String[]{"club_id", "live_room_theme", "cover_path", "live_room_class", "live_room_tags",
                "start_time", "end_time", "on_line_past_num", "income"}) {
            if (room.has(key)) {
                record.add(key, room.get(key).deepCopy());
            }
        }
    }

    static List<String> followedBy(Store store, String userId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject follow : follows(store).findAll("user_id", userId)) {
            ids.add(string(follow, "by_user_id"));
        }
        return ids;
    }

    static JsonObject followOf(Store store, String userId, String byUserId) {
        for (JsonObject follow : follows(store).findAll("user_id", userId)) {
            if (byUserId.equals(string(follow, "by_user_id"))) {
                return follow;
            }
        }
        return null;
    }

    static JsonObject adminOf(Store store, String roomId, String userId) {
        for (JsonObject admin : store.table("live_admins", "admin_id").findAll("live_room_id", roomId)) {
            if (userId.equals(string(admin, "user_id"))) {
                return admin;
            }
        }
        return null;
    }

    static JsonObject gagOf(Store store, String roomId, String userId) {
        for (JsonObject gag : store.table("live_gags", "gag_id").findAll("live_room_id", roomId)) {
            if (userId.equals(string(gag, "user_id"))) {
                return gag;
            }
        }
        return null;
    }

    /** A page of users (ids) as RoomListResponse / a list of UserEntity: {list, hasMore}. */
    static JsonObject userPage(Request request, List<String> ids, JsonObject caller) {
        Store store = request.store();
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < ids.size() && i < page * PAGE_SIZE; i++) {
            JsonObject user = AccountHandlers.users(store).get(ids.get(i));
            if (user == null) {
                continue;
            }
            JsonObject room = rooms(store).find("user_id", ids.get(i));
            JsonObject item = liveUser(store, user, caller, room == null ? new JsonObject() : room);
            item.addProperty("user_id", ids.get(i));
            item.addProperty("nickname", string(user, "user_nickname"));
            item.addProperty("user_avatar", string(user, "user_pic"));
            item.addProperty("live_room_id", room == null ? "0" : string(room, "id"));
            item.addProperty("status", room == null ? "0" : string(room, "status"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasMore", page * PAGE_SIZE < ids.size() ? 1 : 0);
        return data;
    }

    /** The user's role in a club of the clubs area (0 member, 1-3 management), -1 when not a member. */
    static int clubRole(Store store, String clubId, String userId) {
        for (JsonObject member : store.table("club_members", "member_id").findAll("club_id", clubId)) {
            if (userId.equals(string(member, "user_id"))) {
                return member.has("role") ? member.get("role").getAsInt() : 0;
            }
        }
        return -1;
    }

    static boolean isPicture(byte[] bytes) {
        return bytes.length > 4 && ((bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8
                || (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G'
                || bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F'
                || bytes[0] == 'R' && bytes[1] == 'I' && bytes[2] == 'F' && bytes[3] == 'F');
    }

    static Comparator<JsonObject> byLong(final String field) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                long x = a.has(field) ? a.get(field).getAsLong() : 0;
                long y = b.has(field) ? b.get(field).getAsLong() : 0;
                return Long.compare(y, x);
            }
        };
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static String duration(long start, long end) {
        long seconds = Math.max(0, end - start);
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String string(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
