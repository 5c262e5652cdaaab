/*
 * Describes a triggered action in chat: its name, URL, UUID, content text and the user it targets.
 * The JSON hooks read and write these keys, with the target user nested as an object holding id
 * and name. The parcel methods write the four strings and then the user as a Serializable. The
 * Parcel constructor reads them back in that same order. getPushContent lazily builds a
 * notification line from the sender and the action name.
 */
package com.nordenex.imsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.imlib.MessageTag;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonUtils;

/**
 * 动作消息类
 */
@MessageTag(value = "HEP:MotionMsg", flag = 3)
public class MotionMessage extends HepMessageContent {

    private String motionName;//动作名称
    private String motionUrl;
    private String motionUUID;//动作UUID
    private String motionContent;
    /**
     * Null means there is no target, and parseDataToJson then leaves out the receiverUserInfo key.
     */
    private MotionUser receiverUserInfo;//被触发的用户信息;

    public MotionMessage() {
    }
    public MotionMessage(byte[] data) {
        super(data);
    }

    @Override
    protected void parseJsonToData(JSONObject json) {
        // optString yields an empty string rather than null for each missing key, so the string
        // fields set here are never null.
        setMotionName(json.optString("motionName"));
        setMotionUrl(json.optString("motionUrl"));
        setMotionUUID(json.optString("motionUUID"));
        setMotionContent(json.optString("motionContent"));
        // The nested object is taken as text and converted by JsonUtils into a MotionUser,
        // matching the id and name object that parseDataToJson writes.
        setReceiverUserInfo(JsonUtils.fromJson(json.optString("receiverUserInfo"), MotionUser.class));
        setMotionName(json.optString("motionName"));
    }

    @Override
    protected void parseDataToJson(JSONObject json) throws JSONException {
        // JSONObject.put with a null value removes the key, so unset strings are left out of the
        // payload.
        json.put("motionName", motionName);
        json.put("motionUrl", motionUrl);
        json.put("motionUUID", motionUUID);
        json.put("motionContent", motionContent);
        if (receiverUserInfo != null) {
            // Built by hand from the two fields MotionUser holds, id and name.
            JSONObject receiverUserInfoJson = new JSONObject();
            receiverUserInfoJson.put("id", receiverUserInfo.getId());
            receiverUserInfoJson.put("name", receiverUserInfo.getName());
            json.put("receiverUserInfo", receiverUserInfoJson);
        }
    }

    @Override
    public String getPushContent() {
        // Built once. With user name Ann and motion name wave the result is "Ann: [wave]", and it
        // is kept in pushContent for later calls. Without a user name, the stored value is
        // returned as it is.
        if (TextUtils.isEmpty(pushContent) && !TextUtils.isEmpty(getUserName())) {
            pushContent = String.format(Locale.getDefault(), "%s: [%s]", getUserName(), getMotionName());
        }
        return pushContent;
    }

    public String getMotionName() {
        return motionName;
    }

    public void setMotionName(String motionName) {
        this.motionName = motionName;
    }

    public String getMotionUrl() {
        return motionUrl;
    }

    public void setMotionUrl(String motionUrl) {
        this.motionUrl = motionUrl;
    }

    public String getMotionUUID() {
        return motionUUID;
    }

    public void setMotionUUID(String motionUUID) {
        this.motionUUID = motionUUID;
    }

    public String getMotionContent() {
        return motionContent;
    }

    public void setMotionContent(String motionContent) {
        this.motionContent = motionContent;
    }

    public MotionUser getReceiverUserInfo() {
        return receiverUserInfo;
    }

    public void setReceiverUserInfo(MotionUser receiverUserInfo) {
        this.receiverUserInfo = receiverUserInfo;
    }

    /**
     * Serializable so writeToParcel can store it with writeSerializable. The fixed
     * serialVersionUID keeps older serialized data readable while the fields stay compatible.
     */
    public static class MotionUser implements Serializable {
        private static final long serialVersionUID = -6897630590403373542L;
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the superclass state, then these four strings in this
        // sequence, then the user. Reordering either side would put values into the wrong fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.motionName);
        dest.writeString(this.motionUrl);
        dest.writeString(this.motionUUID);
        dest.writeString(this.motionContent);
        dest.writeSerializable(this.receiverUserInfo);
    }

    protected MotionMessage(Parcel in) {
        super(in);
        this.motionName = in.readString();
        this.motionUrl = in.readString();
        this.motionUUID = in.readString();
        this.motionContent = in.readString();
        // readSerializable returns Object, hence the cast. A user written as null comes back as
        // null.
        this.receiverUserInfo = (MotionUser) in.readSerializable();
    }

    public static final Parcelable.Creator<MotionMessage> CREATOR = new Parcelable.Creator<MotionMessage>() {
        @Override
        public MotionMessage createFromParcel(Parcel source) {
            return new MotionMessage(source);
        }

        @Override
        public MotionMessage[] newArray(int size) {
            return new MotionMessage[size];
        }
    };
}
