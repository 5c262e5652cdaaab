// Stand-in for the app's backend (see ApiServer): the meetings area, i.e. publishing a meeting (MeetingEatActivity posts
// it to the API root, the date meeting to meetCreateUrl), its detail, applying to it and the host's answers, collecting,
// deleting, sharing, the host's and the applicant's lists, the meeting messages and the pickers' data (shops, districts and their
// business areas, movies and cinemas, travel destinations).
//
// Tables (records are JSON objects; keys starting with "_" are never sent):
// - "meetings" (id "sm_id"): the fields of the app's Meeting bean as stored at publishing: user_id (the host),
//   meet_type, child_type, meet_type_name, meet_name, meet_memo, meet_start_time, meet_stop_time, meet_end_time,
//   meet_address, lat, long, meet_sex (0 any, 1 men, 2 women), meet_pay_type (0 AA制, 1 我买单, 2 你请客), meet_pay_name,
//   meet_pick, meet_man_num (1 one person, 0 many, -1/-2/-3 up to 3/5/8, else that number), ext1, ext2, voice, duration,
//   pic [{p: URL, r: width/height}], meet_pho_check, meet_zhima_check, meet_video_check, city_status, interest_status,
//   book_status, club_id, topic_ids, area_id (the host's city when publishing), create_time (seconds),
//   meet_stop_status (0 open, 1 full), sharable, and for a date meeting (type 16) the MatchProfile fields as sent;
//   store-only: "_v_user_id" (friends asked to it), "_f_user_id" (friends it is hidden from), "_i_user_id" (people
//   of interest asked), "_collected_by" (user ids). Answers add what depends on the viewer: the host's profile
//   (user_nickname, user_pic, sex, age, vip), have_invited and invited_status (the viewer's application status;
//   have_invited -1 without one), have_collect, meet_invited_num, user_distance, meet_time, friend_invited (accepted
//   people) and, for the host, invited (the applications). Other areas list this table too (e.g. nearby and club meetings).
//   A meeting published with topic_ids is also a type-11 moment in those topics (MomentHandlers' "moments": user_id,
//   type 11, sm_id, _topic_ids), which every list of moments shows with the meeting as its meetInfo (meetMoment, through MomentHandlers.moment).
// - "meeting_invites" (id "si_id"): an application: sm_id, user_id (the applicant), content, status (0 waiting,
//   1 accepted, 2 refused, 3 considering), time.
// - "meeting_messages" (id "msg_id"): what happened to a user's meetings and applications: user_id (whom it is for),
//   sm_id, title, info, time; listed newest first by MEET_MESSAGE_LIST.
// - "meet_categories" (id "t"): the buttons under the meeting messages: title, icon, schema, t.
// - "shops" (id "shop_id"): places to meet: name, pic, address, price, score, class_name, telephone, lat, lon,
//   meet_type (the meeting type it serves, e.g. 1 eating, 3 KTV, 4 bar, 5 sport), sub_type, cat_id, cat_name,
//   subcat_id, subcat_name, area_id (city), district_id, biz_area_id, and its offers: icon [1 discount, 2 takeaway],
//   h {favorable: [texts], group: [texts]} (none when absent).
// - "districts" (id "district_id"): district_name, area_id (city), biz_areas [{biz_area_id, biz_area_name, lat, lng}].
// - "movies" (id "movie_id"): name, pic_url, score. "cinemas" (id "cinema_id"): name, address, price, lat, lon,
//   movie_ids [ids of the movies it shows].
// - "travel_tags" (id "tag_id"): type, type_name, tag_name; user_id for a user's own destination (type 0).
// - "meeting_shields" (id "shield_id"): a user who no longer sees another's meetings in the open list (屏蔽活动):
//   user_id (who shields), shield_user_id, create_time. For a friend the friendship's shield_interest (the friend
//   settings' switch, ConnectionHandlers) decides instead, and SHIELD_USER sets it too.
// Shops, districts, movies, cinemas, travel destinations and the meeting messages' buttons come from the server's
// seed (stubs/server/seed.json) and the data file (-Dhepai.server.data).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import unnamed.ApiConfig;
import unnamed.ApiConfig2;
import unnamed.ApiUrls;
import unnamed.ApiUrls2;

public class MeetingHandlers {
    public static final String MEETINGS = "meetings";
    private static final int PAGE_SIZE = 20;
    private static final String[] PAY_NAMES = {"AA制", "我买单", "你请客"};
    /** Where the date meeting form's tag pickers (TagSelectFragment) load the tags of a field. */
    private static final String LOVE_TAGS = "/meet/love-tags";
    private static final String TYPE_ICON = "/meet/type-icon";
    /** The meeting types' icons as the app ships them (img_NAME2_nor), in Meeting.ICONS' order: the type is the index. */
    private static final String[] TYPE_ICONS = {"all", "eat", "movie", "sing", "bar", "sport", "trip", "game", "art",
            "elite", "concert", "match", "exhibition", "party", "other", "talk"};

    public static void register(ApiServer server) {
        // publishing
        server.on(ApiConfig.BASE_URL, MeetingHandlers::publish);
        server.on(ApiConfig.PUBLISH_MEET, MeetingHandlers::publish);
        server.on(ApiConfig2.ApiUrls.meetTemplateUrl, MeetingHandlers::loveTemplate);
        server.on(ApiConfig2.ApiUrls.meetCreateUrl, MeetingHandlers::publishLove);
        // the date meeting form's parts: its profile picks are the user's profile, its tag lists the tags in use
        server.on(ApiUrls2.ApiEndpoints.UPDATE_USER_INFO, PersonalHandlers::updateProfile);
        server.on(ApiUrls.HOST + LOVE_TAGS, MeetingHandlers::loveTags);
        server.on(ApiUrls.HOST + TYPE_ICON, MeetingHandlers::typeIcon);
        // the meetings others published (the Interest tab's and the discovery tab's meeting list)
        server.on(ApiConfig.meetListUrl, MeetingHandlers::list);
        // a meeting and what is done with it
        server.on(ApiConfig.MEET_DETAIL, MeetingHandlers::detail);
        server.on(ApiConfig.SEND_INVITE, MeetingHandlers::apply);
        server.on(ApiConfig.RESEND_INVITE, MeetingHandlers::apply);
        server.on(ApiConfig.DEAL_INVITE, MeetingHandlers::dealInvite);
        server.on(ApiConfig.CANCEL_INVITATION, MeetingHandlers::cancelInvitation);
        server.on(ApiConfig.COLLECT_MEET, MeetingHandlers::collect);
        server.on(ApiConfig.CANCEL_COLLECT, MeetingHandlers::cancelCollect);
        server.on(ApiConfig.DELETE_MEET, MeetingHandlers::delete);
        server.on(ApiConfig.DELETE_MEETING, MeetingHandlers::delete);
        // a meeting's row in its topics' feeds (TopicHomeFragment2, InterestSubDynamicCircleListFragment)
        server.on(ApiUrls.MEET_COLLECT, MeetingHandlers::collect);
        server.on(ApiUrls.MEET_COLLECT_CANCEL, MeetingHandlers::cancelCollect);
        server.on(ApiUrls.MEET_CANCEL_COLLECT, MeetingHandlers::cancelCollect);
        server.on(ApiUrls.MEET_MOMENT_DELETE, MeetingHandlers::deleteFromTopics);
        server.on(ApiUrls.MEET_DELETE, MeetingHandlers::deleteFromTopics);
        server.on(ApiUrls.SHARE_TEMPLATE_SM, MeetingHandlers::shareTemplate);
        server.on(ApiUrls.SHIELD_USER, MeetingHandlers::shieldUser);
        // my meetings, meeting messages
        server.on(ApiConfig.PUBLISHED_MEETING_LIST, MeetingHandlers::published);
        server.on(ApiConfig.JOINED_MEETINGS, MeetingHandlers::joined);
        server.on(ApiConfig2.ApiUrls.MEET_MESSAGE_LIST, MeetingHandlers::messages);
        server.on(ApiConfig2.ApiUrls.MEET_CATEGORY_LIST, MeetingHandlers::categories);
        // the pickers' data
        server.on(ApiUrls.SHOP_LIST, MeetingHandlers::shops);
        server.on(ApiConfig.shopFilterUrl, MeetingHandlers::shops);
        server.on(ApiConfig.DISTRICT_LIST_URL, MeetingHandlers::districts);
        server.on(ApiConfig.MOVIE_LIST_URL, MeetingHandlers::movies);
        server.on(ApiConfig.CINEMA_LIST, MeetingHandlers::cinemas);
        server.on(ApiUrls.ADDRESS_TAB_URL, MeetingHandlers::travelTags);
        server.on(ApiUrls2.ApiEndpoints.ADD_TAG, MeetingHandlers::addTravelTag);
        server.on(ApiConfig.UPLOAD_PHONES, MeetingHandlers::uploadPhones);
    }

