// Stand-in for NetEase IM's MsgAttachmentParser: decodes a custom message body from its JSON.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
