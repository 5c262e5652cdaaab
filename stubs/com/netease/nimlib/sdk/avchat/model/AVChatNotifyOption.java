// Stand-in for NetEase AVChat's AVChatNotifyOption: push options of an outgoing call.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNotifyOption {
}
