/*
 * Wraps the NIM SDK as a lazily created singleton: it logs in, keeps the session alive, sends
 * custom messages and turns incoming messages and custom notifications into HepMessage objects for
 * a MessageInterceptor. Login and a 15-second heartbeat run as Runnables on a main-looper Handler;
 * login reschedules both, and the heartbeat calls login again after repeated checks find the
 * client not logged in. failureCount is shared by the heartbeat and by send exceptions, and is
 * reset by a successful login or send. The stored username and password are what every automatic
 * re-login uses.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.entity.HepUnknownMessage;
import com.nordenex.imsdk.imkit.enums.HepErrorCode;
import com.nordenex.imsdk.imlib.CustomAttachmentParser;
import com.nordenex.imsdk.imlib.HepIMClient;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import io.rong.imlib.MessageTag;

import java.lang.reflect.Constructor;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来管理网易云信聊天应用和连接以及发送接收消息等事件的回调
 */
public class ImConnectionManager {

    /**
     * Static and bound to the main looper, so the heartbeat and login tasks always run on the main
     * thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static final int HEARTBEAT_INTERVAL_MS = 15 * 1000;
    private static final int MAX_FAILURES = 3;
    private static final String TAG = ImConnectionManager.class.getSimpleName();
    private static ImConnectionManager instance = null;
    private HepIMClient.MessageInterceptor messageListener = null;
    private HepIMClient.HepConnectionStatusListener statusListener = null;
    private ErrorListener errorListener;
    private String username;
    private String password;
    private CustomMessageConfig messageConfig;
    /**
     * Counts heartbeat checks that found the client not logged in and sends that threw
     * IllegalStateException, both adding to the same total; at 3 it is reset to 0 and a re-login
     * may start. Successful logins and sends also reset it.
     */
    private int failureCount;
    /**
     * Set by connect and cleared once the login task reports a result; a second connect before
     * that replaces it, so the first callback is never called.
     */
    private HepIMClient.OperationCallback connectCallback;

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static ImConnectionManager getInstance() {
        if (ObjectUtils.isNull(instance)) {
            instance = new ImConnectionManager();
        }
        return instance;
    }

    private ImConnectionManager() {
    }

