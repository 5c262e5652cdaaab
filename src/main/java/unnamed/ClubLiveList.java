/*
 * Binds a club module's list of live rooms, read from the "club_live" key, together with a module
 * id. Each LiveRoom carries the host's id, nickname and picture, two room ids, an online count, a
 * theme, a start time, int vip, level and status values, and a nested list of LiveTag entries.
 * Gson builds the whole tree in one pass, and any missing key leaves its field at the Java
 * default.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubLiveList {
    @SerializedName("module_id")
    private int moduleId;
    @SerializedName("club_live")
    private List<LiveRoom> clubLive;

    public List<LiveRoom> getClubLive() {
        return clubLive;
    }

    public void setClubLive(List<LiveRoom> clubLive) {
        this.clubLive = clubLive;
    }

    /**
     * One room as the server sends it; strings stay unparsed, so counts such as onLineNum and
     * times such as startTime need conversion by the caller.
     */
    public static class LiveRoom {
        @SerializedName("user_id")
        private String userId;
        @SerializedName("user_nickname")
        private String userNickname;
        @SerializedName("user_pic")
        private String userPic;
        /**
         * Null when the key is missing; each tag's type comes from the "type2" key, not "type".
         */
        @SerializedName("live_room_tags")
        private List<LiveTag> liveRoomTags;
        /**
         * liveRoomId and roomId bind separate keys, "live_room_id" and "room_id", and nothing here
         * keeps the two in step.
         */
        @SerializedName("live_room_id")
        private String liveRoomId;
        @SerializedName("room_id")
        private String roomId;
        @SerializedName("record_url")
        private String recordUrl;
        /**
         * The online count is a string, so sorting it as-is compares text: "9" sorts after "10".
         */
        @SerializedName("on_line_num")
        private String onLineNum;
        @SerializedName("live_room_theme")
        private String liveRoomTheme;
        @SerializedName("start_time")
        private String startTime;
        /**
         * vip, level and status are ints, so an absent key reads 0 and cannot be told apart from a
         * 0 that was sent.
         */
        @SerializedName("vip")
        private int vip;
        @SerializedName("cover_path")
        private String coverPath;
        /**
         * Bound from the plain "id" key, separate from both room ids above.
         */
        @SerializedName("id")
        private String itemId;
        @SerializedName("level")
        private int level;
        @SerializedName("status")
        private int status;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }

        public String getUserPic() {
            return userPic;
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }

        public List<LiveTag> getLiveRoomTags() {
            return liveRoomTags;
        }

        public void setLiveRoomTags(List<LiveTag> liveRoomTags) {
            this.liveRoomTags = liveRoomTags;
        }

        public String getLiveRoomId() {
            return liveRoomId;
        }

        public void setLiveRoomId(String liveRoomId) {
            this.liveRoomId = liveRoomId;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getRecordUrl() {
            return recordUrl;
        }

        public void setRecordUrl(String recordUrl) {
            this.recordUrl = recordUrl;
        }

        public String getOnLineNum() {
            return onLineNum;
        }

        public void setOnLineNum(String onLineNum) {
            this.onLineNum = onLineNum;
        }

        public String getLiveRoomTheme() {
            return liveRoomTheme;
        }

        public void setLiveRoomTheme(String liveRoomTheme) {
            this.liveRoomTheme = liveRoomTheme;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public String getCoverPath() {
            return coverPath;
        }

        public void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * A tag with a type and a display name; the type field maps to the JSON key "type2", so a
         * key named "type" is ignored.
         */
        public static class LiveTag {
            @SerializedName("type2")
            private String type;
            @SerializedName("name")
            private String name;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
