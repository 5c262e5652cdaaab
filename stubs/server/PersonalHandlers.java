// Stand-in for the app's backend (see ApiServer): the personal area, i.e. my page and profile edits, interest
// tags, settings (phone change, blacklist, feedback, anti-harass), identity verification, the wallet,
// pay orders (never paid), the VIP center page, red packets and scratch cards.
//
// Tables (besides AccountHandlers' "users", whose records the profile edits change; "_pending_trade" there keeps
// the details a pay screen sent with GET_PAY_METHODS for the order that follows):
//   media (id "fid"): a user's uploaded pictures and videos {fid, user_id, path, type, znum, duration}; type is the
//     upload type the app sends (12 avatar, 13 photo, 3 video, 17 cover); a user's "files" (photos and videos) are
//     copied into the user record, so USER_INFO shows them.
//   zans (id "id"): {type, ot_id, user_id, create_time}, a user's like of a profile's picture (type 1) or video (2),
//     media "fid" ot_id, or of a user's auth video (3, ot_id his "auth_id"); the liked record keeps the count (media
//     "znum", the owner's "favicon_image_znum" for his avatar, "auth_video_znum" and "video_znum").
//   blacklist (id "blacklist_id"): {user_id, black_user_id, create_time}, users that user_id blocked (the
//     connections area adds them).
//   feedback (id "id"): {user_id, content, pics, create_time}.
//   anti_harass (id "user_id"): {identityCheck, phoCheck, videoCheck}, 1 = only verified users may talk to me.
//   verifications (id "id"): {user_id, kind (photo, video, manual_real_name), name, identity_code, files, status}; a
//     submission puts the user's check field (pho_check, video_check, identity_check) at 3 (under review).
//   wallets (id "user_id"): {balance, _pay_pass (MD5 of the pay password)}.
//   cash_accounts (id "id"): {user_id, cash_account, credit_name, type, bind_status}, withdrawal accounts.
//   pay_orders (id "order_id"): {user_id, trade_type, pay_type, amount, name, product_id, memo, status, create_time};
//     status is "unpaid" until the pay result, then "cancelled" or "failed": no payment service stands behind this
//     server, so no order is ever paid, and nothing that a paid order would make (membership, recharge, red packet)
//     ever comes of one. A settled order is told to the user by the pay assistant (system account 100016).
//   vip_products (id "product_id"): {product_name, product_price, trade_type, pay_type}; two memberships by default.
//   red_packets (id "id"): {user_id, amount, balance (what is left), total_num, remain_num, memo, type, packet_type,
//     status (1 open, 3 all taken), create_time, grabs: [{user_id, amount, receive_time}]}; made only by a paid
//     order, so only the data file can hold one; a share taken goes to the taker's wallet.
//   keys (id "name"): the RSA key pair whose public half the app encrypts pay passwords and orders with (the
//     system property hepai.rsa.public, set for an app in this process; the key is printed at start).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;

import unnamed.ApiConfig;
import unnamed.ApiConfig2;
import unnamed.ApiConstants;
import unnamed.ApiEndpoints;
import unnamed.ApiUrls;
import unnamed.LiveApiUrls;

import static server.AccountHandlers.string;
import static server.AccountHandlers.users;

public class PersonalHandlers {
    private static final int TAG_LIMIT = 5;
    /** EditInterestActivity's type for a contact group's name (添加分组, 编辑分组). */
    private static final int GROUP_NAMES = 30;
    private static PrivateKey privateKey;

    public static void register(ApiServer server) {
        loadKeys(server);
        // my page and profile
        server.on(ApiUrls.URL_SET_TAG_HINT, PersonalHandlers::setTagHint);
        server.on(ApiConfig.UPDATE_PROFILE, PersonalHandlers::updateProfile);
        server.on(ApiConfig.SAVE_SIGN_URL, PersonalHandlers::saveSign);
        server.on(ApiConfig.UPLOAD_FILE, PersonalHandlers::uploadFile);
        server.on(ApiConfig.MEDIA_DELETE, PersonalHandlers::deleteMedia);
        server.on(ApiConfig.SET_COVER_IMAGE, PersonalHandlers::setCover);
        server.on(ApiConfig.PEOPLE_LIST_URL, PersonalHandlers::zanPeople);
        server.on(ApiConfig.ZAN_URL, PersonalHandlers::zan);
        server.on(ApiConfig.URL_LIKE_LIST, PersonalHandlers::likeList);
        // interest tags
        server.on(ApiConfig.URL_MY_INTEREST, PersonalHandlers::myInterest);
        server.on(ApiConfig.URL_GET_TAGS, PersonalHandlers::getTags);
        server.on(ApiConfig.URL_SAVE_TAGS, PersonalHandlers::saveTags);
        // settings
        server.on(ApiConfig.VERIFY_OLD_PHONE_URL, PersonalHandlers::verifyOldPhone);
        server.on(ApiConfig.CHANGE_PHONE_URL, PersonalHandlers::changePhone);
        // RESET_PASSWORD_URL (ResetPsdActivity) is URL_RESET_PASSWORD's path, served by AccountHandlers.resetPassword
        server.on(ApiConfig.BLACKLIST_LIST_URL, PersonalHandlers::blacklist);
        server.on(ApiConfig.REMOVE_BLACKLIST_URL, PersonalHandlers::removeBlacklist);
        server.on(ApiConfig.CLEAR_BLACKLIST_URL, PersonalHandlers::clearBlacklist);
        server.on(ApiUrls.FEEDBACK, PersonalHandlers::feedback);
        server.on(ApiConfig.ANTI_HARASS_URL, PersonalHandlers::antiHarass);
        // identity verification
        server.on(ApiConfig.UPLOAD_PHOTO_URL, PersonalHandlers::uploadCheckPhoto);
        server.on(ApiConfig.URL_UPLOAD_VIDEO, PersonalHandlers::uploadCheckVideo);
        server.on(LiveApiUrls.MANUAL_REAL_NAME_AUTH, PersonalHandlers::manualRealName);
        // realNameAuth (Alipay's certification) is the live area's (LiveHandlers), which answers it with an error
        server.on(ApiUrls.ZMXY_PARAMS, PersonalHandlers::thirdPartyCertification);
        server.on(ApiConfig2.Urls.ZHIMA_SCORE, PersonalHandlers::zhimaScore);
        // wallet, pay password, withdrawal
        server.on(ApiUrls.RECHARGE_TYPE_LIST, PersonalHandlers::rechargeTypes);
        server.on(ApiConstants.ApiUrls.TRADE_LIST, PersonalHandlers::tradeList);
        server.on(ApiConstants.ApiUrls.TRADE_DETAIL, PersonalHandlers::tradeDetail);
        server.on(ApiConfig2.Urls.SEND_SMS_CODE, AccountHandlers::sendCode);
        server.on(ApiUrls.SET_PAY_PASSWORD, PersonalHandlers::setPayPassword);
        server.on(ApiUrls.CHECK_PAY_PASSWORD, PersonalHandlers::checkPayPassword);
        server.on(ApiConfig.Url.VERIFY_PAY_PASSWORD, PersonalHandlers::checkPayPassword);
        server.on(ApiConfig2.Urls.BIND_CASH_ACCOUNT, PersonalHandlers::bindCashAccount);
        server.on(ApiUrls.UNBIND_CARRY_ACCOUNT, PersonalHandlers::unbindCashAccount);
        server.on(ApiUrls.CASH_WITHDRAW, PersonalHandlers::withdraw);
        server.on(ApiConfig2.Urls.WITHDRAW_CASH, PersonalHandlers::withdraw);
        // pay orders and the VIP center
        server.on(ApiConfig.Url.GET_PAY_METHODS, PersonalHandlers::payMethods);
        server.on(ApiUrls.CREATE_PAY_ORDER, PersonalHandlers::createOrder);
        server.on(ApiUrls.PAY_RESULT, PersonalHandlers::payResult);
        server.on(ApiUrls.PAY_ASSISTANT_LIST, PersonalHandlers::payAssistantList);
        server.on(ApiConfig.VIP_CENTER_URL, PersonalHandlers::vipCenter);
        server.on(ApiConfig.VIP_CENTER_ALT_URL, PersonalHandlers::vipCenter);
        // red packets and scratch cards
        server.on(ApiUrls.SEND_RED_PACKET, PersonalHandlers::sendRedPacket);
        server.on(ApiUrls.SEND_CLUB_RED_PACKET, PersonalHandlers::sendRedPacket);
        server.on(ApiEndpoints.Urls.RED_PACKET_DETAIL, PersonalHandlers::redPacketDetail);
        server.on(ApiEndpoints.Urls.RED_PACKET_OPEN, PersonalHandlers::openRedPacket);
        server.on(ApiEndpoints.Urls.RED_PACKET_RECORDS, PersonalHandlers::redPacketRecords);
        server.on(ApiUrls.SCRATCH_HOME, PersonalHandlers::scratchHome);
        server.on(ApiUrls.SCRATCH_EXCHANGE, PersonalHandlers::scratchExchange);
    }

