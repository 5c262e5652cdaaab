/*
 * Logs the push content of each arriving or clicked notification that the io.rong push library
 * delivers, and returns false from both callbacks.
 */
package com.nordenex.imsdk.receiver;

import android.content.Context;
import android.util.Log;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RemotePushRecevier extends PushMessageReceiver {

    /**
     * Log tag that both callbacks use.
     */
    private static final String TAG = "RemotePushRecevier";

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
        Log.e(TAG,"onNotificationMessageArrived message " + message.getPushContent());
        // Returns false and does nothing else with the message.
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
        // Logs the clicked message's content at error level, as on arrival.
        Log.e(TAG,"onNotificationMessageClicked message " + message.getPushContent());
        return false;
    }
}
