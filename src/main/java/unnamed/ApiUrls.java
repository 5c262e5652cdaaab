/*
 * Builds every HTTP API address of the app from one base, HOST, and assembles the params that
 * requests share. HOST is read once, when the class is first initialized, from the system property
 * hepai.api.base, and trailing slashes are stripped from it. Each constant then appends a path
 * that starts with a slash. The nested Club, Moment, Group and Endpoints classes take their URLs
 * from the same HOST. commonParams builds a fresh set of client fields plus the login fields, and
 * the four other param methods return exactly its result.
 */
package unnamed;

import android.content.Context;

/**
 * URLs of the app's HTTP API and the common request params. Every URL starts at HOST, which comes
 * from the system property hepai.api.base (by default a server on this machine).
 */
public class ApiUrls {
    /**
     * Resolved once during class initialization. System.getProperty returns the property value, or
     * the local default when the property is absent. trimSlash then drops trailing slashes, so
     * appending a path never doubles the separator. For example, a value ending in "/v1//" is cut
     * to end in "/v1", and CLUB_INFO then ends in "/v1/club/info". Setting the property after this
     * class has loaded has no effect. It must be in place before the first use of any constant
     * here or in the classes that build on these constants.
     */
    public static final String HOST = trimSlash(System.getProperty("hepai.api.base", "http://127.0.0.1:8080"));

