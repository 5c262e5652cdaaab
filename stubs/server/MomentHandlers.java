// Stand-in for the app's backend (see ApiServer): the moments (dynamics), i.e. posting one (text, pictures, a
// video, a vote, links, an article) or forwarding a moment, a meeting or a topic, the feeds (friends' circle,
// subscribed topics), a moment's detail with its comments, likes and votes, deleting, and a user's moments.
//
// Tables (records are JSON objects; keys starting with "_" are never sent):
// - "moments" (id "id"): user_id (the author), type (1 text, 2 pictures, 3 video, 4 a two-sided vote, 5 a list
//   vote, 6 links, 7 an article, 8 a forwarded moment, 9 a forwarded meeting, 10 a forwarded topic), content,
//   title, address, lat, lng, view_type (0 everyone, 1 only view_user_ids, 2 all but invisible_user_ids),
//   media_path and media_serial (the kept pictures, a vote's two pictures, or the video: [{u: URL, w: width,
//   pr: width / height, cu: a video's cover}]),
//   linkInfo [{id, link_url, link_title, flag}], longTextInfo {long_text, video_serial}, voteInfo {id, type (1 words, 2
//   pictures), left_content, right_content}, listVoteInfo {id, maximum, listVoteOptions [{id, option}]},
//   vote_media_type, vote_share_pic, forward_moment / forward_meet / forward_topic (what a forward carries, as
//   stored when it was made); store-only: "_time" (seconds), "_topic_ids" (topic ids), "_view_user_ids",
//   "_invisible_user_ids", "_at_user_ids", "_praises" (user ids, oldest first), "_votes" ({user id: [option ids]}
//   of a list vote, {user id: 1 left or 2 right} of a two-sided one), "_views", "_shares", "_collects" (the user ids
//   who collected it). Answers add what depends
//   on the viewer or on other records: the author's profile (user_nickname, user_pic, sex, age, vip, usersExt),
//   create_time (as the app shows it), month, day, momentAddon (counts), praiseList, commentList (the newest,
//   newest first), praiseDone, is_collect,
//   the vote counts with voteDone and the viewer's choice, topic_relation and topic_id / topic_title.
// - "moment_comments" (id "id"): moment_id, moment_user_id, user_id, content, reply_user_id,
//   reply_user_nickname, type, "_time".
// Friends (for the friends' circle) are the connections area's table "friends" (user_id, friend_user_id, deleted,
// shield_moment).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import unnamed.ApiConfig2;
import unnamed.ApiUrls;
import unnamed.ApiUrls2;
import unnamed.CollectionApi;

/** The handlers of the moments, their comments, likes and votes. */
public class MomentHandlers {
    public static final String MOMENTS = "moments";
    public static final String COMMENTS = "moment_comments";
    private static final int PAGE_SIZE = 10;
    /** How many of the newest comments a moment in a list carries. */
    private static final int LIST_COMMENTS = 5;

    public static void register(ApiServer server) {
        TopicHandlers.register(server);
        // posting and forwarding
        server.on(ApiUrls.DYNAMIC_CREATE, MomentHandlers::create);
        server.on(ApiUrls.SHARE_TEMPLATE_MOMENT, MomentHandlers::shareTemplate);
        // the feeds
        server.on(ApiUrls.Moment.INTEREST_MOMENT_LIST, MomentHandlers::friendsCircle);
        server.on(ApiConfig2.ApiUrls.INTEREST_CIRCLE_DYNAMIC_LIST, MomentHandlers::subscribedTopics);
        // a moment, its comments, likes and votes
        server.on(ApiUrls.MOMENT_DETAIL, MomentHandlers::detail);
        server.on(ApiUrls.COMMENT_LIST, MomentHandlers::comments);
        server.on(ApiUrls.COMMENT_ADD, MomentHandlers::comment);
        server.on(ApiUrls.Moment.REPLY_MOMENT, MomentHandlers::comment);
        server.on(ApiUrls.MOMENT_COMMENT, MomentHandlers::comment);
        server.on(ApiUrls.commentUrl, MomentHandlers::comment);
        server.on(ApiUrls.COMMENT_DELETE, MomentHandlers::deleteComment);
        server.on(ApiUrls.MOMENT_PRAISE, MomentHandlers::praise);
        server.on(ApiUrls.Moment.PRAISE_MOMENT, MomentHandlers::praise);
        server.on(ApiUrls.PRAISE_MOMENT, MomentHandlers::praise);
        server.on(ApiUrls.PRAISE, MomentHandlers::praise);
        server.on(ApiUrls.MOMENT_VOTE, MomentHandlers::vote);
        server.on(ApiUrls.MOMENT_VOTE_OPTION, MomentHandlers::vote);
        server.on(ApiUrls.Moment.VOTE_MOMENT, MomentHandlers::vote);
        server.on(ApiUrls.Moment.MULTI_VOTE_MOMENT, MomentHandlers::vote);
        server.on(ApiUrls.MOMENT_LIST_VOTE, MomentHandlers::vote);
        server.on(ApiUrls.MOMENT_VOTE_LIST, MomentHandlers::voteOrCounts);
        server.on(ApiUrls.MOMENT_DELETE, MomentHandlers::delete);
        server.on(ApiUrls.Moment.DELETE_MOMENT, MomentHandlers::delete);
        server.on(ApiUrls.PRAISE_LIST, MomentHandlers::praisers);
        server.on(ApiUrls.MOMENT_SHARE, MomentHandlers::share);
        // as the square's lists call them: a row's share (精选's category tabs, the square search's 动态) and a vote
        // in 精选's category tabs (two-sided and list votes, kept with the votes of MOMENT_VOTE and MOMENT_LIST_VOTE)
        server.on(ApiUrls.SHARE_COUNT, MomentHandlers::share);
        server.on(ApiUrls.ADD_SHARE_COUNT, MomentHandlers::share);
        server.on(ApiUrls.VOTE, MomentHandlers::vote);
        server.on(ApiUrls.LIST_VOTE, MomentHandlers::vote);
        // a vote in 我的收藏 (DynamicListPresenter: "moment_id", "vote_option")
        server.on(ApiUrls.voteOption, MomentHandlers::vote);
        // a view of a moment, as 我的收藏's video player sends it with its share (DynamicListPresenter)
        server.on(ApiUrls.recordView, MomentHandlers::recordView);
        // as DynamicListFragment2 ("my posts") and TopicHomeFragment call them: a like and a delete
        server.on(ApiUrls.USER_TOPICS, MomentHandlers::praise);
        server.on(ApiUrls.USER_SUBSCRIPTIONS, MomentHandlers::delete);
        // a user's moments
        server.on(ApiUrls.MY_MOMENT_LIST, MomentHandlers::mine);
        server.on(ApiUrls.RECENT_PAGE, MomentHandlers::mine);
        server.on(ApiUrls2.ApiEndpoints.OTHER_USER_MOMENTS, MomentHandlers::usersMoments);
        // collecting a moment and the viewer's collected moments (我的收藏, DynamicListPresenter)
        server.on(CollectionApi.COLLECT_URL, MomentHandlers::collect);
        server.on(ApiUrls.momentList, MomentHandlers::collected);
        // the square's moments
        server.on(ApiUrls.SEARCH_MOMENTS, MomentHandlers::search);
        server.on(ApiUrls.INTEREST_BOUTIQUE_LIST, MomentHandlers::boutique);
        server.on(ApiUrls.TAG_DYNAMIC_LIST, MomentHandlers::boutique);
    }

