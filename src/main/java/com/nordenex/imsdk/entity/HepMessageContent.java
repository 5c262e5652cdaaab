/*
 * Base class for custom chat message bodies that are sent as UTF-8 JSON and also passed through
 * Android Parcels. Decoding runs from the byte constructor into parseJson2Data. That method fills
 * the shared fields (content, extra, user, group, pushContent, ntfContent) and then calls the
 * subclass hook parseJsonToData. Encoding runs from encode or toJson into parseData2Json. That
 * method writes the shared fields and then calls parseDataToJson, so a subclass can overwrite any
 * shared key. Parcel support writes the shared fields in a fixed order, and subclasses append
 * their own fields after calling super.
 */
package com.nordenex.imsdk.entity;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.nordenex.imsdk.dao.HepUserEntity;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ObjectUtils;

/**
 * <p>
 * 消息体的基类.
 */
abstract public class HepMessageContent extends MessageContent implements MsgAttachment {
    /**
     * Resolved per instance, so log lines carry the concrete subclass's simple name, such as
     * HepTextMessage.
     */
    protected final String TAG = getClass().getSimpleName();

    protected final String CHARSET_UTF_8 = "UTF-8";

    /**
     * 用户信息
     */
    private HepUserEntity mUserEntity;

    /**
     * 群组信息
     */
    private HepSGroupEntity mSGroupEntity;

    /**
     * 推送显示内容
     */
    public String pushContent;
    /**
     * 需要即时显示的文本内容
     */
    private String content;

    /**
     * 拓展字段
     */
    private String extra;

    /**
     * 原始消息数据
     */
    private byte[] data;
    /**
     * JSON text decoded from data or built lazily by getDataString. Once it is non-empty it is
     * cached and never rebuilt, so later setter calls do not change it.
     */
    private String dataStr;

    private String ntfContent;

    public HepMessageContent() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A subclass constructor must
     * call this first and then read its own fields in the order its writeToParcel uses.
     */
    public HepMessageContent(Parcel in) {
        mUserEntity = in.readParcelable(HepUserEntity.class.getClassLoader());
        mSGroupEntity = in.readParcelable(HepSGroupEntity.class.getClassLoader());
        pushContent = in.readString();
        content = in.readString();
        extra = in.readString();
        data = in.createByteArray();
        dataStr = in.readString();
        ntfContent = in.readString();
    }

