// Stand-in for the app's backend (see ApiServer): the topics and the interest square, i.e. creating a topic (its
// categories, the check of its title), a topic's home with its moments (latest, featured, set on top), subscribing,
// the square's lists (my topics, subscriptions, recommendations, guesses), rankings, same city, search, picking
// topics for a post, and a host's management (info, intro, icon, helpers, blacklist, featured moments).
//
// Tables (records are JSON objects; keys starting with "_" are never sent):
// - "topics" (id "topic_id"): user_id (the host), topic_title, topic_content, topic_media (its picture's URL),
//   tag_class and tag_class_name (its category), area_id and area_name (its city; "100000" is all China), address,
//   lat, lng, topic_privilege (0 anyone posts, 1 subscribers, 2 the host), meet_privilege, topic_type, from,
//   create_time (seconds); store-only: "_subs" ({user id: 1 all, 2 featured}, the host is one),
//   "_helpers" (user ids who help manage it), "_applies" (user ids asking to help), "_apply_reasons" ({user id: the
//   reason of his application}), "_blocked" (user ids who may not post), "_top" (moment ids set on top), "_choice"
//   (featured moment ids), "_tags" ([{tag_name}]). Answers add
//   what depends on the viewer or other records: is_sub, sub_type, user_role (1 host, 2 helper, 0 other),
//   sub_count, topic_count (its moments), sub_users (the first subscribers: user_id, path).
// - "topic_categories" (id "tag_class"): name, sub_class_list; the categories a topic is created under. They come
//   from the server's seed (stubs/server/seed.json) and the data file (-Dhepai.server.data), e.g. {"tag_class":"1","name":"运动"}.
// - "interest_categories" (id "t"): the buttons under 消息's 兴趣直播 list: title, icon, schema, t; from the seed too.
// A user's choice of the categories that 精选 shows is kept in "users" as "_topic_categories" (category ids, in
// order); until he chooses, the first CATEGORY_LIMIT categories. He may choose at most CATEGORY_LIMIT.
// Moments name their topics in "_topic_ids" (see MomentHandlers).
// A user's "show_topic" (0: his topics are hidden from others on his page; 1 when absent) is kept in "users", a
// topic's "show_detail" (0: hidden from others on its host's page; 1 when absent) in "topics".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.ApiConfig2;
import unnamed.ApiUrls;
import unnamed.ApiUrls2;
import unnamed.ServerApi;

/** The handlers of the topics and the square. */
public class TopicHandlers {
    public static final String TOPICS = "topics";
    private static final int PAGE_SIZE = 10;
    /** The square lists this many subscriptions before "more". */
    private static final int SQUARE_SUBS = 5;
    /** A user chooses at most this many categories for 精选 (TOPIC_DEFAULT's category_limit). */
    static final int CATEGORY_LIMIT = 4;

    public static void register(ApiServer server) {
        // creating a topic
        server.on(ApiUrls.HOST + "/topic/check-create", TopicHandlers::checkCreate);
        server.on(ApiUrls.TOPIC_FROM_SOURCE, TopicHandlers::categories);
        server.on(ApiUrls.CREATE_TOPIC, TopicHandlers::create);
        // a topic's home
        server.on(ApiUrls.TOPIC_HOME, TopicHandlers::home);
        server.on(ApiUrls2.ApiEndpoints.TOPIC_STATUS, TopicHandlers::status);
        server.on(ApiUrls.MOMENT_PAGE, TopicHandlers::momentPage);
        server.on(ApiUrls.TOPIC_SUBSCRIBE, TopicHandlers::subscribe);
        server.on(ApiUrls.TOPIC_SUBSCRIBERS_BY_TYPE, TopicHandlers::subscribe);
        server.on(ApiUrls.TOPIC_UNSUBSCRIBE, TopicHandlers::unsubscribe);
        server.on(ApiUrls.TOPIC_SUBSCRIBERS, TopicHandlers::unsubscribe);
        server.on(ApiUrls.SHARE_TEMPLATE_TOPIC, TopicHandlers::shareTemplate);
        // the square
        server.on(ApiConfig2.ApiUrls.INTEREST_SQUARE, TopicHandlers::square);
        server.on(ApiConfig2.ApiUrls.GUESS_YOUR_LIKE, TopicHandlers::guess);
        server.on(ApiUrls.PENDING_PAGE, TopicHandlers::myTopics);
        server.on(ApiUrls.SEARCH_TOPIC, TopicHandlers::search);
        server.on(ApiUrls.INTEREST_CATEGORIES, TopicHandlers::userCategories);
        server.on(ApiUrls.USER_TOPIC_CATEGORIES, TopicHandlers::chooseCategories);
        server.on(ApiConfig2.ApiUrls.TOPIC_DEFAULT, TopicHandlers::editCategories);
        // rankings, categories, same city
        server.on(ApiUrls.TOPIC_TYPES, TopicHandlers::checkCreate);
        server.on(ApiUrls.TOPIC_RANK_LIST, TopicHandlers::rankCategories);
        server.on(ApiUrls.TOPIC_RANK, TopicHandlers::rank);
        server.on(ApiUrls.PAGE_BY_TYPE, TopicHandlers::sameCity);
        server.on(ApiUrls.HOT_TOPICS, TopicHandlers::hot);
        server.on(ApiUrls.HOT_TOPICS_TYPE_TWO, TopicHandlers::hot);
        server.on(ApiUrls.HOT_TOPICS_TYPE_THREE, TopicHandlers::hot);
        server.on(ApiUrls.HOT_TOPICS_TYPE_FOUR, TopicHandlers::hot);
        // picking a topic for a post
        server.on(ApiUrls.TOPICS_BY_IDS, TopicHandlers::byIds);
        server.on(ApiUrls.SEARCH_TOPICS_BY_KEYWORD, TopicHandlers::searchToPick);
        server.on(ApiUrls.TOPIC_CATEGORIES, TopicHandlers::mayPost);
        // managing a topic
        server.on(ApiUrls.TOPIC_DETAIL, TopicHandlers::detail);
        server.on(ApiUrls.TOPIC_UPDATE, TopicHandlers::update);
        server.on(ApiUrls.TOPIC_TAGS_SUBMIT, TopicHandlers::tags);
        server.on(ApiUrls.UPDATE_TOPIC_CATEGORY, TopicHandlers::updateCategory);
        server.on(ApiUrls2.ApiEndpoints.TOPIC_UPLOAD_IMAGE, TopicHandlers::picture);
        server.on(ApiUrls.TOPIC_ICON_UPLOAD, TopicHandlers::picture);
        server.on(ApiConfig.ApiUrls.UPLOAD_TOPIC_IMAGE, TopicHandlers::picture);
        server.on(ApiUrls.TOPIC_PAGE, TopicHandlers::members);
        server.on(ApiUrls.HOST + "/topic/apply-manager", TopicHandlers::applyManager);
        server.on(ApiUrls.TOPIC_RECOMMEND, TopicHandlers::applyManager);
        server.on(ApiUrls.REVIEW_TOPIC_APPLY, TopicHandlers::reviewApply);
        server.on(ApiUrls.HOST + "/topic/quit-manager", TopicHandlers::quitManager);
        server.on(ApiUrls.HOST + "/topic/remove-helper", TopicHandlers::removeHelper);
        server.on(ApiUrls.HOST + "/topic/transfer-host", TopicHandlers::transferHost);
        server.on(ApiUrls.HOST + "/topic/block-status", TopicHandlers::blockStatus);
        server.on(ApiUrls.HOST + "/topic/block-user", TopicHandlers::block);
        server.on(ApiUrls.HOST + "/topic/unblock-user", TopicHandlers::unblock);
        server.on(ServerApi.ApiUrls.TOPIC_FORBID_POST, TopicHandlers::forbidPost);
        server.on(ApiUrls.TOPIC_COUNT, TopicHandlers::blacklist);
        server.on(ApiUrls.HOST + "/topic/set-choice", TopicHandlers::setChoice);
        server.on(ApiUrls.HOST + "/topic/cancel-choice", TopicHandlers::setChoice);
        server.on(ServerApi.ApiUrls.TOPIC_SET_ESSENCE, TopicHandlers::setEssence);
        server.on(ApiUrls.TOPIC_SET_TOP, TopicHandlers::setTop);
        server.on(ApiUrls.TOPIC_CANCEL_TOP, TopicHandlers::setTop);
        server.on(ApiUrls.TOPIC_REMOVE_MOMENT, TopicHandlers::removeMoment);
        // the user's page
        server.on(ApiUrls.SHOW_TOPIC_UPDATE, TopicHandlers::setShowTopic);
        server.on(ApiUrls.topicShowDetail, TopicHandlers::setShowDetail);
    }

