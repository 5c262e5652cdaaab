/*
 * Records a user id with an int start and end time, read from JSON inside LiveRoomUsersEntity's
 * join_users list, and reports the difference between the two times.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class UserTimeRange {

    public UserTimeRange() {
    }

    /**
     * Stores the values as given, and nothing checks that endTime is not before startTime.
     */
    public UserTimeRange(int userId, int startTime, int endTime) {
        this.userId = userId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @SerializedName("user_id")
    private int userId;

    @SerializedName("start_time")
    private int startTime;

    @SerializedName("end_time")
    private int endTime;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * Length of the range: end time minus start time.
     */
    public int getDuration() {
        // Example: start 100 and end 160 give 60. An end before the start gives a negative result,
        // and the no-arg constructor leaves both at 0, giving 0.
        return endTime - startTime;
    }
}
