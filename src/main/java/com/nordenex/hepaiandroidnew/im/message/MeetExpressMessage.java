package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相见有迹IM消息实体
 */
@MessageTag(value = "HEP:MeetExpress",flag = 3)
public class MeetExpressMessage extends HepMessageContent {
    /**
     * 是否需要弹出推送，1需要，0不需要，默认不需要
     */
    private int needPush;

    public MeetExpressMessage() {
    }

    public MeetExpressMessage(byte[] bytes) {
        super(bytes);
    }

    /**
     * A missing need_push key falls back to 0, which means no push popup.
     */
    @Override
    protected void parseJsonToData(JSONObject json) {
        needPush = json.optInt("need_push",0);
    }

    /**
     * Writes the same key parseJsonToData reads, so the value survives a JSON round trip.
     */
    @Override
    protected void parseDataToJson(JSONObject jsonObj) throws JSONException {
        jsonObj.put("need_push",needPush);
    }

    public int getNeedPush() {
        return needPush;
    }

    public void setNeedPush(int needPush) {
        this.needPush = needPush;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The superclass data goes first; the Parcel constructor calls super(in) before reading
     * needPush for the same reason.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.needPush);
    }

    protected MeetExpressMessage(Parcel in) {
        super(in);
        this.needPush = in.readInt();
    }

    public static final Parcelable.Creator<MeetExpressMessage> CREATOR = new Parcelable.Creator<MeetExpressMessage>() {
        @Override
        public MeetExpressMessage createFromParcel(Parcel source) {
            return new MeetExpressMessage(source);
        }

        @Override
        public MeetExpressMessage[] newArray(int size) {
            return new MeetExpressMessage[size];
        }
    };
}
