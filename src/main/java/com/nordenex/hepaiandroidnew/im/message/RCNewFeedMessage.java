/*
 * Carries a feed-update notice as a Rong IM message tagged HEP:NewFeed, counted toward unread and
 * stored locally. The parse hooks map four integer update values, for moment, meet, square and
 * live, to JSON keys. Its own content and extra fields sit behind overridden base accessors and
 * travel only in the Parcel. A five-argument constructor builds a message locally without encoded
 * bytes.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FEED:新消息
 */
@MessageTag(value = "HEP:NewFeed", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RCNewFeedMessage extends HepMessageContent {
    /**
     * extra starts as "". Field initializers run after the super constructor returns, so any value
     * setExtra gave extra during super(data) would be replaced by "". The update fields have no
     * initializer and keep whatever was set during the super call.
     */
    private String content;
    protected String extra = "";
    private int momentUpdate;
    private int meetUpdate;
    private int squareUpdate;
    private int liveUpdate;

    public RCNewFeedMessage(byte[] data) {
        super(data);
    }

    /**
     * Each update key that is absent or not a number reads as 0. For example, {"meet_update":2}
     * gives meetUpdate 2 and 0 for the other three.
     */
    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
        setMomentUpdate(jsonObject.optInt("moment_update"));
        setMeetUpdate(jsonObject.optInt("meet_update"));
        setSquareUpdate(jsonObject.optInt("square_update"));
        setLiveUpdate(jsonObject.optInt("live_update"));
    }

    /**
     * Only the four update values go into the JSON; content and extra are left out.
     */
    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("moment_update", getMomentUpdate());
        jsonObject.put("meet_update", getMeetUpdate());
        jsonObject.put("square_update", getSquareUpdate());
        jsonObject.put("live_update", getLiveUpdate());
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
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

    public int getSquareUpdate() {
        return squareUpdate;
    }

    public void setSquareUpdate(int squareUpdate) {
        this.squareUpdate = squareUpdate;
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is content, extra, then the four ints moment, meet, square, live. The Parcel
     * constructor reads the same sequence after super(in).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(content);
        dest.writeString(extra);
        dest.writeInt(momentUpdate);
        dest.writeInt(meetUpdate);
        dest.writeInt(squareUpdate);
        dest.writeInt(liveUpdate);
    }

    /**
     * After super(in), the initializer sets extra to "", and the read below then replaces it, so
     * the parcelled extra is kept.
     */
    protected RCNewFeedMessage(Parcel in) {
        super(in);
        content = in.readString();
        extra = in.readString();
        momentUpdate = in.readInt();
        meetUpdate = in.readInt();
        squareUpdate = in.readInt();
        liveUpdate = in.readInt();
    }

    public static final Parcelable.Creator<RCNewFeedMessage> CREATOR = new Parcelable.Creator<RCNewFeedMessage>() {
        @Override
        public RCNewFeedMessage createFromParcel(Parcel in) {
            return new RCNewFeedMessage(in);
        }

        @Override
        public RCNewFeedMessage[] newArray(int size) {
            return new RCNewFeedMessage[size];
        }
    };

    /**
     * Sets content, extra and three of the updates. liveUpdate is not a parameter and keeps its
     * default 0. The superclass no-arg constructor is called implicitly.
     */
    public RCNewFeedMessage(String content, String extra, int momentUpdate, int meetUpdate, int squareUpdate) {
        this.content = content;
        this.extra = extra;
        this.momentUpdate = momentUpdate;
        this.meetUpdate = meetUpdate;
        this.squareUpdate = squareUpdate;
    }
}
