/*
 * Static request helpers for topics, moments and topic management that hold no state of their own.
 * Each one turns its arguments into a JSON string and hands it, with a URL from ApiConfig2.ApiUrls
 * and the caller's ApiCallback, to ApiRequestBuilder.getJsonString or postJsonString. Results come
 * back only through that callback. The JSON is built one of three ways: Gson serialises a small
 * request object, an org.json JSONObject is filled by hand, or postPairs turns alternating keys
 * and values into an object. When a JSONObject put throws, the exception is printed and the
 * request is still sent with the fields added before the failure.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client requests for topic
 */
public class TopicRequests {

    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    /**
     * Pick the URL in requestHotTopics. A level outside 1 to 4 falls back to the LEVEL_ONE URL.
     */
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_FOUR = 4;

    /**
     * Compared by TextUtils.equals in loadMomentPage and searchTopicsByKeyword. When the last id
     * equals it, that field is left out of the JSON.
     */
    public static final String NO_LAST_ID = "-1001";

    /**
     * 根据话题名称获取话题基本信息
     *
     * @param topic    话题名称
     * @param callback
     */
    public static void queryTopic(String topic, ApiCallback callback) {
        // The name is wrapped in TopicIdPayload and sent through getJsonString. getTopicDetail
        // sends the same payload type to a different URL.
        String paramsJson = GsonUtils.toJson(new TopicIdPayload(topic), TopicIdPayload.class);
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.TOPIC_QUERY, paramsJson, callback);
    }

    /**
     * 请求根据话题和城市获取动态列表
     *
     * @param topic_id 话题名称
     * @param area_id  区域代码，0表示全国
     * @param callback
     */
    public static void requestTopicPosts(String topic_id, String area_id, ApiCallback callback) {
        // Topic and area ids are sent together in one TopicAreaRequest body.
        String params = GsonUtils.toJson(new TopicAreaRequest(topic_id, area_id), TopicAreaRequest.class);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_POSTS, params, callback);
    }

    /**
     * 根据查询内容获取 与topic_id 相关动态 和 用户列表
     */
    public static void searchTopics(String topic_id, String content, ApiCallback callback) {
        // The fields are assigned directly on the body before it is serialised.
        TopicContentBody body = new TopicContentBody();
        body.topicId = topic_id;
        body.content = content;
        final String params = GsonUtils.toJson(body, TopicContentBody.class);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_SEARCH, params, callback);
    }

    /**
     * 请求话题分页动态数据
     */
    public static void loadTopicPage(String lastTopicId, int type, int page, ApiCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The caller's last topic id goes out under the key "topic_id".
            jsonObject.put("topic_id", lastTopicId);
            jsonObject.put("type", type);
            jsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is still sent if a put failed, carrying only the keys added before it.
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.TOPIC_PAGE,
                jsonObject.toString(), callback);
    }

    /**
     * 请求话题主页的基本信息
     *
     * @param topic_title 话题名称
     * @param callback
     */
    public static void requestTopicHome(String topic_title, ApiCallback callback) {
        // The title goes into a TopicTitleRequest and is sent through getJsonString.
        String params = GsonUtils.toJson(new TopicTitleRequest(topic_title), TopicTitleRequest.class);
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.TOPIC_HOME, params, callback);
    }

    /**
     * 请求话题相关推荐话题
     */
    public static void requestTopicRecommend(String topic_id, ApiCallback callback) {
        // Same shape as requestTopicRelated, but it uses TopicIdRequest and the recommend URL.
        String params = GsonUtils.toJson(new TopicIdRequest(topic_id), TopicIdRequest.class);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_RECOMMEND, params, callback);
    }

    /**
     * 请求话题的关联话题
     */
    public static void requestTopicRelated(String topic_id, ApiCallback callback) {
        String params = GsonUtils.toJson(new TopicIdHolder(topic_id), TopicIdHolder.class);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_RELATED, params, callback);
    }

    /**
     * 更新话题信息
     *
     * @param topicId    话题id
     * @param topicTitle 话题标签
     */
    public static void updateTopicInfo(String topicId, String topicTitle, ApiCallback callback) {
        // TopicLocation serves as a partial update body. Only the id and title are set here, and
        // other fields keep their defaults. Several methods below post to the same TOPIC_UPDATE
        // URL, each filling different fields.
        TopicLocation tl = new TopicLocation();
        tl.setTopicId(topicId);
        tl.setTopicTitle(topicTitle);
        String params = GsonUtils.toJson(tl, TopicLocation.class);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_UPDATE, params, callback);
    }

    /**
     * 设置话题隐私
     *
     * @param topicId       话题id
     * @param topicPrivilege 话题隐私
     */
    public static void setTopicPrivilege(String topicId, int topicPrivilege, ApiCallback callback) {
        JSONObject obj = new JSONObject();
        try {
            // A hand-built body with the key "topic_privilege", posted to the shared TOPIC_UPDATE
            // URL.
            obj.put("topic_id", topicId);
            obj.put("topic_privilege", topicPrivilege);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = obj.toString();
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_UPDATE, params, callback);
    }

    /**
     * 设置见面隐私
     *
     * @param topicId       话题id
     * @param meetPrivilege 见面隐私
     */
    public static void setMeetPrivilege(String topicId, int meetPrivilege, ApiCallback callback) {
        JSONObject obj = new JSONObject();
        try {
            // Same pattern as setTopicPrivilege, with the key "meet_privilege".
            obj.put("topic_id", topicId);
            obj.put("meet_privilege", meetPrivilege);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = obj.toString();
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_UPDATE, params, callback);
    }

    /**
     * 更新话题内容描述
     *
     * @param topicId      话题id
     * @param topicContent 话题描述
     */
    public static void updateTopicDescription(String topicId, String topicContent, ApiCallback callback) {
        TopicLocation tl = new TopicLocation();
        tl.setTopicId(topicId);
        // Only the id and content are set before posting to TOPIC_UPDATE.
        tl.setTopicContent(topicContent);
        String params = GsonUtils.toJson(tl, TopicLocation.class);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_UPDATE, params, callback);
    }

    /**
     * 更新话题标签
     *
     * @param topicId 话题id
     * @param areaId  话题标签
     */
    public static void updateTopicTags(String topicId, String areaId, ApiCallback callback) {
        TopicLocation tl = new TopicLocation();
        tl.setTopicId(topicId);
        // areaId is stored with setAreaId and posted to TOPIC_UPDATE.
        tl.setAreaId(areaId);
        String params = GsonUtils.toJson(tl, TopicLocation.class);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_UPDATE, params, callback);
    }

    /**
     * 更新话题所在地
     *
     * @param topicId  话题id
     * @param location 话题所在地
     * @param lat      纬度
     * @param lng      经度
     */
    public static void updateTopicLocation(String topicId, String location, double lat, double lng, ApiCallback callback) {
        // Address, latitude and longitude go into one TopicLocation alongside the id.
        TopicLocation tl = new TopicLocation();
        tl.setTopicId(topicId);
        tl.setAddress(location);
        tl.setLat(lat);
        tl.setLng(lng);
        String params = GsonUtils.toJson(tl, TopicLocation.class);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_UPDATE, params, callback);
    }

    /**
     * 取消订阅话题
     *
     * @param topicId  话题id
     */
    public static void requestTopicSubscribers(String topicId, ApiCallback callback) {
        // The one-argument TopicSubTypeRequest carries no sub_type. TopicRelatedFragment uses this
        // call for type 0, which unsubscribes.
        String params = GsonUtils.toJson(new TopicSubTypeRequest(topicId), TopicSubTypeRequest.class);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_SUBSCRIBERS, params, callback);
    }

    /**
     * 用户选择性订阅话题
     *
     * @param topicId    话题id
     * @param sub_type   订阅话题全部表态1；订阅话题精选表态2
     */
    public static void requestTopicSubscribersByType(String topicId, final int sub_type, ApiCallback callback) {
        // The two-argument form adds sub_type and posts to a different URL from
        // requestTopicSubscribers. TopicRelatedFragment passes 1 or 2 here.
        String params = GsonUtils.toJson(new TopicSubTypeRequest(topicId, sub_type), TopicSubTypeRequest.class);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_SUBSCRIBERS_BY_TYPE, params, callback);
    }

    /**
     * 请求获取关注数
     *
     * @param topicId      话题id
     * @param targetUserId 目标用户id
     * @param callback     返回
     */
    public static void requestTopicFollowers(String topicId, String targetUserId,ApiCallback callback) {
        // Topic id and target user id travel together in a TopicTargetPayload.
        String params = GsonUtils.toJson(new TopicTargetPayload(topicId, targetUserId), TopicTargetPayload.class);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_FOLLOWERS, params, callback);
    }

    /**
     * 请求获取话题分类
     *
     * @param topicId  话题分类id
     * @param callback 返回
     */
    public static void requestTopicCategories(int topicId, ApiCallback callback) {
        // The id stays an int here and is wrapped in TopicIdInt.
        String params = GsonUtils.toJson(new TopicIdInt(topicId), TopicIdInt.class);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_CATEGORIES, params, callback);
    }

    /**
     * 推送订阅某一话题
     *
     * @param topicId      话题id
     * @param targetUserId 目标用户id
     */
    public static void subscribeTopic(String topicId, String targetUserId, ApiCallback callback) {
        // subscribeTopic and unsubscribeTopic build the same TopicTargetRequest and differ only in
        // URL.
        String params = GsonUtils.toJson(new TopicTargetRequest(topicId, targetUserId), TopicTargetRequest.class);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_SUBSCRIBE, params, callback);

    }

    /**
     * 推送取消订阅某一话题
     *
     * @param topicId      话题id
     * @param targetUserId 目标用户id
     */
    public static void unsubscribeTopic(String topicId, String targetUserId, ApiCallback callback) {
        String params = GsonUtils.toJson(new TopicTargetRequest(topicId, targetUserId), TopicTargetRequest.class);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_UNSUBSCRIBE, params, callback);
    }

    /**
     * 请求话题各模块数量
     *
     * @param topicId  话题id
     */
    public static void requestTopicCount(String topicId, ApiCallback callback) {
        // TopicIdRequest2 is used here, not TopicIdRequest.
        String params = GsonUtils.toJson(new TopicIdRequest2(topicId), TopicIdRequest2.class);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_COUNT, params, callback);
    }

    /**
     * 请求近期参与列表
     *
     * @param topicId  话题id
     * @param userId   用户id
     */
    public static void requestTopicMoments(String topicId, String userId, ApiCallback callback) {
        // requestTopicMoments and requestTopicComments send the same TopicUserRequest body to
        // different URLs.
        String params = GsonUtils.toJson(new TopicUserRequest(topicId, userId), TopicUserRequest.class);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_MOMENTS, params, callback);
    }

    /**
     * 获取话题评论人员列表
     *
     * @param topicId  话题id
     * @param userId   用户id
     */
    public static void requestTopicComments(String topicId, String userId, ApiCallback callback) {
        String params = GsonUtils.toJson(new TopicUserRequest(topicId, userId), TopicUserRequest.class);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_COMMENTS, params, callback);
    }

    /**
     * 请求话题的分类
     *
     * @param callback callback
     */
    public static void requestTopicTypes(ApiCallback callback) {
        // Sends an empty string as the parameters, with no JSON object.
        String params = "";
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_TYPES, params, callback);
    }

    /**
     * 请求话题榜单
     *
     * @param page
     * @param class_type 分类id
     * @param callback
     */
    public static void requestTopicRank(int page, int class_type, ApiCallback callback) {
        // Page and class type are combined in a PageQuery and sent through getJsonString.
        String params = GsonUtils.toJson(new PageQuery(page, class_type), PageQuery.class);
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.TOPIC_RANK, params, callback);
    }

    /**
     * 请求话题榜单，本市或者全国
     *
     * @param page       页码
     * @param class_type 分类id
     * @param same_city  1本市 0全国
     * @param callback
     */
    public static void requestTopicRankWithRange(int page, int class_type, int same_city, ApiCallback callback) {
        PageQuery pq = new PageQuery(page, class_type);
        // Same URL as requestTopicRank, with the same-city flag added to the PageQuery.
        pq.setSameCity(same_city);
        String params = GsonUtils.toJson(pq, PageQuery.class);
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.TOPIC_RANK, params, callback);
    }

    /**
     * 请求话题分类列表
     */
    public static void requestTopicRankList(ApiCallback callback) {
        // Same URL as requestRankByKeyword, but with an empty parameter string.
        String params = "";
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.TOPIC_RANK_LIST, params, callback);
    }

    /**
     * 根据城市查询相关话题、用户列表
     *
     * @param cityId   可为空
     */
    public static void requestRankByKeyword(String cityId, ApiCallback callback) {
        SameCityRequest model = new SameCityRequest();
        // A blank cityId leaves the same-city field unset, so the model is serialised without a
        // value set.
        if (!SpanUtils.isBlank(cityId)) {
            model.setSameCity(cityId);
        }
        String params = GsonUtils.toJson(model, SameCityRequest.class);
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.TOPIC_RANK_LIST, params, callback);
    }

    /**
     * 根据动态来源获取专属话题
     *
     * @param from     来源
     */
    public static void requestTopicFromSource(String from, ApiCallback callback) {
        JSONObject obj = new JSONObject();
        try {
            // The source is placed as given under "from".
            obj.put("from", from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.TOPIC_FROM_SOURCE, obj.toString(), callback);
    }

    /**
     * 获取默认专属话题
     */
    public static void requestDefaultTopics(ApiCallback callback) {
        JSONObject obj = new JSONObject();
        try {
            // The same request shape as requestTopicFromSource with "from" fixed to the string
            // "1", sent to a different URL.
            obj.put("from", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.TOPIC_DEFAULT, obj.toString(), callback);
    }

    /**
     * 获取个人话题
     *
     * @param userId            用户id
     * @param customCategoryIds 分类ID
     */
    public static void requestUserTopicCategories(String userId, String customCategoryIds, ApiCallback callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", userId);
            // The category ids are passed through as one string and are not split or checked.
            obj.put("custom_category_ids", customCategoryIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.USER_TOPIC_CATEGORIES, obj.toString(), callback);
    }

    /**
     * 获取个人资料主页话题
     */
    public static void requestUserTopics(String cityId, int modelType, ApiCallback callback) {
        MomentStatus momentStatus = new MomentStatus();
        // cityId is stored with setMomentId and modelType with setOrigin, then serialised with
        // GsonUtils.toJson without an explicit class.
        momentStatus.setMomentId(cityId);
        momentStatus.setOrigin(modelType);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.USER_TOPICS, GsonUtils.toJson(momentStatus), callback);
    }

    /**
     * 分页获取个人资料主页话题
     */
    public static void requestUserTopicsPage(String cityId, int modelType, int type, ApiCallback callback) {
        MomentStatus momentStatus = new MomentStatus();
        momentStatus.setMomentId(cityId);
        momentStatus.setOrigin(modelType);
        // Same body and URL as requestUserTopics, with type also stored through setSoon.
        momentStatus.setSoon(type);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.USER_TOPICS, GsonUtils.toJson(momentStatus), callback);
    }

    /**
     * 获取话题总数、头像列表、关注数、最近参与
     */
    public static void requestUserSubscriptions(String user_id, ApiCallback callback) {
        IdRequest model = new IdRequest();
        // The user id is stored with setId on an IdRequest.
        model.setId(user_id);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.USER_SUBSCRIPTIONS, GsonUtils.toJson(model), callback);
    }

    /**
     * 查询参与动态成员列表
     *
     * @param topicId  话题id
     * @param momentId 动态id
     */
    public static void requestTopicMembers(String topicId, String momentId, ApiCallback callback) {
        // requestTopicMembers, requestTopicReplies, requestTopicLikes and requestTopicShares all
        // send the same TopicMomentPair body. Only the URL differs.
        String params = GsonUtils.toJson(new TopicMomentPair(topicId, momentId), TopicMomentPair.class);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_MEMBERS, params, callback);
    }

    /**
     * 获取参与动态的评论
     *
     * @param topicId  话题id
     * @param momentId 动态id
     */
    public static void requestTopicReplies(String topicId, String momentId, ApiCallback callback) {
        String params = GsonUtils.toJson(new TopicMomentPair(topicId, momentId), TopicMomentPair.class);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_REPLIES, params, callback);
    }

    /**
     * 查询参与动态点赞列表
     *
     * @param topicId  话题id
     * @param momentId 动态id
     */
    public static void requestTopicLikes(String topicId, String momentId, ApiCallback callback) {
        String params = GsonUtils.toJson(new TopicMomentPair(topicId, momentId), TopicMomentPair.class);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_LIKES, params, callback);
    }

    /**
     * 获取参与动态的分享
     *
     * @param topicId  话题id
     * @param momentId 动态id
     */
    public static void requestTopicShares(String topicId, String momentId, ApiCallback callback) {
        String params = GsonUtils.toJson(new TopicMomentPair(topicId, momentId), TopicMomentPair.class);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_SHARES, params, callback);
    }

    /**
     * 查询某个话题下对应评论的回复
     */
    public static void requestTopicSearchResult(String commentId, int commentUserId, String page, int modelType, ApiCallback callback) {
        // Arguments map to MomentReply fields as follows: commentId to momentId, commentUserId to
        // momentUserId, page to content and modelType to origin.
        MomentReply model = new MomentReply();
        model.setMomentId(commentId);
        model.setMomentUserId(commentUserId);
        model.setContent(page);
        model.setOrigin(modelType);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_SEARCH_RESULT, GsonUtils.toJson(model), callback);
    }

    /**
     * 为动态投票
     *
     * @param commentId 动态id
     * @param page      答案选项
     */
    public static void requestTopicFeed(String commentId, int page, ApiCallback callback) {
        MomentVoteOption model = new MomentVoteOption();
        // commentId is stored as the moment id, and page as the vote option.
        model.setMomentId(commentId);
        model.setVoteOption(page);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_FEED, GsonUtils.toJson(model), callback);
    }

    /**
     * 为动态提交标签
     *
     * @param momentId 动态id
     * @param tagList  标签列表，以逗号拼接后提交
     */
    public static void submitTopicTags(String momentId, @NonNull List<String> tagList, ApiCallback callback) {
        MomentVote momentVote = new MomentVote();
        momentVote.setMomentId(momentId);
        String listVoteOption = "";
        // Joins the tags with commas and no trailing separator. For example, ["a","b","c"] becomes
        // "a,b,c", one tag stays as it is, and an empty list gives "".
        for(int i=0;i<tagList.size();i++){
            listVoteOption += tagList.get(i);
            if(i != tagList.size()-1)
                listVoteOption = listVoteOption.concat(",");
        }
        momentVote.setListVoteOption(listVoteOption);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_TAGS_SUBMIT, GsonUtils.toJson(momentVote), callback);
    }

    /**
     * 请求话题的几种分页动态数据
     */
    public static void loadMomentPage(int page, int model_type, int topicId, String lastMomentId, ApiCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("type", model_type);
            jsonObject.put("topic_id", topicId);
            // The key "last_moment_id_id" is added only when lastMomentId differs from NO_LAST_ID.
            // For example, (2, 1, 5, NO_LAST_ID) sends {"page":2,"type":1,"topic_id":5}.
            if (!TextUtils.equals(lastMomentId, NO_LAST_ID)) {
                jsonObject.put("last_moment_id_id", lastMomentId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent through getJsonString.
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.MOMENT_PAGE,
                jsonObject.toString(), callback);
    }

    /**
     * 请求动态分页
     *
     * @param page     分页
     * @param callback
     */
    public static void requestRecentPage(int page, ApiCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // requestRecentPage and requestPendingPage send the same single-key body to different
            // URLs.
            jsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.RECENT_PAGE, jsonObject.toString(), callback);
    }

    /**
     * 请求分组分页动态数据
     */
    public static void requestTopicGroup(int page,int topic_tag_type,ApiCallback callback) {
        UserTypeRequest model = new UserTypeRequest();
        // page is stored with setTargetUserId and topic_tag_type with setType.
        model.setTargetUserId(page);
        model.setType(topic_tag_type);
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPIC_GROUP, GsonUtils.toJson(model), callback);
    }

    /**
     * 请求动态详情
     *
     * @param momentId
     * @param callback
     */
    public static void requestMomentDetail(String momentId, ApiCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The moment id is posted under "moment_id" as a string.
            jsonObject.put("moment_id", momentId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.MOMENT_DETAIL, jsonObject.toString(), callback);
    }

    /**
     * 请求待审核的动态列表
     *
     * @param page     分页
     * @param callback
     */
    public static void requestPendingPage(int page, ApiCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.PENDING_PAGE, jsonObject.toString(), callback);
    }

    /**
     * 动态合集分页
     *
     * @param model_type
     * @param page
     * @param callback
     */
    public static void requestPageByType(int page, int model_type, ApiCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both values stay numbers in the JSON.
            jsonObject.put("page", page);
            jsonObject.put("type", model_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.PAGE_BY_TYPE, jsonObject.toString(), callback);
    }

    /**
     * 根据话题id查询话题
     *
     * @param page      页码
     * @param topic_ids 查询的话题 ID
     * @param from      来源
     * @param callback
     */
    public static void requestTopicsByIds(int page, String topic_ids, int from, ApiCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("topic_ids", topic_ids);
            // from is turned into a string, so from=3 is sent as "from":"3", while page stays a
            // number.
            jsonObject.put("from", from + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.TOPICS_BY_IDS, jsonObject.toString(), callback);
    }

    /**
     * 搜索话题
     *
     * @param keyword   搜索关键字
     * @param page      页码
     * @param lastId    上一页最后一个话题id，为NO_LAST_ID时不传
     * @param from      来源
     * @param callback
     */
    public static void searchTopicsByKeyword(String keyword, int page, String lastId, int from, ApiCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("keyword", keyword);
            json.put("page", page);
            // last_topic_id is added only when lastId is not NO_LAST_ID. Unlike
            // requestTopicsByIds, from is kept as a number here.
            if(!TextUtils.equals(lastId, NO_LAST_ID))
                json.put("last_topic_id", lastId);
            json.put("from", from);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.SEARCH_TOPICS_BY_KEYWORD, json.toString(), callback);
    }

    public static void requestHotTopics(int page, int level, ApiCallback callback){
        String url;

        // Maps the level to one of four URLs. For example, level 3 takes HOT_TOPICS_TYPE_THREE,
        // and level 5 or 0 falls to HOT_TOPICS.
        switch (level){
            case LEVEL_ONE:
                url = ApiConfig2.ApiUrls.HOT_TOPICS;
                break;
            case LEVEL_TWO:
                url = ApiConfig2.ApiUrls.HOT_TOPICS_TYPE_TWO;
                break;
            case LEVEL_THREE:
                url = ApiConfig2.ApiUrls.HOT_TOPICS_TYPE_THREE;
                break;
            case LEVEL_FOUR:
                url = ApiConfig2.ApiUrls.HOT_TOPICS_TYPE_FOUR;
                break;
            default:
                url = ApiConfig2.ApiUrls.HOT_TOPICS;
                break;
        }

        // Every level sends the same PageRequest body. Only the URL changes.
        String params = GsonUtils.toJson(new PageRequest(page), PageRequest.class);
        ApiRequestBuilder.getJsonString(url,params,callback);
    }

    /**
     * 更新话题展示 / 隐藏状态
     * @param status
     */
    public static void updateShowTopic(int status,ApiCallback callback){
        final JSONObject json = new JSONObject();
        try {
            // TopicRelatedFragment passes 1 when its checkbox is checked and 0 when it is not.
            json.put("show_topic", status);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.SHOW_TOPIC_UPDATE, json.toString(), callback);
    }

    /**
     * Posts the key/value pairs as one JSON object.
     */
    private static void postPairs(String url, ApiCallback callback, Object... pairs) {
        // Pairs are read two at a time as key then value. A trailing key without a value is
        // dropped by the i + 1 bound, so ("a", 1, "b") gives {"a":1}, and no pairs give {}.
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                // Each key is cast to String. A non-String key raises ClassCastException, which
                // the JSONException handler does not catch.
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postJsonString(url, json.toString(), callback);
    }

    public static void subscribe(String topicId, int type, ApiCallback callback) {
        // Posts to the same TOPIC_SUBSCRIBE URL as subscribeTopic, but with topic_id and type in
        // place of a target user.
        postPairs(ApiConfig2.ApiUrls.TOPIC_SUBSCRIBE, callback, "topic_id", topicId, "type", type);
    }

    public static void praise(String momentId, int type, ApiCallback callback) {
        // Both values go out under "moment_id" and "type".
        postPairs(ApiConfig2.ApiUrls.MOMENT_PRAISE, callback, "moment_id", momentId, "type", type);
    }

    /** Whether the user may still post in the topic. */
    public static void getBlockStatus(String topicId, String userId, ApiCallback callback) {
        // The URL is formed by appending a path to HOST and not taken from a named ApiUrls entry.
        // The same holds for the other HOST-based calls below.
        postPairs(ApiConfig2.ApiUrls.HOST + "/topic/block-status", callback, "topic_id", topicId, "user_id", userId);
    }

    public static void blockUser(String topicId, String userId, ApiCallback callback) {
        // blockUser and unblockUser send the same two keys to different paths.
        postPairs(ApiConfig2.ApiUrls.HOST + "/topic/block-user", callback, "topic_id", topicId, "user_id", userId);
    }

    public static void unblockUser(String topicId, String userId, ApiCallback callback) {
        postPairs(ApiConfig2.ApiUrls.HOST + "/topic/unblock-user", callback, "topic_id", topicId, "user_id", userId);
    }

    public static void deleteMoment(String momentId, ApiCallback callback) {
        // A single pair, so the body is {"moment_id": momentId}.
        postPairs(ApiConfig2.ApiUrls.MOMENT_DELETE, callback, "moment_id", momentId);
    }

    /** Marks the moment as featured in the topic. */
    public static void setChoice(Object topicId, String momentId, ApiCallback callback) {
        // topicId is an Object, so JSONObject writes whatever type is passed: an Integer gives a
        // JSON number and a String gives a JSON string.
        postPairs(ApiConfig2.ApiUrls.HOST + "/topic/set-choice", callback, "topic_id", topicId, "moment_id", momentId);
    }

    public static void cancelChoice(Object topicId, String momentId, ApiCallback callback) {
        // Same keys as setChoice, with a different path.
        postPairs(ApiConfig2.ApiUrls.HOST + "/topic/cancel-choice", callback, "topic_id", topicId, "moment_id", momentId);
    }

    public static void removeFromTopic(Object topicId, String momentId, ApiCallback callback) {
        // removeFromTopic and setTop send the same two keys to different URLs.
        postPairs(ApiConfig2.ApiUrls.TOPIC_REMOVE_MOMENT, callback, "topic_id", topicId, "moment_id", momentId);
    }

    public static void setTop(Object topicId, String momentId, ApiCallback callback) {
        postPairs(ApiConfig2.ApiUrls.TOPIC_SET_TOP, callback, "topic_id", topicId, "moment_id", momentId);
    }

    public static void postComment(String momentId, int ownerId, String content, int type, ApiCallback callback) {
        // Four pairs in one body. ownerId and type go out as numbers.
        postPairs(ApiConfig2.ApiUrls.MOMENT_COMMENT, callback, "moment_id", momentId, "owner_id", ownerId,
                "content", content, "type", type);
    }

    public static void vote(String momentId, Object optionIds, ApiCallback callback) {
        // optionIds is put into the JSON as it is, so its form in the body depends on what the
        // caller passes.
        postPairs(ApiConfig2.ApiUrls.MOMENT_VOTE, callback, "moment_id", momentId, "option_ids", optionIds);
    }

    public static void loadVoteList(String momentId, Object voteId, ApiCallback callback) {
        // voteId, like optionIds in vote, is an Object written as passed.
        postPairs(ApiConfig2.ApiUrls.MOMENT_VOTE_LIST, callback, "moment_id", momentId, "vote_id", voteId);
    }

    /** Hands the topic's host role to the member. */
    public static void transferHost(Object topicId, Object userId, ApiCallback callback) {
        // Both ids are Objects and are written as whatever type the caller supplies.
        postPairs(ApiConfig2.ApiUrls.HOST + "/topic/transfer-host", callback, "topic_id", topicId, "user_id", userId);
    }

    /** Takes the helper role from the member. */
    public static void removeHelper(Object topicId, Object userId, ApiCallback callback) {
        // Same keys as transferHost, with a different path.
        postPairs(ApiConfig2.ApiUrls.HOST + "/topic/remove-helper", callback, "topic_id", topicId, "user_id", userId);
    }

    /** Whether the user may create a topic. */
    public static void checkCreateTopic(ApiCallback callback) {
        // No pairs are given, so the body posted is {}.
        postPairs(ApiConfig2.ApiUrls.HOST + "/topic/check-create", callback);
    }

    public static void getTopicDetail(String topicId, ApiCallback callback) {
        String params = GsonUtils.toJson(new TopicIdPayload(topicId), TopicIdPayload.class);
        // Uses the same payload type as queryTopic, sent through getJsonString to the detail URL.
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.TOPIC_DETAIL, params, callback);
    }

    /** Applies to help manage the topic. */
    public static void applyManager(String topicId, ApiCallback callback) {
        // This overload and the next post to the same path. This one omits "content".
        postPairs(ApiConfig2.ApiUrls.HOST + "/topic/apply-manager", callback, "topic_id", topicId);
    }

    /** Applies to help manage the topic, with the reason typed for it. */
    public static void applyManager(String topicId, String content, ApiCallback callback) {
        // Adds the typed reason under "content" next to the topic id.
        postPairs(ApiConfig2.ApiUrls.HOST + "/topic/apply-manager", callback, "topic_id", topicId, "content", content);
    }

    /** Gives up managing the topic. */
    public static void quitManager(String topicId, ApiCallback callback) {
        // Posts only the topic id to the quit path.
        postPairs(ApiConfig2.ApiUrls.HOST + "/topic/quit-manager", callback, "topic_id", topicId);
    }
}
