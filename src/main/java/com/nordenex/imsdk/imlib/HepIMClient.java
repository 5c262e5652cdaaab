/*
 * Gives the app one process-wide entry point over two IM services: ChatClient and
 * ImConnectionManager handle connecting and sending, while reads, counts, deletions and pinning go
 * straight to the RongIMClient local store. init must run first. It wires both services' status
 * and message events into shared wrappers, which record the latest connection status and pass each
 * received message to the interceptor and then to the receive listener. connect keeps the user id
 * and tokens in this instance so that reconnect and login can reuse them, and sendMessage picks a
 * service by clientMode. Conversation types and group target ids are translated before each store
 * call, and store queries answer through ResultCallback before the method returns.
 */
package com.nordenex.imsdk.imlib;

import android.content.Context;
import android.text.TextUtils;

import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.entity.HepConversation;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepGroupWxNotificationMessage;
import com.nordenex.imsdk.entity.HepImageMessage;
import com.nordenex.imsdk.entity.HepInfoNotificationMessage;
import com.nordenex.imsdk.entity.HepLocationMessage;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.entity.HepStickerMessage;
import com.nordenex.imsdk.entity.HepTextMessage;
import com.nordenex.imsdk.entity.HepUnknownMessage;
import com.nordenex.imsdk.entity.HepVoiceMessage;
import com.nordenex.imsdk.entity.HepWxNotificationMessage;
import com.nordenex.imsdk.entity.MotionMessage;
import com.nordenex.imsdk.uikit.GroupATMessage;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ChatClient;
import unnamed.ConversationIds;
import unnamed.FailedMessageHandler;
import unnamed.GroupInfo;
import unnamed.GroupInfoEntity;
import unnamed.ImConnectionManager;
import unnamed.SendCallbacks;
import unnamed.ValueSupplier;

/**
 * The project's IM client: one front for the two IM services (mode 1: RongCloud through ChatClient, which
 * also keeps the message store; mode 2: NetEase through ImConnectionManager), the current user, the
 * registered message types and the cached group infos.
 */
public class HepIMClient {
    public static final int MODE_RONG = 1;
    public static final int MODE_NIM = 2;

    /**
     * Created lazily on the first getInstance call; static helpers such as getHistoryMessages
     * reach instance state through getInstance.
     */
    private static HepIMClient instance;

    private Context context;
    private String appKey;
    private String currentUserId;
    private HepUserEntity currentUser;
    private String currentTargetId;
    private String clientTag;
    /**
     * Read only by sendMessage: MODE_NIM sends through ImConnectionManager, and any other value
     * sends through ChatClient.
     */
    private int clientMode = MODE_RONG;
    /**
     * Written by the status wrapper that init gives to both services, so it holds whichever
     * service reported last; it stays DISCONNECTED until the first report.
     */
    private HepConnectionStatusListener.HepConnectionStatus connectionStatus =
            HepConnectionStatusListener.HepConnectionStatus.DISCONNECTED;
    private HepConnectionStatusListener statusListener;
    private MessageInterceptor messageInterceptor;
    private MessageReceiveListener receiveListener;
    private FailedMessageHandler failedMessageHandler;
    private String account;
    private String rongToken;
    private String neteaseToken;
    private ValueSupplier currentUserProvider;
    /**
     * Maps a MessageTag value to the public byte[] constructor of its content class; registering a
     * second class with the same tag value replaces the first.
     */
    private final Map<String, Constructor> contentConstructors = new HashMap<>();
    /**
     * In-memory group cache keyed by group id, filled only by updateGroupInfo and
     * updateConversationInfo.
     */
    private final Map<String, GroupInfo> groups = new HashMap<>();
    private final Map<String, unnamed.Conversation> groupChats = new HashMap<>();

    public static HepIMClient getInstance() {
        if (instance == null) {
            instance = new HepIMClient();
        }
        return instance;
    }

    private HepIMClient() {
    }