    /** The fields a new user's profile starts with (called by AccountHandlers when it stores a new user). */
    static void newProfile(JsonObject user) {
        user.addProperty("income", "0");
        user.addProperty("stature", "0");
        user.addProperty("weight", "0");
        user.addProperty("emotion", 0);
        user.addProperty("change_sex", 1);
        user.addProperty("power_num", 0);
        user.addProperty("interest_bubble", 1);
        user.add("files", new JsonArray());
        user.add("images", new JsonArray());
        user.add("interest", new JsonArray());
    }

    /** The wallet fields of the account answer (AccountMainFragment reads them from the same /account/info). */
    static void addWallet(Store store, JsonObject user, JsonObject account) {
        JsonObject wallet = wallet(store, user);
        account.addProperty("balance", wallet.get("balance").getAsBigDecimal());
        account.addProperty("has_pay_pass", string(wallet, "_pay_pass").isEmpty() ? 0 : 1);
        List<JsonObject> cards = store.table("cash_accounts", "id").findAll("user_id", string(user, "user_id"));
        account.addProperty("has_credit_card", cards.isEmpty() ? 0 : 1);
        if (!cards.isEmpty()) {
            account.add("default_credit_card", cards.get(0));
        }
        account.addProperty("freeze_type", 0);
        account.addProperty("min_cash", 1);
        account.addProperty("max_cash", 20000);
        account.addProperty("has_recharge", 1);
        account.addProperty("has_withdraw", 1);
        account.addProperty("has_show_vip", 1);
        account.addProperty("has_hp_red_envelope", 1);
        account.addProperty("has_red_envelope", 1);
    }

    // --- my page and profile ---

    static Reply setTagHint(Request request) throws ApiError {
        request.requireUser().addProperty("interest_bubble", 0);
        return Reply.ok();
    }

    /**
     * MyInfoActivity: one or more profile fields. The nickname must be free, the sex may change once, hiding
     * needs a membership, an area id is named from the place list.
     */
    static Reply updateProfile(Request request) throws Exception {
        JsonObject user = request.requireUser();
        String nickname = request.param("user_nickname");
        if (nickname != null) {
            nickname = nickname.trim();
            JsonObject holder = users(request.store()).find("user_nickname", nickname);
            if (nickname.isEmpty() || (holder != null && holder != user)) {
                throw new ApiError(409, nickname.isEmpty() ? "昵称不能为空" : "昵称已被占用");
            }
            user.addProperty("user_nickname", nickname);
        }
        if (request.param("sex") != null) {
            if (intOf(user, "change_sex") != 1) {
                throw new ApiError(403, "性别只能修改一次");
            }
            user.addProperty("sex", request.intParam("sex", 0));
            user.addProperty("change_sex", 0);
        }
        if ("1".equals(request.param("hide_status")) && intOf(user, "vip") == 0) {
            throw new ApiError(403, "开通会员后才能隐身");
        }
        for (String field : new String[]{"signer", "income", "stature", "weight", "profession", "school"}) {
            if (request.param(field) != null) {
                user.addProperty(field, request.param(field));
            }
        }
        for (String field : new String[]{"emotion", "meet_status", "hide_status"}) {
            if (request.param(field) != null) {
                user.addProperty(field, request.intParam(field, 0));
            }
        }
        if (request.param("birthday") != null) {
            user.addProperty("birthday", request.param("birthday"));
            user.addProperty("age", AccountHandlers.age(request.param("birthday")));
        }
        for (String prefix : new String[]{"area", "home_area"}) {
            String areaId = request.param(prefix + "_id");
            if (areaId != null) {
                String name = placeName(request.store(), areaId);
                if (name == null) {
                    throw new ApiError(404, "没有这个城市");
                }
                user.addProperty(prefix + "_id", areaId);
                user.addProperty(prefix + "_name", name);
            }
        }
        return Reply.ok();
    }

    static Reply saveSign(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        user.addProperty("signer", request.param("signer", ""));
        return Reply.ok();
    }

