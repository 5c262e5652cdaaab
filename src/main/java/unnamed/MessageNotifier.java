/*
 * Turns incoming instant messages into in-app broadcasts, unread-tab flags, system notifications,
 * a lock-screen pop-up, launcher badge counts, sounds and vibrations. resolveConversation can
 * first rewrite a message's conversation type, target and sender from its content class, so later
 * checks see the reserved SystemMessageId values. handleIncomingMessage then routes on the sender
 * id, sends broadcasts, and decides whether to call showNotification and alertUser.
 * showNotification picks a title, an activity intent and a notification id per sender or
 * conversation, posts the notification and asks for the unread count to set the badge. One shared
 * instance holds the notify switch, the alert debounce flag and lazily cached system services.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v7.app.NotificationCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.baoruan.android.utils.app.BRApplication;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.MainActivity;
import com.nordenex.hepaiandroid.connection.FriendsRequestActivity;
import com.nordenex.hepaiandroid.meet.MeetDetailActivity;
import com.nordenex.hepaiandroid.personal.InterestRequestActivity;
import com.nordenex.hepaiandroidnew.entity.NewMessageEntity;
import com.nordenex.hepaiandroidnew.im.message.AssistantMessage;
import com.nordenex.hepaiandroidnew.im.message.ClubNotifyMessage;
import com.nordenex.hepaiandroidnew.im.message.FavorNoticeMessage;
import com.nordenex.hepaiandroidnew.im.message.FriendHandleMessage;
import com.nordenex.hepaiandroidnew.im.message.FriendRequestMessage;
import com.nordenex.hepaiandroidnew.im.message.GroupInfoNotificationMessage;
import com.nordenex.hepaiandroidnew.im.message.InterestHandleMessage;
import com.nordenex.hepaiandroidnew.im.message.InterestLiveMessage;
import com.nordenex.hepaiandroidnew.im.message.InterestRequestMessage;
import com.nordenex.hepaiandroidnew.im.message.InviteRedPacketMessage;
import com.nordenex.hepaiandroidnew.im.message.MeetCloseMessage;
import com.nordenex.hepaiandroidnew.im.message.MeetHandleAcceptMessage;
import com.nordenex.hepaiandroidnew.im.message.MeetHandlePremeditateMessage;
import com.nordenex.hepaiandroidnew.im.message.MeetHandleRejectMessage;
import com.nordenex.hepaiandroidnew.im.message.MeetRequestMessage;
import com.nordenex.hepaiandroidnew.im.message.MeetSourceCloseMessage;
import com.nordenex.hepaiandroidnew.im.message.OpenRedPacketMessage;
import com.nordenex.hepaiandroidnew.im.message.PayAssistantMessage;
import com.nordenex.hepaiandroidnew.im.message.QuwenExpressMessage;
import com.nordenex.hepaiandroidnew.im.message.QuwenMeetExpressMessage;
import com.nordenex.hepaiandroidnew.im.message.RCNewFeedMessage;
import com.nordenex.hepaiandroidnew.ui.act.ConversationDetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.MessageMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.NewMessageActivity;
import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.entity.HepConversation;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepGroupWxNotificationMessage;
import com.nordenex.imsdk.entity.HepInfoNotificationMessage;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.entity.HepSGroupEntity;
import com.nordenex.imsdk.entity.HepWxNotificationMessage;
import com.nordenex.imsdk.imlib.HepIMClient;
import com.obrania.activity.LiveMainActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 消息提醒辅助类<br/>
 */
@SuppressWarnings("unused")
public class MessageNotifier {

    private static final String TAG = MessageNotifier.class.getSimpleName();
    /**
     * 防止提示信息的延时
     */
    private static final int RESET_DELAY_MS = 1500;
    /**
     * The what code posted to resetHandler by alertUser. The handler reopens alertAllowed for this
     * code and ignores every other code.
     */
    private static final int RESET_MESSAGE_WHAT = 1001;

    /**
     * Created on the first getInstance call through a plain null check with no synchronization.
     */
    private static MessageNotifier sInstance = null;

    /**
     * 上下文
     */
    private Context context = ToastUtils3.getAppContext();
    /**
     * 消息通知管理
     */
    private NotificationManager notificationManager = null;
    /**
     * Filled by getAppResources on first use and null until then.
     */
    private Resources resources = null;
    /**
     * 是否发送消息通知的开关
     */
    private boolean alertAllowed = true;
    /**
     * Changed only through setNotifyEnabled. When true, every message that reaches the final gate
     * in handleIncomingMessage is shown and alerted. When false, only senders FAVOR_NOTICE_ID and
     * LIVE_ID get through, and only when the conversation is not active.
     */
    private boolean notifyEnabled = true;
    /**
     * Exact content classes that resolveConversation turns into private conversations keyed on the
     * content's user entity. The constructor fills it once.
     */
    private ArrayList<Class<? extends HepMessageContent>> notifiableTypes = new ArrayList<>();

    private MessageNotifier() {
        registerNotifiableTypes();
    }

    /**
     * Returns the shared notifier and creates it on the first call. The constructor has already
     * filled notifiableTypes, so resolveConversation works as soon as the instance is returned.
     */
    public static MessageNotifier getInstance() {
        if (ObjectUtils.isNull(sInstance)) {
            sInstance = new MessageNotifier();
        }

        return sInstance;
    }

