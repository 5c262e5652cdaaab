// Stand-in for NetEase IM's SessionTypeEnum: the kind of a session.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P, Team, System, ChatRoom
}
