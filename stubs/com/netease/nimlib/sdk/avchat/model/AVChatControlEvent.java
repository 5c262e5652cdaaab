// Stand-in for NetEase AVChat's AVChatControlEvent: a control command of the other side (switch mode, ...).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatControlEvent {
    private byte controlCommand;

    public AVChatControlEvent(byte controlCommand) {
        this.controlCommand = controlCommand;
    }

    public byte getControlCommand() {
        return controlCommand;
    }
}