    /**
     * 防止在一次签收包中，同时得到多个消息，导致多个消息的提醒
     */
    private Handler resetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only RESET_MESSAGE_WHAT has an effect: it ends the window alertUser opens, letting
            // the next message alert again. The Handler is built with the no-argument constructor,
            // so it runs on the looper of the thread that creates the notifier.
            switch (msg.what) {
                case RESET_MESSAGE_WHAT:
                    alertAllowed = true;
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 统一处理消息通知的业务逻辑
     *
     * @param hepMessage 需要被处理的消息
     */
    public void handleIncomingMessage(HepMessage hepMessage) {
        // A null message, null content or empty sender id stops processing before any broadcast,
        // because every branch below keys on the sender id.
        if (ObjectUtils.isNull(hepMessage)
                || ObjectUtils.isNull(hepMessage.getContent())
                || TextUtils.isEmpty(hepMessage.getSenderUserId())) {
            Log.e(TAG, "message is NULL OR messageContent is NULL OR senderUserId is Empty!!!");
            return;
        }

        HepMessageContent messageContent = hepMessage.getContent();
        String senderUserId = hepMessage.getSenderUserId();
        HepConversationType conversationType = hepMessage.getConversationType();

        // Starts true. Branches below clear it for hint-only senders, closing meets, muted groups
        // and express messages whose push flag is not 1. Clearing it skips the notification and
        // the alert but not broadcasts already sent.
        boolean isNotificationNeeded = true;
        // Contents of these two classes return here, so they produce neither a broadcast nor a
        // notification.
        if (messageContent instanceof HepWxNotificationMessage
                || messageContent instanceof HepGroupWxNotificationMessage) {
            return;
        } else if (matchesSystemId(SystemMessageId.NEW_FRIEND_ID, senderUserId)) {
            // For this sender only a SYSTEM FriendRequestMessage broadcasts
            // ACTION_MESSAGE_APPENDED. The notification flag stays true whatever the content is.
            if (HepConversationType.SYSTEM == conversationType
                    && messageContent instanceof FriendRequestMessage) {
                sendAppendedBroadcast();
            }
        } else if (matchesSystemId(SystemMessageId.SAME_INTEREST_ID, senderUserId)) {
            if (HepConversationType.SYSTEM == conversationType) {
                if (messageContent instanceof InterestRequestMessage) {
                    sendAppendedBroadcast();
                }
            } else if (HepConversationType.PRIVATE == conversationType) {
                // A private InterestHandleMessage from this sender broadcasts the other user's id
                // and portrait. Without a user entity nothing is sent, but the notification still
                // proceeds.
                if (messageContent instanceof InterestHandleMessage) {
                    HepUserEntity hepUser = messageContent.getUserEntity();
                    if (ObjectUtils.isNotNull(hepUser)) {
                        Intent data = new Intent("ACTION_INTERESET_MEET_SUCCESS");
                        data.putExtra("USER_ID", hepUser.getUserId());
                        data.putExtra("USER_PORTRAIT", hepUser.getPortrait());
                        sendBroadcastSafely(data);
                    }
                }

            }
        } else if (matchesSystemId(SystemMessageId.APP_ENTRY_ID, senderUserId)) {

        } else if (matchesSystemId(SystemMessageId.INTEREST_NEW_HINT_ID, senderUserId)) {
            // Each tab flag is set only when its field equals 1; any other value leaves that flag
            // unchanged. The notification is turned off after this block even when the content is
            // not an RCNewFeedMessage.
            if (HepConversationType.SYSTEM == conversationType
                    && messageContent instanceof RCNewFeedMessage) {
                RCNewFeedMessage rcNewFeedMessage = (RCNewFeedMessage) messageContent;
                if (rcNewFeedMessage.getMeetUpdate() == 1) {
                    UnreadMessageManager.getInstance().setMeetTabUpdate(1);
                }

                if (rcNewFeedMessage.getMomentUpdate() == 1) {
                    UnreadMessageManager.getInstance().setMomentTabUpdate(1);
                }

                if (rcNewFeedMessage.getSquareUpdate() == 1) {
                    UnreadMessageManager.getInstance().setSquareTabUpdate(1);
                }

                if (rcNewFeedMessage.getLiveUpdate() == 1) {
                    UnreadMessageManager.getInstance().setLiveTabUpdate(1);
                }

                Intent data = new Intent("ACTION_INTEREST_NEW_HINT");
                sendBroadcastSafely(data);
            }

            isNotificationNeeded = false;
        } else if (matchesSystemId(SystemMessageId.DYNAMIC_NEW_HINT_ID, senderUserId)) {
            // The dynamic hint and dynamic update senders both send ACTION_DYNAMIC_NEW_HINT and
            // suppress the notification. They differ only in setting the unread count rather than
            // the hidden count to 1.
            UnreadMessageManager.getInstance().setUnreadCount(1);

            Intent intent = new Intent("ACTION_DYNAMIC_NEW_HINT");
            sendBroadcastSafely(intent);

            isNotificationNeeded = false;
        } else if (matchesSystemId(SystemMessageId.DYNAMIC_UPDATE_ID, senderUserId)) {
            UnreadMessageManager.getInstance().setHiddenCount(1);

            Intent intent = new Intent("ACTION_DYNAMIC_NEW_HINT");
            sendBroadcastSafely(intent);

            isNotificationNeeded = false;
        } else if (matchesSystemId(SystemMessageId.QUWEN_EXPRESS_ID, senderUserId)) {
            if (HepConversationType.SYSTEM == conversationType
                    && messageContent instanceof QuwenExpressMessage) {
                QuwenExpressMessage expressMessage = (QuwenExpressMessage) messageContent;
                sendAppendedBroadcast();
                // needPush decides the notification: 1 keeps it and any other value, such as 0,
                // suppresses it. When the content is another class, nothing is broadcast and the
                // flag stays true.
                isNotificationNeeded = (1 == expressMessage.getNeedPush() ? true : false);
            }
        } else if (matchesSystemId(SystemMessageId.QUWEN_MEET_EXPRESS_ID, senderUserId)) {
            if (HepConversationType.SYSTEM == conversationType
                    && messageContent instanceof QuwenMeetExpressMessage) {
                QuwenMeetExpressMessage quwenMeetMessage = (QuwenMeetExpressMessage) messageContent;
                sendAppendedBroadcast();
                // Same rule as the express branch above: a needPush of 1 keeps the notification,
                // any other value drops it.
                isNotificationNeeded = (1 == quwenMeetMessage.getNeedPush() ? true : false);
            }
        } else if (matchesSystemId(SystemMessageId.RED_PACKET_ID, senderUserId)) {
            if (HepConversationType.SYSTEM == conversationType
                    && messageContent instanceof InviteRedPacketMessage) {
                sendAppendedBroadcast();
            }
        } else if (matchesSystemId(SystemMessageId.PAY_ASSISTANT_ID, senderUserId)) {
            if (HepConversationType.SYSTEM == conversationType
                    && messageContent instanceof PayAssistantMessage) {
                sendAppendedBroadcast();
            }
        } else if (matchesSystemId(SystemMessageId.INTEREST_LIVE_ID, senderUserId)) {
            if (HepConversationType.SYSTEM == conversationType
                    && messageContent instanceof InterestLiveMessage) {
                sendAppendedBroadcast();
            }
        } else if (matchesSystemId(SystemMessageId.LIVE_NOTIFY_ID, senderUserId)) {
            // This sender is handled like the pay assistant branch. It broadcasts only when the
            // content is a PayAssistantMessage.
            if (HepConversationType.SYSTEM == conversationType
                    && messageContent instanceof PayAssistantMessage) {
                sendAppendedBroadcast();
            }
        } else {
            // Sender ids not reserved above land here. Every conversation type ends with
            // ACTION_MESSAGE_APPENDED at the bottom of this branch, after the type-specific work.
            if (HepConversationType.PRIVATE == conversationType) {
                // A friend acceptance resyncs the contact list, then sends two broadcasts: one
                // carrying the sender id as userId, one with no extras.
                if (messageContent instanceof FriendHandleMessage) {
                    GroupContactManager.getInstance().syncCurrentContacts();
                    Intent addFriendIntent = new Intent("ACTION_INTENT_ADD_FRIEND");
                    addFriendIntent.putExtra("userId", senderUserId);
                    sendBroadcastSafely(addFriendIntent);
                    sendBroadcastSafely(new Intent("ACTION_FRIEND_ADD_AGREE"));
                } else if (messageContent instanceof InterestHandleMessage) {
                    GroupContactManager.getInstance().syncCurrentContacts();
                } else if (messageContent instanceof MeetRequestMessage) {
                    // Every meet message kind sends ACTION_UPDATE_METTING with the sender id. Only
                    // the two closing kinds below also suppress the notification.
                    Intent intent = new Intent("ACTION_UPDATE_METTING");
                    intent.putExtra("USER_ID", senderUserId);
                    sendBroadcastSafely(intent);
                } else if (messageContent instanceof MeetHandlePremeditateMessage) {
                    Intent intent = new Intent("ACTION_UPDATE_METTING");
                    intent.putExtra("USER_ID", senderUserId);
                    sendBroadcastSafely(intent);
                } else if (messageContent instanceof MeetHandleAcceptMessage) {
                    Intent intent = new Intent("ACTION_UPDATE_METTING");
                    intent.putExtra("USER_ID", senderUserId);
                    sendBroadcastSafely(intent);
                } else if (messageContent instanceof MeetHandleRejectMessage) {
                    Intent intent = new Intent("ACTION_UPDATE_METTING");
                    intent.putExtra("USER_ID", senderUserId);
                    sendBroadcastSafely(intent);
                } else if (messageContent instanceof MeetCloseMessage) {
                    Intent intent = new Intent("ACTION_UPDATE_METTING");
                    intent.putExtra("USER_ID", senderUserId);
                    sendBroadcastSafely(intent);

                    isNotificationNeeded = false;
                } else if (messageContent instanceof MeetSourceCloseMessage) {
                    Intent intent = new Intent("ACTION_UPDATE_METTING");
                    intent.putExtra("USER_ID", senderUserId);
                    sendBroadcastSafely(intent);

                    isNotificationNeeded = false;
                }
            } else if (HepConversationType.SYSTEM == conversationType) {
                // System messages from unreserved senders are reported with event code 403 and the
                // content's data string. A thrown exception is printed and does not stop the
                // broadcast that follows.
                try {
                    EventReporter.reportWithData(403, hepMessage.getContent().getDataString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (HepConversationType.GROUP == conversationType) {
                // The group conversation is looked up by target id. Any status other than NOTIFY
                // mutes the notification, while a missing conversation leaves it on.
                HepConversation conversation = IMManager.getInstance().getConversation(HepConversationType.GROUP, hepMessage.getTargetId());
                if (ObjectUtils.isNotNull(conversation)) {
                    if (HepConversation.HepConversationNotificationStatus.NOTIFY != conversation.getNotificationStatus()) {
                        isNotificationNeeded = false;
                    }
                }
            }

            sendAppendedBroadcast();
        }

        if (!isNotificationNeeded) {
            return;
        }

        // For groups the id compared with the current user id is the group target; otherwise it is
        // the sender id.
        String currentUserId = IMManager.getInstance().getCurrentUserId();
        String targetId = (HepConversationType.GROUP == conversationType) ? hepMessage.getTargetId() : senderUserId;

        // True only when the current user id is non-empty and equals that id. It feeds the gate
        // below together with notifyEnabled.
        boolean isConversationActive = !TextUtils.isEmpty(currentUserId)
                && currentUserId.equals(targetId);

        // Trace: with notifyEnabled false and isConversationActive false, only sender
        // FAVOR_NOTICE_ID or LIVE_ID reaches showNotification. With notifyEnabled true, every
        // message here is shown and alerted whatever isConversationActive is.
        if (!isConversationActive || notifyEnabled) {
            /**
             * 会话没有处于激活状态，或者主动触发通知时，允许进行通知处理<br/>
             */
            if (notifyEnabled
                    || matchesSystemId(SystemMessageId.FAVOR_NOTICE_ID, senderUserId)
                    || matchesSystemId(SystemMessageId.LIVE_ID, senderUserId)) {

                //展示通知
                showNotification(hepMessage);

                //提醒用户
                alertUser(hepMessage);
            }
        }
    }

    /**
     * 转换通讯会话的类型
     *
     * @param hepMessage 待转换的通讯消息
     */
    public void resolveConversation(HepMessage hepMessage) {
        // Rewrites the message in place so routing by sender or target id and by conversation type
        // sees the reserved system ids. Only the first matching content class is applied. Content
        // that matches none keeps its original type, target and sender.
        if (ObjectUtils.isNull(hepMessage) || ObjectUtils.isNull(hepMessage.getContent())) {
            return;
        }

        HepMessageContent messageContent = hepMessage.getContent();

        if (messageContent instanceof AssistantMessage) {
            /**
             * 处理助手会话<br/>
             */
            hepMessage.setConversationType(HepConversationType.SYSTEM);
            // Assistant content gets the reserved id as both target and sender, so matchesSystemId
            // checks and the ASSISTANT_ID branch of showNotification recognise it.
            String targetId = String.valueOf(SystemMessageId.ASSISTANT_ID);
            hepMessage.setTargetId(targetId);
            hepMessage.setSenderUserId(targetId);
        } else if (messageContent instanceof GroupInfoNotificationMessage) {
            /**
             * 处理群聊通讯会话
             */
            HepSGroupEntity hepGroup = messageContent.getSGroupEntity();

            // The type becomes GROUP even without a group entity, and in that case the target id
            // is left as it was.
            hepMessage.setConversationType(HepConversationType.GROUP);
            if (ObjectUtils.isNotNull(hepGroup)) {
                hepMessage.setTargetId(hepGroup.getId());
            }
        } else if (messageContent instanceof FriendRequestMessage) {
            // Friend and interest requests become SYSTEM conversations but keep their original
            // target and sender ids, unlike the express, red packet, live and club kinds below.
            hepMessage.setConversationType(HepConversationType.SYSTEM);
        } else if (messageContent instanceof InterestRequestMessage) {
            hepMessage.setConversationType(HepConversationType.SYSTEM);
        } else if (messageContent instanceof QuwenExpressMessage) {
            hepMessage.setConversationType(HepConversationType.SYSTEM);
            String targetId = String.valueOf(SystemMessageId.QUWEN_EXPRESS_ID);
            hepMessage.setTargetId(targetId);
            hepMessage.setSenderUserId(targetId);
        } else if (messageContent instanceof InviteRedPacketMessage) {
            hepMessage.setConversationType(HepConversationType.SYSTEM);
            String targetId = String.valueOf(SystemMessageId.RED_PACKET_ID);
            hepMessage.setTargetId(targetId);
            hepMessage.setSenderUserId(targetId);
        } else if (messageContent instanceof InterestLiveMessage) {
            hepMessage.setConversationType(HepConversationType.SYSTEM);
            String targetId = String.valueOf(SystemMessageId.INTEREST_LIVE_ID);
            hepMessage.setTargetId(targetId);
            hepMessage.setSenderUserId(targetId);
        } else if (messageContent instanceof ClubNotifyMessage) {
            hepMessage.setConversationType(HepConversationType.SYSTEM);
            String targetId = String.valueOf(SystemMessageId.CLUB_NOTIFY_ID);
            hepMessage.setTargetId(targetId);
            hepMessage.setSenderUserId(targetId);
        } else if (messageContent instanceof OpenRedPacketMessage) {
            // A red packet opened inside a group routes to that group's id. Without a group entity
            // it becomes a private conversation with the content's user, and sender and target
            // both become that user's id.
            HepSGroupEntity hepGroup = ((OpenRedPacketMessage) messageContent).getSGroupEntity();

            if (ObjectUtils.isNull(hepGroup)) {
                HepUserEntity hepUser = messageContent.getUserEntity();
                hepMessage.setConversationType(HepConversationType.PRIVATE);
                if (ObjectUtils.isNotNull(hepUser)) {
                    hepMessage.setTargetId(hepUser.getUserId());
                    hepMessage.setSenderUserId(hepUser.getUserId());
                }
            } else {
                hepMessage.setConversationType(HepConversationType.GROUP);
                hepMessage.setTargetId(hepGroup.getId());
            }
        } else if (isNotifiableContent(messageContent)) {
            /**
             * 处理好友间通讯会话
             */
            HepUserEntity hepUser = messageContent.getUserEntity();

            // Classes listed in notifiableTypes become PRIVATE. When a user entity exists, target
            // and sender are both set to its id, so the notification and its intent point at that
            // user.
            hepMessage.setConversationType(HepConversationType.PRIVATE);
            if (ObjectUtils.isNotNull(hepUser)) {
                hepMessage.setTargetId(hepUser.getUserId());
                hepMessage.setSenderUserId(hepUser.getUserId());
            }
        }
    }

    /**
     * 设置消息通知的开关
     * <pre>
     * 若通知功能打开，所有消息以及系统通知都会提醒
     * 若通知功能关闭，则仅提醒系统消息通知
     * <pre/>
     *
     * @param isNotifyEnabled true 为开启消息通知，false 为关闭消息通知
     */
    public void setNotifyEnabled(boolean isNotifyEnabled) {
        this.notifyEnabled = isNotifyEnabled;
    }

    /**
     * Called once from the constructor. Adding a class here makes resolveConversation treat its
     * messages as private conversations with the content's user entity.
     */
    private void registerNotifiableTypes() {
        notifiableTypes.add(HepInfoNotificationMessage.class);

        notifiableTypes.add(InterestHandleMessage.class);
        notifiableTypes.add(FriendHandleMessage.class);

        notifiableTypes.add(MeetRequestMessage.class);
        notifiableTypes.add(MeetHandleAcceptMessage.class);
        notifiableTypes.add(MeetHandleRejectMessage.class);
        notifiableTypes.add(MeetHandlePremeditateMessage.class);
        notifiableTypes.add(MeetCloseMessage.class);
        notifiableTypes.add(MeetSourceCloseMessage.class);
    }

    private boolean isNotifiableContent(HepMessageContent content) {
        // List.contains compares the exact runtime class from getClass(), so a subclass of a
        // listed type matches only if it is added itself.
        return notifiableTypes.contains(content.getClass());
    }

    private boolean matchesSystemId(int systemId, String senderUserId) {
        // Compares the id's decimal string with the given string. For example, 100001 matches
        // "100001" but not "0100001" or "100001 ". An empty or null string never matches.
        return TextUtils.isEmpty(senderUserId)
                ? false : String.valueOf(systemId).equals(senderUserId);
    }

    private void sendBroadcastSafely(Intent broadcastIntent) {
        // A null context or intent drops the broadcast with no error. An intent without a package
        // is limited to this app's own package, so receivers in other apps do not get it; a
        // package already set is kept.
        if (ObjectUtils.isNotNull(context) && ObjectUtils.isNotNull(broadcastIntent)) {
            if (TextUtils.isEmpty(broadcastIntent.getPackage())) {
                broadcastIntent.setPackage(context.getPackageName());
            }
            context.sendBroadcast(broadcastIntent);
        }
    }

    private void sendAppendedBroadcast() {
        // A generic signal that a message was appended. Most reserved-sender branches and every
        // unreserved sender send it.
        Intent data = new Intent("ACTION_MESSAGE_APPENDED");
        sendBroadcastSafely(data);
    }

    /**
     * 收到消息后通过Notification提醒用户
     *
     * @param msg 收到新的消息
     */
    private void showNotification(HepMessage msg) {

        if (ObjectUtils.isNull(msg) || ObjectUtils.isNull(msg.getContent())) {
            return;
        }

        HepConversationType conversationType = msg.getConversationType();
        String targetId = msg.getTargetId();
        HepMessageContent messageContent = msg.getContent();

        // notifyId is both the PendingIntent request code and the notification id. It stays 0 only
        // when a private chat id does not parse as a number.
        int notifyId = 0;
        Intent intent = null;
        CharSequence title = null;
        CharSequence summary;

        // A registered summary wins over the raw content text. A null result becomes an empty
        // string so the SpannableStringBuilder below never gets null.
        if (MessageSummaryRegistry.getInstance().hasSummary(messageContent)) {
            summary = MessageSummaryRegistry.getInstance().getSummary(msg);
        } else {
            summary = messageContent.getContent();
        }

        summary = ObjectUtils.isNull(summary) ? "" : summary;

        // Routing here uses the target id, while handleIncomingMessage uses the sender id.
        // resolveConversation sets both to the same reserved id for the system contents it
        // recognises.
        if (matchesSystemId(SystemMessageId.ASSISTANT_ID, targetId)) {
            /*
             * 消息通知助手
             */
            title = getAppResources().getText(R.string.mytip);
            intent = new Intent(context, ConversationDetailActivity.class);
            intent.putExtra("TITLE", title);
            intent.putExtra("USER_ID", targetId);
            intent.putExtra("CONVERSATION_TYPE", HepConversationType.SYSTEM.getCode());

            notifyId = SystemMessageId.ASSISTANT_ID;
        } else if (matchesSystemId(SystemMessageId.NEW_FRIEND_ID, targetId)) {
            /*
             * 通知新朋友
             */
            notifyId = SystemMessageId.NEW_FRIEND_ID;

            title = getAppResources().getText(R.string.new_friend);
            intent = new Intent(context, FriendsRequestActivity.class);
        } else if (matchesSystemId(SystemMessageId.SAME_INTEREST_ID, targetId)) {
            /*
             * 同兴趣通知
             */
            notifyId = SystemMessageId.SAME_INTEREST_ID;

            title = getAppResources().getText(R.string.same_interest);
            intent = new Intent(context, InterestRequestActivity.class);
            intent.putExtra("extar_object", 2);
        } else if (matchesSystemId(SystemMessageId.NEW_CONTACT_ID, targetId)) {
            /*
             * 通知新朋友
             */
            notifyId = SystemMessageId.NEW_CONTACT_ID;

            title = getAppResources().getText(R.string.new_friend);
            intent = new Intent(context, FriendsRequestActivity.class);
        } else if (matchesSystemId(SystemMessageId.FAVOR_NOTICE_ID, targetId)) {
            /*
             * 点赞通知
             */
            notifyId = SystemMessageId.FAVOR_NOTICE_ID;

            title = getAppResources().getText(R.string.app_entry_name);

            // Favor content of type 1 opens the dynamic detail with the id as DYNAMIC_ID, and any
            // other type opens the meet detail. Content that is not a FavorNoticeMessage falls
            // back to the main activity.
            FavorNoticeMessage favorMessage = messageContent instanceof FavorNoticeMessage
                    ? (FavorNoticeMessage) messageContent : null;

            if (ObjectUtils.isNotNull(favorMessage)) {
                int favorType = favorMessage.getType();
                int favorId = favorMessage.getId();

                if (favorType == 1) {
                    intent = new Intent(context, DetailActivity.class);

                    intent.putExtra("FRG_NAME",
                            DynamicDetailFragment.class.getName());

                    Bundle bundle = new Bundle();
                    bundle.putString("DYNAMIC_ID", String.valueOf(favorId));

                    intent.putExtra("FRG_BUNDLE", bundle);
                } else {
                    intent = new Intent(context, MeetDetailActivity.class);
                    intent.putExtra("extra_id", String.valueOf(favorId));
                }
            } else {
                intent = new Intent(context, MainActivity.class);
            }
        } else if (matchesSystemId(SystemMessageId.APP_ENTRY_ID, targetId)) {
            /*
             * 通知应用
             */
            notifyId = SystemMessageId.APP_ENTRY_ID;

            title = getAppResources().getText(R.string.app_entry_name);
            intent = new Intent(context, MainActivity.class);
        } else if (matchesSystemId(SystemMessageId.QUWEN_EXPRESS_ID, targetId)) {
            /*
             * 趣闻速递
             */
            notifyId = SystemMessageId.QUWEN_EXPRESS_ID;

            // This branch and the following user-titled system branches return without posting
            // anything when the content has no user entity, because the title is that user's name.
            HepUserEntity hepUser = messageContent.getUserEntity();
            if (ObjectUtils.isNull(hepUser)) {
                return;
            }

            title = hepUser.getName();
            intent = new Intent(context, MessageMainActivity.class);

            intent.putExtra("FRG_NAME",
                    InterestCategoryFragment.class.getName());

            Bundle bundle = new Bundle();
            bundle.putInt("ACTION", 901);

            intent.putExtra("FRG_BUNDLE", bundle);
        } else if (matchesSystemId(SystemMessageId.QUWEN_MEET_EXPRESS_ID, targetId)) {
            /*
             * 趣闻约会通知
             */
            notifyId = SystemMessageId.QUWEN_MEET_EXPRESS_ID;

            HepUserEntity hepUser = messageContent.getUserEntity();
            if (ObjectUtils.isNull(hepUser)) {
                return;
            }

            title = hepUser.getName();
            intent = new Intent(context, MessageMainActivity.class);

            intent.putExtra("FRG_NAME",
                    MeetListFragment2.class.getName());

            Bundle bundle = new Bundle();
            bundle.putString("TITLE", String.valueOf(title));
            bundle.putInt("ACTION", 904);

            intent.putExtra("FRG_BUNDLE", bundle);
        } else if (matchesSystemId(SystemMessageId.RED_PACKET_ID, targetId)) {
            /*
             * 邀请红包
             */
            notifyId = SystemMessageId.RED_PACKET_ID;

            HepUserEntity hepUser = messageContent.getUserEntity();

            if (ObjectUtils.isNull(hepUser)) {
                return;
            }

            title = hepUser.getName();
            intent = new Intent(context, ConversationDetailActivity.class);
            intent.putExtra("TITLE", title);
            intent.putExtra("USER_ID", targetId);
            intent.putExtra("USER_PORTRAIT", hepUser.getPortrait());
            intent.putExtra("CONVERSATION_TYPE", HepConversationType.SYSTEM.getCode());

            // The event is reported while the red-packet intent is built, before posting, and is
            // skipped when the user entity is missing.
            EventReporter.reportType(908);
        } else if (matchesSystemId(SystemMessageId.PAY_ASSISTANT_ID, targetId)) {
            /*
             * 支付助手
             */
            HepUserEntity hepUser = messageContent.getUserEntity();
            if (ObjectUtils.isNull(hepUser)) {
                return;
            }

            title = hepUser.getName();
            intent = new Intent(context, MessageMainActivity.class);

            intent.putExtra("FRG_NAME",
                    AssistantFragment.class.getName());

            Bundle bundle = new Bundle();
            bundle.putString("TITLE", String.valueOf(title));
            bundle.putInt("ACTION", 906);

            intent.putExtra("FRG_BUNDLE", bundle);
            notifyId = SystemMessageId.PAY_ASSISTANT_ID;
        } else if (matchesSystemId(SystemMessageId.INTEREST_LIVE_ID, targetId)) {
            /*
             * 通知感兴趣直播
             */
            notifyId = SystemMessageId.INTEREST_LIVE_ID;

            HepUserEntity hepUser = messageContent.getUserEntity();

            if (ObjectUtils.isNull(hepUser)) {
                return;
            }

            title = hepUser.getName();
            intent = new Intent(context, MessageMainActivity.class);

            intent.putExtra("FRG_NAME",
                    InterestLiveFragment.class.getName());

            Bundle bundle = new Bundle();
            bundle.putString("TITLE", String.valueOf(title));
            bundle.putInt("ACTION", 910);

            intent.putExtra("FRG_BUNDLE", bundle);
        } else if (matchesSystemId(SystemMessageId.LIVE_NOTIFY_ID, targetId)) {
            /*
             * 打开支付助手页面
             */
            HepUserEntity hepUser = messageContent.getUserEntity();

            if (ObjectUtils.isNull(hepUser)) {
                return;
            }

            title = hepUser.getName();
            intent = new Intent(context, MessageMainActivity.class);

            intent.putExtra("FRG_NAME",
                    AssistantFragment.class.getName());

            Bundle bundle = new Bundle();
            bundle.putString("TITLE", String.valueOf(title));

            intent.putExtra("FRG_BUNDLE", bundle);
            notifyId = SystemMessageId.PAY_ASSISTANT_ID;
        } else if (matchesSystemId(SystemMessageId.CLUB_NOTIFY_ID, targetId)) {
            /*
             * 通知俱乐部消息
             */
            notifyId = SystemMessageId.CLUB_NOTIFY_ID;

            HepUserEntity hepUser = messageContent.getUserEntity();

            if (ObjectUtils.isNull(hepUser)) {
                return;
            }

            title = hepUser.getName();
            intent = new Intent(context, MessageMainActivity.class);

            intent.putExtra("FRG_NAME",
                    ClubNotifyListFragment.class.getName());

            Bundle bundle = new Bundle();
            intent.putExtra("FRG_BUNDLE", bundle);

        } else if (matchesSystemId(SystemMessageId.LIVE_ID, targetId)) {
            /*
            * 打开直播页面
            */
            notifyId = SystemMessageId.LIVE_ID;
            HepUserEntity hepUser = messageContent.getUserEntity();

            if (ObjectUtils.isNull(hepUser)) {
                return;
            }

            title = hepUser.getName();
            intent = new Intent(context, LiveMainActivity.class);
            intent.putExtra("tab", 2);
        } else {
            // Group target ids are read as a plain number or as prefix_number, using the second
            // segment. For example, "g_123" gives notifyId 123 and "456" gives 456.
            if (HepConversationType.GROUP == conversationType) {
                /*
                 * 群聊，通知通讯
                 */
                if (targetId.contains("_")) {
                    notifyId = Integer.parseInt(targetId.split("_")[1]);
                } else {
                    notifyId = Integer.parseInt(targetId);
                }

                // The title comes from the cached group chat's portrait field, then its extra
                // field, and falls back to the fixed label when both are empty or nothing is
                // cached.
                Conversation conversationInfo = UserCache.getGroupChat(targetId);
                title = null;

                if (ObjectUtils.isNotNull(conversationInfo)) {
                    title = conversationInfo.getPortrait();
                    if (TextUtils.isEmpty(title)) {
                        title = conversationInfo.getExtra();
                    }
                }

                title = TextUtils.isEmpty(title) ? "群聊" : title;

                intent = new Intent(context, ConversationDetailActivity.class);
                intent.putExtra("USER_ID", targetId);
                intent.putExtra("CONVERSATION_TYPE", HepConversationType.GROUP.getCode());
            } else {
                /*
                 * 普通好友，通知通讯
                 */
                String numericId = targetId;
                // For ids with an underscore, the first segment is used when it is all digits,
                // otherwise the second. For example, "123_abc" gives 123 and "u_456" gives 456.
                if (targetId.contains("_")) {
                    String[] contactId = targetId.split("_");
                    String id = contactId[0];

                    if (!TextUtils.isDigitsOnly(id)) {
                        id = contactId[1];
                    }

                    numericId = id;
                }

                // A non-numeric id is printed and leaves notifyId at 0. The notification is still
                // posted, so every such chat shares notification id 0.
                try {
                    notifyId = Integer.parseInt(numericId);
                } catch (Exception e) {
                    //HepUserEntity Id 中包含字符
                    e.printStackTrace();
                }

                HepUserEntity hepUser = messageContent.getUserEntity();

                if (ObjectUtils.isNull(hepUser)) {
                    return;
                }

                // A non-empty nickname is used as the title; otherwise the name is used.
                if (TextUtils.isEmpty(hepUser.getNickName())) {
                    title = hepUser.getName();
                } else {
                    title = hepUser.getNickName();
                }

                intent = new Intent(context, ConversationDetailActivity.class);

                intent.putExtra("TITLE", title);
                intent.putExtra("USER_ID", targetId);
                intent.putExtra("USER_PORTRAIT", hepUser.getPortrait());
                intent.putExtra("CONVERSATION_TYPE", HepConversationType.PRIVATE.getCode());
            }
        }

        // The summary is copied into a builder and passed to
        // GroupMessageFormatter.prependSenderName with the conversation type and content.
        // Afterwards only its plain text is used, both for the pop-up and for the notification
        // text.
        SpannableStringBuilder prefixSB = new SpannableStringBuilder(summary);

        GroupMessageFormatter.prependSenderName(prefixSB, msg.getConversationType(), msg.getContent(), null);

        // When the screen is off or locked, or the new-message screen is already on top, and the
        // lock-screen setting is on, NewMessageActivity starts as a new task. It carries the
        // title, text, target intent and original message. The system notification is still posted
        // after this.
        if (isScreenLocked(context) || isTopActivity(context, NewMessageActivity.class.getName())) {
            if (isNotificationAllowed()) {
                Intent newMsgIntent = new Intent(context, NewMessageActivity.class);
                newMsgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                NewMessageEntity entity = new NewMessageEntity(title.toString(), prefixSB.toString(), intent, msg);
                newMsgIntent.putExtra("EXTRA_MESSAGE", entity);
                context.startActivity(newMsgIntent);
            }
        }

        // With notifyId as request code and FLAG_UPDATE_CURRENT, a later message for the same id
        // updates the extras of the existing pending intent instead of adding another.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

        // Html.fromHtml parses the text, so markup inside a summary or sender prefix is rendered
        // rather than shown literally.
        notificationBuilder
                .setContentTitle(title)
                .setContentText(Html.fromHtml(prefixSB.toString()))
                .setContentIntent(contentIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        final Notification notification = notificationBuilder.build();

        // On devices whose manufacturer string matches, posting waits for the unread count so the
        // count can be attached to the notification. Elsewhere the notification is posted at once
        // and the badge is set when the count arrives.
        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            final int id = notifyId;
            queryUnreadCount(new HepIMClient.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    // Counts above 99 are capped at 99; for example, 150 becomes 99.
                    int count = integer <= 99 ? integer : 99;
                    try {
                        // Reflection reads the notification's extraNotification field and calls
                        // its setMessageCount(int). Any failure in these steps, such as a missing
                        // field or method, drops into the broadcast fallback.
                        Object mExtraNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
                        Method setMessageCount = mExtraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                        setMessageCount.invoke(mExtraNotification, count);

                    } catch (Exception e) {
                        // The fallback broadcast names the launcher component as package/activity
                        // and sends the count as text.
                        Intent localIntent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
                        localIntent.putExtra("android.intent.extra.update_application_component_name",
                                context.getPackageName() + "/" + getLauncherActivityName(context));
                        localIntent.putExtra("android.intent.extra.update_application_message_text", String.valueOf(count));
                        context.sendBroadcast(localIntent);
                    } finally {
                        // finally posts the notification whether or not the count was attached,
                        // and onFailure posts it without a count. Assigning flags leaves
                        // FLAG_AUTO_CANCEL as the only flag.
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        getNotificationManager().notify(id, notification);
                    }
                }

                @Override
                public void onFailure() {
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    getNotificationManager().notify(id, notification);
                }
            });
        } else {
            queryUnreadCount(new HepIMClient.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    int count = integer <= 99 ? integer : 99;
                    // A count of 0 or below sets the badge to 0, clearing it. A failed query
                    // leaves the badge as it was.
                    if (count > 0) {
                        AppNavigator.setBadgeCount(BRApplication.getInstance(), count);
                    } else {
                        AppNavigator.setBadgeCount(BRApplication.getInstance(), 0);
                    }
                }

                @Override
                public void onFailure() {

                }
            });

            notification.flags = Notification.FLAG_AUTO_CANCEL;
            getNotificationManager().notify(notifyId, notification);
        }
    }

