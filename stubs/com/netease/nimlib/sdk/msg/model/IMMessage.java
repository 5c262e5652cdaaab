// Stand-in for NetEase IM's IMMessage: one message of a session with its custom body.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * This stub is a class built by its constructor, whereas the SDK's IMMessage is an interface;
 * content and config are stored here but have no getters.
 */
public class IMMessage {
    private String sessionId;
    private SessionTypeEnum sessionType;
    private String fromAccount;
    private String content;
    private MsgAttachment attachment;
    private CustomMessageConfig config;
    private long time;

    public IMMessage(String sessionId, SessionTypeEnum sessionType, String fromAccount, String content, MsgAttachment attachment) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.content = content;
        this.attachment = attachment;
        this.time = System.currentTimeMillis();
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    public long getTime() {
        return time;
    }
}