    /**
     * MyInfoActivity's uploads ("UploadForm[file][i]"): "type" 12 the avatar, 13 photos, 3 a video ("duration"),
     * 17 the cover. Answers the kept media as data.list (ImageInfo).
     */
    static Reply uploadFile(Request request) throws Exception {
        JsonObject user = request.requireUser();
        int type = request.intParam("type", 13);
        List<Request.Upload> files = request.files();
        if (files.isEmpty()) {
            throw new ApiError(400, "缺少文件");
        }
        JsonArray list = new JsonArray();
        for (Request.Upload file : files) {
            list.add(keepMedia(request, user, type, file));
        }
        JsonObject first = list.get(0).getAsJsonObject();
        if (type == 12) {
            user.addProperty("user_pic", string(first, "path"));
            user.addProperty("favicon_image_id", string(first, "fid"));
        } else if (type == 17) {
            user.addProperty("back_pic", string(first, "path"));
            user.addProperty("back_image_id", string(first, "fid"));
        }
        copyFiles(request.store(), user);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** Deletes one of the user's media ("fid"); the avatar or cover it was stops being one. */
    static Reply deleteMedia(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject media = ownMedia(request, user, request.require("fid"));
        request.store().table("media", "fid").remove(string(media, "fid"));
        if (string(media, "fid").equals(string(user, "favicon_image_id"))) {
            user.addProperty("user_pic", "");
            user.addProperty("favicon_image_id", "");
        }
        if (string(media, "fid").equals(string(user, "back_image_id"))) {
            user.addProperty("back_pic", "");
            user.addProperty("back_image_id", "");
        }
        copyFiles(request.store(), user);
        return Reply.ok();
    }

    /** One of the user's pictures ("image_id") becomes the cover. */
    static Reply setCover(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject media = ownMedia(request, user, request.require("image_id"));
        user.addProperty("back_pic", string(media, "path"));
        user.addProperty("back_image_id", string(media, "fid"));
        return Reply.ok();
    }

    private static JsonObject keepMedia(Request request, JsonObject user, int type, Request.Upload file) throws Exception {
        JsonObject record = newMedia(request.store(), user, type, request.intParam("duration", 0));
        record.addProperty("path", request.server().saveFile("media/" + string(user, "user_id") + "/"
                + string(record, "fid") + "-" + safeName(file.filename), file.bytes));
        return record;
    }

    /**
     * A registration's avatar ("user_pic") kept as the user's media (type 12), as one set on MyInfoActivity is, so
     * that it can be liked.
     */
    static void keepAvatar(Store store, JsonObject user) {
        JsonObject record = newMedia(store, user, 12, 0);
        record.addProperty("path", string(user, "user_pic"));
        user.addProperty("favicon_image_id", string(record, "fid"));
    }

    /** A new media record of the user's, with no likes yet; the caller gives it its "path". */
    private static JsonObject newMedia(Store store, JsonObject user, int type, int duration) {
        JsonObject record = new JsonObject();
        record.addProperty("user_id", string(user, "user_id"));
        record.addProperty("type", type);
        record.addProperty("znum", 0);
        record.addProperty("duration", duration);
        return store.table("media", "fid").insert(record);
    }

    private static JsonObject ownMedia(Request request, JsonObject user, String fid) throws ApiError {
        JsonObject media = request.store().table("media", "fid").get(fid);
        if (media == null || !string(media, "user_id").equals(string(user, "user_id"))) {
            throw new ApiError(404, "文件不存在");
        }
        return media;
    }

    /**
     * MediaZanDialog's likers (PEOPLE_LIST_URL): the users who liked "ot_id" of "type", newest first, a page of 20
     * from "page" 1; "has_favour" at the top of the body is 1 when the logged-in user is one of them.
     */
    static Reply zanPeople(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        int hasFavour = 0;
        for (JsonObject zan : zans(request)) {
            if (string(zan, "user_id").equals(string(user, "user_id"))) {
                hasFavour = 1;
            }
        }
        int page = Math.max(1, request.intParam("page", 1));
        return Reply.page(likers(request), (page - 1) * 20, 20).with("has_favour", hasFavour);
    }

    /** ZnumPeopleActivity (URL_LIKE_LIST, 点赞列表): the users who liked "ot_id" of "type", newest first, a page of 20 from "page" 0. */
    static Reply likeList(Request request) throws ApiError {
        request.requireUser();
        return Reply.page(likers(request), Math.max(0, request.intParam("page", 0)) * 20, 20);
    }

    /** The profiles of the users who liked "ot_id" of "type", newest first. */
    private static List<JsonObject> likers(Request request) throws ApiError {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject zan : zans(request)) {
            JsonObject liker = users(request.store()).get(string(zan, "user_id"));
            if (liker != null) {
                rows.add(0, AccountHandlers.profile(liker));
            }
        }
        return rows;
    }

    /** MediaZanDialog's like (ZAN_URL): the logged-in user likes "ot_id" of "type" once; its count goes up. */
    static Reply zan(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        int type = request.intParam("type", 0);
        String otId = request.require("ot_id");
        JsonObject liked = type == 3 ? users(request.store()).find("auth_id", otId)
                : type == 1 || type == 2 ? request.store().table("media", "fid").get(otId) : null;
        if (liked == null) {
            throw new ApiError(404, "文件不存在");
        }
        List<JsonObject> zans = zans(request);
        for (JsonObject zan : zans) {
            if (string(zan, "user_id").equals(string(user, "user_id"))) {
                throw new ApiError(409, "已经赞过了");
            }
        }
        JsonObject zan = new JsonObject();
        zan.addProperty("type", type);
        zan.addProperty("ot_id", otId);
        zan.addProperty("user_id", string(user, "user_id"));
        zan.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        request.store().table("zans", "id").insert(zan);
        int count = zans.size() + 1;
        if (type == 3) {
            liked.addProperty("auth_video_znum", count);
            liked.addProperty("video_znum", count);
        } else {
            liked.addProperty("znum", count);
            JsonObject owner = users(request.store()).get(string(liked, "user_id"));
            if (otId.equals(string(owner, "favicon_image_id"))) {
                owner.addProperty("favicon_image_znum", count);
            }
            copyFiles(request.store(), owner);
        }
        return Reply.ok();
    }

    /** The likes of the request's "ot_id" of its "type", oldest first. */
    private static List<JsonObject> zans(Request request) throws ApiError {
        List<JsonObject> zans = new ArrayList<>();
        for (JsonObject zan : request.store().table("zans", "id").findAll("ot_id", request.require("ot_id"))) {
            if (string(zan, "type").equals(request.param("type"))) {
                zans.add(zan);
            }
        }
        return zans;
    }

    /** The user record's "files" and "images": the user's photos and videos, oldest first. */
    private static void copyFiles(Store store, JsonObject user) {
        JsonArray files = new JsonArray();
        for (JsonObject media : store.table("media", "fid").findAll("user_id", string(user, "user_id"))) {
            int type = media.get("type").getAsInt();
            if (type == 13 || type == 3) {
                files.add(media.deepCopy());
            }
        }
        user.add("files", files);
        user.add("images", files.deepCopy());
    }

    /** The name of a city (or province) of the place list, or null. */
    private static String placeName(Store store, String areaId) throws Exception {
        for (JsonObject province : AccountHandlers.provinceTable(store).all()) {
            if (areaId.equals(string(province, "area_id"))) {
                return string(province, "name");
            }
            if (province.has("city")) {
                for (JsonElement city : province.getAsJsonArray("city")) {
                    if (areaId.equals(string(city.getAsJsonObject(), "area_id"))) {
                        return string(city.getAsJsonObject(), "name");
                    }
                }
            }
        }
        return null;
    }

    // --- interest tags ---

    /**
     * The interest types are the meeting types the app ships (def_config_meet_type.json, "全部" left out);
     * a user's tags are kept per type in the user record's "interest": [[{type, type_name, tag_list}], []].
     */
    static Reply myInterest(Request request) throws Exception {
        JsonObject user = request.requireUser();
        JsonArray rows = new JsonArray();
        for (JsonObject type : interestTypes()) {
            JsonObject row = new JsonObject();
            row.addProperty("type", type.get("type").getAsInt());
            row.addProperty("type_name", string(type, "type_name"));
            row.add("tag_list", tagsOf(user, type.get("type").getAsInt()));
            rows.add(row);
        }
        JsonArray groups = new JsonArray();
        groups.add(rows);
        JsonObject data = new JsonObject();
        data.add("list", groups);
        return Reply.ok(data);
    }

