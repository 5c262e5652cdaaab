// Stand-in for the app's backend (see ApiServer): the clubs area, i.e. finding clubs (discovery, search, categories
// and a category's clubs, same city, ranking, the clubs a user created), creating one, its home page, joining (at
// once, by application, by answering questions) and quitting, signing in, sharing, the admins' management (info,
// covers, join way, member titles, roles, removing, transfer, notices, settings, disbanding), the fund (dues,
// contributions, transactions, transfers, its award page), the reward plan and level pages, the club's group chats,
// meetings and live income, the club notifications and the clubs on a user's profile.
//
// Tables (times in seconds unless said):
// - "clubs" (id "club_id"): name, intro, logo, covers [{cover_id, cover}], club_class (a category's tag_class),
//   tag_list [{type2, tag_name, color}], area_id, address, lat, lng (-200 when not placed), is_secret (1 private:
//   not found by search or discovery), join_way (ClubJoinWay's code: 0 anyone, 1 application, 2 pay, 3 members'
//   recommendation, 4 right answers, 5 answer and application), amount (the fee of join way 2), questions
//   [{id, question, answer}] (join way 4; join way 5 asks questions[0] without an answer), level, template_id and
//   levels [{level_id, level_title, level_show}] (the member titles), live_permissions, activity_permissions,
//   fund_management, audit_status (1 normal, 0 in review, 2 to be mended), owner_id, create_time, "_fund" (the
//   balance in yuan; nothing is ever paid in, so it stays 0), topic_id (the club's topic, the topics area's record
//   made with the club: its name, logo and class, its president as host).
// - "club_members" (id "member_id"): club_id, user_id, role (ClubRole: 0 member, 1 manager, 2 president, 3 vice
//   president), club_nickname, contribute_value, is_hide (1: not on the user's profile), join_time.
// - "club_applies" (id "apply_id"): club_id, user_id, reason, question, answer, status (0 waiting, 1 agreed,
//   2 refused), act_reason, handler_id, time.
// - "club_notices" (id "notice_id"): club_id, edit_user_id, notice_content, edit_time.
// - "club_signs" (id "sign_id"): club_id, user_id, day (yyyy-MM-dd), time.
// - "club_dues" (id "dues_id"): club_id, theme, amount, end_time, status (1 open, 2 closed), create_user_id,
//   paid [user ids] (none: dues go through the pay screens, which answer unpaid), remind (reminders left), time.
// - "club_notifies" (id "msg_id"): the club notifications of a user: user_id (whom it is for), msg_type, club_id,
//   target_id, title, content, memo, status (0 none, 1 may be agreed, 2 agreed, 3 refused), ui_type (0 detail,
//   1 dues, 2 group chats, 3 club home), apply_id, time. The kinds that a user closed are flags of his "users"
//   record (NOTIFY_SETTINGS).
// - "group_chats" (id "group_id", the connections area's table): a club's group chats carry club_id besides
//   owner_id, group_name, members (user ids), create_time and tgroup_id.
// - "club_categories" (id "tag_class"): name and tags [{tag_name, tag_type}]; "club_level_templates" (id
//   "template_id"): template_name and list [{level_id, level_title, level_show}]; "club_navigation" (id "t"): the
//   discovery page's entries {title, schema, icon, t}. Each is filled with the server's defaults when empty (the
//   data file may hold others).
// Club meetings are the meetings area's "meetings" records with this club_id (a meeting removed from the club keeps
// its record, with an empty club_id); club live rooms are the live area's
// "live_rooms" records with this club_id. A user's clubs join the profile through clubsOf.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ApiConfig2;
import unnamed.ApiUrls;
import unnamed.ApiUrls2;
import unnamed.ClubManageFragment;

/** The handlers of the clubs area. */
public class ClubHandlers {
    static final int PAGE_SIZE = 10;
    static final String[] ROLE_NAMES = {"", "常务", "会长", "副会长"};
    static final String[] TAG_COLORS = {"#4a88cc", "#f5a623", "#7ed321", "#d0021b", "#9013fe"};
    // the fund's and the dues' explanation pages, whose links CLUB_FUND_INFO and CLUB_DUES_INFO give
    static final String FUND_EXPLAIN = "/club/fund-explain";
    static final String DUES_EXPLAIN = "/club/dues-explain";
    // the club's level page, whose link the club page's level section (level_url) and the group chats' grow_url give
    static final String CLUB_LEVEL = "/club/level";
    /** How many clubs a user may own: without VIP one, with VIP five. */
    static final int OWN_LIMIT = 1;
    static final int OWN_LIMIT_VIP = 5;

    public static void register(ApiServer server) {
        // finding clubs
        server.on(ApiUrls.CLUB_DISCOVERY, ClubHandlers::discovery);
        server.on(ApiUrls.clubSearchUrl, ClubHandlers::search);
        server.on(ApiUrls.INTEREST_CLUB_LIST, ClubHandlers::interestList);
        server.on(ApiUrls.CLUB_LIST_BY_TAG, ClubHandlers::listByTag);
        server.on(ApiUrls.sameCityClubListUrl, ClubHandlers::sameCity);
        server.on(ApiUrls.CLUB_RANKING, ClubHandlers::ranking);
        server.on(ApiUrls.TOPIC_CATEGORY_LIST, ClubHandlers::categoryList);
        server.on(ApiUrls.categoryListUrl, ClubHandlers::categoryList);
        server.on(ApiUrls.TOPIC_CLUB_LIST, ClubHandlers::categoryClubs);
        // creating
        server.on(ApiUrls.SQUARE_ENTRY_CHECK, ClubHandlers::entryCheck);
        server.on(ApiUrls.SQUARE_CATEGORY_SELECT, ClubHandlers::categorySelect);
        server.on(ApiUrls.CLUB_TAG_CATEGORIES, ClubHandlers::tagCategories);
        server.on(ApiUrls.CHECK_CLUB_NAME, ClubHandlers::checkName);
        server.on(ApiUrls.CREATE_CLUB, ClubHandlers::create);
        // the club page, joining, quitting, signing in
        server.on(ApiUrls.CLUB_DETAIL, ClubHandlers::detail);
        server.on(ApiUrls.CLUB_JOIN, ClubHandlers::join);
        server.on(ApiUrls.APPLY_CLUB, ClubHandlers::apply);
        server.on(ApiUrls.CLUB_JOIN_ANSWER, ClubHandlers::answer);
        server.on(ApiUrls.CLUB_APPLY_LIST, ClubHandlers::applyResult);
        server.on(ApiUrls2.ApiEndpoints.CLUB_QUIT, ClubHandlers::quit);
        server.on(ApiUrls.QUIT_CLUB, ClubHandlers::quit);
        server.on(ApiUrls.CLUB_SIGN, ClubHandlers::sign);
        server.on(ApiUrls.CLUB_SIGN_IN_LIST, ClubHandlers::signList);
        server.on(ApiUrls2.ApiEndpoints.CLUB_SHARE_TEMPLATE, ClubHandlers::shareTemplate);
        server.on(ApiUrls.SHARE_TEMPLATE_CLUB, ClubHandlers::sharePlatforms);
        server.on(CLUB_LEVEL, ClubHandlers::levelPage);
        server.on(ApiUrls.levelDescriptionUrl, ClubHandlers::levelDescription);
        // my clubs, the profile
        server.on(ApiUrls.CLUB_MINE_ALL, ClubHandlers::mine);
        server.on(ApiUrls.CLUB_USER_LIST, ClubHandlers::userList);
        server.on(ApiUrls.SET_CLUB_HIDE, ClubHandlers::setHide);
        server.on(ApiUrls.UPDATE_CLUB_SHOW_FLAG, ClubHandlers::showFlag);
        // managing
        server.on(ApiUrls.Club.MANAGE_INFO, ClubHandlers::manageInfo);
        server.on(ApiUrls.Club.UPDATE_SETTINGS, ClubHandlers::updateSettings);
        server.on(ApiUrls.CLUB_INFO, ClubHandlers::info);
        server.on(ApiUrls.CLUB_INFO_UPDATE, ClubHandlers::infoUpdate);
        server.on(ApiUrls2.ApiEndpoints.CLUB_UPLOAD_IMAGE, ClubHandlers::infoUpdate);
        server.on(ApiUrls.CLUB_COVER_UPDATE, ClubHandlers::coverUpdate);
        server.on(ApiUrls.CLUB_COVER_DELETE, ClubHandlers::coverDelete);
        server.on(ApiUrls.CLUB_SUBMIT, ClubHandlers::submit);
        server.on(ApiUrls.CLUB_JOIN_WAY_SET, ClubHandlers::joinWaySet);
        server.on(ApiUrls.CLUB_LEVEL_TEMPLATE_LIST, ClubHandlers::templateList);
        server.on(ApiUrls.CLUB_LEVEL_TEMPLATE_SAVE, ClubHandlers::templateSave);
        server.on(ApiUrls.CLUB_MEMBER_LIST, ClubHandlers::memberList);
        server.on(ApiUrls.CLUB_MEMBER_MANAGE_LIST, ClubHandlers::manageList);
        server.on(ApiUrls.CLUB_MEMBER_SEARCH, ClubHandlers::memberSearch);
        server.on(ApiConfig2.urls.setMemberRole, ClubHandlers::setRole);
        server.on(ApiConfig2.urls.transferClub, ClubHandlers::transfer);
        server.on(ApiUrls.CLUB_REMOVE_MEMBERS, ClubHandlers::removeMembers);
        server.on(ApiUrls.CLUB_NOTICE_PUBLISH, ClubHandlers::publishNotice);
        server.on(ApiUrls.Club.DISBAND_CHECK, ClubHandlers::disbandCheck);
        server.on(ApiUrls2.ApiEndpoints.CLUB_DISSOLVE_CHECK, ClubHandlers::disbandCheck);
        server.on(ApiUrls.Club.DISBAND, ClubHandlers::disband);
        server.on(ApiUrls2.ApiEndpoints.CLUB_DISSOLVE, ClubHandlers::disband);
        server.on(ApiUrls.DISBAND_CLUB, ClubHandlers::disband);
        server.on(ApiUrls.CHECK_DISBAND, ClubHandlers::checkDisband);
        // fund
        server.on(ApiUrls.CLUB_FUND_INFO, ClubHandlers::fundInfo);
        server.on(ApiConfig2.urls.clubDueList, ClubHandlers::dueList);
        server.on(ApiUrls.CLUB_DUES_INFO, ClubHandlers::duesInfo);
        server.on(ApiUrls.CLUB_DUES_CREATE, ClubHandlers::dueCreate);
        server.on(ApiConfig2.urls.clubDueDetail, ClubHandlers::dueDetail);
        server.on(ApiConfig2.urls.clubDueRemind, ClubHandlers::dueRemind);
        server.on(ApiConfig2.urls.clubDueClose, ClubHandlers::dueClose);
        server.on(ApiUrls.CLUB_CONTRIBUTION_INFO, ClubHandlers::contributionInfo);
        server.on(ApiUrls.CONTRIBUTION_RANK, ClubHandlers::contributionRank);
        server.on(ApiUrls.MAX_CONTRIBUTION, ClubHandlers::contributionRank);
        server.on(ApiUrls.CLUB_TRADE_DETAIL, ClubHandlers::trades);
        server.on(ApiUrls.CLUB_TRANSFER_BALANCE, ClubHandlers::transferBalance);
        server.on(ApiUrls.CLUB_TRANSFER, ClubHandlers::fundTransfer);
        server.on(ApiUrls.CLUB_REWARD_PLAN, ClubHandlers::rewardPlan);
        server.on(ApiUrls.CLUB_REWARD_PAGE, ClubHandlers::rewardPlan);
        server.on(ApiUrls.CLUB_FUND_AWARD, ClubHandlers::fundAward);
        server.on(FUND_EXPLAIN, ClubHandlers::fundExplain);
        server.on(DUES_EXPLAIN, ClubHandlers::duesExplain);
        // group chats, meetings, notifications, live income
        server.on(ApiUrls.CLUB_GROUP_LIST, ClubHandlers::groupList);
        server.on(ApiUrls.CREATE_CLUB_GROUP, ClubHandlers::groupCreate);
        server.on(ApiUrls.JOIN_CLUB_GROUP, ClubHandlers::groupJoin);
        server.on(ApiUrls.CLUB_MEETING_LIST, ClubHandlers::meetings);
        server.on(ApiUrls.DELETE_CLUB_MEET, ClubHandlers::deleteMeet);
        server.on(ApiUrls.notifyListUrl, ClubHandlers::notifyList);
        server.on(ApiUrls.CLUB_NOTIFY_DETAIL, ClubHandlers::notifyDetail);
        server.on(ApiUrls.settingsUrl, ClubHandlers::notifySettings);
        server.on(ApiUrls.updateSettingsUrl, ClubHandlers::notifySettingsUpdate);
        server.on(ApiUrls.CLUB_APPLY_HANDLE, ClubHandlers::applyHandle);
        server.on(ApiUrls.agreeUrl, ClubHandlers::applyHandle);
        server.on(ApiUrls.clubLiveIncome, ClubHandlers::liveIncome);
        server.on(ApiUrls.incomeRecordList, ClubHandlers::liveIncome);
        server.on(ApiUrls.clubLiveBalance, ClubHandlers::liveBalance);
        server.on(ApiUrls.clubLiveWithdraw, ClubHandlers::liveWithdraw);
        server.on(ApiUrls.WITHDRAW_RECORD_LIST, ClubHandlers::withdrawRecords);
    }

    // --- tables ---

    static Store.Table clubs(Store store) {
        return store.table("clubs", "club_id");
    }

    static Store.Table members(Store store) {
        return store.table("club_members", "member_id");
    }

    static Store.Table applies(Store store) {
        return store.table("club_applies", "apply_id");
    }

    static Store.Table notifies(Store store) {
        return store.table("club_notifies", "msg_id");
    }

    static Store.Table dues(Store store) {
        return store.table("club_dues", "dues_id");
    }

    /** The club of the request's "club_id"; a missing one answers 404. */
    static JsonObject club(Request request) throws ApiError {
        JsonObject club = clubs(request.store()).get(request.require("club_id"));
        if (club == null) {
            throw new ApiError(404, "俱乐部不存在");
        }
        return club;
    }

    /** The user's membership of the club, or null. */
    static JsonObject member(Store store, JsonObject club, String userId) {
        for (JsonObject member : members(store).findAll("club_id", string(club, "club_id"))) {
            if (string(member, "user_id").equals(userId)) {
                return member;
            }
        }
        return null;
    }

