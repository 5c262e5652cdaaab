/*
 * Background service that keeps the IM token and alerts the user about incoming IM messages.
 * Starting it with ACTION_CONNECT_SERVER picks a token from the account or from the stored copy,
 * or fetches one over HTTP, and hands it to connectRongCloud, which stores it. Each received
 * message goes through RongMessageListener.onReceived, which either saves it or updates unread
 * counts and tab flags by sender id. For most senders it then calls notifyUser for sound and
 * vibration, showNotification for the status-bar entry and broadcastMessage for in-app receivers.
 * notifyAllowed and resetHandler together throttle sound and vibration.
 */
package com.nordenex.hepaiandroid.common.im;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.application.MainActivity;
import com.nordenex.hepaiandroid.application.beans.UserMessage;
import com.nordenex.hepaiandroid.common.beans.message.MsgContactData;
import com.nordenex.hepaiandroid.common.beans.message.SameInterestData;
import com.nordenex.hepaiandroid.connection.FriendsRequestActivity;
import com.nordenex.hepaiandroid.meet.MeetDetailActivity;
import com.nordenex.hepaiandroid.personal.InterestRequestActivity;
import com.nordenex.hepaiandroidnew.im.message.RCNewFeedMessage;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.ApiConfig;
import unnamed.DynamicDetailFragment;
import unnamed.EventReporter;
import unnamed.GroupContactManager;
import unnamed.HttpClient;
import unnamed.MessageConverter;
import unnamed.MessageSettings;
import unnamed.ObjectUtils;
import unnamed.PrefsHelper;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ToastUtils2;
import unnamed.ToastUtils3;
import unnamed.UnreadMessageManager;

public class IMService extends Service {
    private static final String TAG = IMService.class.getSimpleName();

    public static final String ACTION_CONNECT_SERVER = "action_connet_server";
    public static final String ACTION_REQUEST_TOKEN = "action_request_token";
    public static final String ACTION_MESSAGE_UPDATE  = "action_message_update";
    public static final String EXTRA_MSG = "extra_msg";

    private String lastToken;
    /**
     * Preferences key for the last known token, so a later connect can reuse it when the account
     * object has none.
     */
    private static final String KEY_LAST_TOKEN = "KEY_RC_LAST_TOKEN";

    private static boolean active = false;
    /**
     * Set from outside through setMuted. showNotification consults it only for a message from the
     * chat that is currently open.
     */
    private static boolean muted = false;

    public static boolean isActive() {
        return active;
    }

