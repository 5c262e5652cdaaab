// Stand-in for the app's backend (see ApiServer): the discovery area, i.e. the discovery home (background, hot
// tags, tag groups, the red-packet popup), the people cards (same interest, nearby, by tag) with their likes and
// passes, and the lists of the people liked and passed; the nearby meetings (meetListUrl) and collecting them are
// MeetingHandlers'.
//
// Tables (besides AccountHandlers' "users"; a user's interest tags are the personal area's, kept in the user record's
// "interest": [[{type, type_name, tag_list: [{tag_name, type}]}], ...]):
//   positions (id "user_id"): {user_id, lat, lng, area_id, time (ms)}, where a user last was: taken from each
//     request of this area that carries the signed common params "lat", "long" and "area_id" (the discovery home's
//     DISCOVERY_DATA does). Only users with a position are dealt as cards; the distance on a card is from the
//     viewer's position. An area id matches a filter area when equal, when the filter is a province ("440000"
//     holds "440100": the same first two digits) or when the filter is "0" or empty (the whole country).
//   card_swipes (id "request_id"): {user_id (who swiped), target_id, status (1 liked, 2 passed), tag (the filter
//     tag the cards were dealt under, "" for none), time (ms)}; one record per user and target, a later swipe
//     changes it. Two users who liked each other are a match.
//   discovery_backgrounds (id "area_id"): {area_id, bg_pic}, the discovery home's background of a city, of a
//     province, or of "0" for all; none by default.
//   city_changes (id "change_id"): {user_id ("" when logged out), from (1 the meeting types, 2 the discovery home, 3
//     the located-city offer), type, prep_area_id, next_area_id, time (ms)}: the app's reports of a city change.
//   red_packet_offers (id "offer_id"): {user_id, type (1 a red packet to open, 2 an invitation reward), title,
//     money, receive_url, shown (0/1)}: the discovery home's popup; each offer shows once. Only the data file makes
//     them (red packets themselves are the personal area's "red_packets").
// A user's profile is complete ("has_profile", the cards' prompt asks for 65%) when at least PROFILE_NEEDED of the
// PROFILE_FIELDS are filled (the avatar, nickname, birthday, sign, city, profession, interest tags, photos).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.ApiConfig;
import unnamed.ApiUrls;

import static server.AccountHandlers.string;
import static server.AccountHandlers.users;

public class DiscoveryHandlers {
    private static final int PAGE_SIZE = 20;
    private static final int HOT_TAGS = 10;
    /** Likes a day without a membership; members have no limit (-1). */
    private static final int DAILY_LIKES = 50;
    private static final int LIKED = 1;
    private static final int PASSED = 2;
    private static final String[] PROFILE_FIELDS = {"user_pic", "user_nickname", "birthday", "signer", "area_id",
            "profession", "interest", "images"};
    private static final int PROFILE_NEEDED = 6;

    public static void register(ApiServer server) {
        server.on(ApiUrls.DISCOVERY_DATA, DiscoveryHandlers::discoveryData);
        server.on(ApiUrls.RED_PACKET_INFO, DiscoveryHandlers::redPacketOffer);
        server.on(ApiConfig.CARD_LIST_PATH, DiscoveryHandlers::cards);
        server.on(ApiConfig.LIKE_PATH, DiscoveryHandlers::like);
        server.on(ApiConfig.PASS_PATH, DiscoveryHandlers::pass);
        server.on(ApiConfig.INTERESTED_LIST_URL, DiscoveryHandlers::likedList);
        server.on(ApiConfig.NOT_INTERESTED_LIST_URL, DiscoveryHandlers::passedList);
        server.on(ApiConfig.ACCEPT_INTEREST_URL, DiscoveryHandlers::likeToPass);
        server.on(ApiConfig.REJECT_INTEREST_URL, DiscoveryHandlers::passToLike);
        // the city-change report (TrackUtil.requestDynamicList)
        server.on(ApiUrls.DYNAMIC_LIST, DiscoveryHandlers::cityChange);
        // the nearby meetings' menu (CircleMeetFragment, MeetingAdapter): collecting is the meetings area's
        server.on(ApiConfig.COLLECT_MEETING, MeetingHandlers::collect);
        server.on(ApiConfig.CANCEL_COLLECT_MEETING, MeetingHandlers::cancelCollect);
        // IMManager's status upload and the 趣闻快递 box (InterestCategoryFragment)
        server.on(ApiUrls.URL_HOME_CONFIG, DiscoveryHandlers::homeConfig);
        server.on(ApiUrls.QU_WEN_BOUTIQUE_CHOICE, DiscoveryHandlers::quWenMoments);
        server.on(ApiUrls.QU_WEN_CATEGORY_LIST, DiscoveryHandlers::quWenCategories);
        server.on(ApiUrls.MOMENT_COUNT, MomentHandlers::share);
    }

