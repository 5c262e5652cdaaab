// Stand-in for RongCloud IMLib's RongIMClient: a local in-memory IM service for the logged-in user.
// Each user's messages and top conversations are kept apart (the SDK keeps a database per user): a connect
// as another user than the current one shows that user's, and the former user's come back with its connect.
// Sent messages are stored encoded (through the registered type's encode() and read back through its
// constructor from bytes) and listed in their conversation, once (a message that the app inserted before
// sending it is sent as that stored message); conversations and unread counts come from what is stored.
// The type's MessageHandler runs on a message before it is stored and after it is read back.
// The RongCloud server that carries messages between users' devices is the API server stand-in at
// hepai.api.base (stubs/server/ChatHandlers): connect() asks it whose token it is ("/rongcloud/connect"),
// a sent message goes to it ("/rongcloud/send") and is reported sent or failed by its answer, and a
// connected client asks it every second for the messages sent to its user ("/rongcloud/pull"), which it
// stores and hands to the receive listener (a chat room's only while the user is in that chat room). Without a
// connection (no token) a sent message stays local and is reported sent.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.MessageHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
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
    /* the token of the server connection, null while there is none */
    private String token;
    /* bumped by each connect and disconnect; a pull loop of an older one stops */
    private int connection;
    private final Handler main = new Handler(Looper.getMainLooper());
    /* messages by conversation key, oldest first */
    private Map<String, List<Stored>> store = new LinkedHashMap<>();
    private List<String> topKeys = new ArrayList<>();
    /* the stores and top keys of the users that are not the current one */
    private final Map<String, Map<String, List<Stored>>> userStores = new HashMap<>();
    private final Map<String, List<String>> userTopKeys = new HashMap<>();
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
     * The server tells whose token it is; that user is the current user from then on, and messages sent to it
     * are pulled every second.
     */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final int connection = ++instance.connection;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject answer = call("/rongcloud/connect", "token", token);
                instance.main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (connection != instance.connection) {
                            return;
                        }
                        if (answer.optInt("result") == 1) {
                            instance.token = token;
                            instance.open(answer.optJSONObject("data").optString("user_id"));
                            status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                            if (callback != null) {
                                callback.onSuccess(instance.currentUserId);
                            }
                            instance.pull(connection);
                        } else if (answer.optInt("result") == ErrorCode.RC_NET_UNAVAILABLE.value) {
                            status(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                            if (callback != null) {
                                callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
                            }
                        } else {
                            status(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                            if (callback != null) {
                                callback.onTokenIncorrect();
                            }
                        }
                    }
                });
            }
        }, "rongcloud-connect").start();
        return instance;
    }

    /* the user becomes the current one, with its own messages (a first user keeps what was stored before) */
    private void open(String userId) {
        if (currentUserId != null && !currentUserId.equals(userId)) {
            userStores.put(currentUserId, store);
            userTopKeys.put(currentUserId, topKeys);
            store = userStores.containsKey(userId) ? userStores.remove(userId) : new LinkedHashMap<String, List<Stored>>();
            topKeys = userTopKeys.containsKey(userId) ? userTopKeys.remove(userId) : new ArrayList<String>();
        }
        currentUserId = userId;
    }

    private static void status(ConnectionStatusListener.ConnectionStatus status) {
        if (statusListener != null) {
            statusListener.onChanged(status);
        }
    }

    /* asks the server for the messages sent to the user, stores them, hands them on, and asks again a second later */
    private void pull(final int connection) {
        final String pullToken = token;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (connection == instance.connection) {
                    final JSONObject answer = call("/rongcloud/pull", "token", pullToken);
                    final JSONArray list = answer.optJSONArray("data");
                    if (list != null && list.length() > 0) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (connection == instance.connection) {
                                    for (int i = 0; i < list.length(); i++) {
                                        receive(list.optJSONObject(i), list.length() - 1 - i);
                                    }
                                }
                            }
                        });
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "rongcloud-pull");
        thread.setDaemon(true);
        thread.start();
    }

    /* one message from the server: stored unread in the conversation with its sender (or its group) and handed on */
    private void receive(JSONObject item, int left) {
        Constructor<? extends MessageContent> c = types.get(item.optString("object_name"));
        if (c == null) {
            return;
        }
        MessageContent content;
        try {
            content = c.newInstance((Object) Base64.decode(item.optString("content"), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Message message = Message.obtain(item.optString("target_id"),
                Conversation.ConversationType.setValue(item.optInt("conversation_type")), content);
        if (message.getConversationType() == Conversation.ConversationType.CHATROOM
                && !chatRooms.contains(message.getTargetId())) {
            return;
        }
        message.setSenderUserId(item.optString("sender_id"));
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setSentTime(item.optLong("sent_time"));
        message.setReceivedTime(System.currentTimeMillis());
        message.setObjectName(item.optString("object_name"));
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        if (tag != null && (tag.flag() & MessageTag.ISPERSISTED) != 0) {
            store(message, false);
        }
        if (receiveListener != null) {
            receiveListener.onReceived(message, left);
        }
    }

    /* a form POST to the server; an answer it can't give is {"result": RC_NET_UNAVAILABLE} */
    private static JSONObject call(String path, String... params) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
            }
            String base = System.getProperty("hepai.api.base", "http://127.0.0.1:8080").replaceAll("/+$", "");
            HttpURLConnection http = (HttpURLConnection) new URL(base + path).openConnection();
            http.setConnectTimeout(5000);
            http.setReadTimeout(10000);
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = http.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = http.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            JSONObject failed = new JSONObject();
            try {
                failed.put("result", ErrorCode.RC_NET_UNAVAILABLE.value);
            } catch (org.json.JSONException never) {
                // a fixed key
            }
            return failed;
        }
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
        connection++;
        token = null;
        status(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        final Message message = Message.obtain(targetId, type, content);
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
        Stored inserted = inserted(key(type, targetId), content);
        if (inserted != null) {
            // the app stored this message itself before sending it (a picture while it uploads): it is sent as
            // that message, with its content as it is now
            message.setMessageId(inserted.message.getMessageId());
            inserted.message = message;
            inserted.data = content.encode();
        } else if (tag != null && (tag.flag() & MessageTag.ISPERSISTED) != 0) {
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
        if (token == null) {
            message.setSentStatus(Message.SentStatus.SENT);
            if (callback != null) {
                callback.onSuccess(message);
            }
            return;
        }
        final String sendToken = token;
        final String[] params = {"token", sendToken, "conversation_type", String.valueOf(type.getValue()),
                "target_id", targetId, "object_name", message.getObjectName(),
                "content", Base64.encodeToString(content.encode(), Base64.NO_WRAP),
                "sent_time", String.valueOf(message.getSentTime())};
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject answer = call("/rongcloud/send", params);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        int result = answer.optInt("result");
                        message.setSentStatus(result == 1 ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
                        if (callback == null) {
                            return;
                        }
                        if (result == 1) {
                            callback.onSuccess(message);
                        } else {
                            callback.onError(message, ErrorCode.valueOf(result));
                        }
                    }
                });
            }
        }, "rongcloud-send").start();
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

    /* the stored message of the conversation that holds this very content, null for none */
    private Stored inserted(String key, MessageContent content) {
        if (store.containsKey(key)) {
            for (Stored stored : store.get(key)) {
                if (stored.message.getContent() == content) {
                    return stored;
                }
            }
        }
        return null;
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
     * Conversations with stored messages, top ones first, then by latest message; chat rooms are no conversations
     * of the list (as the SDK's list leaves them out).
     */
    public List<Conversation> getConversationList() {
        List<Conversation> result = new ArrayList<>();
        for (String key : store.keySet()) {
            if (!store.get(key).isEmpty()) {
                Message last = store.get(key).get(store.get(key).size() - 1).message;
                if (last.getConversationType() != Conversation.ConversationType.CHATROOM) {
                    result.add(Conversation.obtain(last.getConversationType(), last.getTargetId(), null));
                }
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
        UNKNOWN(-1, "unknown"),
        IPC_DISCONNECT(-2, "IPC is disconnected"),
        REJECTED_BY_BLACKLIST(405, "rejected by blacklist"),
        NOT_IN_GROUP(22406, "not in group"),
        NOT_IN_CHATROOM(23408, "not in chatroom"),
        RC_NET_UNAVAILABLE(30002, "network unavailable");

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

        /** The code of that value, UNKNOWN for one this stand-in doesn't name. */
        public static ErrorCode valueOf(int value) {
            for (ErrorCode code : values()) {
                if (code.value == value) {
                    return code;
                }
            }
            return UNKNOWN;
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
