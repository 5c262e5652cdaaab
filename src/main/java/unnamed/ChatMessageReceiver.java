/*
 * Holds a broadcast receiver filtered to the message-appended action; register attaches it to a
 * Context, after which onReceive switches on the intent's action.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * <p>
 * 监听消息附加的广播
 * </p>
 */
public class ChatMessageReceiver {

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();

            switch (action) {
                // 消息附加完成
                case "ACTION_MESSAGE_APPENDED":
                    break;
            }
        }
    };

    private void register(Context context) {

        final IntentFilter mFilter = new IntentFilter();

        // 监听消息附加
        mFilter.addAction("ACTION_MESSAGE_APPENDED");

        // The filter holds only this one action, so no other broadcast reaches the receiver.
        context.registerReceiver(receiver, mFilter);
    }

}