    public static Store.Table meetings(Store store) {
        return store.table(MEETINGS, "sm_id");
    }

    private static Store.Table invites(Store store) {
        return store.table("meeting_invites", "si_id");
    }

    // --- publishing ---

    /**
     * MeetingEatActivity (multipart: MeetingReqEntity's fields, pictures as "UploadForm[pic][i]", the voice as
     * "UploadForm[voice][]") and a preview's publish (PUBLISH_MEET): stores the meeting and answers it.
     */
    static Reply publish(Request request) throws Exception {
        JsonObject user = request.requireUser();
        viewer(request);
        int type = request.intParam("type", 0);
        if (type <= 0) {
            throw new ApiError(400, "缺少参数：type");
        }
        String memo = request.require("memo");
        JsonObject meeting = new JsonObject();
        meeting.addProperty("user_id", AccountHandlers.string(user, "user_id"));
        meeting.addProperty("meet_type", type);
        meeting.addProperty("child_type", request.intParam("child_type", 0));
        meeting.addProperty("meet_type_name", typeName(type, request.intParam("child_type", 0)));
        String name = request.param("name", "");
        if (type == 6 && name.startsWith("[")) {
            // a trip's destinations come as a JSON list (["十渡","香山"]); the lists show them joined as the form does
            List<String> places = new ArrayList<>();
            for (JsonElement place : JsonParser.parseString(name).getAsJsonArray()) {
                places.add(place.getAsString());
            }
            name = String.join("-", places);
        }
        meeting.addProperty("meet_name", name);
        meeting.addProperty("name", name);
        meeting.addProperty("meet_memo", memo);
        meeting.addProperty("meet_start_time", startTimeText(request.param("start_time", ""), type));
        meeting.addProperty("meet_stop_time", request.param("stop_time", ""));
        meeting.addProperty("meet_end_time", request.param("end_time", ""));
        meeting.addProperty("meet_address", request.param("address", ""));
        meeting.addProperty("lat", doubleParam(request, "lat", -200));
        meeting.addProperty("long", doubleParam(request, "long", -200));
        int payType = request.intParam("pay_type", 0);
        meeting.addProperty("meet_sex", request.intParam("sex", 0));
        meeting.addProperty("meet_pay_type", payType);
        meeting.addProperty("meet_pay_name", payName(payType));
        meeting.addProperty("meet_pick", request.intParam("pick", 0));
        meeting.addProperty("meet_man_num", request.intParam("man_num", 1));
        meeting.addProperty("obj", request.intParam("obj", 0));
        meeting.addProperty("ext1", request.param("ext1", ""));
        meeting.addProperty("ext2", request.param("ext2", ""));
        meeting.addProperty("duration", request.intParam("duration", 0));
        meeting.addProperty("condition", request.param("condition", "[]"));
        meeting.addProperty("meet_pho_check", request.intParam("pho_check", 0));
        meeting.addProperty("meet_zhima_check", request.intParam("zhima_check", 0));
        meeting.addProperty("meet_video_check", request.intParam("video_check", 0));
        meeting.addProperty("city_status", request.intParam("city_status", 0));
        meeting.addProperty("interest_status", request.intParam("interest_status", 0));
        meeting.addProperty("book_status", request.intParam("book_status", 0));
        meeting.addProperty("club_id", request.param("club_id", ""));
        meeting.addProperty("topic_ids", request.param("topic_ids", ""));
        meeting.addProperty("_v_user_id", request.param("v_user_id", ""));
        meeting.addProperty("_f_user_id", request.param("f_user_id", ""));
        meeting.addProperty("_i_user_id", request.param("i_user_id", ""));
        JsonObject view = store(request, user, meeting);
        if (MomentHandlers.ids(request.param("topic_ids", "")).size() > 0) {
            // published into topics: a type-11 moment in them, whose meetInfo is the meeting (meetMoment)
            JsonObject moment = new JsonObject();
            moment.addProperty("user_id", AccountHandlers.string(user, "user_id"));
            moment.addProperty("type", 11);
            moment.addProperty("content", "");
            moment.addProperty("view_type", 0);
            moment.addProperty("sm_id", AccountHandlers.string(meeting, "sm_id"));
            moment.addProperty("_time", System.currentTimeMillis() / 1000);
            moment.add("_topic_ids", MomentHandlers.ids(request.param("topic_ids", "")));
            MomentHandlers.moments(request.store()).insert(moment);
        }
        return Reply.ok(view);
    }

