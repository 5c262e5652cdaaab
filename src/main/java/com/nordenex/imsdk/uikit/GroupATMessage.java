/*
 * A group chat text message that carries a list of mentioned members (user id and name) and a
 * mention type. obtain builds an outgoing message. parseDataToJson writes the mentions under an
 * "at" object, and parseJsonToData reads them back from that object. writeToParcel and the Parcel
 * constructor copy the same two fields after the parent's state, so the message can pass between
 * Android components.
 */
package com.nordenex.imsdk.uikit;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "HEP:ATxtMsg", flag = 3)
public class GroupATMessage extends HepMessageContent {

    /**
     * Mentioned members. It is null until set or parsed, and parseJsonToData reuses the same list,
     * clearing it before refilling it.
     */
    private List<GroupAitEntity> groupAtList;
    /**
     * Holds one of the AtType values, and stays 0 on a new instance whose JSON had no "at" object.
     */
    private int type;

    public GroupATMessage() {
    }

    /**
     * 构造函数
     *
     * @param content 消息内容。
     * @param aitList at 人列表。
     * @return GroupATMessage 消息实体。
     */
    public static GroupATMessage obtain(String content, List<GroupAitEntity> aitList) {
        GroupATMessage message = new GroupATMessage();
        message.setContent(content);
        // Messages built here are always marked AT_GROUP, whatever the list holds.
        message.setType(AtType.AT_GROUP);
        message.setGroupAtList(aitList);
        return message;
    }

    public GroupATMessage(byte[] data) {
        super(data);
    }

    @Override
    protected void parseJsonToData(JSONObject json) {
        if (json.has("at")) {
            try {
                JSONObject jsonAt = json.getJSONObject("at");
                // A missing "type" falls back to AT_GROUP. A missing "user" array makes the next
                // line throw JSONException, which is caught below and leaves the list untouched.
                setType(jsonAt.optInt("type", AtType.AT_GROUP));
                JSONArray groupAt = jsonAt.getJSONArray("user");
                JSONObject jsonObject;
                // An empty "user" array keeps whatever list the message already had instead of
                // clearing it.
                if (groupAt != null && groupAt.length() > 0) {
                    if (groupAtList == null) {
                        groupAtList = new ArrayList<>();
                    }
                    groupAtList.clear();
                    for (int i = 0; i < groupAt.length(); i++) {
                        jsonObject = groupAt.getJSONObject(i);
                        // Entries lacking either "u" (user id) or "n" (name) are skipped silently,
                        // so the parsed list can be shorter than the array.
                        if (jsonObject.has("u") && jsonObject.has("n")) {
                            groupAtList.add(new GroupAitEntity(jsonObject.optString("u"), jsonObject.optString("n")));
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
        // With no members nothing is written, so type is dropped too and the reading side finds no
        // "at" key. One member produces {"at":{"type":2,"user":[{"u":"id1","n":"name1"}]}}.
        if (groupAtList != null && !groupAtList.isEmpty()) {
            JSONObject jsonGroupAt = new JSONObject();
            JSONArray groupAt = new JSONArray();
            JSONObject tmpObj;
            for (GroupAitEntity entity : groupAtList) {
                tmpObj = new JSONObject();
                tmpObj.put("u", entity.getUserId());
                tmpObj.put("n", entity.getUserName());
                groupAt.put(tmpObj);
            }
            if (groupAt.length() > 0) {
                jsonGroupAt.put("type", type);
                jsonGroupAt.put("user", groupAt);
                jsonObject.put("at", jsonGroupAt);
            }
        }
    }

    /**
     * 获取 at 群成员。
     *
     * @return at 群成员列表。
     */
    public List<GroupAitEntity> getGroupAtList() {
        return groupAtList;
    }

    /**
     * 设置 At 群成员列表
     *
     * @param groupAtList 群成员 list
     */
    public void setGroupAtList(List<GroupAitEntity> groupAtList) {
        this.groupAtList = groupAtList;
    }

    /**
     * 获取消息类型
     *
     * @return AT 类型
     */
    public int getType() {
        return type;
    }

    /**
     * 设置消息类型
     *
     * @param type AT 类型
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor: parent fields
        // first, then the list, then type.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.groupAtList);
        dest.writeInt(this.type);
    }

    protected GroupATMessage(Parcel in) {
        super(in);
        this.groupAtList = in.createTypedArrayList(GroupAitEntity.CREATOR);
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<GroupATMessage> CREATOR = new Parcelable.Creator<GroupATMessage>() {
        @Override
        public GroupATMessage createFromParcel(Parcel source) {
            return new GroupATMessage(source);
        }

        @Override
        public GroupATMessage[] newArray(int size) {
            return new GroupATMessage[size];
        }
    };

    /**
     * Values stored in type; obtain uses AT_GROUP, and parsing falls back to it when "type" is
     * missing.
     */
    public interface AtType {
        int AT_USER = 1;
        int AT_GROUP = 2;
    }

}
