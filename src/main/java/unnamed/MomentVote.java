/*
 * Names a moment and the vote options chosen for it.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class MomentVote {
    @SerializedName("moment_id")
    private String momentId;

    /**
     * The options travel as one String rather than as a JSON array; this class does no splitting
     * or joining of them.
     */
    @SerializedName("list_vote_option")
    private String listVoteOption;

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public String getListVoteOption() {
        return listVoteOption;
    }

    public void setListVoteOption(String listVoteOption) {
        this.listVoteOption = listVoteOption;
    }
}