    /**
     * Starts both services and routes their connection and message events through this client.
     */
    public void init(Context context, String appKey, String appSecret) {
        // Keeps the application context when there is one, so the long-lived singleton does not
        // hold on to a short-lived context such as an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appKey = appKey;
        ChatClient.getInstance().init(this.context);
        ImConnectionManager.getInstance().init(this.context, appKey, appSecret);
        // the kit's own message types (those MessageProviderRegistry draws); the app registers its own
        for (Class<? extends HepMessageContent> type : Arrays.asList(HepTextMessage.class, HepImageMessage.class,
                HepVoiceMessage.class, HepLocationMessage.class, HepStickerMessage.class, HepInfoNotificationMessage.class,
                HepWxNotificationMessage.class, HepGroupWxNotificationMessage.class, MotionMessage.class,
                GroupATMessage.class, HepUnknownMessage.class)) {
            // Each type is registered on its own, so a class without @MessageTag or a public
            // byte[] constructor is logged and skipped while the rest still register.
            try {
                registerMessageContent(type);
            } catch (AnnotationNotFoundException e) {
                e.printStackTrace();
            }
        }
        // One listener instance goes to both services: source tells the app which service changed
        // (1 or 2), while connectionStatus keeps only the latest status.
        HepConnectionStatusListener status = new HepConnectionStatusListener() {
            @Override
            public void onChanged(int source, HepConnectionStatus s) {
                connectionStatus = s;
                if (statusListener != null) {
                    statusListener.onChanged(source, s);
                }
            }
        };
        // Shared receive path: a message reaches the receive listener only when no interceptor is
        // set or the interceptor returns false, and that answer is returned to the calling
        // service.
        MessageInterceptor received = new MessageInterceptor() {
            @Override
            public boolean intercept(HepMessage message, int left) {
                boolean intercepted = messageInterceptor != null && messageInterceptor.intercept(message, left);
                if (!intercepted && receiveListener != null) {
                    receiveListener.onReceived(message);
                }
                return intercepted;
            }
        };
        // Attached after type registration, so every later event from either service passes
        // through the two wrappers above.
        ChatClient.getInstance().setConnectionStatusListener(status);
        ChatClient.getInstance().setMessageListener(received);
        ImConnectionManager.getInstance().setStatusListener(status);
        ImConnectionManager.getInstance().setMessageListener(received);
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setTokens(String rongToken, String neteaseToken) {
        this.rongToken = rongToken;
        this.neteaseToken = neteaseToken;
    }

    /**
     * Connects the user to RongCloud with its token and to NetEase with its account token; the callback
     * hears the RongCloud result.
     */
    public void connect(String userId, String rongToken, String neteaseToken, OperationCallback callback) {
        // An empty userId keeps the stored id, so a later reconnect still has a user.
        if (!TextUtils.isEmpty(userId)) {
            currentUserId = userId;
        }
        // Tokens are stored before connecting so that reconnect and login can reuse them.
        setTokens(rongToken, neteaseToken);
        ChatClient.getInstance().connect(rongToken, callback);
        // The second service connects only when it has both a user id and its token, and it gets a
        // null callback; the caller's callback goes to ChatClient alone.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(neteaseToken)) {
            ImConnectionManager.getInstance().connect(userId, neteaseToken, null);
        }
    }

    /**
     * Connects again with the user and tokens of the last connect; nothing happens before one.
     */
    public void reconnect() {
        // Needs both a stored user id and a stored rongToken; once logout clears currentUserId,
        // this does nothing until connect or setCurrentUser stores an id again.
        if (!TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(rongToken)) {
            connect(currentUserId, rongToken, neteaseToken, null);
        }
    }

    public void login(String userId, String name, String portraitUri, OperationCallback callback) {
        // setCurrentUser also fills currentUserId; the tokens come from an earlier setTokens or
        // connect, and stay null if neither has run.
        setCurrentUser(new HepUserEntity(userId, name, portraitUri));
        connect(userId, rongToken, neteaseToken, callback);
    }

    public void disconnect() {
        ChatClient.getInstance().disconnect();
    }

    public void logout() {
        // Only ChatClient is disconnected here, and the second service is logged out on the next
        // line. The stored tokens are kept, but reconnect does nothing afterwards because the user
        // id is cleared.
        disconnect();
        ImConnectionManager.getInstance().logout();
        currentUser = null;
        currentUserId = null;
    }

    public void setConnectionStatusListener(HepConnectionStatusListener listener) {
        statusListener = listener;
    }

    public void setMessageInterceptor(MessageInterceptor interceptor) {
        messageInterceptor = interceptor;
    }

    public void setMessageReceiveListener(MessageReceiveListener listener) {
        receiveListener = listener;
    }

    public FailedMessageHandler getFailedMessageHandler() {
        return failedMessageHandler;
    }

    public void setFailedMessageHandler(FailedMessageHandler handler) {
        failedMessageHandler = handler;
    }

