/*
 * Holds full request URLs for further server endpoints as string constants, each built by
 * appending a fixed path to ApiUrls.HOST. Every constant uses the same host, so changing
 * ApiUrls.HOST moves all of them together while the paths stay as written here.
 */
package unnamed;

/**
 * Further API endpoints, on the same HOST as ApiUrls.
 */
public class ApiUrls2 {
    /**
     * Grouped in a static nested class so callers read them as ApiUrls2.ApiEndpoints.NAME without
     * an instance.
     */
    public static class ApiEndpoints {
        /**
         * Each path begins with a slash, so a trailing slash on HOST would give a doubled slash in
         * every URL.
         */
        public static final String ADD_TAG = ApiUrls.HOST + "/add/tag";
        public static final String CLUB_DISSOLVE = ApiUrls.HOST + "/club/dissolve";
        public static final String CLUB_DISSOLVE_CHECK = ApiUrls.HOST + "/club/dissolve-check";
        public static final String CLUB_INVITE = ApiUrls.HOST + "/club/invite";
        public static final String CLUB_QUIT = ApiUrls.HOST + "/club/quit";
        public static final String CLUB_SHARE_TEMPLATE = ApiUrls.HOST + "/club/share-template";
        public static final String CLUB_UPLOAD_IMAGE = ApiUrls.HOST + "/club/upload-image";
        public static final String MOMENT_LIST_VOTE = ApiUrls.HOST + "/moment/list-vote";
        public static final String MOMENT_PRAISE = ApiUrls.HOST + "/moment/praise";
        public static final String MOMENT_VOTE = ApiUrls.HOST + "/moment/vote";
        public static final String OTHER_USER_MOMENTS = ApiUrls.HOST + "/other/user-moments";
        public static final String STICKER_PACKAGE_BY_STICKER = ApiUrls.HOST + "/sticker/package-by-sticker";
        public static final String STICKER_PACKAGE_DETAIL = ApiUrls.HOST + "/sticker/package-detail";
        public static final String TOPIC_HOME = ApiUrls.HOST + "/topic/home";
        public static final String TOPIC_STATUS = ApiUrls.HOST + "/topic/status";
        public static final String TOPIC_SUBSCRIBE = ApiUrls.HOST + "/topic/subscribe";
        public static final String TOPIC_UNSUBSCRIBE = ApiUrls.HOST + "/topic/unsubscribe";
        public static final String TOPIC_UPLOAD_IMAGE = ApiUrls.HOST + "/topic/upload-image";
        public static final String UPDATE_USER_INFO = ApiUrls.HOST + "/update/user-info";
    }
}
