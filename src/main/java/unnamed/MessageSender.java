/*
 * Central IM pipeline over HepIMClient. init wires configuration and then installs a connection
 * listener and a message interceptor. The interceptor routes incoming messages by MessageTag flag
 * and conversation type to EventBus2 events and an optional app listener, caching sender and
 * group-member info along the way. Outgoing messages pass through sendMessage: the configured
 * interceptor may replace the message, sender and group info are stamped on the content, and each
 * send callback posts events, inserts failure notices and records send status before the caller's
 * callback runs. Most remaining methods forward to HepIMClient, ConfigManager, UserInfoManager or
 * MessageLogger. The static setters store listeners on the lazily created singleton, where the
 * installed listeners read them.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.entity.HepConversation;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepImageMessage;
import com.nordenex.imsdk.entity.HepInfoNotificationMessage;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.entity.HepSGroupEntity;
import com.nordenex.imsdk.entity.HepUIMessage;
import com.nordenex.imsdk.entity.HepVoiceMessage;
import com.nordenex.imsdk.imkit.enums.HepErrorCode;
import com.nordenex.imsdk.imlib.AnnotationNotFoundException;
import com.nordenex.imsdk.imlib.HepIMClient;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

public class MessageSender {

    private static final String TAG = MessageSender.class.getSimpleName();

    /**
     * Set only by init. getReadReceiptEnabled reads it, so init must have run first.
     */
    private Context context;

    /**
     * App hook consulted by the installed interceptor, but only for messages that are not
     * chat-room messages and whose tag flag is non-zero. Set through the static
     * setMessageListener.
     */
    private HepIMClient.MessageInterceptor messageListener;
    /**
     * Receives every connection status change after the EventBus2 post.
     */
    private HepIMClient.HepConnectionStatusListener connectionListener;

    /**
     * Exposed through its getter and setter only. The send path consults ConfigManager's
     * interceptor instead.
     */
    private MessageProcessor messageProcessor;

    private static MessageSender instance = null;

    private MessageSender() {
    }

    /**
     * Created lazily on first use, which includes the static setters, so listeners can be stored
     * before init runs.
     */
    public static MessageSender getInstance() {
        if (ObjectUtils.isNull(instance)) {
            instance = new MessageSender();
        }
        return instance;
    }

    /**
     * ConfigManager is initialised before the client and the listeners, because both the send path
     * and the installed callbacks call ConfigManager.getInstance(). The listeners are installed
     * last, after the client has been initialised.
     */
    public void init(Context context, String appKey, String appSecret) {
        this.context = context;
        AppConfig2.registerMigrations();
        ConfigManager.init(context);
        HepIMClient.getInstance().init(context, appKey, appSecret);
        registerListeners();
    }

    private void registerListeners() {
        HepIMClient.getInstance().setConnectionStatusListener(new HepIMClient.HepConnectionStatusListener() {
            @Override
            public void onChanged(int code, HepConnectionStatus status) {
                // DISCONNECTED resets ConnectionManager. CONNECTED adds an empty UserCache for the
                // current user only when none exists, so an existing cache is kept. Other statuses
                // skip both branches.
                if (status == HepConnectionStatus.DISCONNECTED) {
                    ConnectionManager.getInstance().reset();
                } else if (status == HepConnectionStatus.CONNECTED) {
                    //登录成功后，初始化本地用户缓存
                    String userId = RongIMClient.getInstance().getCurrentUserId();
                    if (!UserInfoManager.getInstance().contains(userId)) {
                        UserInfoManager.getInstance().put(userId, new UserCache());
                    }
                }
                // Every status, matched above or not, is posted first and then handed to the app's
                // listener when one is set.
                EventBus2.getDefault().post(status);
                if (ObjectUtils.isNotNull(connectionListener)) {
                    connectionListener.onChanged(code, status);
                }
            }
        });

        HepIMClient.getInstance().setMessageInterceptor(new HepIMClient.MessageInterceptor() {
            @Override
            public boolean intercept(HepMessage hepMessage, int left) {
                // The flag starts false, and the value returned from intercept is this flag as
                // each branch below leaves it.
                boolean interceptFlag = false;
                // Content whose MessageTag flag is exactly 0 is posted as MessageReceivedEvent and
                // flagged true, with no caching and no app listener. Precondition: every incoming
                // content class carries MessageTag.
                if (hepMessage.getContent().getClass().getAnnotation(MessageTag.class).flag() == 0) {
                    EventBus2.getDefault().post(new ImEvents.MessageReceivedEvent(hepMessage));
                    interceptFlag = true;
                } else if (hepMessage.getConversationType() == HepConversationType.CHATROOM) {
                    EventBus2.getDefault().post(new ImEvents.MessageEvent(hepMessage, left));
                    interceptFlag = true;
                } else {
                    //拦截底层消息，执行用户逻辑
                    if (ObjectUtils.isNotNull(messageListener)) {
                        // The app listener's answer becomes the starting flag. Without a listener
                        // the flag stays false.
                        interceptFlag = messageListener.intercept(hepMessage, left);
                    }

                    // Non-persistent content is posted only when it has a positive message id; for
                    // example, id 0 is not posted. The listener has already run either way.
                    if (!isPersistentMessage(hepMessage)) {
                        if (hepMessage.getMessageId() > 0) {
                            EventBus2.getDefault().post(new ImEvents.MessageEvent(hepMessage, left));
                        }
                    } else {
                        HepMessageContent content = hepMessage.getContent();

                        //更新本地用户缓存 ,START
                        HepUserEntity user = content.getUserEntity();
                        if (user != null) {
                            UserInfoManager.getInstance().saveUser(user);
                        }

                        // Group messages also record the sender as a group member. The nickname
                        // falls back to the user's name when the group nickname is empty, for
                        // example an empty group nickname yields the user entity's name.
                        if (hepMessage.getConversationType() == HepConversationType.GROUP) {
                            HepSGroupEntity gs = content.getSGroupEntity();
                            if (gs != null && user != null) {
                                String nickname = TextUtils.isEmpty(gs.getNickName()) ? user.getName() : gs.getNickName();
                                UserInfoManager.getInstance().saveGroupMember(new GroupMember(
                                        null,
                                        null,
                                        gs.getId(),
                                        user.getUserId(),
                                        nickname,
                                        gs.getLevel(),
                                        gs.getLevelColor()));
                            }
                        }
                        //更新本地用户缓存 ,END

                        if (!(hepMessage.getContent() instanceof HepVoiceMessage)) {
                            // Voice messages are left out of this post; every other persistent
                            // content type is posted.
                            EventBus2.getDefault().post(new ImEvents.MessageEvent(hepMessage, left));
                        }
                        // A persistent message sent by the current user is flagged true whatever
                        // the app listener returned.
                        if (interceptFlag || hepMessage.getSenderUserId().equals(HepIMClient.getInstance().getCurrentUserId())) {
                            interceptFlag = true;
                        }
                    }
                }
                return interceptFlag;
            }
        });
    }

    /**
     * On success it adds an empty cache entry for the user if missing, posts LoginEvent(true) and
     * then calls back. onFailureCode posts LoginEvent(false), while plain onFailure forwards
     * without posting any event.
     */
    public static void login(String userId, String name, String portraitUri, final HepIMClient.OperationCallback callback) {
        HepIMClient.getInstance().login(userId, name, portraitUri, new HepIMClient.OperationCallback() {
            @Override
            public void onFailure() {
                if (ObjectUtils.isNotNull(callback)) {
                    callback.onFailure();
                }
            }

            @Override
            public void onSuccess(String userId) {
                if (!UserInfoManager.getInstance().contains(userId)) {
                    UserInfoManager.getInstance().put(userId, new UserCache());
                }
                EventBus2.getDefault().post(ImEvents.LoginEvent.create(true));

                if (ObjectUtils.isNotNull(callback)) {
                    callback.onSuccess(userId);
                }
            }

            @Override
            public void onFailureCode(int code) {
                EventBus2.getDefault().post(ImEvents.LoginEvent.create(false));

                if (ObjectUtils.isNotNull(callback)) {
                    callback.onFailureCode(code);
                }
            }
        });
    }

    public static void disconnect() {
        HepIMClient.getInstance().disconnect();
    }

    public static void reset() {
        HepIMClient.getInstance().logout();
    }

    /**
     * Each type is registered on its own: a class without the required annotation gets its stack
     * trace printed, and the loop moves on to the next class.
     */
    public static void registerMessageTypes(List<Class<? extends HepMessageContent>> messageTypes) {
        for (Class<? extends HepMessageContent> messageType : messageTypes) {
            try {
                HepIMClient.getInstance().registerMessageContent(messageType);
            } catch (AnnotationNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stored on the singleton, creating it if needed. It is read on the next status change
     * delivered to the listener installed by init.
     */
    public static void setConnectionStatusListener(HepIMClient.HepConnectionStatusListener connectionListener) {
        MessageSender pipeline = MessageSender.getInstance();
        pipeline.connectionListener = connectionListener;
    }

    /**
     * Stored on the singleton. It is read by the interceptor installed in init, only for messages
     * outside the chat-room and flag-0 branches.
     */
    public static void setMessageListener(HepIMClient.MessageInterceptor messageListener) {
        MessageSender pipeline = MessageSender.getInstance();
        pipeline.messageListener = messageListener;
    }

    public void setOnlineListener(HepIMClient.MessageReceiveListener listener) {
        HepIMClient.getInstance().setMessageReceiveListener(listener);
    }

    /**
     * Converts the latest messages through toUIMessages, so null entries are dropped and a null
     * list reaches the callback as an empty list.
     */
    public void getUIMessages(HepConversationType conversationType, String targetId, int count, final HepIMClient.ResultCallback<List<HepUIMessage>> callback) {
        HepIMClient.getInstance().getLatestMessages(conversationType, targetId, count, new HepIMClient.ResultCallback<List<HepMessage>>() {
            @Override
            public void onSuccess(List<HepMessage> hepMessages) {
                if (ObjectUtils.isNotNull(callback)) {
                    callback.onSuccess(toUIMessages(hepMessages));
                }
            }

            @Override
            public void onFailure() {
                if (ObjectUtils.isNotNull(callback)) {
                    callback.onFailure();
                }
            }
        });
    }

    public void getMessages(HepConversationType conversationType, String targetId, int count, final HepIMClient.ResultCallback<List<HepMessage>> callback) {
        HepIMClient.getInstance().getLatestMessages(conversationType, targetId, count, callback);
    }

    public void getMessagesById(String userId, int count, final HepIMClient.ResultCallback<List<HepMessage>> callback) {
        HepIMClient.getInstance().getUserMessages(userId, count, callback);
    }

    /**
     * Uses the message's conversation, target and MessageTag value as the object name to fetch the
     * latest count messages of that same content type. A null message does nothing, and the
     * callback is never called.
     */
    public void getMessagesAround(HepMessage message, int count, HepIMClient.ResultCallback<List<HepMessage>> callback) {
        if (message != null) {
            Class<? extends HepMessageContent> msgContClz = message.getContent().getClass();
            MessageTag msgTag = msgContClz.getAnnotation(MessageTag.class);
            HepIMClient.getInstance().getLatestMessagesByObjectName(message.getConversationType(), message.getTargetId(),
                    count, msgTag.value(), callback);
        }
    }

    /**
     * Fetches history from beginTime through HepIMClient's static call and converts the result
     * with toUIMessages before the callback sees it.
     */
    public void getMessagesBefore(HepConversationType conversationType, String targetId, long beginTime, int count,
                                  final HepIMClient.ResultCallback<List<HepUIMessage>> callback) {
        HepIMClient.getHistoryMessages(conversationType, targetId, beginTime, count,
                new HepIMClient.ResultCallback<List<HepMessage>>() {
                    @Override
                    public void onSuccess(List<HepMessage> hepMessages) {
                        if (ObjectUtils.isNotNull(callback)) {
                            callback.onSuccess(toUIMessages(hepMessages));
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (ObjectUtils.isNotNull(callback)) {
                            callback.onFailure();
                        }
                    }
                });
    }

    /**
     * Builds the message from its parts and runs the full send pipeline below.
     */
    public void sendMessage(HepConversationType conversationType, String targetId,
                            final HepMessageContent content, final SendCallbacks.SendCallback callback) {
        HepMessage message = HepMessage.obtain(targetId, conversationType, content);
        sendMessage(message, callback);
    }

    public void sendMessage(HepMessage message, final SendCallbacks.SendCallback callback) {
        // The interceptor may return a replacement message. A null result keeps the original
        // message.
        HepMessage messageRet = preprocessMessage(message);
        if (messageRet != null && messageRet != message) {
            message = messageRet;
        }
        //附加发送者信息
        HepMessageContent content = message.getContent();
        // Every send stamps the sender's user entity, but only GROUP sends get a group entity,
        // since it is looked up by the target id.
        fillUserEntity(message.getConversationType(), content);
        if (HepConversationType.GROUP == message.getConversationType()) {
            fillGroupEntity(content, message.getTargetId());
        }
        HepIMClient.getInstance().sendMessage(message,
                new SendCallbacks.SendCallback() {

                    @Override
                    public void onCreated(HepMessage message) {
                        if (message != null) {
                            // Persistent content other than images and voice is posted as soon as
                            // the message is created, before the caller's onCreated runs.
                            if (isPersistentMessage(message) && !(message.getContent() instanceof HepImageMessage) &&
                                    !(message.getContent() instanceof HepVoiceMessage)) {
                                EventBus2.getDefault().post(message);
                            }
                        }
                        if (callback != null) {
                            callback.onCreated(message);
                        }
                    }

                    @Override
                    public void onSucceeded(HepMessage hepMessage) {
                        // Success runs the same handler with a null error. That handler's else
                        // branch posts persistent messages, plus a SystemMessageEvent for SYSTEM
                        // ones. Send status is then recorded, and only after that does the
                        // caller's callback run.
                        handleSendError(hepMessage, null);
                        updateSendStatus(hepMessage);
                        if (callback != null) {
                            callback.onSucceeded(hepMessage);
                        }
                    }

                    @Override
                    public void onFailed(HepMessage message, HepErrorCode e) {
                        // Failures may insert a visible notice and post SendFailedEvent (see
                        // handleSendError) before the status is recorded and the caller is told.
                        handleSendError(message, e);
                        updateSendStatus(message);
                        if (callback != null) {
                            callback.onFailed(message, e);
                        }
                    }
                });
    }

    public MessageProcessor getMessageProcessor() {
        return messageProcessor;
    }

    public void setMessageProcessor(MessageProcessor messageProcessor) {
        this.messageProcessor = messageProcessor;
    }

    /**
     * Clears by target id without regard to type and then clears that type's conversation
     * messages. Both calls pass null callbacks, so neither result is reported.
     */
    public static void clearConversation(HepConversationType conversationType, String targetId) {
        HepIMClient.getInstance().clearMessages(targetId, null);
        HepIMClient.getInstance().clearConversationMessages(
                conversationType, targetId, (HepIMClient.ResultCallback) null);
    }

    public void getConversations(List<String> ignoreIds, List<String> targetIds, HepIMClient.ResultCallback<List<HepConversation>> callback) {
        HepIMClient.getInstance().getConversationList(ignoreIds, targetIds, callback);
    }

    public HepConversation getConversation(HepConversationType conversationType, String targetId) {
        return HepIMClient.getInstance().getConversation(
                conversationType, targetId);
    }

    /**
     * The local record of the group chat, null when none is kept.
     */
    public void getConversation(String groupId, HepIMClient.ResultCallback<Conversation> callback) {
        // The callback runs synchronously, before this method returns, and onFailure is never
        // called. callback must be non-null.
        callback.onSuccess(HepIMClient.getInstance().getGroupChat(groupId));
    }

    public void getUnreadCounts(List<String> ignoreIds, List<String> targetIds,
                                HepIMClient.ResultCallback<Integer> callback) {
        HepIMClient.getInstance().getUnreadCount(ignoreIds, targetIds, callback);
    }

    public void removeConversation(String targetId, final HepIMClient.ResultCallback<Boolean> callback) {
        HepIMClient.getInstance().clearMessages(targetId, callback);
    }

    public void clearAllConversations(final HepIMClient.ResultCallback<Boolean> callback) {
        HepIMClient.getInstance().clearAllMessages(callback);
    }

    public static void setConversationTop(final HepConversationType type, final String targetId) {
        // Passes the type's code, not the enum itself. Only a successful result posts
        // ConversationChangedEvent; a failure is silently ignored.
        HepIMClient.setConversationTop(type.getCode(), targetId,
                new HepIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        //notify ui
                        EventBus2.getDefault().post(new ImEvents.ConversationChangedEvent(type, targetId));
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * Pins or unpins the group's conversation.
     */
    public static void setTop(final String groupId, boolean top) {
        // No callback is given, so the change event is posted right away without waiting for the
        // client's result.
        HepIMClient.setConversationTop(HepConversationType.GROUP.getCode(), groupId, top, null);
        EventBus2.getDefault().post(new ImEvents.ConversationChangedEvent(HepConversationType.GROUP, groupId));
    }

    /**
     * Keeps whether new messages of the group are reminded, in the group chat's local record.
     */
    public void setMessageRemind(String groupId, boolean remind) {
        // remind true stores status 1 and false stores 0. When no local record exists, nothing is
        // stored.
        Conversation chat = HepIMClient.getInstance().getGroupChat(groupId);
        if (chat != null) {
            chat.setStatus(remind ? 1 : 0);
        }
    }

    /**
     * The group was renamed: its cached info and local record take the new name.
     */
    public static void updateName(String groupId, String name) {
        // Sends a GroupInfoEntity carrying only the id and the new name through IMManager as a
        // custom message, and then updates the local record if one exists.
        GroupInfoEntity group = new GroupInfoEntity();
        group.setId(groupId);
        group.setName(name);
        IMManager.getInstance().sendCustomMessage(group);
        Conversation chat = HepIMClient.getInstance().getGroupChat(groupId);
        if (chat != null) {
            chat.setPortrait(name);
        }
    }

    /**
     * Deletes the conversation and its messages from this device.
     */
    public static void removeConversation(HepConversationType type, String targetId) {
        HepIMClient.getInstance().clearHistory(type, targetId, null);
    }

    public static void markRead(String targetId) {
        // Both results are ignored, so callers learn nothing about whether marking succeeded.
        HepIMClient.markRead(targetId, new HepIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    public static void markAllRead(final HepIMClient.ResultCallback<Boolean> callback) {
        HepIMClient.markAllRead(callback);
    }

    /**
     * 获取群组信息
     *
     * @param targetId 群聊ID
     * @param callback 返回回调
     */
    public void getGroupInfo(final String targetId, final HepIMClient.ResultCallback<GroupInfo> callback) {
        // Asynchronous lookup; the overload below returns the group info directly and is what
        // fillGroupEntity uses.
        HepIMClient.getInstance().getGroupInfo(targetId, callback);
    }

    public GroupInfo getGroupInfo(final String targetId) {
        return HepIMClient.getInstance().getGroupInfo(targetId);
    }

    /**
     * 设置群组信息
     *
     * @param sGroupEntity 群组
     */
    public void setGroupInfo(final GroupInfo sGroupEntity) {
        HepIMClient.getInstance().updateGroupInfo(sGroupEntity);
    }

    /**
     * Bitwise test of the ISPERSISTED bit. An unannotated content class gives false. The message's
     * content must be non-null.
     */
    private boolean isPersistentMessage(HepMessage message) {
        boolean isPersistent = false;

        Class<? extends HepMessageContent> msgContClz = message.getContent().getClass();
        MessageTag msgTag = msgContClz.getAnnotation(MessageTag.class);
        if (msgTag != null && (msgTag.flag() & MessageTag.ISPERSISTED) == MessageTag.ISPERSISTED) {
            isPersistent = true;
        }
        return isPersistent;
    }

    /**
     * The configured interceptor sees every send result first, and a true return suppresses the
     * failure notice. The else branch handles three cases: success, a suppressed failure, and any
     * chat-room result. In all three, persistent messages are posted as on success; for example, a
     * failed chat-room send of persistent content is still posted as a message.
     */
    private void handleSendError(HepMessage message, HepErrorCode e) {
        boolean interrupt = false;
        if (ConfigManager.getInstance().getInterceptor() != null) {
            interrupt = ConfigManager.getInstance().getInterceptor().onSendFailed(message, e);
        }
        if (e != null && !interrupt && message.getConversationType() != HepConversationType.CHATROOM) {
            boolean showToUser = false;
            // The notice is built from the error's message before it is known whether it will be
            // shown.
            HepInfoNotificationMessage notificationMsg = HepInfoNotificationMessage.obtain(e.getMessage());
            // Any specific error code shows a notice. UNKNOWN shows one only when MessageLogger
            // reports too-frequent sends to this target, and then the text is replaced with the
            // frequency-overrun message.
            if (e != HepErrorCode.UNKNOWN) {
                showToUser = true;
            } else if (MessageLogger.isSendTooFrequent(message.getConversationType().getCode(), message.getTargetId())) {
                notificationMsg.setContent(HepErrorCode.RC_SEND_MSG_FREQUENCY_OVERRUN.getMessage());
                showToUser = true;
            }
            if (showToUser) {
                // The notice is inserted locally with "notify" as the sender id and posted once
                // the insert succeeds. insertMessage drops it with a log unless its content
                // carries ISPERSISTED.
                insertMessage(message.getConversationType(), message.getTargetId(), "notify", notificationMsg, new HepIMClient.ResultCallback<HepMessage>() {
                    @Override
                    public void onSuccess(HepMessage message) {
                        EventBus2.getDefault().post(message);
                    }

                    @Override
                    public void onFailure() {

                    }
                });

                // The failure event is posted only for persistent messages that got a visible
                // notice.
                if (isPersistentMessage(message)) {
                    EventBus2.getDefault().post(new ImEvents.SendFailedEvent(message, e));
                }
            }
        } else {
            if (isPersistentMessage(message)) {
                EventBus2.getDefault().post(message);
                if (message.getConversationType() == HepConversationType.SYSTEM) {
                    EventBus2.getDefault().post(new ImEvents.SystemMessageEvent(message));
                }
            }
        }
    }

    /**
     * 获取自己的UserInfo获取uid和nickname
     */
    public HepMessageContent fillUserEntity(HepConversationType conversationType, HepMessageContent content) {
        // Runs only when user info is enabled. The entity is replaced when missing, or, outside
        // chat rooms, when it belongs to another user. In chat rooms any existing entity is kept.
        if (ConfigManager.getInstance().isUserInfoEnabled()) {
            if (ObjectUtils.isNull(content.getUserEntity()) ||
                    (conversationType != HepConversationType.CHATROOM &&
                            !getCurrentUserId().equals(content.getUserEntity().getUserId()))) {
                String userId = getCurrentUserId();
                // The client's current user is preferred and the cache is the fallback. When
                // neither has the user, the content is left unchanged.
                HepUserEntity user = HepIMClient.getInstance().getCurrentUser();
                if (user == null) {
                    user = UserInfoManager.getInstance().getUser(userId);
                }
                if (user != null) {
                    content.setUserEntity(user);
                }
            }
        }
        return content;
    }

    private HepMessageContent fillGroupEntity(HepMessageContent content, String targetId) {
        // Skipped when the content is null or already carries a group entity for this target. It
        // uses the locally available GroupInfo, and nothing is set when that lookup returns null.
        if (ObjectUtils.isNotNull(content)
                && (ObjectUtils.isNull(content.getSGroupEntity()) ||
                !targetId.equals(content.getSGroupEntity().getId()))) {
            GroupInfo group = getGroupInfo(targetId);
            if (ObjectUtils.isNotNull(group)) {
                HepSGroupEntity entity = new HepSGroupEntity(group.getGroupId(), group.getTgroupId(),
                        group.getGroupName(),
                        group.getMemberCount());
                GroupMember member = GroupMemberUtils.findMember(group.getGroupId(), getCurrentUserId());
                // Nickname, level and colour are filled only when the current user is a known
                // member and the content has a user entity. An empty member nickname falls back to
                // the user entity's name.
                if (member != null && content.getUserEntity() != null) {
                    String nickname = TextUtils.isEmpty(member.getNickName()) ?
                            content.getUserEntity().getName() : member.getNickName();
                    entity.setNickName(nickname);
                    entity.setLevel(member.getLevel());
                    entity.setLevelColor(member.getLevelColor());
                }
                content.setSGroupEntity(entity);
            }
        }
        return content;
    }

    /**
     * Returns the message unchanged when no interceptor is configured. Otherwise it returns
     * whatever the interceptor's onSend gives, which may be null.
     */
    private HepMessage preprocessMessage(HepMessage message) {
        HepMessage messageRet = message;
        if (ConfigManager.getInstance().getInterceptor() != null) {
            messageRet = ConfigManager.getInstance().getInterceptor().onSend(message);
        }
        return messageRet;
    }

    /**
     * Always returns a new list and never null. Null input and null entries both simply contribute
     * nothing.
     */
    private List<HepUIMessage> toUIMessages(List<HepMessage> messages) {
        List<HepUIMessage> uiMessages = new ArrayList<>();
        if (ObjectUtils.isNotNull(messages) && messages.size() > 0) {
            for (HepMessage message : messages) {
                if (message != null) {
                    uiMessages.add(HepUIMessage.fromHepMessage(message));
                }
            }
        }
        return uiMessages;
    }

    public void insertMessage(HepConversationType type, String targetId, String senderUserId,
                              HepMessageContent content, HepIMClient.ResultCallback<HepMessage> callback) {
        insertMessage(HepMessage.obtain(targetId, type, content), senderUserId, callback);
    }

    /**
     * Null messages or content without ISPERSISTED are logged and dropped, and in that case the
     * callback is never called.
     */
    public void insertMessage(HepMessage message, String senderUserId, final HepIMClient.ResultCallback<HepMessage> callback) {
        if (message == null || !isPersistentContent(message.getContent())) {
            Log.e(TAG, "insertOrUpdateMessage Message is missing MessageTag.ISPERSISTED");
            return;
        }
        HepIMClient.getInstance().insertMessage(message, senderUserId, new HepIMClient.ResultCallback<HepMessage>() {
            @Override
            public void onSuccess(HepMessage hepMessage) {
                Log.d(TAG, "insertMesssage success()");
                if (callback != null) {
                    callback.onSuccess(hepMessage);
                }
            }

            @Override
            public void onFailure() {
                Log.d(TAG, "insertMesssage onError()");
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }


    /**
     * Null-safe version of the persistence check: null content, or content without MessageTag,
     * gives false.
     */
    private boolean isPersistentContent(HepMessageContent content) {
        boolean isPersistent = false;
        if (content != null) {
            Class<? extends HepMessageContent> msgContClz = content.getClass();
            MessageTag msgTag = msgContClz.getAnnotation(MessageTag.class);
            if (msgTag != null && (msgTag.flag() & MessageTag.ISPERSISTED) == MessageTag.ISPERSISTED) {
                isPersistent = true;
            }
        }
        return isPersistent;
    }

    /**
     * Records the sent status code under the message id only for persistent content outside chat
     * rooms.
     */
    private void updateSendStatus(HepMessage message) {
        if (isPersistentContent(message.getContent())) {
            if (message.getConversationType() != HepConversationType.CHATROOM) {
                MessageLogger.recordSendStatus(message.getMessageId(), message.getSentStatus().getCode());
            }
        }
    }

    public void deleteMessages(final Long[] ids, final HepIMClient.ResultCallback<Boolean> callback) {
        // The deletion event is posted only when the client reports true. The caller's callback
        // receives the result either way.
        HepIMClient.getInstance().deleteMessages(ids, new HepIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    EventBus2.getDefault().post(new ImEvents.MessagesDeletedEvent(ids));
                }
                if (callback != null) {
                    callback.onSuccess(aBoolean);
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    public void modifyMessage(int messageId, HepMessage.ReceivedStatus status, final HepIMClient.ResultCallback<Boolean> callback) {
        HepIMClient.getInstance().setMessageReceivedStatus(messageId, status, callback);
    }

    public boolean getReadReceiptEnabled() {
        boolean isReadReceiptEnable = false;
        // Looks the bool resource up by name in the app's package. An unknown name resolves to id
        // 0, which makes getBoolean throw NotFoundException; that is caught here, so the method
        // returns false.
        Resources r = context.getResources();
        try {
            isReadReceiptEnable = r.getBoolean(r.getIdentifier("rc_read_receipt", "bool", context.getPackageName()));
        } catch (android.content.res.Resources.NotFoundException ex) {
            Log.e(TAG, "getReadReceipt rc_read_receipt not configure in configuration.xml");
            ex.printStackTrace();
        }
        return isReadReceiptEnable;
    }

    public static void setConversationRead(final HepConversationType type, final String targetId,
                                           final HepIMClient.ResultCallback<Boolean> callback) {
        // The caller's callback runs before ConversationChangedEvent is posted, and a failure
        // posts no event.
        HepIMClient.getInstance().removeConversation(type, targetId,
                new HepIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (callback != null) {
                            callback.onSuccess(aBoolean);
                        }
                        EventBus2.getDefault().post(
                                new ImEvents.ConversationChangedEvent(type, targetId));
                    }

                    @Override
                    public void onFailure() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

    public void getTotalUnreadCount(HepIMClient.ResultCallback<Integer> callback) {
        // 空实现，回调不会被调用
    }

    public void setNotificationEnabled(final HepConversationType type, final String targetId,
                                       final HepIMClient.ResultCallback<Boolean> callback) {
        // ConversationReadEvent is posted only when the client returns true, and it is posted
        // before the caller's callback runs.
        HepIMClient.getInstance().clearConversationMessages(type, targetId,
                new HepIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean) {
                            EventBus2.getDefault().post(
                                    new ImEvents.ConversationReadEvent(type, targetId));
                        }
                        if (callback != null) {
                            callback.onSuccess(aBoolean);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

    public static void saveLocalData(String key, String data) {
        LocalStorage.getInstance().save(key, data);
    }

    /**
     * Synchronous count. getUnreadCountAsync is the callback form for the same conversation.
     */
    public int getUnreadCount(HepConversationType conversationType, String targetId) {
        return HepIMClient.getInstance().getUnreadCount(conversationType, targetId);
    }

    public void getUnreadCountAsync(HepConversationType conversationType, String targetId,
                                    HepIMClient.ResultCallback<Integer> callback) {
        HepIMClient.getInstance().getUnreadCountByType(conversationType, targetId, callback);
    }

    /**
     * Reports the group's unread mention count from HepIMClient.
     */
    public void getGroupUnreadCount(String groupId, HepIMClient.ResultCallback<Integer> callback) {
        HepIMClient.getInstance().getUnreadMentionCount(groupId, callback);
    }

    public static void setClientTag(String tag) {
        HepIMClient.getInstance().setClientTag(tag);
    }

    /**
     * Static so that fillUserEntity, fillGroupEntity and other callers can read it. It is the same
     * id the interceptor compares sender ids against.
     */
    public static String getCurrentUserId() {
        return HepIMClient.getInstance().getCurrentUserId();
    }

    /**
     * Stored in both the client and the cache, so fillUserEntity finds the user through either
     * lookup.
     */
    public void setCurrentUser(HepUserEntity user) {
        HepIMClient.getInstance().setCurrentUser(user);
        UserInfoManager.getInstance().saveUser(user);
    }

    public String getThumbHeightQuery() {
        return thumbHeightQuery;
    }

    public String getThumbWidthQuery() {
        return thumbWidthQuery;
    }

    public static void setExtensionModules(HepConversationType type, List<ExtensionModule> modules) {
        ConfigManager.getInstance().setExtensionModules(type, modules);
    }

    public static void setFlag(String key, final boolean enabled) {
        MessageLogger.setFlag(key, enabled);
    }

    public void updateFlag(String key, final boolean enabled) {
        MessageLogger.getInstance().updateFlag(key, enabled);
    }

    public String getToken() {
        return HepIMClient.getInstance().getAppKey();
    }

    public void setListener(EventListener2 proxy) {
        ConfigManager.getInstance().setListener(proxy);
    }

    public void setListener(ConnectionListener listener) {
        ConfigManager.getInstance().setListener(listener);
    }

    public void setListener(MessageListener listener) {
        ConfigManager.getInstance().setListener(listener);
    }

    public static void setListener(UserListener listener) {
        ConfigManager.getInstance().setListener(listener);
    }

    /**
     * Returns ConfigManager's interceptor, which preprocessMessage and handleSendError consult.
     * This is not the messageProcessor field.
     */
    public MessageInterceptor getProcessor() {
        return ConfigManager.getInstance().getInterceptor();
    }

    /**
     * Installs the interceptor that every send passes through twice: once before sending, and
     * again on each result.
     */
    public static void setListener(MessageInterceptor processor) {
        ConfigManager.getInstance().setInterceptor(processor);
    }

    public boolean isEnabled() {
        return ConfigManager.getInstance().isEnabled();
    }

    public void setEnabled(boolean enabled) {
        ConfigManager.getInstance().setEnabled(enabled);
    }

    public boolean isSilentMode() {
        return ConfigManager.getInstance().isSilentMode();
    }

    public void setSilentMode(boolean silentMode) {
        ConfigManager.getInstance().setSilentMode(silentMode);
    }

    public void setListener(NotificationListener listener) {
        ConfigManager.getInstance().setListener(listener);
    }

    public void setDebugMode(boolean debug) {
        ConfigManager.getInstance().setDebugMode(debug);
    }

    public static void setListener(ConnectionListener listener, boolean status) {
        ConfigManager.getInstance().setListener(listener, status);
    }

    public static void reportEvent(String eventCategory, String eventAction, String eventName, int value, String desc) {
        MessageLogger.reportEvent(eventCategory, eventAction, eventName, value, desc);
    }

    public static void reportEvent(String eventName, String desc) {
        // Maps the short form onto the full call: eventName becomes the category and desc becomes
        // the name, with value 0. For example, ("open", "tab") reports category "open", name
        // "tab", with a null action and a null description.
        MessageLogger.reportEvent(eventName, null, desc, 0, null);
    }

    public void setListener(GroupListener listener) {
        ConfigManager.getInstance().setListener(listener);
    }

    public static void setListener(ChatRoomListener listener) {
        ConfigManager.getInstance().setListener(listener);
    }

    public static void saveUserInfo(String id, String name, String portrait) {
        UserInfoManager.getInstance().saveUserInfo(id, name, portrait);
    }

    /**
     * Sets the client mode first and then replaces both query strings, which the getters return
     * from then on.
     */
    public void setThumbQueries(int mode, String thumbHeightQuery, String thumbWidthQuery) {
        setMode(mode);
        this.thumbHeightQuery = thumbHeightQuery;
        this.thumbWidthQuery = thumbWidthQuery;
    }

    /**
     * Default suffixes returned by the thumbnail getters until setThumbQueries replaces them.
     */
    private String thumbHeightQuery = "&imageMogr2/format/jpg%7CimageView2/2/h/360/format/webp";
    private String thumbWidthQuery = "&imageMogr2/format/jpg%7CimageView2/2/w/360/format/webp";

    public int getConnectionStatus() {
        return HepIMClient.getInstance().getConnectionStatus();
    }

    public void setMode(int mode) {
        HepIMClient.getInstance().setClientMode(mode);
    }
}