    // --- 趣闻快递 ---

    /**
     * URL_HOME_CONFIG, IMManager's status upload every ten minutes: act (the IM channel of the "im" setting, see
     * MediaHandlers.imSettings) and, when 精选 has moments newer than "qw_ts" (seconds), qw_express {qw_ts (the
     * newest one's time), no_read (how many), content (the newest one's words), need_push, user_name,
     * user_portrait}, the 趣闻快递 box's message.
     */
    static Reply homeConfig(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject im = request.store().table("settings", "name").get("im");
        long since = Long.parseLong(request.param("qw_ts", "0"));
        List<JsonObject> news = new ArrayList<>();
        for (JsonObject moment : featuredMoments(request, viewer)) {
            if (moment.get("_time").getAsLong() > since) {
                news.add(moment);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("act", im == null ? 1 : im.get("channel").getAsInt());
        if (!news.isEmpty()) {
            JsonObject express = new JsonObject();
            express.addProperty("qw_ts", news.get(0).get("_time").getAsLong());
            express.addProperty("no_read", news.size());
            express.addProperty("content", string(news.get(0), "content"));
            express.addProperty("need_push", 1);
            express.addProperty("user_name", "趣闻快递");
            express.addProperty("user_portrait", "");
            data.add("qw_express", express);
        }
        return Reply.ok(data);
    }

    /** QU_WEN_BOUTIQUE_CHOICE, the 趣闻快递 box: the 精选 moments up to "qw_ts" (all when 0), as the lists show them. */
    static Reply quWenMoments(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        long until = Long.parseLong(request.param("qw_ts", "0"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject moment : featuredMoments(request, viewer)) {
            if (until == 0 || moment.get("_time").getAsLong() <= until) {
                found.add(moment);
            }
        }
        return MomentHandlers.list(request, found, viewer);
    }

    /**
     * QU_WEN_CATEGORY_LIST, the 趣闻快递 box's buttons: the viewer's 精选 categories (as INTEREST_CATEGORIES lists
     * them), each {title, icon, schema (the link to its 精选 page in the square), t}.
     */
    static Reply quWenCategories(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonArray list = new JsonArray();
        for (JsonObject category : TopicHandlers.chosenCategories(request.store(), viewer)) {
            JsonObject item = new JsonObject();
            item.addProperty("title", string(category, "name"));
            item.addProperty("icon", string(category, "icon"));
            item.addProperty("schema", "nordenex://square/interest?tag_class=" + string(category, "tag_class"));
            item.addProperty("t", intOf(category, "tag_class"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /**
     * The moments that 兴趣广场's 精选 lists for the viewer (MomentHandlers.boutique over his categories): those
     * featured in a topic of one of his 精选 categories that he may see, newest first.
     */
    private static List<JsonObject> featuredMoments(Request request, JsonObject viewer) {
        List<String> classes = new ArrayList<>();
        for (JsonObject category : TopicHandlers.chosenCategories(request.store(), viewer)) {
            classes.add(string(category, "tag_class"));
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject moment : MomentHandlers.newestFirst(request.store())) {
            for (JsonElement topicId : MomentHandlers.array(moment, "_topic_ids")) {
                JsonObject topic = TopicHandlers.topics(request.store()).get(topicId.getAsString());
                if (topic != null && classes.contains(string(topic, "tag_class"))
                        && MomentHandlers.visible(request.store(), moment, viewer)
                        && TopicHandlers.contains(topic, "_choice", string(moment, "id"))) {
                    found.add(moment);
                    break;
                }
            }
        }
        return found;
    }

    // --- the discovery home ---

    /** TrackUtil: the user changed the city (ChangeCityActivity, the city picker, the meeting types); kept. */
    static Reply cityChange(Request request) {
        JsonObject user = request.user();
        JsonObject change = new JsonObject();
        change.addProperty("user_id", user == null ? "" : string(user, "user_id"));
        for (String field : new String[]{"from", "type", "prep_area_id", "next_area_id"}) {
            change.addProperty(field, request.param(field, ""));
        }
        change.addProperty("time", System.currentTimeMillis());
        request.store().table("city_changes", "change_id").insert(change);
        return Reply.ok();
    }

    /**
     * DiscoveryFragment3 ("filter_area_id", the chosen city): the background, the hot tags ("hot_tag": [{tag,
     * count}], the tags most users of the area have) and the tag groups ("tag_list": [{name, list}], by interest; left
     * out when the area has none, as the app keeps its last groups then); the same for any viewer, so it needs no
     * login (a logged-in user's position is kept).
     */
    static Reply discoveryData(Request request) {
        JsonObject user = request.user();
        if (user != null) {
            track(request, user);
        }
        String area = request.param("filter_area_id", "0");
        Map<String, Map<String, Integer>> groups = new LinkedHashMap<>();
        Map<String, Integer> all = new LinkedHashMap<>();
        for (JsonObject other : users(request.store()).all()) {
            if (!inArea(areaOf(request.store(), other), area)) {
                continue;
            }
            for (JsonObject row : interestRows(other)) {
                Map<String, Integer> group = groups.get(string(row, "type_name"));
                if (group == null) {
                    group = new LinkedHashMap<>();
                    groups.put(string(row, "type_name"), group);
                }
                for (JsonElement tag : row.getAsJsonArray("tag_list")) {
                    String name = string(tag.getAsJsonObject(), "tag_name");
                    group.put(name, group.containsKey(name) ? group.get(name) + 1 : 1);
                    all.put(name, all.containsKey(name) ? all.get(name) + 1 : 1);
                }
            }
        }
        JsonArray tagList = new JsonArray();
        for (Map.Entry<String, Map<String, Integer>> group : groups.entrySet()) {
            if (!group.getValue().isEmpty()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("name", group.getKey());
                entry.add("list", tagCounts(group.getValue(), Integer.MAX_VALUE));
                tagList.add(entry);
            }
        }
        JsonObject background = background(request.store(), area);
        JsonObject data = new JsonObject();
        data.addProperty("bg_pic", background == null ? "" : string(background, "bg_pic"));
        data.add("hot_tag", tagCounts(all, HOT_TAGS));
        if (tagList.size() > 0) {
            data.add("tag_list", tagList);
        }
        return Reply.ok(data);
    }

    /**
     * The discovery home's popup: the user's first offer not yet shown ({type, title, money, receive_url}), else (and
     * for a request without a logged-in user) type 0.
     */
    static Reply redPacketOffer(Request request) {
        JsonObject user = request.user();
        JsonObject answer = new JsonObject();
        answer.addProperty("type", 0);
        String userId = user == null ? null : string(user, "user_id");
        for (JsonObject offer : request.store().table("red_packet_offers", "offer_id").findAll("user_id", userId)) {
            if (!"1".equals(string(offer, "shown"))) {
                offer.addProperty("shown", 1);
                answer = offer.deepCopy();
                answer.remove("shown");
                break;
            }
        }
        return Reply.ok(answer);
    }

    // --- the cards ---

    /**
     * CARD_LIST_PATH (CardSearchFragment, DragCardsFragment): a page ("page" from 1) of the people the user hasn't
     * swiped yet ("review_pass" 1: those the user passed), who have a position in "filter_area_id", of the "sex"
     * asked (0 any), verified as asked ("pho_check", "identity_check", "video_check", "zhima_check" 1), with the tag
     * "filter_tag" (or "filter_tag_group") when given, and for "filter_tag_from" 3 (same interest) sharing a tag with
     * the user; nearest first (same interest: most shared tags first). Beside the list: the user's counts, limits and
     * profile state.
     */
    static Reply cards(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        track(request, user);
        Store store = request.store();
        String userId = string(user, "user_id");
        boolean review = "1".equals(request.param("review_pass"));
        boolean sameInterest = "3".equals(request.param("filter_tag_from"));
        String area = request.param("filter_area_id", "0");
        String tag = filterTag(request);
        int sex = request.intParam("sex", 0);
        JsonObject here = positions(store).get(userId);
        List<String> myTags = tagNames(user);
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject other : users(store).all()) {
            String otherId = string(other, "user_id");
            JsonObject swipe = swipe(store, userId, otherId);
            JsonObject position = positions(store).get(otherId);
            if (otherId.equals(userId) || position == null || !inArea(string(position, "area_id"), area)
                    || (review ? swipe == null || intOf(swipe, "status") != PASSED : swipe != null)
                    || (sex != 0 && intOf(other, "sex") != sex) || !verified(request, other)
                    || (!tag.isEmpty() && !tagNames(other).contains(tag))) {
                continue;
            }
            int shared = sharedTags(myTags, other);
            if (sameInterest && shared == 0) {
                continue;
            }
            JsonObject card = card(store, other, here);
            JsonObject theirs = swipe(store, otherId, userId);
            card.addProperty("is_favor", theirs != null && intOf(theirs, "status") == LIKED ? 1 : 0);
            card.addProperty("interest_match_count", shared);
            card.addProperty("_km", here == null ? Double.MAX_VALUE : km(here, position));
            cards.add(card);
        }
        Collections.sort(cards, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byShared = sameInterest ? intOf(b, "interest_match_count") - intOf(a, "interest_match_count") : 0;
                return byShared != 0 ? byShared : Double.compare(a.get("_km").getAsDouble(), b.get("_km").getAsDouble());
            }
        });
        int from = (Math.max(1, request.intParam("page", 1)) - 1) * PAGE_SIZE;
        JsonArray list = new JsonArray();
        for (int i = from; i < cards.size() && i < from + PAGE_SIZE; i++) {
            list.add(cards.get(i));
        }
        int completeness = completeness(user);
        int vip = intOf(user, "vip");
        JsonObject me = new JsonObject();
        me.addProperty("user_nickname", string(user, "user_nickname"));
        me.addProperty("sex", intOf(user, "sex"));
        me.addProperty("age", intOf(user, "age"));
        me.addProperty("completeness", completeness);
        me.addProperty("user_pic", string(user, "user_pic"));
        me.addProperty("vip", vip);
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("has_more", from + PAGE_SIZE < cards.size() ? 1 : 0);
        data.addProperty("favor_count", swipes(store, userId, LIKED, tag).size());
        data.addProperty("pass_count", swipes(store, userId, PASSED, tag).size());
        data.addProperty("has_avatar", string(user, "user_pic").isEmpty() ? 0 : 1);
        data.addProperty("has_tags", myTags.isEmpty() ? 0 : 1);
        data.addProperty("has_profile", completeness * PROFILE_FIELDS.length >= PROFILE_NEEDED * 100 ? 1 : 0);
        data.addProperty("is_friend_max", 0);
        data.addProperty("today_interest_max", vip > 0 ? -1 : DAILY_LIKES);
        data.addProperty("today_interest_num", likesToday(store, userId));
        data.addProperty("max_title", "今天的喜欢已用完，开通会员不限次数");
        data.addProperty("show_vip_button", vip > 0 ? 0 : 1);
        data.addProperty("show_zhima_button", intOf(user, "zhima_check") == 1 ? 0 : 1);
        data.add("user", me);
        return Reply.ok(data);
    }

    /** LIKE_PATH: the user likes "request_user_ids" (comma-separated); a like back from one is a match. */
    static Reply like(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        for (String target : targets(request, user)) {
            setSwipe(request, user, target, LIKED);
        }
        return Reply.ok();
    }

    /** PASS_PATH: the user passes "request_user_ids". */
    static Reply pass(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        for (String target : targets(request, user)) {
            setSwipe(request, user, target, PASSED);
        }
        return Reply.ok();
    }

    /** INTERESTED_LIST_URL: a page of the people the user liked (under "filter_tag" when given), newest first. */
    static Reply likedList(Request request) throws ApiError {
        return swipeList(request, LIKED);
    }

    /** NOT_INTERESTED_LIST_URL: a page of the people the user passed. */
    static Reply passedList(Request request) throws ApiError {
        return swipeList(request, PASSED);
    }

    /** ACCEPT_INTEREST_URL, the liked list's "没兴趣": the like "request_id" becomes a pass. */
    static Reply likeToPass(Request request) throws ApiError {
        JsonObject swipe = ownSwipe(request, LIKED);
        swipe.addProperty("status", PASSED);
        swipe.addProperty("time", System.currentTimeMillis());
        return Reply.ok();
    }

    /** REJECT_INTEREST_URL, the passed list's "感兴趣": the pass "request_id" becomes a like. */
    static Reply passToLike(Request request) throws ApiError {
        JsonObject swipe = ownSwipe(request, PASSED);
        checkLikeLimit(request.store(), request.requireUser());
        swipe.addProperty("status", LIKED);
        swipe.addProperty("time", System.currentTimeMillis());
        return Reply.ok();
    }

    private static Reply swipeList(Request request, int status) throws ApiError {
        JsonObject user = request.requireUser();
        Store store = request.store();
        JsonObject here = positions(store).get(string(user, "user_id"));
        List<JsonObject> swipes = swipes(store, string(user, "user_id"), status, filterTag(request));
        Collections.reverse(swipes);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject swipe : swipes) {
            JsonObject other = users(store).get(string(swipe, "target_id"));
            if (other != null) {
                JsonObject row = card(store, other, here);
                row.addProperty("request_id", string(swipe, "request_id"));
                row.addProperty("request_status", status);
                row.addProperty("content", string(other, "signer"));
                rows.add(row);
            }
        }
        return Reply.page(rows, (Math.max(1, request.intParam("page", 1)) - 1) * PAGE_SIZE, PAGE_SIZE);
    }

    private static JsonObject ownSwipe(Request request, int status) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject swipe = swipes(request.store()).get(request.require("request_id"));
        if (swipe == null || !string(swipe, "user_id").equals(string(user, "user_id")) || intOf(swipe, "status") != status) {
            throw new ApiError(404, "记录不存在");
        }
        return swipe;
    }

    private static List<String> targets(Request request, JsonObject user) throws ApiError {
        List<String> targets = new ArrayList<>();
        for (String id : request.require("request_user_ids").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            if (users(request.store()).get(id.trim()) == null || id.trim().equals(string(user, "user_id"))) {
                throw new ApiError(404, "用户不存在");
            }
            targets.add(id.trim());
        }
        return targets;
    }

    private static void setSwipe(Request request, JsonObject user, String target, int status) throws ApiError {
        Store store = request.store();
        JsonObject swipe = swipe(store, string(user, "user_id"), target);
        if (status == LIKED && (swipe == null || intOf(swipe, "status") != LIKED)) {
            checkLikeLimit(store, user);
        }
        if (swipe == null) {
            swipe = new JsonObject();
            swipe.addProperty("user_id", string(user, "user_id"));
            swipe.addProperty("target_id", target);
            swipes(store).insert(swipe);
        }
        swipe.addProperty("status", status);
        swipe.addProperty("tag", filterTag(request));
        swipe.addProperty("time", System.currentTimeMillis());
    }

    private static void checkLikeLimit(Store store, JsonObject user) throws ApiError {
        if (intOf(user, "vip") == 0 && likesToday(store, string(user, "user_id")) >= DAILY_LIKES) {
            throw new ApiError(403, "今天的喜欢已用完，开通会员不限次数");
        }
    }

    /** A user as a card (and as a row of the liked and passed lists): the profile's fields that the cards show. */
    private static JsonObject card(Store store, JsonObject other, JsonObject here) {
        JsonObject card = new JsonObject();
        for (String field : new String[]{"user_id", "user_nickname", "user_pic", "signer", "area_name", "vip_font_color"}) {
            card.addProperty(field, string(other, field));
        }
        for (String field : new String[]{"sex", "age", "vip", "pho_check", "video_check", "identity_check", "zhima_check", "zhima_score"}) {
            card.addProperty(field, intOf(other, field));
        }
        JsonArray interest = new JsonArray();
        for (JsonObject row : interestRows(other)) {
            interest.add(row.deepCopy());
        }
        card.add("interest", interest);
        JsonArray pics = new JsonArray();
        if (other.has("images") && other.get("images").isJsonArray()) {
            for (JsonElement image : other.getAsJsonArray("images")) {
                JsonObject pic = new JsonObject();
                pic.addProperty("p", string(image.getAsJsonObject(), "path"));
                pics.add(pic);
            }
        }
        card.add("pic", pics);
        JsonObject position = positions(store).get(string(other, "user_id"));
        card.addProperty("h_distance", position == null || here == null ? ""
                : String.format(Locale.ROOT, "%.2fkm", km(here, position)));
        card.addProperty("h_offline_time", position == null ? "" : since(position.get("time").getAsLong()));
        liveMark(store, card, string(other, "user_id"));
        return card;
    }

    /**
     * A person's live mark on a row (the cards, the connections area's interest lists): live_status 1 and the link
     * to his room while it is live, else 0 and the link to his newest kept replay, else 2 (no mark) and no link.
     */
    static void liveMark(Store store, JsonObject row, String userId) {
        String uri = "";
        int status = 2;
        for (JsonObject record : LiveHandlers.records(store).findAll("user_id", userId)) {
            if (record.get("saved").getAsInt() == 1) {
                status = 0;
                uri = "nordenex://live/record?record_id=" + string(record, "record_id");
            }
        }
        for (JsonObject room : LiveHandlers.liveRooms(store)) {
            if (string(room, "user_id").equals(userId)) {
                status = 1;
                uri = "nordenex://live/room?room_id=" + string(room, "id");
            }
        }
        row.addProperty("live_status", status);
        row.addProperty("live_uri", uri);
    }

    // --- helpers ---

    /** Keeps where the user is, from the signed common params ("lat", "long", "area_id"), when the request has them. */
    private static void track(Request request, JsonObject user) {
        if (request.param("lat") == null || request.param("long") == null) {
            return;
        }
        Store.Table positions = positions(request.store());
        JsonObject position = positions.get(string(user, "user_id"));
        if (position == null) {
            position = new JsonObject();
            position.addProperty("user_id", string(user, "user_id"));
            positions.insert(position);
        }
        try {
            position.addProperty("lat", Double.parseDouble(request.param("lat")));
            position.addProperty("lng", Double.parseDouble(request.param("long")));
        } catch (NumberFormatException e) {
            // an unreadable position keeps the last one
        }
        position.addProperty("area_id", request.param("area_id", string(position, "area_id")));
        position.addProperty("time", System.currentTimeMillis());
    }

    private static Store.Table positions(Store store) {
        return store.table("positions", "user_id");
    }

    private static Store.Table swipes(Store store) {
        return store.table("card_swipes", "request_id");
    }

    /** The user's swipe of the target, or null. */
    private static JsonObject swipe(Store store, String userId, String targetId) {
        for (JsonObject swipe : swipes(store).findAll("user_id", userId)) {
            if (string(swipe, "target_id").equals(targetId)) {
                return swipe;
            }
        }
        return null;
    }

    /** The user's swipes of that status, oldest first, only those made under the tag when one is given. */
    private static List<JsonObject> swipes(Store store, String userId, int status, String tag) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject swipe : swipes(store).findAll("user_id", userId)) {
            if (intOf(swipe, "status") == status && (tag.isEmpty() || tag.equals(string(swipe, "tag")))) {
                found.add(swipe);
            }
        }
        return found;
    }

