// Stand-in for NetEase AVChat's AVChatCommonEvent: an event of a call from the other account (hang-up).
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

public class AVChatCommonEvent {
    private String account;
    private AVChatEventType event;

    public AVChatCommonEvent(String account, AVChatEventType event) {
        this.account = account;
        this.event = event;
    }

    public String getAccount() {
        return account;
    }

    public AVChatEventType getEvent() {
        return event;
    }
}