    /**
     * HOST must stay declared above every constant that uses it: a reference by simple name before
     * its declaration does not compile, and static fields are initialized in textual order.
     * Because HOST is not a compile-time constant, none of these concatenations are either. Other
     * classes therefore read them at run time instead of copying the text in when they compile.
     */
    public static final String ACCOUNT_INFO = HOST + "/account/info";
    public static final String ADDRESS_TAB_URL = HOST + "/address/tab";
    public static final String ADD_SHARE_COUNT = HOST + "/add/share-count";
    public static final String APPLY_CLUB = HOST + "/apply/club";
    public static final String ASSISTANT_ANSWERS = HOST + "/assistant/answers";
    public static final String BANNER_INFO = HOST + "/banner/info";
    /**
     * Equal to HOST and so has no trailing slash; a caller that appends its own path must start
     * that path with a slash. baseUrl and url further down hold the same value.
     */
    public static final String BASE_URL = HOST;
    public static final String BLACKLIST_ADD_URL = HOST + "/blacklist/add";
    public static final String BOUTIQUE_CHOICES = HOST + "/boutique/choices";
    public static final String CANCEL_COLLECT_URL = HOST + "/cancel/collect";
    public static final String CAPTCHA_CHECK = HOST + "/captcha/check";
    public static final String CAPTCHA_IMAGE = HOST + "/captcha/image";
    /**
     * CASH_WITHDRAW (/cash/withdraw) is a different route from ApiConfig2.Urls.WITHDRAW_CASH
     * (/withdraw/cash).
     */
    public static final String CASH_WITHDRAW = HOST + "/cash/withdraw";
    public static final String CHECK_CLUB_NAME = HOST + "/check/club-name";
    public static final String CHECK_DISBAND = HOST + "/check/disband";
    public static final String CHECK_NICKNAME = HOST + "/check/nickname";
    public static final String CHECK_PAY_PASSWORD = HOST + "/check/pay-password";
    public static final String CHECK_VERSION = HOST + "/check/version";
    public static final String CLEAR_CONTACT_REQUESTS = HOST + "/clear/contact-requests";
    public static final String CLEAR_INTEREST_REQUESTS = HOST + "/clear/interest-requests";
    /**
     * The constants from here to CLUB_USER_LIST share the /club/ prefix. CLUB_MEMBER_LIST holds
     * the same URL as ApiConfig2.urls.clubMemberList. The disband and settings routes in the
     * nested Club class use deeper paths, so pick a constant by its full value rather than by the
     * words in its name.
     */
    public static final String CLUB_APPLY_HANDLE = HOST + "/club/apply-handle";
    public static final String CLUB_APPLY_LIST = HOST + "/club/apply-list";
    public static final String CLUB_CONTRIBUTION_INFO = HOST + "/club/contribution-info";
    public static final String CLUB_COVER_DELETE = HOST + "/club/cover-delete";
    public static final String CLUB_COVER_UPDATE = HOST + "/club/cover-update";
    public static final String CLUB_DETAIL = HOST + "/club/detail";
    public static final String CLUB_DISCOVERY = HOST + "/club/discovery";
    public static final String CLUB_DUES_CREATE = HOST + "/club/dues-create";
    public static final String CLUB_DUES_INFO = HOST + "/club/dues-info";
    public static final String CLUB_FUND_AWARD = HOST + "/club/fund-award";
    public static final String CLUB_FUND_INFO = HOST + "/club/fund-info";
    public static final String CLUB_GROUP_LIST = HOST + "/club/group-list";
    public static final String CLUB_INFO = HOST + "/club/info";
    public static final String CLUB_INFO_UPDATE = HOST + "/club/info-update";
    public static final String CLUB_JOIN = HOST + "/club/join";
    public static final String CLUB_JOIN_ANSWER = HOST + "/club/join-answer";
    public static final String CLUB_JOIN_WAY_SET = HOST + "/club/join-way-set";
    public static final String CLUB_LEVEL_TEMPLATE_LIST = HOST + "/club/level-template-list";
    public static final String CLUB_LEVEL_TEMPLATE_SAVE = HOST + "/club/level-template-save";
    public static final String CLUB_LIST_BY_TAG = HOST + "/club/list-by-tag";
    public static final String CLUB_MEETING_LIST = HOST + "/club/meeting-list";
    public static final String CLUB_MEMBER_LIST = HOST + "/club/member-list";
    public static final String CLUB_MEMBER_MANAGE_LIST = HOST + "/club/member-manage-list";
    public static final String CLUB_MEMBER_SEARCH = HOST + "/club/member-search";
    public static final String CLUB_MINE_ALL = HOST + "/club/mine-all";
    public static final String CLUB_MINE_LIST = HOST + "/club/mine-list";
    public static final String CLUB_NOTICE_PUBLISH = HOST + "/club/notice-publish";
    public static final String CLUB_NOTIFY_DETAIL = HOST + "/club/notify-detail";
    public static final String CLUB_PUSH_LIST = HOST + "/club/push-list";
    /**
     * Differs from ApiConfig2.urls.removeMembers, which points at /remove/members; the two are
     * separate routes.
     */
    public static final String CLUB_REMOVE_MEMBERS = HOST + "/club/remove-members";
    public static final String CLUB_REWARD_PAGE = HOST + "/club/reward-page";
    public static final String CLUB_REWARD_PLAN = HOST + "/club/reward-plan";
    public static final String CLUB_SIGN = HOST + "/club/sign";
    public static final String CLUB_SIGN_IN_LIST = HOST + "/club/sign-in-list";
    public static final String CLUB_SUBMIT = HOST + "/club/submit";
    public static final String CLUB_TAG_CATEGORIES = HOST + "/club/tag-categories";
    public static final String CLUB_TRADE_DETAIL = HOST + "/club/trade-detail";
    /**
     * Not the same path as ApiConfig2.urls.transferClub (/transfer/club), nor as
     * CLUB_TRANSFER_BALANCE.
     */
    public static final String CLUB_TRANSFER = HOST + "/club/transfer";
    public static final String CLUB_TRANSFER_BALANCE = HOST + "/club/transfer-balance";
    public static final String CLUB_USER_LIST = HOST + "/club/user-list";
    /**
     * Same URL as collectMeet further down; MEET_COLLECT is a different path under /meet/.
     */
    public static final String COLLECT_MEET_URL = HOST + "/collect/meet";
    public static final String COMMENT_ADD = HOST + "/comment/add";
    public static final String COMMENT_DELETE = HOST + "/comment/delete";
    public static final String COMMENT_LIST = HOST + "/comment/list";
    public static final String CONTACT_INTEREST_LIST = HOST + "/contact/interest-list";
    public static final String CONTACT_SYNC = HOST + "/contact/sync";
    public static final String CONTRIBUTION_RANK = HOST + "/contribution/rank";
    public static final String CREATE_CLUB = HOST + "/create/club";
    public static final String CREATE_CLUB_GROUP = HOST + "/create/club-group";
    public static final String CREATE_PAY_ORDER = HOST + "/create/pay-order";
    public static final String CREATE_TOPIC = HOST + "/create/topic";
    public static final String DELETE_CLUB_MEET = HOST + "/delete/club-meet";
    public static final String DELETE_COMMENT = HOST + "/delete/comment";
    public static final String DELETE_CONTACT_REQUEST = HOST + "/delete/contact-request";
    public static final String DELETE_DYNAMIC = HOST + "/delete/dynamic";
    public static final String DELETE_FRIEND_REQUEST = HOST + "/delete/friend-request";
    /**
     * Holds the same URL as ApiPaths.DELETE_FRIEND. REMOVE_FRIEND points at /remove/friend, which
     * is a separate route.
     */
    public static final String DELETE_FRIEND_URL = HOST + "/delete/friend";
    public static final String DELETE_INTEREST_REQUEST = HOST + "/delete/interest-request";
    /**
     * Same URL as deleteMoment below. It is not the same as MOMENT_DELETE (/moment/delete) or
     * Moment.DELETE_MOMENT (/moment/delete/moment).
     */
    public static final String DELETE_MOMENT = HOST + "/delete/moment";
    public static final String DELETE_REQUEST = HOST + "/delete/request";
    public static final String DELETE_USER_REQUEST = HOST + "/delete/user-request";
    public static final String DISBAND_CLUB = HOST + "/disband/club";
    public static final String DISCOVERY_DATA = HOST + "/discovery/data";
    public static final String DISCOVERY_INDEX = HOST + "/discovery/index";
    public static final String DYNAMIC_CREATE = HOST + "/dynamic/create";
    /**
     * Same URL as dynamicListUrl; MY_DYNAMIC_PAGE and TAG_DYNAMIC_LIST are different lists.
     */
    public static final String DYNAMIC_LIST = HOST + "/dynamic/list";
    public static final String EXIT_GROUP = HOST + "/exit/group";
    /**
     * One of the routes with a single path segment after HOST, like LOGIN, LOGOUT, PRAISE,
     * REGISTER, UPLOAD and VOTE.
     */
    public static final String FEEDBACK = HOST + "/feedback";
    public static final String FRAME_LIST = HOST + "/frame/list";
    public static final String FRAME_MALL_LIST = HOST + "/frame/mall-list";
    public static final String FRIEND_LIST = HOST + "/friend/list";
    public static final String GET_STICKER_PACKAGE_DETAIL = HOST + "/get/sticker-package-detail";
    /**
     * GROUP_AVATAR and GROUP_AVATAR_URL hold the same string, so either name reaches the same
     * route.
     */
    public static final String GROUP_AVATAR = HOST + "/group/avatar";
    public static final String GROUP_AVATAR_URL = HOST + "/group/avatar";
    public static final String GROUP_CHAT_LIMIT = HOST + "/group/chat-limit";
    public static final String GROUP_CHAT_LIST = HOST + "/group/chat-list";
    public static final String GROUP_CHAT_QUOTA = HOST + "/group/chat-quota";
    public static final String GROUP_CREATE_LIMIT = HOST + "/group/create-limit";
    public static final String GROUP_SETTING_URL = HOST + "/group/setting";
    public static final String GUESS_YOUR_LIKE = HOST + "/guess/your-like";
    public static final String HOT_TOPICS = HOST + "/hot/topics";
    public static final String HOT_TOPICS_TYPE_FOUR = HOST + "/hot/topics-type-four";
    public static final String HOT_TOPICS_TYPE_THREE = HOST + "/hot/topics-type-three";
    public static final String HOT_TOPICS_TYPE_TWO = HOST + "/hot/topics-type-two";
    public static final String INTEREST_BOUTIQUE_LIST = HOST + "/interest/boutique-list";
    public static final String INTEREST_CATEGORIES = HOST + "/interest/categories";
    public static final String INTEREST_CIRCLE_DYNAMIC_LIST = HOST + "/interest/circle-dynamic-list";
    public static final String INTEREST_CLUB_LIST = HOST + "/interest/club-list";
    /**
     * Declared among the interest constants, but its path is under /club/. Declaration order here
     * matters only relative to HOST.
     */
    public static final String CLUB_RANKING = HOST + "/club/ranking";
    public static final String INTEREST_LIVE_LIST = HOST + "/interest/live-list";
    public static final String INTEREST_MEET_LIST = HOST + "/interest/meet-list";
    public static final String INTEREST_SQUARE = HOST + "/interest/square";
    public static final String INVITE_CODE_CHECK = HOST + "/invite/code-check";
    public static final String INVITE_CODE_EXPLAIN = HOST + "/invite/code-explain";
    public static final String JOIN_CLUB_GROUP = HOST + "/join/club-group";
    public static final String LIST_VOTE = HOST + "/list/vote";
    /**
     * Single-segment routes such as this sit directly under HOST. When HOST ends in a path prefix,
     * they land under that prefix as well.
     */
    public static final String LOGIN = HOST + "/login";
    public static final String LOGOUT = HOST + "/logout";
    public static final String MAX_CONTRIBUTION = HOST + "/max/contribution";
    public static final String MEET_ATTRIBUTES = HOST + "/meet/attributes";
    /**
     * MEET_CANCEL_COLLECT (/meet/cancel-collect), MEET_COLLECT_CANCEL (/meet/collect-cancel),
     * CANCEL_COLLECT_URL (/cancel/collect) and cancelCollectMeet (/cancel/collect-meet) are four
     * different strings. Swapping one for another changes the route that gets called.
     */
    public static final String MEET_CANCEL_COLLECT = HOST + "/meet/cancel-collect";
    public static final String MEET_CATEGORY_LIST = HOST + "/meet/category-list";
    public static final String MEET_COLLECT = HOST + "/meet/collect";
    public static final String MEET_COLLECT_CANCEL = HOST + "/meet/collect-cancel";
    public static final String MEET_DELETE = HOST + "/meet/delete";
    public static final String MEET_MESSAGE_LIST = HOST + "/meet/message-list";
    public static final String MEET_MOMENT_DELETE = HOST + "/meet/moment-delete";
    /**
     * Same URL as meetTemplateUrl.
     */
    public static final String MEET_TEMPLATE = HOST + "/meet/template";
    public static final String MOMENT_COMMENT = HOST + "/moment/comment";
    public static final String MOMENT_COUNT = HOST + "/moment/count";
    public static final String MOMENT_DELETE = HOST + "/moment/delete";
    public static final String MOMENT_DETAIL = HOST + "/moment/detail";
    public static final String MOMENT_LIST_VOTE = HOST + "/moment/list-vote";
    public static final String MOMENT_PAGE = HOST + "/moment/page";
    public static final String MOMENT_PRAISE = HOST + "/moment/praise";
    public static final String MOMENT_SHARE = HOST + "/moment/share";
    public static final String MOMENT_TOP = HOST + "/moment/top";
    /**
     * Same URL as momentVote. VOTE_MOMENT (/vote/moment) and Moment.VOTE_MOMENT
     * (/moment/vote/moment) are different routes despite their similar names.
     */
    public static final String MOMENT_VOTE = HOST + "/moment/vote";
    public static final String MOMENT_VOTE_LIST = HOST + "/moment/vote-list";
    public static final String MOMENT_VOTE_OPTION = HOST + "/moment/vote-option";
    /**
     * The nested Moment class has a constant of the same name with a /moment/ prefix, so
     * ApiUrls.MULTI_VOTE_MOMENT and ApiUrls.Moment.MULTI_VOTE_MOMENT reach different routes.
     * Inside Moment the simple name means its own field.
     */
    public static final String MULTI_VOTE_MOMENT = HOST + "/multi/vote-moment";
    public static final String MY_DYNAMIC_PAGE = HOST + "/my/dynamic-page";
    public static final String MY_MOMENT_LIST = HOST + "/my/moment-list";
    public static final String NICKNAME_CHECK = HOST + "/nickname/check";
    public static final String PAGE_BY_TYPE = HOST + "/page/by-type";
    public static final String PAY_ASSISTANT_LIST = HOST + "/pay/assistant-list";
    public static final String PAY_RESULT = HOST + "/pay/result";
    public static final String PENDING_PAGE = HOST + "/pending/page";
    public static final String PHONE_VERIFY_LOGIN = HOST + "/phone/verify-login";
    /**
     * Same URL as praise below. PRAISE_MOMENT and Moment.PRAISE_MOMENT differ from each other in
     * the same way the vote constants do.
     */
    public static final String PRAISE = HOST + "/praise";
    public static final String PRAISE_LIST = HOST + "/praise/list";
    public static final String PRAISE_MOMENT = HOST + "/praise/moment";
    public static final String PRIVACY_POLICY = HOST + "/privacy/policy";
    public static final String PUBLISH_COMMENT = HOST + "/publish/comment";
    public static final String QUIT_CLUB = HOST + "/quit/club";
    public static final String QU_WEN_BOUTIQUE_CHOICE = HOST + "/qu/wen-boutique-choice";
    public static final String QU_WEN_CATEGORY_LIST = HOST + "/qu/wen-category-list";
    public static final String RECENT_CONTACT_LIST = HOST + "/recent/contact-list";
    public static final String RECENT_PAGE = HOST + "/recent/page";
    public static final String RECHARGE_TYPE_LIST = HOST + "/recharge/type-list";
    /**
     * The other red packet routes live in ApiEndpoints.Urls, built on this same HOST.
     */
    public static final String RED_PACKET_INFO = HOST + "/red/packet-info";
    /**
     * Same URL as registerUrl.
     */
    public static final String REGISTER = HOST + "/register";
    public static final String REMOVE_FRIEND = HOST + "/remove/friend";
    public static final String REMOVE_INTEREST_REQUEST = HOST + "/remove/interest-request";
    public static final String REPORT_USER = HOST + "/report/user";
    public static final String REVIEW_TOPIC_APPLY = HOST + "/review/topic-apply";
    public static final String SAVE_USER_SETTING = HOST + "/save/user-setting";
    public static final String SCRATCH_EXCHANGE = HOST + "/scratch/exchange";
    public static final String SCRATCH_HOME = HOST + "/scratch/home";
    public static final String SEARCH_MOMENTS = HOST + "/search/moments";
    public static final String SEARCH_TOPIC = HOST + "/search/topic";
    public static final String SEARCH_TOPICS_BY_KEYWORD = HOST + "/search/topics-by-keyword";
    public static final String SEND_CLUB_RED_PACKET = HOST + "/send/club-red-packet";
    public static final String SEND_RED_PACKET = HOST + "/send/red-packet";
    /**
     * SEND_VERIFY_CODE (/send/verify-code) is a different route from ApiConfig2.Urls.SEND_SMS_CODE
     * (/send/sms-code).
     */
    public static final String SEND_VERIFY_CODE = HOST + "/send/verify-code";
    public static final String SERVICE_AGREEMENT = HOST + "/service/agreement";
    public static final String SET_CLUB_HIDE = HOST + "/set/club-hide";
    public static final String SET_PAY_PASSWORD = HOST + "/set/pay-password";
    public static final String SET_SHIELD = HOST + "/set/shield";
    public static final String SHARE_COUNT = HOST + "/share/count";
    public static final String SHARE_TASK_REPORT = HOST + "/share/task-report";
    public static final String SHARE_TEMPLATE_APP = HOST + "/share/template-app";
    public static final String SHARE_TEMPLATE_CLUB = HOST + "/share/template-club";
    /**
     * Each share template has its own route. SHARE_TEMPLATE_CLUB_ALT and SHARE_TEMPLATE_PLAIN_2
     * are separate paths, not variants of their neighbours' URLs.
     */
    public static final String SHARE_TEMPLATE_CLUB_ALT = HOST + "/share/template-club-alt";
    public static final String SHARE_TEMPLATE_LIVE_ROOM = HOST + "/share/template-live-room";
    public static final String SHARE_TEMPLATE_MOMENT = HOST + "/share/template-moment";
    public static final String SHARE_TEMPLATE_PLAIN = HOST + "/share/template-plain";
    public static final String SHARE_TEMPLATE_PLAIN_2 = HOST + "/share/template-plain-2";
    public static final String SHARE_TEMPLATE_SM = HOST + "/share/template-sm";
    public static final String SHARE_TEMPLATE_TOPIC = HOST + "/share/template-topic";
    public static final String SHIELD_FRIEND_URL = HOST + "/shield/friend";
    public static final String SHIELD_MOMENT_URL = HOST + "/shield/moment";
    public static final String SHIELD_USER = HOST + "/shield/user";
    public static final String SHOP_LIST = HOST + "/shop/list";
    public static final String SHOW_TOPIC_UPDATE = HOST + "/show/topic-update";
    public static final String SQUARE_CATEGORY_SELECT = HOST + "/square/category-select";
    public static final String SQUARE_ENTRY_CHECK = HOST + "/square/entry-check";
    public static final String SQUARE_INTEREST_CATEGORY = HOST + "/square/interest-category";
    public static final String STICKER_ADD = HOST + "/sticker/add";
    public static final String STICKER_COLLECT = HOST + "/sticker/collect";
    public static final String STICKER_CUSTOM_ADD = HOST + "/sticker/custom-add";
    public static final String STICKER_DELETE = HOST + "/sticker/delete";
    public static final String STICKER_MALL = HOST + "/sticker/mall";
    /**
     * Listed with the sticker routes, but its path is under /motion/.
     */
    public static final String MOTION_MALL = HOST + "/motion/mall";
    public static final String STICKER_RECOMMEND = HOST + "/sticker/recommend";
    public static final String STICKER_SORT = HOST + "/sticker/sort";
    public static final String TAG_CLASS_LIST = HOST + "/tag/class-list";
    public static final String TAG_CREATE = HOST + "/tag/create";
    public static final String TAG_DYNAMIC_LIST = HOST + "/tag/dynamic-list";
    public static final String THIRD_PARTY_LOGIN = HOST + "/third/party-login";
    public static final String TOPICS_BY_IDS = HOST + "/topics/by-ids";
    public static final String TOPIC_CANCEL_TOP = HOST + "/topic/cancel-top";
    public static final String TOPIC_CATEGORIES = HOST + "/topic/categories";
    public static final String TOPIC_CATEGORY_LIST = HOST + "/topic/category-list";
    public static final String TOPIC_CLUB_LIST = HOST + "/topic/club-list";
    public static final String TOPIC_COMMENTS = HOST + "/topic/comments";
    public static final String TOPIC_COUNT = HOST + "/topic/count";
    public static final String TOPIC_DEFAULT = HOST + "/topic/default";
    public static final String TOPIC_DETAIL = HOST + "/topic/detail";
    public static final String TOPIC_FEED = HOST + "/topic/feed";
    public static final String TOPIC_FOLLOWERS = HOST + "/topic/followers";
    public static final String TOPIC_FORBID_POST = HOST + "/topic/forbid-post";
    public static final String TOPIC_FROM_SOURCE = HOST + "/topic/from-source";
    public static final String TOPIC_GROUP = HOST + "/topic/group";
    /**
     * Same URL as Endpoints.TOPIC_HOME further down.
     */
    public static final String TOPIC_HOME = HOST + "/topic/home";
    public static final String TOPIC_ICON_UPLOAD = HOST + "/topic/icon-upload";
    public static final String TOPIC_LIKES = HOST + "/topic/likes";
    public static final String TOPIC_MEMBERS = HOST + "/topic/members";
    public static final String TOPIC_MOMENTS = HOST + "/topic/moments";
    public static final String TOPIC_PAGE = HOST + "/topic/page";
    public static final String TOPIC_POSTS = HOST + "/topic/posts";
    public static final String TOPIC_PUBLISH_CHECK = HOST + "/topic/publish-check";
    public static final String TOPIC_QUERY = HOST + "/topic/query";
    public static final String TOPIC_RANK = HOST + "/topic/rank";
    public static final String TOPIC_RANK_LIST = HOST + "/topic/rank-list";
    public static final String TOPIC_RECOMMEND = HOST + "/topic/recommend";
    public static final String TOPIC_RELATED = HOST + "/topic/related";
    public static final String TOPIC_REMOVE_MOMENT = HOST + "/topic/remove-moment";
    public static final String TOPIC_REPLIES = HOST + "/topic/replies";
    public static final String TOPIC_SEARCH = HOST + "/topic/search";
    public static final String TOPIC_SEARCH_RESULT = HOST + "/topic/search-result";
    public static final String TOPIC_SET_ESSENCE = HOST + "/topic/set-essence";
    public static final String TOPIC_SET_TOP = HOST + "/topic/set-top";
    public static final String TOPIC_SHARES = HOST + "/topic/shares";
    public static final String TOPIC_SUBSCRIBE = HOST + "/topic/subscribe";
    public static final String TOPIC_SUBSCRIBERS = HOST + "/topic/subscribers";
    public static final String TOPIC_SUBSCRIBERS_BY_TYPE = HOST + "/topic/subscribers-by-type";
    public static final String TOPIC_TAGS_SUBMIT = HOST + "/topic/tags-submit";
    public static final String TOPIC_TYPES = HOST + "/topic/types";
    public static final String TOPIC_UNSUBSCRIBE = HOST + "/topic/unsubscribe";
    public static final String TOPIC_UPDATE = HOST + "/topic/update";
    public static final String TRADE_DETAIL = HOST + "/trade/detail";
    public static final String TRADE_LIST = HOST + "/trade/list";
    public static final String UNBIND_CARRY_ACCOUNT = HOST + "/unbind/carry-account";
    public static final String UPDATE_CLUB_SHOW_FLAG = HOST + "/update/club-show-flag";
    public static final String UPDATE_GROUP_INFO = HOST + "/update/group-info";
    public static final String UPDATE_TAGS = HOST + "/update/tags";
    public static final String UPDATE_TOPIC_CATEGORY = HOST + "/update/topic-category";
    public static final String UPDATE_TOPIC_TAG_CLASS = HOST + "/update/topic-tag-class";
    /**
     * UPLOAD is the bare /upload route; the other upload constants add a second segment to it.
     */
    public static final String UPLOAD = HOST + "/upload";
    public static final String UPLOAD_CUSTOMER_STICKER = HOST + "/upload/customer-sticker";
    public static final String UPLOAD_PIC = HOST + "/upload/pic";
    public static final String UPLOAD_STICKER = HOST + "/upload/sticker";
    public static final String UPLOAD_STICKER_UUIDS = HOST + "/upload/sticker-uuids";
    public static final String UPLOAD_TOPIC_IMAGE = HOST + "/upload/topic-image";
    public static final String URL_GROUP_FRIEND_LIST = HOST + "/group/friend-list";
    public static final String URL_GROUP_LIST = HOST + "/group/list";
    public static final String URL_HANDLE_FRIEND_REQUEST = HOST + "/handle/friend-request";
    public static final String URL_HOME_CONFIG = HOST + "/home/config";
    public static final String URL_IM_CONFIG = HOST + "/im/config";
    public static final String URL_IM_SETTINGS = HOST + "/im/settings";
    public static final String URL_IM_TOKEN = HOST + "/im/token";
    public static final String URL_PARSE_LINK = HOST + "/parse/link";
    public static final String URL_REMOVE_GROUP_FRIEND = HOST + "/remove/group-friend";
    public static final String URL_REPORT_SEND_RESULT = HOST + "/report/send-result";
    public static final String URL_RESOLVE_URL = HOST + "/resolve/url";
    public static final String URL_SET_TAG_HINT = HOST + "/set/tag-hint";
    public static final String URL_UPDATE_FRIEND = HOST + "/update/friend";
    public static final String URL_WEB_CONFIG = HOST + "/web/config";
    public static final String USER_AGREEMENT = HOST + "/user/agreement";
    public static final String USER_SUBSCRIPTIONS = HOST + "/user/subscriptions";
    public static final String USER_TOPICS = HOST + "/user/topics";
    public static final String USER_TOPIC_CATEGORIES = HOST + "/user/topic-categories";
    public static final String VOTE = HOST + "/vote";
    public static final String VOTE_MOMENT = HOST + "/vote/moment";
    public static final String WALLET_USER_AGREEMENT = HOST + "/wallet/user-agreement";
    public static final String WITHDRAW_RECORD_LIST = HOST + "/withdraw/record-list";
    public static final String ZMXY_PARAMS = HOST + "/zmxy/params";
    /**
     * From here the names switch to camelCase. The values follow the same HOST-plus-path rule, and
     * several repeat URLs already declared above under upper-case names.
     */
    public static final String activityRuleUrl = HOST + "/activity/rule";
    public static final String agreeUrl = HOST + "/agree";
    /**
     * baseUrl, BASE_URL and url all equal HOST.
     */
    public static final String baseUrl = HOST;
    public static final String blockUrl = HOST + "/block";
    public static final String cancelCollectMeet = HOST + "/cancel/collect-meet";
    public static final String categoryListUrl = HOST + "/category/list";
    public static final String checkPhoneUrl = HOST + "/check/phone";
    public static final String clubInviteUrl = HOST + "/club/invite";
    public static final String clubLiveBalance = HOST + "/club/live-balance";
    public static final String clubLiveIncome = HOST + "/club/live-income";
    public static final String clubLiveWithdraw = HOST + "/club/live-withdraw";
    public static final String clubSearchUrl = HOST + "/club/search";
    public static final String collectMeet = HOST + "/collect/meet";
    public static final String commentUrl = HOST + "/comment";
    public static final String deleteMoment = HOST + "/delete/moment";
    public static final String dynamicDetailUrl = HOST + "/dynamic/detail";
    public static final String dynamicListUrl = HOST + "/dynamic/list";
    public static final String hostIncomeDetail = HOST + "/host/income-detail";
    public static final String hostIncomeList = HOST + "/host/income-list";
    public static final String incomeRecordList = HOST + "/income/record-list";
    public static final String levelDescriptionUrl = HOST + "/level/description";
    public static final String meetCreateUrl = HOST + "/meet/create";
    public static final String meetTemplateUrl = HOST + "/meet/template";
    /**
     * momentList and momentListUrl hold the same URL.
     */
    public static final String momentList = HOST + "/moment/list";
    public static final String momentListUrl = HOST + "/moment/list";
    public static final String momentVote = HOST + "/moment/vote";
    public static final String notifyListUrl = HOST + "/notify/list";
    public static final String praise = HOST + "/praise";
    public static final String recordView = HOST + "/record/view";
    public static final String registerUrl = HOST + "/register";
    public static final String reportUrl = HOST + "/report";
    public static final String sameCityClubListUrl = HOST + "/same/city-club-list";
    public static final String settingsUrl = HOST + "/settings";
    public static final String topicShowDetail = HOST + "/topic/show-detail";
    public static final String updateSettingsUrl = HOST + "/update/settings";
    public static final String uploadTopic = HOST + "/upload/topic";
    public static final String url = HOST;
    public static final String voteOption = HOST + "/vote/option";

