/*
 * Binds a module's list of moments from "moment_list". Each Moment has an id, a list of media
 * items, text content, a creation time, and the author's nickname and picture. MediaItem maps
 * short keys to readable names: "u" to url, "pr" to preview, "cu" to cover, "s" to size and "dur"
 * to duration. Gson fills the tree in one pass; missing lists read null and a missing size reads
 * 0.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MomentList {
    @SerializedName("module_id")
    private int moduleId;
    @SerializedName("moment_list")
    private List<Moment> moments;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public List<Moment> getMoments() {
        return moments;
    }

    public void setMoments(List<Moment> moments) {
        this.moments = moments;
    }

    public static class Moment {
        @SerializedName("moment_id")
        private String momentId;
        /**
         * Bound from "media_serial"; null when the key is absent, empty when the array is empty.
         */
        @SerializedName("media_serial")
        private List<MediaItem> mediaItems;
        @SerializedName("content")
        private String content;
        /**
         * The creation time stays a string, so any sorting or formatting must parse it first.
         */
        @SerializedName("create_time")
        private String createTime;
        @SerializedName("user_nickname")
        private String userNickname;
        @SerializedName("user_pic")
        private String userPic;

        public String getMomentId() {
            return momentId;
        }

        public void setMomentId(String momentId) {
            this.momentId = momentId;
        }

        public List<MediaItem> getMediaItems() {
            return mediaItems;
        }

        public void setMediaItems(List<MediaItem> mediaItems) {
            this.mediaItems = mediaItems;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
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

        public static class MediaItem {
            @SerializedName("u")
            private String url;
            /**
             * preview and cover are separate strings, and either is null when its key is absent.
             */
            @SerializedName("pr")
            private String preview;
            @SerializedName("cu")
            private String cover;
            /**
             * size is the only int in the item; duration is kept as a string from "dur", so it
             * needs a parse before any arithmetic.
             */
            @SerializedName("s")
            private int size;
            @SerializedName("dur")
            private String duration;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getPreview() {
                return preview;
            }

            public void setPreview(String preview) {
                this.preview = preview;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }
        }
    }
}
