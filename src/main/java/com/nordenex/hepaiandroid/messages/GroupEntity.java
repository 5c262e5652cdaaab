/*
 * Carries one group chat as Serializable data: name, member text, group id and count, plus a
 * GroupMemberEntity type that holds one member's name and id. Gson maps the JSON keys g_id and
 * u_id onto gId and uId.
 */
package com.nordenex.hepaiandroid.messages;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A group chat as kept with a message: its id, name, member count and members (JSON).
 */
public class GroupEntity implements Serializable {
    private String name;
    /**
     * The members are held as one string, not a list; nothing here turns it into GroupMemberEntity
     * objects.
     */
    private String member;
    @SerializedName("g_id")
    private String gId;
    /**
     * The count defaults to 0 and is stored apart from member, so the two can disagree.
     */
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * One group member entity entry of GroupEntity.
     */
    public static class GroupMemberEntity implements Serializable {
        private String name;
        @SerializedName("u_id")
        private String uId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getuId() {
            return uId;
        }

        public void setuId(String uId) {
            this.uId = uId;
        }
    }
}
