/*
 * Holds one stored friend record. Its twenty fields line up with the twenty columns of
 * ContactEntityDao, and vip_font_color has no column. ContactEntityDao fills it through the no-arg
 * constructor and the setters. setEntity overwrites an existing instance with another's data and
 * keeps its row id.
 */
package com.nordenex.hepaiandroidnew.dao;

import java.io.Serializable;

/**
 * A friend of a local account, one row of ContactEntityDao.
 */
public class ContactEntity implements Serializable {

    /**
     * The row key. It is null until the first insert; ContactEntityDao then writes the new SQLite
     * row id back here.
     */
    private Long id;
    /**
     * Stored in OWNER_USER_ID, the local account this row belongs to, kept apart from userId, the
     * friend's own id.
     */
    private String ownerUserId;
    private String userId;
    /**
     * Boxed types let each value be null. The DAO skips binding a null, so it is stored as NULL,
     * and a NULL column is read back as null rather than 0.
     */
    private Integer friendId;
    private String noteName;
    private String tel;
    private String intro;
    /**
     * Stored as one text column, apart from the single groupId below; this class does not parse
     * it.
     */
    private String groupIds;
    private Integer groupId;
    private Integer shieldInterest;
    private Integer shieldMoment;
    private Integer isFavor;
    private String userNackname;
    private Integer sex;
    private String age;
    private Integer vip;
    private String userPic;
    private String signer;
    private String interests;
    private Integer index;
    // Not stored: the colour of a VIP name, filled from the server's user data.
    private String vip_font_color;

    /**
     * Used by ContactEntityDao.readEntity, which then sets every stored field from the cursor.
     */
    public ContactEntity() {
    }

    /**
     * Takes the stored fields in column order, id first and index last. vip_font_color is not a
     * parameter and stays null.
     */
    public ContactEntity(Long id, String ownerUserId, String userId, Integer friendId, String noteName, String tel, String intro, String groupIds, Integer groupId, Integer shieldInterest, Integer shieldMoment, Integer isFavor, String userNackname, Integer sex, String age, Integer vip, String userPic, String signer, String interests, Integer index) {
        this.id = id;
        this.ownerUserId = ownerUserId;
        this.userId = userId;
        this.friendId = friendId;
        this.noteName = noteName;
        this.tel = tel;
        this.intro = intro;
        this.groupIds = groupIds;
        this.groupId = groupId;
        this.shieldInterest = shieldInterest;
        this.shieldMoment = shieldMoment;
        this.isFavor = isFavor;
        this.userNackname = userNackname;
        this.sex = sex;
        this.age = age;
        this.vip = vip;
        this.userPic = userPic;
        this.signer = signer;
        this.interests = interests;
        this.index = index;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getFriendId() {
        return friendId;
    }

    public void setFriendId(Integer friendId) {
        this.friendId = friendId;
    }

    public String getNoteName() {
        return noteName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(String groupIds) {
        this.groupIds = groupIds;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Integer getShieldInterest() {
        return shieldInterest;
    }

    public void setShieldInterest(Integer shieldInterest) {
        this.shieldInterest = shieldInterest;
    }

    public Integer getShieldMoment() {
        return shieldMoment;
    }

    public void setShieldMoment(Integer shieldMoment) {
        this.shieldMoment = shieldMoment;
    }

    public Integer getIsFavor() {
        return isFavor;
    }

    public void setIsFavor(Integer isFavor) {
        this.isFavor = isFavor;
    }

    public String getUserNackname() {
        return userNackname;
    }

    public void setUserNackname(String userNackname) {
        this.userNackname = userNackname;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public Integer getVip() {
        return vip;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getSigner() {
        return signer;
    }

    public void setSigner(String signer) {
        this.signer = signer;
    }

    public String getInterests() {
        return interests;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getVip_font_color() {
        return vip_font_color;
    }

    public void setVip_font_color(String vip_font_color) {
        this.vip_font_color = vip_font_color;
    }

    /**
     * Copies every field of the other contact except the row id into this one.
     */
    public void setEntity(ContactEntity other) {
        // Assigns references directly, so both objects share the same String and Integer values.
        // These are immutable, so a later setter call on one object does not change the other.
        // Passing a null other throws NullPointerException on this first line. Because id is not
        // copied, a DAO update of this object still targets its own row.
        ownerUserId = other.ownerUserId;
        userId = other.userId;
        friendId = other.friendId;
        noteName = other.noteName;
        tel = other.tel;
        intro = other.intro;
        groupIds = other.groupIds;
        groupId = other.groupId;
        shieldInterest = other.shieldInterest;
        shieldMoment = other.shieldMoment;
        isFavor = other.isFavor;
        userNackname = other.userNackname;
        sex = other.sex;
        age = other.age;
        vip = other.vip;
        userPic = other.userPic;
        signer = other.signer;
        interests = other.interests;
        index = other.index;
        // Unlike the constructor, this also carries over the unstored VIP colour, so the colour
        // survives when a stored row takes another instance's data.
        vip_font_color = other.vip_font_color;
    }
}
