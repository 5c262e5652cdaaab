/*
 * Holds endpoint URL constants, each one the inherited HOST followed by a fixed path, plus static
 * builders that all return ApiUrls.commonParams(context), so any builder gives the same request
 * params. Several constants hold the same string under different names, while some similar names
 * point at different paths, so compare the path rather than the name before reusing or changing
 * one. The nested Url class groups the payment URLs, and the nested ApiUrls reaches the base
 * constants through ApiConfig. Since each value is built from HOST, changing HOST moves every
 * endpoint here at once.
 */
package unnamed;

import android.content.Context;

/**
 * API URLs of the account, contact and meeting screens, and the builders of their request params
 * (all the same common params, see ApiUrls.commonParams).
 */
public class ApiConfig extends unnamed.ApiUrls {
    public static final String ACCEPT_CONTACT_REQUEST = HOST + "/accept/contact-request";
    /**
     * ACCEPT_INTEREST_REQUEST (/accept/interest-request) and ACCEPT_INTEREST_URL
     * (/accept/interest) differ only by a suffix and are different URLs.
     */
    public static final String ACCEPT_INTEREST_REQUEST = HOST + "/accept/interest-request";
    public static final String ACCEPT_INTEREST_URL = HOST + "/accept/interest";
    /**
     * ACCEPT_REQUEST and acceptRequestUrl hold the same string.
     */
    public static final String ACCEPT_REQUEST = HOST + "/accept/request";
    /**
     * ADD_BLACKLIST, ADD_BLACKLIST_URL and addBlacklistUrl are three names for one URL. Editing
     * one leaves the others as they were, so callers using different names would then reach
     * different endpoints.
     */
    public static final String ADD_BLACKLIST = HOST + "/add/blacklist";
    public static final String ADD_BLACKLIST_URL = HOST + "/add/blacklist";
    public static final String ADD_FRIEND_URL = HOST + "/add/friend";
    /**
     * ADD_GROUP equals URL_ADD_GROUP, while URL_CREATE_GROUP and URL_CREATE_GROUP_CHAT are
     * separate paths.
     */
    public static final String ADD_GROUP = HOST + "/add/group";
    public static final String AGREE_FRIEND_REQUEST = HOST + "/agree/friend-request";
    public static final String AGREE_USER_REQUEST = HOST + "/agree/user-request";
    public static final String ANTI_HARASS_URL = HOST + "/anti/harass";
    /**
     * BIND_PHONE and URL_BIND_PHONE are the same URL.
     */
    public static final String BIND_PHONE = HOST + "/bind/phone";
    public static final String BLACKLIST_LIST_URL = HOST + "/blacklist/list";
    /**
     * BLACKLIST_REMOVE (/blacklist/remove) and REMOVE_BLACKLIST_URL (/remove/blacklist) reverse
     * the segments and are different URLs. CLEAR_BLACKLIST_URL is a third path.
     */
    public static final String BLACKLIST_REMOVE = HOST + "/blacklist/remove";
    public static final String CANCEL_COLLECT = HOST + "/cancel/collect";
    public static final String CANCEL_COLLECT_MEETING = HOST + "/cancel/collect-meeting";
    public static final String CANCEL_INVITATION = HOST + "/cancel/invitation";
    public static final String CANCEL_URL = HOST + "/cancel";
    /**
     * CARD_LIST_PATH holds a full URL, not a bare path, and equals CARD_LIST_URL.
     */
    public static final String CARD_LIST_PATH = HOST + "/card/list";
    public static final String CARD_LIST_URL = HOST + "/card/list";
    public static final String CHANGE_PHONE_URL = HOST + "/change/phone";
    public static final String CINEMA_LIST = HOST + "/cinema/list";
    public static final String CITIES_URL = HOST + "/cities";
    public static final String CLEAR_BLACKLIST_URL = HOST + "/clear/blacklist";
    public static final String CLEAR_RECENT_CONTACTS = HOST + "/clear/recent-contacts";
    public static final String COLLECTED_MEETING_LIST = HOST + "/collected/meeting-list";
    /**
     * COLLECT_MEET (/collect/meet) and COLLECT_MEETING (/collect/meeting) are distinct URLs, as
     * are DELETE_MEET and DELETE_MEETING below.
     */
    public static final String COLLECT_MEET = HOST + "/collect/meet";
    public static final String COLLECT_MEETING = HOST + "/collect/meeting";
    public static final String CONFIG_URL = HOST + "/config";
    public static final String CONNECTION_LIST = HOST + "/connection/list";
    public static final String CONTACT_REQUEST_LIST = HOST + "/contact/request-list";
    public static final String DEAL_FRIEND_REQUEST = HOST + "/deal/friend-request";
    public static final String DEAL_INVITE = HOST + "/deal/invite";
    /**
     * DELETE_FRIEND, URL_DELETE_FRIEND and deleteFriendUrl share /delete/friend, while
     * FRIEND_DELETE_URL is /friend/delete, a different URL.
     */
    public static final String DELETE_FRIEND = HOST + "/delete/friend";
    public static final String DELETE_MEET = HOST + "/delete/meet";
    public static final String DELETE_MEETING = HOST + "/delete/meeting";
    public static final String DISTRICT_LIST_URL = HOST + "/district/list";
    public static final String EXIT_GROUP_URL = HOST + "/exit/group";
    public static final String EXTRA_DATA_URL = HOST + "/extra/data";
    public static final String FOLLOW_URL = HOST + "/follow";
    public static final String FRIEND_DELETE_URL = HOST + "/friend/delete";
    public static final String FRIEND_GROUPS_URL = HOST + "/friend/groups";
    public static final String FRIEND_REQUEST_LIST = HOST + "/friend/request-list";
    public static final String FRIEND_SETTING_URL = HOST + "/friend/setting";
    /**
     * FRIEND_UPDATE_URL (/friend/update) and UPDATE_FRIEND_URL (/update/friend) are different
     * URLs.
     */
    public static final String FRIEND_UPDATE_URL = HOST + "/friend/update";
    public static final String GROUP_CHAT_INFO = HOST + "/group/chat-info";
    public static final String GROUP_INFO_URL = HOST + "/group/info";
    /**
     * GROUP_NAME_URL (/group/name) and UPDATE_GROUP_NAME (/update/group-name) reach different
     * paths.
     */
    public static final String GROUP_NAME_URL = HOST + "/group/name";
    public static final String GUIDE_GROUP_LIST = HOST + "/guide/group-list";
    public static final String HANDLE_INTEREST_REQUEST = HOST + "/handle/interest-request";
    public static final String HOME_INFO_URL = HOST + "/home/info";
    public static final String INTERESTED_LIST_URL = HOST + "/interested/list";
    public static final String INTEREST_LIST = HOST + "/interest/list";
    public static final String INTEREST_REQUEST_LIST = HOST + "/interest/request-list";
    public static final String JOINED_MEETINGS = HOST + "/joined/meetings";
    /**
     * LIKE_PATH is also a full URL. LIKE_PATH (/like), ZAN_URL (/zan) and URL_LIKE_LIST
     * (/like/list) are three distinct endpoints.
     */
    public static final String LIKE_PATH = HOST + "/like";
    public static final String LIST_URL = HOST + "/list";
    public static final String MEDIA_DELETE = HOST + "/media/delete";
    public static final String MEET_DETAIL = HOST + "/meet/detail";
    /**
     * MEET_LIST_URL and meetListUrl are equal.
     */
    public static final String MEET_LIST_URL = HOST + "/meet/list";
    public static final String MOVIE_LIST_URL = HOST + "/movie/list";
    public static final String NEAR_MEETING_LIST_URL = HOST + "/near/meeting-list";
    public static final String NEW_FRIEND_SUMMARY = HOST + "/new/friend-summary";
    public static final String NOT_INTERESTED_LIST_URL = HOST + "/not/interested-list";
    /**
     * Like the other _PATH names, PASS_PATH holds HOST plus the path.
     */
    public static final String PASS_PATH = HOST + "/pass";
    public static final String PEOPLE_LIST_URL = HOST + "/people/list";
    /**
     * PRIVACY_URL (/privacy) differs from URL_PRIVACY_CLAUSE and privacyClauseUrl, which both hold
     * /privacy/clause.
     */
    public static final String PRIVACY_URL = HOST + "/privacy";
    public static final String PROVINCES_URL = HOST + "/provinces";
    public static final String PUBLISHED_MEETING_LIST = HOST + "/published/meeting-list";
    public static final String PUBLISH_MEET = HOST + "/publish/meet";
    public static final String RECENT_CONTACTS = HOST + "/recent/contacts";
    public static final String REJECT_INTEREST_URL = HOST + "/reject/interest";
    public static final String REMOVE_BLACKLIST_URL = HOST + "/remove/blacklist";
    public static final String REMOVE_GROUP_MEMBERS = HOST + "/remove/group-members";
    public static final String REPORT_URL = HOST + "/report";
    public static final String RESEND_INVITE = HOST + "/resend/invite";
    public static final String SEND_INVITE = HOST + "/send/invite";
    /**
     * RESET_PASSWORD_URL and URL_RESET_PASSWORD are the same string.
     */
    public static final String RESET_PASSWORD_URL = HOST + "/reset/password";
    public static final String SAVE_SIGN_URL = HOST + "/save/sign";
    public static final String SET_COVER_IMAGE = HOST + "/set/cover-image";
    public static final String SMS_CODE_URL = HOST + "/sms/code";
    public static final String TOKEN_URL = HOST + "/token";
    public static final String UPDATE_FRIEND_URL = HOST + "/update/friend";
    public static final String UPDATE_GROUP_NAME = HOST + "/update/group-name";
    public static final String UPDATE_PROFILE = HOST + "/update/profile";
    /**
     * UPLOAD_FILE, UPLOAD_PHOTO_URL, UPLOAD_URL and URL_UPLOAD_VIDEO each have their own path.
     */
    public static final String UPLOAD_FILE = HOST + "/upload/file";
    public static final String UPLOAD_PHONES = HOST + "/upload/phones";
    public static final String UPLOAD_PHOTO_URL = HOST + "/upload/photo";
    public static final String UPLOAD_URL = HOST + "/upload";
    /**
     * Most constants from here on carry a URL_ prefix, and several repeat values declared above
     * under other names.
     */
    public static final String URL_ACCOUNT_INFO = HOST + "/account/info";
    public static final String URL_ADD_GROUP = HOST + "/add/group";
    public static final String URL_ADD_GROUP_MEMBERS = HOST + "/add/group-members";
    public static final String URL_BIND_PHONE = HOST + "/bind/phone";
    public static final String URL_CHECK_CODE = HOST + "/check/code";
    public static final String URL_CONNECTIONS = HOST + "/connections";
    public static final String URL_CONTACTS_FRIENDS = HOST + "/contacts/friends";
    public static final String URL_CREATE_GROUP = HOST + "/create/group";
    public static final String URL_CREATE_GROUP_CHAT = HOST + "/create/group-chat";
    public static final String URL_DELETE_FRIEND = HOST + "/delete/friend";
    public static final String URL_DELETE_GROUP = HOST + "/delete/group";
    public static final String URL_GET_TAGS = HOST + "/get/tags";
    public static final String URL_GUIDE_GROUPS = HOST + "/guide/groups";
    public static final String URL_INVITE_STATUS = HOST + "/invite/status";
    public static final String URL_LIKE_LIST = HOST + "/like/list";
    public static final String URL_LOGOUT = HOST + "/logout";
    public static final String URL_MODIFY_GROUP = HOST + "/modify/group";
    public static final String URL_MOVE_GROUP = HOST + "/move/group";
    public static final String URL_MY_INTEREST = HOST + "/my/interest";
    public static final String URL_PRIVACY_CLAUSE = HOST + "/privacy/clause";
    public static final String URL_RESET_PASSWORD = HOST + "/reset/password";
    public static final String URL_SAME_INTEREST = HOST + "/same/interest";
    public static final String URL_SAVE_TAGS = HOST + "/save/tags";
    public static final String URL_SEND_CODE = HOST + "/send/code";
    public static final String URL_SET_FRIEND_GROUP = HOST + "/set/friend-group";
    public static final String URL_UPLOAD_VIDEO = HOST + "/upload/video";
    public static final String URL_USER_INFO = HOST + "/user/info";
    /**
     * USER_INFO repeats URL_USER_INFO.
     */
    public static final String USER_INFO = HOST + "/user/info";
    /**
     * VERIFY_CODE_URL (/verify/code), URL_CHECK_CODE (/check/code) and verifySmsCodeUrl
     * (/verify/sms-code) are three separate paths.
     */
    public static final String VERIFY_CODE_URL = HOST + "/verify/code";
    public static final String VERIFY_OLD_PHONE_URL = HOST + "/verify/old-phone";
    public static final String VERSION_URL = HOST + "/version";
    public static final String VIP_CENTER_ALT_URL = HOST + "/vip/center-alt";
    public static final String VIP_CENTER_URL = HOST + "/vip/center";
    public static final String ZAN_URL = HOST + "/zan";
    /**
     * The camel-case constants follow the same HOST-plus-path rule. Of them, acceptRequestUrl,
     * addBlacklistUrl, deleteFriendUrl, meetListUrl and privacyClauseUrl duplicate values declared
     * above.
     */
    public static final String acceptRequestUrl = HOST + "/accept/request";
    public static final String addBlacklistUrl = HOST + "/add/blacklist";
    public static final String deleteFriendUrl = HOST + "/delete/friend";
    public static final String friendInfoUrl = HOST + "/friend/info";
    public static final String meetListUrl = HOST + "/meet/list";
    public static final String moveFriendUrl = HOST + "/move/friend";
    public static final String privacyClauseUrl = HOST + "/privacy/clause";
    /**
     * removeFriendInviteUrl and removeInviteUrl differ, as do updateFriendInviteStatusUrl and
     * updateInviteStatusUrl.
     */
    public static final String removeFriendInviteUrl = HOST + "/remove/friend-invite";
    public static final String removeInviteUrl = HOST + "/remove/invite";
    public static final String shopFilterUrl = HOST + "/shop/filter";
    public static final String shopListUrl = HOST + "/shop/list";
    public static final String updateFriendInviteStatusUrl = HOST + "/update/friend-invite-status";
    public static final String updateInviteStatusUrl = HOST + "/update/invite-status";
    public static final String verifySmsCodeUrl = HOST + "/verify/sms-code";

