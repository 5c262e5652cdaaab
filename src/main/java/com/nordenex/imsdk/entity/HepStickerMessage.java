/*
 * Sticker chat message that adds a display name, image URL, UUID and thumbnail URL to the shared
 * fields of HepMessageContent. obtain sets the visible content to the name in brackets, and that
 * content also feeds the default push text. The JSON payload carries the name, URL and UUID, while
 * Parcels carry all four sticker fields.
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
 * <p>
 * 贴图消息.
 */
@MessageTag(value = "HEP:StickerMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class HepStickerMessage extends HepMessageContent {

    //默认显示文本为："[表情包名称]"
    private String stickerName;
    private String stickerUrl;
    private String stickerUUID;
    private String stickerThumbUrl;

    public HepStickerMessage(){}

    /**
     * 构建HepStickerMessage
     *
     * @param stickerName     stickerName
     * @param stickerUrl stickerUrl
     * @return HepStickerMessage
     */
    public static HepStickerMessage obtain(String stickerName, String stickerUrl, String stickerThumbUrl, String stickerUUID){
        // For stickerName "Cat" the content becomes "[Cat]". A null name is formatted as "[null]".
        HepStickerMessage msg = new HepStickerMessage();
        String formatter = "[%s]";
        String showName = String.format(Locale.getDefault(), formatter, stickerName);
        msg.setContent(showName);
        msg.setStickerName(stickerName);
        msg.setStickerUrl(stickerUrl);
        msg.setStickerUUID(stickerUUID);
        msg.setStickerThumbUrl(stickerThumbUrl);
        return msg;
    }


    public String getStickerName() {
        return stickerName;
    }

    public void setStickerName(String stickerName) {
        this.stickerName = stickerName;
    }

    public String getStickerUrl() {
        return stickerUrl;
    }

    public void setStickerUrl(String stickerUrl) {
        this.stickerUrl = stickerUrl;
    }

    public String getStickerUUID() {
        return stickerUUID;
    }

    public void setStickerUUID(String stickerUUID) {
        this.stickerUUID = stickerUUID;
    }

    public String getStickerThumbUrl() {
        return stickerThumbUrl;
    }

    public void setStickerThumbUrl(String stickerThumbUrl) {
        this.stickerThumbUrl = stickerThumbUrl;
    }

    public HepStickerMessage(byte[] data) {
        super(data);
    }

    @Override
    public void parseJsonToData(JSONObject jsonObject) {
        // optString yields "" for a missing key, so absent fields become empty strings rather than
        // null.
        setStickerName(jsonObject.optString("stickerName"));
        setStickerUrl(jsonObject.optString("stickerUrl"));
        setStickerUUID(jsonObject.optString("stickerUUID"));
    }

    @Override
    public void parseDataToJson(JSONObject jsonObject) throws JSONException {
        // Empty values are skipped, so a field decoded as "" is left out again when the message is
        // re-encoded.
        if(!TextUtils.isEmpty(stickerName)) {
            jsonObject.put("stickerName", stickerName);
        }
        if(!TextUtils.isEmpty(stickerUrl)) {
            jsonObject.put("stickerUrl", stickerUrl);
        }
        if(!TextUtils.isEmpty(stickerUUID)) {
            jsonObject.put("stickerUUID", stickerUUID);
        }
    }

    @Override
    public String getPushContent() {
        // Built once and cached in pushContent: for user "Ann" and content "[Cat]" it gives "Ann:
        // [Cat]". Later content changes are not reflected. With no user name, the stored value is
        // returned, and it may be null.
        if(TextUtils.isEmpty(pushContent) && !TextUtils.isEmpty(getUserName())) {
            String formatter = "%s: %s";
            pushContent = String.format(Locale.getDefault(), formatter, getUserName(), getContent());
        }

        return pushContent;
    }

    /**
     * 实例化工厂方法.
     * 实现Parcelable.Creator接口，并且字段名必须为CREATOR
     */
    public static final Parcelable.Creator<HepStickerMessage> CREATOR = new Parcelable.Creator<HepStickerMessage>() {

        @Override
        public HepStickerMessage createFromParcel(Parcel source) {
            return new HepStickerMessage(source);
        }

        public HepStickerMessage[] newArray(int size) {
            return new HepStickerMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sticker fields follow the base layout, and the Parcel constructor reads them in this
        // same order.
        super.writeToParcel(dest, flags);
        dest.writeString(stickerName);
        dest.writeString(stickerUrl);
        dest.writeString(stickerUUID);
        dest.writeString(stickerThumbUrl);
    }

    protected HepStickerMessage(Parcel in) {
        // The base fields must be consumed first, before the four sticker strings.
        super(in);
        stickerName = in.readString();
        stickerUrl = in.readString();
        stickerUUID = in.readString();
        stickerThumbUrl = in.readString();
    }
}