    public static Store.Table topics(Store store) {
        return store.table(TOPICS, "topic_id");
    }

    /** The topic of the request's "topic_id" (or "id"); a missing one answers 404. */
    static JsonObject requireTopic(Request request) throws ApiError {
        String id = request.param("topic_id", request.param("id"));
        if (id == null) {
            throw new ApiError(400, "缺少参数：topic_id");
        }
        JsonObject topic = topics(request.store()).get(id);
        if (topic == null) {
            throw new ApiError(404, "话题不存在");
        }
        return topic;
    }

    // --- creating a topic ---

    /** Anyone logged in may create a topic. */
    static Reply checkCreate(Request request) throws ApiError {
        request.requireUser();
        return Reply.ok();
    }

    /** The categories a topic can be created under: data.list. */
    static Reply categories(Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject category : request.store().table("topic_categories", "tag_class").all()) {
            list.add(category);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /**
     * CreateTopicFragment: title, content, class (a category), area_id, address, lat, lng and the picture
     * "UploadForm[topic][0]". A title that a topic already has answers 409. The creator hosts and subscribes it.
     */
    static Reply create(Request request) throws Exception {
        JsonObject user = request.requireUser();
        String title = request.require("title").trim();
        String content = request.require("content").trim();
        String tagClass = request.require("class");
        Request.Upload picture = request.file("UploadForm[topic][0]");
        if (picture == null) {
            throw new ApiError(400, "请添加话题图片");
        }
        JsonObject category = request.store().table("topic_categories", "tag_class").get(tagClass);
        if (category == null) {
            throw new ApiError(404, "话题分类不存在");
        }
        Store.Table topics = topics(request.store());
        if (topics.find("topic_title", title) != null) {
            throw new ApiError(409, "话题已存在");
        }
        JsonObject topic = new JsonObject();
        topic.addProperty("user_id", string(user, "user_id"));
        topic.addProperty("topic_title", title);
        topic.addProperty("topic_content", content);
        topic.addProperty("tag_class", tagClass);
        topic.addProperty("tag_class_name", string(category, "name"));
        String areaId = request.param("area_id", "100000");
        topic.addProperty("area_id", areaId);
        topic.addProperty("area_name", cityName(request.store(), areaId));
        topic.addProperty("address", request.param("address", ""));
        topic.addProperty("lat", number(request.param("lat")));
        topic.addProperty("lng", number(request.param("lng")));
        topic.addProperty("from", request.param("from", ""));
        topic.addProperty("topic_type", 0);
        topic.addProperty("topic_privilege", 0);
        topic.addProperty("meet_privilege", 0);
        topic.addProperty("topic_check", 1);
        topic.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        JsonObject subs = new JsonObject();
        subs.addProperty(string(user, "user_id"), 1);
        topic.add("_subs", subs);
        topics.insert(topic);
        String id = string(topic, "topic_id");
        topic.addProperty("topic_media", request.server().saveFile("topic/" + id + "/" + System.currentTimeMillis()
                + MomentHandlers.extension(picture.filename), picture.bytes));
        JsonObject data = new JsonObject();
        data.addProperty("topic_id", Integer.parseInt(id));
        return Reply.ok(data);
    }

    // --- a topic's home ---

    /**
     * TOPIC_HOME. By "topic_title" (CreateTopicFragment checks a title): exist_status 1 and the topic (exist_type
     * 2, is_excerpt 0 where the viewer may apply to help manage it, as applyManager allows) when a topic has that
     * title, else exist_status 0. By "topic_id" (TopicHomeFragment3): the topic's home,
     * as MOMENT_PAGE answers it (a club's topic with its club_info).
     */
    static Reply home(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        String title = request.param("topic_title");
        if (request.param("topic_id") == null && title != null) {
            JsonObject topic = topics(request.store()).find("topic_title", title.trim());
            JsonObject info = new JsonObject();
            info.addProperty("title_status", 0);
            info.addProperty("suggest_title", title.trim());
            if (topic == null) {
                info.addProperty("exist_status", 0);
                return Reply.ok(info);
            }
            JsonObject shown = topic(request.store(), topic, viewer);
            for (String key : new String[]{"topic_id", "topic_title", "topic_media", "topic_content"}) {
                info.add(key, shown.get(key));
            }
            info.addProperty("exist_status", 1);
            info.addProperty("exist_type", 2);
            info.addProperty("city_status", 1);
            info.addProperty("is_excerpt", role(topic, viewer) == 0 && subs(topic).has(string(viewer, "user_id")) ? 0 : 1);
            info.addProperty("subscribe_type", shown.get("sub_type").getAsInt());
            info.addProperty("member_count", shown.get("sub_count").getAsString());
            info.addProperty("comment_count", shown.get("topic_count").getAsString());
            return Reply.ok(info);
        }
        return momentPage(request);
    }

    /** Whether the viewer may post in the topic now: a blocked user may not. */
    static Reply status(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject topic = requireTopic(request);
        if (contains(topic, "_blocked", string(viewer, "user_id"))) {
            throw new ApiError(403, "你已被禁止在该话题发言");
        }
        return Reply.ok();
    }

    /**
     * A page of a topic's moments: "topic_id", "type" (1 latest, 2 featured), "page" (from 1). data: topicInfo,
     * latestList or choiceList, topList (on the first page: the moments set on top), hasMore.
     */
    static Reply momentPage(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject topic = requireTopic(request);
        int type = request.intParam("type", 1);
        int page = Math.max(1, request.intParam("page", 1));
        List<JsonObject> moments = topicMoments(request.store(), topic, viewer);
        if (type == 2) {
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonObject moment : moments) {
                if (contains(topic, "_choice", string(moment, "id"))) {
                    chosen.add(moment);
                }
            }
            moments = chosen;
        }
        JsonObject data = new JsonObject();
        data.add("topicInfo", topic(request.store(), topic, viewer));
        // a club's topic (kept with the club as its "topic_id") carries the club as the viewer sees it
        JsonObject club = ClubHandlers.clubs(request.store()).find("topic_id", string(topic, "topic_id"));
        if (club != null) {
            data.add("club_info", ClubHandlers.item(request, club));
        }
        JsonArray list = new JsonArray();
        int from = (page - 1) * PAGE_SIZE;
        for (int i = from; i < moments.size() && i < from + PAGE_SIZE; i++) {
            list.add(MomentHandlers.moment(request.store(), moments.get(i), viewer));
        }
        data.add(type == 2 ? "choiceList" : "latestList", list);
        data.addProperty("hasMore", from + PAGE_SIZE < moments.size() ? 1 : 0);
        if (page == 1) {
            JsonArray top = new JsonArray();
            for (JsonObject moment : moments) {
                if (contains(topic, "_top", string(moment, "id"))) {
                    top.add(MomentHandlers.moment(request.store(), moment, viewer));
                }
            }
            data.add("topList", top);
        }
        return Reply.ok(data);
    }

