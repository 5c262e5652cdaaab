// Stand-in for RongCloud IMLib's MessageContent: the base of every message body; the client encodes it
// with encode() and decodes it through the type's constructor from bytes.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
