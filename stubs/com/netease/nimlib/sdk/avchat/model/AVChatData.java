// Stand-in for NetEase AVChat's AVChatData: one call (the other account, the type, the extra text).
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.io.Serializable;

public class AVChatData implements Serializable {
    private String account;
    private AVChatType chatType;
    private String extra;

    public AVChatData(String account, AVChatType chatType, String extra) {
        this.account = account;
        this.chatType = chatType;
        this.extra = extra;
    }

    public String getAccount() {
        return account;
    }

    public AVChatType getChatType() {
        return chatType;
    }

    public String getExtra() {
        return extra;
    }
}