    /**
     * EditInterestActivity: for "type", the user's tags ("tag") and the tags that users chose for it, to pick
     * from ("type": [{type, type_name, data}]); for GROUP_NAMES the group names to pick from.
     */
    static Reply getTags(Request request) throws Exception {
        JsonObject user = request.requireUser();
        int type = request.intParam("type", -1);
        Set<String> names = new LinkedHashSet<>();
        JsonObject found;
        if (type == GROUP_NAMES) {
            // 添加分组 picks a group's name from those that other users made (as the guide's groups)
            found = new JsonObject();
            found.addProperty("type_name", "常用分组");
            names.addAll(ConnectionHandlers.suggestedGroupNames(request.store(), user));
        } else {
            found = interestType(type);
        }
        for (JsonObject other : users(request.store()).all()) {
            for (JsonElement tag : tagsOf(other, type)) {
                names.add(string(tag.getAsJsonObject(), "tag_name"));
            }
        }
        JsonArray choices = new JsonArray();
        for (String name : names) {
            choices.add(tag(name, type));
        }
        JsonObject tab = new JsonObject();
        tab.addProperty("type", type);
        tab.addProperty("type_name", string(found, "type_name"));
        tab.add("data", choices);
        JsonArray tabs = new JsonArray();
        tabs.add(tab);
        JsonObject data = new JsonObject();
        data.addProperty("tag_limit", TAG_LIMIT);
        data.add("tag", tagsOf(user, type));
        data.add("type", tabs);
        return Reply.ok(data);
    }

    /** Saves the user's tags of "type": "tag_list" = [{"type2":..,"name":..}], at most TAG_LIMIT. */
    static Reply saveTags(Request request) throws Exception {
        JsonObject user = request.requireUser();
        int type = request.intParam("type", -1);
        JsonObject found = interestType(type);
        JsonArray sent = JsonParser.parseString(request.require("tag_list")).getAsJsonArray();
        if (sent.size() > TAG_LIMIT) {
            throw new ApiError(400, "最多选择" + TAG_LIMIT + "个标签");
        }
        JsonArray tags = new JsonArray();
        for (JsonElement element : sent) {
            String name = string(element.getAsJsonObject(), "name").trim();
            if (name.isEmpty() || name.equals("null")) {
                throw new ApiError(400, "标签不能为空");
            }
            tags.add(tag(name, type));
        }
        JsonArray rows = interestRows(user);
        JsonObject row = null;
        for (JsonElement element : rows) {
            if (element.getAsJsonObject().get("type").getAsInt() == type) {
                row = element.getAsJsonObject();
            }
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("type", type);
            row.addProperty("type_name", string(found, "type_name"));
            rows.add(row);
        }
        row.add("tag_list", tags);
        return Reply.ok();
    }

    private static JsonArray tagsOf(JsonObject user, int type) {
        for (JsonElement row : interestRows(user)) {
            if (row.getAsJsonObject().get("type").getAsInt() == type) {
                return row.getAsJsonObject().getAsJsonArray("tag_list").deepCopy();
            }
        }
        return new JsonArray();
    }

    /** The first group of the user record's "interest" (made when missing). */
    private static JsonArray interestRows(JsonObject user) {
        if (!user.has("interest") || !user.get("interest").isJsonArray()) {
            user.add("interest", new JsonArray());
        }
        JsonArray groups = user.getAsJsonArray("interest");
        while (groups.size() < 2) {
            groups.add(new JsonArray());
        }
        return groups.get(0).getAsJsonArray();
    }

    private static JsonObject tag(String name, int type) {
        JsonObject tag = new JsonObject();
        tag.addProperty("tag_name", name);
        tag.addProperty("type", type);
        return tag;
    }

    private static List<JsonObject> interestTypes() throws Exception {
        List<JsonObject> types = new ArrayList<>();
        String text = new String(java.nio.file.Files.readAllBytes(
                new java.io.File("src/main/assets/def_config_meet_type.json").toPath()), StandardCharsets.UTF_8);
        for (JsonElement element : JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("data")) {
            JsonObject meetType = element.getAsJsonObject();
            if (meetType.get("type_id").getAsInt() != 0) {
                JsonObject type = new JsonObject();
                type.addProperty("type", meetType.get("type_id").getAsInt());
                type.addProperty("type_name", string(meetType, "name"));
                types.add(type);
            }
        }
        return types;
    }

    private static JsonObject interestType(int type) throws Exception {
        for (JsonObject found : interestTypes()) {
            if (found.get("type").getAsInt() == type) {
                return found;
            }
        }
        throw new ApiError(404, "没有这个兴趣");
    }

    // --- settings ---

    /** ChangeBindPhoneActivity, step 1: the bound phone ("username") and the code sent to it. */
    static Reply verifyOldPhone(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        String phone = request.require("username");
        if (!phone.equals(string(user, "phone"))) {
            throw new ApiError(403, "手机号与注册时不符");
        }
        AccountHandlers.useCode(request.store(), phone, request.require("smscode"));
        return Reply.ok();
    }

    /** ChangeBindPhoneActivity, step 2: the new phone ("username") and its code. */
    static Reply changePhone(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        String phone = request.require("username");
        if (users(request.store()).find("phone", phone) != null) {
            throw new ApiError(409, "此号码已被其他账号绑定");
        }
        AccountHandlers.useCode(request.store(), phone, request.require("smscode"));
        user.addProperty("phone", phone);
        user.addProperty("username", phone);
        return Reply.ok();
    }

