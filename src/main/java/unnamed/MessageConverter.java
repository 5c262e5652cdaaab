/*
 * Turns Rong IM Message objects into the app's UserMessage display entities. toUserMessage first
 * routes on the sender user id, matched as text against the SystemMessageIds sender constants.
 * Only when no system sender matches does it route on the conversation type (private, system or
 * group), and within each route it branches on the content class. Extras arrive Base64-encoded and
 * are decoded to JSON text; the private helpers then read its type, data, sys and group fields.
 * Some paths also change the passed Message's content, send broadcasts or trigger a contact sync.
 * toUserMessageWithTitle is a smaller variant where the caller supplies the private-chat title.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.application.beans.UserMessage;
import com.nordenex.hepaiandroid.common.im.GroupSysMsgEntity;
import com.nordenex.hepaiandroid.messages.GroupEntity;
import com.nordenex.hepaiandroidnew.im.message.RCGroupInviteMessage;
import com.nordenex.hepaiandroidnew.im.message.RCMeetMessage;
import com.nordenex.hepaiandroidnew.im.message.RCMomentMessage;
import com.nordenex.hepaiandroidnew.im.message.RCTopicMessage;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageConverter {

    /**
     * Created lazily by getInstance on its first call and reused after that; the private
     * constructor leaves getInstance as the only way to obtain a converter.
     */
    private static MessageConverter instance; // 单例对象
    /**单例模式**/
    public static MessageConverter getInstance() {
        // ObjectUtils.isEmpty decides whether to create the instance. Only this method writes the
        // field, so once it is set every later call returns the same converter.
        if (ObjectUtils.isEmpty(instance))
            instance = new MessageConverter();
        return instance;
    }

    private MessageConverter() {

    }

    /**
     * 将融云的Message对象转换成系统的界面实体对象UserMessage
     * @param message 融云的Message对象
     * @return 系统的界面实体对象UserMessage对象
     */
    public UserMessage toUserMessage(Message message) {
        // Stays null and is returned as null when ObjectUtils reports the message as empty, so
        // callers must handle a null result.
        UserMessage msg = null;
        if (ObjectUtils.isNotEmpty(message)) {
            msg = new UserMessage();
            // The received time is used here, whereas toUserMessageWithTitle uses the sent time.
            msg.setTime(message.getReceivedTime());      // 消息的接收时间

            // Title and icon come from the user info attached to the content, and neither is set
            // when it is absent. The group route may later overwrite the title with a group name.
            UserInfo userInfo = message.getContent().getUserInfo();
            if (userInfo != null) {
                msg.setTitle(userInfo.getName());               // 消息的发送者姓名
                if (userInfo.getPortraitUri() != null)
                    msg.setIconUrl(userInfo.getPortraitUri().toString());   //消息的发送者头像URL
            }
            // The owner id is the logged-in account, not the sender; the sender id is stored
            // separately just below.
            msg.setUserId(AccountManager.getInstance().getLoginUser().getUser_id());       // 当前设备的登录者

            // 对消息进行归类筛选，将核心分类的信息整合成自定义的核心消息
            Conversation.ConversationType type = message.getConversationType();   // 消息的会话类型
            MessageContent content = message.getContent();  // 融云的消息内容
            String objectName = message.getSenderUserId();  // 消息的发送者,对发送者进行区分，实质上是对类型进行区分
            msg.setSenderId(objectName);
            // Sender ids are compared as strings, so a null sender id matches none of the
            // constants and falls through to the conversation-type routes. These five sender
            // checks come first. A message from any of those senders therefore never reaches the
            // private or group handling, even when it arrives in a private or group conversation.
            if (String.valueOf(SystemMessageIds.SENDER_NOTICE_SYSTEM).equals(objectName)) {
                /**公告消息**/
                msg.setType(SystemMessageIds.TYPE_SYSTEM_MESSAGE);
                // Type becomes TYPE_SYSTEM_MESSAGE whatever the content class, but data and the
                // decoded extra are filled only for information notifications.
                if (content instanceof InformationNotificationMessage) {
                    InformationNotificationMessage infoMsg = (InformationNotificationMessage) content;
                    // The displayed text is the notification's own message rather than a field of
                    // the decoded JSON; the decoded JSON is kept only as extra.
                    String exInfo = new String(Base64.decode(infoMsg.getExtra().getBytes(),Base64.DEFAULT));
                    msg.setData(infoMsg.getMessage());
                    msg.setExtra(exInfo);
                }
            } else if (String.valueOf(SystemMessageIds.SENDER_CHAT_SYSTEM).equals(objectName)) {
                /**聊天系统消息**/
                if (type == io.rong.imlib.model.Conversation.ConversationType.PRIVATE) {
                    // The extra is decoded to JSON whose data field becomes the display text and
                    // whose type field is remapped. For example, type 2001 becomes
                    // TYPE_FRIEND_SYS_ACCEPT (102002). Any other value passes through unchanged: 0
                    // when type is missing, or TYPE_PRIVATE_MESSAGE when the text is not JSON.
                    // Content that is not text leaves the type unset in this route.
                    if (content instanceof TextMessage) {
                        String jsonStr = decodeBase64(((TextMessage) content).getExtra());
                        msg.setExtra(jsonStr);
                        msg.setData(parseData(jsonStr));
                        int sysType = parseType(jsonStr);
                        int convertedType;
                        switch (sysType) {
                            case 2001:convertedType = SystemMessageIds.TYPE_FRIEND_SYS_ACCEPT;break;
                            default :convertedType = sysType;
                        }
                        msg.setType(convertedType);
                    }
                } else if (type == Conversation.ConversationType.SYSTEM) {
                    // Same pattern as the private route, except that 2000 is the remapped code
                    // here, becoming TYPE_FRIEND_SYS_AGREE (102001).
                    if (content instanceof TextMessage) {
                        String jsonStr = decodeBase64(((TextMessage) content).getExtra());
                        msg.setExtra(jsonStr);
                        msg.setData(parseData(jsonStr));
                        int sysType = parseType(jsonStr);
                        int convertedType;
                        switch (sysType) {
                            case 2000:convertedType = SystemMessageIds.TYPE_FRIEND_SYS_AGREE;break;
                            default :convertedType = sysType;
                        }
                        msg.setType(convertedType);
                    }
                }
            } else if (String.valueOf(SystemMessageIds.SENDER_FRIEND_SYSTEM).equals(objectName)) {
                if (type == io.rong.imlib.model.Conversation.ConversationType.PRIVATE) {
                    if (content instanceof InformationNotificationMessage) {
                        InformationNotificationMessage infoMsg = (InformationNotificationMessage) content;
                        String extra = new String(Base64.decode(infoMsg.getExtra().getBytes(),Base64.DEFAULT));
                        int sysType = parseType(extra);
                    } else if (content instanceof TextMessage) {
                        // Type 4001 from the extra JSON is remapped to TYPE_FRIEND_SYS_ADD
                        // (104003); other codes pass through unchanged. Data again comes from the
                        // JSON data field.
                        String jsonStr = decodeBase64(((TextMessage) content).getExtra());
                        msg.setExtra(jsonStr);
                        msg.setData(parseData(jsonStr));
                        int sysType = parseType(jsonStr);
                        int convertedType;
                        switch (sysType) {
                            case 4001:convertedType = SystemMessageIds.TYPE_FRIEND_SYS_ADD;break;
                            default :convertedType = sysType;
                        }
                        msg.setType(convertedType);
                    }
                } else if (type == io.rong.imlib.model.Conversation.ConversationType.SYSTEM) {
                    // In the system conversation, an information notification whose decoded extra
                    // carries type 4000 becomes TYPE_GROUP_SYS_UPDATE (104002); other codes pass
                    // through.
                    if (content instanceof InformationNotificationMessage) {
                        InformationNotificationMessage infoMsg  = (InformationNotificationMessage) content;
                        String jsonStr = decodeBase64(infoMsg.getExtra());
                        msg.setExtra(jsonStr);
                        msg.setData(parseData(jsonStr));
                        int sysType = parseType(jsonStr);
                        int convertedType;
                        switch (sysType) {
                            case 4000:convertedType = SystemMessageIds.TYPE_GROUP_SYS_UPDATE;break;
                            default :convertedType = sysType;
                        }
                        msg.setType(convertedType);
                    }
                }
            } else if (String.valueOf(SystemMessageIds.SENDER_GROUP_SYSTEM).equals(objectName)) {
                /**群聊系统**/
                if (type == Conversation.ConversationType.SYSTEM) {
                    // The group system sender only fills the decoded extra and the notification
                    // text; no type is set in this route.
                    if (content instanceof InformationNotificationMessage) {
                        InformationNotificationMessage infoMsg = (InformationNotificationMessage) content;
                        msg.setExtra(decodeBase64(infoMsg.getExtra()));
                        msg.setData(infoMsg.getMessage());
                    }
                }
            } else if (String.valueOf(SystemMessageIds.SENDER_MEET_SYSTEM).equals(objectName)) {
                /**约聊系统消息**/
                if (type == Conversation.ConversationType.SYSTEM) {
                    // Handled exactly like the group system sender: extra and text are filled, and
                    // the type is left unset.
                    if (content instanceof InformationNotificationMessage) {
                        InformationNotificationMessage infoMsg = (InformationNotificationMessage) content;
                        msg.setExtra(decodeBase64(infoMsg.getExtra()));
                        msg.setData(infoMsg.getMessage());
                    }
                }
            } else if(type == Conversation.ConversationType.PRIVATE){
                /**私聊消息**/
                msg.setType(SystemMessageIds.TYPE_PRIVATE_MESSAGE);
                // In private chat, each content class fills data with its text or a bracketed
                // label. The decoded extra is stored only when one is present; an empty extra
                // leaves extra unset.
                if (content instanceof TextMessage) {
                    TextMessage textMsg = ((TextMessage) content);
                    String extra = textMsg.getExtra();              // 扩展字段
                    if(ObjectUtils.isNotEmpty(extra)){
                        byte[] extraBytes = Base64.decode(extra.getBytes(), Base64.DEFAULT);
                        String exInfo = new String(extraBytes);     // base64-->text 格式的附加信息
                        msg.setExtra(exInfo);
                        // A cheap substring test comes before full parsing. parseSysObject returns
                        // null unless the text is JSON with a non-empty sys array whose first
                        // element is an object, so plain text that merely contains sys is ignored.
                        if(exInfo.contains("sys")){
                            Log.e("Test", "sys message");
                            JSONObject sysObj = parseSysObject(exInfo);
                            if(ObjectUtils.isNotEmpty(sysObj)){
                                // A missing type yields 0 and takes the default branch.
                                int sysType = sysObj.optInt("type", 0);
                                switch (sysType){
                                    // Codes 1000 and 1002 have no side effect beyond the broadcast
                                    // sent after the switch.
                                    case 1000:
                                    case 1002:
                                        break;
                                    // For 2001 the contact list is resynced. When a context is
                                    // available, two broadcasts go out, and the first carries the
                                    // sender id under userId.
                                    case 2001:
                                        GroupContactManager.getInstance().syncCurrentContacts();
                                        Context conext = ToastUtils3.getContext();
                                        if(ObjectUtils.isNotEmpty(conext)){
                                            Intent intent = new Intent("ACTION_INTENT_ADD_FRIEND");
                                            intent.putExtra("userId", objectName);
                                            conext.sendBroadcast(intent);
                                            conext.sendBroadcast(new Intent("ACTION_FRIEND_ADD_AGREE"));
                                        }
                                        break;
                                    // Code 4001 only resyncs contacts.
                                    case 4001:
                                        GroupContactManager.getInstance().syncCurrentContacts();
                                        break;
                                    // Any other code replaces the content of the caller's Message
                                    // with an information notification holding the same text, the
                                    // same user info and the still-encoded extra. Later readers of
                                    // that Message see a notification instead of text. msg itself
                                    // is unaffected, because its data is read from textMsg below.
                                    default:
                                        InformationNotificationMessage infoMsg = InformationNotificationMessage.obtain(textMsg.getContent());
                                        infoMsg.setUserInfo(textMsg.getUserInfo());
                                        infoMsg.setExtra(extra);
                                        message.setContent(infoMsg);
                                        break;
                                }

                                // Sent after the switch for every code, once a sys object has been
                                // found.
                                MyApplication.getInstance().sendBroadcast(new Intent("ACTION_NEW_MEETING_MSG"));
                            }

                        }
                    }
                    // Data comes from the original text content even when the Message's content
                    // was swapped above.
                    msg.setData(textMsg.getContent());
                } else if (content instanceof ImageMessage) {
                    // Media without displayable text show a fixed bracketed label as data; the
                    // same pattern follows for voice, rich content and location.
                    msg.setData("[图片]");
                    ImageMessage imgMsg = (ImageMessage) content;
                    String extra = imgMsg.getExtra();              // 扩展字段
                    if(ObjectUtils.isNotEmpty(extra)){
                        byte[] extraBytes = Base64.decode(extra.getBytes(), Base64.DEFAULT);
                        String exInfo = new String(extraBytes);     // base64-->text 格式的附加信息
                        msg.setExtra(exInfo);
                    }
                } else if (content instanceof VoiceMessage) {
                    msg.setData("[语音]");
                    VoiceMessage textMsg = (VoiceMessage) content;
                    String extra = textMsg.getExtra();              // 扩充字段
                    if(ObjectUtils.isNotEmpty(extra)){
                        byte[] extraBytes = Base64.decode(extra.getBytes(), Base64.DEFAULT);
                        String exInfo = new String(extraBytes);     // base64-->text 格式的附加信息
                        msg.setExtra(exInfo);
                    }
                } else if (content instanceof RichContentMessage) {
                    msg.setData("[图文]");
                    RichContentMessage textMsg = (RichContentMessage) content;
                    String extra = textMsg.getExtra();              // 扩充字段
                    if(ObjectUtils.isNotEmpty(extra)){
                        byte[] extraBytes = Base64.decode(extra.getBytes(), Base64.DEFAULT);
                        String exInfo = new String(extraBytes);     // base64-->text 格式的附加信息
                        msg.setExtra(exInfo);
                    }
                } else if (content instanceof LocationMessage) {
                    msg.setData("[位置]");
                    LocationMessage textMsg = (LocationMessage) content;
                    String extra = textMsg.getExtra();              // 扩充字段
                    if(ObjectUtils.isNotEmpty(extra)){
                        byte[] extraBytes = Base64.decode(extra.getBytes(), Base64.DEFAULT);
                        String exInfo = new String(extraBytes);     // base64-->text 格式的附加信息
                        msg.setExtra(exInfo);
                    }
                }else if(content instanceof RCMeetMessage){
                    RCMeetMessage meetMessage = (RCMeetMessage)content;
                    msg.setData(meetMessage.getContent());
                    String extra = meetMessage.getExtra();              // 扩充字段
                    if(ObjectUtils.isNotEmpty(extra)){
                        byte[] extraBytes = Base64.decode(extra.getBytes(), Base64.DEFAULT);
                        String exInfo = new String(extraBytes);     // base64-->text 格式的附加信息
                        msg.setExtra(exInfo);
                    }
                }else if(content instanceof RCMomentMessage){
                    RCMomentMessage momentMessage = (RCMomentMessage)content;
                    msg.setData(momentMessage.getContent());
                    String extra = momentMessage.getExtra();              // 扩充字段
                    if(ObjectUtils.isNotEmpty(extra)){
                        byte[] extraBytes = Base64.decode(extra.getBytes(), Base64.DEFAULT);
                        String exInfo = new String(extraBytes);     // base64-->text 格式的附加信息
                        msg.setExtra(exInfo);
                    }
                }else if(content instanceof RCTopicMessage){
                    RCTopicMessage topicMessage = (RCTopicMessage)content;
                    msg.setData(topicMessage.getContent());
                    String extra = topicMessage.getExtra();              // 扩充字段
                    if(ObjectUtils.isNotEmpty(extra)){
                        byte[] extraBytes = Base64.decode(extra.getBytes(), Base64.DEFAULT);
                        String exInfo = new String(extraBytes);     // base64-->text 格式的附加信息
                        msg.setExtra(exInfo);
                    }
                }else if(content instanceof RCGroupInviteMessage){
                    // Group invites show their title and get an empty extra rather than none.
                    RCGroupInviteMessage invitMent = (RCGroupInviteMessage)content;
                    msg.setData(invitMent.getTitle());
                    msg.setExtra("");
                }
            } else if(type == Conversation.ConversationType.SYSTEM){
                /**融云标准系统消息**/

            }else if (type == Conversation.ConversationType.GROUP) {
                /**群聊消息**/
                msg.setType(SystemMessageIds.TYPE_GROUP_MESSAGE);
                // Group information notifications are rewritten: the sys type picks which sentence
                // to build, and the sentence goes both into the notification and into data.
                if (content instanceof InformationNotificationMessage) {
                    InformationNotificationMessage infoMsg = (InformationNotificationMessage) content;
                    String exInfo = infoMsg.getExtra();
                    if (ObjectUtils.isNotEmpty(exInfo)) {
                        String exTemp = new String(Base64.decode(exInfo.getBytes(), Base64.DEFAULT));
                        msg.setExtra(exTemp);
                        JSONObject sysObj = parseSysObject(exTemp);
                        if (ObjectUtils.isNotEmpty(sysObj)) {
                            String sysStr;
                            // optInt without a fallback gives 0 when type is missing. That matches
                            // no case, so the notification text is kept, but it is still set back
                            // on the message after the switch.
                            int typeStr = sysObj.optInt("type");
                            switch (typeStr) {
                                // The invite sentence is built from the data object, with names
                                // joined by 、. If the inviter is the current user, targets A and B
                                // give 你邀请A、B加入群聊. Otherwise any target equal to the current user
                                // is shown as 你, so inviter C with targets A and the current user
                                // gives C邀请A、你加入群聊.
                                case 5000: {
                                    /**邀请群消息**/
                                    GroupSysMsgEntity msgEntity = GsonUtils.fromJson(sysObj.optJSONObject("data"), GroupSysMsgEntity.class);
                                    // Without a user in the entity, no sentence is built and the
                                    // notification keeps its received text.
                                    if (ObjectUtils.isNotEmpty(msgEntity.getUser())) {
                                        if (msgEntity.getUser().getuId().equals(AccountManager.getInstance().getUserInfo().getUser_id())) {
                                            StringBuffer userNames = new StringBuffer();
                                            int size = msgEntity.getTargetUser().size();
                                            for (int i = 0; i < size; i++) {
                                                if (i != 0)
                                                    userNames.append("、");
                                                GroupEntity.GroupMemberEntity targetEntity = msgEntity.getTargetUser().get(i);
                                                userNames.append(targetEntity.getName());
                                            }
                                            sysStr = "你邀请" + userNames.toString() + "加入群聊";
                                        } else {
                                            StringBuffer userNames = new StringBuffer();
                                            int size = msgEntity.getTargetUser().size();
                                            for (int i = 0; i < size; i++) {
                                                if (i != 0)
                                                    userNames.append("、");
                                                GroupEntity.GroupMemberEntity target = msgEntity.getTargetUser().get(i);
                                                if (target.getuId().equals(AccountManager.getInstance().getUserInfo().getUser_id())) {
                                                    userNames.append("你");
                                                } else {
                                                    userNames.append(target.getName());
                                                }
                                            }
                                            sysStr = msgEntity.getUser().getName() + "邀请" + userNames.toString() + "加入群聊";
                                        }

                                        infoMsg.setMessage(sysStr);
                                        msg.setData(sysStr);
                                    }
                                }
                                break;
                                // The removal sentence is built as follows. If the current user
                                // did the removing, targets A and B give 你将A、B移出群聊. Otherwise
                                // names are listed until the current user appears among the
                                // targets; then the buffer is cleared, replaced by 你 and the loop
                                // stops, so targets A, the current user and B give 你被移出群聊.
                                case 5001: {
                                    /**踢出群聊**/
                                    GroupSysMsgEntity msgEntity = GsonUtils.fromJson(sysObj.optJSONObject("data"), GroupSysMsgEntity.class);
                                    if (ObjectUtils.isNotEmpty(msgEntity.getUser())) {
                                        if (msgEntity.getUser().getuId().equals(AccountManager.getInstance().getUserInfo().getUser_id())) {
                                            StringBuffer userNames = new StringBuffer();
                                            int size = msgEntity.getTargetUser().size();
                                            for (int i = 0; i < size; i++) {
                                                if (i != 0)
                                                    userNames.append("、");
                                                GroupEntity.GroupMemberEntity targetEntity = msgEntity.getTargetUser().get(i);
                                                userNames.append(targetEntity.getName());
                                            }
                                            sysStr = "你将" + userNames.toString() + "移出群聊";
                                        } else {
                                            StringBuffer userNames = new StringBuffer();
                                            int size = msgEntity.getTargetUser().size();
                                            for (int i = 0; i < size; i++) {
                                                if (i != 0)
                                                    userNames.append("、");
                                                GroupEntity.GroupMemberEntity target = msgEntity.getTargetUser().get(i);
                                                if (AccountManager.getInstance().getUserInfo().getUser_id().equals(target.getuId())) {
                                                    userNames.delete(0, userNames.length());
                                                    userNames.append("你");
                                                    break;
                                                }
                                                userNames.append(target.getName());
                                            }
                                            sysStr = userNames.toString() + "被移出群聊";
                                        }
                                        infoMsg.setMessage(sysStr);
                                        msg.setData(sysStr);
                                    }
                                }
                                break;
                                // The new group name comes from the extra's group field via
                                // parseGroupEntity, and the renamer comes from data.user. For
                                // example, another member renaming the group to X gives that
                                // member's name followed by 修改群名为"X", and the current user gets
                                // 你修改群名为"X".
                                case 5003: {
                                    /**只改变群聊名称**/
                                    JSONObject dataObj = sysObj.optJSONObject("data");
                                    GroupEntity.GroupMemberEntity userEntity = GsonUtils.fromJson(dataObj.optJSONObject("user"), GroupEntity.GroupMemberEntity.class);
                                    GroupEntity groupEntity = parseGroupEntity(exTemp);
                                    if (ObjectUtils.isNotEmpty(userEntity)) {
                                        if (userEntity.getuId().equals(AccountManager.getInstance().getUserInfo().getUser_id())) {
                                            sysStr = "你修改群名为\"" + groupEntity.getName() + "\"";
                                        } else {
                                            sysStr = userEntity.getName() + "修改群名为\"" + groupEntity.getName() + "\"";
                                        }
                                        infoMsg.setMessage(sysStr);
                                        msg.setData(sysStr);
                                    }
                                }
                                break;
                            }
                            // Sets the same notification object back on the Message, so the
                            // rewritten text is visible to whoever reads the Message afterwards.
                            // This runs whenever a sys object was found, matched code or not.
                            message.setContent(infoMsg);
                        }

                    }
                } else if (content instanceof TextMessage) {
                    // Group text is not inspected for sys entries as private text is; only the
                    // decoded extra and the text itself are stored.
                    TextMessage textMsg = ((TextMessage) content);
                    String extra = textMsg.getExtra();              // 扩充字段
                    if(ObjectUtils.isNotEmpty(extra)){
                        byte[] extraBytes = Base64.decode(extra.getBytes(), Base64.DEFAULT);
                        String exInfo = new String(extraBytes);     // base64-->text 格式的附加信息
                        msg.setExtra(exInfo);
                    }
                    msg.setData(textMsg.getContent());
                } else if (content instanceof ImageMessage) {
                    msg.setData("[图片]");
                    ImageMessage imgMsg = (ImageMessage) content;
                    String extra = imgMsg.getExtra();              // 扩充字段
                    if(ObjectUtils.isNotEmpty(extra)){
                        byte[] extraBytes = Base64.decode(extra.getBytes(), Base64.DEFAULT);
                        String exInfo = new String(extraBytes);     // base64-->text 格式的附加信息
                        msg.setExtra(exInfo);
                    }
                } else if (content instanceof VoiceMessage) {
                    msg.setData("[语音]");
                    VoiceMessage textMsg = (VoiceMessage) content;
                    String extra = textMsg.getExtra();              // 扩充字段
                    if(ObjectUtils.isNotEmpty(extra)){
                        byte[] extraBytes = Base64.decode(extra.getBytes(), Base64.DEFAULT);
                        String exInfo = new String(extraBytes);     // base64-->text 格式的附加信息
                        msg.setExtra(exInfo);
                    }
                } else if (content instanceof RichContentMessage) {
                    msg.setData("[图文]");
                    RichContentMessage textMsg = (RichContentMessage) content;
                    String extra = textMsg.getExtra();              // 扩充字段
                    if(ObjectUtils.isNotEmpty(extra)){
                        byte[] extraBytes = Base64.decode(extra.getBytes(), Base64.DEFAULT);
                        String exInfo = new String(extraBytes);     // base64-->text 格式的附加信息
                        msg.setExtra(exInfo);
                    }
                } else if (content instanceof LocationMessage) {
                    msg.setData("[位置]");
                    LocationMessage textMsg = (LocationMessage) content;
                    String extra = textMsg.getExtra();              // 扩充字段
                    if(ObjectUtils.isNotEmpty(extra)){
                        byte[] extraBytes = Base64.decode(extra.getBytes(), Base64.DEFAULT);
                        String exInfo = new String(extraBytes);     // base64-->text 格式的附加信息
                        msg.setExtra(exInfo);
                    }
                }else if(content instanceof RCMeetMessage){
                    RCMeetMessage meetMessage = (RCMeetMessage)content;
                    msg.setData(meetMessage.getContent());
                    String extra = meetMessage.getExtra();              // 扩充字段
                    if(ObjectUtils.isNotEmpty(extra)){
                        byte[] extraBytes = Base64.decode(extra.getBytes(), Base64.DEFAULT);
                        String exInfo = new String(extraBytes);     // base64-->text 格式的附加信息
                        msg.setExtra(exInfo);
                    }
                }else if(content instanceof RCMomentMessage){
                    RCMomentMessage momentMessage = (RCMomentMessage)content;
                    msg.setData(momentMessage.getContent());
                    String extra = momentMessage.getExtra();              // 扩充字段
                    if(ObjectUtils.isNotEmpty(extra)){
                        byte[] extraBytes = Base64.decode(extra.getBytes(), Base64.DEFAULT);
                        String exInfo = new String(extraBytes);     // base64-->text 格式的附加信息
                        msg.setExtra(exInfo);
                    }
                }else if(content instanceof RCTopicMessage){
                    RCTopicMessage topicMessage = (RCTopicMessage)content;
                    msg.setData(topicMessage.getContent());
                    String extra = topicMessage.getExtra();              // 扩充字段
                    if(ObjectUtils.isNotEmpty(extra)){
                        byte[] extraBytes = Base64.decode(extra.getBytes(), Base64.DEFAULT);
                        String exInfo = new String(extraBytes);     // base64-->text 格式的附加信息
                        msg.setExtra(exInfo);
                    }
                }else if(content instanceof RCGroupInviteMessage){
                    RCGroupInviteMessage invitMessage = (RCGroupInviteMessage)content;
                    msg.setData(invitMessage.getTitle());
                    msg.setExtra("");
                }

                // Every group message's data gets the sender name as a prefix: sender Alice with
                // data hello gives Alice:hello. This runs after the content branches, so labels
                // and rebuilt notices are prefixed too.
                if (ObjectUtils.isNotEmpty(userInfo)) {
                    msg.setData(userInfo.getName() + ":" + msg.getData());
                }

                //  重新处理群聊相关的信息
                String exTmp = msg.getExtra();
                // When the decoded extra has a group field, the group rather than the person
                // becomes the sender and the title. The sender id is replaced with the group id.
                if (!TextUtils.isEmpty(exTmp)) {
                    GroupEntity entity = parseGroupEntity(exTmp);
                    if (ObjectUtils.isNotEmpty(entity)) {
                        msg.setSenderId(entity.getgId());
                        String name = entity.getName();
                        // A group without a name gets a title built from its member list, which is
                        // itself JSON text parsed with a TypeToken.
                        if (TextUtils.isEmpty(name)) {
                            if (!TextUtils.isEmpty(entity.getMember())) {
                                ArrayList<GroupEntity.GroupMemberEntity> members = (ArrayList<GroupEntity.GroupMemberEntity>) GsonUtils.fromJson(entity.getMember(), new TypeToken<ArrayList<GroupEntity.GroupMemberEntity>>() {
                                }.getType());
                                if (ObjectUtils.isNotEmpty(members)) {
                                    StringBuffer nameBuffer = new StringBuffer();
                                    int count = 0;
                                    for (GroupEntity.GroupMemberEntity member : members) {
                                        if (count != 0)
                                            nameBuffer.append("、");
                                        nameBuffer.append(member.getName());
                                        // count is compared before it is incremented, so the loop
                                        // breaks right after the fifth name. A group of seven
                                        // members gets the first five names joined with 、.
                                        if (count++ == 4)
                                            break;
                                    }
                                    name = nameBuffer.toString();
                                }
                            }
                        }
                        msg.setTitle(name);
                    }
                }

            }
        }

        // Null only when message was empty; fields that no branch reached stay unset on the
        // returned entity.
        return msg;
    }

    /**
     * 将Message对象转换为UserMessage对象
     * @param message 融云的Message对象
     * @param senderName 私聊时使用的标题
     * @return 系统的界面实体对象UserMessage对象
     */
    public UserMessage toUserMessageWithTitle(Message message,String senderName){
        // Unlike toUserMessage, this method does no sender-id routing, sys handling, broadcasts or
        // content replacement. It only decodes extras, labels the content and applies the
        // conversation type.
        UserMessage msg = null;
        if(ObjectUtils.isNotEmpty(message)){
            msg = new UserMessage();
            // The sent time is used here, not the received time.
            msg.setTime(message.getSentTime());

            //  消息处理
            MessageContent content = message.getContent();
            if (content instanceof TextMessage) {
                TextMessage textMsg = ((TextMessage) content);
                String extra = textMsg.getExtra();              // 扩充字段
                // A null or empty extra is replaced by an empty string before decoding. Every
                // content class handled in this method therefore ends up with an extra, which is
                // empty when none was present.
                if(TextUtils.isEmpty(extra))
                    extra = "";
                msg.setExtra(new String(Base64.decode(extra.getBytes(), Base64.DEFAULT)));
                msg.setData(textMsg.getContent());
            } else if (content instanceof ImageMessage) {
                msg.setData("[图片]");
                ImageMessage imgMsg = (ImageMessage) content;
                String extra = imgMsg.getExtra();              // 扩充字段
                if(TextUtils.isEmpty(extra))
                    extra = "";
                msg.setExtra(new String(Base64.decode(extra.getBytes(), Base64.DEFAULT)));
            } else if (content instanceof VoiceMessage) {
                msg.setData("[语音]");
                VoiceMessage textMsg = (VoiceMessage) content;
                String extra = textMsg.getExtra();              // 扩充字段
                if(TextUtils.isEmpty(extra))
                    extra = "";
                msg.setExtra(new String(Base64.decode(extra.getBytes(), Base64.DEFAULT)));
            } else if (content instanceof RichContentMessage) {
                msg.setData("[图文]");
                RichContentMessage textMsg = (RichContentMessage) content;
                String extra = textMsg.getExtra();              // 扩充字段
                if(TextUtils.isEmpty(extra))
                    extra = "";
                msg.setExtra(new String(Base64.decode(extra.getBytes(), Base64.DEFAULT)));
            } else if (content instanceof LocationMessage) {
                msg.setData("[位置]");
                LocationMessage textMsg = (LocationMessage) content;
                String extra = textMsg.getExtra();              // 扩充字段
                if(TextUtils.isEmpty(extra))
                    extra = "";
                msg.setExtra(new String(Base64.decode(extra.getBytes(), Base64.DEFAULT)));
            }else if(content instanceof RCMeetMessage){
                RCMeetMessage meetMessage = (RCMeetMessage)content;
                msg.setData(meetMessage.getContent());
                // Applies the same empty-extra rule, written as a conditional expression.
                msg.setExtra((TextUtils.isEmpty(meetMessage.getExtra())?"":new String(Base64.decode(meetMessage.getExtra().getBytes(), Base64.DEFAULT))));
            }else if(content instanceof RCMomentMessage){
                RCMomentMessage momentMessage = (RCMomentMessage)content;
                msg.setData(momentMessage.getContent());
                msg.setExtra((TextUtils.isEmpty(momentMessage.getExtra())?"":new String(Base64.decode(momentMessage.getExtra().getBytes(), Base64.DEFAULT))));
            }else if(content instanceof RCTopicMessage){
                RCTopicMessage topicMessage = (RCTopicMessage)content;
                msg.setData(topicMessage.getContent());
                msg.setExtra((TextUtils.isEmpty(topicMessage.getExtra())?"":new String(Base64.decode(topicMessage.getExtra().getBytes(), Base64.DEFAULT))));
            }


            //  会话类型处理
            Conversation.ConversationType type = message.getConversationType();   // 消息的会话类型
            // Conversation types are compared by their numeric values. Types other than private
            // and group leave the type, sender id and title unset.
            if(Conversation.ConversationType.PRIVATE.getValue() == type.getValue()){
                msg.setType(SystemMessageIds.TYPE_PRIVATE_MESSAGE);
                // For private chats, the sender id is the conversation target and the title is the
                // caller's senderName. No sender-name prefix is added to data here.
                msg.setSenderId(message.getTargetId());
                msg.setTitle(senderName);
            }else if(Conversation.ConversationType.GROUP.getValue() == type.getValue()){
                msg.setType(SystemMessageIds.TYPE_GROUP_MESSAGE);
                // The group sender id and title come from the extra exactly as at the end of
                // toUserMessage, including the five-name limit.
                String exTmp = msg.getExtra();
                if (!TextUtils.isEmpty(exTmp)) {
                    GroupEntity entity = parseGroupEntity(exTmp);
                    if (ObjectUtils.isNotEmpty(entity)) {
                        msg.setSenderId(entity.getgId());
                        String name = entity.getName();
                        if (TextUtils.isEmpty(name)) {
                            if (!TextUtils.isEmpty(entity.getMember())) {
                                ArrayList<GroupEntity.GroupMemberEntity> members = (ArrayList<GroupEntity.GroupMemberEntity>) GsonUtils.fromJson(entity.getMember(), new TypeToken<ArrayList<GroupEntity.GroupMemberEntity>>() {
                                }.getType());
                                if (ObjectUtils.isNotEmpty(members)) {
                                    StringBuffer nameBuffer = new StringBuffer();
                                    int count = 0;
                                    for (GroupEntity.GroupMemberEntity member : members) {
                                        if (count != 0)
                                            nameBuffer.append("、");
                                        nameBuffer.append(member.getName());
                                        if (count++ == 4)
                                            break;
                                    }
                                    name = nameBuffer.toString();
                                }
                            }
                        }
                        msg.setTitle(name);
                    }
                }

            }
        }


        return msg;
    }

    /**
     * 解析Json字符串中的type字段信息
     * @param jsonStr Json字符串
     * @return type字段的值，解析失败时为私聊消息类型
     */
    private int parseType(String jsonStr){
        // Returns 0 when the JSON lacks type, since optInt defaults to 0, and TYPE_PRIVATE_MESSAGE
        // when the text is not a JSON object. Callers store either value as the message type.
        int type;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            type  = jsonObject.optInt("type");
        } catch (JSONException e) {
            e.printStackTrace();
            type = SystemMessageIds.TYPE_PRIVATE_MESSAGE;
        }
        return type;
    }

    /**
     * Returns the data field as text, a nested object becoming its JSON text. The result is an
     * empty string when data is missing or when the input is not JSON.
     */
    private String parseData(String jsonStr){
        String data;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            data  = jsonObject.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
            data = "";
        }
        return data;
    }

    /**
     * 解析Json字符串中的group 字段
     * @param jsonStr Json字符串
     * @return 群信息，没有时为null
     */
    private GroupEntity parseGroupEntity(String jsonStr)
    {
        // Empty input returns null at once. Otherwise the group field is read as text (empty when
        // absent) and handed to GsonUtils; an outer string that is not JSON also gives null.
        if(!TextUtils.isEmpty(jsonStr))
        {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String groupStr = jsonObject.optString("group");
                return GsonUtils.fromJson(groupStr, GroupEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 判断Json字符串中是否存在sys字段
     * @param jsonStr Json字符串
     * @return 存在时为true
     */
    private boolean hasSysEntry(String jsonStr){
        // True exactly when parseSysObject finds a first sys element.
        JSONObject sysObj = parseSysObject(jsonStr);
        if(ObjectUtils.isNotEmpty(sysObj))
            return true;
        return false;
    }

    /**
     * 解析Json字符串中的sys信息
     * @param jsonStr Json字符串
     * @return sys数组的第一个元素，没有时为null
     */
    private JSONObject parseSysObject(String jsonStr){
        JSONObject sysObj = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optJSONArray gives null when sys is missing or is not an array, and the following
            // check returns null for that case or an empty array. For {"sys":[{"type":5000}]} the
            // result is {"type":5000}. If the first element is not an object, getJSONObject throws
            // and the catch leaves the result null.
            JSONArray sysArray = jsonObject.optJSONArray("sys");
            if(!ObjectUtils.isNotEmpty(sysArray) || sysArray.length() <= 0)
                return null;
            sysObj = sysArray.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sysObj;
    }

    /**
     * 解析Json字符串中的group信息
     * @param jsonStr Json字符串
     * @return group对象，没有时为null
     */
    private JSONObject parseGroupObject(String jsonStr){
        JSONObject groupObj = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optJSONObject returns null when group is missing or is not an object. This differs
            // from parseGroupEntity, which reads group as text.
            groupObj = jsonObject.optJSONObject("group");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return groupObj;
    }

    /**
     * base64的字段转换为String类型
     * @param str base64字符串
     * @return 解码后的字符串
     */
    private String decodeBase64(String str)
    {
        // str must be non-null; the decoded bytes become text in the platform default charset.
        return new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
    }
}
