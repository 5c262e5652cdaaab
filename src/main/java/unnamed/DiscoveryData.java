/*
 * Gson model that groups a weather entity, a hot-tag list, a tag list, four int update counters
 * and a background picture string. It does no computation; each getter returns the value that Gson
 * or a setter stored. Nested objects and lists are null, and ints are 0, when their keys are
 * absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.json.resp.DiscoveryTagListRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TagRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.WeatherRespEntity;

import java.util.List;

public class DiscoveryData {

    @SerializedName("weather")
    private WeatherRespEntity weather;
    @SerializedName("hot_tag")
    private List<TagRespEntity> hotTags;
    @SerializedName("tag_list")
    private List<DiscoveryTagListRespEntity> tagList;

    @SerializedName("feed_update")
    private int feedUpdate;
    @SerializedName("meet_update")
    private int meetUpdate;
    @SerializedName("moment_update")
    private int momentUpdate;
    @SerializedName("live_update")
    private int liveUpdate;

    @SerializedName("bg_pic")
    private String bgPic;

    public String getBgPic() {
        return bgPic;
    }

    public void setBgPic(String bgPic) {
        this.bgPic = bgPic;
    }

    public WeatherRespEntity getWeather() {
        return weather;
    }

    public void setWeather(WeatherRespEntity weather) {
        this.weather = weather;
    }

    public List<TagRespEntity> getHotTags() {
        return hotTags;
    }

    public void setHotTags(List<TagRespEntity> hotTags) {
        this.hotTags = hotTags;
    }

    public List<DiscoveryTagListRespEntity> getTagList() {
        return tagList;
    }

    public void setTagList(List<DiscoveryTagListRespEntity> tagList) {
        this.tagList = tagList;
    }

    public int getFeedUpdate() {
        return feedUpdate;
    }

    public void setFeedUpdate(int feedUpdate) {
        this.feedUpdate = feedUpdate;
    }

    public int getMomentUpdate() {
        return momentUpdate;
    }

    public void setMomentUpdate(int momentUpdate) {
        this.momentUpdate = momentUpdate;
    }

    public int getMeetUpdate() {
        return meetUpdate;
    }

    public void setMeetUpdate(int meetUpdate) {
        this.meetUpdate = meetUpdate;
    }

    public int getLiveUpdate() {
        return liveUpdate;
    }

    public void setLiveUpdate(int liveUpdate) {
        this.liveUpdate = liveUpdate;
    }
}