    /**
     * Club routes grouped under a nested class and reached as ApiUrls.Club.DISBAND and so on.
     * Their paths differ from the top-level DISBAND_CLUB (/disband/club) and CHECK_DISBAND
     * (/check/disband), so the two sets are not interchangeable. Reading any field here evaluates
     * HOST, which initializes ApiUrls first, so the base is always set.
     */
    public static class Club {
        public static final String DISBAND = HOST + "/club/disband";
        public static final String DISBAND_CHECK = HOST + "/club/disband/check";
        public static final String MANAGE_INFO = HOST + "/club/manage/info";
        public static final String UPDATE_SETTINGS = HOST + "/club/update/settings";
    }

    /**
     * Every path here starts with /moment/, and several names also exist at top level with
     * different paths. For example, DELETE_MOMENT here ends in /moment/delete/moment, while
     * ApiUrls.DELETE_MOMENT ends in /delete/moment.
     */
    public static class Moment {
        public static final String DELETE_MOMENT = HOST + "/moment/delete/moment";
        public static final String INTEREST_MOMENT_LIST = HOST + "/moment/interest/moment-list";
        public static final String MULTI_VOTE_MOMENT = HOST + "/moment/multi/vote-moment";
        public static final String PRAISE_MOMENT = HOST + "/moment/praise/moment";
        public static final String REPLY_MOMENT = HOST + "/moment/reply/moment";
        public static final String SHIELD_USER_MOMENT = HOST + "/moment/shield/user-moment";
        public static final String VOTE_MOMENT = HOST + "/moment/vote/moment";
    }

