/*
 * Carries one group chat's details as Serializable data: name, current name, owner id, member
 * count, and the members shown at the head with their id, nickname and picture. It also holds VIP
 * fields, a top flag, the message reminder switch and club fields. Gson's SerializedName maps four
 * snake_case JSON keys onto camelCase fields, and the rest use their JSON names directly.
 */
package com.nordenex.hepaiandroid.messages;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group chat's details: name, owner, members shown at the top and settings.
 */
public class GroupChatInfoEntity implements Serializable {
    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList; the getter returns that
     * list itself, and it stays null if the JSON has no such key.
     */
    private ArrayList<GroupChatInfoEntity.GroupChatInfoMemberEntity> members_list_head;
    private String create_user_id;
    /**
     * The member count is text, so arithmetic on it needs parsing first.
     */
    private String member_count;
    private String current_name;
    /**
     * The VIP and top values are ints defaulting to 0; which values mean what is not set down
     * here.
     */
    private int vip;
    private String vip_font_color;
    private int is_top;
    /**
     * Read from the JSON key msg_remind; a missing key leaves it false.
     */
    @SerializedName("msg_remind")
    private boolean msgRemind;
    private String group_name;
    /**
     * Read from club_group_chat; it has a getter but no setter, so only deserialization sets it.
     */
    @SerializedName("club_group_chat")
    private boolean clubGroupCHat;
    @SerializedName("club_id")
    private String clubId;
    private String group_id;
    /**
     * Read from club_group_count and left at 0 when the key is absent; it has a getter only.
     */
    @SerializedName("club_group_count")
    private int clubGroupCount;

    public ArrayList<GroupChatInfoEntity.GroupChatInfoMemberEntity> getMembers_list_head() {
        return members_list_head;
    }

    public String getCreate_user_id() {
        return create_user_id;
    }

    public String getMember_count() {
        return member_count;
    }

    public void setMember_count(String member_count) {
        this.member_count = member_count;
    }

    public String getCurrent_name() {
        return current_name;
    }

    public void setCurrent_name(String current_name) {
        this.current_name = current_name;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getVip_font_color() {
        return vip_font_color;
    }

    public void setVip_font_color(String vip_font_color) {
        this.vip_font_color = vip_font_color;
    }

    public int getIs_top() {
        return is_top;
    }

    public boolean isMsgRemind() {
        return msgRemind;
    }

    public void setMsgRemind(boolean msgRemind) {
        this.msgRemind = msgRemind;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public boolean isClubGroupCHat() {
        return clubGroupCHat;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public int getClubGroupCount() {
        return clubGroupCount;
    }

    /**
     * One group chat info member entity entry of GroupChatInfoEntity.
     */
    public static class GroupChatInfoMemberEntity implements Serializable {
        private String user_id;
        private String user_nickname;
        private String user_pic;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public void setUser_pic(String user_pic) {
            this.user_pic = user_pic;
        }
    }
}
