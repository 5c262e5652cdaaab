// Stand-in for NetEase AVChat's AVChatControlEvent: a control command of the other side (switch mode, ...).
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

public class AVChatControlEvent extends AVChatCommonEvent {
    private byte controlCommand;

    public AVChatControlEvent(String account, AVChatEventType event, byte controlCommand) {
        super(account, event);
        this.controlCommand = controlCommand;
    }

    public byte getControlCommand() {
        return controlCommand;
    }
}
