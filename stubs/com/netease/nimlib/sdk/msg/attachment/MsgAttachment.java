// Stand-in for NetEase IM's MsgAttachment: a custom message body that encodes itself as JSON.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
