/*
 * Kinds of click and message events, each carrying a unique int code from 1 to 29 that
 * getLiveClickType(int) turns back into a constant.
 */
package com.obrania.model;


public enum LiveClickType {

    CLICK_LIVE_PICTURE(1),

    CLICK_LIVE_HOME(2),

    CLICK_USER_REPORT(3),

    MSG_LIVE_SHARE(4),

    CLICK_LIVE_SHARE_XINGQUQUAN(5),


    CLICK_LIVE_SHARE_FRIEND(6),


    CLICK_LIVE_SHARE_SINA(7),

    CLICK_LIVE_SHARE_QZONE(8),


    CLICK_LIVEFINISH_SHARE_XINGQUQUAN(9),


    CLICK_LIVEFINISH_SHARE_FRIEND(10),


    CLICK_LIVEFINISH_SHARE_SINA(11),


    CLICK_LIVEFINISH_SHARE_QZONE(12),


    MSG_LIVE_NORDENEX_PAY(13),

    CLICK_LIVE_SHARE_QQ(14),
    CLICK_LIVE_SHARE_WEIXIN(15),

    CLICK_LIVEFINISH_SHARE_QQ(16),
    CLICK_LIVEFINISH_SHARE_WEIXIN(17),

    CLICK_BIND_PHONE(18),

    CLICK_BIND_PHONE_RESULT(19),

    CLICK_LIVE_ZHIMA_AUTH(20),

    CLICK_PIC_SHARE_FRIEND(21),


    CLICK_PIC_SHARE_SINA(22),

    CLICK_PIC_SHARE_QZONE(23),

    CLICK_PIC_SHARE_WEICHAT(24),

    CLICK_PIC_SHARE_QQ(25),

    CLICK_SELECT_STICKER(26),

    CLICK_MY_CLUB(27),

    CLICK_LIVE_SHARE_NORDENEX(28),

    CLICK_LIVEFINISH_SHARE_HEIPAI(29);



    private int clickType;

    LiveClickType(int type) {
        this.clickType = type;
    }

    /**
     * The instance method returns the code; the static overload of the same name goes the other
     * way.
     */
    public int getLiveClickType() {
        return clickType;
    }

    /**
     * Linear scan: 7 gives CLICK_LIVE_SHARE_SINA, and a code outside 1 to 29 gives null.
     */
    public static LiveClickType getLiveClickType(int type) {
        for (LiveClickType position : values()) {
            if (position.clickType == type) {
                return position;
            }
        }
        return null;
    }
}
