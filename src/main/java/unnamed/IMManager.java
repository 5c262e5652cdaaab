/*
 * Wires the app's chat features to the HepIMClient messaging SDK. init reads the stored account
 * and starts an hourly config refresh on pingHandler, and in the main process only it also
 * registers message types, row providers, summary formatters and callbacks. Connection goes
 * through reconnect and connectIM, and the shared static connected flag is set both by the connect
 * callback and by the connection-status listener; reconnect reads that flag to decide whether to
 * connect again. When tokens are missing or rejected, syncTokens asks the server for new ones,
 * saves them to the account and calls reconnect, so the two can repeat as long as the server's
 * answer keeps triggering them. After a successful connect, uploadStatus reports unread and
 * connection counters every ten minutes and turns parts of the reply into local system messages.
 * The rest delegates to MessageSender and HepIMClient, starts chat, link and media screens, and
 * forwards or shares content to several targets one send at a time.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.LoginActivity;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.common.component.selectAddress.DetailMapActivity;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.entity.ConnectionSelectEntity;
import com.nordenex.hepaiandroidnew.im.message.AssistantHelpMessage;
import com.nordenex.hepaiandroidnew.im.message.AssistantMessage;
import com.nordenex.hepaiandroidnew.im.message.ClubAssistantMessage;
import com.nordenex.hepaiandroidnew.im.message.ClubInviteMessage;
import com.nordenex.hepaiandroidnew.im.message.ClubNotifyMessage;
import com.nordenex.hepaiandroidnew.im.message.FavorNoticeMessage;
import com.nordenex.hepaiandroidnew.im.message.FriendHandleMessage;
import com.nordenex.hepaiandroidnew.im.message.FriendRequestMessage;
import com.nordenex.imsdk.uikit.GroupATMessage;
import com.nordenex.hepaiandroidnew.im.message.GroupInfoNotificationMessage;
import com.nordenex.hepaiandroidnew.im.message.GroupMemberAddMessage;
import com.nordenex.hepaiandroidnew.im.message.GroupMemberDelMessage;
import com.nordenex.hepaiandroidnew.im.message.GroupMemberQuitMessage;
import com.nordenex.hepaiandroidnew.im.message.GroupProfileUpdateMessage;
import com.nordenex.hepaiandroidnew.im.message.GroupPushCardMessage;
import com.nordenex.hepaiandroidnew.im.message.GroupTopCardMessage;
import com.nordenex.hepaiandroidnew.im.message.InterestHandleMessage;
import com.nordenex.hepaiandroidnew.im.message.InterestLiveMessage;
import com.nordenex.hepaiandroidnew.im.message.InterestRequestMessage;
import com.nordenex.hepaiandroidnew.im.message.InviteRedPacketMessage;
import com.nordenex.hepaiandroidnew.im.message.LiveMessage;
import com.nordenex.hepaiandroidnew.im.message.MeetCloseMessage;
import com.nordenex.hepaiandroidnew.im.message.MeetHandleAcceptMessage;
import com.nordenex.hepaiandroidnew.im.message.MeetHandlePremeditateMessage;
import com.nordenex.hepaiandroidnew.im.message.MeetHandleRejectMessage;
import com.nordenex.hepaiandroidnew.im.message.MeetRequestMessage;
import com.nordenex.hepaiandroidnew.im.message.MeetSourceCloseMessage;
import com.nordenex.hepaiandroidnew.im.message.NearByLiveMessage;
import com.nordenex.hepaiandroidnew.im.message.OpenRedPacketMessage;
import com.nordenex.hepaiandroidnew.im.message.PayAssistantMessage;
import com.nordenex.hepaiandroidnew.im.message.QuwenExpressMessage;
import com.nordenex.hepaiandroidnew.im.message.QuwenMeetExpressMessage;
import com.nordenex.hepaiandroidnew.im.message.RCGroupInviteMessage;
import com.nordenex.hepaiandroidnew.im.message.RCMeetMessage;
import com.nordenex.hepaiandroidnew.im.message.RCMomentMessage;
import com.nordenex.hepaiandroidnew.im.message.RCMomentNotifyMessage;
import com.nordenex.hepaiandroidnew.im.message.RCNewFeedMessage;
import com.nordenex.hepaiandroidnew.im.message.RCSquareNotifyMessage;
import com.nordenex.hepaiandroidnew.im.message.RCTopicMessage;
import com.nordenex.hepaiandroidnew.im.message.RedPacketMessage;
import com.nordenex.hepaiandroidnew.im.message.WakeUpPushMessage;
import com.nordenex.hepaiandroidnew.im.module.provider.AVChatMessage;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.act.ConversationDetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.MessageMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.SettingMainActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.ImageInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoViewActivityNew;
import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.entity.HepConversation;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepImageMessage;
import com.nordenex.imsdk.entity.HepLocationMessage;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.entity.HepStickerMessage;
import com.nordenex.imsdk.entity.HepVideoMessage;
import com.nordenex.imsdk.entity.MotionMessage;
import com.nordenex.imsdk.imkit.enums.HepErrorCode;
import com.nordenex.imsdk.imlib.HepIMClient;
import com.nordenex.imsdk.uikit.GroupAitEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>IM相关的管理器类</p>
 *
 */
public class IMManager {

    /**
     * The single shared manager. Its Handler fields are built with the no-argument Handler
     * constructor, so they bind to the Looper of whichever thread first calls getInstance, and
     * that thread must have one.
     */
    private static IMManager instance;

    public static IMManager getInstance() {
        // Builds the instance only on the first call and returns the same object afterwards, so
        // the counters, imConfig and the pending handler messages live as long as the process.
        if (ObjectUtils.isNull(instance)) {
            instance = new IMManager();
        }

        return instance;
    }

    private IMManager() {
    }

    /**
     * Taken once from ToastUtils3 when the manager is built; the kicked-offline branch of the
     * connection listener uses it for the exit broadcasts and to start LoginActivity.
     */
    private Context context = ToastUtils3.getContext();
    private static final String TAG = IMManager.class.getSimpleName();

    /* 做一下外部是否初始化的标记 */
    public static boolean initialized = false;
    /**
     * Stored by locationListener each time a picker is requested, so a new request replaces the
     * previous callback and only the latest one is kept.
     */
    private LocationProvider.LocationPickerCallback locationCallback;

    /**
     * Returns the callback kept by the most recent showLocationPicker call, or null if no picker
     * has been requested yet.
     */
    public LocationProvider.LocationPickerCallback getLocationCallback() {
        return locationCallback;
    }

