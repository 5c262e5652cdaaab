/*
 * Maps message kinds to the integer codes 1 through 19, one code per constant, and looks a
 * constant up from its code.
 */
package com.obrania.model;

public enum MsgType {

    /**
     * 普通消息
     */
    MSG_NORMAL(1),
    /**
     * 关注
     */
    MSG_ATTENT(2),
    /**
     * 加入房间
     */
    MSG_JOIN_ROOM(3),
    /**
     * 退出房间
     */
    MSG_OUT_ROOM(4),
    /**
     * 分享房间
     */
    MSG_SHARE_ROOM(5),
    /**
     * 禁言
     */
    MSG_BANNED(6),
    /**
     * 取消禁言
     */
    MSG_UNBANNED(7),
    /**
     * 直播暂停
     */
    MSG_STOP_LIVE(8),
    /**
     * 直播继续
     */
    MSG_CONTINUE_LIVE(9),
    /**
     * 设置管理员
     */
    MSG_SET_ADMIN(10),
    /**
     * 取消管理员
     */
    MSG_UNSET_ADMIN(11),
    /**
     * 点赞
     */
    MSG_PRAISE(12),
    /**
     * 礼物
     */
    MSG_GIFT(13),
    /**
     * 结束直播
     */
    MSG_FINISH(14),
    /**
     * 退出直播间
     */
    MSG_EXIT_ROOM(15),

    /**
     * 弹幕
     */
    MSG_DANMU(16),

    /**
     * 贴纸
     */
    MSG_STICKER(17),

    /**
     * 升级消息
     */
    MSG_UPGRADE(18),

    /**
     * 系统消息
     */
    MSG_SYSTEM(19),

    ;


    /**
     * Set once by the constructor; each constant keeps the code given in its declaration.
     */
    private int msgType;

    MsgType(int msgType) {
        this.msgType = msgType;
    }


    public int getMsgType() {
        return msgType;
    }


    /**
     * Scans values() in declaration order and returns the first constant whose code matches. An
     * unknown code such as 0 or 20 returns null, so callers must check the result before using it.
     * Each call builds a fresh array from values().
     */
    public static MsgType getMsgType(int msgType) {
        for (MsgType mType : MsgType.values()) {
            if (mType.getMsgType() == msgType) {
                return mType;
            }
        }
        return null;
    }
}
