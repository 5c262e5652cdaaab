/*
 * Declares a Rong IM message type tagged HEP:QuwenExpress, counted toward unread and stored
 * locally. Its single value, needPush, is an integer flag. It is stored under the JSON key
 * need_push and appended to the Parcel after the base class's data. Setting it through setNeedPush
 * changes what parseDataToJson writes.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "HEP:QuwenExpress", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class QuwenExpressMessage extends HepMessageContent {

    public QuwenExpressMessage(){

    }

    public QuwenExpressMessage(byte[] data){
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
     * The explicit default means a missing or non-numeric need_push parses as 0.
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
     * Writes one int after the base data. The Parcel constructor reads it back from the same
     * position right after super(in).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(needPush);
    }

    protected QuwenExpressMessage(Parcel in) {
        super(in);
        needPush = in.readInt();
    }

    public static final Parcelable.Creator<QuwenExpressMessage> CREATOR = new Parcelable.Creator<QuwenExpressMessage>() {
        @Override
        public QuwenExpressMessage createFromParcel(Parcel in) {
            return new QuwenExpressMessage(in);
        }
        @Override
        public QuwenExpressMessage[] newArray(int size) {
            return new QuwenExpressMessage[size];
        }
    };
}
