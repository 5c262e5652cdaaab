/*
 * Builds the short summary text for chat messages, mostly group events. Each nested provider
 * handles one content type: it casts the message content and returns a string. The member-change
 * providers share joinUserNames, which shows the current user as "你" and joins names with "、".
 * Motion summaries choose display names from the user cache, group member data and the message
 * itself. prependSenderName adds a "name: " prefix to ordinary group messages.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.nordenex.hepaiandroidnew.entity.SimpleUserInfoEntity;
import com.nordenex.hepaiandroidnew.im.message.GroupMemberAddMessage;
import com.nordenex.hepaiandroidnew.im.message.GroupMemberDelMessage;
import com.nordenex.hepaiandroidnew.im.message.GroupMemberQuitMessage;
import com.nordenex.hepaiandroidnew.im.message.GroupProfileUpdateMessage;
import com.nordenex.hepaiandroidnew.im.message.GroupPushCardMessage;
import com.nordenex.hepaiandroidnew.im.message.OpenRedPacketMessage;
import com.nordenex.hepaiandroidnew.im.message.RedPacketMessage;
import com.nordenex.hepaiandroidnew.im.module.provider.AVChatMessage;
import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.entity.HepSGroupEntity;
import com.nordenex.imsdk.entity.MotionMessage;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMessageFormatter {

    /**
     * Returns "" when the message has no sender. For example, another member renaming the group to
     * Team gives the member's nickname followed by 修改群名为Team; a data string that is missing,
     * unparsable or has no name leaves the name empty.
     */
    public static String groupNameUpdateText(GroupProfileUpdateMessage message) {
        StringBuilder builder = new StringBuilder();
        SimpleUserInfoEntity user = message.getFromUser();
        if (ObjectUtils.isNotNull(user)) {
            // Requires a current account, because its user id is read without a null check.
            String handler = user.getUserId().equals(AccountManager.getInstance().getCurrentAccount().getUser_id()) ? "你" : user.getNickname();
            builder.append(handler);
            String groupName = "";
            String extra = message.getDataString();
            if (!TextUtils.isEmpty(extra)) {
                try {
                    // The new name is read from data.group.name; a missing group object leaves
                    // groupName empty.
                    JSONObject group = new JSONObject(extra).optJSONObject("group");
                    if (group != null) {
                        groupName = group.optString("name");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            builder.append(String.format(Locale.getDefault(), "修改群名为%s", groupName));
        }
        return builder.toString();
    }

    /**
     * Returns "" if fromUser or targets is null. Example: operator X, who is not the current user,
     * with targets [current user, Y], handle 将 and action 移出群聊 gives X将你、Y移出群聊. With no targets
     * the result is only the operator, the handle and the action.
     */
    public static String joinUserNames(SimpleUserInfoEntity fromUser, ArrayList<SimpleUserInfoEntity> targets, String handle, String action) {
        StringBuilder builder = new StringBuilder();
        if (ObjectUtils.isNotNull(fromUser) && ObjectUtils.isNotNull(targets)) {
            boolean iAmOp = fromUser.getUserId().equals(AccountManager.getInstance().getCurrentAccount().getUser_id());
            int index = 0;
            for (SimpleUserInfoEntity target : targets) {
                // A target that is the current user is rendered as "你".
                String targetName = AccountManager.getInstance().getCurrentAccount().getUser_id().equals(target.getUserId()) ? "你" : target.getNickname();
                // index tracks the position, so the separator is added after every name except the
                // last.
                builder.append(targetName.concat(index < targets.size() - 1 ? "、" : ""));
                index++;
            }
            String opName = iAmOp ? "你" : fromUser.getNickname();
            // The operator is inserted at the front only after the target list is built; a null or
            // empty handle puts no verb between the operator and the targets.
            builder.insert(0, TextUtils.isEmpty(handle) ? opName : opName + handle);
            if (!TextUtils.isEmpty(action)) {
                builder.append(action);
            }
        }
        return builder.toString();
    }

    public static class GroupMemberRemoveFormatter implements MessageSummaryRegistry.SummaryProvider {
        @Override
        public String summarize(HepMessage message) {
            GroupMemberDelMessage delMessage = (GroupMemberDelMessage) message.getContent();
            // Gives the operator, 将, the targets and 移出群聊.
            return joinUserNames(delMessage.getFromUser(), delMessage.getTargetUser(), "将", "移出群聊");
        }
    }

    public static class GroupMemberAddFormatter implements MessageSummaryRegistry.SummaryProvider {
        @Override
        public String summarize(HepMessage message) {
            GroupMemberAddMessage addMessage = (GroupMemberAddMessage) message.getContent();
            SimpleUserInfoEntity fromUser = addMessage.getFromUser();
            ArrayList<SimpleUserInfoEntity> targets = addMessage.getTargetUser();
            // A single target equal to the sender means the user joined on their own, so the text
            // is their nickname plus 加入群聊 with no invite verb. This branch uses the nickname even
            // when the sender is the current user.
            if (fromUser != null && !TextUtils.isEmpty(fromUser.getUserId()) &&
                    targets != null && targets.size() == 1 && fromUser.getUserId().equals(targets.get(0).getUserId())) {
                return fromUser.getNickname() + "加入群聊";
            } else {
                return joinUserNames(addMessage.getFromUser(), addMessage.getTargetUser(), "邀请", "加入群聊");
            }
        }
    }

    public static class GroupMemberQuitFormatter implements MessageSummaryRegistry.SummaryProvider {
        @Override
        public String summarize(HepMessage message) {
            GroupMemberQuitMessage quitMessage = (GroupMemberQuitMessage) message.getContent();
            // With no handle, the text is the operator, then the targets, then 退出群聊.
            return joinUserNames(quitMessage.getFromUser(), quitMessage.getTargetUser(), null, "退出群聊");
        }
    }

    public static class RedPacketFormatter implements MessageSummaryRegistry.SummaryProvider {
        @Override
        public String summarize(HepMessage message) {
            // The summary is a fixed bracketed prefix followed by the packet title.
            return String.format(Locale.getDefault(), "[合拍红包]%s", ((RedPacketMessage) message.getContent()).getTitle());
        }
    }

    public static class GroupProfileUpdateFormatter implements MessageSummaryRegistry.SummaryProvider {
        @Override
        public String summarize(HepMessage message) {
            return GroupMessageFormatter.groupNameUpdateText((GroupProfileUpdateMessage) message.getContent());
        }
    }

    public static class AVChatFormatter implements MessageSummaryRegistry.SummaryProvider {
        @Override
        public String summarize(HepMessage message) {
            // Any call type other than audio is shown as a video chat.
            return ((AVChatMessage) message.getContent()).getCallType() == AVChatType.AUDIO.getValue()
                    ? "[语音聊天]" : "[视频聊天]";
        }
    }

    public static class MotionMessageFormatter implements MessageSummaryRegistry.SummaryProvider {
        @Override
        public String summarize(HepMessage message) {
            MotionMessage motionMessage = (MotionMessage) message.getContent();
            // Private chats use buildMotionText, group chats also consult group data, and any
            // other conversation type returns the message's raw content.
            return message.getConversationType() == HepConversationType.PRIVATE ? buildMotionText(motionMessage)
                    : message.getConversationType() == HepConversationType.GROUP
                    ? buildMotionTextWithReceiver(motionMessage, message.getTargetId(), message.getSenderUserId())
                    : motionMessage.getContent();
        }

        /**
         * The sender name is chosen in this order: the cached user's nickname; if that is empty or
         * the user is not cached, the group nickname carried by the message; then the name on the
         * message's user entity. The receiver is resolved only when the motion text has a receiver
         * and receiver info is present.
         */
        private String buildMotionTextWithReceiver(MotionMessage message, String groupId, String senderUserId) {
            String senderName = null;
            String groupNickName = null;
            String receiverName = null;
            MotionMessage.MotionUser receiverInfo = message.getReceiverUserInfo();

            String content = message.getContent();

            HepUserEntity userEntity = UserCache.getUser(senderUserId);
            if (userEntity != null) {
                senderName = TextUtils.isEmpty(userEntity.getNickName())
                        ? (groupNickName = (groupNickName = getGroupNickName((HepMessageContent) message)) == null ? "" : groupNickName)
                        : userEntity.getNickName();
            } else {
                groupNickName = getGroupNickName((HepMessageContent) message);
                groupNickName = groupNickName == null ? "" : groupNickName;
                senderName = groupNickName;
            }

            if (TextUtils.isEmpty(senderName)) {
                senderName = message.getUserEntity().getName();
            }

            //处理动作接收者
            if (TextFormatter.containsReceiver(message.getMotionContent()) && receiverInfo != null) {
                // Starts from the name in the message, which is then replaced by the cached user's
                // nickname or name, and then by group member data when present.
                receiverName = receiverInfo.getName();
                HepUserEntity receiverEntity = UserCache.getUser(receiverInfo.getId());
                if (receiverEntity != null) {
                    receiverName = TextUtils.isEmpty(receiverEntity.getNickName()) ? receiverEntity.getName() : receiverEntity.getNickName();
                }
                GroupMemberEntity groupMemberEntity = UserCache.getGroupMember(groupId, receiverInfo.getId());
                if (groupMemberEntity != null) {
                    // A group member record without a remark resets the name to the one carried in
                    // the message, replacing the cached user's name.
                    receiverName = TextUtils.isEmpty(groupMemberEntity.getRemark()) ? receiverInfo.getName() : groupMemberEntity.getRemark();
                }
            }
            // There are three outcomes. Both names give [sender对receiver做了个动作], only a sender
            // gives [sender做了个动作], and no sender returns the raw content. The sender goes through
            // toHtml and the receiver through toHtmlPlain.
            return !TextUtils.isEmpty(senderName) && !TextUtils.isEmpty(receiverName) ? String.format(Locale.getDefault(), "[%s对%s做了个动作]", TextFormatter.toHtml(senderName), TextFormatter.toHtmlPlain(receiverName))
                    : (!TextUtils.isEmpty(senderName) ? String.format(Locale.getDefault(), "[%s做了个动作]", TextFormatter.toHtml(senderName)) : content);
        }

        /**
         * In private chats the sender is looked up by the id on the message's user entity,
         * preferring the nickname over the name. The receiver comes from the cached user when
         * found, otherwise from the name in the message. No group data is read.
         */
        private String buildMotionText(MotionMessage message) {
            String senderName = null;
            String receiverName = null;
            HepUserEntity userEntity = UserCache.getUser(message.getUserEntity().getUserId());
            MotionMessage.MotionUser receiverInfo = message.getReceiverUserInfo();

            String content = message.getContent();

            if (userEntity != null) {
                senderName = TextUtils.isEmpty(userEntity.getNickName()) ? userEntity.getName() : userEntity.getNickName();
            }

            if (TextUtils.isEmpty(senderName)) {
                senderName = message.getUserEntity().getName();
            }

            //处理动作接收者
            if (TextFormatter.containsReceiver(message.getMotionContent()) && receiverInfo != null) {
                HepUserEntity receiverEntity = UserCache.getUser(receiverInfo.getId());
                if (receiverEntity != null) {
                    receiverName = TextUtils.isEmpty(receiverEntity.getNickName()) ? receiverEntity.getName() : receiverEntity.getNickName();
                } else {
                    receiverName = receiverInfo.getName();
                }
            }
            return !TextUtils.isEmpty(senderName) && !TextUtils.isEmpty(receiverName) ? String.format(Locale.getDefault(), "[%s对%s做了个动作]", TextFormatter.toHtml(senderName), TextFormatter.toHtmlPlain(receiverName))
                    : (!TextUtils.isEmpty(senderName) ? String.format(Locale.getDefault(), "[%s做了个动作]", TextFormatter.toHtml(senderName)) : content);
        }

        /**
         * Returns null when the message carries no group entity; the caller above turns that into
         * an empty string.
         */
        private String getGroupNickName(HepMessageContent messageContent) {
            HepSGroupEntity groupEntity = messageContent.getSGroupEntity();
            return groupEntity != null ? groupEntity.getNickName() : null;
        }
    }

    //添加消息来源
    public static void prependSenderName(SpannableStringBuilder builder, HepConversationType type, HepMessageContent content, String draft) {
        // The name is taken in this order: the user's nickname, then the group nickname, then the
        // user's name. Without a user entity only the group nickname is used, and nothing is
        // inserted when no name is found.
        if (shouldPrependName(type, content, draft)) {
            String senderName = null;
            HepSGroupEntity groupUser = content.getSGroupEntity();
            HepUserEntity hepUser = content.getUserEntity();

            if (hepUser != null) {
                if (!TextUtils.isEmpty(hepUser.getNickName())) {
                    senderName = hepUser.getNickName();
                } else if (groupUser != null && !TextUtils.isEmpty(groupUser.getNickName())) {
                    senderName = groupUser.getNickName();
                }
                if (TextUtils.isEmpty(senderName)) {
                    senderName = hepUser.getName();
                }
            } else if (groupUser != null && !TextUtils.isEmpty(groupUser.getNickName())) {
                senderName = groupUser.getNickName();
            }

            if (!TextUtils.isEmpty(senderName)) {
                // The prefix goes before the text the builder already holds; e.g. a sender named N
                // and the text hi become "N: hi".
                builder.insert(0, String.format(Locale.getDefault(), "%s: ", senderName));
            }
        }
    }

    /**
     * True only for group conversations with no draft whose content is none of the six listed
     * types; the member-change and motion summaries built above already contain the actor's name.
     */
    private static boolean shouldPrependName(HepConversationType type, HepMessageContent messageContent, String draft) {
        return HepConversationType.GROUP == type && TextUtils.isEmpty(draft)
                && !(messageContent instanceof GroupMemberAddMessage)
                && !(messageContent instanceof GroupMemberDelMessage)
                && !(messageContent instanceof GroupMemberQuitMessage)
                && !(messageContent instanceof OpenRedPacketMessage)
                && !(messageContent instanceof MotionMessage)
                && !(messageContent instanceof GroupPushCardMessage);
    }
}
