// Stand-in for RongCloud IMLib's RongIMClient: a local in-memory IM service for the logged-in user.
// It connects to no server: connect() succeeds for any token, sent messages are stored encoded (through
// the registered type's encode() and read back through its constructor from bytes), reported sent and
// listed in their conversation; conversations and unread counts come from what is stored. The type's
// MessageHandler runs on a message before it is stored and after it is read back.
package io.rong.imlib;

import android.content.Context;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.MessageHandler;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {
    private static RongIMClient instance = new RongIMClient();
    private static Context context;
    private static ConnectionStatusListener statusListener;
    private static OnReceiveMessageListener receiveListener;
    private static final Map<String, Constructor<? extends MessageContent>> types = new HashMap<>();

    private String currentUserId;
    private int lastId;
    /* messages by conversation key, oldest first */
    private final Map<String, List<Stored>> store = new LinkedHashMap<>();
    private final List<String> topKeys = new ArrayList<>();
    private final List<String> chatRooms = new ArrayList<>();

    /* a stored message: the message and its content as encoded bytes */
    private static class Stored {
        Message message;
        byte[] data;
        boolean read;
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new AnnotationNotFoundException(type.getName() + " has no MessageTag");
        }
        try {
            types.put(tag.value(), type.getConstructor(byte[].class));
        } catch (NoSuchMethodException e) {
            throw new AnnotationNotFoundException(type.getName() + " has no constructor from byte[]");
        }
    }

    /**
     * Any token is accepted; the token stands for the user, so it is the current user id.
     */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        instance.currentUserId = token;
        if (statusListener != null) {
            statusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        }
        if (callback != null) {
            callback.onSuccess(instance.currentUserId);
        }
        return instance;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void disconnect() {
        if (statusListener != null) {
            statusListener.onChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        }
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        if (tag != null) {
            message.setObjectName(tag.value());
        }
        MessageHandler handler = handler(tag);
        if (handler != null) {
            handler.encodeMessage(message);
        }
        if (tag != null && (tag.flag() & MessageTag.ISPERSISTED) != 0) {
            store(message, true);
        }
        if (callback != null) {
            callback.onAttached(message);
        }
        if (type == Conversation.ConversationType.CHATROOM && !chatRooms.contains(targetId)) {
            message.setSentStatus(Message.SentStatus.FAILED);
            if (callback != null) {
                callback.onError(message, ErrorCode.NOT_IN_CHATROOM);
            }
            return;
        }
        message.setSentStatus(Message.SentStatus.SENT);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /**
     * Stores a message that the user's own side adds (a notice, or one from senderUserId).
     */
    public Message insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        boolean mine = senderUserId == null || senderUserId.equals(currentUserId);
        message.setMessageDirection(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setSentTime(System.currentTimeMillis());
        message.setReceivedTime(message.getSentTime());
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        message.setObjectName(tag != null ? tag.value() : null);
        store(message, mine);
        return message;
    }

    private void store(Message message, boolean read) {
        message.setMessageId(++lastId);
        Stored stored = new Stored();
        stored.message = message;
        stored.data = message.getContent().encode();
        stored.read = read;
        String key = key(message.getConversationType(), message.getTargetId());
        List<Stored> list = store.get(key);
        if (list == null) {
            list = new ArrayList<>();
            store.put(key, list);
        }
        list.add(stored);
    }

    /* reads a stored message back: its content decoded from the stored bytes by the registered type */
    private Message load(Stored stored) {
        Message message = stored.message;
        Constructor<? extends MessageContent> c = types.get(message.getObjectName());
        if (c != null && stored.data != null) {
            try {
                MessageContent content = c.newInstance(stored.data);
                Message copy = Message.obtain(message.getTargetId(), message.getConversationType(), content);
                copy.setMessageId(message.getMessageId());
                copy.setSenderUserId(message.getSenderUserId());
                copy.setMessageDirection(message.getMessageDirection());
                copy.setSentStatus(message.getSentStatus());
                copy.setReceivedStatus(new Message.ReceivedStatus(stored.read ? 1 : 0));
                copy.setSentTime(message.getSentTime());
                copy.setReceivedTime(message.getReceivedTime());
                copy.setObjectName(message.getObjectName());
                copy.setExtra(message.getExtra());
                MessageHandler handler = handler(content.getClass().getAnnotation(MessageTag.class));
                if (handler != null) {
                    handler.decodeMessage(copy, content);
                }
                return copy;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return message;
    }

    /* the type's own MessageHandler, made with the app context; none for the plain default */
    private static MessageHandler handler(MessageTag tag) {
        if (tag == null || tag.messageHandler() == MessageHandler.class || context == null) {
            return null;
        }
        try {
            return tag.messageHandler().getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            return null;
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getValue() + ":" + targetId;
    }

    /**
     * The latest count messages of a conversation, newest first, optionally only those of one type
     * and only those older than a message id (-1 for none).
     */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName,
                                            int oldestMessageId, int count) {
        List<Message> result = new ArrayList<>();
        List<Stored> list = store.get(key(type, targetId));
        if (list != null) {
            for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
                Message m = list.get(i).message;
                if ((objectName == null || objectName.equals(m.getObjectName()))
                        && (oldestMessageId < 0 || m.getMessageId() < oldestMessageId)) {
                    result.add(load(list.get(i)));
                }
            }
        }
        return result;
    }

    /**
     * Conversations with stored messages, top ones first, then by latest message.
     */
    public List<Conversation> getConversationList() {
        List<Conversation> result = new ArrayList<>();
        for (String key : store.keySet()) {
            if (!store.get(key).isEmpty()) {
                Message last = store.get(key).get(store.get(key).size() - 1).message;
                result.add(Conversation.obtain(last.getConversationType(), last.getTargetId(), null));
            }
        }
        java.util.Collections.sort(result, new java.util.Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                boolean ta = isTop(a.getConversationType(), a.getTargetId());
                boolean tb = isTop(b.getConversationType(), b.getTargetId());
                if (ta != tb) {
                    return ta ? -1 : 1;
                }
                return Long.compare(getLatestMessage(b.getConversationType(), b.getTargetId()).getSentTime(),
                        getLatestMessage(a.getConversationType(), a.getTargetId()).getSentTime());
            }
        });
        return result;
    }

    public Message getLatestMessage(Conversation.ConversationType type, String targetId) {
        List<Message> list = getHistoryMessages(type, targetId, null, -1, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public int getUnreadCount(Conversation.ConversationType type, String targetId) {
        int count = 0;
        List<Stored> list = store.get(key(type, targetId));
        if (list != null) {
            for (Stored s : list) {
                MessageTag tag = s.message.getContent().getClass().getAnnotation(MessageTag.class);
                if (!s.read && tag != null && (tag.flag() & MessageTag.ISCOUNTED) != 0) {
                    count++;
                }
            }
        }
        return count;
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        List<Stored> list = store.get(key(type, targetId));
        if (list != null) {
            for (Stored s : list) {
                s.read = true;
            }
        }
    }

    public boolean setMessageReceivedStatus(int messageId, Message.ReceivedStatus status) {
        for (List<Stored> list : store.values()) {
            for (Stored s : list) {
                if (s.message.getMessageId() == messageId) {
                    s.read = (status.getFlag() & 1) != 0;
                    s.message.setReceivedStatus(status);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean deleteMessages(int[] messageIds) {
        boolean deleted = false;
        for (List<Stored> list : store.values()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                for (int id : messageIds) {
                    if (list.get(i).message.getMessageId() == id) {
                        list.remove(i);
                        deleted = true;
                        break;
                    }
                }
            }
        }
        return deleted;
    }

    public boolean clearMessages(Conversation.ConversationType type, String targetId) {
        return store.remove(key(type, targetId)) != null;
    }

    public boolean setConversationToTop(Conversation.ConversationType type, String targetId, boolean top) {
        String key = key(type, targetId);
        topKeys.remove(key);
        if (top) {
            topKeys.add(key);
        }
        return true;
    }

    public boolean isTop(Conversation.ConversationType type, String targetId) {
        return topKeys.contains(key(type, targetId));
    }

    public void joinChatRoom(String chatRoomId, int messageCount, OperationCallback callback) {
        if (!chatRooms.contains(chatRoomId)) {
            chatRooms.add(chatRoomId);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        chatRooms.remove(chatRoomId);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public enum ErrorCode {
        IPC_DISCONNECT(-2, "IPC is disconnected"),
        NOT_IN_CHATROOM(23408, "not in chatroom");

        private int value;
        private String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(Object userId);

        public abstract void onTokenIncorrect();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
