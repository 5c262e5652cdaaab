/*
 * Binds a module's list of meetups: a module id and Meeting2 entries from "meet_list". Each
 * Meeting2 holds the meetup's id, name, times, address, int codes for pay type, meet type, child
 * type and gender, a head count, an icon and user picture, a memo, and a list of pictures with
 * ratios. Two fixed label arrays turn the gender and pay-type codes into display text. Both label
 * getters fall back to index 0 for any code outside the array.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MeetList {
    @SerializedName("module_id")
    private int moduleId;
    @SerializedName("meet_list")
    private List<Meeting2> meets;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public List<Meeting2> getMeets() {
        return meets;
    }

    public void setMeets(List<Meeting2> meets) {
        this.meets = meets;
    }

    public static class Meeting2 {
        /**
         * Index i holds the label for code i, so the order of entries must match the codes 0, 1
         * and 2 that the label getters look up.
         */
        public static final String[] GENDER_LABELS = new String[] { "男女不限", "限男士", "限女士" };
        public static final String[] PAY_TYPE_LABELS = new String[] { "AA制", "我买单", "你请客" };
        @SerializedName("sm_id")
        private String smId;
        @SerializedName("meet_name")
        private String meetName;
        @SerializedName("meet_start_time")
        private String meetStartTime;
        @SerializedName("meet_address")
        private String meetAddress;
        /**
         * meetPayType and meetSex are raw codes; read them through getPayTypeLabel and getSexLabel
         * for text.
         */
        @SerializedName("meet_pay_type")
        private int meetPayType;
        @SerializedName("meet_type")
        private int meetType;
        @SerializedName("child_type")
        private int childType;
        @SerializedName("meet_sex")
        private int meetSex;
        /**
         * The head count is an int, which is 0 when the key is missing.
         */
        @SerializedName("meet_man_num")
        private int meetManNum;
        @SerializedName("icon_url")
        private String iconUrl;
        @SerializedName("meet_memo")
        private String meetMemo;
        @SerializedName("user_pic")
        private String userPic;
        /**
         * Null when "pic" is absent; each element binds the short keys "p" and "r".
         */
        @SerializedName("pic")
        private List<PicRatio> pics;
        /**
         * meetTime and meetStartTime are separate string keys, and neither is parsed here.
         */
        @SerializedName("meet_time")
        private String meetTime;

        public String getMeetMemo() {
            return meetMemo;
        }

        public void setMeetMemo(String meetMemo) {
            this.meetMemo = meetMemo;
        }

        /**
         * Returns the label for meetSex when it lies in 0..2, else the first label. meetSex 2
         * gives GENDER_LABELS[2], while 3 or -1 give GENDER_LABELS[0], so a missing key (0) and a
         * bad code both show the first label.
         */
        public String getSexLabel() {
            return meetSex < GENDER_LABELS.length && meetSex >= 0 ? GENDER_LABELS[meetSex] : GENDER_LABELS[0];
        }

        /**
         * Applies the same bounds check to the pay type: meetPayType 1 gives PAY_TYPE_LABELS[1],
         * and 5 falls back to PAY_TYPE_LABELS[0], which is also what an absent key (0) shows.
         */
        public String getPayTypeLabel() {
            return meetPayType < PAY_TYPE_LABELS.length && meetPayType >= 0 ? PAY_TYPE_LABELS[meetPayType] : PAY_TYPE_LABELS[0];
        }

        public int getMeetManNum() {
            return meetManNum;
        }

        public void setMeetManNum(int meetManNum) {
            this.meetManNum = meetManNum;
        }

        public String getSmId() {
            return smId;
        }

        public void setSmId(String smId) {
            this.smId = smId;
        }

        public String getMeetName() {
            return meetName;
        }

        public void setMeetName(String meetName) {
            this.meetName = meetName;
        }

        public String getMeetStartTime() {
            return meetStartTime;
        }

        public void setMeetStartTime(String meetStartTime) {
            this.meetStartTime = meetStartTime;
        }

        public String getMeetAddress() {
            return meetAddress;
        }

        public void setMeetAddress(String meetAddress) {
            this.meetAddress = meetAddress;
        }

        public int getMeetPayType() {
            return meetPayType;
        }

        public void setMeetPayType(int meetPayType) {
            this.meetPayType = meetPayType;
        }

        public int getMeetType() {
            return meetType;
        }

        public void setMeetType(int meetType) {
            this.meetType = meetType;
        }

        public int getChildType() {
            return childType;
        }

        public void setChildType(int childType) {
            this.childType = childType;
        }

        public int getMeetSex() {
            return meetSex;
        }

        public void setMeetSex(int meetSex) {
            this.meetSex = meetSex;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getUserPic() {
            return userPic;
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }

        public List<PicRatio> getPics() {
            return pics;
        }

        public void setPics(List<PicRatio> pics) {
            this.pics = pics;
        }

        public String getMeetTime() {
            return meetTime;
        }

        public void setMeetTime(String meetTime) {
            this.meetTime = meetTime;
        }

        /**
         * One picture: its path from "p" and a double from "r" that defaults to 0.0 when missing,
         * so callers dividing by it must guard against zero.
         */
        public static class PicRatio {
            @SerializedName("p")
            private String path;
            @SerializedName("r")
            private double ratio;

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public double getRatio() {
                return ratio;
            }

            public void setRatio(double ratio) {
                this.ratio = ratio;
            }
        }
    }
}