    /**
     * Payment URLs, reached as ApiConfig.Url.NAME.
     */
    public static class Url {
        /**
         * BASE is HOST itself, with no path added.
         */
        public static final String BASE = HOST;
        public static final String GET_PAY_METHODS = HOST + "/get/pay-methods";
        public static final String PAY_RESULT = HOST + "/pay/result";
        public static final String VERIFY_PAY_PASSWORD = HOST + "/verify/pay-password";
    }

    /**
     * An empty subclass: its static fields are inherited, so a constant read through
     * ApiConfig.ApiUrls is the same field as in unnamed.ApiUrls.
     */
    public static class ApiUrls extends unnamed.ApiUrls {
    }

    /**
     * Each builder below makes a single call to commonParams, so all of them give the same params.
     * Whether a fresh object comes back each time depends on commonParams.
     */
    public static RequestParams getRequestParams(Context context) {
        return commonParams(context);
    }

    public static RequestParams newParams(Context context) {
        return commonParams(context);
    }

    public static RequestParams defaultParams(Context context) {
        return commonParams(context);
    }

    public static RequestParams baseParams(Context context) {
        return commonParams(context);
    }

    public static RequestParams newRequestParams(Context context) {
        return commonParams(context);
    }

    public static RequestParams buildCommonParams(Context context) {
        return commonParams(context);
    }

    public static RequestParams buildBaseParams(Context context) {
        return commonParams(context);
    }

    /**
     * Returns RequestParams from commonParams, as the builders above do, not a URL string.
     */
    public static RequestParams getBaseUrl(Context context) {
        return commonParams(context);
    }
}
