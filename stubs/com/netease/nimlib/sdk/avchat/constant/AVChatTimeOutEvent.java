// Stand-in for NetEase AVChat's AVChatTimeOutEvent: which wait of a call ran out.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatTimeOutEvent {
    OUTGOING_TIMEOUT, INCOMING_TIMEOUT, NET_BROKEN_TIMEOUT
}
