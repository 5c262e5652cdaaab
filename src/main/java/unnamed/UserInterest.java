/*
 * Groups one user's interests as a list of InterestCategory entries under a user_id; it is the
 * element type of InterestPage's list.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserInterest {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("interest")
    private ArrayList<InterestCategory> interest;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ArrayList<InterestCategory> getInterest() {
        return interest;
    }

    public void setInterest(ArrayList<InterestCategory> interest) {
        this.interest = interest;
    }
}
