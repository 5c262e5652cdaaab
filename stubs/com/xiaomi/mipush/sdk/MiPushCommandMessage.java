// Stand-in for the Xiaomi push SDK's MiPushCommandMessage: the answer to a push command such as "register".
package com.xiaomi.mipush.sdk;

/** A push command's answer. */
public class MiPushCommandMessage {

    private final String command;
    private final long resultCode;

    public MiPushCommandMessage(String command, long resultCode) {
        this.command = command;
        this.resultCode = resultCode;
    }

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }
}
