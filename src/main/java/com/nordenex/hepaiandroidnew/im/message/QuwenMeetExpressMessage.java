/*
 * Declares a Rong IM message type tagged HEP:QuwenMeetExpress, counted toward unread and stored
 * locally. Its code matches the QuwenExpress type beside it. It holds one integer needPush flag
 * under the JSON key need_push, written to the Parcel after the base class's data. The two types
 * differ in code only by their tag, so the library tells them apart by that name alone.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rong IM:聊天页面消息类型:MEET 一闪而过
 */
@MessageTag(value = "HEP:QuwenMeetExpress", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class QuwenMeetExpressMessage extends HepMessageContent {

    public QuwenMeetExpressMessage(){

    }

    public QuwenMeetExpressMessage(byte[] data){
        super(data);
    }

    private int needPush; //是否需要推送

    public int getNeedPush() {
        return needPush;
    }

    public void setNeedPush(int needPush) {
        this.needPush = needPush;
    }

    /**
     * need_push defaults to 0 when absent or not a number, so a payload without it parses as 0.
     */
    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
        needPush = jsonObject.optInt("need_push", 0);
    }

    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("need_push", needPush);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor must read needPush right after super(in), in the same position as
     * this write.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(needPush);
    }

    protected QuwenMeetExpressMessage(Parcel in) {
        super(in);
        needPush = in.readInt();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor when Android unparcels one.
     */
    public static final Parcelable.Creator<QuwenMeetExpressMessage> CREATOR = new Parcelable.Creator<QuwenMeetExpressMessage>() {
        @Override
        public QuwenMeetExpressMessage createFromParcel(Parcel in) {
            return new QuwenMeetExpressMessage(in);
        }
        @Override
        public QuwenMeetExpressMessage[] newArray(int size) {
            return new QuwenMeetExpressMessage[size];
        }
    };
}
