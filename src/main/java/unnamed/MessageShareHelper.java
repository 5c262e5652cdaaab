/*
 * Opens system conversations and sends one message content to a list of selected chat targets
 * through the RongIM client. startConversation starts ConversationActivityNew with the title, the
 * target id and the lowercase system conversation type. The three sending methods share one loop.
 * Each target with type 1 is sent to as a group with a Base64 group extra attached, and any other
 * target as a private chat. Each send carries the current account's id, nickname and avatar as
 * user info and has no callback. The methods differ in which content classes get the group extra
 * and in the success toast, and shareMessageWithStat also reports each send.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.common.im.ConversationActivityNew;
import com.nordenex.hepaiandroidnew.entity.ConnectionSelectEntity;
import com.nordenex.hepaiandroidnew.im.message.RCMeetMessage;
import com.nordenex.hepaiandroidnew.im.message.RCMomentMessage;
import com.nordenex.hepaiandroidnew.im.message.RCTopicMessage;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;

public class MessageShareHelper {
    private static final String TAG = MessageShareHelper.class.getSimpleName();

    /**
     * 启动会话
     *
     * @param context
     * @param targetId
     * @param title
     */
    public static void startConversation(Context context, String targetId, String title) {
        // Logs and returns without starting anything when the context is null or targetId is null
        // or empty; the title is passed on as given.
        if (ObjectUtils.isNull(context)) {
            Log.e(TAG, "context is NULL");
        } else {
            if (TextUtils.isEmpty(targetId)) {
                Log.e(TAG, "targetId is NULL or Empty");
            } else {
                Intent intent = new Intent(context, ConversationActivityNew.class);
                intent.putExtra("TITLE", title);
                intent.putExtra("TARGET_ID", targetId);
                // The conversation type is passed as the lowercase name of SYSTEM, not as the enum
                // itself.
                intent.putExtra("CONVERSATION_TYPE", Conversation.ConversationType.SYSTEM.getName().toLowerCase());
                context.startActivity(intent);
            }
        }
    }

    /**
     * 分享消息
     *
     * @param checkEntities
     * @param messageContent
     */
    public static void transmitMessage(ArrayList<ConnectionSelectEntity> checkEntities, MessageContent messageContent) {
        // Nothing is sent and no toast is shown when either argument is null. An empty list sends
        // nothing but still shows the success toast.
        if (ObjectUtils.isNotNull(checkEntities) && ObjectUtils.isNotNull(messageContent)) {
            int size = checkEntities.size();
            for (int i = 0; i < size; i++) {
                ConnectionSelectEntity entity = checkEntities.get(i);

                //判断聊天类型
                Conversation.ConversationType type;
                // Only type 1 counts as a group; every other value, including 0, is sent as a
                // private chat.
                if (entity.getType() == 1) {//群聊
                    type = Conversation.ConversationType.GROUP;

                    // The group extra is encoded from the string's bytes in the platform default
                    // charset. Base64.DEFAULT output wraps long values and ends with a newline,
                    // and that text is what the recipients get.
                    String extra = Base64.encodeToString(entity.getGroupExtra().getBytes(), Base64.DEFAULT);
                    // transmitMessage sets the extra on all five content classes it checks; any
                    // other content class is sent to the group without one.
                    if (messageContent instanceof RCMeetMessage) {//同城后
                        ((RCMeetMessage) messageContent).setExtra(extra);
                    } else if (messageContent instanceof RCMomentMessage) {//朋友圈
                        ((RCMomentMessage) messageContent).setExtra(extra);
                    } else if (messageContent instanceof RCTopicMessage) {//话题
                        ((RCTopicMessage) messageContent).setExtra(extra);
                    } else if (messageContent instanceof TextMessage) {//普通文本信息
                        ((TextMessage) messageContent).setExtra(extra);
                    } else if (messageContent instanceof ImageMessage) {//图片
                        ((ImageMessage) messageContent).setExtra(extra);
                    }
                } else {//单聊
                    type = Conversation.ConversationType.PRIVATE;
                }

                // The account is read again for each target. With no account, setUserInfo is not
                // called, so the content keeps whatever user info it already had and is still
                // sent.
                Account account = AccountManager.getInstance().getAccount();
                if (ObjectUtils.isNotNull(account)) {
                    String userId = account.getUser_id();
                    String userName = account.getUser_nickname();
                    String userPic = account.getUser_pic();
                    Uri userPicUri;
                    if (TextUtils.isEmpty(userPic)) {
                        userPicUri = Uri.parse("");
                    } else {
                        // Everything from the first '!' onward is dropped before the URL is built:
                        // "a.jpg!small" becomes "a.jpg".
                        if (userPic.contains("!")) {
                            userPic = userPic.split("!")[0];
                        }
                        userPicUri = Uri.parse(ImageLoader2.getImageUrl(userPic));
                    }
                    // The same messageContent object is changed and sent for every target, so an
                    // extra set for a group target stays on it for the targets after it.
                    messageContent.setUserInfo(new UserInfo(userId, userName, userPicUri));
                }
                // Sent with no push content, push data or callback, so a failed send is not
                // reported here and the toast below does not depend on the outcome.
                RongIMClient.getInstance().sendMessage(type, entity.getId(), messageContent, null, null, (IRongCallback.ISendMessageCallback) null);
            }
            // Shown once after the loop for the whole batch.
            ToastUtils3.show(R.string.transmit_success);
        }
    }

    /**
     * 分享消息
     *
     * @param checkEntities
     * @param messageContent
     */
    public static void shareMessage(ArrayList<ConnectionSelectEntity> checkEntities, MessageContent messageContent) {
        // Same null handling and per-target loop as transmitMessage, but only meet and moment
        // content get the group extra, and the toast uses share_success.
        if (ObjectUtils.isNotNull(checkEntities) && ObjectUtils.isNotNull(messageContent)) {
            int size = checkEntities.size();
            for (int i = 0; i < size; i++) {
                ConnectionSelectEntity entity = checkEntities.get(i);

                //判断聊天类型
                Conversation.ConversationType type;
                if (entity.getType() == 1) {//群聊
                    type = Conversation.ConversationType.GROUP;

                    // Topic, text and image content are sent to groups without the extra in this
                    // method.
                    if (messageContent instanceof RCMeetMessage) {//同城后
                        ((RCMeetMessage) messageContent).setExtra(Base64.encodeToString(entity.getGroupExtra().getBytes(), Base64.DEFAULT));
                    } else if (messageContent instanceof RCMomentMessage) {//朋友圈
                        ((RCMomentMessage) messageContent).setExtra(Base64.encodeToString(entity.getGroupExtra().getBytes(), Base64.DEFAULT));
                    }
                } else {//单聊
                    type = Conversation.ConversationType.PRIVATE;
                }

                Account account = AccountManager.getInstance().getAccount();
                if (ObjectUtils.isNotNull(account)) {
                    String userId = account.getUser_id();
                    String userName = account.getUser_nickname();
                    String userPic = account.getUser_pic();
                    Uri userPicUri;
                    if (TextUtils.isEmpty(userPic)) {
                        userPicUri = Uri.parse("");
                    } else {
                        if (userPic.contains("!")) {
                            userPic = userPic.split("!")[0];
                        }
                        userPicUri = Uri.parse(ImageLoader2.getImageUrl(userPic));
                    }
                    messageContent.setUserInfo(new UserInfo(userId, userName, userPicUri));
                }
                RongIMClient.getInstance().sendMessage(type, entity.getId(), messageContent, null, null, (IRongCallback.ISendMessageCallback) null);
            }
            ToastUtils3.show(R.string.share_success);
        }
    }

    /**
     * Same as shareMessage, except that topic content also gets the group extra and one share
     * report is made per target: fromWhere with 11 for a group target and with 12 for a private
     * one.
     */
    public static void shareMessageWithStat(ArrayList<ConnectionSelectEntity> checkEntities, MessageContent messageContent, int fromWhere) {
        if (ObjectUtils.isNotNull(checkEntities) && ObjectUtils.isNotNull(messageContent)) {
            int size = checkEntities.size();
            for (int i = 0; i < size; i++) {
                ConnectionSelectEntity entity = checkEntities.get(i);

                //判断聊天类型
                Conversation.ConversationType type;
                if (entity.getType() == 1) {//群聊
                    type = Conversation.ConversationType.GROUP;

                    if (messageContent instanceof RCMeetMessage) {//同城后
                        ((RCMeetMessage) messageContent).setExtra(Base64.encodeToString(entity.getGroupExtra().getBytes(), Base64.DEFAULT));
                    } else if (messageContent instanceof RCMomentMessage) {//朋友圈
                        ((RCMomentMessage) messageContent).setExtra(Base64.encodeToString(entity.getGroupExtra().getBytes(), Base64.DEFAULT));
                    } else if (messageContent instanceof RCTopicMessage) {//话题
                        ((RCTopicMessage) messageContent).setExtra(Base64.encodeToString(entity.getGroupExtra().getBytes(), Base64.DEFAULT));
                    }

                    // Reported before the send and whatever its result, so a list of three group
                    // targets makes three reports.
                    EventReporter.reportShare(fromWhere, 11);
                } else {//单聊
                    type = Conversation.ConversationType.PRIVATE;

                    EventReporter.reportShare(fromWhere, 12);
                }

                Account account = AccountManager.getInstance().getAccount();
                if (ObjectUtils.isNotNull(account)) {
                    String userId = account.getUser_id();
                    String userName = account.getUser_nickname();
                    String userPic = account.getUser_pic();
                    Uri userPicUri;
                    if (TextUtils.isEmpty(userPic)) {
                        userPicUri = Uri.parse("");
                    } else {
                        if (userPic.contains("!")) {
                            userPic = userPic.split("!")[0];
                        }
                        userPicUri = Uri.parse(ImageLoader2.getImageUrl(userPic));
                    }
                    messageContent.setUserInfo(new UserInfo(userId, userName, userPicUri));
                }
                RongIMClient.getInstance().sendMessage(type, entity.getId(), messageContent, null, null, (IRongCallback.ISendMessageCallback) null);
            }
            ToastUtils3.show(R.string.share_success);
        }
    }
}
