package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home data for the discovery screen, deserialized by Gson from the keys named on each field.
 */
public class DiscoveryHomeRespEntity implements Parcelable {
    @SerializedName("bg_pic")
    private String bgPic;

    @SerializedName("weather")
    private WeatherRespEntity weather;

    @SerializedName("hot_tag")
    private List<TagRespEntity> hotTags;

    @SerializedName("tag_list")
    private List<DiscoveryTagListRespEntity> tagList;

    @SerializedName("feed_update")
    private int feedUpdate;

    @SerializedName("moment_update")
    private int momentUpdate;

    @SerializedName("meet_update")
    private int meetUpdate;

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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes weather, hotTags, tagList, feedUpdate, bgPic, momentUpdate and then meetUpdate. The Parcel constructor reads the same
     * sequence, so add or reorder fields in both places together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The weather object is written with its class name, so reading needs WeatherRespEntity's
        // class loader.
        dest.writeParcelable(this.weather, flags);
        // writeTypedList stores the size first, so a null list reads back as null from
        // createTypedArrayList.
        dest.writeTypedList(this.hotTags);
        dest.writeTypedList(this.tagList);
        dest.writeInt(this.feedUpdate);
        dest.writeString(this.bgPic);
        dest.writeInt(this.momentUpdate);
        dest.writeInt(this.meetUpdate);
    }

    public DiscoveryHomeRespEntity() {
    }

    /**
     * Reads must mirror writeToParcel exactly, or every following value is read from the wrong
     * offset.
     */
    protected DiscoveryHomeRespEntity(Parcel in) {
        this.weather = in.readParcelable(WeatherRespEntity.class.getClassLoader());
        this.hotTags = in.createTypedArrayList(TagRespEntity.CREATOR);
        this.tagList = in.createTypedArrayList(DiscoveryTagListRespEntity.CREATOR);
        this.feedUpdate = in.readInt();
        this.bgPic = in.readString();
        this.momentUpdate = in.readInt();
        this.meetUpdate = in.readInt();
    }

    public static final Parcelable.Creator<DiscoveryHomeRespEntity> CREATOR = new Parcelable.Creator<DiscoveryHomeRespEntity>() {
        @Override
        public DiscoveryHomeRespEntity createFromParcel(Parcel source) {
            return new DiscoveryHomeRespEntity(source);
        }

        @Override
        public DiscoveryHomeRespEntity[] newArray(int size) {
            return new DiscoveryHomeRespEntity[size];
        }
    };
}