    /** The moments of the topic that the viewer may see, newest first. */
    static List<JsonObject> topicMoments(Store store, JsonObject topic, JsonObject viewer) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject moment : MomentHandlers.newestFirst(store)) {
            if (MomentHandlers.inTopic(moment, string(topic, "topic_id")) && MomentHandlers.visible(store, moment, viewer)) {
                found.add(moment);
            }
        }
        return found;
    }

    /** Subscribes the viewer: "sub_type" (or "type") 1 all moments, 2 the featured ones. */
    static Reply subscribe(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject topic = requireTopic(request);
        int type = request.intParam("sub_type", request.intParam("type", 1));
        subs(topic).addProperty(string(viewer, "user_id"), type == 2 ? 2 : 1);
        return Reply.ok().with("msg", "订阅成功");
    }

    /**
     * Ends the viewer's subscription; the host can't leave the topic. With "target_user_id" (TopicBlacklistFragment)
     * a host or helper takes that user off the topic's blacklist.
     */
    static Reply unsubscribe(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject topic = requireTopic(request);
        if (request.param("target_user_id") != null) {
            return unblock(request);
        }
        String userId = string(viewer, "user_id");
        if (userId.equals(string(topic, "user_id"))) {
            throw new ApiError(403, "主持人不能退订自己的话题");
        }
        if (!subs(topic).has(userId)) {
            throw new ApiError(404, "你没有订阅该话题");
        }
        subs(topic).remove(userId);
        return Reply.ok().with("msg", "已退订");
    }

    /** What a share of the topic carries, per platform. */
    static Reply shareTemplate(Request request) throws ApiError {
        request.requireUser();
        JsonObject topic = requireTopic(request);
        return Reply.ok(MomentHandlers.template(string(topic, "topic_title"), string(topic, "topic_content"),
                string(topic, "topic_media"), request.server().base() + "/topic/" + string(topic, "topic_id")));
    }

    // --- the square ---

    /**
     * The interest square, "page" from 1: on the first page adminList (topics the viewer hosts or helps with),
     * subList (other subscriptions, the first few; subHasMore 1 when there are more), guessList (GUESS_YOUR_LIKE's
     * first page); on every page recommendList
     * (topics the viewer doesn't follow, most subscribed first); hasMore.
     */
    static Reply square(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        int page = Math.max(1, request.intParam("page", 1));
        Store store = request.store();
        JsonArray admin = new JsonArray();
        JsonArray subscribed = new JsonArray();
        List<JsonObject> others = new ArrayList<>();
        int subCount = 0;
        for (JsonObject topic : byFollowers(store)) {
            int role = role(topic, viewer);
            if (role != 0) {
                admin.add(topic(store, topic, viewer));
            } else if (subs(topic).has(string(viewer, "user_id"))) {
                if (subCount++ < SQUARE_SUBS) {
                    subscribed.add(topic(store, topic, viewer));
                }
            } else {
                others.add(topic);
            }
        }
        JsonObject data = new JsonObject();
        if (page == 1) {
            data.add("adminList", admin);
            data.add("subList", subscribed);
            data.addProperty("subHasMore", subCount > SQUARE_SUBS ? 1 : 0);
            data.add("guessList", page(store, guesses(store, viewer), 1, viewer));
        }
        data.add("recommendList", page(store, others, page, viewer));
        data.addProperty("hasMore", page * PAGE_SIZE < others.size() ? 1 : 0);
        return Reply.ok(data);
    }

    /** "Guess you like": topics the viewer doesn't follow, a page ("page" from 1) at a time. */
    static Reply guess(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        int page = Math.max(1, request.intParam("page", 1));
        List<JsonObject> others = guesses(request.store(), viewer);
        JsonObject data = new JsonObject();
        data.add("list", page(request.store(), others, page, viewer));
        data.addProperty("hasMore", page * PAGE_SIZE < others.size() ? 1 : 0);
        return Reply.ok(data);
    }

    /** The topics the viewer doesn't follow, most subscribed first: GUESS_YOUR_LIKE's and the square's guessList. */
    static List<JsonObject> guesses(Store store, JsonObject viewer) {
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject topic : byFollowers(store)) {
            if (!subs(topic).has(string(viewer, "user_id"))) {
                others.add(topic);
            }
        }
        return others;
    }

    /**
     * PENDING_PAGE, the viewer's topics ("page" from 1): admin_list (hosted or helped, on the first page) and list
     * (the other subscriptions), hasMore.
     */
    static Reply myTopics(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray admin = new JsonArray();
        List<JsonObject> subscribed = new ArrayList<>();
        for (JsonObject topic : byFollowers(request.store())) {
            if (role(topic, viewer) != 0) {
                admin.add(topic(request.store(), topic, viewer));
            } else if (subs(topic).has(string(viewer, "user_id"))) {
                subscribed.add(topic);
            }
        }
        JsonObject data = new JsonObject();
        if (page == 1) {
            data.add("admin_list", admin);
        }
        data.add("list", page(request.store(), subscribed, page, viewer));
        data.addProperty("hasMore", page * PAGE_SIZE < subscribed.size() ? 1 : 0);
        return Reply.ok(data);
    }

    /** The square's topic search: topics whose title or intro holds "keyword", most subscribed first. */
    static Reply search(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        String keyword = request.require("keyword").trim();
        int page = Math.max(1, request.intParam("page", 1));
        List<JsonObject> found = matching(request.store(), keyword);
        JsonObject data = new JsonObject();
        data.add("list", page(request.store(), found, page, viewer));
        data.addProperty("hasMore", page * PAGE_SIZE < found.size() ? 1 : 0);
        return Reply.ok(data);
    }

    static List<JsonObject> matching(Store store, String keyword) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject topic : byFollowers(store)) {
            if (string(topic, "topic_title").contains(keyword) || string(topic, "topic_content").contains(keyword)) {
                found.add(topic);
            }
        }
        return found;
    }

    /**
     * The categories of the viewer's boutique tabs: custom_category_list, the ones they chose (else all); and list,
     * the buttons under 消息's 兴趣直播 list.
     */
    static Reply userCategories(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonArray list = new JsonArray();
        for (JsonObject category : chosenCategories(request.store(), viewer)) {
            list.add(category);
        }
        JsonObject data = new JsonObject();
        data.add("custom_category_list", list);
        JsonArray buttons = new JsonArray();
        for (JsonObject category : request.store().table("interest_categories", "t").all()) {
            buttons.add(category);
        }
        data.add("list", buttons);
        return Reply.ok(data);
    }

    /**
     * Keeps the viewer's choice of boutique categories ("custom_category_ids", comma-separated, in order), at most
     * CATEGORY_LIMIT of them.
     */
    static Reply chooseCategories(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonArray ids = MomentHandlers.ids(request.param("custom_category_ids", ""));
        for (JsonElement id : ids) {
            if (request.store().table("topic_categories", "tag_class").get(id.getAsString()) == null) {
                throw new ApiError(404, "话题分类不存在");
            }
        }
        if (ids.size() > CATEGORY_LIMIT) {
            throw new ApiError(400, "最多只能添加" + CATEGORY_LIMIT + "个分类哦");
        }
        viewer.add("_topic_categories", ids);
        return Reply.ok();
    }

    /**
     * TOPIC_DEFAULT, TopicCategoryEditFragment (精选's 编辑): the categories the viewer chose for 精选
     * (custom_category_list, as INTEREST_CATEGORIES lists them), the catalogue's others (no_custom_list) and
     * category_limit, how many he may choose.
     */
    static Reply editCategories(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        List<JsonObject> chosen = chosenCategories(request.store(), viewer);
        JsonArray custom = new JsonArray();
        for (JsonObject category : chosen) {
            custom.add(category);
        }
        JsonArray others = new JsonArray();
        for (JsonObject category : request.store().table("topic_categories", "tag_class").all()) {
            if (!chosen.contains(category)) {
                others.add(category);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("category_limit", CATEGORY_LIMIT);
        data.add("custom_category_list", custom);
        data.add("no_custom_list", others);
        return Reply.ok(data);
    }

    /**
     * The categories of the viewer's 精选, in his order: those he chose (USER_TOPIC_CATEGORIES), or, while he has
     * chosen none, the catalogue's first CATEGORY_LIMIT.
     */
    static List<JsonObject> chosenCategories(Store store, JsonObject viewer) {
        Store.Table categories = store.table("topic_categories", "tag_class");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement id : MomentHandlers.array(viewer, "_topic_categories")) {
            JsonObject category = categories.get(id.getAsString());
            if (category != null && !chosen.contains(category)) {
                chosen.add(category);
            }
        }
        if (chosen.isEmpty()) {
            for (JsonObject category : categories.all()) {
                if (chosen.size() < CATEGORY_LIMIT) {
                    chosen.add(category);
                }
            }
        }
        return chosen;
    }

    // --- rankings, categories, same city ---

    /** The categories of the rankings: category_list [{tag_class, name}]. */
    static Reply rankCategories(Request request) throws ApiError {
        request.requireUser();
        JsonArray list = new JsonArray();
        for (JsonObject category : request.store().table("topic_categories", "tag_class").all()) {
            list.add(category);
        }
        JsonObject data = new JsonObject();
        data.add("category_list", list);
        return Reply.ok(data);
    }

    /**
     * A ranking page: the topics of category "tag_class" (0 or none: all), most subscribed first; "same_city" 0
     * (or none) all cities, 1 the viewer's city (the common param "area_id"), else that city's id (TopicListFragment3
     * sends the chosen city); data {list, has_more}.
     */
    static Reply rank(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        int page = Math.max(1, request.intParam("page", 1));
        String tagClass = request.param("tag_class", "0");
        String city = request.param("same_city", "0");
        city = "1".equals(city) ? request.query("area_id") : city;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject topic : byFollowers(request.store())) {
            if (("0".equals(tagClass) || tagClass.equals(string(topic, "tag_class")))
                    && ("0".equals(city) || string(topic, "area_id").equals(city))) {
                found.add(topic);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", page(request.store(), found, page, viewer));
        data.addProperty("has_more", page * PAGE_SIZE < found.size() ? 1 : 0);
        return Reply.ok(data);
    }

    /**
     * The hot topics of the day (HOT_TOPICS), the week (-type-two), the month (-type-three) or all time
     * (-type-four): most moments posted in that time first, then most subscribed; data {topics, has_more}.
     */
    static Reply hot(Request request) throws ApiError {
        final JsonObject viewer = request.requireUser();
        int page = Math.max(1, request.intParam("page", 1));
        String path = request.path;
        long days = path.endsWith("-two") ? 7 : path.endsWith("-three") ? 30 : path.endsWith("-four") ? 100000 : 1;
        final long since = System.currentTimeMillis() / 1000 - days * 24 * 3600;
        final Store store = request.store();
        List<JsonObject> all = byFollowers(store);
        final java.util.Map<JsonObject, Integer> posts = new java.util.HashMap<>();
        for (JsonObject topic : all) {
            int count = 0;
            for (JsonObject moment : topicMoments(store, topic, null)) {
                count += moment.get("_time").getAsLong() >= since ? 1 : 0;
            }
            posts.put(topic, count);
        }
        Collections.sort(all, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return posts.get(b) - posts.get(a);
            }
        });
        JsonObject data = new JsonObject();
        data.add("topics", page(store, all, page, viewer));
        data.addProperty("has_more", page * PAGE_SIZE < all.size() ? 1 : 0);
        return Reply.ok(data);
    }

    /** The topics of the viewer's city (the common param "area_id"): "type" 2 the most subscribed, 1 the newest. */
    static Reply sameCity(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        int page = Math.max(1, request.intParam("page", 1));
        List<JsonObject> all = request.intParam("type", 1) == 2 ? byFollowers(request.store()) : topics(request.store()).all();
        if (request.intParam("type", 1) != 2) {
            Collections.reverse(all);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject topic : all) {
            if (string(topic, "area_id").equals(request.query("area_id"))) {
                found.add(topic);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", page(request.store(), found, page, viewer));
        data.addProperty("hasMore", page * PAGE_SIZE < found.size() ? 1 : 0);
        return Reply.ok(data);
    }

    // --- picking a topic for a post ---

    /**
     * The topics to pick from: recently_list (the topics of "topic_ids", the recently used ones, in that order)
     * and list (the viewer's topics, hosted first, then subscribed), hasMore.
     */
    static Reply byIds(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray recent = new JsonArray();
        for (JsonElement id : MomentHandlers.ids(request.param("topic_ids", ""))) {
            JsonObject topic = topics(request.store()).get(id.getAsString());
            if (topic != null) {
                recent.add(topic(request.store(), topic, viewer));
            }
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject topic : byFollowers(request.store())) {
            if (role(topic, viewer) != 0) {
                mine.add(topic);
            }
        }
        for (JsonObject topic : byFollowers(request.store())) {
            if (role(topic, viewer) == 0 && subs(topic).has(string(viewer, "user_id"))) {
                mine.add(topic);
            }
        }
        JsonObject data = new JsonObject();
        data.add("recently_list", recent);
        data.add("list", page(request.store(), mine, page, viewer));
        data.addProperty("hasMore", page * PAGE_SIZE < mine.size() ? 1 : 0);
        return Reply.ok(data);
    }

    /** Topics to pick by "keyword": local_list (those of the viewer's city, first page), list (the others), hasMore. */
    static Reply searchToPick(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        String keyword = request.require("keyword").trim();
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray local = new JsonArray();
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject topic : matching(request.store(), keyword)) {
            if (string(topic, "area_id").equals(request.query("area_id"))) {
                local.add(topic(request.store(), topic, viewer));
            } else {
                others.add(topic);
            }
        }
        JsonObject data = new JsonObject();
        if (page == 1) {
            data.add("local_list", local);
        }
        data.add("list", page(request.store(), others, page, viewer));
        data.addProperty("hasMore", page * PAGE_SIZE < others.size() ? 1 : 0);
        data.addProperty("hasOther", others.isEmpty() ? 0 : 1);
        return Reply.ok(data);
    }

    /** Whether the viewer may post in the topic: not when blocked, nor as a non-subscriber or non-host where only those may. */
    static Reply mayPost(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject topic = requireTopic(request);
        int privilege = MomentHandlers.intField(topic, "topic_privilege");
        if (contains(topic, "_blocked", string(viewer, "user_id"))) {
            throw new ApiError(403, "你已被禁止在该话题发言");
        }
        if (privilege == 1 && !subs(topic).has(string(viewer, "user_id"))) {
            throw new ApiError(403, "订阅话题,可发布动态");
        }
        if (privilege == 2 && role(topic, viewer) == 0) {
            throw new ApiError(403, "该话题仅允许主持人发帖");
        }
        return Reply.ok();
    }

    // --- managing a topic ---

    /** TopicInfoFragment3: data.topic_info with the topic's picture, title, intro, city, tags, managers, members and applications (TopicInfoFragment: its category). */
    static Reply detail(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject topic = requireTopic(request);
        Store store = request.store();
        JsonObject info = new JsonObject();
        info.addProperty("icon", string(topic, "topic_media"));
        info.addProperty("title", string(topic, "topic_title"));
        info.addProperty("introduction", string(topic, "topic_content"));
        info.addProperty("tag_class", string(topic, "tag_class"));
        info.addProperty("tag_class_name", string(topic, "tag_class_name"));
        info.addProperty("type_name", string(topic, "tag_class_name"));
        info.addProperty("category_name", string(topic, "tag_class_name"));
        info.addProperty("category_id", string(topic, "tag_class"));
        info.addProperty("category_code", string(topic, "tag_class"));
        info.addProperty("city", string(topic, "area_name"));
        info.addProperty("city_code", string(topic, "area_id"));
        info.addProperty("address", string(topic, "address"));
        info.addProperty("latitude", topic.get("lat").getAsString());
        info.addProperty("longitude", topic.get("lng").getAsString());
        info.add("tags", topic.has("_tags") ? topic.get("_tags") : new JsonArray());
        info.add("managers", members(store, topic, true));
        info.add("members", members(store, topic, false));
        JsonArray applies = applies(store, topic);
        info.add("applies", applies);
        info.addProperty("apply_count", applies.size());
        info.addProperty("manager_new_flag", role(topic, viewer) == 1 && applies.size() > 0 ? 1 : 0);
        JsonObject data = new JsonObject();
        data.add("topic_info", info);
        return Reply.ok(data);
    }

    /** UPDATE_TOPIC_CATEGORY (TopicInfoFragment, the host): the topic's category becomes "tag_class". */
    static Reply updateCategory(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject topic = requireTopic(request);
        if (role(topic, viewer) != 1) {
            throw new ApiError(403, "只有主持人可以修改话题类型");
        }
        JsonObject category = request.store().table("topic_categories", "tag_class").get(request.require("tag_class"));
        if (category == null) {
            throw new ApiError(404, "话题分类不存在");
        }
        topic.addProperty("tag_class", string(category, "tag_class"));
        topic.addProperty("tag_class_name", string(category, "name"));
        return Reply.ok();
    }

    /**
     * A host or helper changes the topic: any of topic_title (not one another topic has), topic_content,
     * area_id, address with lat and lng, topic_privilege, meet_privilege. The upgrade form's 提交
     * (TopicUpdateFragment) sends the city alone: that asks for the upgrade, under review from then on (is_apply 2).
     */
    static Reply update(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject topic = requireManaged(request, viewer);
        if (request.param("topic_title") == null && request.param("topic_content") == null && request.param("address") == null
                && request.param("topic_privilege") == null && request.param("meet_privilege") == null) {
            topic.addProperty("is_apply", 2);
        }
        String title = request.param("topic_title");
        if (title != null && !title.trim().isEmpty()) {
            JsonObject other = topics(request.store()).find("topic_title", title.trim());
            if (other != null && other != topic) {
                throw new ApiError(409, "话题已存在");
            }
            topic.addProperty("topic_title", title.trim());
        }
        if (request.param("topic_content") != null) {
            topic.addProperty("topic_content", request.param("topic_content").trim());
        }
        if (request.param("area_id") != null) {
            topic.addProperty("area_id", request.param("area_id"));
            topic.addProperty("area_name", cityName(request.store(), request.param("area_id")));
        }
        if (request.param("address") != null) {
            topic.addProperty("address", request.param("address"));
            topic.addProperty("lat", number(request.param("lat")));
            topic.addProperty("lng", number(request.param("lng")));
        }
        for (String key : new String[]{"topic_privilege", "meet_privilege"}) {
            if (request.param(key) != null) {
                topic.addProperty(key, request.intParam(key, 0));
            }
        }
        return Reply.ok().with("msg", "修改成功");
    }

    /** A host's tags of the topic: the topic in "moment_id", the tag names in "list_vote_option" (comma-separated). */
    static Reply tags(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject topic = topics(request.store()).get(request.require("moment_id"));
        if (topic == null) {
            throw new ApiError(404, "话题不存在");
        }
        if (role(topic, viewer) == 0) {
            throw new ApiError(403, "只有主持人可以管理话题");
        }
        JsonArray tags = new JsonArray();
        for (JsonElement name : MomentHandlers.ids(request.param("list_vote_option", ""))) {
            JsonObject tag = new JsonObject();
            tag.addProperty("tag_name", name.getAsString());
            tags.add(tag);
        }
        topic.add("_tags", tags);
        return Reply.ok();
    }

    /**
     * A host or helper replaces the topic's picture ("UploadForm[topic][0]"): TOPIC_ICON_UPLOAD, and
     * UPLOAD_TOPIC_IMAGE, the upgrade form's icon (TopicUpdateFragment.uploadCover, with "topic_id").
     */
    static Reply picture(Request request) throws Exception {
        JsonObject viewer = request.requireUser();
        JsonObject topic = requireManaged(request, viewer);
        Request.Upload picture = request.file("UploadForm[topic][0]");
        if (picture == null) {
            throw new ApiError(400, "请选择话题图片");
        }
        topic.addProperty("topic_media", request.server().saveFile("topic/" + string(topic, "topic_id") + "/"
                + System.currentTimeMillis() + MomentHandlers.extension(picture.filename), picture.bytes));
        return Reply.ok();
    }

    /**
     * TOPIC_PAGE, "type" 0 the managers, 1 the members (subscribers), 2 the applications to help manage (hosts
     * only); data {data: {list, total, has_more}, managers, applies: {list, total, has_more}}.
     */
    static Reply members(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject topic = requireTopic(request);
        int type = request.intParam("type", 1);
        int page = Math.max(1, request.intParam("page", 1));
        Store store = request.store();
        if (type == 2 && role(topic, viewer) != 1) {
            throw new ApiError(403, "只有主持人可以查看申请");
        }
        JsonArray all = type == 2 ? applies(store, topic) : members(store, topic, type == 0);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE * 2; i < all.size() && i < page * PAGE_SIZE * 2; i++) {
            list.add(all.get(i));
        }
        JsonObject pageData = new JsonObject();
        pageData.add("list", list);
        pageData.addProperty("total", all.size());
        pageData.addProperty("has_more", page * PAGE_SIZE * 2 < all.size() ? 1 : 0);
        JsonObject data = new JsonObject();
        data.add(type == 2 ? "applies" : "data", pageData);
        data.add("managers", members(store, topic, true));
        return Reply.ok(data);
    }

    /**
     * A subscriber who is neither host nor helper asks to help manage the topic; ApplyManagerDialog sends the reason
     * ("content") of his application with it.
     */
    static Reply applyManager(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject topic = requireTopic(request);
        String userId = string(viewer, "user_id");
        if (role(topic, viewer) != 0) {
            throw new ApiError(409, "你已是话题管理员");
        }
        if (!subs(topic).has(userId)) {
            throw new ApiError(403, "订阅话题后才能申请管理");
        }
        if (!contains(topic, "_applies", userId)) {
            MomentHandlers.array(topic, "_applies").add(userId);
        }
        if (request.param("content") != null) {
            applyReasons(topic).addProperty(userId, request.param("content"));
            return Reply.ok().with("msg", "申请理由已提交，请等待主持人审核");
        }
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        data.addProperty("message", "申请已提交，请等待主持人审核");
        return Reply.ok(data);
    }

    /** The host answers an application ("id" topic_user, "operate" 1 agree, 0 refuse). */
    static Reply reviewApply(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        String[] id = request.require("id").split("_");
        JsonObject topic = id.length == 2 ? topics(request.store()).get(id[0]) : null;
        if (topic == null || !contains(topic, "_applies", id[1])) {
            throw new ApiError(404, "申请不存在");
        }
        if (role(topic, viewer) != 1) {
            throw new ApiError(403, "只有主持人可以审核申请");
        }
        remove(topic, "_applies", id[1]);
        applyReasons(topic).remove(id[1]);
        if (request.intParam("operate", 0) == 1) {
            MomentHandlers.array(topic, "_helpers").add(id[1]);
            return Reply.ok().with("msg", "已同意");
        }
        return Reply.ok().with("msg", "已拒绝");
    }

    /** A helper stops helping; the host can't (the host hands the topic on instead). */
    static Reply quitManager(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject topic = requireTopic(request);
        if (role(topic, viewer) != 2) {
            throw new ApiError(403, role(topic, viewer) == 1 ? "主持人请先转让话题" : "你不是话题管理员");
        }
        remove(topic, "_helpers", string(viewer, "user_id"));
        JsonObject data = new JsonObject();
        data.addProperty("status", 1);
        data.addProperty("message", "已退出管理");
        return Reply.ok(data);
    }

    /** The host takes the helper role from "user_id". */
    static Reply removeHelper(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject topic = requireTopic(request);
        if (role(topic, viewer) != 1) {
            throw new ApiError(403, "只有主持人可以管理话题");
        }
        if (!remove(topic, "_helpers", request.require("user_id"))) {
            throw new ApiError(404, "该用户不是话题管理员");
        }
        return Reply.ok().with("msg", "已取消管理员");
    }

    /** The host hands the topic to a subscriber ("user_id"), who becomes host; the old host stays a subscriber. */
    static Reply transferHost(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject topic = requireTopic(request);
        String userId = request.require("user_id");
        if (role(topic, viewer) != 1) {
            throw new ApiError(403, "只有主持人可以转让话题");
        }
        if (!subs(topic).has(userId) || AccountHandlers.users(request.store()).get(userId) == null) {
            throw new ApiError(404, "只能转让给话题成员");
        }
        remove(topic, "_helpers", userId);
        topic.addProperty("user_id", userId);
        return Reply.ok().with("msg", "转让成功");
    }

    /** Whether "user_id" may not post in the topic: data.block 1 or 0. */
    static Reply blockStatus(Request request) throws ApiError {
        request.requireUser();
        JsonObject topic = requireTopic(request);
        JsonObject data = new JsonObject();
        data.addProperty("block", contains(topic, "_blocked", request.require("user_id")) ? 1 : 0);
        return Reply.ok(data);
    }

    /** A host or helper stops "user_id" posting in the topic. */
    static Reply block(Request request) throws ApiError {
        return forbid(request, request.require("user_id"));
    }

    /**
     * TOPIC_FORBID_POST, a moment's 禁止ta发帖 (TopicTargetRequest): a host or helper stops the moment's author
     * ("target_user_id") posting in the topic ("topic_id"); msg is the app's toast.
     */
    static Reply forbidPost(Request request) throws ApiError {
        return forbid(request, request.require("target_user_id"));
    }

    /** Puts the user on the request's topic's blacklist, which its host or helper (the viewer) manages. */
    private static Reply forbid(Request request, String userId) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject topic = requireManaged(request, viewer);
        JsonObject user = AccountHandlers.users(request.store()).get(userId);
        if (user == null) {
            throw new ApiError(404, "用户不存在");
        }
        if (role(topic, user) != 0) {
            throw new ApiError(403, "不能禁止管理员发帖");
        }
        if (!contains(topic, "_blocked", userId)) {
            MomentHandlers.array(topic, "_blocked").add(userId);
        }
        return Reply.ok().with("msg", "已禁止ta发帖");
    }

    /** A host or helper lets "user_id" (or "target_user_id") post again. */
    static Reply unblock(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject topic = requireManaged(request, viewer);
        if (!remove(topic, "_blocked", request.param("user_id", request.param("target_user_id")))) {
            throw new ApiError(404, "该用户不在黑名单中");
        }
        return Reply.ok().with("msg", "已移出黑名单");
    }

    /** The topic's blacklist: data {list [{user_id, user_nickname, sex, age, user_pic}], has_more}. */
    static Reply blacklist(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject topic = requireManaged(request, viewer);
        JsonArray list = new JsonArray();
        for (JsonElement id : MomentHandlers.array(topic, "_blocked")) {
            JsonObject user = AccountHandlers.users(request.store()).get(id.getAsString());
            if (user != null) {
                list.add(AccountHandlers.profile(user));
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("has_more", 0);
        return Reply.ok(data);
    }

    /** A host or helper features a moment of the topic (set-choice) or stops featuring it (cancel-choice). */
    static Reply setChoice(Request request) throws ApiError {
        return mark(request, "_choice", request.path.endsWith("set-choice"), "已设为精选", "已取消精选");
    }

    /**
     * TOPIC_SET_ESSENCE, a moment's 设为精选 in the 订阅栏 (TopicMomentPair: topic_id, moment_id): a host or helper
     * features the moment in the topic's 精选, as set-choice does; msg is the app's toast.
     */
    static Reply setEssence(Request request) throws ApiError {
        return mark(request, "_choice", true, "已设为精选", "已取消精选");
    }

    /** A host or helper sets a moment of the topic on top (set-top) or takes it off (cancel-top). */
    static Reply setTop(Request request) throws ApiError {
        return mark(request, "_top", request.path.endsWith("set-top"), "置顶成功", "已取消置顶");
    }

    private static Reply mark(Request request, String field, boolean on, String onMsg, String offMsg) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject topic = requireManaged(request, viewer);
        JsonObject moment = MomentHandlers.requireMoment(request);
        String id = string(moment, "id");
        if (!MomentHandlers.inTopic(moment, string(topic, "topic_id"))) {
            throw new ApiError(404, "该动态不在话题中");
        }
        remove(topic, field, id);
        if (on) {
            MomentHandlers.array(topic, field).add(id);
        }
        return Reply.ok().with("msg", on ? onMsg : offMsg);
    }

    /** A host or helper takes a moment out of the topic (the moment stays its author's). */
    static Reply removeMoment(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject topic = requireManaged(request, viewer);
        JsonObject moment = MomentHandlers.requireMoment(request);
        String topicId = string(topic, "topic_id");
        if (!remove(moment, "_topic_ids", topicId)) {
            throw new ApiError(404, "该动态不在话题中");
        }
        remove(topic, "_top", string(moment, "id"));
        remove(topic, "_choice", string(moment, "id"));
        return Reply.ok().with("msg", "已移出话题");
    }

    // --- the user's page ---

    /** TopicRelatedFragment's 展示/隐藏: "show_topic" 1 shows the user's own topics to others on his page, 0 hides them. */
    static Reply setShowTopic(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        user.addProperty("show_topic", "0".equals(request.require("show_topic").trim()) ? 0 : 1);
        return Reply.ok();
    }

    /** The user's choice of show_topic: 1 (shown) until he hides his topics. */
    static int showTopic(JsonObject user) {
        return user.has("show_topic") ? MomentHandlers.intField(user, "show_topic") : 1;
    }

    /** TopicRelatedAdapter's box on a topic's row of its host's page: "show_detail" 1 shows it to others there, 0 hides it. */
    static Reply setShowDetail(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject topic = requireTopic(request);
        if (role(topic, viewer) != 1) {
            throw new ApiError(403, "只有主持人可以管理话题");
        }
        topic.addProperty("show_detail", "0".equals(request.require("show_detail").trim()) ? 0 : 1);
        return Reply.ok();
    }

    /** A topic's show_detail: 1 (shown on its host's page) until he hides it. */
    static int showDetail(JsonObject topic) {
        return topic.has("show_detail") ? MomentHandlers.intField(topic, "show_detail") : 1;
    }

    /**
     * MyInfoActivity's topic_list: the topics the user hosts, newest first, with their show_detail; to others none
     * while he hides them, else only the public ones he shows.
     */
    static JsonArray topicsOf(Store store, JsonObject user, JsonObject viewer) {
        JsonArray list = new JsonArray();
        if (user == viewer || showTopic(user) == 1) {
            List<JsonObject> own = topics(store).findAll("user_id", string(user, "user_id"));
            Collections.reverse(own);
            for (JsonObject topic : own) {
                if (user == viewer || showDetail(topic) == 1 && MomentHandlers.intField(topic, "topic_type") != 1) {
                    JsonObject row = topic(store, topic, viewer);
                    row.addProperty("show_detail", showDetail(topic));
                    list.add(row);
                }
            }
        }
        return list;
    }

    // --- helpers ---

    /** The request's topic, which the viewer hosts or helps with; else 403. */
    static JsonObject requireManaged(Request request, JsonObject viewer) throws ApiError {
        JsonObject topic = requireTopic(request);
        if (role(topic, viewer) == 0) {
            throw new ApiError(403, "只有主持人可以管理话题");
        }
        return topic;
    }

    /** The topic's managers (host first, then helpers) or its other members, as TopicMemberRespEntity. */
    static JsonArray members(Store store, JsonObject topic, boolean managers) {
        JsonArray list = new JsonArray();
        for (int wanted : managers ? new int[]{1, 2} : new int[]{0}) {
            for (String userId : subs(topic).keySet()) {
                JsonObject user = AccountHandlers.users(store).get(userId);
                if (user != null && role(topic, user) == wanted) {
                    JsonObject member = member(user, wanted);
                    member.addProperty("id", userId);
                    list.add(member);
                }
            }
        }
        return list;
    }

    /** The applications to help manage the topic, each with id "topic_user". */
    static JsonArray applies(Store store, JsonObject topic) {
        JsonArray list = new JsonArray();
        for (JsonElement id : MomentHandlers.array(topic, "_applies")) {
            JsonObject user = AccountHandlers.users(store).get(id.getAsString());
            if (user != null) {
                JsonObject member = member(user, 0);
                member.addProperty("id", string(topic, "topic_id") + "_" + id.getAsString());
                String reason = string(applyReasons(topic), id.getAsString());
                member.addProperty("content", reason.isEmpty() ? "申请成为话题管理员" : reason);
                list.add(member);
            }
        }
        return list;
    }

    private static JsonObject member(JsonObject user, int role) {
        JsonObject member = new JsonObject();
        member.addProperty("user_id", string(user, "user_id"));
        member.addProperty("user_role", role);
        member.addProperty("user_nickname", string(user, "user_nickname"));
        member.addProperty("signer", string(user, "signer"));
        member.addProperty("path", string(user, "user_pic"));
        return member;
    }

    /** Removes the value from the store-only array field; false when it wasn't there. */
    static boolean remove(JsonObject record, String field, String value) {
        JsonArray array = MomentHandlers.array(record, field);
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getAsString().equals(value)) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }

    /** A topic as the viewer sees it. */
    static JsonObject topic(Store store, JsonObject topic, JsonObject viewer) {
        JsonObject shown = Reply.visible(topic).getAsJsonObject();
        String userId = viewer == null ? "" : string(viewer, "user_id");
        shown.addProperty("id", Integer.parseInt(string(topic, "topic_id")));
        int subType = subs(topic).has(userId) ? subs(topic).get(userId).getAsInt() : 0;
        shown.addProperty("is_sub", subType == 0 ? 0 : 1);
        shown.addProperty("sub_type", subType);
        shown.addProperty("user_role", role(topic, viewer));
        shown.addProperty("can_upgrade", role(topic, viewer) == 1 ? 1 : 0);
        shown.addProperty("is_apply", MomentHandlers.intField(topic, "is_apply"));
        shown.addProperty("sub_count", String.valueOf(subs(topic).size()));
        shown.addProperty("topic_count", String.valueOf(topicMoments(store, topic, null).size()));
        JsonArray subUsers = new JsonArray();
        for (String subscriber : subs(topic).keySet()) {
            JsonObject user = AccountHandlers.users(store).get(subscriber);
            if (user != null && subUsers.size() < 5) {
                JsonObject subUser = new JsonObject();
                subUser.addProperty("user_id", subscriber);
                subUser.addProperty("path", string(user, "user_pic"));
                subUsers.add(subUser);
            }
        }
        shown.add("sub_users", subUsers);
        return shown;
    }

    /** 1 for the host, 2 for a helper, 0 for anyone else. */
    static int role(JsonObject topic, JsonObject viewer) {
        String userId = viewer == null ? "" : string(viewer, "user_id");
        if (userId.equals(string(topic, "user_id"))) {
            return 1;
        }
        return contains(topic, "_helpers", userId) ? 2 : 0;
    }

    static JsonObject subs(JsonObject topic) {
        if (!topic.has("_subs")) {
            topic.add("_subs", new JsonObject());
        }
        return topic.getAsJsonObject("_subs");
    }

    static JsonObject applyReasons(JsonObject topic) {
        if (!topic.has("_apply_reasons")) {
            topic.add("_apply_reasons", new JsonObject());
        }
        return topic.getAsJsonObject("_apply_reasons");
    }

    /** All topics, the most subscribed first (then the newest). */
    static List<JsonObject> byFollowers(Store store) {
        List<JsonObject> all = topics(store).all();
        Collections.reverse(all);
        Collections.sort(all, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return subs(b).size() - subs(a).size();
            }
        });
        return all;
    }

    /**
     * A page of topics; a page past the end has no list (null), as the app's lists expect: they append a later
     * page's list and report it inserted only when there is one.
     */
    private static JsonArray page(Store store, List<JsonObject> topics, int page, JsonObject viewer) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < topics.size() && i < page * PAGE_SIZE; i++) {
            list.add(topic(store, topics.get(i), viewer));
        }
        return page > 1 && list.size() == 0 ? null : list;
    }

    /** Whether the store-only array field holds the value. */
    static boolean contains(JsonObject record, String field, String value) {
        if (!record.has(field)) {
            return false;
        }
        for (JsonElement element : record.getAsJsonArray(field)) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The name of the city with that area id, from the place list (see AccountHandlers.provinces). */
    static String cityName(Store store, String areaId) {
        if ("100000".equals(areaId)) {
            return "全国";
        }
        for (JsonObject province : store.table("provinces", "area_id").all()) {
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
        return "";
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String string(JsonObject record, String field) {
        return AccountHandlers.string(record, field);
    }
}
