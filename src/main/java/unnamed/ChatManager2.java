/*
 * Singleton front for a live-show chat room. Creating the instance registers six live-show and
 * chat-room content types through MessageSender. Joins and leaves go to ChatClient, and content
 * goes out as CHATROOM messages through MessageSender's singleton. release quits the room and
 * nulls the static instance, so the next getInstance builds a new manager and registers the types
 * again. Join callbacks are wrapped so callers may pass null.
 */
package unnamed;

import android.text.TextUtils;

import com.nordenex.imsdk.entity.HepChatRoomMessage;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepLiveLowerGradeGiftMessage;
import com.nordenex.imsdk.entity.HepLiveMediumGradeGiftMessage;
import com.nordenex.imsdk.entity.HepLiveShowLikeMessage;
import com.nordenex.imsdk.entity.HepLiveShowMessage;
import com.nordenex.imsdk.entity.HepLiveTopGradeGiftMessage;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.imlib.HepIMClient;

import io.rong.imlib.MessageTag;

import java.util.ArrayList;
import java.util.List;

public class ChatManager2 {

    /**
     * Created lazily by getInstance and reset to null by clearState, so each release starts a
     * fresh manager.
     */
    private static ChatManager2 instance;

    private MessageInterceptor processor;

    private HepIMClient.MessageInterceptor messageListener;

    private HepIMClient.HepChatRoomStatusListener chatRoomListener;


    public static ChatManager2 getInstance() {
        if (instance == null) {
            instance = new ChatManager2();
        }
        return instance;
    }

    /**
     * Construction is the only place the content types are registered, so each new instance after
     * a release registers them again.
     */
    private ChatManager2() {
        registerMessageTypes();
    }

    private void registerMessageTypes() {
        registerMessageType(HepLiveShowLikeMessage.class);
        registerMessageType(HepLiveShowMessage.class);
        registerMessageType(HepLiveLowerGradeGiftMessage.class);
        registerMessageType(HepLiveMediumGradeGiftMessage.class);
        registerMessageType(HepLiveTopGradeGiftMessage.class);
        registerMessageType(HepChatRoomMessage.class);
    }

    /**
     * Wraps the one class in a list because MessageSender.registerMessageTypes takes a list. A
     * class lacking its annotation has its stack trace printed there, and the call still returns
     * normally.
     */
    public void registerMessageType(Class<? extends HepMessageContent> messageType) {
        List<Class<? extends HepMessageContent>> classes = new ArrayList<Class<? extends HepMessageContent>>();
        classes.add(messageType);
        MessageSender.registerMessageTypes(classes);
    }

    /**
     * Quits the room with a null callback, so the quit result is not reported, and then drops the
     * listeners and the static instance.
     */
    public void release() {
        ChatClient.getInstance().quitChatRoom((HepIMClient.ResultCallback) null);
        clearState();
    }

    private void clearState() {
        messageListener = null;
        chatRoomListener = null;
        instance = null;
    }

    /**
     * A null or empty roomId throws before ChatClient is touched. messageCount is passed through
     * unchanged; the two-argument overload sends -1.
     */
    public void joinChatRoom(String roomId, int messageCount, final JoinCallback<Void> callback) {
        if (TextUtils.isEmpty(roomId)) {
            throw new RuntimeException("invalid roomid, roomid is null");
        }
        ChatClient.getInstance().joinChatRoom(roomId, messageCount,
                this.wrapCallback(callback));
    }

    public void joinChatRoom(String roomId, final JoinCallback<Void> callback) {
        this.joinChatRoom(roomId, -1, callback);
    }

    public void joinRoom(String roomId, JoinCallback<Void> callback) {
        joinChatRoom(roomId, callback);
    }

    /** Leaves the live chat room; same as release. */
    public void leaveRoom() {
        release();
    }

    /**
     * Each callback method null-checks the caller's callback, so ChatClient can invoke the wrapper
     * unconditionally even when the caller passed null.
     */
    private JoinCallback<Void> wrapCallback(final JoinCallback<Void> callback) {
        return new JoinCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (callback != null) {
                    callback.onSuccess(aVoid);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        };
    }

    private void doNothing() {
    }

    /**
     * MessageSender then runs the configured send interceptor and fills in the sender's user
     * entity. Because the type is CHATROOM, no group entity is added, and failures get no inserted
     * notice.
     */
    public void sendChatRoomMessage(String targetId, HepMessageContent hepMessageContent, SendCallbacks.SendCallback sendMessageCallback) {
        HepMessage message = HepMessage.obtain(
                targetId, HepConversationType.CHATROOM, hepMessageContent);

        MessageSender.getInstance().sendMessage(message, sendMessageCallback);
    }

    public void sendMessage(String targetId, HepMessageContent hepMessageContent, SendCallbacks.SendCallback sendMessageCallback) {
        sendChatRoomMessage(targetId, hepMessageContent, sendMessageCallback);
    }

    /**
     * When a processor is set, its onSend result replaces msg, even if that result is null;
     * otherwise msg is returned as is.
     */
    private HepMessage applyProcessor(HepMessage msg) {
        HepMessage hepMessage = msg;
        if (this.processor != null) {
            hepMessage = this.processor.onSend(msg);
        }
        return hepMessage;
    }

    /**
     * True only when the content class carries MessageTag and its flag contains every bit of
     * MessageTag.STATUS; an unannotated class gives false.
     */
    private boolean isMarkedMessage(HepMessage hepMessage) {
        boolean result = false;
        Class<? extends HepMessageContent> contentClass = hepMessage.getContent().getClass();
        MessageTag tag = contentClass.getAnnotation(MessageTag.class);
        if (tag != null && (tag.flag() & MessageTag.STATUS) == MessageTag.STATUS) {
            result = true;
        }
        return result;
    }

    /**
     * Result contract for joining a room: onSuccess with a result, or onError with an integer
     * error code.
     */
    public interface JoinCallback<T> {

        void onSuccess(T result);

        void onError(int errorCode);
    }
}