    /**
     * 获取launcher activity
     */
    private String getLauncherActivityName(Context context) {
        // Resolves this package's MAIN/LAUNCHER activity with the given flags value. If nothing
        // resolves, it retries with 0 and returns the class name of the activity found.
        PackageManager localPackageManager = context.getPackageManager();
        Intent localIntent = new Intent("android.intent.action.MAIN");
        localIntent.setPackage(context.getPackageName());
        localIntent.addCategory("android.intent.category.LAUNCHER");
        ResolveInfo localResolveInfo = localPackageManager.resolveActivity(localIntent, 65536);
        if (localResolveInfo == null)
            localResolveInfo = localPackageManager.resolveActivity(localIntent, 0);
        return localResolveInfo.activityInfo.name;
    }

    private void queryUnreadCount(final HepIMClient.ResultCallback<Integer> callback) {
        // Five reserved system ids go into the first list and five hint, entry and favor ids into
        // the second. Both lists and the callback go to IMManager.removeConversations, whose
        // callback delivers the Integer that showNotification uses as the badge count.
        ArrayList<String> systemExcludes = new ArrayList<>();
        systemExcludes.add(String.valueOf(SystemMessageId.ASSISTANT_ID));
        systemExcludes.add(String.valueOf(SystemMessageId.NEW_FRIEND_ID));
        systemExcludes.add(String.valueOf(SystemMessageId.SAME_INTEREST_ID));
        systemExcludes.add(String.valueOf(SystemMessageId.QUWEN_EXPRESS_ID));
        systemExcludes.add(String.valueOf(SystemMessageId.QUWEN_MEET_EXPRESS_ID));

        ArrayList<String> excludes = new ArrayList<>();
        excludes.add(String.valueOf(SystemMessageId.FAVOR_NOTICE_ID));
        excludes.add(String.valueOf(SystemMessageId.APP_ENTRY_ID));
        excludes.add(String.valueOf(SystemMessageId.INTEREST_NEW_HINT_ID));
        excludes.add(String.valueOf(SystemMessageId.DYNAMIC_NEW_HINT_ID));
        excludes.add(String.valueOf(SystemMessageId.DYNAMIC_UPDATE_ID));

        IMManager.getInstance().removeConversations(systemExcludes, excludes, callback);
    }