    /** The user's role in the club, -1 when not a member. */
    static int role(Store store, JsonObject club, JsonObject user) {
        JsonObject member = user == null ? null : member(store, club, string(user, "user_id"));
        return member == null ? -1 : member.get("role").getAsInt();
    }

    /** The logged-in user's membership; not a member answers 403. */
    static JsonObject requireMember(Request request, JsonObject club) throws ApiError {
        JsonObject member = member(request.store(), club, string(request.requireUser(), "user_id"));
        if (member == null) {
            throw new ApiError(403, "你还不是该俱乐部会员");
        }
        return member;
    }

    /** The logged-in user's membership with at least that role (2 president, 1 any manager); else 403. */
    static JsonObject requireRole(Request request, JsonObject club, int least) throws ApiError {
        JsonObject member = requireMember(request, club);
        int role = member.get("role").getAsInt();
        if (least == 2 ? role != 2 : role < least) {
            throw new ApiError(403, least == 2 ? "只有会长可以操作" : "只有管理团队可以操作");
        }
        return member;
    }

    static List<JsonObject> membersOf(Store store, JsonObject club) {
        return members(store).findAll("club_id", string(club, "club_id"));
    }

    static JsonObject addMember(Store store, JsonObject club, String userId, int role) {
        JsonObject member = new JsonObject();
        member.addProperty("club_id", string(club, "club_id"));
        member.addProperty("user_id", userId);
        member.addProperty("role", role);
        member.addProperty("club_nickname", "");
        member.addProperty("contribute_value", 0);
        member.addProperty("is_hide", 0);
        member.addProperty("join_time", now());
        return members(store).insert(member);
    }

    // --- finding clubs ---