    /**
     * The NetEase account that logged in.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public int getConnectionStatus() {
        // Reports the enum position, so callers depend on the declaration order: DISCONNECTED
        // gives 3 and CONNECTED gives 1.
        return connectionStatus.ordinal();
    }

    public int getClientMode() {
        return clientMode;
    }

    public void setClientMode(int clientMode) {
        this.clientMode = clientMode;
    }

    public void setClientTag(String clientTag) {
        this.clientTag = clientTag;
    }

    public void setCurrentTargetId(String targetId) {
        currentTargetId = targetId;
    }

    /**
     * The target of the chat open on screen, or null.
     */
    public String getCurrentTargetId() {
        return currentTargetId;
    }

    /**
     * The connected user, else the one the app's provider names.
     */
    public String getCurrentUserId() {
        // The provider is asked only while no id is stored (null, not empty), and its value is not
        // kept; sendMessage reads the field directly, so a provider value never becomes a sender
        // id.
        if (currentUserId == null && currentUserProvider != null) {
            return currentUserProvider.getValue();
        }
        return currentUserId;
    }

    public void setCurrentUserProvider(ValueSupplier provider) {
        currentUserProvider = provider;
    }

    public HepUserEntity getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(HepUserEntity user) {
        currentUser = user;
        // A null user clears currentUser but leaves the previous currentUserId in place.
        if (user != null) {
            currentUserId = user.getUserId();
        }
    }