    /** Common fields of a new meeting, its pictures and voice; stores it and answers it as its host sees it. */
    private static JsonObject store(Request request, JsonObject user, JsonObject meeting) throws IOException {
        meeting.addProperty("area_id", request.param("area_id", AccountHandlers.string(user, "_area_id")));
        meeting.addProperty("create_time", System.currentTimeMillis() / 1000);
        meeting.addProperty("meet_stop_status", 0);
        meeting.addProperty("sharable", 1);
        meetings(request.store()).insert(meeting);
        String id = AccountHandlers.string(meeting, "sm_id");
        JsonArray pics = new JsonArray();
        JsonArray plain = new JsonArray();
        for (Request.Upload file : request.files()) {
            String url = request.server().saveFile("meet/" + id + "/" + pics.size() + "-" + safeName(file.filename), file.bytes);
            if (file.name.startsWith("UploadForm[voice]")) {
                meeting.addProperty("voice", url);
                continue;
            }
            JsonObject pic = new JsonObject();
            pic.addProperty("p", url);
            pic.addProperty("r", ratio(file.bytes));
            pics.add(pic);
            plain.add(url);
        }
        meeting.add("pic", pics);
        if (!meeting.has("voice")) {
            meeting.addProperty("voice", "");
        }
        request.server().log("meeting " + id + " (type " + meeting.get("meet_type") + ") published by "
                + AccountHandlers.string(user, "user_id"));
        return view(request.store(), meeting, user);
    }

    /**
     * CreateLoveFragment's template: the user's own date meeting (sm_id, to edit it) and the checks it asks for.
     * zhima_check is the user's Zhima credit check, which the app requires before the form opens. The form's base
     * part shows the user's profile (and changes it through UPDATE_USER_INFO); required_choice is 0 for a user whose
     * profile says 恋爱中 (2) or 已婚 (3), who may not publish; the profession, the declaration and the interest part's
     * charm, sex view and other claim are tag fields whose choices LOVE_TAGS lists.
     */
    static Reply loveTemplate(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject template = new JsonObject();
        JsonObject own = ownLoveMeeting(request.store(), AccountHandlers.string(user, "user_id"));
        template.addProperty("sm_id", own == null ? "" : AccountHandlers.string(own, "sm_id"));
        template.addProperty("zhima_check", intField(user, "zhima_check"));
        template.addProperty("video_check", intField(user, "video_check"));
        for (String field : new String[]{"sex", "stature", "weight", "income", "emotion"}) {
            template.addProperty(field, intField(user, field));
        }
        for (String field : new String[]{"area_id", "area_name", "home_area_id", "home_area_name"}) {
            template.addProperty(field, AccountHandlers.string(user, field));
        }
        template.addProperty("birthday", AccountHandlers.birthdayText(AccountHandlers.string(user, "birthday")));
        template.addProperty("required_choice", single(user));
        template.add("profession", tagField("profession", "职业",
                AccountHandlers.string(own == null ? user : own, "profession")));
        template.add("memo", tagField("memo", "相亲宣言", own == null ? "" : AccountHandlers.string(own, "memo")));
        template.add("charm", tagField("charm", "魅力部位", own == null ? "" : AccountHandlers.string(own, "charm")));
        template.add("sex_view", tagField("sex_view", "性观念", own == null ? "" : AccountHandlers.string(own, "sex_view")));
        template.add("other_claim", tagField("other_claim", "其他要求", own == null ? "" : AccountHandlers.string(own, "other_claim")));
        return Reply.ok(template);
    }

    /**
     * A tag field of the template (MainTagEntity): its type, name, the tags chosen (joined by "，"), where its choices are;
     * the base part reads the name and the place as type_name and redir_url, the interest part as title and url.
     */
    private static JsonObject tagField(String type, String name, String content) {
        JsonObject field = new JsonObject();
        field.addProperty("type", type);
        field.addProperty("type_name", name);
        field.addProperty("title", name);
        field.addProperty("content", content);
        field.addProperty("redir_url", LOVE_TAGS);
        field.addProperty("url", LOVE_TAGS);
        return field;
    }

