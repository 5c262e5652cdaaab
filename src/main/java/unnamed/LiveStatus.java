/*
 * Gson-mapped pair of integer fields, type and state, serialised under those names. The
 * one-argument constructor leaves state at 0, and both fields have plain getters and setters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class LiveStatus {
    @SerializedName("type")
    private int type;
    @SerializedName("state")
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public LiveStatus(int type) {
        this.type = type;
    }

    public LiveStatus(int type, int state) {
        this.type = type;
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