    /**
     * 初始化网易云信SDK
     */
    public void init(Context context, String username, String password) {
        this.username = username;
        this.password = password;

        //注册小米推送，若使用小米离线推送, 请在此处填入小米推送 AppId 与 AppKey
        registerMiPush(context, "YOUR_MIPUSH_CERT_NAME", "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

        NIMClient.init(context, null, null);

        // 仅在主进程中注册自定义附件解析器
        String processName = ProcessUtils2.getProcessName(context);
        // The parser is registered only when the current process name equals the package name,
        // that is in the app's main process; other processes, or a null name, skip it.
        if (ObjectUtils.isNotNull(processName) && processName.equals(context.getApplicationInfo().packageName)) {
            getInstance().registerAttachmentParser(new CustomAttachmentParser());
        }
    }

    /**
     * 注册小米推送
     */
    public void registerMiPush(Context context, String mipush_name, String miPush_id, String mipush_key) {
        NIMPushClient.registerMiPush(context, mipush_name, miPush_id, mipush_key);
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    /**
     * 连接网易云信具体实现
     */
    public void connect(String username, String password, final HepIMClient.OperationCallback callback) {
        this.username = username;
        this.password = password;
        // The login task tells this callback the result once, then drops it.
        connectCallback = callback;
        login(username, password);
    }

    public void login(final String username, final String password) {
        this.username = username;
        this.password = password;
        // Restarts the heartbeat 15 s from now on every call, even with empty credentials, but
        // schedules the login task only when both are non-empty. Removing the pending task first
        // makes calls within 200 ms collapse into one attempt, which uses the latest stored
        // credentials because loginTask reads the fields when it runs.
        handler.removeCallbacks(heartbeatTask);
        handler.postDelayed(heartbeatTask, HEARTBEAT_INTERVAL_MS);
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            handler.removeCallbacks(loginTask);
            handler.postDelayed(loginTask, 200);
        }
    }

    /**
     * 监听消息接收，状态接收
     */
    private void observeMessages(boolean register) {
        // 监听接收消息
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, register);
        //监听系统通知
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, register);
        // 监听在线状态IM服务器连接状态
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, register);
    }

    public void release() {
    }

    public void logout() {
        // Cancelling the heartbeat stops automatic re-login; observers are removed before the SDK
        // logout.
        handler.removeCallbacks(heartbeatTask);
        handler.removeCallbacks(loginTask);
        observeMessages(false);
        NIMClient.getService(AuthService.class).logout();
    }

    public void setStatusListener(HepIMClient.HepConnectionStatusListener listener) {
        statusListener = listener;
    }

    public void setMessageListener(HepIMClient.MessageInterceptor listener) {
        messageListener = listener;
    }

    /**
     * Built once and shared by every message sent here, with roaming, history and self-sync all
     * turned off.
     */
    public CustomMessageConfig getMessageConfig() {
        if (messageConfig == null) {
            messageConfig = new CustomMessageConfig();
            messageConfig.enableRoaming = false;
            messageConfig.enableHistory = false;
            messageConfig.enableSelfSync = false;
        }
        return messageConfig;
    }

    /**
     * Does nothing, not even onCreated, unless the type, a non-empty conversation id and the
     * content are all given. onCreated gets the new HepMessage before the send starts; the later
     * success and failure callbacks receive null instead of it.
     */
    public void sendMessage(HepConversationType hepConversationType, String conversationId, HepMessageContent hepMessageContent, final SendCallbacks.SendCallback callback) {
        if (null != hepConversationType && !TextUtils.isEmpty(conversationId) && null != hepMessageContent) {
            final HepMessage hepMsg = HepMessage.obtain(conversationId, hepConversationType, hepMessageContent);
            if (callback != null) {
                callback.onCreated(hepMsg);
            }

            // GROUP conversations go out as Team sessions with the id converted by
            // ConversationIds.toTeamId; every other type, including SYSTEM and CHATROOM, is sent
            // as P2P with the conversation id unchanged.
            SessionTypeEnum type = SessionTypeEnum.P2P;
            String sessionId = conversationId;
            if (HepConversationType.GROUP == hepConversationType) {
                type = SessionTypeEnum.Team;
                sessionId = ConversationIds.toTeamId(conversationId);
            }
            // The content object itself travels as the attachment, with its getContent string as
            // the message content.
            IMMessage imMessage = MessageBuilder.createCustomMessage(sessionId, type, hepMessageContent.getContent(), hepMessageContent);
            imMessage.setConfig(getMessageConfig());
            NIMClient.getService(MsgService.class).sendMessage(imMessage, true).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    ImConnectionManager.this.failureCount = 0;
                    Log.e(TAG, "send message onSuccess");
                    if (callback != null) {
                        callback.onSucceeded(null);
                    }
                }

                @Override
                public void onFailed(int code) {
                    Log.e(TAG, "send message onFailed code = " + code);
                    if (callback != null) {
                        callback.onFailed(null, HepErrorCode.fromCode(code));
                    }

                    // The failed-message handler gets the original HepMessage and the raw SDK
                    // code.
                    FailedMessageHandler failedMessageHandler = HepIMClient.getInstance().getFailedMessageHandler();
                    if (failedMessageHandler != null) {
                        failedMessageHandler.onSendResult(hepMsg, code, HepIMClient.getInstance().getClientMode());
                    }
                }

                @Override
                public void onException(Throwable exception) {
                    String msg = exception.getMessage();
                    Log.e(TAG, "send message onException " + msg);
                    // Only IllegalStateException counts toward the shared failure total; e.g. the
                    // third such exception resets it and re-logs in if the client is not logged in
                    // and credentials are stored. It also reports -800 to the failed-message
                    // handler.
                    if (exception instanceof IllegalStateException) {
                        ImConnectionManager.this.failureCount = ImConnectionManager.this.failureCount + 1;
                        if (ImConnectionManager.this.failureCount >= 3) {
                            ImConnectionManager.this.failureCount = 0;
                            if (NIMClient.getStatus() != StatusCode.LOGINED && !TextUtils.isEmpty(ImConnectionManager.this.username) && !TextUtils.isEmpty(ImConnectionManager.this.password)) {
                                ImConnectionManager.this.login(ImConnectionManager.this.username, ImConnectionManager.this.password);
                            }
                        }

                        FailedMessageHandler failedMessageHandler = HepIMClient.getInstance().getFailedMessageHandler();
                        if (failedMessageHandler != null) {
                            failedMessageHandler.onSendResult(hepMsg, -800, HepIMClient.getInstance().getClientMode());
                        }
                    }

                    // Every exception, of any type, ends with onFailed and UNKNOWN.
                    if (callback != null) {
                        callback.onFailed(null, HepErrorCode.UNKNOWN);
                    }
                }
            });
        }
    }

    public void sendReceipt(String accid, IMMessage imMessage) {
        NIMClient.getService(MsgService.class).sendMessageReceipt(accid, imMessage);
    }


    /**
     * Unregisters and then registers the three observers, so each successful login starts from the
     * same registration state.
     */
    private void resetObservers() {
        observeMessages(false);
        observeMessages(true);
    }

    private Runnable heartbeatTask = new Runnable() {
        public void run() {
            // Trace from 0 with the client logged out: checks at 15, 30 and 45 s raise the total
            // to 1, 2 and 3; the third resets it and calls login, which reschedules this task
            // itself, hence the return. With no stored credentials it keeps polling every 15 s.
            // While logged in it only reschedules and leaves the total alone.
            if (NIMClient.getStatus() == StatusCode.LOGINED) {
                handler.postDelayed(heartbeatTask, HEARTBEAT_INTERVAL_MS);
            } else {
                ImConnectionManager.this.failureCount = ImConnectionManager.this.failureCount + 1;
                if (ImConnectionManager.this.failureCount >= 3) {
                    ImConnectionManager.this.failureCount = 0;
                    if (!TextUtils.isEmpty(ImConnectionManager.this.username) && !TextUtils.isEmpty(ImConnectionManager.this.password)) {
                        ImConnectionManager.this.login(ImConnectionManager.this.username, ImConnectionManager.this.password);
                        return;
                    }
                }
                handler.postDelayed(heartbeatTask, HEARTBEAT_INTERVAL_MS);
            }
        }
    };

    private Runnable loginTask = new Runnable() {
        public void run() {
            // Reads username and password when it runs, not when it was posted.
            LoginInfo loginInfo = new LoginInfo(username, password);
            NIMClient.getService(AuthService.class).login(loginInfo).setCallback(new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    ImConnectionManager.this.failureCount = 0;
                    HepIMClient.getInstance().setAccount(loginInfo.getAccount());
                    // Observers are registered only here, after a login succeeds.
                    ImConnectionManager.this.resetObservers();
                    if (connectCallback != null) {
                        connectCallback.onSuccess(loginInfo.getAccount());
                        connectCallback = null;
                    }
                }

                @Override
                public void onFailed(int errCode) {
                    Log.e(TAG, "connect onFailed() code = " + errCode);
                    // On error 415 or 408 the login is retried through login, again after 200 ms
                    // with no limit; other codes go to the error listener and to connect's callback.
                    if (errCode == 415 || errCode == 408) {
                        ImConnectionManager.this.login(ImConnectionManager.this.username, ImConnectionManager.this.password);
                    } else {
                        if (errorListener != null) {
                            errorListener.onError(errCode);
                        }
                        if (connectCallback != null) {
                            connectCallback.onFailureCode(errCode);
                            connectCallback = null;
                        }
                    }

                }

                @Override
                public void onException(Throwable exception) {
                    // An exception reaches connect's callback through onFailure, but not the error
                    // listener, and is not retried.
                    Log.e(TAG, "connect onException() message = " + exception.getMessage());
                    if (connectCallback != null) {
                        connectCallback.onFailure();
                        connectCallback = null;
                    }
                }
            });
        }
    };

    private Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        public void onEvent(StatusCode statusCode) {
            Log.e(TAG, "User status changed to: " + statusCode);
            if (statusListener != null) {
                // Forwards each SDK status, converted by convertStatus, to the status listener set
                // at the time of the event.
                statusListener.onChanged(2, convertStatus(statusCode));
            }
        }
    };

    private Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        public void onEvent(List<IMMessage> msgList) {
            Log.d(TAG, "onReceived()");
            // Only messages whose attachment is a HepMessageContent are dispatched; others are
            // dropped, and each uses the interceptor set at the time of the event.
            if (ObjectUtils.isNotNull(msgList) && msgList.size() > 0) {
                for (IMMessage msg : msgList) {
                    if (msg.getAttachment() != null && msg.getAttachment() instanceof HepMessageContent) {
                        ImConnectionManager.this.dispatchMessage(msg.getSessionType(), msg.getSessionId(), msg.getFromAccount(), (HepMessageContent) msg.getAttachment(), msg.getTime(), ImConnectionManager.this.messageListener);
                    }
                }
            }
        }
    };

    private Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
        public void onEvent(CustomNotification msg) {
            Log.d(TAG, "receieved notification");
            if (ObjectUtils.isNotNull(msg) && !TextUtils.isEmpty(msg.getContent())) {
                try {
                    // The notification content is a JSON object whose objectname key selects a
                    // constructor from HepIMClient's map; that constructor gets the whole content
                    // as bytes. A missing name or an unregistered one yields a HepUnknownMessage.
                    // Any exception here, such as bad JSON or a failing constructor, drops the
                    // notification after printing the stack trace.
                    JSONObject content = new JSONObject(msg.getContent());
                    String objectName = content.optString("objectname");
                    Object attachment;
                    Constructor c;
                    if (!TextUtils.isEmpty(objectName)) {
                        c = HepIMClient.getInstance().getContentConstructors().get(objectName);
                        if (c == null) {
                            attachment = new HepUnknownMessage();
                        } else {
                            attachment = (HepMessageContent) c.newInstance(new Object[]{msg.getContent().getBytes()});
                        }
                    } else {
                        attachment = new HepUnknownMessage();
                    }

                    HepMessageContent messageContent = (HepMessageContent) attachment;
                    SessionTypeEnum fromType = msg.getSessionType();
                    ImConnectionManager.this.dispatchMessage(fromType, msg.getSessionId(), msg.getFromAccount(), messageContent, msg.getTime(), ImConnectionManager.this.messageListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Maps the SDK session type to a conversation type: Team to GROUP, System to SYSTEM, ChatRoom
     * to CHATROOM, anything else to PRIVATE.
     */
    private void dispatchMessage(SessionTypeEnum fromType, String sessionId, String fromAccount, HepMessageContent content, long time, HepIMClient.MessageInterceptor messageInterceptor) {
        HepConversationType conversationType = HepConversationType.PRIVATE;
        if (SessionTypeEnum.Team == fromType) {
            conversationType = HepConversationType.GROUP;
            // For groups the session id is replaced by group.g_id from the content's data string;
            // e.g. {"group":{"g_id":"g1"}} dispatches as g1. A missing group object throws
            // JSONException and keeps the SDK id; a group without g_id gives an empty id.
            if (!TextUtils.isEmpty(content.getDataString())) {
                try {
                    JSONObject obj = new JSONObject(content.getDataString());
                    JSONObject groupObj = obj.getJSONObject("group");
                    if (groupObj != null) {
                        sessionId = groupObj.optString("g_id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (SessionTypeEnum.System == fromType) {
            conversationType = HepConversationType.SYSTEM;
        } else if (SessionTypeEnum.ChatRoom == fromType) {
            conversationType = HepConversationType.CHATROOM;
        }

        // Nothing is built when no interceptor is set. The content class must carry a MessageTag
        // annotation, whose value becomes the object name.
        if (messageInterceptor != null) {
            HepMessage msg = HepMessage.obtain(sessionId, conversationType, content);
            MessageTag messageTag = content.getClass().getAnnotation(MessageTag.class);
            msg.setObjectName(messageTag.value());
            msg.setSenderUserId(fromAccount);
            msg.setSentTime(time);
            messageInterceptor.intercept(msg, 1);
        }

    }

    private HepIMClient.HepConnectionStatusListener.HepConnectionStatus convertStatus(StatusCode connectionStatus) {
        // Starts from DISCONNECTED, so any status not listed below maps to DISCONNECTED; the two
        // kick codes and FORBIDDEN all become KICKED_OFFLINE_BY_OTHER_CLIENT.
        HepIMClient.HepConnectionStatusListener.HepConnectionStatus ret = HepIMClient.HepConnectionStatusListener.HepConnectionStatus.DISCONNECTED;
        switch (connectionStatus) {
            case NET_BROKEN:
                ret = HepIMClient.HepConnectionStatusListener.HepConnectionStatus.NETWORK_UNAVAILABLE;
                break;
            case UNLOGIN:
                ret = HepIMClient.HepConnectionStatusListener.HepConnectionStatus.DISCONNECTED;
                break;
            case CONNECTING:
                ret = HepIMClient.HepConnectionStatusListener.HepConnectionStatus.CONNECTING;
                break;
            case LOGINED:
                ret = HepIMClient.HepConnectionStatusListener.HepConnectionStatus.CONNECTED;
                break;
            case KICK_BY_OTHER_CLIENT:
            case KICKOUT:
            case FORBIDDEN:
                ret = HepIMClient.HepConnectionStatusListener.HepConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT;
                break;

            case PWD_ERROR:
                ret = HepIMClient.HepConnectionStatusListener.HepConnectionStatus.ACCOUNT_OR_PWD_INVALID;
        }

        return ret;
    }

    /**
     * Called from init, and only in the main process.
     */
    private void registerAttachmentParser(MsgAttachmentParser parser) {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(parser);
    }
}