    public void setLocationCallback(LocationProvider.LocationPickerCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    /**
     * Returns the same provider that registerListeners hands to UploadTokenManager.
     */
    public UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    /* 连接状态 */
    public static boolean connected = false;
    /**
     * Per-channel state values reported by uploadStatus as s1 and s2: rongConnectState follows
     * source 1 and neteaseConnectCount follows source 2, each 1 only after that source last
     * reported CONNECTED and 0 after CONNECTING, NETWORK_UNAVAILABLE, DISCONNECTED or a kick.
     */
    private int rongConnectState = 0;
    private int neteaseConnectCount = 0;
    /**
     * Callback counters reported as c1 and c2: rongConnectCount grows on every status callback
     * from source 1 and extraCount on every one from source 2, whatever the status. They are never
     * reset.
     */
    private int rongConnectCount = 0;
    private int extraCount = 0;

    /**
     * <p>初始化IM相关的接口</p>
     *
     * @param ctx 应用上下文
     */
    public void init(Context ctx) {
        // 获取当前的账户信息
        String userId = null;
        String neteaseToken = null;

        // With no stored account, userId and neteaseToken stay null and MessageSender.init still
        // runs with those nulls.
        Account account = AccountManager.getInstance().getAccount();
        if (ObjectUtils.nonNull(account)) {
            userId = account.getUser_id();
            neteaseToken = account.getNetease_token();
        }

        // IM相关业务配置
        ImConnectionManager.getInstance().setErrorListener(authErrorListener);
        MessageSender.getInstance().init(ctx, userId, neteaseToken);

        // 定时获取IM配置信息
        pingHandler.sendEmptyMessage(MSG_REFRESH_CONFIG);
        // The refresh above runs in every process, but the SDK registrations below happen only
        // when the process name equals PACKAGE_NAME. In any other process initialized stays false,
        // so each reconnect there calls init again; the handler's removeMessages collapses the
        // extra refresh posts into one pending refresh.
        if (PACKAGE_NAME.equals(ProcessUtils2.getProcessName(ctx))) {
            fetchIMSettings();
            registerConnectionListener();

            registerMessageHandler();
            registerMessageReceiver();
            registerAllHandlers();
            // Registration order within the main process: connection listener, interceptor, online
            // receiver, types and providers, then summary formatters.
            registerMessageClasses();

            // Set only after every registration above has run, so later reconnect calls skip init.
            initialized = true;
        }
    }

    /**
     * 注册消息摘要的格式化类
     */
    private void registerMessageClasses() {
        // Maps each content class to the formatter that builds its short summary text. These seven
        // classes get a custom summary from here: call, red packet, the four group notices and
        // motion messages.
        MessageSummaryRegistry.getInstance().register(AVChatMessage.class, new GroupMessageFormatter.AVChatFormatter());
        MessageSummaryRegistry.getInstance().register(RedPacketMessage.class, new GroupMessageFormatter.RedPacketFormatter());
        MessageSummaryRegistry.getInstance().register(GroupMemberAddMessage.class, new GroupMessageFormatter.GroupMemberAddFormatter());
        MessageSummaryRegistry.getInstance().register(GroupMemberDelMessage.class, new GroupMessageFormatter.GroupMemberRemoveFormatter());
        MessageSummaryRegistry.getInstance().register(GroupMemberQuitMessage.class, new GroupMessageFormatter.GroupMemberQuitFormatter());
        MessageSummaryRegistry.getInstance().register(GroupProfileUpdateMessage.class, new GroupMessageFormatter.GroupProfileUpdateFormatter());

        MessageSummaryRegistry.getInstance().register(MotionMessage.class, new GroupMessageFormatter.MotionMessageFormatter());

    }

    /* ============================================= 周期操作 ============================================= */

    private static final int MSG_UPLOAD_STATUS = 1501;
    /**
     * what codes for pingHandler. MSG_KICKED_NOTICE goes to the separate noticeHandler, so it
     * cannot collide with these.
     */
    private static final int MSG_REFRESH_CONFIG = 1502;
    private static final int MSG_RETRY_TOKEN = 1503;
    /**
     * Intervals in milliseconds: 10 * 60 * 1000 = 600000 (ten minutes) between status uploads, 60
     * * 60 * 1000 = 3600000 (one hour) between config refreshes, and 5 * 1000 = 5000 before a
     * token retry. All are well below the int limit of about 2.1 billion.
     */
    private static final int UPLOAD_INTERVAL_MS = 10 * 60 * 1000;
    private static final int CONFIG_INTERVAL_MS = 60 * 60 * 1000;
    private static final int TOKEN_RETRY_DELAY_MS = 5 * 1000;

    /* IM定时任务Handler */
    private Handler pingHandler = new Handler() {
        // Runs on the Looper thread this manager was built on, so the upload, refresh and token
        // jobs never overlap with each other.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPLOAD_STATUS://上报状态
                    // Clearing queued uploads first leaves exactly one pending upload after each
                    // run, even if connectIM succeeded several times and queued more than one.
                    // Each run then books the next upload ten minutes later.
                    removeMessages(MSG_UPLOAD_STATUS);
                    uploadStatus();
                    sendEmptyMessageDelayed(MSG_UPLOAD_STATUS, UPLOAD_INTERVAL_MS);
                    break;
                case MSG_REFRESH_CONFIG://刷新配置
                    // 刷新IM配置信息
                    removeMessages(MSG_REFRESH_CONFIG);
                    // Same pattern as the upload: init posts this at once on every call, and
                    // removeMessages folds any other queued copies into one hourly refresh.
                    fetchImConfig();
                    sendEmptyMessageDelayed(MSG_REFRESH_CONFIG, CONFIG_INTERVAL_MS);
                    break;
                case MSG_RETRY_TOKEN://获取rong token
                    // The first retry to fire removes any other queued retries. For example, two
                    // reconnect calls within five seconds queue two messages, but only the first
                    // one reaches syncTokens.
                    removeMessages(MSG_RETRY_TOKEN);
                    Bundle bundle = (Bundle) msg.obj;
                    // The bundle holds the tokens as they were when reconnect queued it, not a
                    // fresh read of the account. Bundle.getString with a default turns a null
                    // token stored by reconnect into an empty string here.
                    if (ObjectUtils.nonNull(bundle)) {
                        String rongToken = bundle.getString("rongcloud_token", "");
                        String neteaseToken = bundle.getString("netease_token", "");
                        syncTokens(rongToken, neteaseToken);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 执行IM连接
     */
    public void reconnect() {
        // 未初始化时先初始化IM
        if (!initialized) {
            // Runs the setup when it has not completed, using the application context rather than
            // any caller's context.
            init(MyApplication.getInstance().getApplicationContext());
        }
        // 同步当前用户信息
        Account account = AccountManager.getInstance().getAccount();
        if (ObjectUtils.nonNull(account)) {
            // Pushes the local account's id, nickname and avatar to MessageSender before any
            // connect attempt.
            syncCurrentUser();
        }
        // 进行重连
        if (!(isConnected() && ConnectionManager.getInstance().isConnected()) && ObjectUtils.nonNull(account)) {
            // Connects unless both the connected flag and ConnectionManager report the link as up;
            // for example, connected true with ConnectionManager false still reconnects. With no
            // account, nothing is connected or retried.
            connectIM(account.getUser_id(), account.getRongCloudToken(), account.getNetease_token());
            // 尝试刷新token操作
            if (TextUtils.isEmpty(account.getRongCloudToken()) || TextUtils.isEmpty(account.getNetease_token())) {
                // When either token is empty, a token sync is queued five seconds out. syncTokens
                // saves what the server returns and calls reconnect again, which repeats this
                // check, so empty tokens from the server lead to another retry every five seconds.
                Bundle bundle = new Bundle();
                bundle.putString("rongcloud_token", account.getRongCloudToken());
                bundle.putString("netease_token", account.getNetease_token());

                // The tokens travel as the message's obj because the what code alone cannot carry
                // them.
                Message msg = new Message();
                msg.what = MSG_RETRY_TOKEN;
                msg.obj = bundle;
                pingHandler.sendMessageDelayed(msg, TOKEN_RETRY_DELAY_MS);
            }
        }
    }

    /**
     * 设置token信息
     *
     * @param rongToken  融云token
     * @param neteaseToken 云信token
     */
    public static void setTokens(String rongToken, String neteaseToken) {
        // Static pass-through to the SDK. It does not touch the stored Account or the connection
        // flags.
        HepIMClient.getInstance().setTokens(rongToken, neteaseToken);
    }

    /**
     * 连接IM
     *
     * @param userId 当前用户Id
     * @param rongToken 融云token
     * @param neteaseToken 云信Token
     */
    public void connectIM(String userId, String rongToken, String neteaseToken) {
        // Both tokens go to the SDK in one connect call. Only success changes state here: a
        // failure, with or without a code, leaves connected as it was and queues nothing, so
        // recovery comes from the connection listener or a later reconnect.
        HepIMClient.getInstance().connect(userId, rongToken, neteaseToken, new HepIMClient.OperationCallback() {
            /**
             * 连接成功后的回调
             */
            @Override
            public void onSuccess(String s) {
                // The first status upload waits the full ten minutes; pingHandler then reschedules
                // it after each run.
                connected = true;
                pingHandler.sendEmptyMessageDelayed(MSG_UPLOAD_STATUS, UPLOAD_INTERVAL_MS);
            }

            @Override
            public void onFailureCode(int i) {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * <p>断开IM的连接</p>
     */
    public void disconnect() {
        // Stops the upload and refresh loops and clears the flag. The upload loop restarts on the
        // next connectIM success, and the refresh loop restarts only when init runs again.
        MessageSender.disconnect();
        pingHandler.removeMessages(MSG_UPLOAD_STATUS);
        pingHandler.removeMessages(MSG_REFRESH_CONFIG);
        connected = false;
    }

    /**
     * 获取IM当前的连接状态
     *
     * @return true表示已连接；false表示未连接
     */
    public boolean isConnected() {
        // Returns only the static flag, which either channel can change: CONNECTED from source 1
        // or 2 sets it true and DISCONNECTED from either sets it false, so it can read true while
        // one channel is down.
        return connected;
    }

    /**
     * 获取所有未读消息数量
     *
     * @return 总的未读消息数量
     */
    public int getTotalUnreadCount() {
        // Read synchronously from the SDK; uploadStatus sends this value as act.
        return HepIMClient.getInstance().getTotalUnreadCount();
    }

    /* ============================================= 用户相关 ============================================= */

    /**
     * <p>同步当前用户的相关信息</p>
     */
    public void syncCurrentUser() {
        // Switched on every time this runs, even when no local account exists and no user is set.
        ConfigManager.getInstance().setUserInfoEnabled(true);
        Account account = AccountManager.getInstance().getLocalAccount();
        if (ObjectUtils.nonNull(account)) {
            String userPortrait = account.getUser_pic();
            if (!TextUtils.isEmpty(userPortrait)) {
                // Everything from the first '!' onward is cut off before resolving, so
                // 'a/b.jpg!small' resolves from 'a/b.jpg'. A portrait with no '!' is resolved
                // whole, and an empty or null one becomes an empty string.
                userPortrait = userPortrait.contains("!") ?
                        ImageLoader3.resolveAvatarUrl(userPortrait.split("!")[0]) :
                        ImageLoader3.resolveAvatarUrl(userPortrait);
            } else {
                userPortrait = "";
            }
            String userNickname = AccountManager.getInstance().getLocalAccount().getUser_nickname();
            String userId = AccountManager.getInstance().getLocalAccount().getUser_id();

            // Builds a fresh HepUserEntity from the id, nickname and resolved portrait; the id or
            // nickname can be null if the account lacks them.
            MessageSender.getInstance().setCurrentUser(new HepUserEntity(userId, userNickname, userPortrait));
        }
    }

    /**
     * <p>获取当前用户Id</p>
     *
     * @return user_id 用户Id
     */
    public String getCurrentUserId() {
        // Read from MessageSender rather than AccountManager.
        return MessageSender.getCurrentUserId();
    }

    /* ============================================= 会话列表操作 ============================================= */

    /**
     * <p>开始私聊（用于跳转到IM聊天界面）</p>
     *
     * @param nickName 展示的名称（聊天的Title信息）
     * @param portrait 对方的头像信息：用于IM消息中支持展示对方头像
     * @param userId   对方的IM Id
     */
    public void startPrivateChat(Context ctx, String userId, String nickName, String portrait) {
        // 做一下参数的校验
        if (!ObjectUtils.nonNull(ctx)
                || TextUtils.isEmpty(userId)) {
            // Returns without starting anything when the context is null or the id is empty;
            // nickName and portrait may be null and are still passed as extras.
            return;
        }

        // The three start methods build the same ConversationDetailActivity intent and differ only
        // in the CONVERSATION_TYPE code. The group variant also leaves out USER_PORTRAIT.
        Intent it = new Intent(ctx, ConversationDetailActivity.class);
        it.putExtra("TITLE", nickName);
        it.putExtra("USER_ID", userId);
        it.putExtra("USER_PORTRAIT", portrait);
        it.putExtra("CONVERSATION_TYPE", HepConversationType.PRIVATE.getCode());
        ctx.startActivity(it);
    }

    /**
     * <p>开始系统消息聊天（用于跳转到IM聊天界面）</p>
     *
     * @param nickName 展示的名称（聊天的Title信息）
     * @param portrait 对方的头像信息：用于IM消息中支持展示对方头像
     * @param userId   系统消息的IM Id
     */
    public void startSystemChat(Context ctx, String userId, String nickName, String portrait) {
        // 做一下参数的校验
        if (!ObjectUtils.nonNull(ctx)
                || TextUtils.isEmpty(userId)) {
            return;
        }

        // Same intent as startPrivateChat, carrying the SYSTEM type code instead.
        Intent it = new Intent(ctx, ConversationDetailActivity.class);
        it.putExtra("TITLE", nickName);
        it.putExtra("USER_ID", userId);
        it.putExtra("USER_PORTRAIT", portrait);
        it.putExtra("CONVERSATION_TYPE", HepConversationType.SYSTEM.getCode());
        ctx.startActivity(it);
    }

    /**
     * <p>开始群聊（用于跳转到IM聊天界面）</p>
     *
     * @param nickName 展示的名称（聊天的Title信息）
     * @param groupId  群聊的IM group Id
     */
    public void startGroupChat(Context ctx, String groupId, String nickName) {
        // 做一下参数的校验
        if (!ObjectUtils.nonNull(ctx)
                || TextUtils.isEmpty(groupId)) {
            return;
        }

        // Groups get no USER_PORTRAIT extra.
        Intent it = new Intent(ctx, ConversationDetailActivity.class);
        it.putExtra("TITLE", nickName);
        it.putExtra("USER_ID", groupId);    // 聊天群聊的Id，即为groupId
        it.putExtra("CONVERSATION_TYPE", HepConversationType.GROUP.getCode());
        ctx.startActivity(it);
    }

    /**
     * <p>获取会话列表</p>
     *
     * @param types     筛选的会话类型
     * @param exTargets 要过滤的会话对象Id（去除的会话列表）
     * @param callback  回调
     */
    public void loadConversations(List<String> types, List<String> exTargets,
                                  HepIMClient.ResultCallback<List<HepConversation>> callback) {
        MessageSender.getInstance().getConversations(types, exTargets, callback);
    }

    /**
     * <p>获取与某人的会话</p>
     *
     * @param convType 会话类型
     * @param targetId 会话的IM Id
     * @return 会话对象
     */
    public HepConversation getConversation(HepConversationType convType, String targetId) {
        // Returns the conversation directly, unlike the list loaders, which answer through
        // callbacks.
        return MessageSender.getInstance().getConversation(convType, targetId);
    }

    /**
     * <p>删除会话列表</p>
     *
     * @param types     要删除的会话类型
     * @param exTargets 要删除的会话对象Ids
     * @param callback  回调
     */
    public void removeConversations(List<String> types, List<String> exTargets,
                                    HepIMClient.ResultCallback<Integer> callback) {
        MessageSender.getInstance().getUnreadCounts(types, exTargets, callback);
    }

    /**
     * <p>清空与某人的消息记录</p>
     *
     * @param targetId 会话对方的Id
     * @param callback 回调
     */
    public void clearHistory(HepConversationType convType, String targetId, HepIMClient.ResultCallback<Integer> callback) {
        // Goes straight to HepIMClient rather than MessageSender; the Integer in the callback
        // comes from the SDK.
        HepIMClient.getInstance().clearHistory(convType, targetId, callback);
    }

    /**
     * <p>获取所有未读消息的情况</p>
     *
     * @param callback 回调
     */
    public void loadUnreadCount(HepIMClient.ResultCallback<Boolean> callback) {
        MessageSender.getInstance().clearAllConversations(callback);
    }

    /**
     * <p>删除会话</p>
     *
     * @param convType 会话类型
     * @param targetId 会话的IM Id
     */
    public static void removeConversation(HepConversationType convType, String targetId) {
        // Static, so it can be called without going through getInstance.
        MessageSender.clearConversation(convType, targetId);
    }

    /**
     * <p>设置当前会话状态</p>
     *
     * @param targetId 当前会话的IM Id
     */
    public static void setCurrentChatTarget(String targetId) {
        // Static. The id is stored in HepIMClient, and this class never reads it back.
        HepIMClient.getInstance().setCurrentTargetId(targetId);
    }

    /**
     * <p>清空所有本地的会话</p>
     */
    public static void clearAllMessages() {
        // Casting null to the raw callback type selects the clearAllConversations overload that
        // takes a ResultCallback; with a null callback the outcome is not reported back here.
        MessageSender.getInstance().clearAllConversations((HepIMClient.ResultCallback) null);
    }

    /* ============================================= 消息列表操作 ============================================= */

    /**
     * <p>获取会话的历史消息</p>
     *
     * @param convType 会话类型
     * @param targetId 会话的IM Id
     * @param count    获取的数量
     * @param callback 回调
     */
    public void loadHistory(HepConversationType convType, String targetId, int count,
                            HepIMClient.ResultCallback<List<HepMessage>> callback) {
        // count is passed through unchecked, and the messages arrive through callback.
        MessageSender.getInstance().getMessages(convType, targetId, count, callback);
    }

    /**
     * <p>获取最新的消息列表</p>
     *
     * @param targetId 会话的IM Id
     * @param count    消息的数量
     * @param callback 回调
     */
    public void loadLatestMessages(String targetId, int count, HepIMClient.ResultCallback<List<HepMessage>> callback) {
        MessageSender.getInstance().getMessagesById(targetId, count, callback);
    }

    /**
     * <p>将指定会话的消息标记为已读状态</p>
     *
     * @param convType 会话类型
     * @param targetId  会话的IM Id
     * @param callback 回调
     */
    public void markAsRead(HepConversationType convType, String targetId, HepIMClient.ResultCallback<Boolean> callback) {
        // Static MessageSender call; setConversationTop calls this with a null callback.
        MessageSender.setConversationRead(convType, targetId, callback);
    }

    /**
     * <p>清空当前会话所有的消息</p>
     *
     * @param targetId 会话的IM Id
     * @param callback 清空消息后进行的回调
     */
    public void clearMessages(String targetId, HepIMClient.ResultCallback<Integer> callback) {
        HepIMClient.getInstance().clearUnreadCount(targetId, callback);
    }

    /**
     * <p>将会话设置为置顶</p>
     *
     * @param convType 会话类型
     * @param targetId 会话的IM Id
     * @param callback 回调
     */
    public void setConversationTop(final HepConversationType convType, final String targetId,
                                   final HepIMClient.ResultCallback<Boolean> callback) {
        // The SDK takes the type's numeric code rather than the enum.
        HepIMClient.setConversationTop(convType.getCode(), targetId, new HepIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // 置顶后，将会话标记为已读
                markAsRead(convType, targetId, null);
                // The caller's callback runs right after the read-marking call is started, not
                // after it finishes, because markAsRead gets no callback. A null caller callback
                // is allowed in both branches.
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

    /* ============================================ 消息发送操作 =========================================== */

    /**
     * <p>转发消息内容</p>
     *
     * @param entities 转发的目标列表
     * @param content  封装好的消息对象
     */
    public void forwardContent(ArrayList<ConnectionSelectEntity> entities, HepMessageContent content) {
        // 做一下参数校验
        if (!ObjectUtils.nonNull(entities)
                || !ObjectUtils.nonNull(content)) {
            // A null list or null content stops here without a toast. An empty list passes this
            // check, so the success toast still shows.
            return;
        }
        // 批量发送消息
        forwardRecursive(entities, content);
        // Shown as soon as the first send is started; it does not wait for any send result.
        ToastUtils3.show(R.string.transmit_success, new Object[0]);
    }

    /**
     * 迭代转发消息内容
     */
    private void forwardRecursive(ArrayList<ConnectionSelectEntity> entities, final HepMessageContent content) {
        // 做一下参数校验
        if (!ObjectUtils.nonNull(entities)
                || entities.isEmpty()
                || !ObjectUtils.nonNull(content)) {
            // Ends the chain once the list is empty, which is how the last send callback finishes
            // the run.
            return;
        }
        // 循环发送消息
        final ConnectionSelectEntity entity = entities.get(0);
        final HepConversationType convType;
        // Type 1 marks a group target; every other value, including 0, is sent as a private chat.
        if (1 == entity.getType()) {
            convType = HepConversationType.GROUP;
            // 更新本地的群聊信息
            GroupInfoEntity conversation = new GroupInfoEntity();
            conversation.setId(entity.getId());
            conversation.setTitle(entity.getTitle());
            conversation.setName(entity.getName());
            HepIMClient.getInstance().updateConversationInfo(conversation);
        } else {
            convType = HepConversationType.PRIVATE;
            // 保存用户信息
            UserInfoManager.getInstance().saveUser(new HepUserEntity(
                    entity.getId(), entity.getName(), entity.getAvatar()));
        }
        // 设置回调等信息
        MessageSender.getInstance().sendMessage(convType, entity.getId(), content, new SendCallbacks.SendCallback() {
            /**
             * <p>消息构建成功后的回调</p>
             *
             * @param successMessage 消息对象
             */
            @Override
            public void onCreated(HepMessage successMessage) {

            }

            /**
             * <p>消息发送成功后的回调</p>
             *
             * @param successMessage 消息对象
             */
            @Override
            public void onSucceeded(HepMessage successMessage) {
                // Targets are taken from the front of the caller's own list. Each finished send
                // removes entry 0 and starts the next, so sends go out one at a time in list order
                // and the list is empty at the end. For [A, B], A is sent, its callback removes A,
                // then B is sent and removes itself.
                if (entities.size() > 0) {
                    entities.remove(0);
                    forwardRecursive(entities, content);
                }
            }

            /**
             * <p>消息发送失败后的回调</p>
             *
             * @param failedMessage 消息对象
             * @param imErrCode：错误码
             */
            @Override
            public void onFailed(HepMessage failedMessage, HepErrorCode imErrCode) {
                // A failure advances the chain exactly like a success, so one bad target does not
                // stop the others.
                if (entities.size() > 0) {
                    entities.remove(0);
                    forwardRecursive(entities, content);
                }
            }
        });
    }

    /**
     * <p>转发分享内容</p>
     *
     * @param entities 转发的目标列表
     * @param content  封装好的消息对象
     * @param via      分享的渠道
     */
    public void shareContent(ArrayList<ConnectionSelectEntity> entities, HepMessageContent content, int via) {
        // 做一下参数校验
        if (!ObjectUtils.nonNull(entities)
                || !ObjectUtils.nonNull(content)) {
            // Same checks and toast timing as forwardContent; via is used only for the event
            // reports.
            return;
        }
        // 批量发送消息
        sendShareRecursive(entities, content, via);
        ToastUtils3.show(R.string.share_success, new Object[0]);
    }

    /**
     * 迭代发送分享消息内容
     */
    private void sendShareRecursive(ArrayList<ConnectionSelectEntity> entities, final HepMessageContent content, final int via) {
        // 做一下参数校验
        if (!ObjectUtils.nonNull(entities)
                || entities.isEmpty()
                || !ObjectUtils.nonNull(content)) {
            return;
        }
        // 循环发送消息
        final ConnectionSelectEntity entity = entities.get(0);
        final HepConversationType convType;
        // Group targets report event 11 and private targets event 12 together with the share
        // channel, one report per target, each made before its send.
        if (1 == entity.getType()) {
            convType = HepConversationType.GROUP;
            // 埋点统计数据
            EventReporter.reportWithVia(via, 11);
            // 更新本地的群聊信息
            GroupInfoEntity conversation = new GroupInfoEntity();
            conversation.setId(entity.getId());
            conversation.setTitle(entity.getTitle());
            conversation.setName(entity.getName());
            HepIMClient.getInstance().updateConversationInfo(conversation);
        } else {
            convType = HepConversationType.PRIVATE;
            // 埋点统计数据
            EventReporter.reportWithVia(via, 12);
            // 保存用户信息
            UserInfoManager.getInstance().saveUser(new HepUserEntity(
                    entity.getId(), entity.getName(), entity.getAvatar()));
        }
        // Same send-and-advance chain as forwardRecursive, passing via along at each step.
        MessageSender.getInstance().sendMessage(convType, entity.getId(), content, new SendCallbacks.SendCallback() {
            /**
             * <p>消息构建成功后的回调</p>
             *
             * @param successMessage 消息对象
             */
            @Override
            public void onCreated(HepMessage successMessage) {

            }

            /**
             * <p>消息发送成功后的回调</p>
             *
             * @param successMessage 消息对象
             */
            @Override
            public void onSucceeded(HepMessage successMessage) {
                if (entities.size() > 0) {
                    entities.remove(0);
                    sendShareRecursive(entities, content, via);
                }
            }

            /**
             * <p>消息发送失败后的回调</p>
             *
             * @param failedMessage 消息对象
             * @param imErrCode：错误码
             */
            @Override
            public void onFailed(HepMessage failedMessage, HepErrorCode imErrCode) {
                if (entities.size() > 0) {
                    entities.remove(0);
                    sendShareRecursive(entities, content, via);
                }
            }
        });
    }

    /**
     * <p>发送消息</p>
     *
     * @param convType 会话类型
     * @param targetId 会话的IM Id
     * @param content  封装好的消息对象
     * @param callback 发送成功后的回调
     */
    public void sendMessage(HepConversationType convType, String targetId, String uuid,
                            HepMessageContent content, HepIMClient.ResultCallback<HepMessage> callback) {
        // Hands the content and the caller-chosen uuid to MessageSender.insertMessage.
        // uploadStatus uses this to place server-supplied messages in system conversations,
        // passing the box id as both target and uuid.
        MessageSender.getInstance().insertMessage(convType, targetId, uuid, content, callback);
    }

    /**
     * <p>IM配置信息</p>
     */
    private FeatureSwitches imConfig = null;

    /**
     * Fills imConfig on first use from the IM_CONFIG preference, falling back to a default
     * FeatureSwitches when nothing is cached or the parse yields null. fetchImConfig replaces it
     * later, so callers see whichever config was loaded last.
     */
    public FeatureSwitches getImConfig() {
        if (ObjectUtils.isNull(imConfig)) {
            // 读取缓存的配置
            String imConfigStr = PrefsHelper.getInstance().getString("IM_CONFIG", "");
            if (!TextUtils.isEmpty(imConfigStr)) {
                // 通过解析缓存字符串获取配置信息
                imConfig = JsonUtils.fromJson(imConfigStr, FeatureSwitches.class);
            }
            // 如果配置信息仍未初始化，使用默认配置
            if (ObjectUtils.isNull(imConfig)) {
                imConfig = new FeatureSwitches();
            }
        }

        return imConfig;
    }

    /**
     * <p>更新本地的会话信息</p>
     *
     * @param conversation 会话对象封装好数据的对象
     */
    public void sendCustomMessage(GroupInfoEntity conversation) {
        // One of three overloads chosen by the argument's static type: a GroupInfoEntity updates
        // conversation info, a Conversation is saved as a group chat, and a GroupInfo updates
        // group info.
        HepIMClient.getInstance().updateConversationInfo(conversation);
    }

    /**
     * Keeps the local record of a group chat.
     */
    public void sendCustomMessage(Conversation conversation) {
        HepIMClient.getInstance().saveGroupChat(conversation);
    }

    /**
     * Keeps a group's info as a club's group list gives it.
     */
    public void sendCustomMessage(GroupInfo group) {
        HepIMClient.getInstance().updateGroupInfo(group);
    }

    /* ============================================= 相关回调的接口处理 ============================================= */

    /**
     * 注册消息类型及相关回调
     */
    private void registerAllHandlers() {
        registerMessageTypes();
        registerListeners();
    }

    /**
     * <p>注册需要渲染的消息类型</p>
     */
    private void registerMessageTypes() {
        // Collects the custom content classes and hands them to MessageSender in one call.
        // Arrays.asList is fixed-size, so copying it into an ArrayList gives the registration a
        // growable list.
        List<Class<? extends HepMessageContent>> contentCls = new ArrayList<>();
        contentCls.addAll(Arrays.asList(
                RCMeetMessage.class,
                RCMomentMessage.class,
                RCNewFeedMessage.class,
                RCMomentNotifyMessage.class,
                RCTopicMessage.class,
                RCSquareNotifyMessage.class,
                FriendRequestMessage.class,      // 好友申请的消息
                FriendHandleMessage.class,       // 申请处理结果的消息
                InterestRequestMessage.class,
                InterestHandleMessage.class,
                MeetRequestMessage.class,
                MeetHandleAcceptMessage.class,
                MeetHandlePremeditateMessage.class,
                MeetHandleRejectMessage.class,
                MeetCloseMessage.class,
                MeetSourceCloseMessage.class,
                RCGroupInviteMessage.class,      // 群邀请的消息
                GroupMemberAddMessage.class,     // 群成员增加的消息
                GroupMemberDelMessage.class,     // 群成员删除的消息
                GroupMemberQuitMessage.class,    // 群成员退出的消息
                GroupProfileUpdateMessage.class, // 群信息更新的消息
                GroupInfoNotificationMessage.class,
                GroupTopCardMessage.class,
                GroupPushCardMessage.class,
                QuwenExpressMessage.class,
                QuwenMeetExpressMessage.class,
                FavorNoticeMessage.class,
                WakeUpPushMessage.class,
                InviteRedPacketMessage.class,
                RedPacketMessage.class,          // 红包消息
                OpenRedPacketMessage.class,      // 领取红包后的消息
                PayAssistantMessage.class,       // 支付小助手消息
                AVChatMessage.class,             // 通话的消息
                HepVideoMessage.class,           // 视频消息
                AssistantMessage.class,          // 小助手消息
                AssistantHelpMessage.class,      // 小助手求助消息
                InterestLiveMessage.class,
                NearByLiveMessage.class,         // 附近的直播间消息
                LiveMessage.class,               // 直播间消息
                ClubAssistantMessage.class,
                ClubNotifyMessage.class,
                ClubInviteMessage.class

        ));

        MessageSender.registerMessageTypes(contentCls);
    }

    /**
     * <p>注册自定义的消息回调监听接口</p>
     */
    private void registerListeners() {
        // UploadTokenManager receives the click, location, token, user-info and error hooks
        // defined below; HepIMClient receives the failed-message handler and the current-user
        // supplier.
        UploadTokenManager.getInstance().setChatClickListener(conversationListener);
        ConfigManager.getInstance().setReadReceiptEnabled(true);
        UploadTokenManager.getInstance().setLocationProvider(locationListener);
        UploadTokenManager.getInstance().setTokenProvider(webUrlProvider);
        HepIMClient.getInstance().setFailedMessageHandler(sendResultListener);
        UploadTokenManager.getInstance().setUserInfoProvider(userInfoProvider);
        // Reads AccountManager on every call, so the result follows logins and logouts and is null
        // when there is no account.
        HepIMClient.getInstance().setCurrentUserProvider(new ValueSupplier() {
            @Override
            public String getValue() {
                Account account = AccountManager.getInstance().getAccount();
                return account != null ? account.getUser_id() : null;
            }
        });
        UploadTokenManager.getInstance().setKeyValueListener(errorListener);

        // 服务器消息展示类
        MessageProviderRegistry.register(AssistantMessage.class, AssistantMessageProvider.class);        // 小助手消息
        // Row providers per content class. Several classes share one: the friend, interest and
        // most meet messages all use TextMessageItem, and the group member and profile notices all
        // use GroupMemberAddProvider.
        MessageProviderRegistry.register(RCMeetMessage.class, MeetMessageItem.class);
        MessageProviderRegistry.register(RCMomentMessage.class, MomentMessageItem.class);
        MessageProviderRegistry.register(RCGroupInviteMessage.class, GroupInviteProvider.class);
        MessageProviderRegistry.register(RCTopicMessage.class, TopicMessageItem.class);
        MessageProviderRegistry.register(FriendHandleMessage.class, TextMessageItem.class);
        MessageProviderRegistry.register(FriendRequestMessage.class, TextMessageItem.class);
        MessageProviderRegistry.register(InterestRequestMessage.class, TextMessageItem.class);
        MessageProviderRegistry.register(InterestHandleMessage.class, TextMessageItem.class);
        MessageProviderRegistry.register(MeetRequestMessage.class, TextMessageItem.class);
        MessageProviderRegistry.register(MeetHandleAcceptMessage.class, TextMessageItem.class);
        MessageProviderRegistry.register(MeetHandleRejectMessage.class, TextMessageItem.class);
        MessageProviderRegistry.register(MeetHandlePremeditateMessage.class, HepInfoNotificationTextItem.class);
        MessageProviderRegistry.register(MeetCloseMessage.class, HepInfoNotificationTextItem.class);
        MessageProviderRegistry.register(MeetSourceCloseMessage.class, HepInfoNotificationTextItem.class);
        MessageProviderRegistry.register(MeetCloseMessage.class, HepInfoNotificationTextItem.class);
        MessageProviderRegistry.register(GroupATMessage.class, TextMessageItem.class);
        MessageProviderRegistry.register(GroupMemberAddMessage.class, GroupMemberAddProvider.class); // 群聊提示
        MessageProviderRegistry.register(GroupMemberDelMessage.class, GroupMemberAddProvider.class); // 群聊提示
        MessageProviderRegistry.register(GroupMemberQuitMessage.class, GroupMemberAddProvider.class); // 群聊提示
        MessageProviderRegistry.register(GroupProfileUpdateMessage.class, GroupMemberAddProvider.class); // 群聊提示
        MessageProviderRegistry.register(GroupInfoNotificationMessage.class, GroupMemberAddProvider.class); // 群聊提示
        MessageProviderRegistry.register(InviteRedPacketMessage.class, InviteRedPacketItem.class);
        MessageProviderRegistry.register(AVChatMessage.class, AVChatMessageProvider.class);
        MessageProviderRegistry.register(RedPacketMessage.class, RedPacketMessageItem.class);
        MessageProviderRegistry.register(OpenRedPacketMessage.class, OpenRedPacketItem.class);
        MessageProviderRegistry.register(HepVideoMessage.class, VideoMessageItem.class);
        MessageProviderRegistry.register(AssistantHelpMessage.class, AssistantHelpProvider.class);        // 小助手求助消息
        MessageProviderRegistry.register(ClubInviteMessage.class, ClubInviteProvider.class);        // 俱乐部邀请消息
        MessageProviderRegistry.register(GroupPushCardMessage.class, GroupPushCardItem.class);        // 群聊推送卡片消息
    }

    /**
     * <p>注册各类会话中可用的插件</p>
     */
    public void registerPushFilters() {
        // Reads the config once per call. A later fetchImConfig does not change the registered
        // plugins until this method runs again.
        final FeatureSwitches features = getImConfig();

        // 私聊时的插件
        List<ChatPlugin> privatePlugins = new ArrayList<>();
        // A flag counts as on only when it equals 1, so 0 or any other value leaves the plugin
        // out. With all four flags on, private chats get six plugins (image, video, call,
        // location, invite, red packet) and groups get four (image, video, location, red packet).
        privatePlugins.add(new ImagePlugin());
        if (1 == features.getVideoEnable()) {        // 是否允许视频
            privatePlugins.add(new VideoPlugin());
        }
        if (1 == features.getVoipEnable()) {            // 是否允许音视频通话
            privatePlugins.add(new AvChatPlugin());
        }
        privatePlugins.add(new LocationPlugin());
        privatePlugins.add(new InvitePlugin());
        if (1 == features.getChatRedEnable()) {          // 是否允许私聊发送红包
            privatePlugins.add(new RedPacketPlugin());
        }

        // 群聊时的插件
        List<ChatPlugin> groupPlugins = new ArrayList<>();
        groupPlugins.add(new ImagePlugin());
        if (1 == features.getVideoEnable()) {        // 是否允许视频
            groupPlugins.add(new VideoPlugin());
        }
        groupPlugins.add(new LocationPlugin());
        if (1 == features.getGroupRedEnable()) {         // 是否允许群聊发送红包
            groupPlugins.add(new RedPacketPlugin());
        }

        // System conversations reuse the group list, so they get the same plugins and follow
        // groupRedEnable rather than chatRedEnable.
        UploadTokenManager.getInstance().registerConversationProviders(HepConversationType.PRIVATE, privatePlugins);
        UploadTokenManager.getInstance().registerConversationProviders(HepConversationType.GROUP, groupPlugins);
        UploadTokenManager.getInstance().registerConversationProviders(HepConversationType.SYSTEM, groupPlugins);
    }

    /**
     * <p>注册消息拦截器</p>
     */
    private void registerMessageHandler() {
        // Every intercepted message is handed to MessageNotifier.handleIncomingMessage and the
        // interceptor always returns false; left is not used.
        MessageSender.setMessageListener(new HepIMClient.MessageInterceptor() {
            @Override
            public boolean intercept(HepMessage message, int left) {
                MessageNotifier.getInstance().handleIncomingMessage(message);
                return false;
            }
        });
    }

    /**
     * <p>注册消息监听器</p>
     */
    private void registerMessageReceiver() {
        // Online messages go to MessageNotifier.resolveConversation, a different entry point from
        // the interceptor's handleIncomingMessage.
        MessageSender.getInstance().setOnlineListener(new HepIMClient.MessageReceiveListener() {
            /**
             * <p>接收到消息的回调</p>
             *
             * @param message 消息对象
             */
            @Override
            public void onReceived(HepMessage message) {
                MessageNotifier.getInstance().resolveConversation(message);
            }
        });
    }

    /**
     * <p>监听IM的连接状态</p>
     */
    private void registerConnectionListener() {
        MessageSender.setConnectionStatusListener(new HepIMClient.HepConnectionStatusListener() {
            /**
             * <p>连接状态回调</p>
             *
             * @param source 标识，1: rong，2: nim
             * @param status 状态，HepConnectionStatus
             */
            @Override
            public void onChanged(int source, HepConnectionStatus status) {
                // The counters grow before the switch, for every status. A CONNECTING followed by
                // CONNECTED from source 1 adds 2 to rongConnectCount, while callbacks from a
                // source other than 1 or 2 are not counted.
                if (1 == source) {
                    rongConnectCount++;
                } else if (2 == source) {
                    extraCount++;
                }
                switch (status) {
                    // Either source connecting sets the shared flag true, even while the other one
                    // is still down.
                    case CONNECTED://连接成功。
                        if (1 == source) {
                            rongConnectState = 1;
                        } else if (2 == source) {
                            neteaseConnectCount = 1;
                        }
                        connected = true;
                        break;
                    // CONNECTING and NETWORK_UNAVAILABLE clear only that source's state value and
                    // leave connected as it was.
                    case CONNECTING://连接中。
                        if (1 == source) {
                            rongConnectState = 0;
                        } else if (2 == source) {
                            neteaseConnectCount = 0;
                        }
                        break;
                    case NETWORK_UNAVAILABLE://网络不可用。
                        if (1 == source) {
                            rongConnectState = 0;
                        } else if (2 == source) {
                            neteaseConnectCount = 0;
                        }
                        break;
                    case DISCONNECTED://断开连接。
                        if (1 == source) {
                            rongConnectState = 0;
                        } else if (2 == source){
                            neteaseConnectCount = 0;
                        }
                        connected = false;
                        break;
                    // Runs in this order: clear the state, log out, send both exit broadcasts,
                    // start LoginActivity in a new task (the flag lets the start work from a
                    // non-Activity context), then post the toast through noticeHandler so it is
                    // shown from that handler's thread rather than inside this callback.
                    case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录
                        if (1 == source) {
                            rongConnectState = 0;
                        } else if (2 == source) {
                            neteaseConnectCount = 0;
                        }
                        connected = false;
                        AccountManager.getInstance().logout();
                        context.sendBroadcast(new Intent("DO_EXIT_APP"));
                        context.sendBroadcast(new Intent("ACTION_INTENT_EXIT_PROCEDURE"));

                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                        Message message = new Message();
                        message.what = MSG_KICKED_NOTICE;
                        message.obj = "账号在另一台设备登录，请重新登录！";
                        noticeHandler.sendMessage(message);
                        break;
                    // Clears only the shared flag; the per-source state values stay as they were
                    // and no token sync starts.
                    case TOKEN_INCORRECT://Token无效。
                        connected = false;
                        break;
                    // Sends the stored tokens, or empty strings when there is no account, to
                    // syncTokens, which saves fresh tokens and reconnects if the server returns
                    // them.
                    case ACCOUNT_OR_PWD_INVALID://账户或密码无效
                        // 尝试刷新token操作
                        Account account = AccountManager.getInstance().getAccount();
                        syncTokens(account != null ? account.getRongCloudToken() : "",
                                account != null ? account.getNetease_token() : "");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /* ============================================= Internal Logic ============================================= */

    /* 注册消息列表项的点击回调 */
    private ActionHandler conversationListener = new ActionHandler() {

        /**
         * <p>用户头像的点击事件</p>
         *
         * @param context  上下文
         * @param convType 会话类型
         * @param sender   点击的用户信息
         * @return true为消息被消耗，不进行下一步操作；false为消息不被消耗，需要下一步操作
         */
        @Override
        public boolean onPortraitClick(Context context, HepConversationType convType, HepUserEntity sender) {
            // 做一下对局部空指针异常的校验
            if (ObjectUtils.nonNull(sender)) {
                // A null sender is ignored. The id "100000" opens no chat, and every click returns
                // false either way.
                String userId = sender.getUserId();
                if (!String.valueOf(100000).equals(userId)) {
                    ChatNavigator.openUserChat(context, userId);
                }
            }
            return false;
        }

        /**
         * <p>用户头像的长按事件</p>
         *
         * @param context  上下文
         * @param convType 会话类型
         * @param sender   点击的用户信息
         * @return true为消息被消耗，不进行下一步操作；false为消息不被消耗，需要下一步操作
         */
        @Override
        public boolean onPortraitLongClick(Context context, HepConversationType convType,
                                               HepUserEntity sender) {
            // Only in group conversations, and only when the pressed user is not the logged-in
            // user, does this post an AitMember event with code 930 carrying that user's id and
            // name. The long press is always consumed with true.
            if (ObjectUtils.nonNull(sender)) {
                String userId = sender.getUserId();
                if (!userId.equals(AccountManager.getInstance().getAccount().getUser_id()) && convType == HepConversationType.GROUP) {
                    EventBus2.getDefault().post(new GroupAitManager.AitMember(930,
                            new GroupAitEntity(userId, sender.getName())));
                }
            }

            return true;
        }

        /**
         * <p>消息体的点击事件</p>
         *
         * @param context 上下文
         * @param view    容器视图
         * @param message 被点击的消息对象
         * @return true为消息被消耗，不进行下一步操作；false为消息不被消耗，需要下一步操作
         */
        @Override
        public boolean onMessageClick(final Context context, View view, HepMessage message) {
            // Starts false, so content other than location, image and sticker is left unconsumed.
            boolean ret = false;
            HepMessageContent content = message.getContent();
            if (content instanceof HepLocationMessage) { // 定位类型
                // The latitude, longitude and poi text go to DetailMapActivity as extras.
                HepLocationMessage loc = (HepLocationMessage) content;
                Intent intent = new Intent(context, DetailMapActivity.class);
                intent.putExtra("extra_latitude", loc.getLatitude());
                intent.putExtra("extra_longitude", loc.getLongitude());
                intent.putExtra("extra_address", loc.getPoi());
                intent.putExtra("extra_baiduLatLng", true);
                context.startActivity(intent);
                ret = true;
            } else if (content instanceof HepImageMessage) { // 图片信息类型
                // Loads up to 100 messages around the clicked one and opens the viewer from the
                // callback. ret is set true right away, before that load finishes.
                MessageSender.getInstance().getMessagesAround(message, 100, new HepIMClient.ResultCallback<List<HepMessage>>() {
                    @Override
                    public void onSuccess(List<HepMessage> hepMessages) {
                        if (!ObjectUtils.nonNull(hepMessages) || hepMessages.isEmpty()) {
                            return;
                        }

                        ArrayList<PhotoInfo> infoList = new ArrayList<>();
                        ArrayList<String> imageUrls = new ArrayList<>();
                        // Each returned message's content is cast to HepImageMessage, and entries
                        // without an image URI are skipped. infoList and imageUrls stay
                        // index-aligned because they are always appended together.
                        for (HepMessage m : hepMessages) {
                            HepImageMessage img = (HepImageMessage) m.getContent();
                            if (img != null && img.getImageUri() != null) {
                                imageUrls.add(img.getImageUri().toString());
                                infoList.add(toPhotoInfo(img));
                            }
                        }
                        HepImageMessage img = (HepImageMessage) message.getContent();
                        // When the load gives no usable image, the clicked image alone is shown.
                        if (imageUrls.isEmpty() && img != null) {
                            imageUrls.add(img.getImageUri().toString());
                            infoList.add(toPhotoInfo(img));
                        }
                        // 确定将要点击的图片索引
                        int index = 0;
                        // The start position is the first URL that contains the clicked image's
                        // last path segment. For example, clicking .../b.jpg with URLs [.../a.jpg,
                        // .../b.jpg] gives 1.
                        if (img != null && img.getImageUri() != null) {
                            Uri uri = ((HepImageMessage) message.getContent()).getImageUri();
                            for (String url : imageUrls) {
                                if (url.contains(uri.getLastPathSegment())) {
                                    break;
                                }
                                ++index;
                            }
                        }
                        // 弹出浏览界面
                        if (!imageUrls.isEmpty()) {
                            Intent intent = new Intent(context, PhotoViewActivityNew.class);
                            intent.putExtra("extra_photo_info", infoList);
                            intent.putExtra("extra_position", index);
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                ret = true;
            } else if (content instanceof HepStickerMessage) { // 贴纸类型
                // Stickers open StickerItemFragment inside MessageMainActivity, with the URL, UUID
                // and name passed in FRG_BUNDLE.
                HepStickerMessage sticker = (HepStickerMessage) content;
                Intent intent = new Intent(context, MessageMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("STICKER_URL", sticker.getStickerUrl());
                bundle.putString("STICKER_ID", sticker.getStickerUUID());
                bundle.putString("STICKER_NAME", sticker.getStickerName());
                intent.putExtra("FRG_NAME", StickerItemFragment.class.getName());
                intent.putExtra("FRG_BUNDLE", bundle);
                context.startActivity(intent);
                ret = true;
            }

            return ret;
        }

        /**
         * <p>消息中链接的点击事件</p>
         *
         * @param context 上下文
         * @param url 点击的URL
         * @return true为消息被消耗，不进行下一步操作；false为消息不被消耗，需要下一步操作
         */
        @Override
        public boolean onLinkClick(Context context, String url) {
            boolean ret = false;
            // 做一下本地URL的处理
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // The app's own nordenex scheme opens through a system VIEW intent. Web and ftp links are
            // first resolved by the server and then open in the in-app web page.
            if (scheme.equalsIgnoreCase("nordenex")) {
                ret = openExternalLink(context, url);
            } else if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https") || scheme.equalsIgnoreCase("ftp")) {
                // Reports true at once; the page opens later, and only if the server resolves the
                // link.
                openRemoteUrl(context, url);
                ret = true;
            }

            return ret;
        }

        /**
         * <p>消息体的长按事件</p>
         *
         * @param context 上下文
         * @param view    容器视图
         * @param message 被点击的消息对象
         * @return true为消息被消耗，不进行下一步操作；false为消息不被消耗，需要下一步操作
         */
        @Override
        public boolean onMessageLongClick(Context context, View view, HepMessage message) {
            // Shows the message menu anchored to the row and always consumes the press.
            MessageMenu.showPopup(context, view, message);
            return true;
        }
    };

    /**
     * A separate handler for the kicked-offline toast. Like pingHandler, it is bound to the thread
     * that builds this manager.
     */
    private static final int MSG_KICKED_NOTICE = 1002;
    private Handler noticeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_KICKED_NOTICE:
                    // msg.obj must be a String; the connection listener is the only code that
                    // posts here.
                    ToastUtils3.show((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The main process name; init compares it with the current process to decide whether to
     * register with the SDK.
     */
    private static final String PACKAGE_NAME = "com.nordenex.hepaiandroid";

    /**
     * <p>用系统的VIEW操作打开链接</p>
     */
    private boolean openExternalLink(Context context, String url) {
        // Returns false only for a null or empty url; otherwise it starts an ACTION_VIEW intent
        // for the parsed URI and returns true.
        boolean flag = false;
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
            flag = true;
        }

        return flag;
    }

    /**
     * <p>打开选择位置页面的回调</p>
     */
    private LocationProvider locationListener = new LocationProvider() {
        @Override
        public void showLocationPicker(Context ctx, LocationProvider.LocationPickerCallback callback) {
            Log.d(TAG, "开始定位");
            // The callback is stored first so it is in place before the picker starts. The picker
            // runs as AddressPickerFragment inside ContainerActivity with EXTRA_START_FROM set to
            // 1, and NEW_TASK lets it start from a non-Activity context.
            setLocationCallback(callback);
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_START_FROM", 1);
            Intent intent = new Intent(ctx, ContainerActivity.class);
            intent.putExtra("FRG_NAME", AddressPickerFragment.class.getName());
            intent.putExtra("FRG_BUNDLE", bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    };

    private FailedMessageHandler sendResultListener = new FailedMessageHandler() {
        @Override
        public void onSendResult(HepMessage message, int errorCode, int extra) {
            // The SDK's extra value is forwarded as via and ends up as the act parameter of the
            // report.
            reportSendResult(message, errorCode, extra);
        }
    };

    private UserInfoProvider userInfoProvider = new UserInfoProvider() {
        @Override
        public HepUserEntity getUserInfo(String targetId) {
            // Looks up display info in the local contact list only, so an unknown id yields null.
            // The entity is built with the contact's nickname and picture, then its nickName is
            // set to the contact's note name.
            ContactEntity contactEntity = GroupContactManager.getInstance().findContact(targetId);
            if (ObjectUtils.isNull(contactEntity)) {
                return null;
            } else {
                HepUserEntity userEntity = new HepUserEntity(targetId, contactEntity.getUserNackname(), contactEntity.getUserPic());
                userEntity.setNickName(contactEntity.getNoteName());
                return userEntity;
            }
        }
    };

    private KeyValueListener errorListener = new KeyValueListener() {
        @Override
        public void onValue(String targetId, String msg) {
            // Logs only when both the sender id and the text are non-empty; anything else is
            // dropped without a trace.
            if (!TextUtils.isEmpty(targetId) && !TextUtils.isEmpty(msg)) {
                ErrorLogger.getInstance().log("IM Receive Error：发送者：" + targetId + " 内容：" + msg);
            }
        }
    };

    /**
     * <p>获取Web链接的回调</p>
     */
    private TokenProvider webUrlProvider = new TokenProvider() {
        @Override
        public void requestToken(final TokenCallback callback) {
            // GETs the web config with empty parameters and calls back only for non-empty data. On
            // an error or empty data the callback is never called.
            ApiRequestBuilder.getRequest(AppConstants.ApiUrls.URL_WEB_CONFIG, new JSONObject(), new ApiCallback<DataResponse>(DataResponse.class) {
                @Override
                public boolean onErrorCode(int code) {
                    return false;
                }

                @Override
                public boolean onSuccess(DataResponse response) {
                    if (!TextUtils.isEmpty(response.getData())) {
                        callback.onToken(response.getData());
                    }
                    return false;
                }
            });
        }

        @Override
        public void requestTokenFor(String url, final TokenCallback callback) {
            try {
                // Like requestToken, but POSTs the url for resolution. A JSONException while
                // building the body is printed, and no request goes out.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("url", url);

                ApiRequestBuilder.postRequest(AppConstants.ApiUrls.URL_RESOLVE_URL, jsonObject, new ApiCallback<DataResponse>(DataResponse.class) {
                    @Override
                    public boolean onErrorCode(int code) {
                        return false;
                    }

                    @Override
                    public boolean onSuccess(DataResponse response) {
                        if (!TextUtils.isEmpty(response.getData())) {
                            callback.onToken(response.getData());
                        }
                        return false;
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        class DataResponse {
            /**
             * Gson maps the response's data field into this holder; both requests above read it.
             */
            @SerializedName("data")
            private String data;

            public String getData() {
                return data;
            }

            public void setData(String data) {
                this.data = data;
            }
        }
    };

    /**
     * <p>IM错误码处理器</p>
     */
    private ErrorListener authErrorListener = new ErrorListener() {
        @Override
        public void onError(int errorCode) {
            // 尝试刷新token操作
            if (errorCode == 302) {
                // Only error code 302 starts a token sync, using the stored tokens or empty
                // strings when there is no account; other codes are ignored.
                Account account = AccountManager.getInstance().getAccount();
                syncTokens(account != null ? account.getRongCloudToken() : "",
                        account != null ? account.getNetease_token() : "");
            }
        }
    };

    private void openWebPage(Context context, Uri uri) {
        // Opens DynamicWebFragment inside SettingMainActivity with the URL as WEB_PAGE_URL;
        // openRemoteUrl is the only caller.
        Intent it = new Intent(context, SettingMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("WEB_PAGE_URL", uri.toString());
        it.putExtra("FRG_NAME", DynamicWebFragment.class.getName());
        it.putExtra("FRG_BUNDLE", bundle);
        context.startActivity(it);
    }

    /**
     * <p>刷新融云和云信的token</p>
     *
     * @param rongCloudToken 融云Token
     * @param neteaseToken   云信Token
     */
    private void syncTokens(String rongCloudToken, String neteaseToken) {
        JSONObject params = new JSONObject();
        try {
            // Sends whatever tokens the caller has, which may be old or empty. A null token drops
            // its key, because org.json's put removes a mapping when the value is null.
            params.put("rongcloud_token", rongCloudToken);
            params.put("netease_token", neteaseToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 获取融云和云信的token操作
        ApiRequestBuilder.getRequest(AppConstants.ApiUrls.URL_IM_TOKEN, params, new ApiCallback<ImTokens>(ImTokens.class) {
            @Override
            public boolean onErrorCode(int code) {
                return true;
            }

            @Override
            public boolean onSuccess(ImTokens response) {
                // Overwrites both stored tokens with the response, even if one came back empty,
                // then saves the account and reconnects. With no account, the response is
                // discarded.
                if (ObjectUtils.nonNull(response)) {
                    Account account = AccountManager.getInstance().getAccount();

                    if (ObjectUtils.nonNull(account)) {
                        account.setRongCloudToken(response.getRongcloudToken());
                        account.setNetease_token(response.getNeteaseToken());

                        AccountManager.getInstance().saveAccount(account);
                        // 重新连接
                        reconnect();
                    }
                }

                return true;
            }
        });
    }

    /**
     * <p>获取客户端IM相关的系统配置信息</p>
     */
    private void fetchIMSettings() {
        JSONObject params = new JSONObject();
        // Runs once per main-process init; the channel and the horizontal and vertical thumbnail
        // values go straight to MessageSender.
        ApiRequestBuilder.getRequest(AppConstants.ApiUrls.URL_IM_SETTINGS, params, new ApiCallback<ThumbnailInfo>(ThumbnailInfo.class) {
            @Override
            public boolean onErrorCode(int code) {
                return true;
            }

            @Override
            public boolean onSuccess(ThumbnailInfo response) {
                if (ObjectUtils.nonNull(response)) {
                    MessageSender.getInstance().setThumbQueries(response.getChannel(), response.getThumbH(), response.getThumbV());
                }
                return true;
            }
        });
    }

    /**
     * <p>每隔一段时间上传状态</p>
     */
    private void uploadStatus() {
        // The user id, or an empty string with no local account, scopes the qw_ts preference key;
        // for example, user 42 reads QU_WEN_IM_TS42.
        String userId = "";
        if (ObjectUtils.nonNull(AccountManager.getInstance().getLocalAccount())) {
            userId = AccountManager.getInstance().getLocalAccount().getUser_id();
        }
        JSONObject params = new JSONObject();
        try {
            // act is the total unread count, s1 and s2 are the per-source state values, c1 and c2
            // are the callback counters, and qw_ts is the last stored timestamp, 0 on the first
            // run.
            params.put("act", getTotalUnreadCount());
            params.put("s1", rongConnectState);
            params.put("s2", neteaseConnectCount);
            params.put("c1", rongConnectCount);
            params.put("c2", extraCount);
            params.put("qw_ts", PrefsHelper.getInstance().getLong("QU_WEN_IM_TS" + userId, 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Copied into an effectively final local so the callback can use it. This also keeps the
        // timestamp filed under the user who made the request.
        String finalUserId = userId;
        ApiRequestBuilder.getRequest(AppConstants.ApiUrls.URL_HOME_CONFIG, params, new ApiCallback<HomeConfig>(HomeConfig.class) {
            @Override
            public boolean onErrorCode(int code) {
                return true;
            }

            @Override
            public boolean onSuccess(HomeConfig response) {
                if (ObjectUtils.nonNull(response)) {
                    // The server's act value resets MessageSender's mode on every upload.
                    MessageSender.getInstance().setMode(response.getAct());

                    ChatPushEntity qwExpress = response.getQwExpress();
                    if (ObjectUtils.nonNull(qwExpress)) {
                        // The timestamp is saved before any message is built, so the next upload
                        // sends it even when noRead is 0.
                        PrefsHelper.getInstance().putLong("QU_WEN_IM_TS" + finalUserId,
                                qwExpress.getQwTs());
                        // Only a positive noRead creates a message: its content, push flag and
                        // sender go into a QuwenExpressMessage inserted into system conversation
                        // 100012.
                        if (qwExpress.getNoRead() > 0) {
                            // 构建即时消息对象
                            QuwenExpressMessage quwen = new QuwenExpressMessage();
                            quwen.setContent(qwExpress.getContent());
                            quwen.setNeedPush(qwExpress.getNeedPush());
                            String quwenBoxId = String.valueOf(100012);
                            quwen.setUserEntity(new HepUserEntity(quwenBoxId, qwExpress.getUserName(), qwExpress.getUserPortrait()));

                            // 发送一条系统消息
                            sendMessage(HepConversationType.SYSTEM, quwenBoxId, quwenBoxId, quwen,
                                    new HepIMClient.ResultCallback<HepMessage>() {
                                        @Override
                                        public void onSuccess(HepMessage message) {
                                            // After a successful insert, the message takes the
                                            // same notifier path as received messages and is also
                                            // posted on EventBus2.
                                            MessageNotifier.getInstance().handleIncomingMessage(message);
                                            EventBus2.getDefault().post(message);
                                        }

                                        @Override
                                        public void onFailure() {

                                        }
                                    });
                        }
                    }

                    ChatMessageEntity meetExpress = response.getMeetExpress();
                    // Unlike qwExpress, there is no count check here: any non-null meetExpress
                    // inserts one message into system conversation 100013 on each upload that
                    // carries it.
                    if (ObjectUtils.nonNull(meetExpress)) {

                        // 构建即时消息对象
                        QuwenMeetExpressMessage quwenMeet = new QuwenMeetExpressMessage();
                        quwenMeet.setContent(meetExpress.getContent());
                        quwenMeet.setNeedPush(meetExpress.getNeedPush());
                        String quwenBoxId = String.valueOf(100013);
                        quwenMeet.setUserEntity(new HepUserEntity(quwenBoxId, meetExpress.getUserName(), meetExpress.getUserPortrait()));

                        // 发送一条系统消息
                        sendMessage(HepConversationType.SYSTEM, quwenBoxId, quwenBoxId, quwenMeet,
                                new HepIMClient.ResultCallback<HepMessage>() {
                                    @Override
                                    public void onSuccess(HepMessage message) {
                                        MessageNotifier.getInstance().handleIncomingMessage(message);
                                        EventBus2.getDefault().post(message);
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                    }
                }
                return true;
            }
        });
    }

    /**
     * <p>上报消息发送结果</p>
     */
    private void reportSendResult(HepMessage message, int errCode, int via) {
        // Null messages are not reported.
        if (message != null) {
            // cType starts at 2 and is overridden in order: group gives 1, chatroom gives 4, and
            // otherwise an AVChatMessage gives 3. Because of this order, a call message in a group
            // reports 1.
            int type = 2;
            JSONObject params = new JSONObject();
            try {
                HepConversationType convType = message.getConversationType();
                // 群聊
                if (convType == HepConversationType.GROUP) {
                    type = 1;
                }
                // 聊天室
                else if (convType == HepConversationType.CHATROOM) {
                    type = 4;
                }
                // 音视频通话
                else if (message.getContent() instanceof AVChatMessage) {
                    type = 3;
                }
                params.put("act", via);
                params.put("cType", type);
                params.put("errorCode", errCode);
                params.put("targetId", message.getTargetId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The report still goes out if building params threw partway, carrying whatever keys
            // were put before the exception.
            ApiRequestBuilder.getRequest(AppConstants.ApiUrls.URL_REPORT_SEND_RESULT, params, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                @Override
                public boolean onErrorCode(int code) {
                    return true;
                }

                @Override
                public boolean onSuccess(BaseResponse2 response) {
                    return true;
                }
            });
        }
    }

    private void openRemoteUrl(final Context ctx, String url) {
        // A null context or empty url ends here without any request.
        if (!ObjectUtils.nonNull(ctx)
                || TextUtils.isEmpty(url)) {
            return;
        }

        final JSONObject params = new JSONObject();
        try {
            params.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 解析URL操作
        ApiRequestBuilder.postRequest(AppConstants.ApiUrls.URL_PARSE_LINK, params, new ApiCallback<ParseLinkResponse>(ParseLinkResponse.class) {
            // The server answers with the URL to open. Only a non-empty url reaches openWebPage;
            // anything else does nothing.
            @Override
            public boolean onSuccess(ParseLinkResponse response) {
                // 远程地址校验
                if (ObjectUtils.nonNull(response)
                        && !TextUtils.isEmpty(response.getUrl())) {
                    openWebPage(ctx, Uri.parse(response.getUrl()));
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int i) {
                return true;
            }
        });
    }

    /**
     * <p>刷新IM配置信息</p>
     */
    private void fetchImConfig() {
        JSONObject params = new JSONObject();
        // Each hourly result replaces imConfig in memory and is cached under IM_CONFIG for
        // getImConfig after a restart. A null response keeps the old config.
        ApiRequestBuilder.getRequest(AppConstants.ApiUrls.URL_IM_CONFIG, params, new ApiCallback<FeatureSwitches>(FeatureSwitches.class) {
            @Override
            public boolean onErrorCode(int code) {
                return true;
            }

            @Override
            public boolean onSuccess(FeatureSwitches response) {
                if (ObjectUtils.nonNull(response)) {
                    // 更新本地的配置
                    imConfig = response;
                    // 进行一下缓存处理
                    PrefsHelper.getInstance().putString("IM_CONFIG",
                            JsonUtils.toJson(response, FeatureSwitches.class));
                }
                return true;
            }
        });
    }

    /**
     * <p>登录IM</p>
     */
    public static void loginIM(String userId, String rongCloudToken, String neteaseToken) {
        // Static connect with no callback. The connection listener can still set connected, but
        // the ten-minute status upload loop is not started from here.
        HepIMClient.getInstance().connect(userId, rongCloudToken, neteaseToken, null);
    }

    /** The viewer's entry for an image message: its thumbnail, its picture and its aspect ratio. */
    private static PhotoInfo toPhotoInfo(HepImageMessage img) {
        PhotoInfo info = new PhotoInfo();
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setThumbUrl(img.getThumbUri().toString());
        imageInfo.setImageUrl(img.getImageUri().toString());
        imageInfo.setOriginalUrl("");
        // The aspect ratio is width over height as a float, with a height of 0 treated as 1:
        // 800x600 gives about 1.333 and 800x0 gives 800.0. The 1.0f factor forces float division;
        // without it 800/600 would give 1.
        imageInfo.setAspectRatio(1.0f * img.getWidth() / (img.getHeight() == 0 ? 1 : img.getHeight()));
        info.setImageInfo(imageInfo);
        return info;
    }
}
