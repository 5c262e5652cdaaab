package com.nordenex.imsdk.entity;

/**
 * 会话类型. The codes are the IM service's conversation type codes, so a type maps across by its code.
 */
public enum HepConversationType {

    PRIVATE(1),

    GROUP(3),

    CHATROOM(4),

    SYSTEM(6);

    private final int code;

    HepConversationType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Unknown codes become PRIVATE.
     */
    public static HepConversationType fromCode(int code) {
        for (HepConversationType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return PRIVATE;
    }
}
