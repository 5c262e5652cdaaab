/*
 * Wraps the RongIMClient SDK behind one lazily created shared instance, so the rest of the code
 * sees Hep message and status types. init must run first: it stores the context and starts the SDK
 * only in the app's main process or its push process. connect installs a status listener and a
 * receive listener, then connects, and reports to the caller's callback. Those listeners pass
 * events on through the two listener fields, which are read at event time, so the listeners can be
 * set before or after connecting. sendMessage and the chat room calls turn Hep values into SDK
 * calls and turn SDK results back into callbacks.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.entity.HepUnknownMessage;
import com.nordenex.imsdk.imkit.enums.HepErrorCode;
import com.nordenex.imsdk.imlib.HepIMClient;
import com.nordenex.imsdk.imlib.HepIMClient.HepConnectionStatusListener;
import com.nordenex.imsdk.imlib.HepIMClient.MessageInterceptor;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ChatClient {
    private static final String TAG = ChatClient.class.getSimpleName();

    /**
     * Built on the first getInstance call and reused after that.
     */
    private static ChatClient instance = null;

    /**
     * Set by init and read again by connect's error handler, which calls init with it to restart
     * the SDK after an IPC disconnect.
     */
    private Context context;
    /**
     * Read each time a message arrives. While it is null, received messages are dropped without
     * being passed on.
     */
    private MessageInterceptor messageListener = null;
    /**
     * Read on each SDK status change. While it is null, status changes are dropped.
     */
    private HepConnectionStatusListener connectionStatusListener = null;
    private boolean connected;
    private String chatRoomId;

    public static ChatClient getInstance(){
        if (ObjectUtils.isNull(instance)){
            instance = new ChatClient();
        }
        return instance;
    }

    private ChatClient() {

    }

    /**
     * The context is stored in every process, but RongIMClient.init runs only when the current
     * process name equals the app's package name or is "io.rong.push". In any other process the
     * SDK is left uninitialised.
     */
    public void init(Context context){
        this.context = context;
        String currentProcessName = ProcessUtils2.getProcessName(context);
        if (context.getApplicationInfo().packageName.equals(currentProcessName) || "io.rong.push".equals(currentProcessName)){
            RongIMClient.init(context);
        }
    }

    /**
     * A null or empty token does nothing and never calls the callback. The listeners are
     * registered before connecting, so status changes during the connect attempt already reach
     * connectionStatusListener.
     */
    public void connect(String token, final HepIMClient.OperationCallback callback){
        if (!TextUtils.isEmpty(token)){
            registerListeners();
            RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The SDK's result object is cast to String and passed through handleSuccess
                    // to the caller.
                    handleSuccess((String)o);
                }

                @Override
                public void onTokenIncorrect() {
                    // A rejected token clears the flag and reports onFailure, which carries no
                    // error code.
                    connected = false;
                    if (ObjectUtils.isNotNull(callback)){
                        callback.onFailure();
                    }
                }

                // A helper inside the anonymous callback, not an SDK override. It sets the flag
                // before calling the caller back, so isConnected is already true inside onSuccess.
                public void handleSuccess(String s) {
                    Log.e(TAG, "connect onSuccess() ");
                    connected = true;
                    if (ObjectUtils.isNotNull(callback)){
                        callback.onSuccess(s);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    connected = false;
                    Log.e(TAG, "connect onError() " + errorCode.getMessage());
                    //IPC 断开后重新初始化
                    if (errorCode == RongIMClient.ErrorCode.IPC_DISCONNECT){
                        // This relies on init having run earlier, because the stored context is
                        // reused here.
                        init(context);
                    }
                    if (ObjectUtils.isNotNull(callback)){
                        // The SDK error code goes to the caller as its int value, after any
                        // re-initialisation.
                        callback.onFailureCode(errorCode.getValue());
                    }
                }
            });
        }
    }

    /**
     * Reflects the last connect result or disconnect call only; status changes reported by the
     * SDK do not update it.
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * The flag is cleared right away rather than when the SDK reports the disconnect.
     */
    public void disconnect(){
        RongIMClient.getInstance().disconnect();
        connected = false;
    }

    public void setConnectionStatusListener(HepConnectionStatusListener listener){
        this.connectionStatusListener = listener;
    }

    public void setMessageListener(MessageInterceptor listener){
        this.messageListener = listener;
    }

    /**
     * A class that lacks the SDK's required annotation makes registration throw. The exception is
     * printed and swallowed, so the caller gets no sign of the failure.
     */
    public void registerMessageType(Class<? extends HepMessageContent> tClass){
        try{
            RongIMClient.registerMessageType(tClass);
        }catch (AnnotationNotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * If the content or the conversation type is null, nothing is sent and the callback is never
     * called. A group target id is rewritten by ConversationIds.toGroupTargetId. The conversation
     * type is passed to the SDK through its int code.
     */
    public void sendMessage(final HepMessage hepMessage, final SendCallbacks.SendCallback callback){
        if (ObjectUtils.isNotNull(hepMessage.getContent()) && ObjectUtils.isNotNull(hepMessage.getConversationType())){
            String conversationId = hepMessage.getTargetId();
            if (hepMessage.getConversationType() == HepConversationType.GROUP){
                conversationId = ConversationIds.toGroupTargetId(hepMessage.getTargetId());
            }
            RongIMClient.getInstance().sendMessage(Conversation.ConversationType.setValue(hepMessage.getConversationType().getCode()), conversationId, hepMessage.getContent(), null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {
                    // The id the SDK gives the stored message is copied onto the caller's
                    // HepMessage before onCreated. Later callbacks therefore carry the same object
                    // with its id set.
                    hepMessage.setMessageId(message.getMessageId());
                    if (callback != null){
                        callback.onCreated(hepMessage);
                    }
                }

                @Override
                public void onSuccess(Message message) {
                    Log.e(TAG, "sendMessage onSuccess()");
                    if (callback != null){
                        callback.onSucceeded(hepMessage);
                    }
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    // The SDK code is mapped to a HepErrorCode both for the log line and for the
                    // callback.
                    Log.e(TAG, "sendMessage onError() error message = " + HepErrorCode.fromCode(errorCode.getValue()) + ", error code = " + errorCode.getValue());
                    if (callback != null){
                        callback.onFailed(hepMessage, HepErrorCode.fromCode(errorCode.getValue()));
                    }
                    // After the caller's callback, any failed-message handler also receives the
                    // raw code and the current client mode.
                    FailedMessageHandler handler = HepIMClient.getInstance().getFailedMessageHandler();
                    if (handler != null){
                        handler.onSendResult(hepMessage, errorCode.getValue(), HepIMClient.getInstance().getClientMode());
                    }
                }
            });
        }
    }

    private void registerListeners(){
        // SDK statuses are mapped one to one onto HepConnectionStatus.
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                if (ObjectUtils.isNotNull(connectionStatusListener)) {
                    HepConnectionStatusListener.HepConnectionStatus hepConnStatus = null;
                    switch (connectionStatus) {
                        case NETWORK_UNAVAILABLE:
                            hepConnStatus = HepConnectionStatusListener.HepConnectionStatus.NETWORK_UNAVAILABLE;
                            break;
                        case CONNECTED:
                            hepConnStatus = HepConnectionStatusListener.HepConnectionStatus.CONNECTED;
                            break;
                        case CONNECTING:
                            hepConnStatus = HepConnectionStatusListener.HepConnectionStatus.CONNECTING;
                            break;
                        case DISCONNECTED:
                            hepConnStatus = HepConnectionStatusListener.HepConnectionStatus.DISCONNECTED;
                            break;
                        case KICKED_OFFLINE_BY_OTHER_CLIENT:
                            hepConnStatus = HepConnectionStatusListener.HepConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT;
                            break;
                        case TOKEN_INCORRECT:
                            hepConnStatus = HepConnectionStatusListener.HepConnectionStatus.TOKEN_INCORRECT;
                            break;
                    }
                    // A status not listed in the switch leaves hepConnStatus null and is not
                    // forwarded.
                    if (ObjectUtils.isNotNull(hepConnStatus)) {
                        connectionStatusListener.onChanged(1, hepConnStatus);
                    }
                }
            }
        });

        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                // Logging is skipped for chat room messages only. Chat room messages are still
                // passed on below.
                if (message.getConversationType() != Conversation.ConversationType.CHATROOM) {
                    Log.e(TAG, "RongCloud onReceived Message");
                }
                if (message.getContent() != null && messageListener != null) {
                    // Content that is not a HepMessageContent is replaced by a HepUnknownMessage,
                    // so the listener always gets a Hep type. MessageSummaryRegistry gives that
                    // type its own summary.
                    HepMessage hepMessage = HepMessage.obtain(message.getTargetId(), HepConversationType.fromCode(message.getConversationType().getValue()), message.getContent() instanceof HepMessageContent ? (HepMessageContent) message.getContent() : new HepUnknownMessage());
                    hepMessage.setMessageId(message.getMessageId());
                    hepMessage.setDirection(HepMessage.HepDirection.RECEIVE);
                    hepMessage.setSentStatus(HepMessage.SentStatus.fromCode(message.getSentStatus().getValue()));
                    hepMessage.setSenderUserId(message.getSenderUserId());
                    hepMessage.setSentTime(message.getSentTime());
                    hepMessage.setObjectName(message.getObjectName());
                    messageListener.intercept(hepMessage, left);
                }

                // Returns true for every message, including ones with no content or no listener.
                return true;
            }
        });
    }

    /**
     * The id is stored before the join result arrives, so a failed join still leaves it set for
     * quitChatRoom.
     */
    public void joinChatRoom(String chatRoomId, int messageCount, final ChatManager2.JoinCallback<Void> callback){
        this.chatRoomId = chatRoomId;
        RongIMClient.getInstance().joinChatRoom(chatRoomId, messageCount, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "joinChatRoom success()");
                if (callback != null){
                    // The cast to Void gives the null argument the callback's generic type.
                    callback.onSuccess((Void) null);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.d(TAG, "joinChatRoom onError() " + errorCode.getMessage());
                if (callback != null){
                    callback.onError(errorCode.getValue());
                }
            }
        });
    }

    /**
     * Quits the last id passed to joinChatRoom; with no id stored it does nothing and never
     * invokes the callback. The id is not cleared after quitting.
     */
    public void quitChatRoom(final HepIMClient.ResultCallback<Void> callback){
        if (!TextUtils.isEmpty(chatRoomId)){
            RongIMClient.getInstance().quitChatRoom(chatRoomId, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null){
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    if (callback != null){
                        // Unlike joinChatRoom, a failed quit passes no error code.
                        callback.onFailure();
                    }
                }
            });
        }
    }
}
