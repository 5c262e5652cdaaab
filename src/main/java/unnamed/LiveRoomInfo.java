/*
 * Holds a live room's summary as parsed by Gson: the theme, cover path, duration, current and past
 * online counts, income and an experience string, each with a getter and setter.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class LiveRoomInfo {

    /**
     * The Java field names differ from the JSON keys, so a change of key on the server means
     * editing the annotation, not the field name.
     */
    @SerializedName("live_room_theme")
    private String theme;
    @SerializedName("cover_path")
    private String coverPath;
    @SerializedName("duration")
    private String duration;
    /**
     * The two online counts are ints and read 0 when their keys are missing, whereas duration and
     * income are strings and read null.
     */
    @SerializedName("on_line_num")
    private int onlineNum;
    @SerializedName("on_line_past_num")
    private int onlinePastNum;
    @SerializedName("income")
    private String income;
	@SerializedName("zbExpStr")
	private String zbExpStr;

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public int getOnlinePastNum() {
        return onlinePastNum;
    }

    public void setOnlinePastNum(int onlinePastNum) {
        this.onlinePastNum = onlinePastNum;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

	public String getZbExpStr() {
		return zbExpStr;
	}

	public void setZbExpStr(String zbExpStr) {
		this.zbExpStr = zbExpStr;
	}
}