    public static void setMuted(boolean isMuted) {
        muted = isMuted;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only ACTION_CONNECT_SERVER is acted on; other actions and a null intent go straight to
        // the default return. The account's token is preferred, then the stored one, and a server
        // request is made only when both are empty. For example, an account token of "" and a
        // stored "abc" connects with "abc".
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch(action) {
                    case ACTION_CONNECT_SERVER:
                        Log.e("devlog", "ACTION_CONNET_SERVER");
                        Account account = AccountManager.getInstance().getAccount();
                        if (account != null && AccountManager.getInstance().isLoggedIn()) {
                            String localToken = PrefsHelper.getInstance().getString(KEY_LAST_TOKEN, "");
                            boolean emptyAccountToken = TextUtils.isEmpty(account.getRongCloudToken());
                            boolean emptyLocalToken = TextUtils.isEmpty(localToken);
                            if (emptyAccountToken && emptyLocalToken) {
                                requestRongToken();
                            } else {
                                String token = !emptyAccountToken ? account.getRongCloudToken()
                                        : (!emptyLocalToken ? localToken : "");
                                connectRongCloud(token);
                            }
                        } else {
                            Log.e("devlog", "当前账号未登录，无法连接融云");
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public Handler logHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            ToastUtils2.showMessage((String) msg.obj);
        };
    };

    /**
     * Cleared when a message triggers an alert and set back by MSG_RESET_NOTIFY after
     * RESET_DELAY_MS, so at most one sound or vibration plays per 1500 ms window. For example,
     * messages at 0, 500 and 1600 ms alert on the first and third only.
     */
    private boolean notifyAllowed = true;
    private static final int MSG_RESET_NOTIFY = 1001;
    private static final int RESET_DELAY_MS = 1500;

    private static final int MSG_DISPLAY_TEXT = 1002;
    /**
     * Handles the delayed reset of notifyAllowed and MSG_DISPLAY_TEXT. For MSG_DISPLAY_TEXT,
     * msg.obj is cast to String for display, so it must be a String.
     */
    private Handler resetHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RESET_NOTIFY:
                    notifyAllowed = true;
                    break;
                case MSG_DISPLAY_TEXT:
                    ToastUtils3.showMessage((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    private void notifyUser(UserMessage message) {

        // Skips every alert when the message has type 10000000 and its sender equals the chat id
        // that UnreadMessageManager reports as current.
        if (!TextUtils.isEmpty(UnreadMessageManager.getInstance().getChatId())
                && message.getType() == 10000000 && UnreadMessageManager.getInstance().getChatId().equals(message.getSenderId())){
            return;
        } else {
            // Anti-harassment takes effect only during isNightTime, and it suppresses sound and
            // vibration together.
            if (MessageSettings.isAntiHarassment() && isNightTime()) return;

            if (MessageSettings.isSound()) {
                // For type 10000001 the sound plays only when getIsNewsHint is null or true; for
                // every other type it plays whenever the setting is on. The vibrate block below
                // follows the same rule.
                if (ObjectUtils.isNotNull(message) && ObjectUtils.isNotNull(message.getType()) && message.getType() == 10000001) {
                    if (ObjectUtils.isNull(message.getIsNewsHint()) || message.getIsNewsHint()) {
                        playRingtone();
                    }
                } else {
                    playRingtone();
                }
            }
            if (MessageSettings.isVibrate()) {
                if (ObjectUtils.isNotNull(message) && ObjectUtils.isNotNull(message.getType()) && message.getType() == 10000001) {
                    if (ObjectUtils.isNull(message.getIsNewsHint()) || message.getIsNewsHint()) {
                        vibrate();
                    }
                } else {
                    vibrate();
                }
            }
        }
    }

    private void playRingtone() {
        // A null player means nothing plays. Otherwise the player releases itself on completion,
        // so nothing else keeps a reference to it.
        MediaPlayer mMediaPlayer = MediaPlayer.create(this, getRingtoneUri());
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setLooping(false);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        // Exceptions from prepare are only logged, and start is still called afterwards.
        try {
            mMediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMediaPlayer.start();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        long[] pattern = { 100, 400, 100, 400 }; // 停止 开启 停止 开启
        vibrator.vibrate(pattern, -1); // -1 表示不重复
    }

    private Uri getRingtoneUri() {
        return RingtoneManager
                .getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * True from 22:00 through 08:59, because an HOUR_OF_DAY of 8 still counts. At 09:00 the hour
     * is 9 and the result is false.
     */
    private static boolean isNightTime() {
        Calendar instance = Calendar.getInstance();
        return instance.get(Calendar.HOUR_OF_DAY) >= 22 || instance.get(Calendar.HOUR_OF_DAY) <= 8;
    }

    /**
     * Converts each received message with MessageConverter and routes it by sender id. Every path
     * returns true.
     */
    class RongMessageListener implements RongIMClient.OnReceiveMessageListener {
        private RongMessageListener() {
        }

        @Override
        public boolean onReceived(io.rong.imlib.model.Message message, int i) {
            // Messages whose object name is RC:ReadNtf are dropped before conversion and raise no
            // alert.
            if (ObjectUtils.isNotNull(message) && "RC:ReadNtf".equals(message.getObjectName())) return  true;
            final String senderId = message.getSenderUserId();
            final UserMessage UserMessage = MessageConverter.getInstance().toUserMessage(message);
            // When the converter yields null, nothing beyond the log line happens.
            if (ObjectUtils.isNotNull(UserMessage)) {
                // Senders 100000, 100001, 100002 and any unlisted sender are saved with the flag
                // true and go on to alerts. 100004 is saved with false, while 100008 and 100009
                // only update flags or counts, and these three return before any alert. 100010
                // sets the hidden count and still falls through to the alerts.
                if (String.valueOf(100000).equals(senderId)) {
                    UnreadMessageManager.getInstance().saveMessage(IMService.this, UserMessage, true);
                } else if (String.valueOf(100001).equals(senderId)) {
                    UnreadMessageManager.getInstance().saveMessage(IMService.this, UserMessage, true);
                } else if (String.valueOf(100002).equals(senderId)) {
                    UnreadMessageManager.getInstance().saveMessage(IMService.this, UserMessage, true);
                } else if (String.valueOf(100004).equals(senderId)) {
                    UnreadMessageManager.getInstance().saveMessage(IMService.this, UserMessage, false);
                    sendBroadcast(new Intent("ACTION_DYNAMIC_NEW_HINT"));
                    return true;
                } else if (String.valueOf(100008).equals(senderId)) {
                    Conversation.ConversationType conversationType = message.getConversationType();
                    MessageContent content = message.getContent();
                    // The tab flags and the broadcast happen only for a SYSTEM conversation
                    // carrying an RCNewFeedMessage. Otherwise the method still returns true
                    // without doing anything.
                    if (conversationType == Conversation.ConversationType.SYSTEM
                            && content instanceof RCNewFeedMessage) {
                        RCNewFeedMessage feedMessage = (RCNewFeedMessage) content;
                        if (feedMessage.getMeetUpdate()==1){
                            //会友模块有更新
                            UnreadMessageManager.getInstance().setMeetTabUpdate(1);
                        }
                        if (feedMessage.getMomentUpdate()==1){
                            //话题模块有更新
                            UnreadMessageManager.getInstance().setMomentTabUpdate(1);
                        }
                        if (feedMessage.getSquareUpdate()==1){
                            //广场模块有更新
                            UnreadMessageManager.getInstance().setSquareTabUpdate(1);
                        }
                        // Tests getSquareUpdate again, so setLiveTabUpdate follows the square flag as
                        // well.
                        if (feedMessage.getSquareUpdate()==1){
                            UnreadMessageManager.getInstance().setLiveTabUpdate(1);
                        }
                        sendBroadcast(new Intent("ACTION_INTEREST_NEW_HINT"));
                    }
                    return true;
                } else if (String.valueOf(100009).equals(senderId)) {
                    UnreadMessageManager.getInstance().setUnreadCount(1);
                    sendBroadcast(new Intent("ACTION_DYNAMIC_NEW_HINT"));
                    return true;
                } else if (String.valueOf(100010).equals(senderId)) {
                    UnreadMessageManager.getInstance().setHiddenCount(1);
                    sendBroadcast(new Intent("ACTION_DYNAMIC_NEW_HINT"));
                } else {
                    UnreadMessageManager.getInstance().saveMessage(IMService.this, UserMessage, true);
                }

                // The throttle covers only notifyUser; showNotification and broadcastMessage run
                // for every message that reaches this point.
                if (notifyAllowed) {
                    notifyAllowed = false;
                    resetHandler.sendEmptyMessageDelayed(MSG_RESET_NOTIFY, RESET_DELAY_MS);
                    notifyUser(UserMessage);
                }
                showNotification(UserMessage);
                broadcastMessage(UserMessage);
            }
            Log.e("devlog", "onReceived: MyReceiveMessageListener  == ");
            return true;
        }
    }

    /**
     * Requests a token with the common parameters. On success, data.token is set on the logged-in
     * account, written to preferences and passed to connectRongCloud. A response without a data
     * object changes nothing, and a missing token field becomes "" through optString.
     */
    private void requestRongToken() {
        RequestParams params = ApiConfig.buildCommonParams(this);
        HttpClient httpClient = new HttpClient(this);
        httpClient.get(ApiConfig.TOKEN_URL, params, new ResponseCallback2<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String content) {
                Log.e("devlog", " requestToken  onSuccess");
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject dataJsonObj = jsonObject.optJSONObject("data");
                    if (dataJsonObj != null) {
                        String token = dataJsonObj.optString("token");
                        Account account = AccountManager.getInstance().getAccount();
                        if (account != null && AccountManager.getInstance().isLoggedIn()) {
                            account.setRongCloudToken(token);
                        }
                        PrefsHelper.getInstance().putString(KEY_LAST_TOKEN, token);
                        connectRongCloud(token);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable error, int errorNo, String strMsg) {
                Log.e("devlog", "onFailure  errorNo == " + errorNo);
            }
        });
    }

    /**
     * Persists only a non-empty token under KEY_LAST_TOKEN, and it is the last step of both the
     * start-command path and the token request.
     */
    private void connectRongCloud(final String token) {
        Log.e("devlog", " connectRongYun");
        if (!TextUtils.isEmpty(token)) {
            PrefsHelper.getInstance().putString(KEY_LAST_TOKEN, token);
        }
    }


    /**
     * notifyId serves as both the notification id and the PendingIntent request code. A later
     * message with the same id therefore replaces the earlier notification and, through
     * FLAG_UPDATE_CURRENT, its intent extras.
     */
    private void showNotification(UserMessage userMessage) {
        CharSequence title = null;
        String content = null;
        Intent intent = null;
        int notifyId = 100000;
        if (!ObjectUtils.isNotNull(userMessage)) {
            return;
        }

        // Unlike notifyUser, skipping for the open chat here also requires muted. With muted
        // false, a notification still appears for the chat in view.
        if (!TextUtils.isEmpty(UnreadMessageManager.getInstance().getChatId())
                && userMessage.getType() == 10000000 && UnreadMessageManager.getInstance().getChatId().equals(userMessage.getSenderId()) && muted){
            return;
        } else {
            // Each fixed sender id handled here uses its own value as notifyId, with 100000
            // relying on the default, so each such sender keeps a single notification slot.
            if (String.valueOf(100000).equals(userMessage.getSenderId())) {
                //系统消息
                title = getResources().getText( R.string.mytip);
                content = userMessage.getData();
                intent = new Intent(this, ConversationActivityNew.class);
                intent.putExtra(ConversationActivityNew.EXTRA_TITLE, title);
                intent.putExtra(ConversationActivityNew.EXTRA_TARGET_ID, userMessage.getSenderId());
                intent.putExtra(ConversationActivityNew.EXTRA_CONVERSATION_TYPE, Conversation.ConversationType.SYSTEM.getName().toLowerCase());
            } else if (String.valueOf(100001).equals(userMessage.getSenderId())) {
                //申请添加好友
                notifyId = 100001;
                title = getResources().getText(R.string.new_friend);
                MsgContactData msgContactData = MsgContactData.newInstance(userMessage.getData());
                content = msgContactData.getContent();
                intent = new Intent(this, FriendsRequestActivity.class);
            } else if (String.valueOf(100002).equals(userMessage.getSenderId())) {
                //申请参与约会
                notifyId = 100002;
                title = getResources().getText(R.string.same_interest);
                SameInterestData sameInterestData = SameInterestData.newInstance(userMessage.getData());
                content = sameInterestData.getContent();
                intent = new Intent(this, InterestRequestActivity.class);
                intent.putExtra("extar_object", 2);
            } else if (String.valueOf(100005).equals(userMessage.getSenderId())) {
                notifyId = 100005;
                title = getResources().getText(R.string.same_interest);
                content = userMessage.getData();
                intent = new Intent(this, InterestRequestActivity.class);
                intent.putExtra("extar_object", 2);
            } else if (String.valueOf(100006).equals(userMessage.getSenderId())) {
                notifyId = 100006;
                title = getResources().getText(R.string.same_interest);
                content = userMessage.getData();
                String extra = userMessage.getExtra();
                if (!TextUtils.isEmpty(extra)) {
                    try {
                        JSONObject jsonObject = new JSONObject(extra);
                        JSONArray sysArr = jsonObject.getJSONArray("sys");
                        // A missing or empty "sys" array raises JSONException and falls back to
                        // MainActivity.
                        JSONObject sysForceLogoutJsonObject = sysArr.getJSONObject(0);
                        int sysType = sysForceLogoutJsonObject.optInt("type",0);
                        String id = sysForceLogoutJsonObject.optString("id", "");

                        if(ObjectUtils.isNotNull(sysForceLogoutJsonObject)) {
                            // The first sys object is passed to EventReporter with 403 before the
                            // target screen is chosen.
                            EventReporter.reportWithData(403, sysForceLogoutJsonObject.toString());
                        }

                        Log.e("devlog",jsonObject.toString());
                        // sys type 1 opens DetailActivity with the dynamic detail fragment and the
                        // id in the bundle, types 2 and 3 both open MeetDetailActivity, and
                        // anything else opens MainActivity. For example,
                        // {"sys":[{"type":2,"id":"77"}]} opens MeetDetailActivity with extra_id
                        // "77".
                        if (sysType == 1) {
                            //动态
                            intent = new Intent(this, DetailActivity.class);
                            intent.putExtra("FRG_NAME", DynamicDetailFragment.class.getName());
                            Bundle bundle = new Bundle();
                            EventReporter.reportTopicClick(6, id, "", "", "");
                            bundle.putString("DYNAMIC_ID", id);
                            intent.putExtra("FRG_BUNDLE", bundle);
                        } else if (sysType == 2) {
                            //约会
                            intent = new Intent(this, MeetDetailActivity.class);
                            intent.putExtra("extra_id", id);
                        } else if (sysType == 3) {
                            //约会
                            intent = new Intent(this, MeetDetailActivity.class);
                            intent.putExtra("extra_id", id);
                        } else {
                            intent = new Intent(this, MainActivity.class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        intent = new Intent(this, MainActivity.class);
                    }
                } else {
                    intent = new Intent(this, MainActivity.class);
                }
            }else if (String.valueOf(100007).equals(userMessage.getSenderId())) {
                notifyId = 100007;
                title = getResources().getText(R.string.same_interest);
                content = userMessage.getData();                
                intent = new Intent(this, MainActivity.class);
            } else if (10000001 == userMessage.getType()) {
                //会友群聊消息
                String targetId = userMessage.getSenderId();
                // The sender id must contain "_" followed by digits in its second segment, which
                // becomes the notification id. For example, "g_42" gives 42.
                notifyId = Integer.parseInt(targetId.split("_")[1]);
                // A title containing "、" is replaced by the fixed label 群聊, so "A、B" shows as 群聊.
                if (userMessage.getTitle().contains("、")) {
                    title = "群聊";
                } else {
                    title = userMessage.getTitle();
                }
                content = userMessage.getData();
                intent = new Intent(this, ConversationActivityNew.class);
                intent.putExtra(ConversationActivityNew.EXTRA_TITLE, title);
                intent.putExtra(ConversationActivityNew.EXTRA_TARGET_ID, targetId);
                intent.putExtra(ConversationActivityNew.EXTRA_CONVERSATION_TYPE, Conversation.ConversationType.GROUP.getName().toLowerCase());
            } else {
                //个人单聊消息
                String targetId = userMessage.getSenderId();
                // The part after the first "_" is used when present, otherwise the whole id, so
                // "u_15" and "15" both give 15 and share one notification. A non-numeric result
                // makes parseInt throw NumberFormatException.
                notifyId = Integer.parseInt(targetId.contains("_") ? targetId.split("_")[1] : targetId);
                title = userMessage.getTitle();
                content = userMessage.getData();
                intent = new Intent(this, ConversationActivityNew.class);
                intent.putExtra(ConversationActivityNew.EXTRA_TITLE, title);
                intent.putExtra(ConversationActivityNew.EXTRA_TARGET_ID, userMessage.getSenderId());
                intent.putExtra(ConversationActivityNew.EXTRA_TARGET_HEAD_URL, userMessage.getIconUrl());
                intent.putExtra(ConversationActivityNew.EXTRA_CONVERSATION_TYPE, Conversation.ConversationType.PRIVATE.getName().toLowerCase());
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setContentTitle(title).setContentText(content).setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher).setPriority(android.app.Notification.PRIORITY_HIGH);
            Notification notification = builder.build();
            // Assigning flags replaces whatever the builder set and leaves FLAG_AUTO_CANCEL, so
            // the entry clears when tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            getNotificationManager().notify(notifyId, notification);


            // The process query in isAppInForeground runs on an AsyncTask thread, and 401 is
            // reported only when it returns true.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    if (isAppInForeground(IMService.this)){
                        EventReporter.reportType(401);
                    }
                    return null;
                }
            }.execute();
        }
    }



    private NotificationManager notificationManager = null;

    /**
     * Looks up the system NotificationManager once and reuses it on later calls.
     */
    private NotificationManager getNotificationManager() {
        if (ObjectUtils.isNull(notificationManager)) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Every message is broadcast as ACTION_MESSAGE_APPENDED with the message under EXTRA_MSG.
     * Types 104003 and 102002 also resend the same intent under another action and trigger a
     * contact sync.
     */
    private void broadcastMessage(UserMessage UserMessage) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_MSG, UserMessage);
        intent.setAction("ACTION_MESSAGE_APPENDED");
        sendBroadcast(intent);

        if (104003 == UserMessage.getType()) {
            intent.setAction("ACTION_INTERESET_MEET_SUCCESS");
            sendBroadcast(intent);
            GroupContactManager.getInstance().syncCurrentContacts();
        }

        if (102002 == UserMessage.getType()) {
            intent.setAction("ACTION_FRIEND_ADD_AGREE");
            sendBroadcast(intent);
            GroupContactManager.getInstance().syncCurrentContacts();
        }
    }

    /**
     * 找到本应用进程时，其 importance 不为前台则返回 true
     */
    public static boolean isAppInForeground(Context context) {
        // A null context, or no running process named after the package, gives false. Otherwise
        // the first process whose name equals the package name decides the result.
        if (ObjectUtils.isNotNull(context)) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> aList = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo ai : aList) {
                if (ai.processName.equals(context.getPackageName())) {
                    return ai.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
            return false;
        } else {
            return false;
        }
    }

}