    /** The users the logged-in user blocked, as Accounts with "blacklist_user_id", a page ("page", from 1) of 20. */
    static Reply blacklist(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject entry : blocked(request.store(), user)) {
            JsonObject blocked = users(request.store()).get(string(entry, "black_user_id"));
            if (blocked != null) {
                JsonObject row = AccountHandlers.profile(blocked);
                row.addProperty("blacklist_user_id", string(blocked, "user_id"));
                rows.add(row);
            }
        }
        int page = Math.max(1, request.intParam("page", 1));
        return Reply.page(rows, (page - 1) * 20, 20);
    }

    static Reply removeBlacklist(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        String blocked = request.require("blacklist_user_id");
        for (JsonObject entry : blocked(request.store(), user)) {
            if (blocked.equals(string(entry, "black_user_id"))) {
                request.store().table("blacklist", "blacklist_id").remove(string(entry, "blacklist_id"));
                return Reply.ok();
            }
        }
        throw new ApiError(404, "该用户不在黑名单中");
    }

    static Reply clearBlacklist(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        for (JsonObject entry : blocked(request.store(), user)) {
            request.store().table("blacklist", "blacklist_id").remove(string(entry, "blacklist_id"));
        }
        return Reply.ok();
    }

    private static List<JsonObject> blocked(Store store, JsonObject user) {
        return store.table("blacklist", "blacklist_id").findAll("user_id", string(user, "user_id"));
    }

    /** FeedbackActivity: "content" and up to four pictures ("UploadForm[pic][i]"). */
    static Reply feedback(Request request) throws Exception {
        JsonObject user = request.requireUser();
        JsonObject record = new JsonObject();
        record.addProperty("user_id", string(user, "user_id"));
        record.addProperty("content", request.require("content"));
        record.addProperty("create_time", System.currentTimeMillis() / 1000);
        request.store().table("feedback", "id").insert(record);
        JsonArray pics = new JsonArray();
        for (Request.Upload file : request.files()) {
            pics.add(request.server().saveFile("feedback/" + string(record, "id") + "/" + pics.size() + "-"
                    + safeName(file.filename), file.bytes));
        }
        record.add("pics", pics);
        return Reply.ok();
    }

    /** AntiHarassActivity: GET reads the switches, POST sets the ones sent (identity_check, pho_check, video_check). */
    static Reply antiHarass(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store.Table table = request.store().table("anti_harass", "user_id");
        JsonObject settings = table.get(string(user, "user_id"));
        if (settings == null) {
            settings = new JsonObject();
            settings.addProperty("user_id", string(user, "user_id"));
            settings.addProperty("identityCheck", 0);
            settings.addProperty("phoCheck", 0);
            settings.addProperty("videoCheck", 0);
            table.insert(settings);
        }
        if ("POST".equals(request.method)) {
            String[][] fields = {{"identity_check", "identityCheck"}, {"pho_check", "phoCheck"}, {"video_check", "videoCheck"}};
            for (String[] field : fields) {
                if (request.param(field[0]) != null) {
                    settings.addProperty(field[1], request.intParam(field[0], 0) == 1 ? 1 : 0);
                }
            }
            return Reply.ok();
        }
        return Reply.ok(settings);
    }

    // --- identity verification ---

    /** PhotoValidateActivity: a photo ("type" 8) for review; pho_check becomes 3. */
    static Reply uploadCheckPhoto(Request request) throws Exception {
        return Reply.ok(submitCheck(request, "photo", "pho_check"));
    }

    /** VideoValidateActivity: a video ("type" 2, "duration") for review; video_check becomes 3. */
    static Reply uploadCheckVideo(Request request) throws Exception {
        JsonObject check = submitCheck(request, "video", "video_check");
        JsonObject user = request.requireUser();
        user.addProperty("auth_video", check.getAsJsonArray("files").get(0).getAsString());
        user.addProperty("auth_id", string(check, "id"));
        user.addProperty("auth_duration", request.param("duration", "0"));
        return Reply.ok(check);
    }

    /** ManualRealNameAuthFragment: name, ID number and three ID pictures for review; identity_check becomes 3. */
    static Reply manualRealName(Request request) throws Exception {
        request.require("name");
        request.require("identity_code");
        if (request.files().size() < 3) {
            throw new ApiError(400, "请上传身份证照片");
        }
        submitCheck(request, "manual_real_name", "identity_check");
        return Reply.ok();
    }

    /**
     * Zhima credit certification (ZMXY_PARAMS): Alipay's service stands behind the real backend only, so this
     * answers an error and the app stays on its form.
     */
    static Reply thirdPartyCertification(Request request) throws ApiError {
        request.requireUser();
        throw new ApiError(503, "芝麻认证服务暂不可用，请使用人工认证");
    }

    /** A user's Zhima credit score ("user_id", the caller's when absent); 0 until a certification gave one. */
    static Reply zhimaScore(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject user = users(request.store()).get(request.param("user_id", string(viewer, "user_id")));
        if (user == null) {
            throw new ApiError(404, "用户不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("zhima_score", user.has("zhima_score") ? user.get("zhima_score").getAsInt() : 0);
        data.addProperty("is_self", user == viewer ? 1 : 0);
        return Reply.ok(data);
    }

    private static JsonObject submitCheck(Request request, String kind, String checkField) throws Exception {
        JsonObject user = request.requireUser();
        if (request.files().isEmpty()) {
            throw new ApiError(400, "缺少文件");
        }
        JsonObject check = new JsonObject();
        check.addProperty("user_id", string(user, "user_id"));
        check.addProperty("kind", kind);
        check.addProperty("name", request.param("name", ""));
        check.addProperty("identity_code", request.param("identity_code", ""));
        check.addProperty("status", 3);
        request.store().table("verifications", "id").insert(check);
        JsonArray files = new JsonArray();
        for (Request.Upload file : request.files()) {
            files.add(request.server().saveFile("check/" + string(check, "id") + "/" + files.size() + "-"
                    + safeName(file.filename), file.bytes));
        }
        check.add("files", files);
        user.addProperty(checkField, 3);
        return check;
    }

    // --- wallet, pay password, withdrawal ---

    /** The ways to recharge: Alipay (1) and WeChat (2). */
    static Reply rechargeTypes(Request request) throws ApiError {
        request.requireUser();
        JsonArray accounts = new JsonArray();
        accounts.add(payAccount(1, "支付宝"));
        accounts.add(payAccount(2, "微信"));
        JsonObject data = new JsonObject();
        data.add("accounts", accounts);
        return Reply.ok(data);
    }

    /** TradeListFragment: the user's pay orders, newest first, a page ("page", from 1) of 20. */
    static Reply tradeList(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        List<JsonObject> orders = request.store().table("pay_orders", "order_id").findAll("user_id", string(user, "user_id"));
        Collections.reverse(orders);
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * 20; i < orders.size() && i < page * 20; i++) {
            JsonObject order = orders.get(i);
            JsonObject record = new JsonObject();
            record.addProperty("trade_id", string(order, "order_id"));
            record.addProperty("order_sn", string(order, "order_id"));
            record.addProperty("trade_type", order.get("trade_type").getAsInt());
            record.addProperty("trade_type_name", string(order, "name"));
            record.addProperty("name", string(order, "name"));
            record.addProperty("pay_type_name", payTypeName(order.get("pay_type").getAsInt()));
            record.addProperty("amount", string(order, "amount"));
            // a recharge (trade type 1) adds to the balance, every other order takes from it
            record.addProperty("balance", (order.get("trade_type").getAsInt() == 1 ? "+" : "-") + string(order, "amount"));
            record.addProperty("status_name", statusName(string(order, "status")));
            String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.ROOT)
                    .format(new java.util.Date(Long.parseLong(string(order, "create_time")) * 1000));
            record.addProperty("create_time", time);
            record.addProperty("time", time);
            records.add(record);
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        data.addProperty("has_more", page * 20 < orders.size() ? 1 : 0);
        return Reply.ok(data);
    }

    /**
     * TradeDetailFragment ("id": a row's trade_id of the trade list, i.e. a pay order of the user's): the order as
     * TradeRecord reads it. code is the amount's caption; order_from is where the money comes from (the pay
     * channel); credit_card is the withdrawal account, for a withdrawal (trade type 3).
     */
    static Reply tradeDetail(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject order = request.store().table("pay_orders", "order_id").get(request.require("id"));
        if (order == null || !string(order, "user_id").equals(string(user, "user_id"))) {
            throw new ApiError(404, "交易记录不存在");
        }
        int tradeType = order.get("trade_type").getAsInt();
        String payType = payTypeName(order.get("pay_type").getAsInt());
        JsonObject record = new JsonObject();
        record.addProperty("trade_id", string(order, "order_id"));
        record.addProperty("code", tradeType == 1 ? "入账金额（元）" : "出账金额（元）");
        record.addProperty("trade_type", tradeType);
        record.addProperty("trade_type_name", string(order, "name"));
        record.addProperty("name", string(order, "name"));
        record.addProperty("pay_type_name", payType);
        record.addProperty("amount", string(order, "amount"));
        record.addProperty("balance", (tradeType == 1 ? "+" : "-") + string(order, "amount"));
        record.addProperty("status_name", statusName(string(order, "status")));
        record.addProperty("order_sn", string(order, "order_id"));
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.ROOT)
                .format(new java.util.Date(Long.parseLong(string(order, "create_time")) * 1000));
        record.addProperty("create_time", time);
        record.addProperty("time", time);
        record.addProperty("order_from", payType);
        List<JsonObject> accounts = request.store().table("cash_accounts", "id").findAll("user_id", string(user, "user_id"));
        record.addProperty("credit_card", tradeType == 3 && !accounts.isEmpty() ? string(accounts.get(0), "cash_account") : "");
        return Reply.ok(record);
    }

    /** SetPaymentPasswordFragment: "pay_pass" (the MD5, RSA-encrypted); setting a new one needs no old one. */
    static Reply setPayPassword(Request request) throws Exception {
        JsonObject user = request.requireUser();
        String md5 = decrypt(request.require("pay_pass"));
        if (!md5.matches("[0-9a-fA-F]{32}")) {
            throw new ApiError(400, "支付密码格式错误");
        }
        wallet(request.store(), user).addProperty("_pay_pass", md5.toLowerCase());
        return Reply.ok();
    }

    /** CHECK_PAY_PASSWORD and VERIFY_PAY_PASSWORD: "pay_pass" against the stored one; a wrong one answers 403. */
    static Reply checkPayPassword(Request request) throws Exception {
        JsonObject user = request.requireUser();
        checkPayPass(request, user, request.require("pay_pass"));
        return Reply.ok();
    }

    /** BindAlipayFragment: binds a withdrawal account ("cash_account", "name", "type"). */
    static Reply bindCashAccount(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject account = new JsonObject();
        account.addProperty("user_id", string(user, "user_id"));
        account.addProperty("cash_account", request.require("cash_account"));
        account.addProperty("credit_name", request.require("name"));
        account.addProperty("type", request.intParam("type", 1));
        account.addProperty("bind_status", 1);
        request.store().table("cash_accounts", "id").insert(account);
        return Reply.ok();
    }

    /** CarryShowFragment: unbinds the user's withdrawal account ("id", else all of them). */
    static Reply unbindCashAccount(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store.Table accounts = request.store().table("cash_accounts", "id");
        List<JsonObject> own = accounts.findAll("user_id", string(user, "user_id"));
        if (own.isEmpty()) {
            throw new ApiError(404, "没有绑定提现账户");
        }
        for (JsonObject account : own) {
            if (request.param("id") == null || request.param("id").equals(string(account, "id"))) {
                accounts.remove(string(account, "id"));
            }
        }
        return Reply.ok();
    }

    /**
     * A withdrawal ("data": the encrypted {amount or memo.at}, "pay_pass"): it needs a bound account, the pay
     * password where sent, and a balance that covers it; a balance only comes from paid money, and no payment is
     * ever made here, so this always ends in 余额不足 for real accounts.
     */
    static Reply withdraw(Request request) throws Exception {
        JsonObject user = request.requireUser();
        if (request.param("pay_pass") != null) {
            checkPayPass(request, user, request.param("pay_pass"));
        }
        JsonObject trade = JsonParser.parseString(decrypt(request.require("data"))).getAsJsonObject();
        if (request.store().table("cash_accounts", "id").findAll("user_id", string(user, "user_id")).isEmpty()) {
            throw new ApiError(404, "请先绑定提现账户");
        }
        BigDecimal amount = amountOf(trade);
        JsonObject wallet = wallet(request.store(), user);
        if (amount.signum() <= 0 || amount.compareTo(wallet.get("balance").getAsBigDecimal()) > 0) {
            throw new ApiError(403, "余额不足");
        }
        throw new ApiError(503, "提现服务暂不可用");
    }

    private static JsonObject wallet(Store store, JsonObject user) {
        Store.Table wallets = store.table("wallets", "user_id");
        JsonObject wallet = wallets.get(string(user, "user_id"));
        if (wallet == null) {
            wallet = new JsonObject();
            wallet.addProperty("user_id", string(user, "user_id"));
            wallet.addProperty("balance", BigDecimal.ZERO);
            wallets.insert(wallet);
        }
        return wallet;
    }

    private static void checkPayPass(Request request, JsonObject user, String encrypted) throws Exception {
        String stored = string(wallet(request.store(), user), "_pay_pass");
        if (stored.isEmpty()) {
            throw new ApiError(404, "请先设置支付密码");
        }
        if (!stored.equalsIgnoreCase(decrypt(encrypted))) {
            throw new ApiError(403, "支付密码错误");
        }
    }

    // --- pay orders and the VIP center ---

    /** PayFragment: Alipay (1), WeChat (2) and the balance (3), each paid through CREATE_PAY_ORDER. */
    static Reply payMethods(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        String tradeType = request.param("trade_type", "0");
        // The trade's details (e.g. a group red packet's {"at","n","t"}) come with this step only.
        user.addProperty("_pending_trade", request.param("data", ""));
        JsonArray methods = new JsonArray();
        for (int payType = 1; payType <= 3; payType++) {
            JsonObject method = new JsonObject();
            method.addProperty("pay_type", payType);
            method.addProperty("trade_type", tradeType);
            method.addProperty("pay_url", pathOf(ApiUrls.CREATE_PAY_ORDER));
            if (payType == 3) {
                method.addProperty("balance", wallet(request.store(), user).get("balance").getAsBigDecimal());
            }
            methods.add(method);
        }
        JsonObject data = new JsonObject();
        data.add("pay_methods", methods);
        return Reply.ok(data);
    }

    /**
     * Makes an unpaid order from "data" (the encrypted {tt trade type, pt pay type, memo}) and "extra" (a VIP
     * product_id): the amount is the product's price, else memo's "at". Alipay and WeChat get the order to hand to
     * their app; the balance pays at once if it covers the amount and the pay password is right.
     */
    static Reply createOrder(Request request) throws Exception {
        JsonObject user = request.requireUser();
        JsonObject trade = JsonParser.parseString(decrypt(request.require("data"))).getAsJsonObject();
        JsonObject order = new JsonObject();
        order.addProperty("user_id", string(user, "user_id"));
        order.addProperty("trade_type", trade.get("tt").getAsInt());
        order.addProperty("pay_type", trade.get("pt").getAsInt());
        order.addProperty("memo", trade.has("memo") && !trade.get("memo").isJsonNull() ? trade.get("memo").getAsString() : "");
        String extra = request.param("extra", "");
        JsonObject product = null;
        if (extra.startsWith("{")) {
            JsonObject extraJson = JsonParser.parseString(extra).getAsJsonObject();
            if (extraJson.has("product_id")) {
                product = vipProducts(request.store()).get(string(extraJson, "product_id"));
                if (product == null) {
                    throw new ApiError(404, "商品不存在");
                }
            }
        }
        if (product == null && !memoHasAmount(trade) && string(user, "_pending_trade").startsWith("{")) {
            trade.addProperty("memo", string(user, "_pending_trade"));
        }
        BigDecimal amount = product != null ? product.get("product_price").getAsBigDecimal() : amountOf(trade);
        if (amount.signum() <= 0) {
            throw new ApiError(400, "金额必须大于0");
        }
        order.addProperty("amount", amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        order.addProperty("name", product != null ? string(product, "product_name") : tradeName(trade.get("tt").getAsInt()));
        order.addProperty("product_id", product != null ? string(product, "product_id") : "");
        order.addProperty("status", "unpaid");
        order.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        int payType = trade.get("pt").getAsInt();
        if (payType == 3) {
            checkPayPass(request, user, request.param("pay_pass", ""));
            if (amount.compareTo(wallet(request.store(), user).get("balance").getAsBigDecimal()) > 0) {
                throw new ApiError(403, "余额不足");
            }
        } else if (payType != 1 && payType != 2) {
            throw new ApiError(400, "不支持的支付方式");
        }
        request.store().table("pay_orders", "order_id").insert(order);
        if (payType == 3) {
            throw new ApiError(503, "支付服务暂不可用");
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_id", string(order, "order_id"));
        String info = "out_trade_no=" + string(order, "order_id") + "&total_amount=" + string(order, "amount")
                + "&subject=" + string(order, "name");
        data.addProperty("order_info", info);
        data.addProperty("info", info);
        data.addProperty("app_id", "");
        data.addProperty("partner_id", "");
        data.addProperty("prepay_id", string(order, "order_id"));
        return Reply.ok(data);
    }

    /**
     * The app reports how its pay app ended ("order_id", "result" 1 paid, 3 cancelled, else failed). No payment
     * service confirms a payment to this server, so the order stays unpaid whatever the app says: it is marked
     * cancelled or failed, and the answer's result is that (3 or 2), never 1.
     */
    static Reply payResult(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject order = request.store().table("pay_orders", "order_id").get(request.require("order_id"));
        if (order == null || !string(order, "user_id").equals(string(user, "user_id"))) {
            throw new ApiError(404, "订单不存在");
        }
        int result = request.intParam("result", 2) == 3 ? 3 : 2;
        order.addProperty("status", result == 3 ? "cancelled" : "failed");
        // the pay assistant account (100016) tells the user's device of the settled order
        ChatHandlers.systemMessage(request.store(), string(user, "user_id"), "100016", "支付助手", "",
                "HEP:PayAssistant", payNotice(order));
        JsonObject data = new JsonObject();
        data.addProperty("result", result);
        data.addProperty("pay_type", order.get("pay_type").getAsInt());
        data.addProperty("trade_type", order.get("trade_type").getAsInt());
        data.addProperty("order_id", string(order, "order_id"));
        data.addProperty("message", result == 3 ? "支付已取消" : "支付未完成");
        return Reply.ok(data);
    }

    /**
     * PAY_ASSISTANT_LIST (AssistantFragment): the pay assistant's notices, one per order the user settled, newest
     * first, a page ("page", from 1) of 20 as items {content, time} with has_more.
     */
    static Reply payAssistantList(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        List<JsonObject> settled = new ArrayList<>();
        for (JsonObject order : request.store().table("pay_orders", "order_id").findAll("user_id", string(user, "user_id"))) {
            if (!string(order, "status").equals("unpaid")) {
                settled.add(0, order);
            }
        }
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * 20; i < settled.size() && i < page * 20; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("content", payNotice(settled.get(i)));
            item.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.ROOT)
                    .format(new java.util.Date(Long.parseLong(string(settled.get(i), "create_time")) * 1000)));
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.addProperty("has_more", page * 20 < settled.size() ? 1 : 0);
        return Reply.ok(data);
    }

    /** The pay assistant's words on a settled order: what, how much, paid how, and how it ended. */
    private static String payNotice(JsonObject order) {
        return string(order, "name") + " ￥" + string(order, "amount") + "（" + payTypeName(order.get("pay_type").getAsInt())
                + "）" + statusName(string(order, "status"));
    }

    /**
     * The VIP center page (PersonalVipCenterActivity's WebView): the user's membership and the products, each
     * with a button that hands the product to the app's JavaScriptInterface.GoodsPayBridgeReady.
     */
    static Reply vipCenter(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>会员中心</title>"
                + "</head><body><h1>会员中心</h1><p>");
        html.append(escape(string(user, "user_nickname"))).append(intOf(user, "vip") > 0 ? "：会员" : "：尚未开通会员")
                .append("</p><ul>");
        for (JsonObject product : vipProducts(request.store()).all()) {
            String json = Reply.visible(product).toString();
            html.append("<li><span>").append(escape(string(product, "product_name"))).append(" ￥")
                    .append(string(product, "product_price")).append("</span> <button data-product='")
                    .append(escape(json)).append("' onclick=\"JavaScriptInterface.GoodsPayBridgeReady(this.dataset.product)\">开通</button></li>");
        }
        html.append("</ul></body></html>");
        return Reply.bytes(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Store.Table vipProducts(Store store) {
        Store.Table products = store.table("vip_products", "product_id");
        if (products.all().isEmpty()) {
            products.insert(product("1", "超级鸟会员 1个月", "30.00"));
            products.insert(product("2", "超级鸟会员 12个月", "298.00"));
        }
        return products;
    }

    private static JsonObject product(String id, String name, String price) {
        JsonObject product = new JsonObject();
        product.addProperty("product_id", id);
        product.addProperty("product_name", name);
        product.addProperty("product_price", new BigDecimal(price));
        product.addProperty("trade_type", 2);
        product.addProperty("pay_type", 1);
        return product;
    }

    // --- red packets and scratch cards ---

    /** Puts a paid red packet ("id" in the encrypted "data") into a chat or a club's group: it must exist. */
    static Reply sendRedPacket(Request request) throws Exception {
        JsonObject user = request.requireUser();
        String id = string(JsonParser.parseString(decrypt(request.require("data"))).getAsJsonObject(), "id");
        JsonObject packet = request.store().table("red_packets", "id").get(id);
        if (packet == null || !string(packet, "user_id").equals(string(user, "user_id"))) {
            throw new ApiError(404, "红包不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("packet_id", string(packet, "id"));
        data.addProperty("memo", string(packet, "memo"));
        return Reply.ok(data);
    }

    /** A red packet ("id") with the sender and whether the caller took a share (is_get); its takers in "list". */
    static Reply redPacketDetail(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject packet = redPacket(request);
        JsonObject sender = users(request.store()).get(string(packet, "user_id"));
        JsonObject data = Reply.visible(packet).getAsJsonObject();
        data.remove("grabs");
        data.addProperty("nickname", sender == null ? "" : string(sender, "user_nickname"));
        data.addProperty("avatar", sender == null ? "" : string(sender, "user_pic"));
        data.addProperty("is_get", grabOf(packet, user) == null ? 0 : 1);
        JsonArray list = new JsonArray();
        for (JsonElement element : packet.getAsJsonArray("grabs")) {
            JsonObject grab = element.getAsJsonObject();
            JsonObject taker = users(request.store()).get(string(grab, "user_id"));
            JsonObject row = new JsonObject();
            row.addProperty("user_id", string(grab, "user_id"));
            row.addProperty("user_nickname", taker == null ? "" : string(taker, "user_nickname"));
            row.addProperty("portrait", taker == null ? "" : string(taker, "user_pic"));
            row.addProperty("receive_time", grab.get("receive_time").getAsLong());
            row.addProperty("total_amount", string(grab, "amount"));
            list.add(row);
        }
        data.add("list", list);
        return Reply.ok(data);
    }

    /** Takes an equal share of a red packet ("id") that still has some (status 1): received 1, else 0. */
    static Reply openRedPacket(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject packet = redPacket(request);
        JsonObject data = new JsonObject();
        int remain = packet.get("remain_num").getAsInt();
        if (grabOf(packet, user) != null || remain <= 0 || packet.get("status").getAsInt() != 1) {
            data.addProperty("received", 0);
            data.addProperty("status", packet.get("status").getAsInt());
            return Reply.ok(data);
        }
        BigDecimal left = new BigDecimal(string(packet, "balance"));
        BigDecimal share = remain == 1 ? left : left.divide(BigDecimal.valueOf(remain), 2, BigDecimal.ROUND_DOWN);
        JsonObject grab = new JsonObject();
        grab.addProperty("user_id", string(user, "user_id"));
        grab.addProperty("amount", share.toPlainString());
        grab.addProperty("receive_time", System.currentTimeMillis() / 1000);
        packet.getAsJsonArray("grabs").add(grab);
        packet.addProperty("balance", left.subtract(share).toPlainString());
        packet.addProperty("remain_num", remain - 1);
        if (remain == 1) {
            packet.addProperty("status", 3);
        }
        JsonObject wallet = wallet(request.store(), user);
        wallet.addProperty("balance", wallet.get("balance").getAsBigDecimal().add(share));
        data.addProperty("received", 1);
        data.addProperty("status", packet.get("status").getAsInt());
        return Reply.ok(data);
    }

    /** RedPacketRecordFragment: "type" 1 the packets the user took a share of, 2 those the user sent, by "year". */
    static Reply redPacketRecords(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        boolean sent = request.intParam("type", 1) == 2;
        String year = request.param("year", "");
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject packet : request.store().table("red_packets", "id").all()) {
            JsonObject grab = grabOf(packet, user);
            boolean mine = string(packet, "user_id").equals(string(user, "user_id"));
            long time = sent ? packet.get("create_time").getAsLong() : grab == null ? 0 : grab.get("receive_time").getAsLong();
            if ((sent ? !mine : grab == null) || (!year.isEmpty() && !year.equals(yearOf(time)))) {
                continue;
            }
            String amount = sent ? string(packet, "amount") : string(grab, "amount");
            total = total.add(new BigDecimal(amount));
            JsonObject sender = users(request.store()).get(string(packet, "user_id"));
            JsonObject row = new JsonObject();
            row.addProperty("packet_id", string(packet, "id"));
            row.addProperty("type", packet.get("type").getAsInt());
            row.addProperty("status", packet.get("status").getAsInt());
            row.addProperty("num", packet.get("total_num").getAsInt() - packet.get("remain_num").getAsInt());
            row.addProperty("total_num", packet.get("total_num").getAsInt());
            row.addProperty("amount", amount);
            row.addProperty("create_time", time);
            JsonObject from = new JsonObject();
            from.addProperty("user_nickname", sender == null ? "" : string(sender, "user_nickname"));
            row.add("user", from);
            rows.add(row);
        }
        Collections.reverse(rows);
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 20; i < rows.size() && i < page * 20; i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("has_more", page * 20 < rows.size() ? 1 : 0);
        data.addProperty("total_amount", total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        data.addProperty("total_num", String.valueOf(rows.size()));
        data.addProperty("portrait", string(user, "user_pic"));
        data.addProperty("user_nickname", string(user, "user_nickname"));
        return Reply.ok(data);
    }

    /**
     * ScratchFragment: the user's scratch cards. Cards are the prize of tasks done in the app, and no task source
     * stands behind this server, so a user holds none (red_packet_count 0) and has won nothing yet.
     */
    static Reply scratchHome(Request request) throws ApiError {
        request.requireUser();
        JsonObject data = new JsonObject();
        data.addProperty("red_packet_count", 0);
        data.addProperty("money", 0);
        data.addProperty("accumulated_amount", 0);
        data.addProperty("title", "刮刮卡");
        data.addProperty("exchange_limit_tip", "暂无刮刮卡，完成任务可获得");
        data.add("task_list", new JsonArray());
        data.add("nav_list", new JsonArray());
        return Reply.ok(data);
    }

    /** Cashes a scratched card ("id"): the user holds none, so any id is unknown. */
    static Reply scratchExchange(Request request) throws ApiError {
        request.requireUser();
        request.require("id");
        throw new ApiError(404, "刮刮卡不存在");
    }

    private static JsonObject redPacket(Request request) throws ApiError {
        JsonObject packet = request.store().table("red_packets", "id").get(request.require("id"));
        if (packet == null) {
            throw new ApiError(404, "红包不存在");
        }
        if (!packet.has("grabs")) {
            packet.add("grabs", new JsonArray());
        }
        return packet;
    }

    private static JsonObject grabOf(JsonObject packet, JsonObject user) {
        if (packet.has("grabs")) {
            for (JsonElement grab : packet.getAsJsonArray("grabs")) {
                if (string(grab.getAsJsonObject(), "user_id").equals(string(user, "user_id"))) {
                    return grab.getAsJsonObject();
                }
            }
        }
        return null;
    }

    // --- helpers ---

    /** The key pair from the store, else a new one; an app in this process encrypts with its public half. */
    private static void loadKeys(ApiServer server) {
        try {
            Store.Table keys = server.store().table("keys", "name");
            JsonObject pair = keys.get("rsa");
            if (pair == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                KeyPair made = generator.generateKeyPair();
                pair = new JsonObject();
                pair.addProperty("name", "rsa");
                pair.addProperty("public", Base64.getEncoder().encodeToString(made.getPublic().getEncoded()));
                pair.addProperty("_private", Base64.getEncoder().encodeToString(made.getPrivate().getEncoded()));
                keys.insert(pair);
            }
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(string(pair, "_private"))));
            if (System.getProperty("hepai.rsa.public", "").isEmpty()) {
                System.setProperty("hepai.rsa.public", string(pair, "public"));
            }
            server.log("RSA public key for the app (-Dhepai.rsa.public): " + string(pair, "public"));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts what the app encrypted with the public key (Base64, line breaks allowed). */
    static String decrypt(String base64) throws ApiError {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            throw new ApiError(400, "数据无法解密");
        }
    }

    /** The amount of a trade: "amount", or "at" in its "memo" (a JSON text). */
    private static BigDecimal amountOf(JsonObject trade) throws ApiError {
        try {
            if (trade.has("amount")) {
                return new BigDecimal(trade.get("amount").getAsString());
            }
            JsonObject memo = JsonParser.parseString(trade.get("memo").getAsString()).getAsJsonObject();
            return new BigDecimal(memo.get("at").getAsString());
        } catch (RuntimeException e) {
            throw new ApiError(400, "金额错误");
        }
    }

    private static boolean memoHasAmount(JsonObject trade) {
        try {
            amountOf(trade);
            return true;
        } catch (ApiError e) {
            return false;
        }
    }

    private static JsonObject payAccount(int type, String name) {
        JsonObject account = new JsonObject();
        account.addProperty("type", type);
        account.addProperty("name", name);
        return account;
    }

    private static String tradeName(int tradeType) {
        return tradeType == 1 ? "充值" : tradeType == 2 ? "开通会员" : tradeType == 13 ? "合拍红包" : "支付";
    }

    private static String payTypeName(int payType) {
        return payType == 1 ? "支付宝" : payType == 2 ? "微信" : "零钱";
    }

    private static String statusName(String status) {
        return status.equals("cancelled") ? "已取消" : status.equals("failed") ? "支付失败" : "未支付";
    }

    private static String yearOf(long seconds) {
        return new java.text.SimpleDateFormat("yyyy", java.util.Locale.ROOT).format(new java.util.Date(seconds * 1000));
    }

    private static int intOf(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static String pathOf(String url) {
        return java.net.URI.create(url).getPath();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    private static String safeName(String name) {
        String clean = name == null ? "" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        return clean.isEmpty() || clean.startsWith(".") ? "file" + clean : clean;
    }
}
