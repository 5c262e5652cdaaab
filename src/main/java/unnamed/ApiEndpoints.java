package unnamed;

/**
 * Red packet API endpoints, on the same HOST as ApiUrls.
 */
public class ApiEndpoints {
    public static class Urls {
        public static final String RED_PACKET_COMMENT = ApiUrls.HOST + "/red/packet-comment";
        public static final String RED_PACKET_DETAIL = ApiUrls.HOST + "/red/packet-detail";
        public static final String RED_PACKET_OPEN = ApiUrls.HOST + "/red/packet-open";
        public static final String RED_PACKET_RECORDS = ApiUrls.HOST + "/red/packet-records";
    }
}