    /**
     * LOVE_TAGS ("type" a tag field of the date meeting form): the tags that the date meetings in the store give that
     * field, as one group (ClubTagSelection: type [{type_name, data}], tag, tag_limit).
     */
    static Reply loveTags(Request request) throws ApiError {
        request.requireUser();
        String type = request.require("type");
        JsonArray tags = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonObject meeting : meetings(request.store()).findAll("meet_type", "16")) {
            for (String name : AccountHandlers.string(meeting, type).split("，")) {
                if (!name.trim().isEmpty() && !names.contains(name.trim())) {
                    names.add(name.trim());
                    JsonObject tag = new JsonObject();
                    tag.addProperty("tag_name", name.trim());
                    tags.add(tag);
                }
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("type", type);
        group.addProperty("type_name", "大家在用");
        group.add("data", tags);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject data = new JsonObject();
        data.add("type", groups);
        data.add("tag", new JsonArray());
        data.addProperty("tag_limit", 0);
        return Reply.ok(data);
    }

    /** CreateLoveFragment's publish (MatchProfile's fields and pictures): one date meeting per user, edited in place. */
    static Reply publishLove(Request request) throws Exception {
        JsonObject user = request.requireUser();
        viewer(request);
        if (intField(user, "zhima_check") != 1) {
            throw new ApiError(403, "请先通过芝麻认证");
        }
        JsonObject meeting = ownLoveMeeting(request.store(), AccountHandlers.string(user, "user_id"));
        if (meeting != null) {
            meetings(request.store()).remove(AccountHandlers.string(meeting, "sm_id"));
        }
        meeting = new JsonObject();
        for (Map.Entry<String, String> param : request.params().entrySet()) {
            if (!param.getKey().equals("token") && !param.getKey().equals("sa") && !param.getKey().equals("sm_id")
                    && !param.getKey().startsWith("_")) {
                meeting.addProperty(param.getKey(), param.getValue());
            }
        }
        meeting.addProperty("user_id", AccountHandlers.string(user, "user_id"));
        meeting.addProperty("meet_type", 16);
        meeting.addProperty("child_type", 0);
        meeting.addProperty("meet_type_name", typeName(16, 0));
        meeting.addProperty("meet_memo", request.param("memo", ""));
        meeting.addProperty("meet_name", "");
        meeting.addProperty("meet_start_time", "");
        meeting.addProperty("meet_address", "");
        meeting.addProperty("lat", doubleParam(request, "lat", -200));
        meeting.addProperty("long", doubleParam(request, "long", -200));
        meeting.addProperty("meet_sex", 0);
        meeting.addProperty("meet_pick", 0);
        meeting.addProperty("meet_man_num", 1);
        meeting.addProperty("meet_zhima_check", request.intParam("zhima_check", 0));
        meeting.addProperty("meet_video_check", request.intParam("video_check", 0));
        return Reply.ok(store(request, user, meeting));
    }

    private static JsonObject ownLoveMeeting(Store store, String userId) {
        for (JsonObject meeting : meetings(store).findAll("user_id", userId)) {
            if (intField(meeting, "meet_type") == 16) {
                return meeting;
            }
        }
        return null;
    }

    // --- a meeting and what is done with it ---

    /**
     * CircleMeetFragment: the open meetings, newest first, by "page", without club meetings, those hidden from
     * the viewer ("f_user_id" at publishing) and those of the users whose meetings he shielded (SHIELD_USER).
     */
    static Reply list(Request request) {
        JsonObject viewer = viewer(request);
        String viewerId = viewer == null ? "" : AccountHandlers.string(viewer, "user_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject meeting : meetings(request.store()).all()) {
            if (isOpenTo(meeting, viewerId)
                    && !shielded(request.store(), viewerId, AccountHandlers.string(meeting, "user_id"))) {
                list.add(view(request.store(), meeting, viewer));
            }
        }
        Collections.reverse(list);
        return page(request, list);
    }

    /** Whether the open lists show the meeting to that viewer: no club meeting, none hidden from him ("f_user_id"). */
    static boolean isOpenTo(JsonObject meeting, String viewerId) {
        return AccountHandlers.string(meeting, "club_id").isEmpty()
                && (viewerId.isEmpty() || !("," + AccountHandlers.string(meeting, "_f_user_id") + ",").contains("," + viewerId + ","));
    }

    /**
     * SHIELD_USER (MeetingAdapter's 屏蔽活动: "friend_user_id", the meeting's host, and "shield_interest" 1, 0 to
     * show them again): the user's open meeting list leaves that user's meetings out from then on, for him alone.
     */
    static Reply shieldUser(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        String userId = AccountHandlers.string(user, "user_id");
        String otherId = request.require("friend_user_id");
        if (otherId.equals(userId)) {
            throw new ApiError(400, "不能屏蔽自己");
        }
        if (AccountHandlers.users(request.store()).get(otherId) == null) {
            throw new ApiError(404, "用户不存在");
        }
        int shield = request.intParam("shield_interest", 1) == 0 ? 0 : 1;
        JsonObject record = shieldOf(request.store(), userId, otherId);
        if (shield == 1 && record == null) {
            record = new JsonObject();
            record.addProperty("user_id", userId);
            record.addProperty("shield_user_id", otherId);
            record.addProperty("create_time", System.currentTimeMillis() / 1000);
            shields(request.store()).insert(record);
        } else if (shield == 0 && record != null) {
            shields(request.store()).remove(AccountHandlers.string(record, "shield_id"));
        }
        // a friend's contact carries it as shield_interest, which the app's contacts read
        JsonObject friend = ConnectionHandlers.friendship(request.store(), userId, otherId);
        if (friend != null) {
            friend.addProperty("shield_interest", shield);
            friend.addProperty("update_time", System.currentTimeMillis() / 1000);
        }
        return Reply.ok();
    }

    /** Whether the viewer shielded the meetings of that user: a friend's by the friendship's shield_interest. */
    static boolean shielded(Store store, String viewerId, String userId) {
        if (viewerId.isEmpty() || viewerId.equals(userId)) {
            return false;
        }
        JsonObject friend = ConnectionHandlers.friendship(store, viewerId, userId);
        if (friend != null) {
            return intField(friend, "shield_interest") == 1;
        }
        return shieldOf(store, viewerId, userId) != null;
    }

    private static Store.Table shields(Store store) {
        return store.table("meeting_shields", "shield_id");
    }

    private static JsonObject shieldOf(Store store, String userId, String otherId) {
        for (JsonObject record : shields(store).findAll("user_id", userId)) {
            if (AccountHandlers.string(record, "shield_user_id").equals(otherId)) {
                return record;
            }
        }
        return null;
    }

    /** MEET_DETAIL: "sm_id", as the viewer sees it. */
    static Reply detail(Request request) throws ApiError {
        JsonObject viewer = viewer(request);
        return Reply.ok(view(request.store(), meeting(request), viewer));
    }

    /**
     * SEND_INVITE (SendMeetingMsgDialog: "sm_id", "content") and RESEND_INVITE ("sm_id"): the viewer applies to the
     * meeting, or applies again after a refusal; the host gets a meeting message.
     */
    static Reply apply(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject meeting = meeting(request);
        String userId = AccountHandlers.string(user, "user_id");
        if (userId.equals(AccountHandlers.string(meeting, "user_id"))) {
            throw new ApiError(400, "不能报名自己的活动");
        }
        if (intField(meeting, "meet_stop_status") != 0) {
            throw new ApiError(400, "活动已满员或已结束");
        }
        int sex = intField(meeting, "meet_sex");
        if (sex != 0 && sex != intField(user, "sex")) {
            throw new ApiError(400, sex == 2 ? "该约会只接受女性报名" : "该约会只接受男性报名");
        }
        JsonObject invite = inviteOf(request.store(), meeting, userId);
        if (invite == null) {
            invite = new JsonObject();
            invite.addProperty("sm_id", AccountHandlers.string(meeting, "sm_id"));
            invite.addProperty("user_id", userId);
            invites(request.store()).insert(invite);
        } else if (intField(invite, "status") != 2 && request.param("content") != null) {
            throw new ApiError(400, "你已报名该活动");
        }
        invite.addProperty("status", 0);
        invite.addProperty("content", request.param("content", ""));
        invite.addProperty("time", System.currentTimeMillis() / 1000);
        message(request.store(), AccountHandlers.string(meeting, "user_id"), meeting,
                AccountHandlers.string(user, "user_nickname") + " 报名了你的活动", request.param("content", ""));
        return Reply.ok();
    }

    /** DEAL_INVITE: the host answers an application ("si_id") with "status" 1 accept, 2 refuse or 3 consider. */
    static Reply dealInvite(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject invite = invites(request.store()).get(request.require("si_id"));
        int status = request.intParam("status", -1);
        if (invite == null) {
            throw new ApiError(404, "报名不存在");
        }
        JsonObject meeting = meetings(request.store()).get(AccountHandlers.string(invite, "sm_id"));
        if (meeting == null) {
            throw new ApiError(404, "活动不存在");
        }
        if (!AccountHandlers.string(user, "user_id").equals(AccountHandlers.string(meeting, "user_id"))) {
            throw new ApiError(403, "只有发布者可以处理报名");
        }
        if (status != 1 && status != 2 && status != 3) {
            throw new ApiError(400, "缺少参数：status");
        }
        invite.addProperty("status", status);
        int limit = peopleLimit(intField(meeting, "meet_man_num"));
        if (limit > 0 && count(request.store(), meeting, 1) >= limit) {
            meeting.addProperty("meet_stop_status", 1);
        }
        String[] answers = {"", "接受了你的报名", "拒绝了你的报名", "正在考虑你的报名"};
        message(request.store(), AccountHandlers.string(invite, "user_id"), meeting,
                AccountHandlers.string(user, "user_nickname") + " " + answers[status], AccountHandlers.string(meeting, "meet_memo"));
        return Reply.ok();
    }

    /** CANCEL_INVITATION: the applicant withdraws from "sm_id". */
    static Reply cancelInvitation(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject meeting = meeting(request);
        JsonObject invite = inviteOf(request.store(), meeting, AccountHandlers.string(user, "user_id"));
        if (invite == null) {
            throw new ApiError(404, "你没有报名该活动");
        }
        invites(request.store()).remove(AccountHandlers.string(invite, "si_id"));
        int limit = peopleLimit(intField(meeting, "meet_man_num"));
        if (limit > 0 && count(request.store(), meeting, 1) < limit) {
            meeting.addProperty("meet_stop_status", 0);
        }
        return Reply.ok();
    }

    static Reply collect(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonArray collectors = collectors(meeting(request));
        if (!contains(collectors, AccountHandlers.string(user, "user_id"))) {
            collectors.add(AccountHandlers.string(user, "user_id"));
        }
        return Reply.ok();
    }

    static Reply cancelCollect(Request request) throws ApiError {
        if (request.param("moment_id") != null) {
            return MomentHandlers.cancelCollect(request);
        }
        JsonObject user = request.requireUser();
        JsonArray collectors = collectors(meeting(request));
        for (int i = collectors.size() - 1; i >= 0; i--) {
            if (collectors.get(i).getAsString().equals(AccountHandlers.string(user, "user_id"))) {
                collectors.remove(i);
            }
        }
        return Reply.ok();
    }

    /** DELETE_MEET (detail) and DELETE_MEETING (my published meetings): the host deletes "sm_id" and its applications. */
    static Reply delete(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject meeting = meeting(request);
        if (!AccountHandlers.string(user, "user_id").equals(AccountHandlers.string(meeting, "user_id"))) {
            throw new ApiError(403, "只能删除自己发布的活动");
        }
        String id = AccountHandlers.string(meeting, "sm_id");
        for (JsonObject invite : invites(request.store()).findAll("sm_id", id)) {
            invites(request.store()).remove(AccountHandlers.string(invite, "si_id"));
        }
        for (JsonObject moment : MomentHandlers.moments(request.store()).findAll("sm_id", id)) {
            MomentHandlers.moments(request.store()).remove(AccountHandlers.string(moment, "id"));
        }
        meetings(request.store()).remove(id);
        return Reply.ok();
    }

    /**
     * MEET_MOMENT_DELETE and MEET_DELETE ("sm_id", "moment_id"): takes the meeting's row out of its topics, all of
     * them for the meeting's host, those he hosts or helps for a topic's host or helper; the meeting itself stays.
     */
    static Reply deleteFromTopics(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject meeting = meeting(request);
        JsonObject moment = MomentHandlers.requireMoment(request);
        if (!AccountHandlers.string(meeting, "sm_id").equals(AccountHandlers.string(moment, "sm_id"))) {
            throw new ApiError(404, "该动态不存在");
        }
        boolean host = AccountHandlers.string(user, "user_id").equals(AccountHandlers.string(meeting, "user_id"));
        JsonArray topicIds = MomentHandlers.array(moment, "_topic_ids");
        int before = topicIds.size();
        for (int i = topicIds.size() - 1; i >= 0; i--) {
            JsonObject topic = TopicHandlers.topics(request.store()).get(topicIds.get(i).getAsString());
            if (host || (topic != null && TopicHandlers.role(topic, user) != 0)) {
                topicIds.remove(i);
            }
        }
        if (topicIds.size() == before) {
            throw new ApiError(403, "不能删除别人的活动");
        }
        List<String> left = new ArrayList<>();
        for (JsonElement topicId : topicIds) {
            left.add(topicId.getAsString());
        }
        meeting.addProperty("topic_ids", String.join(",", left));
        if (left.isEmpty()) {
            MomentHandlers.moments(request.store()).remove(AccountHandlers.string(moment, "id"));
        }
        return Reply.ok().with("msg", "删除成功");
    }

    /** A moment's row (type 11) of a meeting published into topics, with meetInfo: the meeting as the viewer sees it (every list, through MomentHandlers.moment). */
    static JsonObject meetMoment(Store store, JsonObject shown, JsonObject viewer) {
        JsonObject meeting = intField(shown, "type") == 11
                ? meetings(store).get(AccountHandlers.string(shown, "sm_id")) : null;
        if (meeting != null) {
            JsonObject meetInfo = view(store, meeting, viewer);
            shown.add("meetInfo", meetInfo);
            shown.add("is_collect", meetInfo.get("have_collect"));
        }
        return shown;
    }

    /** ShareUtil's template for sharing "sm_id": the same title, text, picture and link on each platform. */
    static Reply shareTemplate(Request request) throws ApiError {
        request.requireUser();
        JsonObject meeting = meeting(request);
        JsonObject host = AccountHandlers.users(request.store()).get(AccountHandlers.string(meeting, "user_id"));
        JsonArray pics = meeting.has("pic") ? meeting.getAsJsonArray("pic") : new JsonArray();
        JsonObject info = new JsonObject();
        info.addProperty("title", (host == null ? "" : AccountHandlers.string(host, "user_nickname")) + "的活动："
                + AccountHandlers.string(meeting, "meet_type_name"));
        info.addProperty("content", AccountHandlers.string(meeting, "meet_memo"));
        info.addProperty("info", AccountHandlers.string(meeting, "meet_memo"));
        info.addProperty("pic", pics.size() > 0 ? AccountHandlers.string(pics.get(0).getAsJsonObject(), "p")
                : host == null ? "" : AccountHandlers.string(host, "user_pic"));
        info.addProperty("url", request.server().base() + "/meet/" + AccountHandlers.string(meeting, "sm_id"));
        JsonObject template = new JsonObject();
        for (String platform : new String[]{"qq", "qzone", "weixin", "weixin_tl", "nordenex", "weibo", "sms", "url", "more_share"}) {
            template.add(platform, info);
        }
        return Reply.ok(template);
    }

    // --- my meetings, meeting messages ---

    /** The logged-in user's meetings, newest first, by "page". */
    static Reply published(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject meeting : meetings(request.store()).findAll("user_id", AccountHandlers.string(user, "user_id"))) {
            list.add(view(request.store(), meeting, user));
        }
        Collections.reverse(list);
        return page(request, list);
    }