    public static Store.Table moments(Store store) {
        return store.table(MOMENTS, "id");
    }

    static Store.Table comments(Store store) {
        return store.table(COMMENTS, "id");
    }

    /** The moment of the request's "moment_id" (or "id"); a missing one answers 404. */
    static JsonObject requireMoment(Request request) throws ApiError {
        String id = request.param("moment_id", request.param("id"));
        if (id == null) {
            throw new ApiError(400, "缺少参数：moment_id");
        }
        JsonObject moment = moments(request.store()).get(id);
        if (moment == null) {
            throw new ApiError(404, "该动态不存在");
        }
        return moment;
    }

    // --- posting ---

    /**
     * DYNAMIC_CREATE (DynamicCreateReqEntity's fields as multipart text, files as UploadForm[pic][NN],
     * UploadForm[vote_pics][NN] and UploadForm[video]). Answers data.id.
     */
    static Reply create(Request request) throws Exception {
        JsonObject user = request.requireUser();
        int type = request.intParam("type", 0);
        String content = request.param("content", "").trim();
        Store store = request.store();
        JsonObject moment = new JsonObject();
        moment.addProperty("user_id", Integer.parseInt(string(user, "user_id")));
        moment.addProperty("type", type);
        moment.addProperty("content", content);
        moment.addProperty("title", request.param("title", ""));
        moment.addProperty("address", request.param("address", ""));
        moment.addProperty("lat", TopicHandlers.number(request.param("latitude")));
        moment.addProperty("lng", TopicHandlers.number(request.param("longitude")));
        int viewType = request.intParam("view_type", request.intParam("visible_type", 0));
        moment.addProperty("view_type", viewType);
        moment.add("_view_user_ids", ids(request.param("view_user_ids", request.param("visible_users", ""))));
        moment.add("_invisible_user_ids", ids(request.param("invisible_user_ids", request.param("invisible_users", ""))));
        moment.add("_at_user_ids", ids(request.param("at_user_ids", "")));
        moment.add("_topic_ids", ids(request.param("topic_ids", "")));
        moment.addProperty("_time", System.currentTimeMillis() / 1000);
        JsonArray media = new JsonArray();
        switch (type) {
            case 1:
                if (content.isEmpty()) {
                    throw new ApiError(400, "内容不能为空");
                }
                break;
            case 2:
                if (request.files().isEmpty()) {
                    throw new ApiError(400, "请选择图片");
                }
                break;
            case 3:
                if (request.file("UploadForm[video]") == null) {
                    throw new ApiError(400, "请选择视频");
                }
                break;
            case 4:
                JsonObject vote = new JsonObject();
                int voteType = request.intParam("vote_type", 1);
                vote.addProperty("type", voteType);
                vote.addProperty("left_content", request.param("left_content", ""));
                vote.addProperty("right_content", request.param("right_content", ""));
                if (voteType == 1 && (request.param("left_content", "").isEmpty() || request.param("right_content", "").isEmpty())) {
                    throw new ApiError(400, "请完善投票选项");
                }
                moment.add("voteInfo", vote);
                break;
            case 5:
                JsonObject listVote = new JsonObject();
                listVote.addProperty("maximum", request.intParam("list_vote_maximum", 1));
                JsonArray options = new JsonArray();
                JsonObject given = JsonParser.parseString(request.require("list_vote_options")).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : given.entrySet()) {
                    JsonObject option = new JsonObject();
                    option.addProperty("id", options.size() + 1);
                    option.addProperty("option", entry.getValue().getAsString());
                    options.add(option);
                }
                if (options.size() < 2) {
                    throw new ApiError(400, "请完善投票选项");
                }
                listVote.add("listVoteOptions", options);
                moment.add("listVoteInfo", listVote);
                break;
            case 6:
                JsonArray links = new JsonArray();
                addLink(links, request.param("link_url"), request.param("link_title"));
                if (request.param("multi_links") != null && request.param("multi_links").startsWith("[")) {
                    for (JsonElement link : JsonParser.parseString(request.param("multi_links")).getAsJsonArray()) {
                        JsonObject givenLink = link.getAsJsonObject();
                        addLink(links, string(givenLink, "url"), string(givenLink, "title"));
                    }
                }
                if (links.size() == 0) {
                    throw new ApiError(400, "请填写链接");
                }
                moment.add("linkInfo", links);
                break;
            case 7:
                JsonObject article = new JsonObject();
                article.addProperty("long_text", request.require("long_text"));
                moment.add("longTextInfo", article);
                break;
            case 8:
                moment.add("forward_moment", forwardedMoment(store, request.require("sm_id"), user));
                break;
            case 9:
                moment.add("forward_meet", forwardedMeeting(store, request.require("sm_id")));
                break;
            case 10:
                moment.add("forward_topic", forwardedTopic(store, request.require("sm_id")));
                break;
            default:
                throw new ApiError(400, "不支持的动态类型");
        }
        moments(store).insert(moment);
        String id = string(moment, "id");
        for (Request.Upload file : request.files()) {
            String url = request.server().saveFile("moment/" + id + "/" + file.name.replaceAll("[^A-Za-z0-9]", "")
                    + extension(file.filename), file.bytes);
            JsonObject item = new JsonObject();
            item.addProperty("u", url);
            boolean video = file.name.contains("video");
            BufferedImage image = video ? null : ImageIO.read(new ByteArrayInputStream(file.bytes));
            if (image != null) {
                item.addProperty("w", image.getWidth());
                item.addProperty("pr", image.getWidth() / (float) image.getHeight());
            }
            if (video) {
                // the backend makes a video's cover from it; this server has no video decoder, so a plain picture
                // stands for its first frame
                item.addProperty("cu", request.server().saveFile("moment/" + id + "/cover.png", videoCover()));
            }
            media.add(item);
            if (type == 7) {
                // an article's marks become the elements that its page draws: {picN} the picture sent as
                // UploadForm[pic][NN], {video} the video, which its page and rows also read from video_serial
                JsonObject article = moment.getAsJsonObject("longTextInfo");
                String mark = video ? "{video}" : "{pic" + Integer.parseInt(file.name.replaceAll("\\D", "")) + "}";
                article.addProperty("long_text", string(article, "long_text").replace(mark,
                        video ? "<video src=\"" + url + "\"></video>" : "<img src=\"" + url + "\">"));
                if (video) {
                    JsonArray videos = new JsonArray();
                    videos.add(item);
                    article.add("video_serial", videos);
                }
            }
        }
        JsonArray paths = new JsonArray();
        for (JsonElement item : media) {
            paths.add(item.getAsJsonObject().get("u"));
        }
        moment.add("media_serial", media);
        moment.add("media_path", paths);
        moment.addProperty("vote_media_type", request.intParam("vote_media_type", 0));
        for (JsonElement named : array(moment, "_at_user_ids")) {
            ChatHandlers.momentNotice(store, named.getAsString(), moment, user, 1, "");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("share_url", shareUrl(request.server(), id));
        request.server().log("moment " + id + " (type " + type + ") by user " + string(user, "user_id"));
        return Reply.ok(data);
    }

