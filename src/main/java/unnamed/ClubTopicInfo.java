/*
 * Pairs a module_id with a nested topic object read from club_topic; Gson builds the nested static
 * class from that JSON object and stores it in clubTopic.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ClubTopicInfo {
    @SerializedName("module_id")
    private int moduleId;
    /**
     * Null when club_topic is missing from the JSON; callers must check it before using the nested
     * getters.
     */
    @SerializedName("club_topic")
    private OnStickerScrollListener clubTopic;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public OnStickerScrollListener getClubTopic() {
        return clubTopic;
    }

    public void setClubTopic(OnStickerScrollListener clubTopic) {
        this.clubTopic = clubTopic;
    }

    /**
     * Declared static so Gson can create it without an enclosing ClubTopicInfo instance; it holds
     * the topic's id, title, media string and two counts.
     */
    public static class OnStickerScrollListener {
        @SerializedName("topic_id")
        private String topicId;
        @SerializedName("topic_title")
        private String topicTitle;
        @SerializedName("topic_media")
        private String topicMedia;
        /**
         * Both counts are strings as received, so sorting or summing them needs parsing first.
         */
        @SerializedName("sub_count")
        private String subCount;
        @SerializedName("topic_count")
        private String topicCount;

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public void setTopicTitle(String topicTitle) {
            this.topicTitle = topicTitle;
        }

        public String getTopicMedia() {
            return topicMedia;
        }

        public void setTopicMedia(String topicMedia) {
            this.topicMedia = topicMedia;
        }

        public String getSubCount() {
            return subCount;
        }

        public void setSubCount(String subCount) {
            this.subCount = subCount;
        }

        public String getTopicCount() {
            return topicCount;
        }

        public void setTopicCount(String topicCount) {
            this.topicCount = topicCount;
        }
    }

}