    /**
     * MyInfoActivity's meet: the user's meetings, newest first, as the viewer sees them, with the type's icon (its
     * card's icon_url); to others only those the open list shows them (no club meetings, none hidden from them).
     */
    static JsonArray meetingsOf(Store store, JsonObject user, JsonObject viewer) {
        String viewerId = viewer == null ? "" : AccountHandlers.string(viewer, "user_id");
        List<JsonObject> own = meetings(store).findAll("user_id", AccountHandlers.string(user, "user_id"));
        Collections.reverse(own);
        JsonArray list = new JsonArray();
        for (JsonObject meeting : own) {
            if (user == viewer || isOpenTo(meeting, viewerId)) {
                JsonObject item = view(store, meeting, viewer);
                item.addProperty("icon_url", typeIconUrl(meeting));
                list.add(item);
            }
        }
        return list;
    }

    /** The meetings the logged-in user applied to, latest application first, by "page". */
    static Reply joined(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject invite : invites(request.store()).findAll("user_id", AccountHandlers.string(user, "user_id"))) {
            JsonObject meeting = meetings(request.store()).get(AccountHandlers.string(invite, "sm_id"));
            if (meeting != null) {
                list.add(view(request.store(), meeting, user));
            }
        }
        Collections.reverse(list);
        return page(request, list);
    }

    /** MeetListFragment2: the user's meeting messages, newest first, as data {feeds, has_more}. */
    static Reply messages(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        List<JsonObject> all = request.store().table("meeting_messages", "msg_id")
                .findAll("user_id", AccountHandlers.string(user, "user_id"));
        Collections.reverse(all);
        int from = (Math.max(1, request.intParam("page", 1)) - 1) * PAGE_SIZE;
        JsonArray feeds = new JsonArray();
        for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
            feeds.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("feeds", feeds);
        data.addProperty("has_more", from + PAGE_SIZE < all.size() ? 1 : 0);
        return Reply.ok(data);
    }

    static Reply categories(Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject category : request.store().table("meet_categories", "t").all()) {
            list.add(category);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    // --- the pickers' data ---

    /**
     * SHOP_LIST (first page, "is_first" 1) and shopFilterUrl: the shops of meeting "type" (and "sub_type" where a
     * shop names one), of the chosen category ("cat_id" or "category_shortcut", "subcat_id"), district and business
     * area, with "keyword" in the name or address, sorted by "sort_type" (1 nearest, 2 best score, 3 cheapest).
     * The first page also brings the choices at the body's top level, as SelectShopActivityNew reads them.
     */
    static Reply shops(Request request) {
        JsonObject viewer = viewer(request);
        int type = request.intParam("type", 1);
        int subType = request.intParam("sub_type", -1);
        String cat = request.param("cat_id", request.param("category_shortcut", ""));
        String keyword = request.param("keyword", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject shop : request.store().table("shops", "shop_id").all()) {
            if (intField(shop, "meet_type") != type
                    || (subType > 0 && shop.has("sub_type") && intField(shop, "sub_type") != subType)
                    || !matches(shop, "cat_id", cat) || !matches(shop, "subcat_id", request.param("subcat_id", ""))
                    || !matches(shop, "district_id", request.param("district_id", ""))
                    || !matches(shop, "biz_area_id", request.param("biz_area_id", ""))
                    || !(AccountHandlers.string(shop, "name").contains(keyword) || AccountHandlers.string(shop, "address").contains(keyword))) {
                continue;
            }
            JsonObject copy = shop.deepCopy();
            copy.addProperty("distance", distanceText(viewer, shop.get("lat"), shop.get("lon")));
            if (!copy.has("h")) {
                JsonObject offers = new JsonObject();
                offers.add("favorable", new JsonArray());
                offers.add("group", new JsonArray());
                copy.add("h", offers);
                copy.add("icon", new JsonArray());
            }
            found.add(copy);
        }
        final String sort = request.param("sort_type", "1");
        final JsonObject from = viewer;
        Collections.sort(found, (a, b) -> sort.equals("2") ? Double.compare(number(b, "score"), number(a, "score"))
                : sort.equals("3") ? Double.compare(number(a, "price"), number(b, "price"))
                : Double.compare(distance(from, a.get("lat"), a.get("lon")), distance(from, b.get("lat"), b.get("lon"))));
        Reply reply = page(request, found);
        if (!"1".equals(request.param("is_first"))) {
            return reply;
        }
        Map<String, JsonObject> categories = new LinkedHashMap<>();
        for (JsonObject shop : request.store().table("shops", "shop_id").findAll("meet_type", String.valueOf(type))) {
            String catId = AccountHandlers.string(shop, "cat_id");
            if (catId.isEmpty()) {
                continue;
            }
            if (!categories.containsKey(catId)) {
                JsonObject category = new JsonObject();
                category.addProperty("cat_id", catId);
                category.addProperty("cat_name", AccountHandlers.string(shop, "cat_name"));
                category.add("subcategories", new JsonArray());
                category.getAsJsonArray("subcategories").add(subCategory(catId, "", "全部" + AccountHandlers.string(shop, "cat_name")));
                categories.put(catId, category);
            }
            JsonArray subs = categories.get(catId).getAsJsonArray("subcategories");
            JsonObject sub = subCategory(catId, AccountHandlers.string(shop, "subcat_id"), AccountHandlers.string(shop, "subcat_name"));
            if (!sub.get("subcat_id").getAsString().isEmpty() && !subs.contains(sub)) {
                subs.add(sub);
            }
        }
        JsonArray categoryList = new JsonArray();
        for (JsonObject category : categories.values()) {
            categoryList.add(category);
        }
        JsonArray sorts = new JsonArray();
        String[] sortNames = {"离我最近", "评分最高", "人均最低"};
        for (int i = 0; i < sortNames.length; i++) {
            JsonObject sortType = new JsonObject();
            sortType.addProperty("sort_type", String.valueOf(i + 1));
            sortType.addProperty("name", sortNames[i]);
            sorts.add(sortType);
        }
        JsonArray areas = new JsonArray();
        for (JsonObject district : request.store().table("districts", "district_id").all()) {
            areas.add(district);
        }
        JsonObject wholeCity = new JsonObject();
        wholeCity.addProperty("district_id", "");
        wholeCity.addProperty("biz_area_id", "");
        wholeCity.addProperty("biz_area_name", "全城");
        return reply.with("keyword", keyword).with("category_list", categoryList)
                .with("category_list_selected", subCategory("", "", "全部分类"))
                .with("sort_type_list", sorts).with("sort_type_selected", sorts.get(0))
                .with("biz_area_list", areas).with("biz_area_selected", wholeCity);
    }

    /** NearBusinessActivity: the districts of the city "filter_area_id" with their business areas. */
    static Reply districts(Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject district : request.store().table("districts", "district_id")
                .findAll("area_id", request.param("filter_area_id", ""))) {
            list.add(district);
        }
        return Reply.ok(list);
    }

    /** MoviceListFragment: the movies, and at the body's top level the next seven days to choose from ("dates"). */
    static Reply movies(Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject movie : request.store().table("movies", "movie_id").all()) {
            list.add(movie);
        }
        JsonArray dates = new JsonArray();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            JsonObject date = new JsonObject();
            date.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(day.getTime()));
            date.addProperty("h_date", i == 0 ? "今天" : i == 1 ? "明天" : new SimpleDateFormat("MM月dd日", Locale.ROOT).format(day.getTime()));
            dates.add(date);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return Reply.ok(list).with("dates", dates);
    }

    /** SelectMoviceActivity: the cinemas that show "movie_id", nearest first, by "page". */
    static Reply cinemas(Request request) {
        final JsonObject viewer = viewer(request);
        String movieId = request.param("movie_id", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject cinema : request.store().table("cinemas", "cinema_id").all()) {
            if (movieId.isEmpty() || (cinema.has("movie_ids") && contains(cinema.getAsJsonArray("movie_ids"), movieId))) {
                JsonObject copy = cinema.deepCopy();
                copy.addProperty("distance", Math.max(0, (int) Math.round(distance(viewer, cinema.get("lat"), cinema.get("lon")))));
                found.add(copy);
            }
        }
        Collections.sort(found, (a, b) -> Double.compare(number(a, "distance"), number(b, "distance")));
        return page(request, found);
    }

    /** SelectTravelAddressActivity: the destinations by type, the user's own ones (type 0) first. */
    static Reply travelTags(Request request) {
        JsonObject user = request.user();
        String userId = user == null ? "" : AccountHandlers.string(user, "user_id");
        Map<String, JsonObject> types = new LinkedHashMap<>();
        for (JsonObject tag : request.store().table("travel_tags", "tag_id").all()) {
            if (tag.has("user_id") && !AccountHandlers.string(tag, "user_id").equals(userId)) {
                continue;
            }
            String type = AccountHandlers.string(tag, "type");
            if (!types.containsKey(type)) {
                JsonObject group = new JsonObject();
                group.addProperty("type", intField(tag, "type"));
                group.addProperty("type_name", AccountHandlers.string(tag, "type_name"));
                group.add("data", new JsonArray());
                types.put(type, group);
            }
            JsonObject item = new JsonObject();
            item.addProperty("tag_name", AccountHandlers.string(tag, "tag_name"));
            types.get(type).getAsJsonArray("data").add(item);
        }
        JsonArray list = new JsonArray();
        if (types.containsKey("0")) {
            list.add(types.remove("0"));
        }
        for (JsonObject group : types.values()) {
            list.add(group);
        }
        JsonObject data = new JsonObject();
        data.add("type", list);
        return Reply.ok(data);
    }

    /** ADD_TAG ({"tag": name}): keeps a destination of the user's own. */
    static Reply addTravelTag(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        String name = request.require("tag").trim();
        Store.Table tags = request.store().table("travel_tags", "tag_id");
        for (JsonObject tag : tags.findAll("tag_name", name)) {
            if (!tag.has("user_id") || AccountHandlers.string(tag, "user_id").equals(AccountHandlers.string(user, "user_id"))) {
                return Reply.ok();
            }
        }
        JsonObject tag = new JsonObject();
        tag.addProperty("type", 0);
        tag.addProperty("type_name", "自定义");
        tag.addProperty("tag_name", name);
        tag.addProperty("user_id", AccountHandlers.string(user, "user_id"));
        tags.insert(tag);
        return Reply.ok();
    }

    /** SelectPeopleObjectActivity: the phone numbers of the user's address book ("phone"), kept with the user. */
    static Reply uploadPhones(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        user.addProperty("_contact_phones", request.require("phone"));
        return Reply.ok();
    }

    // --- helpers ---

    /** The logged-in user (or null); a request that carries the user's position ("lat", "long", "area_id" in its
     *  query, as the app's signed requests do) updates the one kept with the user, which distances are measured from. */
    private static JsonObject viewer(Request request) {
        JsonObject user = request.user();
        String lat = request.query("lat");
        String lng = request.query("long");
        if (user != null && lat != null && lng != null && lat.matches("-?[0-9.]+") && lng.matches("-?[0-9.]+")
                && !(Double.parseDouble(lat) == 0 && Double.parseDouble(lng) == 0)) {
            user.addProperty("_lat", Double.parseDouble(lat));
            user.addProperty("_long", Double.parseDouble(lng));
            user.addProperty("_area_id", request.query("area_id") == null ? "" : request.query("area_id"));
        }
        return user;
    }

    private static JsonObject meeting(Request request) throws ApiError {
        JsonObject meeting = meetings(request.store()).get(request.require("sm_id"));
        if (meeting == null) {
            throw new ApiError(404, "活动不存在或已删除");
        }
        return meeting;
    }

    /** A pay type's name (PAY_NAMES), "" for another number. */
    private static String payName(int payType) {
        return payType >= 0 && payType < PAY_NAMES.length ? PAY_NAMES[payType] : "";
    }

    /**
     * The meeting as the viewer (null when logged out) sees it: the stored fields, the host's profile, the viewer's
     * application and collection, whether the viewer is single, the counts, its topics (topic_relation), and for the
     * host the applications.
     */
    static JsonObject view(Store store, JsonObject meeting, JsonObject viewer) {
        JsonObject view = Reply.visible(meeting).getAsJsonObject();
        if (meeting.has("meet_pay_name")) {
            // the name of its type as PAY_NAMES numbers it, also for a meeting stored under an earlier numbering
            view.addProperty("meet_pay_name", payName(intField(meeting, "meet_pay_type")));
        }
        String viewerId = viewer == null ? "" : AccountHandlers.string(viewer, "user_id");
        JsonObject host = AccountHandlers.users(store).get(AccountHandlers.string(meeting, "user_id"));
        if (host != null) {
            for (String field : new String[]{"user_nickname", "user_pic", "sex", "age", "vip", "zhima_check", "video_check", "identity_check"}) {
                view.add(field, host.has(field) ? host.get(field) : new JsonPrimitive(0));
            }
        }
        JsonObject own = inviteOf(store, meeting, viewerId);
        view.addProperty("have_invited", own == null ? -1 : intField(own, "status"));
        view.addProperty("invited_status", own == null ? 0 : intField(own, "status"));
        view.addProperty("have_collect", contains(collectors(meeting), viewerId) ? 1 : 0);
        view.addProperty("is_single", viewer == null ? 1 : single(viewer));
        List<JsonObject> all = invites(store).findAll("sm_id", AccountHandlers.string(meeting, "sm_id"));
        view.addProperty("meet_invited_num", String.valueOf(all.size()));
        view.addProperty("user_distance", distanceText(viewer, meeting.get("lat"), meeting.get("long")));
        view.addProperty("meet_time", since(number(meeting, "create_time")));
        JsonArray accepted = new JsonArray();
        JsonArray invited = new JsonArray();
        for (JsonObject invite : all) {
            JsonObject user = AccountHandlers.users(store).get(AccountHandlers.string(invite, "user_id"));
            if (user == null) {
                continue;
            }
            JsonObject profile = AccountHandlers.profile(user);
            if (intField(invite, "status") == 1) {
                accepted.add(profile);
            }
            JsonObject row = new JsonObject();
            row.addProperty("si_id", AccountHandlers.string(invite, "si_id"));
            row.addProperty("status", intField(invite, "status"));
            row.addProperty("user_id", AccountHandlers.string(user, "user_id"));
            row.addProperty("user_nickname", AccountHandlers.string(user, "user_nickname"));
            row.addProperty("user_pic", AccountHandlers.string(user, "user_pic"));
            row.addProperty("age", AccountHandlers.string(user, "age"));
            row.addProperty("sex", intField(user, "sex"));
            row.addProperty("distance", distanceText(user, meeting.get("lat"), meeting.get("long")));
            invited.add(row);
        }
        view.add("friend_invited", accepted);
        JsonArray relations = new JsonArray();
        for (JsonElement topicId : MomentHandlers.ids(AccountHandlers.string(meeting, "topic_ids"))) {
            JsonObject topic = TopicHandlers.topics(store).get(topicId.getAsString());
            if (topic != null) {
                relations.add(MomentHandlers.topicRelation(topicId.getAsString(), topic, viewer));
            }
        }
        view.add("topic_relation", relations);
        if (viewerId.equals(AccountHandlers.string(meeting, "user_id"))) {
            view.add("invited", invited);
        }
        return view;
    }

    static JsonObject inviteOf(Store store, JsonObject meeting, String userId) {
        for (JsonObject invite : invites(store).findAll("sm_id", AccountHandlers.string(meeting, "sm_id"))) {
            if (AccountHandlers.string(invite, "user_id").equals(userId)) {
                return invite;
            }
        }
        return null;
    }

    static int count(Store store, JsonObject meeting, int status) {
        int n = 0;
        for (JsonObject invite : invites(store).findAll("sm_id", AccountHandlers.string(meeting, "sm_id"))) {
            if (intField(invite, "status") == status) {
                n++;
            }
        }
        return n;
    }

    /** TYPE_ICON ("type"): the meeting type's icon, the app's own picture of it (a meeting's icon_url in the lists). */
    static Reply typeIcon(Request request) throws IOException {
        int type = request.intParam("type", 0);
        File icon = new File("src/main/res/drawable/img_" + TYPE_ICONS[type >= 0 && type < TYPE_ICONS.length ? type : 0] + "2_nor.png");
        return Reply.bytes(200, "image/png", Files.readAllBytes(icon.toPath()));
    }

    static String typeIconUrl(JsonObject meeting) {
        return ApiUrls.HOST + TYPE_ICON + "?type=" + intField(meeting, "meet_type");
    }

    /** 1 for a user whose profile (情感状态, "emotion") says he is single, 0 for 恋爱中 (2) or 已婚 (3). */
    private static int single(JsonObject user) {
        int emotion = intField(user, "emotion");
        return emotion == 2 || emotion == 3 ? 0 : 1;
    }

    /** How many people a meeting takes (0: no limit), from its man_num code. */
    static int peopleLimit(int manNum) {
        return manNum == 1 ? 1 : manNum == -1 ? 3 : manNum == -2 ? 5 : manNum == -3 ? 8 : Math.max(0, manNum);
    }

    private static void message(Store store, String userId, JsonObject meeting, String title, String info) {
        JsonObject message = new JsonObject();
        message.addProperty("user_id", userId);
        message.addProperty("sm_id", AccountHandlers.string(meeting, "sm_id"));
        message.addProperty("title", title);
        message.addProperty("info", info);
        message.addProperty("time", System.currentTimeMillis() / 1000);
        store.table("meeting_messages", "msg_id").insert(message);
        // the meetings account (100013) tells the user's device, whose row of it opens the meeting messages
        ChatHandlers.systemMessage(store, userId, "100013", "活动通知", "", "HEP:QuwenMeetExpress", title);
    }

    private static JsonArray collectors(JsonObject meeting) {
        if (!meeting.has("_collected_by")) {
            meeting.add("_collected_by", new JsonArray());
        }
        return meeting.getAsJsonArray("_collected_by");
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static Reply page(Request request, List<JsonObject> list) {
        return Reply.page(list, (Math.max(1, request.intParam("page", 1)) - 1) * PAGE_SIZE, PAGE_SIZE);
    }

    /** The type's name from the meeting types the app ships (def_config_meet_type.json), else "活动". */
    private static String typeName(int type, int childType) {
        File shipped = new File("src/main/assets/def_config_meet_type.json");
        try {
            JsonElement data = JsonParser.parseString(new String(Files.readAllBytes(shipped.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("data");
            for (JsonElement element : data.getAsJsonArray()) {
                if (intField(element.getAsJsonObject(), "type_id") == type) {
                    return AccountHandlers.string(element.getAsJsonObject(), "name");
                }
            }
        } catch (IOException | RuntimeException e) {
            // no shipped list: the plain name below
        }
        return "活动";
    }

    /** A start time as the lists show it: the app sends a date, or 1 / 2 for the choices without one. */
    private static String startTimeText(String start, int type) {
        if (start.equals("1")) {
            return type == 6 ? "近期出发" : "不限时间";
        }
        if (start.equals("2")) {
            return type == 6 ? "可商议" : "平时周末";
        }
        if (start.matches("\\d{14}")) {
            return start.substring(0, 4) + "-" + start.substring(4, 6) + "-" + start.substring(6, 8) + " "
                    + start.substring(8, 10) + ":" + start.substring(10, 12);
        }
        return start;
    }

    private static String since(double seconds) {
        long minutes = (System.currentTimeMillis() / 1000 - (long) seconds) / 60;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return new SimpleDateFormat("MM-dd", Locale.ROOT).format(new Date((long) seconds * 1000));
    }

    /** Metres from the user's last sent position (kept by viewer()) to a place; -1 when either is unknown. */
    private static double distance(JsonObject user, JsonElement lat, JsonElement lng) {
        if (user == null || !user.has("_lat") || lat == null || lng == null || lat.getAsDouble() == -200) {
            return -1;
        }
        double lat1 = Math.toRadians(user.get("_lat").getAsDouble());
        double lat2 = Math.toRadians(lat.getAsDouble());
        double dLng = Math.toRadians(lng.getAsDouble() - user.get("_long").getAsDouble());
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    private static String distanceText(JsonObject user, JsonElement lat, JsonElement lng) {
        double metres = distance(user, lat, lng);
        return metres < 0 ? "" : metres < 1000 ? Math.round(metres) + "m" : String.format(Locale.ROOT, "%.1fkm", metres / 1000);
    }

    private static JsonObject subCategory(String catId, String subcatId, String name) {
        JsonObject sub = new JsonObject();
        sub.addProperty("cat_id", catId);
        sub.addProperty("subcat_id", subcatId);
        sub.addProperty("subcat_name", name);
        return sub;
    }

    private static boolean matches(JsonObject record, String field, String wanted) {
        return wanted.isEmpty() || wanted.equals(AccountHandlers.string(record, field));
    }

    static int intField(JsonObject record, String field) {
        return (int) number(record, field);
    }

    private static double number(JsonObject record, String field) {
        try {
            return Double.parseDouble(AccountHandlers.string(record, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double doubleParam(Request request, String name, double fallback) {
        try {
            return Double.parseDouble(request.param(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** A picture's width over its height, 1 when it can't be read. */
    private static double ratio(byte[] bytes) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            return image == null ? 1 : (double) image.getWidth() / image.getHeight();
        } catch (IOException e) {
            return 1;
        }
    }

    private static String safeName(String name) {
        String clean = name == null ? "" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        return clean.isEmpty() || clean.startsWith(".") ? "file" + clean : clean;
    }
}
