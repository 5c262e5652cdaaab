/*
 * Builds and posts two system notifications for the call screen, an incoming or ongoing call
 * notice and a missed-call notice, each opening AVChatActivity when tapped. setUser must run
 * first: it stores the peer profile and obtains the NotificationManager, and until then both
 * visibility methods do nothing. The call notice is rebuilt on every show so its text follows the
 * call state, while the missed-call notice is built once and reused.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.nordenex.hepaiandroidnew.im.module.AVChatActivity;
import com.nordenex.imsdk.dao.HepUserEntity;
import com.obrania.R;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.util.Locale;

public class PopupVideoController {

    /**
     * Fixed ids let cancel remove the same notice that notify posted; they also serve as the
     * PendingIntent request codes.
     */
    private static final int INCOMING_NOTIFICATION_ID = 111;
    private static final int MISSED_NOTIFICATION_ID = 112;

    private Context context;
    private HepUserEntity user;

    private NotificationManager notificationManager;

    private Notification incomingNotification;
    private Notification missedNotification;

    public PopupVideoController(Context context){
        this.context = context;
    }


    public void setUser(HepUserEntity userEntity){
        this.user = userEntity;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void updateIncomingNotification() {
        // Without a named user nothing is rebuilt; if an earlier show built a notice, that one is
        // posted again unchanged, otherwise nothing is posted.
        if (user == null || TextUtils.isEmpty(user.getName())) {
            return;
        }
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The text names the audio or video call type; once the call is established it becomes an
        // in-call message with the user's name.
        AVChatType type = AVChatCallManager.getInstance().getCallType();
        String content = String.format(Locale.getDefault(),
                "%s邀请您%s", user.getName(),
                (type == AVChatType.AUDIO) ? "语音聊天" : "视频聊天");

        if (AVChatCallManager.getInstance().isEstablished()){
            content = String.format(Locale.getDefault(),
                    "正在与%1$s通话中，点击继续", user.getName());
        }

        // FLAG_UPDATE_CURRENT with a fixed request code updates the extras of an earlier matching
        // PendingIntent instead of creating a new one.
        PendingIntent pi = PendingIntent.getActivity(context, INCOMING_NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        incomingNotification = buildNotification(pi, context.getResources().getString(R.string.app_name), content, content, R.drawable.ic_launcher, false, false);
    }


    private void updateMissedNotification() {
        if (user == null || TextUtils.isEmpty(user.getName()))
            return;
        // Built only once, so later shows post the cached notice even if the user has changed
        // since.
        if (missedNotification != null)
            return;
        Intent intent = new Intent(context,
                AVChatActivity.class);
        intent.putExtra("avchat_bundle", new Bundle());
        String content = user.getName() +"："+ "[网络通话]";
        PendingIntent pi = PendingIntent.getActivity(context, MISSED_NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        missedNotification = buildNotification(pi, "未接听", content, content, R.drawable.ic_launcher, false, false);
    }


    private Notification buildNotification(PendingIntent pi, String title, String text, String tickerText, int iconResId, boolean isTiming, boolean isOngoint) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pi)
                .setTicker(tickerText)
                .setSmallIcon(iconResId);
        // Lights are always on; isOngoint adds vibration and isTiming adds sound. Both callers
        // here pass false for both, so only lights are used.
        int flag = Notification.DEFAULT_LIGHTS;
        if (isOngoint) {
            flag = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
        }
        builder.setDefaults(isTiming ? (flag | Notification.DEFAULT_SOUND) : flag);
        return builder.build();
    }

    /**
     * Showing rebuilds the call notice before posting it; hiding only cancels by id.
     */
    public void setCallNotificationVisible(boolean show){
        if (notificationManager != null) {
            if (show) {
                updateIncomingNotification();
                if(incomingNotification != null) {
                    notificationManager.notify(INCOMING_NOTIFICATION_ID, incomingNotification);
                }
            } else {
                notificationManager.cancel(INCOMING_NOTIFICATION_ID);
            }
        }
    }

    public void setMissedNotificationVisible(boolean show){
        if (notificationManager != null) {
            if (show) {
                updateMissedNotification();
                if(missedNotification != null) {
                    notificationManager.notify(MISSED_NOTIFICATION_ID, missedNotification);
                }
            } else {
                notificationManager.cancel(MISSED_NOTIFICATION_ID);
            }
        }
    }
}
