// Stand-in for the Huawei push SDK's PushReceiver: the base push broadcast receiver. No push service runs here.
package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives Huawei push broadcasts. */
public class PushReceiver extends BroadcastReceiver {

    /** Push events. */
    public enum Event {
        NOTIFICATION_OPENED
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