    private void alertUser(HepMessage hepMessage) {
        // The first alert closes alertAllowed and schedules its reopening 1500 ms later, so a
        // burst of messages within that window gives one sound or vibration. The window starts
        // even when quiet hours then suppress the alert.
        if (alertAllowed) {
            alertAllowed = false;
            resetHandler.sendEmptyMessageDelayed(RESET_MESSAGE_WHAT, RESET_DELAY_MS);

            // Anti-harassment silences sound and vibration only during quiet hours; the
            // notification itself has already been shown.
            if (MessageSettings.isAntiHarassment() && isQuietHours()) {
                return;
            }

            HepConversationType conversationType = hepMessage.getConversationType();

            if (MessageSettings.isSound()) {
                /*
                 * 声音提醒
                 */
                if (HepConversationType.GROUP == conversationType) {
                }

                // Sound plays only in normal ringer mode. Vibration runs in normal or vibrate
                // mode, so silent mode gives neither.
                if (getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    /*
                     * 处于“普通”铃声模式
                     */
                    playRingtone();
                }
            }

            if (MessageSettings.isVibrate()) {
                /*
                 * 震动提醒
                 */
                if (HepConversationType.GROUP == conversationType) {
                }

                if (getRingerMode() == AudioManager.RINGER_MODE_VIBRATE
                        || getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    /*
                     * 处于“震动”模式或者“铃声”模式
                     */
                    vibrateDevice();
                }
            }
        }
    }

