/*
 * Fallback body that decodes and re-encodes only the shared fields of HepMessageContent. Both
 * hooks are empty, so any type-specific keys in a received payload are dropped on re-encoding.
 * toJson labels the result "HEP:UnknownMsg" whatever type the payload came from.
 */
package com.nordenex.imsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 处理未知的消息类型
 */
@MessageTag(value = "HEP:UnknownMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class HepUnknownMessage extends HepMessageContent {

    /**
     * The raw bytes stay available through getData even though type-specific keys are not parsed.
     */
    public HepUnknownMessage(byte[] data) {
        super(data);
    }

    @Override
    public void parseJsonToData(JSONObject jsonObject) {

    }

    @Override
    public void parseDataToJson(JSONObject jsonObject) throws JSONException {

    }

    public HepUnknownMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected HepUnknownMessage(Parcel in) {
        super(in);
    }

    /**
     * 实例化工厂方法.
     * 实现Parcelable.Creator接口，并且字段名必须为CREATOR
     */
    public static final Parcelable.Creator<HepUnknownMessage> CREATOR = new Parcelable.Creator<HepUnknownMessage>() {
        @Override
        public HepUnknownMessage createFromParcel(Parcel source) {
            return new HepUnknownMessage(source);
        }

        public HepUnknownMessage[] newArray(int size) {
            return new HepUnknownMessage[size];
        }
    };
}
