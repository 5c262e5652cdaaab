/*
 * Binds a module's member statistics: the module id, the member count as an int, and a list of
 * MemberInfo rows. Each row has a title, a float progress value and a progress caption, all copied
 * from the JSON as sent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemberStats {
    @SerializedName("module_id")
    private int moduleId;
    @SerializedName("member_num")
    private int memberNum;
    /**
     * Null when "member_info_list" is absent; the row order follows the JSON array.
     */
    @SerializedName("member_info_list")
    private List<MemberInfo> memberInfos;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public List<MemberInfo> getMemberInfos() {
        return memberInfos;
    }

    public void setMemberInfos(List<MemberInfo> memberInfos) {
        this.memberInfos = memberInfos;
    }

    public static class MemberInfo {
        @SerializedName("title")
        private String title;
        /**
         * progress is a float with no range check here, so its scale, whether 0..1 or 0..100, is
         * whatever the server sends.
         */
        @SerializedName("progress")
        private float progress;
        @SerializedName("progress_title")
        private String progressTitle;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public float getProgress() {
            return progress;
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }

        public String getProgressTitle() {
            return progressTitle;
        }

        public void setProgressTitle(String progressTitle) {
            this.progressTitle = progressTitle;
        }
    }
}
