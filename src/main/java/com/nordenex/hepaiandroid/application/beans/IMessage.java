/*
 * Accessor contract for a message: time, type, read flag, sender id and an extra string, all as
 * boxed types so any of them may be null.
 */
package com.nordenex.hepaiandroid.application.beans;

import java.io.Serializable;

public interface IMessage extends Serializable {

    Long getTime();

    void setTime(Long time);

    Integer getType();

    void setType(Integer type);

    Boolean getRead();

    void setRead(Boolean read);

    String getSenderId();

    void setSenderId(String senderId);

    String getExtra();

    void setExtra(String extra);
}
