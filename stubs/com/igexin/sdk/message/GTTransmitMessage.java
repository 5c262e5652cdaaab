// Stand-in for the Getui push SDK's GTTransmitMessage: a pass-through push message.
package com.igexin.sdk.message;

/** A push message with its payload. */
public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
