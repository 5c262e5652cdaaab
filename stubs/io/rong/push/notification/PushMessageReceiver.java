// Stand-in for RongCloud push's PushMessageReceiver: a broadcast receiver whose subclasses hear of
// push notifications; no push service runs here, so nothing arrives.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
