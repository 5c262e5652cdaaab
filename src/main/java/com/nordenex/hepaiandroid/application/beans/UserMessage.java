/*
 * Holds one stored notice as boxed fields, so every column can be null when the row has no value
 * for it. UserMessageDao fills and reads all of them except isNewsHint.
 */
package com.nordenex.hepaiandroid.application.beans;

import java.io.Serializable;

/**
 * A notice for the local user (friend request, system message, ...), one row of UserMessageDao.
 */
public class UserMessage implements Serializable {

    /**
     * Null until inserted; UserMessageDao then sets the row id here.
     */
    private Long id;
    private String userId;
    private String senderId;
    private Integer type;
    private String title;
    private String iconUrl;
    private String data;
    private String extra;
    /**
     * Stored as an INTEGER column; the class holds no unit for it.
     */
    private Long time;
    /**
     * Boolean rather than boolean, so a flag that was never set stays null, distinct from false.
     */
    private Boolean read;
    // Not stored: whether a notice should sound (null counts as yes).
    private Boolean isNewsHint;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    /**
     * There is no setter in this class, and UserMessageDao neither binds nor reads this field, so
     * it never reaches the table.
     */
    public Boolean getIsNewsHint() {
        return isNewsHint;
    }
}