    /**
     * The invite route is nested under /group/invite/, apart from the top-level group constants.
     */
    public static class Group {
        public static final String INVITE_JOIN = HOST + "/group/invite/join";
    }

    /**
     * TOPIC_HOME here holds the same URL as the top-level TOPIC_HOME.
     */
    public static class Endpoints {
        public static final String TOPIC_HOME = HOST + "/topic/home";
    }

    /**
     * Strips trailing slashes one per pass and keeps the rest: "a//" becomes "a" after two passes,
     * and a string with no trailing slash comes back unchanged. The only caller is HOST, whose
     * argument is never null because getProperty falls back to the default.
     */
    private static String trimSlash(String url) {
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Params every request carries: client and version, and the current user's id and token when
     * logged in.
     */
    public static RequestParams commonParams(Context context) {
        // A new object is built on each call, so callers can add their own entries without
        // changing what later callers get.
        RequestParams params = new RequestParams();
        // The client fields go in first and are present whether or not anyone is logged in.
        params.put("os", "Android");
        // The version name is read on every call; nothing is cached here.
        params.put("version", ToastUtils3.getVersionName());
        // The account is fetched before the login check, and both conditions must hold below. A
        // logged-in state with no current account, or an account while logged out, yields params
        // without user_id and token.
        com.nordenex.hepaiandroid.account.dao.Account account = AccountManager.getInstance().getCurrentAccount();
        if (AccountManager.getInstance().isLoggedIn() && account != null) {
            // user_id and token are added together or not at all.
            params.put("user_id", account.getUser_id());
            params.put("token", account.getToken());
        }
        return params;
    }

    /**
     * createParams, buildParams, getBaseParams and getCommonParams each return
     * commonParams(context) unchanged, so a change there reaches callers of all five methods.
     */
    public static RequestParams createParams(Context context) {
        return commonParams(context);
    }

    public static RequestParams buildParams(Context context) {
        return commonParams(context);
    }

    public static RequestParams getBaseParams(Context context) {
        return commonParams(context);
    }

    /**
     * Also only delegates, so like the others it returns a new object on each call.
     */
    public static RequestParams getCommonParams(Context context) {
        return commonParams(context);
    }
}
