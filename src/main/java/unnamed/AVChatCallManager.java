/*
 * Holds the state of one audio or video call in a single shared instance and relays the call SDK's
 * callbacks to the rest of the app as posts on EventBus2's default bus. init registers a
 * process-wide incoming-call observer that records the caller's call type and account and then
 * starts AVChatActivity, while startCall records the same two values for a call this side places.
 * observeCallEvents(true), reached through onCallViewCreated, attaches this object and its
 * observer fields to AVChatManager, PhoneCallStateObserver and the auth status service. reset
 * detaches them and clears the per-call fields. established and startTime are written from SDK
 * callbacks and read by others through the getters.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import com.nordenex.hepaiandroidnew.im.module.AVChatActivity;
import com.netease.nim.PhoneCallStateObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

import java.util.Map;

public class AVChatCallManager implements AVChatStateObserver {

    public static final String TAG = AVChatCallManager.class.getName();

    /**
     * The instance is created when InstanceHolder is first touched, which is the first getInstance
     * call; Java class initialization makes that creation happen once, even when several threads
     * call getInstance together.
     */
    static class InstanceHolder {
        static AVChatCallManager instance = new AVChatCallManager();
    }

    private AVChatCallManager() {
    }

    public static AVChatCallManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Starts as AUDIO; reset clears neither this nor account, so both keep the last call's values
     * until startCall or onIncomingCall overwrites them.
     */
    private AVChatType callType = AVChatType.AUDIO; // 通话类型
    private String account; // 对方的帐号
    private boolean established; // 是否接通
    /**
     * Milliseconds from SystemClock.elapsedRealtime, which counts from boot and ignores wall-clock
     * changes; 0 means not yet set, which the control observer checks and reset restores.
     */
    private long startTime; // 开始接通时间
    private boolean paused; // 是否暂停
    private boolean audioMode; // 对方加入前是否处于语音模式
    private boolean callViewShowing; // 通话界面是否在显示

    public static void init(Context context) {
        // Registration happens only when the process name equals the application package name, so
        // a process of the app with any other name that also runs init registers no incoming-call
        // observer.
        String processName = ProcessUtils2.getProcessName(context);
        if (ObjectUtils.isNotEmpty(processName)
                && processName.equals(context.getApplicationInfo().packageName)) {
            registerIncomingCallObserver(true);
        }
    }

    public void stopObserving() {
        observeCallEvents(false);
    }

    private static void registerIncomingCallObserver(boolean register) {
        // Passing true adds the observer and false removes it; each incoming call first stores its
        // type and peer account in the singleton, then starts AVChatActivity with the full
        // AVChatData and the context from ToastUtils3.getContext.
        AVChatManager.getInstance().observeIncomingCall(new Observer<AVChatData>() {
            @Override
            public void onEvent(AVChatData data) {
                onIncomingCall(data.getChatType(), data.getAccount());
                AVChatActivity.start(ToastUtils3.getContext(), data);
            }
        }, register);
    }

    /**
     * Keeps type and peer of a call this side places; the call screen then dials it.
     */
    public static void startCall(AVChatType type, String account) {
        getInstance().setCallType(type);
        getInstance().setAccount(account);
    }

    /**
     * Stores the same two fields as startCall; the incoming-call observer calls it before the call
     * screen starts.
     */
    public static void onIncomingCall(AVChatType type, String account) {
        getInstance().setCallType(type);
        getInstance().setAccount(account);
    }

    // 音视频通话事件通知
    private Observer<AVChatCalleeAckEvent> calleeAckObserver = new Observer<AVChatCalleeAckEvent>() {
        @Override
        public void onEvent(AVChatCalleeAckEvent ackInfo) {
            // Only an agree ack marks the call established; any other ack is still posted so
            // subscribers can react, but leaves established as it was, and startTime is not
            // touched here.
            if (AVChatEventType.CALLEE_ACK_AGREE == ackInfo.getEvent()) {
                // 标记已接通
                established = true;
            }

            EventBus2.getDefault().post(new AVChatEvents.CalleeAckEventHolder(ackInfo));
        }
    };

    // 音视频通话超时通知
    private Observer<AVChatTimeOutEvent> timeoutObserver = new Observer<AVChatTimeOutEvent>() {
        @Override
        public void onEvent(AVChatTimeOutEvent event) {
            EventBus2.getDefault().post(new AVChatEvents.TimeoutEventHolder(event));
        }
    };

    // 通话控制（CONTROL）信息通知
    private Observer<AVChatControlEvent> controlObserver = new Observer<AVChatControlEvent>() {
        @Override
        public void onEvent(AVChatControlEvent controlInfo) {

            // Commands other than 8 change no state in this observer; every control event,
            // including 8, is still posted below.
            if (controlInfo.getControlCommand() == 8) { // 切换为语音通话
                /*
                1. 标记为语音模式
                2. 关闭扬声器
                3. 标记已接通
                 */
                callType = AVChatType.AUDIO;
                established = true;
                AVChatManager.getInstance().setSpeaker(false);
                // The zero check keeps a start time that is already set, so a running call timer
                // continues from its first value; only a call with no start time yet begins timing
                // here.
                if (startTime == 0) {
                    startTime = SystemClock.elapsedRealtime();
                }
            }
            EventBus2.getDefault().post(new AVChatEvents.ControlEventHolder(controlInfo));
        }
    };

    // 音视频挂断通知
    private Observer<AVChatCommonEvent> commonObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent hangUpInfo) {
            EventBus2.getDefault().post(new AVChatEvents.CommonEventHolder(hangUpInfo));
        }
    };

    // 有网络来电正在播放，这时来了本地来电
    private Observer<Integer> autoHangUpObserver = new Observer<Integer>() {
        // The phone state value is ignored; every notification posts a CloseEventMarker.
        @Override
        public void onEvent(Integer callerPhoneState) {
            // 本地来电时，需要关闭音视频通话，不管是接收方还是呼叫方
            EventBus2.getDefault().post(new AVChatEvents.CloseEventMarker());
        }
    };

    private Observer<StatusCode> onlineStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {
            /*
            该Observer在当前用户的登录状态发生变化时被触发。
            判断如果自己:
            login_other（被其他客户端踢掉）
            kicked_by_password（密码被修改）
            forbid（账号被封禁）则发送通知
             */
            if (statusCode.wontAutoLogin()) {
                // Only statuses whose wontAutoLogin is true are posted; every other status change
                // is dropped here.
                EventBus2.getDefault().post(new AVChatEvents.ReadyEventMarker());
            }
        }
    };

    /**
     * *********************** 音视频事件监听 **********************
     */

    /**
     * 注册/注销音视频通话各种事件的通知
     *
     * @param observe true 为注册，false 为注销
     */
    public void observeCallEvents(boolean observe) {
        // All registrations take the same flag, so one call with true is undone by one call with
        // false; registering this object as the AVChatStateObserver is how the overridden
        // callbacks below receive events.
        AVChatManager.getInstance().observeAVChatState(this, observe);
        AVChatManager.getInstance().observeCalleeAckNotification(calleeAckObserver, observe);
        AVChatManager.getInstance().observeTimeoutNotification(timeoutObserver, observe);
        AVChatManager.getInstance().observeControlNotification(controlObserver, observe);
        AVChatManager.getInstance().observeHangUpNotification(commonObserver, observe);
        // The local phone hang-up hook and the online status observer are attached and detached
        // together with the call events, so they are active only between onCallViewCreated and
        // reset.
        PhoneCallStateObserver.getInstance().observeAutoHangUpForLocalPhone(autoHangUpObserver, observe);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, observe);
    }

    /**
     * *********************** AVChatStateObserver **********************
     */

    @Override
    public void onTakeSnapshotResult(String account, boolean success, String file) {

    }

    @Override
    public void onConnectionTypeChanged(int netType) {

    }

    @Override
    public void onAVRecordingCompletion(String account, String filePath) {

    }

    @Override
    public void onAudioRecordingCompletion(String filePath) {

    }

    @Override
    public void onLowStorageSpaceWarning(long availableSize) {

    }

    @Override
    public void onFirstVideoFrameAvailable(String account) {

    }

    @Override
    public void onVideoFpsReported(String account, int fps) {

    }

    /**
     * Only the result code is forwarded; the audio and video file paths are dropped.
     */
    @Override
    public void onJoinedChannel(int code, String audioFile, String videoFile) {
        // 加入通道
        EventBus2.getDefault().post(new AVChatEvents.IntCodeHolder(code));
    }

    @Override
    public void onLeaveChannel() {

    }

    @Override
    public void onUserJoined(String account) {
        // The joined account is posted wrapped in a StringValueHolder.
        EventBus2.getDefault().post(new AVChatEvents.StringValueHolder(account));
    }

    @Override
    public void onUserLeave(String account, int event) {

    }

    @Override
    public void onProtocolIncompatible(int status) {

    }

    @Override
    public void onDisconnectServer() {

    }

    @Override
    public void onNetworkQuality(String user, int quality) {
        // Only the quality value is forwarded; the user it belongs to is dropped.
        EventBus2.getDefault().post(new AVChatEvents.IntValueHolder(quality));
    }

    @Override
    public void onCallEstablished() {
        // 监听通话接通事件
        established = true;
        // Unlike the control observer, this overwrites startTime every time, so establishing the
        // call restarts the timer from now.
        startTime = SystemClock.elapsedRealtime();

        // 取消静音
        AVChatManager.getInstance().muteLocalAudio(false);

        // 视频通话时开启扬声器
        AVChatManager.getInstance().setSpeaker(callType == AVChatType.VIDEO);

        EventBus2.getDefault().post(new AVChatEvents.UserJoinEventMarker());
    }

    @Override
    public void onDeviceEvent(int code, String desc) {

    }

    @Override
    public void onFirstVideoFrameRendered(String user) {

    }

    @Override
    public void onVideoFrameResolutionChanged(String user, int width, int height, int rotate) {

    }

    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame frame) {
        // Both frame filters return false without touching the frame.
        return false;
    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
        return false;
    }

    @Override
    public void onAudioDeviceChanged(int device) {

    }

    @Override
    public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {

    }

    @Override
    public void onStartLiveResult(int code) {

    }

    @Override
    public void onStopLiveResult(int code) {

    }

    @Override
    public void onAudioMixingEvent(int event) {

    }

    // 设置通话类型（音频或视频）
    public void setCallType(AVChatType callType) {
        this.callType = callType;
    }

    // 获取通话类型（音频或视频）
    public AVChatType getCallType() {
        return callType;
    }

    // 设置对方的帐号
    public void setAccount(String account) {
        this.account = account;
    }

    // 获取对方的帐号
    public String getAccount() {
        return account;
    }

    public void setEstablished(boolean ring) {
        this.established = ring;
    }

    public boolean isEstablished() {
        return established;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isAudioMode() {
        return audioMode;
    }

    public void setAudioMode(boolean audioMode) {
        this.audioMode = audioMode;
    }

    public void setCallViewShowing(boolean showing) {
        this.callViewShowing = showing;
    }

    /**
     * The call screen is up: from now on the call's events reach it.
     */
    public void onCallViewCreated() {
        observeCallEvents(true);
    }

    public void setSpeakerEnabled(boolean enabled) {
        // Goes straight to the SDK, so it overrides the speaker choice made in onCallEstablished
        // or by the control observer.
        AVChatManager.getInstance().setSpeaker(enabled);
    }

    /**
     * The call ended: its events are no longer observed and the state starts afresh.
     */
    public void reset() {
        // Observers are detached first, before established and startTime are cleared; callType and
        // account are left untouched.
        stopObserving();
        established = false;
        startTime = 0;
        audioMode = false;
        paused = false;
        callViewShowing = false;
    }
}