    /** Public clubs (not private), nearest to the sent position first, newest first when as near (no position sent). */
    static List<JsonObject> publicClubs(Request request) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject club : clubs(request.store()).all()) {
            if (club.get("is_secret").getAsInt() == 0) {
                list.add(club);
            }
        }
        final double lat = number(request.query("lat")), lng = number(request.query("long"));
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int nearer = Double.compare(distance(a, lat, lng), distance(b, lat, lng));
                return nearer != 0 ? nearer : Double.compare(number(string(b, "club_id")), number(string(a, "club_id")));
            }
        });
        return list;
    }

    /** The club as the app's lists show it (ClubListItemRespEntity). */
    static JsonObject item(Request request, JsonObject club) {
        JsonObject viewer = request.user();
        Store store = request.store();
        JsonObject member = viewer == null ? null : member(store, club, string(viewer, "user_id"));
        JsonObject item = new JsonObject();
        item.addProperty("club_id", string(club, "club_id"));
        item.addProperty("logo", string(club, "logo"));
        item.addProperty("level_pic", "");
        item.addProperty("name", string(club, "name"));
        item.addProperty("manifesto", string(club, "intro"));
        item.addProperty("class", number(string(club, "club_class")));
        item.addProperty("member_num", String.valueOf(membersOf(store, club).size()));
        double km = distance(club, number(request.query("lat")), number(request.query("long")));
        item.addProperty("distance", km > 20000 ? "" : String.format(Locale.ROOT, "%.1fkm", km));
        item.addProperty("role", member == null ? -1 : member.get("role").getAsInt());
        item.addProperty("level", club.get("level").getAsInt());
        item.add("tag_list", club.get("tag_list").deepCopy());
        item.addProperty("is_member", member == null ? 0 : 1);
        item.addProperty("is_hide", member == null ? 0 : member.get("is_hide").getAsInt());
        return item;
    }

    static JsonArray items(Request request, List<JsonObject> clubs, int page) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < clubs.size() && i < page * PAGE_SIZE; i++) {
            list.add(item(request, clubs.get(i)));
        }
        return list;
    }

    static int hasMore(List<?> all, int page) {
        return all.size() > page * PAGE_SIZE ? 1 : 0;
    }

    /**
     * CLUB_DISCOVERY: the navigation entries, on page 1 the public clubs that the viewer hasn't joined with the most
     * members ("interest"), and on every page the public clubs nearest first ("nearby").
     */
    static Reply discovery(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        int page = request.intParam("page", 1);
        List<JsonObject> nearby = publicClubs(request);
        JsonObject data = new JsonObject();
        data.addProperty("hasMore", hasMore(nearby, page));
        if (!nearby.isEmpty()) {
            data.add("nearby", items(request, nearby, page));
        }
        if (page == 1) {
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject club : byMembers(request.store(), nearby)) {
                if (member(request.store(), club, string(user, "user_id")) == null && others.size() < 3) {
                    others.add(club);
                }
            }
            if (!others.isEmpty()) {
                data.add("interest", items(request, others, 1));
            }
            data.add("navigation", navigation(request.store()));
            data.addProperty("nav_type", 2);
        }
        boolean has = !members(request.store()).findAll("user_id", string(user, "user_id")).isEmpty();
        data.addProperty("user_have_club", has ? 1 : 0);
        data.addProperty("user_have_club_msg", has ? "" : "你还没有加入俱乐部");
        return Reply.ok(data);
    }

    static List<JsonObject> byMembers(final Store store, List<JsonObject> clubs) {
        List<JsonObject> sorted = new ArrayList<>(clubs);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return membersOf(store, b).size() - membersOf(store, a).size();
            }
        });
        return sorted;
    }

    static JsonArray navigation(Store store) {
        Store.Table table = store.table("club_navigation", "t");
        if (table.all().isEmpty()) {
            String[][] defaults = {{"同城", "nordenex://club/city"}, {"分类", "nordenex://club/category"},
                    {"排行", "nordenex://club/ranking"}, {"搜索", "nordenex://club/search"}};
            for (int i = 0; i < defaults.length; i++) {
                JsonObject entry = new JsonObject();
                entry.addProperty("t", 501 + i);
                entry.addProperty("title", defaults[i][0]);
                entry.addProperty("schema", defaults[i][1]);
                entry.addProperty("icon", "");
                table.insert(entry);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject entry : table.all()) {
            list.add(entry);
        }
        return list;
    }

    /**
     * clubSearchUrl: "keyword" in a public club's name or intro (search_type 0) or equal to one of its tags
     * (search_type 1); each found club in a block named for how it matched.
     */
    static Reply search(Request request) throws ApiError {
        request.requireUser();
        String keyword = request.require("keyword").trim();
        boolean byTag = request.intParam("search_type", 0) == 1;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject club : publicClubs(request)) {
            boolean tag = hasTag(club, keyword);
            if (byTag ? tag : tag || string(club, "name").contains(keyword) || string(club, "intro").contains(keyword)) {
                found.add(club);
            }
        }
        int page = request.intParam("page", 1);
        JsonArray list = new JsonArray();
        for (JsonElement item : items(request, found, page)) {
            JsonObject block = new JsonObject();
            block.addProperty("block_name", byTag ? "标签“" + keyword + "”的俱乐部" : "相关俱乐部");
            block.add("info", item);
            list.add(block);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasMore", hasMore(found, page));
        return Reply.ok(data);
    }

    static boolean hasTag(JsonObject club, String name) {
        for (JsonElement tag : club.getAsJsonArray("tag_list")) {
            if (string(tag.getAsJsonObject(), "tag_name").equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** INTEREST_CLUB_LIST: all public clubs, the most members first. */
    static Reply interestList(Request request) throws ApiError {
        request.requireUser();
        int page = request.intParam("page", 1);
        List<JsonObject> all = byMembers(request.store(), publicClubs(request));
        JsonObject data = new JsonObject();
        data.add("list", items(request, all, page));
        data.addProperty("hasMore", hasMore(all, page));
        return Reply.ok(data);
    }

    /** CLUB_LIST_BY_TAG: the public clubs of a category ("tag_class"), of the viewer's city when same_city is 1. */
    static Reply listByTag(Request request) throws ApiError {
        request.requireUser();
        String tagClass = request.require("tag_class");
        boolean sameCity = request.intParam("same_city", 0) == 1;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject club : publicClubs(request)) {
            if (tagClass.equals(string(club, "club_class"))
                    && (!sameCity || string(club, "area_id").equals(request.query("area_id")))) {
                found.add(club);
            }
        }
        int page = request.intParam("page", 1);
        JsonObject data = new JsonObject();
        data.add("clubs", items(request, found, page));
        data.addProperty("has_more", hasMore(found, page));
        return Reply.ok(data);
    }

    /** sameCityClubListUrl: the public clubs of "area_id", nearest first (type 1) or the most members first. */
    static Reply sameCity(Request request) throws ApiError {
        request.requireUser();
        String areaId = request.param("area_id", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject club : publicClubs(request)) {
            if (string(club, "area_id").equals(areaId)) {
                found.add(club);
            }
        }
        if (request.intParam("type", 1) != 1) {
            found = byMembers(request.store(), found);
        }
        int page = request.intParam("page", 1);
        JsonObject data = new JsonObject();
        data.add("list", items(request, found, page));
        data.addProperty("hasMore", hasMore(found, page));
        data.addProperty("title", "同城俱乐部");
        data.addProperty("city", areaId);
        return Reply.ok(data);
    }

    /** CLUB_RANKING: public clubs by member count. */
    static Reply ranking(Request request) throws ApiError {
        request.requireUser();
        int page = request.intParam("page", 1);
        List<JsonObject> all = byMembers(request.store(), publicClubs(request));
        JsonArray list = new JsonArray();
        for (JsonElement element : items(request, all, page)) {
            JsonObject item = element.getAsJsonObject();
            JsonObject rank = new JsonObject();
            for (String key : new String[]{"club_id", "member_num", "name", "logo", "level"}) {
                rank.add(key, item.get(key));
            }
            list.add(rank);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasMore", hasMore(all, page));
        return Reply.ok(data);
    }

    /** TOPIC_CATEGORY_LIST (the club category tabs): category_list [{tag_class, name}]. */
    static Reply categoryList(Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject category : categories(request.store()).all()) {
            JsonObject item = new JsonObject();
            item.addProperty("tag_class", category.get("tag_class").getAsInt());
            item.addProperty("name", string(category, "name"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("category_list", list);
        return Reply.ok(data);
    }

    /**
     * TOPIC_CLUB_LIST (同城 → 分类, one category's page, TopicListFragment): the public clubs of the category
     * "tag_class" in the city "same_city" (a city code; every city when none is sent), nearest to "lat"/"long" first,
     * as {clubs, has_more}.
     */
    static Reply categoryClubs(Request request) throws ApiError {
        request.requireUser();
        String tagClass = request.require("tag_class");
        if (categories(request.store()).get(tagClass) == null) {
            throw new ApiError(404, "分类不存在");
        }
        String city = request.param("same_city", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject club : publicClubs(request)) {
            if (tagClass.equals(string(club, "club_class")) && (city.isEmpty() || city.equals(string(club, "area_id")))) {
                found.add(club);
            }
        }
        int page = Math.max(1, request.intParam("page", 1));
        JsonObject data = new JsonObject();
        data.add("clubs", items(request, found, page));
        data.addProperty("has_more", hasMore(found, page));
        return Reply.ok(data);
    }

    static Store.Table categories(Store store) {
        Store.Table table = store.table("club_categories", "tag_class");
        if (table.all().isEmpty()) {
            String[][] defaults = {{"运动", "登山", "骑行", "跑步", "羽毛球", "游泳"}, {"文艺", "摄影", "音乐", "读书", "绘画"},
                    {"美食", "烘焙", "火锅", "咖啡"}, {"旅行", "自驾", "徒步", "露营"}, {"游戏", "桌游", "电竞"}};
            for (int i = 0; i < defaults.length; i++) {
                JsonObject category = new JsonObject();
                category.addProperty("tag_class", String.valueOf(i + 1));
                category.addProperty("name", defaults[i][0]);
                JsonArray tags = new JsonArray();
                for (int j = 1; j < defaults[i].length; j++) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("tag_name", defaults[i][j]);
                    tag.addProperty("tag_type", String.valueOf((i + 1) * 100 + j));
                    tags.add(tag);
                }
                category.add("tags", tags);
                table.insert(category);
            }
        }
        return table;
    }

    // --- creating ---

    static int ownLimit(JsonObject user) {
        return user.has("vip") && user.get("vip").getAsInt() > 0 ? OWN_LIMIT_VIP : OWN_LIMIT;
    }

    static int owned(Store store, JsonObject user) {
        return clubs(store).findAll("owner_id", string(user, "user_id")).size();
    }

    /**
     * SQUARE_ENTRY_CHECK (before the create form): result 0 may create, 1 the VIP limit (a user without VIP owns
     * one club at most), 2 the limit of a VIP user.
     */
    static Reply entryCheck(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject data = new JsonObject();
        int owned = owned(request.store(), user);
        if (owned < ownLimit(user)) {
            data.addProperty("result", 0);
            data.addProperty("logo_tip", "请上传清晰的俱乐部会标，会标不得含有违规内容");
        } else if (ownLimit(user) == OWN_LIMIT) {
            data.addProperty("result", 1);
            data.addProperty("tip1", "开通会员，创建更多俱乐部");
            data.addProperty("tip2", "普通用户最多创建" + OWN_LIMIT + "个俱乐部，会员最多可创建" + OWN_LIMIT_VIP + "个");
        } else {
            data.addProperty("result", 2);
            data.addProperty("msg", "你最多可以创建" + OWN_LIMIT_VIP + "个俱乐部");
        }
        return Reply.ok(data);
    }

    /** SQUARE_CATEGORY_SELECT: the categories a club belongs to. */
    static Reply categorySelect(Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject category : categories(request.store()).all()) {
            JsonObject item = new JsonObject();
            item.addProperty("tag_class", string(category, "tag_class"));
            item.addProperty("name", string(category, "name"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** CLUB_TAG_CATEGORIES: the tags of "club_class" first, then the other categories' tags; at most 5 per club. */
    static Reply tagCategories(Request request) throws ApiError {
        String tagClass = request.require("club_class");
        List<JsonObject> all = categories(request.store()).all();
        JsonObject first = categories(request.store()).get(tagClass);
        if (first == null) {
            throw new ApiError(404, "分类不存在");
        }
        JsonArray type = new JsonArray();
        type.add(tagGroup(first));
        for (JsonObject category : all) {
            if (category != first) {
                type.add(tagGroup(category));
            }
        }
        JsonObject data = new JsonObject();
        data.add("type", type);
        data.addProperty("tag_limit", 5);
        return Reply.ok(data);
    }

    static JsonObject tagGroup(JsonObject category) {
        JsonObject group = new JsonObject();
        group.addProperty("type_name", string(category, "name"));
        group.addProperty("tag_class", string(category, "tag_class"));
        group.add("data", category.get("tags").deepCopy());
        return group;
    }

    /** CHECK_CLUB_NAME: is_repeat 1 with a free name to take instead when a club already has the name. */
    static Reply checkName(Request request) throws ApiError {
        request.requireUser();
        String name = request.require("name").trim();
        JsonObject data = new JsonObject();
        boolean taken = clubs(request.store()).find("name", name) != null;
        data.addProperty("is_repeat", taken ? 1 : 0);
        if (taken) {
            String free = name;
            for (int n = 2; clubs(request.store()).find("name", free) != null; n++) {
                free = name + n;
            }
            data.addProperty("msg", "“" + name + "”已被其他俱乐部使用");
            data.addProperty("club_recommend_name", free);
        }
        return Reply.ok(data);
    }

    /**
     * CREATE_CLUB (multipart: the ClubInfo fields and the logo "UploadForm[logo][0]"): stores the club with its
     * creator as president and answers {club_id, tip}. The VIP limit of SQUARE_ENTRY_CHECK holds here too.
     */
    static Reply create(Request request) throws Exception {
        JsonObject user = request.requireUser();
        String name = request.require("name").trim();
        String intro = request.require("intro").trim();
        String address = request.require("address");
        String clubClass = request.require("club_class");
        Request.Upload logo = request.file("UploadForm[logo][0]");
        Store store = request.store();
        if (logo == null) {
            throw new ApiError(400, "请为俱乐部添加logo");
        }
        if (owned(store, user) >= ownLimit(user)) {
            throw new ApiError(403, "普通用户最多创建" + OWN_LIMIT + "个俱乐部，开通会员可创建更多");
        }
        if (clubs(store).find("name", name) != null) {
            throw new ApiError(409, "俱乐部名称已被使用");
        }
        JsonArray tags = tagList(request.require("tag_list"));
        if (tags.size() == 0) {
            throw new ApiError(400, "请至少选择一个兴趣标签");
        }
        JsonObject club = new JsonObject();
        club.addProperty("name", name);
        club.addProperty("intro", intro);
        club.add("covers", new JsonArray());
        club.addProperty("club_class", clubClass);
        club.add("tag_list", tags);
        club.addProperty("area_id", request.param("area_id", ""));
        club.addProperty("address", address);
        club.addProperty("lat", number(request.param("lat")));
        club.addProperty("lng", number(request.param("lng")));
        club.addProperty("is_secret", request.intParam("is_secret", 0));
        club.addProperty("join_way", 0);
        club.addProperty("amount", "");
        club.add("questions", new JsonArray());
        club.addProperty("level", 1);
        club.addProperty("live_permissions", 2);
        club.addProperty("activity_permissions", 1);
        club.addProperty("fund_management", 0);
        club.addProperty("audit_status", 1);
        club.addProperty("owner_id", string(user, "user_id"));
        club.addProperty("create_time", now());
        club.addProperty("_fund", 0);
        JsonObject template = templates(store).all().get(0);
        club.addProperty("template_id", string(template, "template_id"));
        club.add("levels", template.get("list").deepCopy());
        clubs(store).insert(club);
        String clubId = string(club, "club_id");
        club.addProperty("logo", request.server().saveFile("club/" + clubId + "/logo-" + now() + ".jpg", logo.bytes));
        addMember(store, club, string(user, "user_id"), 2);
        // the club's topic: its name, logo and class, its president as host (and subscriber)
        JsonObject category = categories(store).get(clubClass);
        String areaId = string(club, "area_id").isEmpty() ? "100000" : string(club, "area_id");
        JsonObject topic = new JsonObject();
        topic.addProperty("user_id", string(user, "user_id"));
        topic.addProperty("topic_title", name);
        topic.addProperty("topic_content", intro);
        topic.addProperty("topic_media", string(club, "logo"));
        topic.addProperty("tag_class", clubClass);
        topic.addProperty("tag_class_name", category == null ? "" : string(category, "name"));
        topic.addProperty("area_id", areaId);
        topic.addProperty("area_name", TopicHandlers.cityName(store, areaId));
        topic.addProperty("address", address);
        topic.addProperty("lat", club.get("lat").getAsDouble());
        topic.addProperty("lng", club.get("lng").getAsDouble());
        topic.addProperty("from", "club");
        topic.addProperty("topic_type", 0);
        topic.addProperty("topic_privilege", 0);
        topic.addProperty("meet_privilege", 0);
        topic.addProperty("topic_check", 1);
        topic.addProperty("create_time", String.valueOf(now()));
        TopicHandlers.subs(topic).addProperty(string(user, "user_id"), 1);
        TopicHandlers.topics(store).insert(topic);
        club.addProperty("topic_id", string(topic, "topic_id"));
        request.server().log("club " + clubId + " (" + name + ") created by " + string(user, "user_id"));
        JsonObject data = new JsonObject();
        data.addProperty("club_id", clubId);
        data.addProperty("tip", "俱乐部创建成功，快邀请好友加入吧");
        return Reply.ok(data);
    }

    /** The club's tags from the app's "tag_list" ([{type2, name}] as JSON text). */
    static JsonArray tagList(String json) throws ApiError {
        JsonArray tags = new JsonArray();
        try {
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject sent = element.getAsJsonObject();
                String name = string(sent, "name");
                if (!name.isEmpty()) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("type2", string(sent, "type2"));
                    tag.addProperty("tag_name", name);
                    tag.addProperty("color", TAG_COLORS[tags.size() % TAG_COLORS.length]);
                    tags.add(tag);
                }
            }
        } catch (RuntimeException e) {
            throw new ApiError(400, "标签格式有误");
        }
        return tags;
    }

    // --- the club page ---

    /**
     * CLUB_DETAIL: the club page (ClubEntity) as the viewer sees it: the sections of club_module_arr (members see the
     * menu, notices, sign-in and admin sections; others see the introduction and the join bar, 16), and those whose
     * content the store holds: 5 the newest moment of the club's topic (members), 14 the club's live rooms, 15 the
     * club's topic (others).
     */
    static Reply detail(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject club = club(request);
        Store store = request.store();
        String clubId = string(club, "club_id");
        int role = role(store, club, user);
        JsonObject member = member(store, club, string(user, "user_id"));
        if (role < 0 && club.get("is_secret").getAsInt() == 1 && request.param("inviter_user_id") == null) {
            throw new ApiError(403, "这是私人俱乐部");
        }
        List<JsonObject> all = membersOf(store, club);
        JsonObject data = new JsonObject();
        data.addProperty("club_id", clubId);
        data.addProperty("club_class", string(club, "club_class"));
        data.addProperty("is_secret", string(club, "is_secret"));
        data.addProperty("audit_status", string(club, "audit_status"));
        data.addProperty("is_member", role >= 0 ? 1 : 0);
        data.addProperty("role", role);
        data.addProperty("club_nickname", member == null ? "" : string(member, "club_nickname"));
        data.addProperty("contribute_value", member == null ? 0 : member.get("contribute_value").getAsInt());
        data.add("club_info", clubInfo(club, all.size()));
        JsonObject level = new JsonObject();
        level.addProperty("level", club.get("level").getAsInt());
        level.addProperty("level_url", request.server().base() + CLUB_LEVEL + "?club_id=" + clubId);
        level.addProperty("level_pic", "");
        data.add("club_level", level);
        JsonObject address = new JsonObject();
        address.addProperty("address", string(club, "address"));
        address.addProperty("latitude", string(club, "lat"));
        address.addProperty("longitude", string(club, "lng"));
        data.add("club_address", address);
        JsonObject tags = new JsonObject();
        tags.add("tag_list", club.get("tag_list").deepCopy());
        data.add("club_tag_list", tags);
        JsonObject intro = new JsonObject();
        intro.addProperty("intro", string(club, "intro"));
        data.add("club_intro", intro);
        JsonObject admins = new JsonObject();
        JsonArray adminList = new JsonArray();
        for (JsonObject admin : all) {
            if (admin.get("role").getAsInt() > 0) {
                adminList.add(clubMember(store, club, admin));
            }
        }
        admins.add("admins", adminList);
        data.add("club_admin", admins);
        data.add("club_member", memberStats(store, all));
        data.add("club_meet", clubMeetings(store, clubId));
        data.add("club_join_way", joinWay(club, role));
        JsonObject topic = TopicHandlers.topics(store).get(string(club, "topic_id"));
        List<JsonObject> moments = topic == null ? new ArrayList<JsonObject>() : TopicHandlers.topicMoments(store, topic, user);
        if (!moments.isEmpty()) {
            JsonObject newest = MomentHandlers.moment(store, moments.get(0), user);
            newest.addProperty("moment_id", string(newest, "id"));
            JsonArray momentList = new JsonArray();
            momentList.add(newest);
            JsonObject moment = new JsonObject();
            moment.addProperty("module_id", 5);
            moment.add("moment_list", momentList);
            data.add("club_moment", moment);
        }
        JsonArray rooms = clubLives(store, clubId, user);
        if (rooms.size() > 0) {
            JsonObject live = new JsonObject();
            live.addProperty("module_id", 14);
            live.add("club_live", rooms);
            data.add("club_live", live);
        }
        if (topic != null) {
            JsonObject clubTopic = new JsonObject();
            clubTopic.addProperty("module_id", 15);
            clubTopic.add("club_topic", TopicHandlers.topic(store, topic, user));
            data.add("club_topic", clubTopic);
        }
        String lives = rooms.size() > 0 ? ",14" : "";
        String modules;
        if (role >= 0) {
            data.add("club_nav", nav(clubId, role));
            data.add("club_notice", notices(store, club));
            data.add("club_sign", signInfo(store, club, string(user, "user_id")));
            JsonObject contribution = new JsonObject();
            contribution.addProperty("total_count", String.valueOf(all.size()));
            JsonArray users = new JsonArray();
            for (JsonObject top : byContribution(all)) {
                users.add(clubMember(store, club, top));
            }
            contribution.add("users", users);
            data.add("club_contribution", contribution);
            JsonObject review = new JsonObject();
            review.addProperty("audit_status", club.get("audit_status").getAsInt());
            review.addProperty("module_color", "#fff4e0");
            review.addProperty("content", auditText(club));
            review.addProperty("content_color", "#f5a623");
            data.add("club_review", review);
            modules = "2,7,3,4,1" + (moments.isEmpty() ? "" : ",5") + ",6" + lives + ",10,8,9,11,12,13";
        } else {
            modules = "1,10,8,9,11,13" + (topic == null ? "" : ",15") + ",6" + lives + ",16";
        }
        data.addProperty("club_module_arr", modules);
        return Reply.ok(data);
    }

    /** The club's live rooms as its 直播 list (ClubLiveListFragment) lists them, most watched first (ClubLiveList). */
    static JsonArray clubLives(Store store, String clubId, JsonObject viewer) {
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject room : LiveHandlers.liveRooms(store)) {
            if (clubId.equals(string(room, "club_id")) && AccountHandlers.users(store).get(string(room, "user_id")) != null) {
                rooms.add(room);
            }
        }
        Collections.sort(rooms, LiveHandlers.byLong("start_time"));
        Collections.sort(rooms, LiveHandlers.byLong("on_line_num"));
        JsonArray list = new JsonArray();
        for (JsonObject room : rooms) {
            JsonObject view = LiveHandlers.roomView(store, room, viewer);
            view.addProperty("live_room_id", string(view, "id"));
            view.addProperty("start_time", new SimpleDateFormat("MM-dd HH:mm", Locale.ROOT)
                    .format(new Date(view.get("start_time").getAsLong() * 1000)));
            list.add(view);
        }
        return list;
    }

    static JsonObject clubInfo(JsonObject club, int memberNum) {
        JsonObject info = new JsonObject();
        info.addProperty("club_id", string(club, "club_id"));
        info.addProperty("logo", string(club, "logo"));
        JsonArray covers = club.getAsJsonArray("covers");
        info.addProperty("cover", covers.size() == 0 ? "" : string(covers.get(0).getAsJsonObject(), "cover"));
        info.addProperty("name", string(club, "name"));
        info.addProperty("level", club.get("level").getAsInt());
        info.addProperty("member_num", String.valueOf(memberNum));
        info.addProperty("level_pic", "");
        info.add("cover_list", covers.deepCopy());
        return info;
    }

    static String auditText(JsonObject club) {
        switch (club.get("audit_status").getAsInt()) {
            case 0:
                return "俱乐部资料审核中";
            case 2:
                return "俱乐部资料需要修改，点击修改后提交审核";
            default:
                return "俱乐部资料审核通过";
        }
    }

    /** The menu of a member: for the management team the management page first, group chats, meetings, fund, live. */
    static JsonObject nav(String clubId, int role) {
        String[][] entries = {{"管理", "manage"}, {"群聊", "chat-list"}, {"活动", "meet-list"}, {"基金", "fund"},
                {"直播", "live-list"}};
        JsonArray list = new JsonArray();
        for (int i = role < 1 ? 1 : 0; i < entries.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("title", entries[i][0]);
            item.addProperty("schema", "nordenex://club/" + entries[i][1] + "?club_id=" + clubId);
            item.addProperty("icon", "");
            item.addProperty("t", 600 + i);
            item.addProperty("is_new", 0);
            list.add(item);
        }
        JsonObject nav = new JsonObject();
        nav.add("nav_list", list);
        return nav;
    }

    /** The button of the join bar (JoinSetting): its text and whether it may be pressed. */
    static JsonObject joinWay(JsonObject club, int role) {
        int way = club.get("join_way").getAsInt();
        String[] texts = {"加入俱乐部", "申请加入", "付费加入", "仅限会员引荐", "回答问题加入", "回答问题申请加入"};
        JsonObject join = new JsonObject();
        join.addProperty("join_way", way);
        join.addProperty("join_way_template", way == 2 ? "付费加入 ¥" + string(club, "amount") : texts[way]);
        join.addProperty("is_allow_join", role < 0 && way != 3 ? 1 : 0);
        return join;
    }

    /** A member as the club page's user rows show them (ClubMember). */
    static JsonObject clubMember(Store store, JsonObject club, JsonObject member) {
        JsonObject user = AccountHandlers.users(store).get(string(member, "user_id"));
        int role = member.get("role").getAsInt();
        JsonObject row = new JsonObject();
        row.addProperty("user_id", string(member, "user_id"));
        row.addProperty("user_pic", user == null ? "" : string(user, "user_pic"));
        row.addProperty("user_nickname", user == null ? "" : string(user, "user_nickname"));
        row.addProperty("role", role);
        row.addProperty("level_name", role > 0 ? ROLE_NAMES[role] : levelName(club, member));
        row.addProperty("level_name_color", role > 0 ? "#f5a623" : "#4a88cc");
        return row;
    }

    /** The member's title: the club's level title for the member's contribution (one level per 100). */
    static String levelName(JsonObject club, JsonObject member) {
        JsonArray levels = club.getAsJsonArray("levels");
        int index = Math.min(levels.size() - 1, member.get("contribute_value").getAsInt() / 100);
        return string(levels.get(index).getAsJsonObject(), "level_show");
    }

    static List<JsonObject> byContribution(List<JsonObject> members) {
        List<JsonObject> sorted = new ArrayList<>(members);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("contribute_value").getAsInt() - a.get("contribute_value").getAsInt();
            }
        });
        return sorted.size() > 5 ? sorted.subList(0, 5) : sorted;
    }

    /** The members' make-up: the share of men and women, and how many signed in today. */
    static JsonObject memberStats(Store store, List<JsonObject> all) {
        int men = 0;
        for (JsonObject member : all) {
            JsonObject user = AccountHandlers.users(store).get(string(member, "user_id"));
            if (user != null && user.has("sex") && user.get("sex").getAsInt() == 1) {
                men++;
            }
        }
        JsonArray infos = new JsonArray();
        infos.add(stat("男生", men, all.size()));
        infos.add(stat("女生", all.size() - men, all.size()));
        JsonObject stats = new JsonObject();
        stats.addProperty("member_num", all.size());
        stats.add("member_info_list", infos);
        return stats;
    }

    static JsonObject stat(String title, int count, int total) {
        JsonObject stat = new JsonObject();
        stat.addProperty("title", title);
        double progress = total == 0 ? 0 : (double) count / total;
        stat.addProperty("progress", progress);
        stat.addProperty("progress_title", Math.round(progress * 100) + "%");
        return stat;
    }

    static JsonObject notices(Store store, JsonObject club) {
        JsonArray list = new JsonArray();
        List<JsonObject> all = store.table("club_notices", "notice_id").findAll("club_id", string(club, "club_id"));
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject notice = all.get(i);
            JsonObject user = AccountHandlers.users(store).get(string(notice, "edit_user_id"));
            JsonObject item = notice.deepCopy();
            item.addProperty("user_nickname", user == null ? "" : string(user, "user_nickname"));
            item.addProperty("user_pic", user == null ? "" : string(user, "user_pic"));
            item.addProperty("notice_title", "公告");
            item.addProperty("edit_time", date(notice.get("edit_time").getAsLong()));
            item.addProperty("club_name", string(club, "name"));
            JsonObject member = member(store, club, string(notice, "edit_user_id"));
            item.addProperty("role", member == null ? 0 : member.get("role").getAsInt());
            list.add(item);
        }
        JsonObject notices = new JsonObject();
        notices.addProperty("is_empty", list.size() == 0 ? 1 : 0);
        notices.add("club_notice_list", list);
        return notices;
    }

    static JsonObject signInfo(Store store, JsonObject club, String userId) {
        List<JsonObject> today = new ArrayList<>();
        boolean signed = false;
        for (JsonObject sign : store.table("club_signs", "sign_id").findAll("club_id", string(club, "club_id"))) {
            if (string(sign, "day").equals(today())) {
                today.add(sign);
                signed |= string(sign, "user_id").equals(userId);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject sign : today) {
            JsonObject member = member(store, club, string(sign, "user_id"));
            if (member != null) {
                list.add(clubMember(store, club, member));
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("sign_status", signed ? 1 : 0);
        info.addProperty("sign_count", String.valueOf(list.size()));
        info.add("sign_list", list);
        return info;
    }

    /** The club's meetings (the meetings area's table), newest first, in the club page's MeetList form. */
    static JsonObject clubMeetings(Store store, String clubId) {
        JsonArray list = new JsonArray();
        List<JsonObject> meetings = store.table("meetings", "sm_id").findAll("club_id", clubId);
        for (int i = meetings.size() - 1; i >= 0; i--) {
            list.add(meetingItem(store, meetings.get(i)));
        }
        JsonObject meet = new JsonObject();
        meet.add("meet_list", list);
        return meet;
    }

    static JsonObject meetingItem(Store store, JsonObject meeting) {
        JsonObject item = Reply.visible(meeting).getAsJsonObject();
        JsonObject host = AccountHandlers.users(store).get(string(meeting, "user_id"));
        if (host != null) {
            for (String key : new String[]{"user_nickname", "user_pic", "sex", "age", "vip"}) {
                if (host.has(key)) {
                    item.add(key, host.get(key));
                }
            }
        }
        if (!item.has("meet_time")) {
            item.addProperty("meet_time", string(meeting, "meet_start_time"));
        }
        // the row's lines (ClubMeetingAdapter's meet_content: the place, a trip's destinations, and the people) and
        // the meeting type's icon
        int people = MeetingHandlers.peopleLimit(MeetingHandlers.intField(meeting, "meet_man_num"));
        String place = string(meeting, "meet_address").isEmpty() ? string(meeting, "meet_name") : string(meeting, "meet_address");
        JsonArray content = new JsonArray();
        for (String line : new String[]{"地点：" + place, "人数：" + (people == 0 ? "不限" : people + "人")}) {
            JsonObject row = new JsonObject();
            row.addProperty("name", line);
            content.add(row);
        }
        item.add("meet_content", content);
        item.addProperty("icon_url", MeetingHandlers.typeIconUrl(meeting));
        return item;
    }

    // --- joining and quitting ---

    /**
     * CLUB_JOIN: answers the club's join way; a club anyone may join (0) takes the user in at once; questions
     * (4, 5) come without their answers.
     */
    static Reply join(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject club = club(request);
        if (member(request.store(), club, string(user, "user_id")) != null) {
            throw new ApiError(409, "你已经是该俱乐部会员");
        }
        int way = club.get("join_way").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("join_way", way);
        if (way == 0) {
            addMember(request.store(), club, string(user, "user_id"), 0);
        } else if (way == 2) {
            data.addProperty("amount", number(string(club, "amount")));
        } else if (way >= 4) {
            JsonArray questions = new JsonArray();
            for (JsonElement element : club.getAsJsonArray("questions")) {
                JsonObject question = new JsonObject();
                question.addProperty("id", string(element.getAsJsonObject(), "id"));
                question.addProperty("question", string(element.getAsJsonObject(), "question"));
                questions.add(question);
            }
            data.add("question_list", questions);
        }
        return Reply.ok(data);
    }

    /** APPLY_CLUB (join way 1): an application with a reason ("content"); the management team is told. */
    static Reply apply(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject club = club(request);
        if (club.get("join_way").getAsInt() != 1) {
            throw new ApiError(400, "该俱乐部不需要申请");
        }
        JsonObject apply = newApply(request, club, user);
        apply.addProperty("reason", request.param("content", ""));
        notifyManagers(request.store(), club, apply);
        return Reply.ok();
    }

    static JsonObject newApply(Request request, JsonObject club, JsonObject user) throws ApiError {
        Store store = request.store();
        if (member(store, club, string(user, "user_id")) != null) {
            throw new ApiError(409, "你已经是该俱乐部会员");
        }
        for (JsonObject apply : applies(store).findAll("club_id", string(club, "club_id"))) {
            if (string(apply, "user_id").equals(string(user, "user_id")) && apply.get("status").getAsInt() == 0) {
                throw new ApiError(409, "你的申请正在等待审核");
            }
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("club_id", string(club, "club_id"));
        apply.addProperty("user_id", string(user, "user_id"));
        apply.addProperty("reason", "");
        apply.addProperty("question", "");
        apply.addProperty("answer", "");
        apply.addProperty("status", 0);
        apply.addProperty("act_reason", "");
        apply.addProperty("handler_id", "");
        apply.addProperty("time", now());
        return applies(store).insert(apply);
    }

    /**
     * CLUB_JOIN_ANSWER ("answer": [{id, question, answer}] as JSON text): join way 4 takes the user in when every
     * answer is right (else error_id lists the wrong ones), join way 5 files an application with the answer.
     */
    static Reply answer(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject club = club(request);
        int way = club.get("join_way").getAsInt();
        if (way != 4 && way != 5) {
            throw new ApiError(400, "该俱乐部不需要回答问题");
        }
        JsonArray answers;
        try {
            answers = JsonParser.parseString(request.require("answer")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(400, "请填写答案");
        }
        JsonObject data = new JsonObject();
        if (way == 5) {
            JsonObject apply = newApply(request, club, user);
            JsonObject first = answers.size() == 0 ? new JsonObject() : answers.get(0).getAsJsonObject();
            apply.addProperty("question", string(first, "question"));
            apply.addProperty("answer", string(first, "answer"));
            notifyManagers(request.store(), club, apply);
            data.addProperty("success", 1);
            return Reply.ok(data);
        }
        JsonArray wrong = new JsonArray();
        for (JsonElement element : club.getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject();
            String given = null;
            for (JsonElement sent : answers) {
                if (string(sent.getAsJsonObject(), "id").equals(string(question, "id"))) {
                    given = string(sent.getAsJsonObject(), "answer").trim();
                }
            }
            if (given == null || !given.equalsIgnoreCase(string(question, "answer").trim())) {
                JsonObject error = new JsonObject();
                error.addProperty("error", string(question, "id"));
                wrong.add(error);
            }
        }
        if (wrong.size() == 0) {
            if (member(request.store(), club, string(user, "user_id")) == null) {
                addMember(request.store(), club, string(user, "user_id"), 0);
            }
            data.addProperty("success", 1);
        } else {
            data.addProperty("success", 0);
            data.add("error_id", wrong);
        }
        return Reply.ok(data);
    }

    /** CLUB_APPLY_LIST (after applying): the club and other public clubs nearby that the user may like. */
    static Reply applyResult(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject club = club(request);
        JsonObject data = new JsonObject();
        data.addProperty("content", "申请已发送，请等待俱乐部管理员审核");
        JsonObject info = new JsonObject();
        info.addProperty("name", string(club, "name"));
        info.addProperty("icon", string(club, "logo"));
        info.addProperty("level_icon", "");
        data.add("club_info", info);
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject other : publicClubs(request)) {
            if (other != club && member(request.store(), other, string(user, "user_id")) == null) {
                others.add(other);
            }
        }
        int page = request.intParam("page", 1);
        data.add("interest_clubs", items(request, others, page));
        data.addProperty("has_more", hasMore(others, page));
        return Reply.ok(data);
    }

    /** CLUB_QUIT: a member leaves; the president can't (transfer or disband instead). */
    static Reply quit(Request request) throws ApiError {
        JsonObject club = club(request);
        JsonObject member = requireMember(request, club);
        if (member.get("role").getAsInt() == 2) {
            throw new ApiError(403, "会长不能退出俱乐部，请先转让俱乐部");
        }
        members(request.store()).remove(string(member, "member_id"));
        return Reply.ok().with("msg", "已退出俱乐部");
    }

    /** CLUB_SIGN: today's sign-in of a member (once a day); answers the day's count and who signed. */
    static Reply sign(Request request) throws ApiError {
        JsonObject club = club(request);
        JsonObject member = requireMember(request, club);
        Store store = request.store();
        String userId = string(member, "user_id");
        if (signInfo(store, club, userId).get("sign_status").getAsInt() == 1) {
            throw new ApiError(409, "今天已经签到过了");
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("club_id", string(club, "club_id"));
        sign.addProperty("user_id", userId);
        sign.addProperty("day", today());
        sign.addProperty("time", now());
        store.table("club_signs", "sign_id").insert(sign);
        member.addProperty("contribute_value", member.get("contribute_value").getAsInt() + 1);
        JsonObject info = signInfo(store, club, userId);
        JsonObject data = new JsonObject();
        data.addProperty("is_sign_in", 1);
        data.addProperty("sign_member_num", string(info, "sign_count"));
        data.add("sign_list", info.get("sign_list"));
        data.addProperty("msg", "签到成功，贡献值+1");
        return Reply.ok(data);
    }

    /** CLUB_SIGN_IN_LIST: who signed in today, a page ("page") at a time. */
    static Reply signList(Request request) throws ApiError {
        JsonObject club = club(request);
        requireMember(request, club);
        JsonArray signed = signInfo(request.store(), club, "").getAsJsonArray("sign_list");
        int page = request.intParam("page", 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < signed.size() && i < page * PAGE_SIZE; i++) {
            list.add(signed.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasMore", signed.size() > page * PAGE_SIZE ? 1 : 0);
        return Reply.ok(data);
    }

    /** CLUB_SHARE_TEMPLATE: what an invitation to the club says (the in-app share card). */
    static Reply shareTemplate(Request request) throws ApiError {
        JsonObject club = club(request);
        JsonObject share = new JsonObject();
        share.addProperty("title", string(club, "name"));
        share.addProperty("content", string(club, "intro"));
        share.addProperty("pic", string(club, "logo"));
        share.addProperty("info", "邀请你加入俱乐部");
        JsonObject data = new JsonObject();
        data.add("inapp_share", share);
        return Reply.ok(data);
    }

    /**
     * SHARE_TEMPLATE_CLUB (the club page's 更多 → 分享, and a member's 邀请; "club_id"): what a share of the club
     * carries on each platform, as a topic's share does (ShareTemplateRespEntity): its name, introduction, logo and
     * link. A private club is shared by its members only.
     */
    static Reply sharePlatforms(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject club = club(request);
        if (club.get("is_secret").getAsInt() == 1 && role(request.store(), club, user) < 0) {
            throw new ApiError(403, "这是私人俱乐部");
        }
        return Reply.ok(MomentHandlers.template(string(club, "name"), string(club, "intro"), string(club, "logo"),
                request.server().base() + "/club/" + string(club, "club_id")));
    }

    /**
     * CLUB_LEVEL (a web page, "club_id"; the club page's level section and the group chats' 查看俱乐部成长 open it in
     * InterestClubWebFragment, whose 等级说明 opens levelDescriptionUrl): the club's level, its members, its group
     * chats against the level's limit and its member titles.
     */
    static Reply levelPage(Request request) throws ApiError {
        JsonObject club = club(request);
        Store store = request.store();
        int level = club.get("level").getAsInt();
        int groups = groups(store).findAll("club_id", string(club, "club_id")).size();
        StringBuilder body = new StringBuilder("<p><b>").append(PersonalHandlers.escape(string(club, "name")))
                .append("</b> 等级").append(level).append("</p><p>会员").append(membersOf(store, club).size())
                .append("人，群聊").append(groups).append("/").append(level + 2).append("个</p>")
                .append(titles(club));
        return MediaHandlers.htmlPage("俱乐部等级", body.toString());
    }

    /** The club's member titles (one per 100 contribution points), as a paragraph. */
    static String titles(JsonObject club) {
        StringBuilder text = new StringBuilder("<p>会员头衔：");
        JsonArray levels = club.getAsJsonArray("levels");
        for (int i = 0; i < levels.size(); i++) {
            text.append(i == 0 ? "" : "、").append(PersonalHandlers.escape(string(levels.get(i).getAsJsonObject(), "level_show")))
                    .append("（").append(i * 100).append(i == levels.size() - 1 ? "贡献值以上）" : "贡献值）");
        }
        return text.append("</p>").toString();
    }

    /**
     * levelDescriptionUrl (a web page; InterestClubWebFragment's 等级说明 on a club's level page, sent with the
     * viewer's token): what a club's level gives (level + 2 group chats) and how member titles go, with the level
     * of each club the viewer is in.
     */
    static Reply levelDescription(Request request) {
        JsonObject viewer = request.user();
        Store store = request.store();
        StringBuilder body = new StringBuilder("<p>俱乐部等级越高，可建的群聊越多：N级俱乐部最多可建N+2个群聊。</p>")
                .append("<p>会员签到一次得1贡献值，每100贡献值升一个会员头衔，头衔由会长在俱乐部管理中设置。</p>");
        if (viewer != null) {
            StringBuilder rows = new StringBuilder();
            for (JsonObject member : members(store).findAll("user_id", string(viewer, "user_id"))) {
                JsonObject club = clubs(store).get(string(member, "club_id"));
                if (club != null) {
                    int level = club.get("level").getAsInt();
                    rows.append("<li><b>").append(PersonalHandlers.escape(string(club, "name"))).append("</b> 等级").append(level)
                            .append("，群聊").append(groups(store).findAll("club_id", string(club, "club_id")).size()).append("/")
                            .append(level + 2).append("个，你的头衔：").append(PersonalHandlers.escape(levelName(club, member)))
                            .append("</li>");
                }
            }
            body.append(rows.length() == 0 ? "<p>你还没有加入俱乐部</p>" : "<p>你的俱乐部：</p><ul>" + rows + "</ul>");
        }
        return MediaHandlers.htmlPage("等级说明", body.toString());
    }

    // --- my clubs, the profile ---

    /** CLUB_MINE_ALL: the clubs the user created, manages and joined. */
    static Reply mine(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        Store store = request.store();
        JsonArray created = new JsonArray(), managed = new JsonArray(), joined = new JsonArray();
        for (JsonObject member : members(store).findAll("user_id", string(user, "user_id"))) {
            JsonObject club = clubs(store).get(string(member, "club_id"));
            if (club != null) {
                int role = member.get("role").getAsInt();
                (role == 2 ? created : role > 0 ? managed : joined).add(item(request, club));
            }
        }
        JsonObject data = new JsonObject();
        data.add("my_create_club", created);
        data.add("my_manange_club", managed);
        data.add("my_join_club", joined);
        data.addProperty("hasMore", 0);
        boolean has = created.size() + managed.size() + joined.size() > 0;
        data.addProperty("user_have_club", has ? 1 : 0);
        data.addProperty("user_have_club_msg", has ? "" : "你还没有加入俱乐部，去发现页看看吧");
        // the picture of the user's newest club notice, which 我的俱乐部's banner (NewDynamicFragment) shows
        List<JsonObject> notices = notifies(store).findAll("user_id", string(user, "user_id"));
        data.addProperty("notice_pic", notices.isEmpty() ? "" : string(notices.get(notices.size() - 1), "icon_url"));
        return Reply.ok(data);
    }

    /**
     * CLUB_USER_LIST (a live room's user card → 俱乐部, ClubUserListFragment; "club_user_id", "page"): the clubs that
     * user created (he is president of), those his profile shows the viewer (see clubsOf), with his nickname, avatar,
     * cover and their number (ClubUserListEntity).
     */
    static Reply userList(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        Store store = request.store();
        JsonObject owner = AccountHandlers.users(store).get(request.require("club_user_id"));
        if (owner == null) {
            throw new ApiError(404, "用户不存在");
        }
        boolean self = string(viewer, "user_id").equals(string(owner, "user_id"));
        boolean shown = self || !owner.has("club_show_flag") || owner.get("club_show_flag").getAsInt() != 0;
        List<JsonObject> created = new ArrayList<>();
        for (JsonObject member : members(store).findAll("user_id", string(owner, "user_id"))) {
            JsonObject club = clubs(store).get(string(member, "club_id"));
            if (club != null && shown && member.get("role").getAsInt() == 2
                    && (self || member.get("is_hide").getAsInt() == 0)) {
                created.add(club);
            }
        }
        int page = Math.max(1, request.intParam("page", 1));
        JsonObject data = new JsonObject();
        data.addProperty("user_nickname", string(owner, "user_nickname"));
        data.addProperty("user_pic", string(owner, "user_pic"));
        data.addProperty("cover_pic", string(owner, "back_pic"));
        data.addProperty("cover_uri", "");
        data.addProperty("total", String.valueOf(created.size()));
        data.add("my_create_club", items(request, created, page));
        data.addProperty("hasMore", hasMore(created, page));
        return Reply.ok(data);
    }

    /**
     * The clubs on a user's profile ("club_list" of USER_INFO): all of them for the user, for others the ones not
     * hidden (is_hide) and none when the user hides them all (club_show_flag 0).
     */
    public static JsonArray clubsOf(Request request, JsonObject user) {
        JsonArray list = new JsonArray();
        JsonObject viewer = request.user();
        boolean self = viewer != null && string(viewer, "user_id").equals(string(user, "user_id"));
        if (!self && user.has("club_show_flag") && user.get("club_show_flag").getAsInt() == 0) {
            return list;
        }
        for (JsonObject member : members(request.store()).findAll("user_id", string(user, "user_id"))) {
            JsonObject club = clubs(request.store()).get(string(member, "club_id"));
            if (club != null && (self || member.get("is_hide").getAsInt() == 0)) {
                JsonObject item = item(request, club);
                item.addProperty("is_hide", member.get("is_hide").getAsInt());
                list.add(item);
            }
        }
        return list;
    }

    /** SET_CLUB_HIDE: hides ("is_hide" 1) or shows one of the user's clubs on the profile. */
    static Reply setHide(Request request) throws ApiError {
        JsonObject member = requireMember(request, club(request));
        member.addProperty("is_hide", request.intParam("is_hide", 0) == 0 ? 0 : 1);
        return Reply.ok();
    }

    /** UPDATE_CLUB_SHOW_FLAG ("type" 2, "flag" 0 hide, 1 show): whether others see the user's clubs at all. */
    static Reply showFlag(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        if (!"2".equals(request.param("type"))) {
            throw new ApiError(400, "不支持的类型");
        }
        user.addProperty("club_show_flag", request.intParam("flag", 1) == 0 ? 0 : 1);
        return Reply.ok();
    }

    // --- managing ---

    /** Club.MANAGE_INFO (the management team): settings, the management team and some members. */
    static Reply manageInfo(Request request) throws ApiError {
        JsonObject club = club(request);
        JsonObject self = requireRole(request, club, 1);
        Store store = request.store();
        JsonObject data = new JsonObject();
        for (String key : new String[]{"join_way", "is_secret", "live_permissions", "activity_permissions",
                "fund_management"}) {
            data.add(key, club.get(key));
        }
        data.addProperty("is_city_show", 1);
        data.addProperty("audit_status", auditText(club));
        data.addProperty("role", self.get("role").getAsInt());
        JsonArray managers = new JsonArray(), others = new JsonArray();
        for (JsonObject member : membersOf(store, club)) {
            (member.get("role").getAsInt() > 0 ? managers : others).add(memberEntity(store, club, member));
        }
        data.add("manage_list", managers);
        data.add("member_list", others);
        data.add("join_way_list", joinWayList(club));
        data.addProperty("club_data_url", request.server().base() + "/club/data?club_id=" + string(club, "club_id"));
        data.addProperty("common_problems_url", request.server().base() + "/club/faq");
        return Reply.ok(data);
    }

    static JsonObject joinWayList(JsonObject club) {
        JsonObject list = new JsonObject();
        list.addProperty("amount", string(club, "amount"));
        list.addProperty("amount_min", 1);
        list.addProperty("amount_max", 200);
        JsonArray questions = club.getAsJsonArray("questions");
        int way = club.get("join_way").getAsInt();
        list.add("question", way == 4 ? questions.deepCopy() : new JsonArray());
        if (way == 5 && questions.size() > 0) {
            list.add("answer", questions.get(0).deepCopy());
        }
        return list;
    }

    /** A member as the member lists show them (ClubMemberRespEntity). */
    static JsonObject memberEntity(Store store, JsonObject club, JsonObject member) {
        JsonObject row = clubMember(store, club, member);
        JsonObject user = AccountHandlers.users(store).get(string(member, "user_id"));
        row.addProperty("club_nickname", string(member, "club_nickname"));
        row.addProperty("signature", user == null ? "" : string(user, "signature"));
        row.addProperty("vip", user == null || !user.has("vip") ? 0 : user.get("vip").getAsInt());
        return row;
    }

    /** Club.UPDATE_SETTINGS (the president): is_secret, live_permissions, activity_permissions, fund_management. */
    static Reply updateSettings(Request request) throws ApiError {
        JsonObject club = club(request);
        requireRole(request, club, 2);
        for (String key : new String[]{"is_secret", "live_permissions", "activity_permissions", "fund_management"}) {
            if (request.param(key) != null) {
                club.addProperty(key, request.intParam(key, 0));
            }
        }
        return Reply.ok();
    }

    /** CLUB_INFO: the club's own data (ClubInfo3) for the management team. */
    static Reply info(Request request) throws ApiError {
        JsonObject club = club(request);
        requireRole(request, club, 1);
        return Reply.ok(clubManagementInfo(club));
    }

    static JsonObject clubManagementInfo(JsonObject club) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"club_id", "logo", "name", "intro", "club_class", "address", "level",
                "is_secret", "join_way", "audit_status", "tag_list", "area_id"}) {
            info.add(key, club.get(key).deepCopy());
        }
        JsonArray covers = club.getAsJsonArray("covers");
        info.addProperty("cover", covers.size() == 0 ? "" : string(covers.get(0).getAsJsonObject(), "cover"));
        info.add("cover_list", covers.deepCopy());
        info.addProperty("name_audit", 0);
        return info;
    }

    /**
     * CLUB_INFO_UPDATE and CLUB_UPLOAD_IMAGE (the management team): name, intro, tag_list, and a new logo
     * ("UploadForm[logo][0]") or an added cover ("UploadForm[cover][0]"); answers the club's data.
     */
    static Reply infoUpdate(Request request) throws Exception {
        JsonObject club = club(request);
        requireRole(request, club, 1);
        String name = request.param("name");
        if (name != null) {
            name = name.trim();
            JsonObject holder = clubs(request.store()).find("name", name);
            if (name.isEmpty() || (holder != null && holder != club)) {
                throw new ApiError(409, name.isEmpty() ? "请填写俱乐部名称" : "俱乐部名称已被使用");
            }
            for (JsonObject group : groups(request.store()).findAll("club_id", string(club, "club_id"))) {
                // its group chats are named after it as groupCreate names them (club name + N + 群), keeping N
                group.addProperty("group_name", name + string(group, "group_name").substring(string(club, "name").length()));
            }
            club.addProperty("name", name);
        }
        if (request.param("intro") != null) {
            club.addProperty("intro", request.require("intro").trim());
        }
        if (request.param("tag_list") != null) {
            club.add("tag_list", tagList(request.param("tag_list")));
        }
        Request.Upload logo = request.file("UploadForm[logo][0]");
        if (logo != null) {
            club.addProperty("logo", saveImage(request, club, "logo", logo));
        }
        Request.Upload cover = request.file("UploadForm[cover][0]");
        if (cover != null) {
            club.getAsJsonArray("covers").add(coverItem(String.valueOf(now() * 1000 + club.getAsJsonArray("covers").size()),
                    saveImage(request, club, "cover", cover)));
        }
        return Reply.ok(clubManagementInfo(club));
    }

    static String saveImage(Request request, JsonObject club, String kind, Request.Upload upload) throws Exception {
        return request.server().saveFile("club/" + string(club, "club_id") + "/" + kind + "-" + System.currentTimeMillis()
                + ".jpg", upload.bytes);
    }

    static JsonObject coverItem(String id, String url) {
        JsonObject cover = new JsonObject();
        cover.addProperty("cover_id", id);
        cover.addProperty("cover", url);
        cover.addProperty("type", 1);
        return cover;
    }

    /** CLUB_COVER_UPDATE: replaces the cover "cover_id" with the sent picture; answers the cover. */
    static Reply coverUpdate(Request request) throws Exception {
        JsonObject club = club(request);
        requireRole(request, club, 1);
        Request.Upload upload = request.file("UploadForm[cover][0]");
        if (upload == null) {
            throw new ApiError(400, "请选择图片");
        }
        JsonObject cover = cover(club, request.require("cover_id"));
        cover.addProperty("cover", saveImage(request, club, "cover", upload));
        return Reply.ok(cover.deepCopy());
    }

    static JsonObject cover(JsonObject club, String coverId) throws ApiError {
        for (JsonElement element : club.getAsJsonArray("covers")) {
            if (string(element.getAsJsonObject(), "cover_id").equals(coverId)) {
                return element.getAsJsonObject();
            }
        }
        throw new ApiError(404, "封面不存在");
    }

    /** CLUB_COVER_DELETE: removes the cover "cover_id". */
    static Reply coverDelete(Request request) throws ApiError {
        JsonObject club = club(request);
        requireRole(request, club, 1);
        club.getAsJsonArray("covers").remove(cover(club, request.require("cover_id")));
        return Reply.ok();
    }

    /** CLUB_SUBMIT: sends mended club data to review again. */
    static Reply submit(Request request) throws ApiError {
        JsonObject club = club(request);
        requireRole(request, club, 1);
        club.addProperty("audit_status", 0);
        return Reply.ok(clubManagementInfo(club));
    }

    /**
     * CLUB_JOIN_WAY_SET (the president): "join_way", with "amount" for paying (1 to 200 yuan), "questions"
     * ([{question, answer}] as JSON text) for answering.
     */
    static Reply joinWaySet(Request request) throws ApiError {
        JsonObject club = club(request);
        requireRole(request, club, 2);
        int way = request.intParam("join_way", -1);
        if (way < 0 || way > 5) {
            throw new ApiError(400, "请至少选择一种加入方式");
        }
        if (way == 2) {
            double amount = number(request.require("amount"));
            if (amount < 1 || amount > 200) {
                throw new ApiError(400, "请输入金额，1~200元");
            }
            club.addProperty("amount", String.format(Locale.ROOT, "%.2f", amount));
        }
        if (way == 4 || way == 5) {
            JsonArray questions = new JsonArray();
            try {
                for (JsonElement element : JsonParser.parseString(request.require("questions")).getAsJsonArray()) {
                    JsonObject question = element.getAsJsonObject();
                    if (string(question, "question").trim().isEmpty() || (way == 4 && string(question, "answer").trim().isEmpty())) {
                        throw new ApiError(400, "问题或者答案不能为空");
                    }
                    question.addProperty("id", String.valueOf(questions.size() + 1));
                    questions.add(question);
                }
            } catch (IllegalStateException | com.google.gson.JsonParseException e) {
                throw new ApiError(400, "问题或者答案不能为空");
            }
            if (questions.size() == 0) {
                throw new ApiError(400, "请输入问题");
            }
            club.add("questions", questions);
        }
        club.addProperty("join_way", way);
        return Reply.ok();
    }

    static Store.Table templates(Store store) {
        Store.Table table = store.table("club_level_templates", "template_id");
        if (table.all().isEmpty()) {
            String[][] defaults = {{"默认", "新人", "会员", "骨干", "元老", "传奇"}, {"江湖", "少侠", "大侠", "掌门", "宗师", "盟主"},
                    {"校园", "新生", "学长", "班长", "学霸", "校草"}};
            for (int i = 0; i < defaults.length; i++) {
                JsonObject template = new JsonObject();
                template.addProperty("template_id", String.valueOf(i + 1));
                template.addProperty("template_name", defaults[i][0]);
                JsonArray levels = new JsonArray();
                for (int j = 1; j < defaults[i].length; j++) {
                    JsonObject level = new JsonObject();
                    level.addProperty("level_id", String.valueOf(j));
                    level.addProperty("level_title", "LV" + j);
                    level.addProperty("level_show", defaults[i][j]);
                    levels.add(level);
                }
                template.add("list", levels);
                table.insert(template);
            }
        }
        return table;
    }

    /** CLUB_LEVEL_TEMPLATE_LIST: the club's member titles ("current") and the templates to start from. */
    static Reply templateList(Request request) throws ApiError {
        JsonObject club = club(request);
        requireRole(request, club, 2);
        JsonObject current = new JsonObject();
        current.addProperty("template_id", string(club, "template_id"));
        JsonObject template = templates(request.store()).get(string(club, "template_id"));
        current.addProperty("template_name", template == null ? "" : string(template, "template_name"));
        current.add("list", club.get("levels").deepCopy());
        JsonArray list = new JsonArray();
        for (JsonObject each : templates(request.store()).all()) {
            list.add(each.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("template_id", string(club, "template_id"));
        data.add("current", current);
        data.add("template_list", list);
        return Reply.ok(data);
    }

    /** CLUB_LEVEL_TEMPLATE_SAVE: "template_id" and the titles ("data": [{level_id, level_title, level_show}]). */
    static Reply templateSave(Request request) throws ApiError {
        JsonObject club = club(request);
        requireRole(request, club, 2);
        JsonArray levels;
        try {
            levels = JsonParser.parseString(request.require("data")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(400, "请完善模板数据");
        }
        for (JsonElement level : levels) {
            if (string(level.getAsJsonObject(), "level_show").trim().isEmpty()) {
                throw new ApiError(400, "请完善模板数据");
            }
        }
        if (levels.size() == 0) {
            throw new ApiError(400, "请完善模板数据");
        }
        club.addProperty("template_id", request.param("template_id", string(club, "template_id")));
        club.add("levels", levels);
        return Reply.ok();
    }

    /** The member list reply (ClubMemberListResp) of the viewer, paged. */
    static Reply memberPage(Request request, JsonObject club, List<JsonObject> found) throws ApiError {
        JsonObject self = requireMember(request, club);
        int page = request.intParam("page", 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < found.size() && i < page * PAGE_SIZE; i++) {
            list.add(memberEntity(request.store(), club, found.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasMore", hasMore(found, page));
        data.addProperty("is_member", 1);
        int role = self.get("role").getAsInt();
        data.addProperty("role", role);
        data.addProperty("can_set_vice", role == 2 ? 1 : 0);
        data.addProperty("can_set_Manager", role >= 2 ? 1 : 0);
        return Reply.ok(data);
    }

    /**
     * CLUB_MEMBER_LIST: "type" 1 the management team (the ClubManagerFragment's filter), else every member
     * (ClubManagerFragment's "0:所有人").
     */
    static Reply memberList(Request request) throws ApiError {
        JsonObject club = club(request);
        boolean managers = request.intParam("type", 0) == 1;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject member : membersOf(request.store(), club)) {
            if (!managers || member.get("role").getAsInt() > 0) {
                found.add(member);
            }
        }
        return memberPage(request, club, found);
    }

    /** CLUB_MEMBER_MANAGE_LIST: the management team, the president first. */
    static Reply manageList(Request request) throws ApiError {
        JsonObject club = club(request);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject member : membersOf(request.store(), club)) {
            if (member.get("role").getAsInt() > 0) {
                found.add(member.get("role").getAsInt() == 2 ? 0 : found.size(), member);
            }
        }
        return memberPage(request, club, found);
    }

    /** CLUB_MEMBER_SEARCH: members whose nickname (in the club or in the app) contains "content". */
    static Reply memberSearch(Request request) throws ApiError {
        JsonObject club = club(request);
        String content = request.require("content").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject member : membersOf(request.store(), club)) {
            JsonObject user = AccountHandlers.users(request.store()).get(string(member, "user_id"));
            if (string(member, "club_nickname").contains(content) || (user != null && string(user, "user_nickname").contains(content))) {
                found.add(member);
            }
        }
        return memberPage(request, club, found);
    }

    /**
     * setMemberRole: "type" 1 makes "target_user_id" a manager, 3 a vice president (the president only), 2 an
     * ordinary member again. A manager can't change the management team; no one changes the president.
     */
    static Reply setRole(Request request) throws ApiError {
        JsonObject club = club(request);
        JsonObject self = requireRole(request, club, 1);
        JsonObject target = member(request.store(), club, request.require("target_user_id"));
        int type = request.intParam("type", 0);
        int role = self.get("role").getAsInt();
        if (target == null) {
            throw new ApiError(404, "该用户不是俱乐部会员");
        }
        if (type < 1 || type > 3 || target.get("role").getAsInt() == 2 || role == 1 || (type == 3 && role != 2)
                || (role == 3 && target.get("role").getAsInt() == 3)) {
            throw new ApiError(403, "没有权限");
        }
        target.addProperty("role", type == 2 ? 0 : type);
        return Reply.ok();
    }

    /** transferClub (the president): "transfer_user_id" becomes president; the former president leaves the club. */
    static Reply transfer(Request request) throws ApiError {
        JsonObject club = club(request);
        JsonObject self = requireRole(request, club, 2);
        JsonObject target = member(request.store(), club, request.require("transfer_user_id"));
        if (target == null || target == self) {
            throw new ApiError(404, "该用户不是俱乐部会员");
        }
        target.addProperty("role", 2);
        club.addProperty("owner_id", string(target, "user_id"));
        members(request.store()).remove(string(self, "member_id"));
        return Reply.ok();
    }

    /** CLUB_REMOVE_MEMBERS ("user_ids", comma separated): only members ranked below the remover go. */
    static Reply removeMembers(Request request) throws ApiError {
        JsonObject club = club(request);
        JsonObject self = requireRole(request, club, 1);
        int role = self.get("role").getAsInt();
        List<JsonObject> gone = new ArrayList<>();
        for (String userId : request.require("user_ids").split(",")) {
            JsonObject target = member(request.store(), club, userId.trim());
            int targetRole = target == null ? -1 : target.get("role").getAsInt();
            if (target == null || targetRole == 2 || (role != 2 && targetRole != 0)) {
                throw new ApiError(403, "没有权限移除该会员");
            }
            gone.add(target);
        }
        for (JsonObject target : gone) {
            members(request.store()).remove(string(target, "member_id"));
        }
        return Reply.ok();
    }

    /** DELETE_CLUB_MEET (the management team): the meeting leaves the club's list; the meeting itself stays. */
    static Reply deleteMeet(Request request) throws ApiError {
        JsonObject club = club(request);
        requireRole(request, club, 1);
        JsonObject meeting = request.store().table("meetings", "sm_id").get(request.require("sm_id"));
        if (meeting == null || !string(meeting, "club_id").equals(string(club, "club_id"))) {
            throw new ApiError(404, "活动不存在");
        }
        meeting.addProperty("club_id", "");
        return Reply.ok();
    }

    /** CLUB_NOTICE_PUBLISH (the management team): a new notice, shown first on the club page. */
    static Reply publishNotice(Request request) throws ApiError {
        JsonObject club = club(request);
        JsonObject self = requireRole(request, club, 1);
        String content = request.require("notice_content").trim();
        if (content.isEmpty()) {
            throw new ApiError(400, "公告内容不能为空");
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("club_id", string(club, "club_id"));
        notice.addProperty("edit_user_id", string(self, "user_id"));
        notice.addProperty("notice_content", content);
        notice.addProperty("edit_time", now());
        request.store().table("club_notices", "notice_id").insert(notice);
        return Reply.ok();
    }

    /** The disband check (the president): status 1 may disband; with money in the fund it must be moved out first. */
    static Reply disbandCheck(Request request) throws ApiError {
        JsonObject club = club(request);
        requireRole(request, club, 2);
        JsonObject data = new JsonObject();
        boolean empty = club.get("_fund").getAsDouble() <= 0;
        data.addProperty("status", empty ? 1 : 0);
        data.addProperty("msg", empty ? "解散后俱乐部的会员、公告和群聊都将被清除，确定解散吗？" : "俱乐部基金还有余额，请先转出");
        return Reply.ok(data);
    }

    /** CHECK_DISBAND (TopicInfoFragment, members): the president gets the disband check, another member the reason. */
    static Reply checkDisband(Request request) throws ApiError {
        JsonObject club = club(request);
        if (requireMember(request, club).get("role").getAsInt() == 2) {
            return disbandCheck(request);
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", 0);
        data.addProperty("msg", "只有会长可以解散俱乐部");
        return Reply.ok(data);
    }

    /** Disbanding (the president): the club, its members, applications, notices and dues go. */
    static Reply disband(Request request) throws ApiError {
        JsonObject club = club(request);
        requireRole(request, club, 2);
        if (club.get("_fund").getAsDouble() > 0) {
            throw new ApiError(403, "俱乐部基金还有余额，请先转出");
        }
        Store store = request.store();
        String clubId = string(club, "club_id");
        for (Store.Table table : new Store.Table[]{members(store), applies(store), dues(store),
                store.table("club_notices", "notice_id"), store.table("club_signs", "sign_id")}) {
            for (JsonObject record : table.findAll("club_id", clubId)) {
                table.remove(string(record, table.idField()));
            }
        }
        clubs(store).remove(clubId);
        return Reply.ok().with("msg", "俱乐部已解散");
    }

    // --- fund ---

    /** CLUB_FUND_INFO (members): the balance (shown as fund_management allows) and the fund's entries. */
    static Reply fundInfo(Request request) throws ApiError {
        JsonObject club = club(request);
        JsonObject self = requireMember(request, club);
        int role = self.get("role").getAsInt();
        boolean show = fundShown(club, role);
        JsonObject data = new JsonObject();
        data.addProperty("fund_icon", string(club, "logo"));
        data.addProperty("fund_title", string(club, "name") + "基金");
        data.addProperty("fund_memo", "会费、捐献和直播收入都会进入俱乐部基金");
        data.addProperty("balance", String.format(Locale.ROOT, "%.2f", club.get("_fund").getAsDouble()));
        data.addProperty("balance_show", show ? 1 : 0);
        data.addProperty("has_pay_pass", 0);
        data.addProperty("member_id", string(self, "member_id"));
        data.addProperty("donate_show", 1);
        data.addProperty("pay_show", 1);
        data.addProperty("charge_show", role == 2 ? 1 : 0);
        data.addProperty("reward_show", 1);
        data.addProperty("transfer_show", role == 2 ? 1 : 0);
        data.addProperty("redpacket_show", 0);
        data.addProperty("live_income_show", role == 2 ? 1 : 0);
        JsonArray navi = new JsonArray();
        String[] titles = {"", "奖励计划", "交会费", "收会费", "捐献"};
        for (int type = 1; type <= 4; type++) {
            JsonObject item = new JsonObject();
            item.addProperty("type", type);
            item.addProperty("icon", "");
            item.addProperty("title", titles[type]);
            navi.add(item);
        }
        data.add("navi_list", navi);
        data.addProperty("explain_url", request.server().base() + FUND_EXPLAIN + "?club_id=" + string(club, "club_id"));
        return Reply.ok(data);
    }

    /** ClubFundFragment's 基金说明 (a web page, "club_id"): what goes into the club's fund and who sees its balance. */
    static Reply fundExplain(Request request) throws ApiError {
        JsonObject club = club(request);
        return MediaHandlers.htmlPage("基金说明", "<p>" + PersonalHandlers.escape(string(club, "name"))
                + "基金由会员交的会费、捐献和俱乐部直播的收入组成，由会长管理。</p><p>"
                + ClubManageFragment.FundPermission.toLabel(club.get("fund_management").getAsInt())
                + "（会长在俱乐部设置中更改）。</p>");
    }

    /** ClubDueCreateFragment's 俱乐部费用说明 (a web page, "club_id"): how dues are asked, paid and reminded of. */
    static Reply duesExplain(Request request) throws ApiError {
        JsonObject club = club(request);
        return MediaHandlers.htmlPage("俱乐部费用说明", "<p>会长可向" + PersonalHandlers.escape(string(club, "name")) + "的"
                + membersOf(request.store(), club).size() + "位会员收取会费，每人1-500元，并定下截止日期。</p>"
                + "<p>会员在会费详情中支付，所交会费进入俱乐部基金；截止前会长可提醒未交的会员3次，也可提前结束收取。</p>");
    }

    /** clubDueList: the club's open dues ("un_pay") and the closed ones ("pay"), newest first. */
    static Reply dueList(Request request) throws ApiError {
        JsonObject club = club(request);
        JsonObject self = requireMember(request, club);
        JsonArray open = new JsonArray();
        List<JsonObject> closed = new ArrayList<>();
        List<JsonObject> all = dues(request.store()).findAll("club_id", string(club, "club_id"));
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject due = all.get(i);
            if (due.get("status").getAsInt() == 1) {
                open.add(dueItem(request.store(), club, due));
            } else {
                closed.add(due);
            }
        }
        int page = request.intParam("page", 1);
        JsonArray pay = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < closed.size() && i < page * PAGE_SIZE; i++) {
            pay.add(dueItem(request.store(), club, closed.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("role", self.get("role").getAsInt());
        data.add("un_pay", page == 1 ? open : new JsonArray());
        data.add("pay", pay);
        data.addProperty("hasMore", hasMore(closed, page));
        return Reply.ok(data);
    }

    static JsonObject dueItem(Store store, JsonObject club, JsonObject due) {
        JsonObject item = new JsonObject();
        int paid = due.getAsJsonArray("paid").size();
        item.addProperty("dues_id", string(due, "dues_id"));
        item.addProperty("club_id", string(due, "club_id"));
        item.addProperty("theme", string(due, "theme"));
        item.addProperty("amount", string(due, "amount"));
        item.addProperty("pay_num", String.valueOf(paid));
        item.addProperty("unpay_num", String.valueOf(membersOf(store, club).size() - paid));
        item.addProperty("end_time", date(due.get("end_time").getAsLong()));
        item.addProperty("status", due.get("status").getAsInt());
        return item;
    }

    /** CLUB_DUES_INFO (the president, before creating dues): the amount's bounds and how many members would pay. */
    static Reply duesInfo(Request request) throws ApiError {
        JsonObject club = club(request);
        requireRole(request, club, 2);
        JsonObject data = new JsonObject();
        data.addProperty("amount_min", 1);
        data.addProperty("amount_max", 500);
        data.addProperty("num", membersOf(request.store(), club).size());
        data.addProperty("dues_explain", request.server().base() + DUES_EXPLAIN + "?club_id=" + string(club, "club_id"));
        return Reply.ok(data);
    }

    /** CLUB_DUES_CREATE (the president): "theme", "amount" (1 to 500), "end_time" (today or later, in seconds). */
    static Reply dueCreate(Request request) throws ApiError {
        JsonObject club = club(request);
        JsonObject self = requireRole(request, club, 2);
        String theme = request.require("theme").trim();
        double amount = number(request.require("amount"));
        long end = (long) number(request.require("end_time"));
        if (end > 100000000000L) {
            end /= 1000;
        }
        if (amount < 1 || amount > 500) {
            throw new ApiError(400, "请输入1-500元内的金额");
        }
        if (end + 86400 <= now()) {
            throw new ApiError(400, "截止日期不能早于今天");
        }
        int open = 0;
        for (JsonObject due : dues(request.store()).findAll("club_id", string(club, "club_id"))) {
            open += due.get("status").getAsInt() == 1 ? 1 : 0;
        }
        if (open >= 10) {
            throw new ApiError(403, "您最多只能创建10项俱乐部费用");
        }
        JsonObject due = new JsonObject();
        due.addProperty("club_id", string(club, "club_id"));
        due.addProperty("theme", theme);
        due.addProperty("amount", String.format(Locale.ROOT, "%.2f", amount));
        due.addProperty("end_time", end);
        due.addProperty("status", 1);
        due.addProperty("create_user_id", string(self, "user_id"));
        due.add("paid", new JsonArray());
        due.addProperty("remind", 3);
        due.addProperty("time", now());
        dues(request.store()).insert(due);
        for (JsonObject member : membersOf(request.store(), club)) {
            if (member != self) {
                notifyUser(request.store(), string(member, "user_id"), club, 1, string(due, "dues_id"),
                        "俱乐部费用", "“" + theme + "”每人" + string(due, "amount") + "元，请在截止日期前交纳");
            }
        }
        return Reply.ok().with("msg", "创建成功");
    }

    static JsonObject due(Request request, JsonObject club) throws ApiError {
        JsonObject due = dues(request.store()).get(request.require("dues_id"));
        if (due == null || !string(due, "club_id").equals(string(club, "club_id"))) {
            throw new ApiError(404, "该费用不存在");
        }
        return due;
    }

    /** clubDueDetail: the dues as the member sees them (whether paid, who paid; the president also who hasn't). */
    static Reply dueDetail(Request request) throws ApiError {
        JsonObject club = club(request);
        JsonObject self = requireMember(request, club);
        JsonObject due = due(request, club);
        Store store = request.store();
        JsonArray paidIds = due.getAsJsonArray("paid");
        JsonArray paid = new JsonArray(), unpaid = new JsonArray();
        for (JsonObject member : membersOf(store, club)) {
            (paidIds.contains(member.get("user_id")) ? paid : unpaid).add(clubMember(store, club, member));
        }
        boolean open = due.get("status").getAsInt() == 1;
        JsonObject creator = AccountHandlers.users(store).get(string(due, "create_user_id"));
        JsonObject info = new JsonObject();
        info.addProperty("theme", string(due, "theme"));
        info.addProperty("h1", "每人" + string(due, "amount") + "元，已交" + paid.size() + "人，未交" + unpaid.size() + "人");
        info.addProperty("status_state", open ? "收取中" : "已结束");
        info.addProperty("status", open ? 1 : 2);
        info.addProperty("time_line", "截止日期：" + date(due.get("end_time").getAsLong()));
        info.addProperty("user_pic", creator == null ? "" : string(creator, "user_pic"));
        info.addProperty("msg", "交纳的费用将进入俱乐部基金");
        JsonObject data = new JsonObject();
        data.addProperty("role", self.get("role").getAsInt());
        data.addProperty("pay", paidIds.contains(self.get("user_id")) ? 1 : 0);
        data.addProperty("status", open ? "1" : "2");
        data.add("dues_info", info);
        data.add("pay_list", paid);
        data.add("un_pay_list", unpaid);
        data.addProperty("remind", due.get("remind").getAsInt());
        data.addProperty("member_id", string(self, "member_id"));
        data.addProperty("amount", number(string(due, "amount")));
        return Reply.ok(data);
    }

    /** clubDueRemind (the president): tells the members who haven't paid; three reminders per dues. */
    static Reply dueRemind(Request request) throws ApiError {
        JsonObject club = club(request);
        requireRole(request, club, 2);
        JsonObject due = due(request, club);
        int left = due.get("remind").getAsInt();
        if (left <= 0 || due.get("status").getAsInt() != 1) {
            throw new ApiError(403, "提醒次数已用完！");
        }
        due.addProperty("remind", left - 1);
        for (JsonObject member : membersOf(request.store(), club)) {
            if (!due.getAsJsonArray("paid").contains(member.get("user_id")) && member.get("role").getAsInt() != 2) {
                notifyUser(request.store(), string(member, "user_id"), club, 1, string(due, "dues_id"), "会费提醒",
                        "请交纳“" + string(due, "theme") + "”" + string(due, "amount") + "元");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("remind", left - 1);
        return Reply.ok(data);
    }

    /** clubDueClose (the president): stops collecting. */
    static Reply dueClose(Request request) throws ApiError {
        JsonObject club = club(request);
        requireRole(request, club, 2);
        due(request, club).addProperty("status", 2);
        return Reply.ok();
    }

    /** CLUB_CONTRIBUTION_INFO (members): the amounts to donate to the fund (paid through the pay screens). */
    static Reply contributionInfo(Request request) throws ApiError {
        JsonObject club = club(request);
        requireMember(request, club);
        JsonArray list = new JsonArray();
        for (String amount : new String[]{"5", "10", "50", "100"}) {
            JsonObject item = new JsonObject();
            item.addProperty("content", amount + "元");
            item.addProperty("amount", amount);
            list.add(item);
        }
        JsonObject custom = new JsonObject();
        custom.addProperty("content", "其他金额");
        custom.addProperty("msg", "请输入1-1000元");
        custom.addProperty("amount_min", 1);
        custom.addProperty("amount_max", 1000);
        JsonObject data = new JsonObject();
        data.addProperty("head_pic", string(club, "logo"));
        data.add("list", list);
        data.add("custom", custom);
        return Reply.ok(data);
    }

    /** CONTRIBUTION_RANK: members by contribution. */
    static Reply contributionRank(Request request) throws ApiError {
        JsonObject club = club(request);
        requireMember(request, club);
        List<JsonObject> all = membersOf(request.store(), club);
        Collections.sort(all, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("contribute_value").getAsInt() - a.get("contribute_value").getAsInt();
            }
        });
        int page = request.intParam("page", 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < all.size() && i < page * PAGE_SIZE; i++) {
            JsonObject user = AccountHandlers.users(request.store()).get(string(all.get(i), "user_id"));
            JsonObject row = new JsonObject();
            row.addProperty("user_id", string(all.get(i), "user_id"));
            row.addProperty("avatar", user == null ? "" : string(user, "user_pic"));
            row.addProperty("nickname", user == null ? "" : string(user, "user_nickname"));
            row.addProperty("sex", user == null || !user.has("sex") ? 0 : user.get("sex").getAsInt());
            row.addProperty("age", user == null ? "" : string(user, "age"));
            row.addProperty("contribution", string(all.get(i), "contribute_value"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasMore", hasMore(all, page));
        return Reply.ok(data);
    }

    /** CLUB_TRADE_DETAIL: the fund's transactions; nothing is ever paid in, so there are none. */
    static Reply trades(Request request) throws ApiError {
        requireMember(request, club(request));
        JsonObject data = new JsonObject();
        data.add("items", new JsonArray());
        data.addProperty("has_more", 0);
        return Reply.ok(data);
    }

    /** CLUB_TRANSFER_BALANCE (the president): what may be moved out of the fund. */
    static Reply transferBalance(Request request) throws ApiError {
        JsonObject club = club(request);
        requireRole(request, club, 2);
        JsonObject data = new JsonObject();
        data.addProperty("balance", String.format(Locale.ROOT, "%.2f", club.get("_fund").getAsDouble()));
        return Reply.ok(data);
    }

    /** CLUB_TRANSFER: moving money out of the fund, like every withdrawal here, is not done. */
    static Reply fundTransfer(Request request) throws ApiError {
        JsonObject club = club(request);
        requireRole(request, club, 2);
        throw new ApiError(402, club.get("_fund").getAsDouble() <= 0 ? "俱乐部基金余额不足" : "暂不支持转出");
    }

    /**
     * CLUB_REWARD_PLAN (InterestClubWebFragment's page, opened by the links nordenex://club/bonus and
     * nordenex://club-web/reward-plan): where the club of "club_id" (a private one for its members only), or else each
     * club of the caller, stands in the plan: its level, its members, its place in the ranking (public clubs by
     * members) and this month's sign-ins.
     */
    static Reply rewardPlan(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        List<JsonObject> mine = new ArrayList<>();
        if (request.param("club_id") != null) {
            JsonObject club = club(request);
            if (role(request.store(), club, user) < 0 && club.get("is_secret").getAsInt() == 1) {
                throw new ApiError(403, "这是私人俱乐部");
            }
            mine.add(club);
        } else {
            for (JsonObject member : members(request.store()).findAll("user_id", string(user, "user_id"))) {
                JsonObject club = clubs(request.store()).get(string(member, "club_id"));
                if (club != null) {
                    mine.add(club);
                }
            }
        }
        List<JsonObject> ranking = byMembers(request.store(), publicClubs(request));
        String month = today().substring(0, 7);
        StringBuilder rows = new StringBuilder();
        for (JsonObject club : mine) {
            int signs = 0;
            for (JsonObject sign : request.store().table("club_signs", "sign_id").findAll("club_id", string(club, "club_id"))) {
                signs += string(sign, "day").startsWith(month) ? 1 : 0;
            }
            int rank = ranking.indexOf(club) + 1;
            rows.append("<li><b>").append(PersonalHandlers.escape(string(club, "name"))).append("</b> 等级").append(club.get("level").getAsInt())
                    .append("，会员").append(membersOf(request.store(), club).size()).append("人，")
                    .append(rank > 0 ? "排行第" + rank : "私人俱乐部不参与排行").append("，本月签到").append(signs)
                    .append("次</li>");
        }
        return MediaHandlers.htmlPage("奖励计划", mine.isEmpty() ? "<p>你还没有加入俱乐部</p>" : "<ul>" + rows + "</ul>");
    }

    /**
     * CLUB_FUND_AWARD (members; InterestClubWebFragment's page, opened by nordenex://club-web/fund-award): the club's
     * fund, its balance shown as fund_management allows (as CLUB_FUND_INFO), and its five members with the most
     * contribution.
     */
    static Reply fundAward(Request request) throws ApiError {
        JsonObject club = club(request);
        boolean show = fundShown(club, requireMember(request, club).get("role").getAsInt());
        StringBuilder body = new StringBuilder("<p>").append(PersonalHandlers.escape(string(club, "name"))).append("基金余额：")
                .append(show ? String.format(Locale.ROOT, "¥%.2f", club.get("_fund").getAsDouble()) : "******")
                .append("</p><ol>");
        for (JsonObject member : byContribution(membersOf(request.store(), club))) {
            JsonObject user = AccountHandlers.users(request.store()).get(string(member, "user_id"));
            body.append("<li>").append(PersonalHandlers.escape(user == null ? string(member, "user_id") : string(user, "user_nickname")))
                    .append(" 贡献值").append(member.get("contribute_value").getAsInt()).append("</li>");
        }
        return MediaHandlers.htmlPage("基金奖励", body.append("</ol>").toString());
    }

    /** Whether a member of this role sees the fund's balance: the president always, others as fund_management allows. */
    static boolean fundShown(JsonObject club, int role) {
        int allowed = club.get("fund_management").getAsInt();
        return role == 2 || (allowed == 1 && role > 0) || allowed == 2;
    }

    // --- group chats, meetings ---

    static Store.Table groups(Store store) {
        return store.table("group_chats", "group_id");
    }

    /** CLUB_GROUP_LIST (members): the club's group chats, those the user is in ("list_in") and the others. */
    static Reply groupList(Request request) throws ApiError {
        JsonObject club = club(request);
        JsonObject self = requireMember(request, club);
        JsonArray in = new JsonArray(), other = new JsonArray();
        List<JsonObject> all = groups(request.store()).findAll("club_id", string(club, "club_id"));
        for (JsonObject group : all) {
            JsonArray memberIds = group.getAsJsonArray("members");
            JsonObject item = new JsonObject();
            item.addProperty("group_id", string(group, "group_id"));
            item.addProperty("tgroup_id", string(group, "tgroup_id"));
            item.addProperty("group_name", string(group, "group_name"));
            item.addProperty("create_user_id", string(group, "owner_id"));
            item.addProperty("member_count", memberIds.size());
            item.addProperty("club_id", string(club, "club_id"));
            item.addProperty("group_type", 2);
            (memberIds.contains(self.get("user_id")) ? in : other).add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("role", self.get("role").getAsInt());
        data.addProperty("cur_count", all.size());
        data.addProperty("sum", club.get("level").getAsInt() + 2);
        data.add("list_in", in);
        data.add("list_other", other);
        data.addProperty("grow_url", request.server().base() + CLUB_LEVEL + "?club_id=" + string(club, "club_id"));
        return Reply.ok(data);
    }

    /** CREATE_CLUB_GROUP (the management team): a new group chat of the club (level + 2 at most), its creator in it. */
    static Reply groupCreate(Request request) throws ApiError {
        JsonObject club = club(request);
        JsonObject self = requireRole(request, club, 1);
        Store store = request.store();
        int count = groups(store).findAll("club_id", string(club, "club_id")).size();
        if (count >= club.get("level").getAsInt() + 2) {
            throw new ApiError(403, "群聊数量已达上限，提升俱乐部等级可创建更多");
        }
        JsonObject group = new JsonObject();
        group.addProperty("owner_id", string(self, "user_id"));
        group.addProperty("group_name", string(club, "name") + (count + 1) + "群");
        JsonArray memberIds = new JsonArray();
        memberIds.add(string(self, "user_id"));
        group.add("members", memberIds);
        group.addProperty("create_time", now());
        group.addProperty("club_id", string(club, "club_id"));
        groups(store).insert(group);
        group.addProperty("tgroup_id", string(group, "group_id"));
        for (JsonObject member : membersOf(store, club)) {
            if (member != self) {
                notifyUser(store, string(member, "user_id"), club, 2, string(group, "group_id"), "新群聊",
                        "俱乐部新建了群聊“" + string(group, "group_name") + "”，快去加入吧");
            }
        }
        return Reply.ok().with("msg", "创建成功");
    }

    /** JOIN_CLUB_GROUP (members): joins "group_id", leaving the club's other group chats (one per member). */
    static Reply groupJoin(Request request) throws ApiError {
        JsonObject club = club(request);
        JsonObject self = requireMember(request, club);
        JsonObject group = groups(request.store()).get(request.require("group_id"));
        if (group == null || !string(group, "club_id").equals(string(club, "club_id"))) {
            throw new ApiError(404, "群聊不存在");
        }
        for (JsonObject other : groups(request.store()).findAll("club_id", string(club, "club_id"))) {
            if (other != group && !string(other, "owner_id").equals(string(self, "user_id"))) {
                other.getAsJsonArray("members").remove(self.get("user_id"));
            }
        }
        JsonArray memberIds = group.getAsJsonArray("members");
        if (!memberIds.contains(self.get("user_id"))) {
            memberIds.add(string(self, "user_id"));
        }
        return Reply.ok();
    }

    /** CLUB_MEETING_LIST: the club's meetings (the meetings area's records with this club_id), newest first. */
    static Reply meetings(Request request) throws ApiError {
        JsonObject club = club(request);
        request.requireUser();
        JsonArray all = clubMeetings(request.store(), string(club, "club_id")).getAsJsonArray("meet_list");
        int page = request.intParam("page", 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < all.size() && i < page * PAGE_SIZE; i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasMore", all.size() > page * PAGE_SIZE ? 1 : 0);
        return Reply.ok(data);
    }

    // --- notifications ---

    static JsonObject notifyUser(Store store, String userId, JsonObject club, int uiType, String targetId, String title,
            String content) {
        JsonObject message = new JsonObject();
        message.addProperty("user_id", userId);
        message.addProperty("msg_type", uiType + 10);
        message.addProperty("club_id", string(club, "club_id"));
        message.addProperty("target_id", targetId);
        message.addProperty("icon_url", string(club, "logo"));
        message.addProperty("title", title);
        message.addProperty("content", content);
        message.addProperty("memo", string(club, "name"));
        message.addProperty("status", 0);
        message.addProperty("ui_type", uiType);
        message.addProperty("apply_id", "");
        message.addProperty("time", now());
        // the club notice account (100020) tells the user's device, whose 俱乐部通知 lists the notifications
        ChatHandlers.systemMessage(store, userId, "100020", "俱乐部通知", string(club, "logo"), "HEP:ClubNtf",
                title + "：" + content);
        return notifies(store).insert(message);
    }

    /** Tells the president and the vice presidents and managers of an application. */
    static void notifyManagers(Store store, JsonObject club, JsonObject apply) {
        JsonObject applicant = AccountHandlers.users(store).get(string(apply, "user_id"));
        for (JsonObject member : membersOf(store, club)) {
            if (member.get("role").getAsInt() > 0) {
                JsonObject message = notifyUser(store, string(member, "user_id"), club, 0, string(apply, "apply_id"),
                        applicant == null ? "" : string(applicant, "user_nickname"), "申请加入" + string(club, "name"));
                message.addProperty("icon_url", applicant == null ? "" : string(applicant, "user_pic"));
                message.addProperty("memo", string(apply, "answer").isEmpty() ? string(apply, "reason") : string(apply, "answer"));
                message.addProperty("status", 1);
                message.addProperty("msg_type", 1);
                message.addProperty("apply_id", string(apply, "apply_id"));
            }
        }
    }

    /** notifyListUrl: the user's club notifications, newest first. */
    static Reply notifyList(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        List<JsonObject> all = notifies(request.store()).findAll("user_id", string(user, "user_id"));
        Collections.reverse(all);
        int page = request.intParam("page", 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < all.size() && i < page * PAGE_SIZE; i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasMore", hasMore(all, page));
        return Reply.ok(data);
    }

    /** The user's flags of the club notification kinds that NotifySettingFragment sets (1 closed), by its type 1..3. */
    static final String[] NOTIFY_SETTINGS = {"is_closed_activity_notification", "is_closed_broadcast_notification",
            "is_closed_notice_contributions"};

    /** settingsUrl: which kinds of club notification the user has closed. */
    static Reply notifySettings(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject data = new JsonObject();
        for (String key : NOTIFY_SETTINGS) {
            data.addProperty(key, MeetingHandlers.intField(user, key));
        }
        return Reply.ok(data);
    }

    /** updateSettingsUrl ("type" 1 activities, 2 broadcasts, 3 contributions): closes that kind, or opens it again. */
    static Reply notifySettingsUpdate(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        int type = request.intParam("type", 0);
        if (type < 1 || type > NOTIFY_SETTINGS.length) {
            throw new ApiError(400, "不支持的类型");
        }
        String key = NOTIFY_SETTINGS[type - 1];
        user.addProperty(key, MeetingHandlers.intField(user, key) == 1 ? 0 : 1);
        return Reply.ok();
    }

    static JsonObject message(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject message = notifies(request.store()).get(request.require("msg_id"));
        if (message == null || !string(message, "user_id").equals(string(user, "user_id"))) {
            throw new ApiError(404, "通知不存在");
        }
        return message;
    }

    /** CLUB_NOTIFY_DETAIL: an application (show_style 3) or a plain notification (show_style 2). */
    static Reply notifyDetail(Request request) throws ApiError {
        JsonObject message = message(request);
        Store store = request.store();
        JsonObject apply = applies(store).get(string(message, "apply_id"));
        JsonObject club = clubs(store).get(string(message, "club_id"));
        JsonObject data = new JsonObject();
        data.addProperty("h_create_time", date(message.get("time").getAsLong()));
        if (apply == null) {
            JsonObject style2 = new JsonObject();
            JsonObject clubInfo = new JsonObject();
            clubInfo.addProperty("club_id", string(message, "club_id"));
            clubInfo.addProperty("name", string(message, "memo"));
            clubInfo.addProperty("logo", string(message, "icon_url"));
            clubInfo.addProperty("desc", club == null ? "" : string(club, "intro"));
            style2.add("club_info", clubInfo);
            style2.addProperty("sub_title", string(message, "title"));
            style2.addProperty("sub_content", string(message, "content"));
            style2.addProperty("ui_text", string(message, "content"));
            data.addProperty("show_style", "2");
            data.add("style2", style2);
            return Reply.ok(data);
        }
        JsonObject applicant = AccountHandlers.users(store).get(string(apply, "user_id"));
        JsonObject handler = AccountHandlers.users(store).get(string(apply, "handler_id"));
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("user_id", string(apply, "user_id"));
        userInfo.addProperty("avatar", applicant == null ? "" : string(applicant, "user_pic"));
        userInfo.addProperty("name", applicant == null ? "" : string(applicant, "user_nickname"));
        userInfo.addProperty("sex", applicant == null || !applicant.has("sex") ? 0 : applicant.get("sex").getAsInt());
        userInfo.addProperty("age", applicant == null || !applicant.has("age") ? 0 : applicant.get("age").getAsInt());
        JsonObject style3 = new JsonObject();
        style3.addProperty("ui_type", string(apply, "question").isEmpty() ? 1 : 2);
        style3.addProperty("club_id", string(apply, "club_id"));
        style3.addProperty("club_name", club == null ? string(message, "memo") : string(club, "name"));
        for (String key : new String[]{"question", "answer", "reason", "status", "act_reason"}) {
            style3.add(key, apply.get(key));
        }
        style3.add("user_info", userInfo);
        data.addProperty("show_style", "3");
        data.addProperty("handler", handler == null ? "" : string(handler, "user_nickname"));
        data.addProperty("handler_id", string(apply, "handler_id"));
        data.add("style3", style3);
        return Reply.ok(data);
    }

    /**
     * CLUB_APPLY_HANDLE and agreeUrl: a manager's answer to the application of notification "msg_id": "act" 1 takes
     * the applicant in, 2 refuses (the reason in "content"); the applicant is told, every manager's notification of
     * it shows the answer. Answers the notification ("list_item").
     */
    static Reply applyHandle(Request request) throws ApiError {
        JsonObject message = message(request);
        Store store = request.store();
        JsonObject apply = applies(store).get(string(message, "apply_id"));
        JsonObject club = clubs(store).get(string(message, "club_id"));
        if (apply == null || club == null) {
            throw new ApiError(404, "申请不存在");
        }
        JsonObject self = member(store, club, string(request.requireUser(), "user_id"));
        if (self == null || self.get("role").getAsInt() < 1) {
            throw new ApiError(403, "只有管理团队可以操作");
        }
        if (apply.get("status").getAsInt() != 0) {
            throw new ApiError(409, "该申请已处理");
        }
        int act = request.intParam("act", 0);
        if (act != 1 && act != 2) {
            throw new ApiError(400, "缺少参数：act");
        }
        apply.addProperty("status", act);
        apply.addProperty("handler_id", string(self, "user_id"));
        apply.addProperty("act_reason", act == 2 ? request.param("content", "") : "");
        if (act == 1 && member(store, club, string(apply, "user_id")) == null) {
            addMember(store, club, string(apply, "user_id"), 0);
        }
        for (JsonObject each : notifies(store).findAll("apply_id", string(apply, "apply_id"))) {
            each.addProperty("status", act == 1 ? 2 : 3);
        }
        notifyUser(store, string(apply, "user_id"), club, 3, string(club, "club_id"), act == 1 ? "申请已通过" : "申请被拒绝",
                act == 1 ? "你已加入" + string(club, "name") : "你加入" + string(club, "name") + "的申请被拒绝："
                        + string(apply, "act_reason"));
        JsonObject data = new JsonObject();
        data.add("list_item", message.deepCopy());
        return Reply.ok(data);
    }

    // --- live income ---

    /**
     * clubLiveIncome and incomeRecordList (the president): the club's live income of a month ("time") and its
     * records; nothing is ever paid, so there are none.
     */
    static Reply liveIncome(Request request) throws ApiError {
        JsonObject club = club(request);
        requireRole(request, club, 2);
        JsonObject info = new JsonObject();
        info.addProperty("amount", 0);
        info.addProperty("month_income", "0.00");
        info.addProperty("month_tax", "0.00");
        info.addProperty("month_widthdraw", "0.00");
        info.addProperty("widthdraw_min", "100");
        info.addProperty("tax_amount", 0);
        JsonObject data = new JsonObject();
        data.add("info", info);
        data.add("list", new JsonArray());
        data.addProperty("hasMore", 0);
        data.addProperty("ym_date", request.param("time", ""));
        return Reply.ok(data);
    }

    /** clubLiveBalance: the club's diamonds from live rooms (none). */
    static Reply liveBalance(Request request) throws ApiError {
        JsonObject club = club(request);
        requireRole(request, club, 2);
        JsonObject data = new JsonObject();
        data.addProperty("rate", 0.1);
        data.addProperty("diamond_balance", 0);
        data.addProperty("diamond_limit", 100);
        return Reply.ok(data);
    }

    /** clubLiveWithdraw: withdrawing live income is not done; with no income the balance doesn't cover it. */
    static Reply liveWithdraw(Request request) throws ApiError {
        requireRole(request, club(request), 2);
        throw new ApiError(402, "余额不足，无法提现");
    }

    /** WITHDRAW_RECORD_LIST: the club's withdrawals (none are ever made). */
    static Reply withdrawRecords(Request request) throws ApiError {
        requireRole(request, club(request), 2);
        JsonObject data = new JsonObject();
        data.add("list", new JsonArray());
        data.addProperty("hasMore", 0);
        data.addProperty("total_amount", 0);
        return Reply.ok(data);
    }

    // --- helpers ---

    static String string(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(seconds * 1000));
    }

    /** Kilometres from (lat, lng) to the club; very far for a club or a viewer without a place. */
    static double distance(JsonObject club, double lat, double lng) {
        double clubLat = club.get("lat").getAsDouble(), clubLng = club.get("lng").getAsDouble();
        if (Math.abs(clubLat) > 90 || (lat == 0 && lng == 0)) {
            return 1e9;
        }
        double dLat = Math.toRadians(clubLat - lat), dLng = Math.toRadians(clubLng - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(clubLat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
