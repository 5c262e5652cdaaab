// Stand-in for NetEase AVChat's AVChatNotifyOption: push options of an outgoing call (extra data, push
// text and sound).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNotifyOption {
    public String extendMessage;
    public String apnsContent;
    public String pushSound;
}