    /**
     * Registers a message type by its MessageTag name; received payloads of that name are built with
     * its constructor from bytes.
     */
    public void registerMessageContent(Class<? extends HepMessageContent> type) throws AnnotationNotFoundException {
        // Both checks run before anything is stored, so a rejected class leaves the constructor
        // map and ChatClient untouched. getConstructor finds only public constructors, so a
        // non-public byte[] constructor also ends in AnnotationNotFoundException.
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new AnnotationNotFoundException();
        }
        try {
            contentConstructors.put(tag.value(), type.getConstructor(byte[].class));
        } catch (NoSuchMethodException e) {
            throw new AnnotationNotFoundException();
        }
        ChatClient.getInstance().registerMessageType(type);
    }

    public Map<String, Constructor> getContentConstructors() {
        // Returns the live map, not a copy, so callers see later registrations and can change the
        // map.
        return contentConstructors;
    }

    /**
     * Sends through the service of the current mode; the message gets its sender, time and status here, and the
     * id of its stored copy unless it was stored before (a picture inserted while it uploads).
     */
    public void sendMessage(final HepMessage message, final SendCallbacks.SendCallback callback) {
        // Set on the caller's own object before dispatch; the sender is the stored currentUserId,
        // so sending before connect or setCurrentUser leaves it null.
        message.setDirection(HepMessage.HepDirection.SEND);
        message.setSenderUserId(currentUserId);
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(HepMessage.SentStatus.SENDING);
        // Wraps the caller's callback. Each callback receives the caller's message object, not the
        // one the service passes, and on success or failure its sent status is first set to SENT
        // or FAILED.
        SendCallbacks.SendCallback result = new SendCallbacks.SendCallback() {
            @Override
            public void onCreated(HepMessage hepMessage) {
                if (callback != null) {
                    callback.onCreated(message);
                }
            }

            @Override
            public void onSucceeded(HepMessage hepMessage) {
                message.setSentStatus(HepMessage.SentStatus.SENT);
                if (callback != null) {
                    callback.onSucceeded(message);
                }
            }

            @Override
            public void onFailed(HepMessage hepMessage, com.nordenex.imsdk.imkit.enums.HepErrorCode errorCode) {
                message.setSentStatus(HepMessage.SentStatus.FAILED);
                if (callback != null) {
                    callback.onFailed(message, errorCode);
                }
            }
        };
        // In MODE_NIM only the conversation type, target id and content are passed on, but the
        // wrapper above still updates and reports the original message.
        if (clientMode == MODE_NIM) {
            ImConnectionManager.getInstance().sendMessage(message.getConversationType(), message.getTargetId(),
                    message.getContent(), result);
        } else {
            ChatClient.getInstance().sendMessage(message, result);
        }
    }

    public void insertMessage(HepMessage message, String senderUserId, ResultCallback<HepMessage> callback) {
        // Inserted synchronously into the store, with group ids translated. The returned stored
        // message is converted and answered, so failures are not reported.
        Message stored = RongIMClient.getInstance().insertMessage(rongType(message.getConversationType()),
                rongTargetId(message.getConversationType(), message.getTargetId()), senderUserId, message.getContent());
        HepMessage result = toHepMessage(stored);
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * The latest count messages of the conversation, oldest first, as the message list shows them.
     */
    public void getLatestMessages(HepConversationType type, String targetId, int count, ResultCallback<List<HepMessage>> callback) {
        answer(callback, latest(type, targetId, null, count));
    }

    public void getLatestMessagesByObjectName(HepConversationType type, String targetId, int count, String objectName,
                                              ResultCallback<List<HepMessage>> callback) {
        answer(callback, latest(type, targetId, objectName, count));
    }

    /**
     * The latest count messages from the user, oldest first: of the private conversation, or of the system one when
     * the user is a system account (the notices of 100009, 100010, 100020).
     */
    public void getUserMessages(String userId, int count, ResultCallback<List<HepMessage>> callback) {
        // The system conversation is read only when the private one has no messages at all, so a
        // user with any private message never gets system notices here.
        List<HepMessage> messages = latest(HepConversationType.PRIVATE, userId, null, count);
        answer(callback, messages.isEmpty() ? latest(HepConversationType.SYSTEM, userId, null, count) : messages);
    }

    private List<HepMessage> latest(HepConversationType type, String targetId, String objectName, int count) {
        // An oldest id of -1 starts from the newest message, and the store returns newest first,
        // so the reverse gives oldest first: ids 9, 8, 7 become 7, 8, 9.
        List<HepMessage> messages = history(type, targetId, objectName, -1, count);
        java.util.Collections.reverse(messages);
        return messages;
    }

    /**
     * Messages older than the given message id, newest first.
     */
    public static void getHistoryMessages(HepConversationType type, String targetId, long oldestMessageId, int count,
                                          ResultCallback<List<HepMessage>> callback) {
        // Narrowed to int because the store's history call takes an int id.
        answer(callback, getInstance().history(type, targetId, null, (int) oldestMessageId, count));
    }

    private List<HepMessage> history(HepConversationType type, String targetId, String objectName, int oldestId, int count) {
        List<HepMessage> result = new ArrayList<>();
        // Each stored message is converted through HepMessage.fromMessage; objectName limits
        // results to that message type.
        for (Message m : RongIMClient.getInstance().getHistoryMessages(rongType(type), rongTargetId(type, targetId),
                objectName, oldestId, count)) {
            result.add(toHepMessage(m));
        }
        return result;
    }

    private HepMessage toHepMessage(Message m) {
        return HepMessage.fromMessage(m);
    }

    /**
     * Conversations with stored messages, leaving out the targets of both lists (either may be null).
     */
    public void getConversationList(List<String> ignoreIds, List<String> targetIds, ResultCallback<List<HepConversation>> callback) {
        List<HepConversation> result = new ArrayList<>();
        // Each conversation is rebuilt through getConversation, which reads its latest message,
        // unread count and pinned state from the store again.
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            HepConversation conversation = getConversation(HepConversationType.fromCode(c.getConversationType().getValue()),
                    c.getTargetId());
            String id = conversation.getTargetId();
            // A target in either list is left out: with ignoreIds [a] and targetIds [b],
            // conversations a and b are both dropped and the rest are kept.
            if ((ignoreIds == null || !ignoreIds.contains(id)) && (targetIds == null || !targetIds.contains(id))) {
                result.add(conversation);
            }
        }
        answer(callback, result);
    }

    public HepConversation getConversation(HepConversationType type, String targetId) {
        HepConversation conversation = HepConversation.obtain(type, targetId, null);
        Conversation.ConversationType rongType = rongType(type);
        String rongId = rongTargetId(type, targetId);
        Message latest = RongIMClient.getInstance().getLatestMessage(rongType, rongId);
        // Message fields are copied only when the conversation has a latest message; unread count
        // and pinned state are set either way.
        if (latest != null) {
            HepMessage message = toHepMessage(latest);
            conversation.setLatestMessage(message.getContent());
            conversation.setSenderUserId(message.getSenderUserId());
            conversation.setSentTime(message.getSentTime());
            conversation.setReceivedTime(message.getReceivedTime());
            conversation.setSentStatus(message.getSentStatus());
            conversation.setReceivedStatus(message.getReceivedStatus());
            conversation.setObjectName(message.getObjectName());
        }
        conversation.setUnreadCount(RongIMClient.getInstance().getUnreadCount(rongType, rongId));
        conversation.setTop(RongIMClient.getInstance().isTop(rongType, rongId));
        return conversation;
    }

    public static void getConversation(HepConversationType type, String targetId, ResultCallback<HepConversation> callback) {
        answer(callback, getInstance().getConversation(type, targetId));
    }

    public int getUnreadCount(HepConversationType type, String targetId) {
        return RongIMClient.getInstance().getUnreadCount(rongType(type), rongTargetId(type, targetId));
    }

    public void getUnreadCount(List<String> ignoreIds, List<String> targetIds, final ResultCallback<Integer> callback) {
        // getConversationList answers before it returns, so the total reaches the callback
        // synchronously: filtered conversations with 2 and 3 unread answer 5.
        getConversationList(ignoreIds, targetIds, new ResultCallback<List<HepConversation>>() {
            @Override
            public void onSuccess(List<HepConversation> conversations) {
                int count = 0;
                for (HepConversation c : conversations) {
                    count += c.getUnreadCount();
                }
                answer(callback, count);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    public int getTotalUnreadCount() {
        int count = 0;
        // Unlike the list-filtered getUnreadCount, this sums every conversation and passes the
        // store's own type and target id unchanged.
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            count += RongIMClient.getInstance().getUnreadCount(c.getConversationType(), c.getTargetId());
        }
        return count;
    }

    /**
     * Marks the private and the system conversation with the target (a system account's notices) read and answers
     * how many messages were unread.
     */
    public void clearUnreadCount(String targetId, ResultCallback<Integer> callback) {
        // Counted before clearing, because both counts read 0 afterwards. Neither type is GROUP,
        // so the raw targetId matches what rongTargetId would give.
        int count = getUnreadCount(HepConversationType.PRIVATE, targetId) + getUnreadCount(HepConversationType.SYSTEM, targetId);
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId);
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, targetId);
        answer(callback, count);
    }

    /**
     * Deletes the conversation's messages and answers how many there were.
     */
    public void clearHistory(HepConversationType type, String targetId, ResultCallback<Integer> callback) {
        // Reads up to Integer.MAX_VALUE messages to count them before deletion, since the count
        // would be 0 after clearMessages.
        int count = history(type, targetId, null, -1, Integer.MAX_VALUE).size();
        RongIMClient.getInstance().clearMessages(rongType(type), rongTargetId(type, targetId));
        answer(callback, count);
    }

    public void getUnreadCountByType(HepConversationType type, String targetId, ResultCallback<Integer> callback) {
        answer(callback, getUnreadCount(type, targetId));
    }

    /**
     * No @ mentions are tracked, so a group has none unread.
     */
    public void getUnreadMentionCount(String groupId, ResultCallback<Integer> callback) {
        answer(callback, 0);
    }

    /**
     * Marks the conversation's messages read.
     */
    public void removeConversation(HepConversationType type, String targetId, ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(rongType(type), rongTargetId(type, targetId));
        answer(callback, true);
    }

    /**
     * Marks the conversation's messages read.
     */
    public void clearConversationMessages(HepConversationType type, String targetId, ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(rongType(type), rongTargetId(type, targetId));
        answer(callback, true);
    }

    public static void markRead(String targetId, ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId);
        // The same id is cleared as a private chat and, after toGroupTargetId, as a group, so
        // callers pass the bare id for either.
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.GROUP, ConversationIds.toGroupTargetId(targetId));
        answer(callback, true);
    }

    public static void markAllRead(ResultCallback<Boolean> callback) {
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(c.getConversationType(), c.getTargetId());
        }
        answer(callback, true);
    }

    /**
     * Deletes the messages of the private and the group conversation with this target.
     */
    public void clearMessages(String targetId, ResultCallback<Boolean> callback) {
        // A compound |= always evaluates its right side, so the group conversation is cleared too;
        // the answer is true when either call returns true.
        boolean cleared = RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, targetId);
        cleared |= RongIMClient.getInstance().clearMessages(Conversation.ConversationType.GROUP, ConversationIds.toGroupTargetId(targetId));
        answer(callback, cleared);
    }

    public void clearAllMessages(ResultCallback<Boolean> callback) {
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            RongIMClient.getInstance().clearMessages(c.getConversationType(), c.getTargetId());
        }
        answer(callback, true);
    }

    public void deleteMessages(Long[] ids, ResultCallback<Boolean> callback) {
        // Store message ids are ints, so each Long is narrowed with intValue.
        int[] messageIds = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            messageIds[i] = ids[i].intValue();
        }
        answer(callback, RongIMClient.getInstance().deleteMessages(messageIds));
    }

    public void setMessageReceivedStatus(int messageId, HepMessage.ReceivedStatus status, ResultCallback<Boolean> callback) {
        // The HepMessage status flags are rebuilt into the store's own ReceivedStatus.
        answer(callback, RongIMClient.getInstance().setMessageReceivedStatus(messageId, new Message.ReceivedStatus(status.getFlags())));
    }

    public static void setConversationTop(int code, String targetId, ResultCallback<Boolean> callback) {
        // This overload always pins; the four-argument overload can unpin.
        setConversationTop(code, targetId, true, callback);
    }

    public static void setConversationTop(int code, String targetId, boolean top, ResultCallback<Boolean> callback) {
        // code is a HepConversationType code, mapped here and then translated to the store's type
        // and target id.
        HepConversationType type = HepConversationType.fromCode(code);
        answer(callback, RongIMClient.getInstance().setConversationToTop(rongType(type), rongTargetId(type, targetId), top));
    }

    public GroupInfo getGroupInfo(String groupId) {
        // Returns null when no call to updateGroupInfo or updateConversationInfo has cached the
        // group.
        return groups.get(groupId);
    }

    public void getGroupInfo(String groupId, ResultCallback<GroupInfo> callback) {
        answer(callback, groups.get(groupId));
    }

    public void updateGroupInfo(GroupInfo group) {
        // Groups with no id are ignored; a group whose id is already cached replaces the whole
        // entry.
        if (group != null && group.getGroupId() != null) {
            groups.put(group.getGroupId(), group);
        }
    }

    /**
     * Caches a group's id and name as known from a conversation target.
     */
    public void updateConversationInfo(GroupInfoEntity entity) {
        // An existing entry is changed in place, so fields set earlier by updateGroupInfo survive
        // and only the name is replaced.
        GroupInfo group = groups.get(entity.getId());
        if (group == null) {
            group = new GroupInfo();
            group.setGroupId(entity.getId());
        }
        group.setGroupName(entity.getName());
        groups.put(entity.getId(), group);
    }

    /**
     * Keeps the local record of a group chat, by its group id.
     */
    public void saveGroupChat(unnamed.Conversation chat) {
        if (chat != null && chat.getTargetId() != null) {
            // Keyed by the chat's target id, the same key getGroupChat looks up; a later chat with
            // that id replaces the earlier one.
            groupChats.put(chat.getTargetId(), chat);
        }
    }

    public unnamed.Conversation getGroupChat(String groupId) {
        return groupChats.get(groupId);
    }

    private static Conversation.ConversationType rongType(HepConversationType type) {
        // The code is passed through unchanged, so HepConversationType codes must equal the
        // store's type values.
        return Conversation.ConversationType.setValue(type.getCode());
    }

    private static String rongTargetId(HepConversationType type, String targetId) {
        // Only group ids go through toGroupTargetId; private, system and other targets pass
        // unchanged.
        return type == HepConversationType.GROUP ? ConversationIds.toGroupTargetId(targetId) : targetId;
    }

    private static <T> void answer(ResultCallback<T> callback, T value) {
        // Only onSuccess is called here, and a null callback turns the call into a no-op.
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    public interface ResultCallback<T> {
        void onSuccess(T t);

        void onFailure();
    }

    /**
     * Passed to ChatClient.connect, which reports the connection outcome.
     */
    public interface OperationCallback {
        void onSuccess(String userId);

        void onFailure();

        void onFailureCode(int code);
    }

    public interface HepConnectionStatusListener {
        /**
         * @param source 1: RongCloud, 2: NetEase
         */
        void onChanged(int source, HepConnectionStatus status);

        /**
         * getConnectionStatus exposes the ordinal, so new values belong at the end.
         */
        enum HepConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT,
            TOKEN_INCORRECT, ACCOUNT_OR_PWD_INVALID
        }
    }

    public interface MessageInterceptor {
        /**
         * Returning true keeps a received message from the receive listener; left is passed on as
         * the service gave it.
         */
        boolean intercept(HepMessage message, int left);
    }

    public interface MessageReceiveListener {
        void onReceived(HepMessage message);
    }

    public interface HepChatRoomStatusListener {
    }
}
