/*
 * Exit codes, each carrying an int code and a message string; only the message has a getter.
 */
package com.nordenex.imsdk.imkit.avchat;

/**
 * Declaration order does not follow the numeric codes, so ordinal() is not the code: NET_ERROR has
 * code 3 but ordinal 8.
 */
public enum AVChatExitCode {
    REJECT(0, "REJECT"),
    PEER_BUSY(1, "PEER_BUSY"),
    OPEN_DEVICE_ERROR(2, "OPEN_DEVICE_ERROR"),
    CANCEL(5, ""),
    HANGUP(6, ""),
    CONFIG_ERROR(7, ""),
    INVALIDE_CHANNELID(8, ""),
    UNKONWN(-1, ""),
    NET_ERROR(3, ""),
    PEER_NO_RESPONSE(4, "");

    private final int code;
    private final String message;

    private AVChatExitCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
