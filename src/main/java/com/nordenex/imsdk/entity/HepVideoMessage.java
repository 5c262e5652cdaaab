/*
 * Video chat message that adds a video URL, thumbnail URL, width, height and duration to the
 * shared fields of HepMessageContent. The five fields use the same JSON keys for reading and
 * writing, and they are appended to the Parcel after the base fields. The default push text names
 * the sender with a fixed video label instead of the content.
 */
package com.nordenex.imsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.imlib.MessageTag;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频消息.
 */
@MessageTag(value = "HEP:VideoMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class HepVideoMessage extends HepMessageContent {

    private String videoUrl;
    private String thumbnailVideoUrl;
    private int width;
    private int height;
    private int duration;

    public HepVideoMessage() {
    }

    public HepVideoMessage(byte[] data) {
        super(data);
    }

    @Override
    public void parseJsonToData(JSONObject jsonObject) {
        // Missing keys give "" for the URLs and 0 for the numbers, through optString and optInt.
        setVideoUrl(jsonObject.optString("videoUrl"));
        setThumbnailVideoUrl(jsonObject.optString("thumbnailVideoUrl"));
        setWidth(jsonObject.optInt("width"));
        setHeight(jsonObject.optInt("height"));
        setDuration(jsonObject.optInt("duration"));
    }

    @Override
    public void parseDataToJson(JSONObject jsonObject) throws JSONException {
        // All five are written every time. A null URL removes the key instead of storing it,
        // because org.json's put drops null values, and zeros are written as 0.
        jsonObject.put("videoUrl", videoUrl);
        jsonObject.put("thumbnailVideoUrl", thumbnailVideoUrl);
        jsonObject.put("width", width);
        jsonObject.put("height", height);
        jsonObject.put("duration", duration);
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbnailVideoUrl() {
        return thumbnailVideoUrl;
    }

    public void setThumbnailVideoUrl(String thumbnailVideoUrl) {
        this.thumbnailVideoUrl = thumbnailVideoUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String getPushContent() {
        // Cached after the first build; for user "Ann" it yields "Ann: [视频]" whatever the content
        // is. Without a user name, the stored value is returned, and it may be null.
        if(TextUtils.isEmpty(pushContent) && !TextUtils.isEmpty(getUserName())) {
            String formatter = "%s: [视频]";
            pushContent = String.format(Locale.getDefault(), formatter, getUserName());
        }

        return pushContent;
    }

    /**
     * 实例化工厂方法.
     * 实现Parcelable.Creator接口，并且字段名必须为CREATOR
     */
    public static final Parcelable.Creator<HepVideoMessage> CREATOR = new Parcelable.Creator<HepVideoMessage>() {
        @Override
        public HepVideoMessage createFromParcel(Parcel source) {
            return new HepVideoMessage(source);
        }

        public HepVideoMessage[] newArray(int size) {
            return new HepVideoMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: base fields, then the two strings, then
        // width, height and duration as ints.
        super.writeToParcel(dest, flags);
        dest.writeString(videoUrl);
        dest.writeString(thumbnailVideoUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(duration);
    }

    protected HepVideoMessage(Parcel in) {
        super(in);
        videoUrl = in.readString();
        thumbnailVideoUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readInt();
    }
}
