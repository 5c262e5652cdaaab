// Stand-in for the youmengsharelib share library's ShareConfig: the share platforms. The order matters: the
// project's share templates name platforms by ordinal.
package com.zwf.youmengsharelib;

/** Share settings. */
public class ShareConfig {

    /** Share targets, in the order the share templates number them. */
    public enum Platform {
        WECHATMOMENTS, SINAWEIBO, QZONE, QQ, WECHAT, NORDENEX, SMS, COPY, MORE, NORDENEX_DYNAMIC_TRANSMIT, WEIBO
    }
}
