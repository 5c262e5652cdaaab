/*
 * Gson model of one page of live rooms: the room list plus an integer hasMore. Each room is a
 * LiveRoom holding its host's picture and nickname, the theme, tags, start time and status fields.
 * SerializedName maps the JSON keys with underscores onto the camel-case fields. Both classes and
 * the nested Tag implement Serializable.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A page of live rooms.
 */
public class LiveListResponse implements Serializable {
    private List<LiveListResponse.LiveRoom> list;
    /**
     * Kept as the integer the server sends; nothing here reads a meaning into it. The annotation
     * names the same key as the field, so renaming the field keeps the JSON key.
     */
    @SerializedName("hasMore")
    private int hasMore;

    public List<LiveListResponse.LiveRoom> getList() {
        return list;
    }

    public void setList(List<LiveListResponse.LiveRoom> list) {
        this.list = list;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * One live room entry of LiveListResponse.
     */
    public static class LiveRoom implements Serializable {
        @SerializedName("user_pic")
        private String userPic;
        @SerializedName("live_room_theme")
        private String liveRoomTheme;
        @SerializedName("user_nickname")
        private String userNickname;
        /**
         * Each tag needs only a "name" key; Gson skips any other keys.
         */
        @SerializedName("live_room_tags")
        private List<Tag> liveRoomTags;
        /**
         * Kept as the string the server sends; nothing here parses it.
         */
        @SerializedName("start_time")
        private String startTime;
        /**
         * Has no annotation, so Gson reads it from the key "status".
         */
        private int status;
        /**
         * Has a getter but no setter; Gson fills the field directly from "record_status".
         */
        @SerializedName("record_status")
        private int recordStatus;
        @SerializedName("record_id")
        private String recordId;
        /**
         * The JSON key is "id"; the longer name exists only on the Java side.
         */
        @SerializedName("id")
        private String liveRoomId;
        @SerializedName("live_room_url")
        private String liveRoomUrl;

        public String getUserPic() {
            return userPic;
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }

        public String getLiveRoomTheme() {
            return liveRoomTheme;
        }

        public void setLiveRoomTheme(String liveRoomTheme) {
            this.liveRoomTheme = liveRoomTheme;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }

        public List<Tag> getLiveRoomTags() {
            return liveRoomTags;
        }

        public void setLiveRoomTags(List<Tag> liveRoomTags) {
            this.liveRoomTags = liveRoomTags;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getRecordStatus() {
            return recordStatus;
        }

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public String getLiveRoomId() {
            return liveRoomId;
        }

        public void setLiveRoomId(String liveRoomId) {
            this.liveRoomId = liveRoomId;
        }

        public String getLiveRoomUrl() {
            return liveRoomUrl;
        }

        public void setLiveRoomUrl(String liveRoomUrl) {
            this.liveRoomUrl = liveRoomUrl;
        }

        /**
         * A tag shown on a live room.
         */
        public static class Tag implements Serializable {
            /**
             * Has no annotation, so Gson reads it from the key "name".
             */
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