    /**
     * Entry point for received payloads: the bytes are kept as they are, decoded as UTF-8 and
     * parsed. If the text is not valid JSON, the error is logged and only data and dataStr are
     * set.
     */
    public HepMessageContent(byte[] data) {
        this.data = data;

        try {
            dataStr = new String(data, CHARSET_UTF_8);
            parseJson2Data(dataStr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes through parseData2Json and returns the UTF-8 bytes. When JSON building failed it
     * returns null, not an empty array.
     */
    @Override
    public byte[] encode() {
        byte[] bytes = null;
        try {
            String jsonStr = parseData2Json();
            if(ObjectUtils.isNotNull(jsonStr)) {
                bytes = jsonStr.getBytes(CHARSET_UTF_8);
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }

        return bytes;
    }

    /**
     * <p>
     * 转换为带有消息类型名称的JSON字符串.
     */
    @Override
    public String toJson(boolean useDefault) {
        // Same JSON as encode plus an "objectname" key taken from the concrete class's MessageTag
        // value, for example "HEP:TxtMsg" for text messages. Empty output or a JSON error yields
        // "" instead.
        try {
            String jsonStr = parseData2Json();
            if(!TextUtils.isEmpty(jsonStr)) {
                JSONObject obj = new JSONObject(jsonStr);
                MessageTag annotation = getClass().getAnnotation(MessageTag.class);
                obj.put("objectname", annotation.value());

                return obj.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    public byte[] getData() {
        return this.data;
    }

    public String getDataString() {
        // Fills the cache from the current fields only when nothing was decoded or cached yet. The
        // result can still be null if serialization fails.
        if(TextUtils.isEmpty(dataStr)) {
            dataStr = parseData2Json();
        }

        return dataStr;
    }

    public HepUserEntity getUserEntity() {
        return mUserEntity;
    }

    public void setUserEntity(HepUserEntity userEntity) {
        this.mUserEntity = userEntity;
    }

    public void setSGroupEntity(HepSGroupEntity sGroupEntity) {
        this.mSGroupEntity = sGroupEntity;
    }

    public HepSGroupEntity getSGroupEntity() {
        return mSGroupEntity;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getNtfContent() {
        return ntfContent;
    }

    public void setNtfContent(String ntfContent) {
        this.ntfContent = ntfContent;
    }

    /**
     * Builds a group only when both g_id and t_id are non-empty, otherwise returns null. A missing
     * count becomes 0 through optInt.
     */
    private HepSGroupEntity parseJsonToSGroupEntity(JSONObject jsonObject) {
        HepSGroupEntity sGroupEntity = null;
        if(ObjectUtils.isNotNull(jsonObject)) {
            String id = jsonObject.optString("g_id");
            String tid = jsonObject.optString("t_id");
            String name = jsonObject.optString("name");
            String groupNickName = jsonObject.optString("group_nickname");
            String lv = jsonObject.optString("level");
            String lvSwitch = jsonObject.optString("level_color");
            int count = jsonObject.optInt("count");
            if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(tid)) {
                sGroupEntity = new HepSGroupEntity(id, tid, name, count);
                sGroupEntity.setLevel(lv);
                sGroupEntity.setLevelColor(lvSwitch);
                sGroupEntity.setNickName(groupNickName);
            }
        }
        return sGroupEntity;
    }

    /**
     * Uses the same keys as parseJsonToSGroupEntity. Returns null unless the group has a non-empty
     * id and tid, and parseData2Json then leaves out the "group" key.
     */
    private JSONObject parseSGroupEntityToJson() {
        JSONObject jsonObject = null;
        HepSGroupEntity entity = getSGroupEntity();
        if(ObjectUtils.isNotNull(entity) && !TextUtils.isEmpty(entity.getId()) &&!TextUtils.isEmpty(entity.getTid())) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("g_id", entity.getId());
                jsonObject.put("t_id", entity.getTid());
                jsonObject.put("name", entity.getName());
                jsonObject.put("count", entity.getCount());
                jsonObject.put("group_nickname", entity.getNickName());
                jsonObject.put("level", entity.getLevel());
                jsonObject.put("level_color", entity.getLevelColor());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * <p>
     * 由子类实现，解析子类自有字段.
     */
    protected abstract void parseJsonToData(JSONObject jsonObject);

    /**
     * <p>
     * 由子类实现，写入子类自有字段.
     */
    protected abstract void parseDataToJson(JSONObject jsonObject) throws JSONException;

    /**
     * 解析JSON到数据模型
     *
     * @param json 接收到的json字符串
     */
    private void parseJson2Data(String json) {
        // Shared keys are applied only when present, so a missing key leaves its field as it was
        // instead of clearing it.
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("content")) {
                setContent(object.optString("content"));
            }

            if (object.has("extra")) {
                setExtra(object.optString("extra"));
            }

            if (object.has("user")) {
                // getJSONObject throws when "user" is not an object. The catch below then skips
                // every later step: group, push text, ntfContent and the subclass hook.
                setUserEntity(parseJsonToUserEntity(object.getJSONObject("user")));
            }

            if (object.has("group")) {
                // Unlike the user branch, optJSONObject returns null for a non-object value
                // instead of throwing.
                setSGroupEntity(parseJsonToSGroupEntity(object.optJSONObject("group")));
            }

            if (object.has("pushContent")) {
                setPushContent(object.optString("pushContent"));
            }

            if (object.has("ntfContent")) {
                setNtfContent(object.optString("ntfContent"));
            }

            // Runs inside the superclass constructor, before the subclass's own field initializers
            // run. A subclass field given an explicit initializer would overwrite whatever this
            // hook stored.
            parseJsonToData(object);

        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }
    }

    /**
     * 解析数据模型到JSON
     */
    private String parseData2Json() {
        String json = null;
        JSONObject jsonObject = new JSONObject();
        // A null content removes the key instead of writing it, because org.json's put drops a
        // mapping whose value is null.
        try {
            //需要即时显示的文本内容
            jsonObject.put("content", getContent());
            //拓展字段
            if(!TextUtils.isEmpty(getExtra())) {
                jsonObject.put("extra", getExtra());
            }
            //用户信息
            JSONObject userInfo = getUserInfoJson();
            if (userInfo != null) {
                jsonObject.put("user", userInfo);
            }

            //群组信息
            JSONObject groupInfo = parseSGroupEntityToJson();
            if(ObjectUtils.isNotNull(groupInfo)) {
                jsonObject.put("group", groupInfo);
            }

            if(!TextUtils.isEmpty(getPushContent())) {
                jsonObject.put("pushContent", getPushContent());
            }

            if(!TextUtils.isEmpty(getNtfContent())) {
                jsonObject.put("ntfContent", getNtfContent());
            }

            // Runs last, so any key the subclass writes replaces a shared key of the same name.
            // HepTextMessage relies on this to rewrite "content".
            parseDataToJson(jsonObject);

            Log.e(TAG, "parseData2Json ===>>> " + jsonObject.toString());
            json = jsonObject.toString();
        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }

        return json;
    }

    /**
     * 构建用户信息-JSONObject
     *
     * @return JSONObject
     */
    private JSONObject getUserInfoJson() {
        HepUserEntity userInfo = getUserEntity();
        // A user without an id is left out entirely. Name, portrait, userVip and liveLevel are
        // skipped when empty, null or 0. On decode, optInt brings the numbers back as 0. A user
        // with an empty name is encoded without "name" and is therefore dropped by
        // parseJsonToUserEntity.
        if (userInfo != null && userInfo.getUserId() != null) {
            JSONObject user = new JSONObject();
            try {
                user.put("id", userInfo.getUserId());
                if (!TextUtils.isEmpty(userInfo.getName())) {
                    user.put("name", userInfo.getName());
                }
                if (userInfo.getPortrait() != null) {
                    user.put("portrait", userInfo.getPortrait());
                }
                if (userInfo.getUserVip() != null && userInfo.getUserVip() != 0) {
                    user.put("userVip", userInfo.getUserVip());
                }
                if (userInfo.getLiveLevel() != 0) {
                    user.put("liveLevel", userInfo.getLiveLevel());
                }
            } catch (JSONException e) {
                Log.e(TAG, "JSONException " + e.getMessage());
            }
            return user;
        }

        return null;
    }

    /**
     * 解析用户信息Json
     *
     * @param jsonObject jsonObject
     * @return UserEntity
     */
    private HepUserEntity parseJsonToUserEntity(JSONObject jsonObject) {
        HepUserEntity userEntity = null;

        // Needs a non-empty id and name. An empty or missing "portrait" falls back to the "icon"
        // key, and a missing userVip or liveLevel becomes 0.
        String id = jsonObject.optString("id");
        String name = jsonObject.optString("name");
        String icon = jsonObject.optString("portrait");
        int userVip = jsonObject.optInt("userVip", 0);
        if (TextUtils.isEmpty(icon)) {
            icon = jsonObject.optString("icon");//兼容处理
        }
        if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
            userEntity = new HepUserEntity(id, name, icon, userVip);
            int liveLevel = jsonObject.optInt("liveLevel", 0);
            userEntity.setLiveLevel(liveLevel);
        }
        return userEntity;
    }

    protected String getUserName() {
        return mUserEntity != null ? mUserEntity.getName() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the Parcel layout read by the Parcel constructor, so both must change
        // together.
        dest.writeParcelable(mUserEntity, flags);
        dest.writeParcelable(mSGroupEntity, flags);
        dest.writeString(pushContent);
        dest.writeString(content);
        dest.writeString(extra);
        dest.writeByteArray(data);
        dest.writeString(dataStr);
        dest.writeString(ntfContent);
    }
}