    /**
     * 判断屏幕是否上锁
     *
     * @param context 上下文
     * @return true 为屏幕上锁，false 为屏幕没有上锁
     */
    public static boolean isScreenLocked(Context context) {
        // Treats the device as locked when the keyguard restricts input or the screen is not
        // interactive. A missing keyguard or power service counts as not locked or not off, and a
        // null context gives false.
        if (context != null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

            boolean screenOff = false;
            boolean screenLocked = keyguardManager == null ? false : keyguardManager.inKeyguardRestrictedInputMode();

            if (powerManager == null) {
                screenOff = false;
            } else {
                // Build.VERSION_CODES.KITKAT_WATCH = 20
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    // 当屏幕初始化完成并接收显示后返回true
                    screenOff = !powerManager.isInteractive();
                } else {
                    // 当屏幕是打开时返回true
                    screenOff = !powerManager.isScreenOn();
                }
            }

            return screenLocked || screenOff;
        }

        return false;
    }

    private boolean isNotificationAllowed() {
        // Backed by the lock-screen message setting. It gates only the NewMessageActivity pop-up,
        // not the system notification.
        return MessageSettings.isLockScreenMsg();
    }

    /**
     * 判断Activity是否处于栈顶
     *
     * @param context 上下文
     * @param activitySimpleName Activity的全名
     * @return true 表示目标 Activity处于栈顶
     */
    private boolean isTopActivity(Context context, String activitySimpleName) {
        // Compares the full class name of each returned task's top activity with the given name. A
        // null list counts as no match.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = getRunningTasks(context, 1);

        if (runningTaskInfos != null) {
            for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
                Log.d("SystemUtils", "isTopActivity:" + taskInfo.topActivity.getClassName()
                        + "|" + activitySimpleName);

                if (taskInfo.topActivity.getClassName().equals(activitySimpleName)) {
                    return true;
                }
            }
        }

        return false;
    }

    public List<ActivityManager.RunningTaskInfo> getRunningTasks(Context context,
                                                                 int maxNum) {
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = null;
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                runningTaskInfos = null;
            } else {
                runningTaskInfos = activityManager.getRunningTasks(1);
            }
        }
        // Null when the context or the ActivityManager is null, which isTopActivity treats as not
        // on top.
        return runningTaskInfos;
    }

    /**
     * 提示收到消息<br/>
     * <pre>
     * 播放系统默认通知铃声<br/>
     * <pre/>
     */
    private void playRingtone() {
        // With no default notification sound, meaning a null URI, nothing plays.
        Uri notificationUri = getRingtoneUri();

        if (notificationUri != null) {
            try {
                MediaPlayer player = MediaPlayer.create(context, notificationUri);
                player.setLooping(false);
                // The player releases itself when playback ends, so each alert creates and frees
                // its own player. Exceptions during creation or start are printed and the sound is
                // skipped.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                player.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取 ringer mode,优先判断声音设置
     *
     * @return AudioManager.RINGER_MODE_NORMAL = 2<br/>
     * AudioManager.RINGER_MODE_SILENT = 0<br/>
     * AudioManager.RINGER_MODE_VIBRATE = 1<br/>
     */
    private int getRingerMode() {
        // Falls back to normal mode if the audio service lookup throws, which lets both the sound
        // and the vibration checks pass.
        int ringerMode = AudioManager.RINGER_MODE_NORMAL;

        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            ringerMode = audioManager.getRingerMode();
        } catch (Exception e) {

        }

        return ringerMode;
    }

    /**
     * 获取 Uri 提示音
     */
    private Uri getRingtoneUri() {
        // Reads the user's current default notification sound. It can be null when none is set.
        return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * 提示消息到来时，设置振动模式提醒
     */
    private void vibrateDevice() {
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern waits 100 ms, vibrates 400 ms, waits 100 ms and vibrates 400 ms. The repeat
        // index -1 plays it once.
        long[] pattern = {100, 400, 100, 400};
        vibrator.vibrate(pattern, -1);
    }

    private NotificationManager getNotificationManager() {
        // Looked up from the context on first use and reused for every later post.
        if (ObjectUtils.isNull(notificationManager)) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }

    private Resources getAppResources() {
        if (ObjectUtils.isNull(resources)) {
            resources = context.getResources();
        }

        return resources;
    }

    private boolean isQuietHours() {
        Calendar calendar = Calendar.getInstance();

        // Quiet hours cover hour values 22, 23 and 0 through 8 in the device's local time. For
        // example, 08:59 is quiet and 09:00 is not.
        return calendar.get(Calendar.HOUR_OF_DAY) >= 22
                || calendar.get(Calendar.HOUR_OF_DAY) <= 8;
    }

    /**
     * Reserved ids, compared as decimal strings against sender and target ids by matchesSystemId.
     * showNotification also uses most of them directly as notification ids, so each reserved
     * sender keeps a single notification slot that newer messages replace.
     */
    public static final class SystemMessageId {
        public static final int ASSISTANT_ID = 100000;
        public static final int NEW_FRIEND_ID = 100001;
        public static final int SAME_INTEREST_ID = 100002;
        public static final int RESERVED_ID_100004 = 100004;
        public static final int NEW_CONTACT_ID = 100005;
        public static final int FAVOR_NOTICE_ID = 100006;
        public static final int APP_ENTRY_ID = 100007;

        public static final int INTEREST_NEW_HINT_ID = 100008;
        public static final int DYNAMIC_NEW_HINT_ID = 100009;
        public static final int DYNAMIC_UPDATE_ID = 100010;

        public static final int QUWEN_EXPRESS_ID = 100012;
        public static final int QUWEN_MEET_EXPRESS_ID = 100013;
        /**
         * 红包消息
         */
        public static final int RED_PACKET_ID = 100015;
        public static final int PAY_ASSISTANT_ID = 100016;
        public static final int INTEREST_LIVE_ID = 100018;
        public static final int LIVE_NOTIFY_ID = 100019;
        public static final int CLUB_NOTIFY_ID = 100020;
        public static final int LIVE_ID = 100023;
    }
}
