// Stand-in for NetEase IM's MsgService: sending succeeds while logged in; the custom body goes out as
// its JSON (toJson) and is read back through the registered parser, as the receiving side would read it.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgService {
    private MsgAttachmentParser parser;

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            return new InvocationFuture<>(null, 408);
        }
        if (parser != null && message.getAttachment() != null) {
            message.setAttachment(parser.parse(message.getAttachment().toJson(true)));
        }
        return new InvocationFuture<>(null, 200);
    }

    public void sendMessageReceipt(String account, IMMessage message) {
    }
}
