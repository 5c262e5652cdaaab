// Stand-in for RongCloud push's PushNotificationMessage: the text of a push notification.
package io.rong.push.notification;

public class PushNotificationMessage {
    private String pushContent;

    public String getPushContent() {
        return pushContent;
    }
}
