// Stand-in for NetEase IM's CustomMessageConfig: how the service keeps a message.
package com.netease.nimlib.sdk.msg.model;

public class CustomMessageConfig {
    public boolean enableRoaming = true;
    public boolean enableHistory = true;
    public boolean enableSelfSync = true;
}
