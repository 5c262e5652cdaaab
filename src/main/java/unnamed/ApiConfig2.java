/*
 * Groups more API URLs into small nested holder classes that keep no state. Each URL appends a
 * path to the HOST of the top-level ApiUrls, so each one follows the same base and is fixed once
 * that class has initialized. The nested ApiUrls subclass only gives the top-level constants a
 * second qualified name.
 */
package unnamed;

/**
 * API URLs grouped by area; ApiUrls holds the same constants as the top-level ApiUrls.
 */
public class ApiConfig2 {
    /**
     * Static fields are inherited, so ApiConfig2.ApiUrls.HOST and the other constants resolve to
     * the fields of unnamed.ApiUrls. Inside ApiConfig2 the simple name ApiUrls means this nested
     * class, which is why the holders below spell out unnamed.ApiUrls.
     */
    public static class ApiUrls extends unnamed.ApiUrls {
    }

    public static class urls {
        public static final String clubDueClose = unnamed.ApiUrls.HOST + "/club/due-close";
        public static final String clubDueDetail = unnamed.ApiUrls.HOST + "/club/due-detail";
        public static final String clubDueList = unnamed.ApiUrls.HOST + "/club/due-list";
        public static final String clubDueRemind = unnamed.ApiUrls.HOST + "/club/due-remind";
        public static final String clubMemberList = unnamed.ApiUrls.HOST + "/club/member-list";
        public static final String removeMembers = unnamed.ApiUrls.HOST + "/remove/members";
        public static final String setMemberRole = unnamed.ApiUrls.HOST + "/set/member-role";
        public static final String transferClub = unnamed.ApiUrls.HOST + "/transfer/club";
    }

    public static class Urls {
        public static final String BIND_CASH_ACCOUNT = unnamed.ApiUrls.HOST + "/bind/cash-account";
        public static final String SEND_SMS_CODE = unnamed.ApiUrls.HOST + "/send/sms-code";
        public static final String VERIFY_SMS_CODE = unnamed.ApiUrls.HOST + "/verify/sms-code";
        public static final String WITHDRAW_CASH = unnamed.ApiUrls.HOST + "/withdraw/cash";
        public static final String ZHIMA_SCORE = unnamed.ApiUrls.HOST + "/zhima/score";
    }

    public static class Url {
        /**
         * Same value as unnamed.ApiUrls.HOST, with no trailing slash.
         */
        public static final String HOST = unnamed.ApiUrls.HOST;
        public static final String GROUP_CHAT_COUNT = unnamed.ApiUrls.HOST + "/group/chat-count";
    }

    public static class GroupApi {
        public static final String groupBriefUrl = unnamed.ApiUrls.HOST + "/group/brief";
        public static final String groupInfoUrl = unnamed.ApiUrls.HOST + "/group/info";
    }
}