    /** A video's cover: a plain dark picture. */
    private static byte[] videoCover() throws IOException {
        BufferedImage cover = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D canvas = cover.createGraphics();
        canvas.setColor(new Color(0x44, 0x44, 0x44));
        canvas.fillRect(0, 0, cover.getWidth(), cover.getHeight());
        canvas.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(cover, "png", out);
        return out.toByteArray();
    }

    private static void addLink(JsonArray links, String url, String title) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        JsonObject link = new JsonObject();
        link.addProperty("id", links.size() + 1);
        link.addProperty("link_url", url.trim());
        link.addProperty("link_title", title == null || title.trim().isEmpty() ? url.trim() : title.trim());
        link.addProperty("flag", 1);
        links.add(link);
    }

    private static JsonObject forwardedMoment(Store store, String id, JsonObject user) throws ApiError {
        JsonObject original = moments(store).get(id);
        if (original == null) {
            throw new ApiError(404, "该动态不存在");
        }
        original.addProperty("_shares", intField(original, "_shares") + 1);
        JsonObject forward = moment(store, original, user);
        forward.remove("forward_moment");
        return forward;
    }

    private static JsonObject forwardedMeeting(Store store, String smId) throws ApiError {
        JsonObject meeting = store.table("meetings", "sm_id").get(smId);
        if (meeting == null) {
            throw new ApiError(404, "活动不存在");
        }
        JsonObject host = AccountHandlers.users(store).get(string(meeting, "user_id"));
        JsonObject forward = new JsonObject();
        forward.addProperty("sm_id", smId);
        forward.addProperty("name", string(meeting, "meet_name").isEmpty() ? string(meeting, "meet_type_name") : string(meeting, "meet_name"));
        forward.addProperty("memo", string(meeting, "meet_memo"));
        forward.addProperty("user_id", string(meeting, "user_id"));
        forward.addProperty("user_pic", host == null ? "" : string(host, "user_pic"));
        forward.addProperty("user_nickname", host == null ? "" : string(host, "user_nickname"));
        return forward;
    }

    private static JsonObject forwardedTopic(Store store, String topicId) throws ApiError {
        JsonObject topic = TopicHandlers.topics(store).get(topicId);
        if (topic == null) {
            throw new ApiError(404, "话题不存在");
        }
        JsonObject forward = new JsonObject();
        forward.addProperty("id", Integer.parseInt(topicId));
        forward.addProperty("topic_title", string(topic, "topic_title"));
        forward.addProperty("topic_content", string(topic, "topic_content"));
        forward.addProperty("topic_media", string(topic, "topic_media"));
        return forward;
    }

    /** What a share of the moment carries, per platform. */
    static Reply shareTemplate(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject moment = requireMoment(request);
        JsonObject author = AccountHandlers.users(request.store()).get(string(moment, "user_id"));
        String pic = moment.has("media_path") && moment.getAsJsonArray("media_path").size() > 0
                ? moment.getAsJsonArray("media_path").get(0).getAsString() : author == null ? "" : string(author, "user_pic");
        String title = (author == null ? string(viewer, "user_nickname") : string(author, "user_nickname")) + "的动态";
        return Reply.ok(template(title, string(moment, "content"), pic, shareUrl(request.server(), string(moment, "id"))));
    }

    /** A share template: the same title, text, picture and link for each platform. */
    static JsonObject template(String title, String content, String pic, String url) {
        JsonObject template = new JsonObject();
        for (String platform : new String[]{"qq", "qzone", "weixin", "weixin_tl", "nordenex", "weibo", "sms", "url", "more_share"}) {
            JsonObject info = new JsonObject();
            info.addProperty("title", title);
            info.addProperty("content", content);
            info.addProperty("info", content);
            info.addProperty("pic", pic);
            info.addProperty("url", url);
            template.add(platform, info);
        }
        template.addProperty("rank_str", "5,4,0,3,2,1,6,7");
        return template;
    }

    private static String shareUrl(ApiServer server, String id) {
        return server.base() + "/moment/" + id;
    }

    // --- the feeds ---

    /** The friends' circle: the viewer's moments and those of their friends, newest first ("last_id", "page"). */
    static Reply friendsCircle(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        Store store = request.store();
        List<String> authors = new ArrayList<>();
        authors.add(string(viewer, "user_id"));
        for (JsonObject friend : store.table("friends", "friend_id").findAll("user_id", string(viewer, "user_id"))) {
            if (!"1".equals(string(friend, "deleted")) && !"1".equals(string(friend, "shield_moment"))) {
                authors.add(string(friend, "friend_user_id"));
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject moment : newestFirst(store)) {
            if (authors.contains(string(moment, "user_id")) && visible(store, moment, viewer)) {
                found.add(moment);
            }
        }
        return list(request, found, viewer);
    }

    /**
     * The moments of the topics the viewer subscribes to (the featured ones only for a "featured" subscription), a
     * meeting's (type 11) with its meetInfo.
     */
    static Reply subscribedTopics(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        Store store = request.store();
        String userId = string(viewer, "user_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject moment : newestFirst(store)) {
            if (!visible(store, moment, viewer)) {
                continue;
            }
            for (JsonObject topic : TopicHandlers.topics(store).all()) {
                JsonObject subs = TopicHandlers.subs(topic);
                String topicId = string(topic, "topic_id");
                if (subs.has(userId) && inTopic(moment, topicId)
                        && (subs.get(userId).getAsInt() != 2 || TopicHandlers.contains(topic, "_choice", string(moment, "id")))) {
                    found.add(moment);
                    break;
                }
            }
        }
        return list(request, found, viewer);
    }

    /** A page of moments: after the moment "last_id" when given, else page "page" (from 1); data {list, hasMore}. */
    static Reply list(Request request, List<JsonObject> found, JsonObject viewer) {
        return Reply.ok(page(request, found, viewer));
    }

    static JsonObject page(Request request, List<JsonObject> found, JsonObject viewer) {
        int from = (Math.max(1, request.intParam("page", 1)) - 1) * PAGE_SIZE;
        String lastId = request.param("last_id", request.param("last_moment_id_id", ""));
        for (int i = 0; i < found.size() && !lastId.isEmpty(); i++) {
            if (string(found.get(i), "id").equals(lastId)) {
                from = i + 1;
            }
        }
        JsonArray list = new JsonArray();
        for (int i = from; i < found.size() && i < from + PAGE_SIZE; i++) {
            list.add(moment(request.store(), found.get(i), viewer));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasMore", from + PAGE_SIZE < found.size() ? 1 : 0);
        return data;
    }

    // --- a moment ---

    /** A moment ("id" or "moment_id") as data.list; viewing it counts a read. */
    static Reply detail(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject moment = requireMoment(request);
        if (!visible(request.store(), moment, viewer)) {
            throw new ApiError(403, "你无权查看该动态");
        }
        moment.addProperty("_views", intField(moment, "_views") + 1);
        JsonObject data = new JsonObject();
        data.add("list", moment(request.store(), moment, viewer));
        return Reply.ok(data);
    }

    /** A moment's comments, newest first, a page ("page" from 1) at a time: data {list, hasMore}. */
    static Reply comments(Request request) throws ApiError {
        request.requireUser();
        JsonObject moment = requireMoment(request);
        List<JsonObject> all = comments(request.store()).findAll("moment_id", string(moment, "id"));
        Collections.reverse(all);
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE * 2; i < all.size() && i < page * PAGE_SIZE * 2; i++) {
            list.add(comment(request.store(), all.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasMore", page * PAGE_SIZE * 2 < all.size() ? 1 : 0);
        return Reply.ok(data);
    }

    /** Comments on a moment ("moment_id", "content", a reply's "reply_user_id" and "reply_user_nickname"): data.id. */
    static Reply comment(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject moment = requireMoment(request);
        String content = request.param("content", "").trim();
        if (content.isEmpty()) {
            throw new ApiError(400, "评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("moment_id", string(moment, "id"));
        comment.addProperty("moment_user_id", intField(moment, "user_id"));
        comment.addProperty("user_id", Integer.parseInt(string(viewer, "user_id")));
        comment.addProperty("content", content);
        comment.addProperty("reply_user_id", request.intParam("reply_user_id", 0));
        comment.addProperty("reply_user_nickname", request.param("reply_user_nickname", ""));
        comment.addProperty("type", request.intParam("type", 0));
        comment.addProperty("_time", System.currentTimeMillis() / 1000);
        comments(request.store()).insert(comment);
        ChatHandlers.momentNotice(request.store(), string(moment, "user_id"), moment, viewer,
                request.intParam("reply_user_id", 0) == 0 ? 3 : 4, content);
        JsonObject data = new JsonObject();
        data.addProperty("id", Integer.parseInt(string(comment, "id")));
        return Reply.ok(data);
    }

    /** Deletes a comment ("comment_id"): its author or the moment's author may. */
    static Reply deleteComment(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject comment = comments(request.store()).get(request.require("comment_id"));
        if (comment == null) {
            throw new ApiError(404, "该评论不存在");
        }
        String userId = string(viewer, "user_id");
        if (!userId.equals(string(comment, "user_id")) && !userId.equals(string(comment, "moment_user_id"))) {
            throw new ApiError(403, "不能删除别人的评论");
        }
        comments(request.store()).remove(string(comment, "id"));
        return Reply.ok().with("msg", "删除成功");
    }

    /** Likes a moment ("moment_id"); a second like answers 409. */
    static Reply praise(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject moment = requireMoment(request);
        JsonArray praises = array(moment, "_praises");
        String userId = string(viewer, "user_id");
        for (JsonElement praiser : praises) {
            if (praiser.getAsString().equals(userId)) {
                throw new ApiError(409, "你已经赞过了");
            }
        }
        praises.add(userId);
        ChatHandlers.momentNotice(request.store(), string(moment, "user_id"), moment, viewer, 2, "");
        return Reply.ok();
    }

    /**
     * Votes on a moment ("moment_id"): on a two-sided vote "vote_option" or "option_ids" (1 left, 2 right); on a list vote the
     * option ids, "list_vote_option" or "option_ids" (comma-separated), at most the vote's maximum. Once only.
     * Every vote route keeps the user's vote here ("_votes"), so each list reads the same counts and choice.
     */
    static Reply vote(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject moment = requireMoment(request);
        String userId = string(viewer, "user_id");
        JsonObject votes = moment.has("_votes") ? moment.getAsJsonObject("_votes") : new JsonObject();
        moment.add("_votes", votes);
        if (votes.has(userId)) {
            throw new ApiError(409, "你已经投过票了");
        }
        if (moment.has("voteInfo")) {
            int option = request.intParam("vote_option", request.intParam("option_ids", 0));
            if (option != 1 && option != 2) {
                throw new ApiError(400, "请选择投票选项");
            }
            votes.addProperty(userId, option);
        } else if (moment.has("listVoteInfo")) {
            JsonArray chosen = ids(request.param("list_vote_option", request.param("option_ids", "")));
            JsonObject listVote = moment.getAsJsonObject("listVoteInfo");
            if (chosen.size() == 0 || chosen.size() > Math.max(1, intField(listVote, "maximum"))) {
                throw new ApiError(400, "请选择投票选项");
            }
            for (JsonElement id : chosen) {
                if (id.getAsInt() < 1 || id.getAsInt() > listVote.getAsJsonArray("listVoteOptions").size()) {
                    throw new ApiError(404, "投票选项不存在");
                }
            }
            votes.add(userId, chosen);
        } else {
            throw new ApiError(400, "该动态没有投票");
        }
        return Reply.ok().with("msg", "投票成功");
    }

    /** Deletes a moment ("id" or "moment_id") with its comments: its author, or the host of a topic it is in. */
    static Reply delete(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject moment = requireMoment(request);
        String userId = string(viewer, "user_id");
        boolean host = false;
        for (JsonElement topicId : array(moment, "_topic_ids")) {
            JsonObject topic = TopicHandlers.topics(request.store()).get(topicId.getAsString());
            host |= topic != null && TopicHandlers.role(topic, viewer) != 0;
        }
        if (!userId.equals(string(moment, "user_id")) && !host) {
            throw new ApiError(403, "不能删除别人的动态");
        }
        moments(request.store()).remove(string(moment, "id"));
        for (JsonObject comment : comments(request.store()).findAll("moment_id", string(moment, "id"))) {
            comments(request.store()).remove(string(comment, "id"));
        }
        return Reply.ok().with("msg", "删除成功");
    }

    /** A list vote cast through MOMENT_VOTE_LIST ("list_vote_option"); without options it answers the vote's counts. */
    static Reply voteOrCounts(Request request) throws ApiError {
        if (request.param("list_vote_option") != null) {
            return vote(request);
        }
        JsonObject viewer = request.requireUser();
        JsonObject shown = moment(request.store(), requireMoment(request), viewer);
        JsonObject data = new JsonObject();
        data.add("voteInfo", shown.get("voteInfo"));
        data.add("listVoteInfo", shown.get("listVoteInfo"));
        return Reply.ok(data);
    }

    /** Who liked a moment, newest first, a page ("page" from 1) at a time: data {list [users], hasMore}. */
    static Reply praisers(Request request) throws ApiError {
        request.requireUser();
        JsonObject moment = requireMoment(request);
        JsonArray praises = array(moment, "_praises");
        List<JsonObject> users = new ArrayList<>();
        for (int i = praises.size() - 1; i >= 0; i--) {
            JsonObject user = AccountHandlers.users(request.store()).get(praises.get(i).getAsString());
            if (user != null) {
                users.add(AccountHandlers.profile(user));
            }
        }
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE * 2; i < users.size() && i < page * PAGE_SIZE * 2; i++) {
            list.add(users.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasMore", page * PAGE_SIZE * 2 < users.size() ? 1 : 0);
        return Reply.ok(data);
    }

    /** Counts a share of the moment. */
    static Reply share(Request request) throws ApiError {
        request.requireUser();
        JsonObject moment = requireMoment(request);
        moment.addProperty("_shares", intField(moment, "_shares") + 1);
        return Reply.ok();
    }

    /** Counts a view of the moment ("moment_id"): its read_num goes up. */
    static Reply recordView(Request request) throws ApiError {
        request.requireUser();
        JsonObject moment = requireMoment(request);
        moment.addProperty("_views", intField(moment, "_views") + 1);
        return Reply.ok();
    }

    /** The viewer's own moments, newest first ("page"). */
    static Reply mine(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        List<JsonObject> found = moments(request.store()).findAll("user_id", string(viewer, "user_id"));
        Collections.reverse(found);
        if (ApiUrls.MY_MOMENT_LIST.endsWith(request.path)) {
            // 我的动态's rows (DynamicListAdapter) read type 11 as the list's own user row: a meeting's moment is none of them
            found.removeIf(moment -> intField(moment, "type") == 11);
        }
        return list(request, found, viewer);
    }

    /** Collects a moment ("moment_id") for the viewer, once. */
    static Reply collect(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject moment = requireMoment(request);
        if (!TopicHandlers.contains(moment, "_collects", string(viewer, "user_id"))) {
            array(moment, "_collects").add(string(viewer, "user_id"));
        }
        return Reply.ok();
    }

    /** Takes a moment ("moment_id") out of the viewer's collection (CANCEL_COLLECT_URL, shared with the meetings' sm_id). */
    static Reply cancelCollect(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        array(requireMoment(request), "_collects").remove(new JsonPrimitive(string(viewer, "user_id")));
        return Reply.ok();
    }

    /** The moments the viewer collected and may see, newest first ("page"). */
    static Reply collected(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject moment : newestFirst(request.store())) {
            if (TopicHandlers.contains(moment, "_collects", string(viewer, "user_id"))
                    && visible(request.store(), moment, viewer)) {
                found.add(moment);
            }
        }
        return list(request, found, viewer);
    }

    /** Another user's moments that the viewer may see ("target_user_id", "page"): data {list: {moments, userExt}, hasMore}. */
    static Reply usersMoments(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject user = AccountHandlers.users(request.store()).get(request.require("target_user_id"));
        if (user == null) {
            throw new ApiError(404, "用户不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject moment : newestFirst(request.store())) {
            // a meeting's moment (type 11) is none of these rows: DynamicListAdapter's type 11 is the page's user row
            if (string(moment, "user_id").equals(string(user, "user_id")) && intField(moment, "type") != 11
                    && visible(request.store(), moment, viewer)) {
                found.add(moment);
            }
        }
        JsonObject page = page(request, found, viewer);
        JsonObject ext = new JsonObject();
        ext.addProperty("user_id", Integer.parseInt(string(user, "user_id")));
        for (String key : new String[]{"user_pic", "user_nickname", "signer", "sex", "age"}) {
            if (user.has(key)) {
                ext.add(key, user.get(key));
            }
        }
        JsonObject moments = new JsonObject();
        moments.add("moments", page.get("list"));
        moments.add("userExt", ext);
        JsonObject data = new JsonObject();
        data.add("list", moments);
        data.add("hasMore", page.get("hasMore"));
        return Reply.ok(data);
    }

    /** The square's moment search: visible moments whose text holds "keyword", newest first; none without one. */
    static Reply search(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        String keyword = request.param("keyword", "").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject moment : newestFirst(request.store())) {
            if (!keyword.isEmpty() && (string(moment, "content").contains(keyword) || string(moment, "title").contains(keyword))
                    && visible(request.store(), moment, viewer)) {
                found.add(moment);
            }
        }
        return list(request, found, viewer);
    }

    /**
     * A boutique tab: the visible moments of the topics of category "tag_class"; INTEREST_BOUTIQUE_LIST only
     * those the topics feature, TAG_DYNAMIC_LIST all of them. Newest first ("last_id", "page").
     */
    static Reply boutique(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        String tagClass = request.require("tag_class");
        boolean featuredOnly = request.path.endsWith("boutique-list");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject moment : newestFirst(request.store())) {
            for (JsonElement topicId : array(moment, "_topic_ids")) {
                JsonObject topic = TopicHandlers.topics(request.store()).get(topicId.getAsString());
                if (topic != null && tagClass.equals(string(topic, "tag_class")) && visible(request.store(), moment, viewer)
                        && (!featuredOnly || TopicHandlers.contains(topic, "_choice", string(moment, "id")))) {
                    found.add(moment);
                    break;
                }
            }
        }
        return list(request, found, viewer);
    }

    /**
     * The preview of a user's moments on a profile (Account.moment): the newest one that anyone may see, with
     * the count of those; JSON null when there is none.
     */
    public static JsonElement preview(Store store, JsonObject user) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject moment : moments(store).findAll("user_id", string(user, "user_id"))) {
            if (visible(store, moment, null) && intField(moment, "type") != 11) { // as 我的动态 lists them (mine)
                shown.add(moment);
            }
        }
        if (shown.isEmpty()) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        JsonObject newest = shown.get(shown.size() - 1);
        JsonObject preview = new JsonObject();
        preview.addProperty("user_id", Integer.parseInt(string(user, "user_id")));
        preview.addProperty("create_time", timeText(newest.get("_time").getAsLong()));
        preview.addProperty("content", string(newest, "content"));
        preview.addProperty("count", shown.size());
        JsonArray media = array(newest, "media_serial");
        JsonObject first = media.size() > 0 ? media.get(0).getAsJsonObject() : new JsonObject();
        preview.addProperty("cover_pic", string(first, first.has("cu") ? "cu" : "u"));
        return preview;
    }

    // --- helpers ---

    /** All moments, newest first. */
    static List<JsonObject> newestFirst(Store store) {
        List<JsonObject> all = moments(store).all();
        Collections.reverse(all);
        return all;
    }

    static boolean inTopic(JsonObject moment, String topicId) {
        for (JsonElement id : array(moment, "_topic_ids")) {
            if (id.getAsString().equals(topicId)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the viewer (null: anyone) may see the moment, by its view_type. */
    static boolean visible(Store store, JsonObject moment, JsonObject viewer) {
        String userId = viewer == null ? "" : string(viewer, "user_id");
        if (userId.equals(string(moment, "user_id"))) {
            return true;
        }
        int viewType = intField(moment, "view_type");
        boolean listed = false;
        for (JsonElement id : array(moment, viewType == 1 ? "_view_user_ids" : "_invisible_user_ids")) {
            listed |= id.getAsString().equals(userId);
        }
        return viewType == 1 ? listed : viewType != 2 || (viewer != null && !listed);
    }

    /** A moment as the viewer sees it. */
    static JsonObject moment(Store store, JsonObject moment, JsonObject viewer) {
        JsonObject shown = Reply.visible(moment).getAsJsonObject();
        String id = string(moment, "id");
        String viewerId = viewer == null ? "" : string(viewer, "user_id");
        JsonObject author = AccountHandlers.users(store).get(string(moment, "user_id"));
        JsonObject ext = new JsonObject();
        ext.addProperty("user_id", intField(moment, "user_id"));
        for (String key : new String[]{"user_nickname", "user_pic", "sex", "age", "vip", "signer"}) {
            JsonElement value = author == null ? null : author.get(key);
            if (value != null && !value.isJsonNull()) {
                shown.add(key, value);
                ext.add(key, value);
            }
        }
        shown.add("usersExt", ext);
        long time = moment.has("_time") ? moment.get("_time").getAsLong() : 0;
        shown.addProperty("create_time", timeText(time));
        Date date = new Date(time * 1000);
        shown.addProperty("month", Integer.parseInt(new SimpleDateFormat("M", Locale.ROOT).format(date)));
        shown.addProperty("day", Integer.parseInt(new SimpleDateFormat("d", Locale.ROOT).format(date)));
        List<JsonObject> comments = comments(store).findAll("moment_id", id);
        JsonObject addon = new JsonObject();
        addon.addProperty("moment_id", Integer.parseInt(id));
        addon.addProperty("praise_num", array(moment, "_praises").size());
        addon.addProperty("comment_num", comments.size());
        addon.addProperty("read_num", intField(moment, "_views"));
        addon.addProperty("share_num", intField(moment, "_shares"));
        addon.addProperty("collect_num", 0);
        shown.add("momentAddon", addon);
        JsonArray praiseList = new JsonArray();
        boolean praised = false;
        JsonArray praises = array(moment, "_praises");
        for (int i = praises.size() - 1; i >= 0; i--) {
            String praiserId = praises.get(i).getAsString();
            praised |= praiserId.equals(viewerId);
            JsonObject praiser = AccountHandlers.users(store).get(praiserId);
            JsonObject praise = new JsonObject();
            praise.addProperty("moment_id", id);
            praise.addProperty("user_id", Integer.parseInt(praiserId));
            praise.addProperty("user_nickname", praiser == null ? "" : string(praiser, "user_nickname"));
            praise.addProperty("user_pic", praiser == null ? "" : string(praiser, "user_pic"));
            praiseList.add(praise);
        }
        shown.add("praiseList", praiseList);
        shown.addProperty("praiseDone", praised ? 1 : 0);
        shown.addProperty("is_collect", TopicHandlers.contains(moment, "_collects", viewerId) ? 1 : 0);
        JsonArray commentList = new JsonArray();
        for (int i = comments.size() - 1; i >= Math.max(0, comments.size() - LIST_COMMENTS); i--) {
            commentList.add(comment(store, comments.get(i)));
        }
        shown.add("commentList", commentList);
        JsonObject votes = moment.has("_votes") ? moment.getAsJsonObject("_votes") : new JsonObject();
        if (moment.has("voteInfo")) {
            JsonObject vote = shown.getAsJsonObject("voteInfo");
            int left = 0;
            for (Map.Entry<String, JsonElement> entry : votes.entrySet()) {
                left += entry.getValue().getAsInt() == 1 ? 1 : 0;
            }
            vote.addProperty("id", Integer.parseInt(id));
            vote.addProperty("moment_id", Integer.parseInt(id));
            vote.addProperty("left_option_count", left);
            vote.addProperty("right_option_count", votes.size() - left);
            vote.addProperty("voteDone", votes.has(viewerId) ? 1 : 0);
            vote.addProperty("vote_option", votes.has(viewerId) ? votes.get(viewerId).getAsInt() : 0);
        }
        if (moment.has("listVoteInfo")) {
            JsonObject listVote = shown.getAsJsonObject("listVoteInfo");
            listVote.addProperty("id", Integer.parseInt(id));
            listVote.addProperty("moment_id", Integer.parseInt(id));
            int count = 0;
            for (JsonElement element : listVote.getAsJsonArray("listVoteOptions")) {
                JsonObject option = element.getAsJsonObject();
                int chosen = 0;
                for (Map.Entry<String, JsonElement> entry : votes.entrySet()) {
                    for (JsonElement optionId : entry.getValue().getAsJsonArray()) {
                        chosen += optionId.getAsString().equals(string(option, "id")) ? 1 : 0;
                    }
                }
                option.addProperty("moment_id", Integer.parseInt(id));
                option.addProperty("option_count", chosen);
                count += chosen;
            }
            // as the lists count a vote (CircleDynamicAdapter.onVote): count the voters, vote_count their choices,
            // over which VoteListView shares each option's percent
            listVote.addProperty("vote_count", count);
            listVote.addProperty("count", votes.size());
            listVote.addProperty("voteDone", votes.has(viewerId) ? 1 : 0);
            JsonArray mine = new JsonArray();
            if (votes.has(viewerId)) {
                for (JsonElement optionId : votes.getAsJsonArray(viewerId)) {
                    mine.add(optionId.getAsString());
                }
            }
            listVote.add("chooseOptions", mine);
        }
        JsonArray relations = new JsonArray();
        for (JsonElement topicId : array(moment, "_topic_ids")) {
            JsonObject topic = TopicHandlers.topics(store).get(topicId.getAsString());
            if (topic != null) {
                relations.add(topicRelation(topicId.getAsString(), topic, viewer));
                if (!shown.has("topic_id")) {
                    shown.addProperty("topic_id", Integer.parseInt(topicId.getAsString()));
                    shown.addProperty("topic_title", string(topic, "topic_title"));
                    shown.addProperty("is_choice", TopicHandlers.contains(topic, "_choice", id) ? 1 : 0);
                }
            }
        }
        shown.add("topic_relation", relations);
        return MeetingHandlers.meetMoment(store, shown, viewer);
    }

    /** A comment with its writer's profile. */
    static JsonObject comment(Store store, JsonObject comment) {
        JsonObject shown = Reply.visible(comment).getAsJsonObject();
        shown.addProperty("id", Integer.parseInt(string(comment, "id")));
        JsonObject writer = AccountHandlers.users(store).get(string(comment, "user_id"));
        if (writer != null) {
            for (String key : new String[]{"user_nickname", "user_pic", "sex", "age"}) {
                if (writer.has(key)) {
                    shown.add(key, writer.get(key));
                }
            }
        }
        shown.addProperty("create_time", timeText(comment.has("_time") ? comment.get("_time").getAsLong() : 0));
        return shown;
    }

    /** A time as the app shows it: 刚刚, N分钟前, N小时前, then the date. */
    static String timeText(long seconds) {
        long ago = System.currentTimeMillis() / 1000 - seconds;
        if (ago < 60) {
            return "刚刚";
        }
        if (ago < 3600) {
            return (ago / 60) + "分钟前";
        }
        if (ago < 24 * 3600) {
            return (ago / 3600) + "小时前";
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.ROOT).format(new Date(seconds * 1000));
    }

    /** The store-only array field, made on first use. */
    static JsonArray array(JsonObject record, String field) {
        if (!record.has(field) || !record.get(field).isJsonArray()) {
            record.add(field, new JsonArray());
        }
        return record.getAsJsonArray(field);
    }

    /** A topic of a post as the app's topic_relation items read it: id, tit (its title), is_admin (the viewer's role). */
    static JsonObject topicRelation(String topicId, JsonObject topic, JsonObject viewer) {
        JsonObject relation = new JsonObject();
        relation.addProperty("id", Integer.parseInt(topicId));
        relation.addProperty("tit", string(topic, "topic_title"));
        relation.addProperty("uri", "nordenex://topic/detail?id=" + topicId);
        relation.addProperty("is_admin", viewer == null ? 0 : TopicHandlers.role(topic, viewer));
        return relation;
    }

    /** Comma-separated ids as an array. */
    static JsonArray ids(String text) {
        JsonArray ids = new JsonArray();
        for (String id : text.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    static int intField(JsonObject record, String field) {
        try {
            return record.get(field).getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A file name's extension (".jpg"), or "". */
    static String extension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
    }

    static String string(JsonObject record, String field) {
        return AccountHandlers.string(record, field);
    }
}
