// Stand-in for the Umeng share SDK's SHARE_MEDIA: the share and login platforms, each with its request code.
package com.umeng.socialize.bean;

/** Share and login platforms. */
public enum SHARE_MEDIA {
    SINA(5650), QQ(5651), WEIXIN(5652), SMS(5657);

    private final int reqCode;

    SHARE_MEDIA(int reqCode) {
        this.reqCode = reqCode;
    }

    public int getReqCode() {
        return reqCode;
    }

    /** The platform of that name (any case), or null. */
    public static SHARE_MEDIA convertToEmun(String name) {
        for (SHARE_MEDIA media : values()) {
            if (media.name().equalsIgnoreCase(name)) {
                return media;
            }
        }
        return null;
    }
}
