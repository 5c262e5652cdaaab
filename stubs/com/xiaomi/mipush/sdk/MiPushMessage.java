// Stand-in for the Xiaomi push SDK's MiPushMessage: a push message.
package com.xiaomi.mipush.sdk;

/** A push message with its content. */
public class MiPushMessage {

    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
