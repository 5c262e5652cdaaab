/*
 * Names a moment and a single vote option held as an int, where MomentVote holds its options as
 * one string.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class MomentVoteOption {

    @SerializedName("moment_id")
    private String momentId;

    /**
     * Left unset, vote_option is sent as 0.
     */
    @SerializedName("vote_option")
    private int voteOption;

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public int getVoteOption() {
        return voteOption;
    }

    public void setVoteOption(int voteOption) {
        this.voteOption = voteOption;
    }
}