    private static int likesToday(Store store, String userId) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        int count = 0;
        for (JsonObject swipe : swipes(store, userId, LIKED, "")) {
            count += swipe.get("time").getAsLong() >= midnight.getTimeInMillis() ? 1 : 0;
        }
        return count;
    }

    private static String filterTag(Request request) {
        return request.param("filter_tag", request.param("filter_tag_group", "")).trim();
    }

    private static boolean verified(Request request, JsonObject other) {
        for (String check : new String[]{"pho_check", "identity_check", "video_check", "zhima_check"}) {
            if ("1".equals(request.param(check)) && intOf(other, check) != 1) {
                return false;
            }
        }
        return true;
    }

    /** The user's area: the position's, else the profile's city. */
    private static String areaOf(Store store, JsonObject user) {
        JsonObject position = positions(store).get(string(user, "user_id"));
        return position != null ? string(position, "area_id") : string(user, "area_id");
    }

    static boolean inArea(String areaId, String filter) {
        if (filter.isEmpty() || filter.equals("0")) {
            return true;
        }
        if (filter.equals(areaId)) {
            return true;
        }
        return filter.length() == 6 && filter.endsWith("0000") && areaId.length() == 6
                && areaId.startsWith(filter.substring(0, 2));
    }

    private static JsonObject background(Store store, String area) {
        Store.Table backgrounds = store.table("discovery_backgrounds", "area_id");
        for (JsonObject background : backgrounds.all()) {
            if (!string(background, "area_id").equals("0") && inArea(area, string(background, "area_id"))) {
                return background;
            }
        }
        return backgrounds.get("0");
    }

    /** The groups of the user's interest tags (the personal area's "interest", its first list). */
    static List<JsonObject> interestRows(JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        JsonElement interest = user.get("interest");
        if (interest != null && interest.isJsonArray() && interest.getAsJsonArray().size() > 0
                && interest.getAsJsonArray().get(0).isJsonArray()) {
            for (JsonElement row : interest.getAsJsonArray().get(0).getAsJsonArray()) {
                if (row.isJsonObject() && row.getAsJsonObject().has("tag_list")) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
        return rows;
    }

    /** How many of the other user's interest tags are among the user's tags: a card's interest_match_count. */
    static int sharedTags(List<String> myTags, JsonObject other) {
        int shared = 0;
        for (String name : tagNames(other)) {
            shared += myTags.contains(name) ? 1 : 0;
        }
        return shared;
    }

    static List<String> tagNames(JsonObject user) {
        List<String> names = new ArrayList<>();
        for (JsonObject row : interestRows(user)) {
            for (JsonElement tag : row.getAsJsonArray("tag_list")) {
                names.add(string(tag.getAsJsonObject(), "tag_name"));
            }
        }
        return names;
    }

    /** [{tag, count}], most counted first, at most limit of them. */
    private static JsonArray tagCounts(Map<String, Integer> counts, int limit) {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                return b.getValue() - a.getValue();
            }
        });
        JsonArray list = new JsonArray();
        for (int i = 0; i < entries.size() && i < limit; i++) {
            JsonObject tag = new JsonObject();
            tag.addProperty("tag", entries.get(i).getKey());
            tag.addProperty("count", String.valueOf(entries.get(i).getValue()));
            list.add(tag);
        }
        return list;
    }

    /** The share of PROFILE_FIELDS the user has filled, in percent. */
    private static int completeness(JsonObject user) {
        int filled = 0;
        for (String field : PROFILE_FIELDS) {
            JsonElement value = user.get(field);
            if (field.equals("interest")) {
                filled += tagNames(user).isEmpty() ? 0 : 1;
            } else if (value != null && value.isJsonArray()) {
                filled += value.getAsJsonArray().size() > 0 ? 1 : 0;
            } else {
                filled += string(user, field).isEmpty() || string(user, field).equals("0") ? 0 : 1;
            }
        }
        return filled * 100 / PROFILE_FIELDS.length;
    }

    private static double km(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("lat").getAsDouble());
        double lat2 = Math.toRadians(b.get("lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.get("lng").getAsDouble() - a.get("lng").getAsDouble());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static String since(long time) {
        long minutes = (System.currentTimeMillis() - time) / 60000;
        return minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前" : minutes < 1440 ? minutes / 60 + "小时前" : minutes / 1440 + "天前";
    }

    private static int intOf(JsonObject record, String field) {
        try {
            return (int) Double.parseDouble(string(record, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
