/*
 * Drives one audio or video call for a call screen. It places or receives the call through the NIM
 * AVChatManager, keeps the call state and pushes every state change to its three view helpers, and
 * tears everything down when the call exits. initViews must run before anything that calls
 * setCallState, because setCallState uses the helpers that initViews creates. UI actions arrive
 * through the AvChatControl methods, SDK results come back through AVChatCallback instances, and
 * endCall is the shared exit path. connectStartTime, set on the first connection, feeds both the
 * duration reported in call events and the panel's timer.
 */
package unnamed;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nordenex.hepaiandroid.R;
import com.nordenex.imsdk.imkit.avchat.AVChatExitCode;
import com.nordenex.hepaiandroidnew.im.module.constant.AVChatHelper;
import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.imkit.avchat.AVChatSoundPlayer;
import com.nordenex.imsdk.imkit.avchat.CallStateEnum;
import com.nordenex.imsdk.imlib.HepIMClient;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音视频通话核心控制器
 * 管理通话状态、UI切换、音视频启动/停止、通话时长统计
 */
public class CallController implements AvChatControl {
    private static final String TAG = CallController.class.getSimpleName();

    /**
     * Starts as INVALID and changes only through setCallState; reject, answer and getCallType all
     * branch on it.
     */
    private CallStateEnum callState = CallStateEnum.INVALID;
    private Context context;
    private View rootView;
    private boolean accepted = false;
    private boolean localVideoMuted = false;
    /**
     * Becomes true once an accept succeeds or the peer switches to audio; hangUp uses it to choose
     * HANGUP or CANCEL, and endCall clears it.
     */
    private AtomicBoolean connected = new AtomicBoolean(false);
    /**
     * Runs delayed work on the main thread; endCall removes everything still queued here.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Zero means the call has not connected yet; getDurationSeconds and the panel's chronometer
     * both read this value.
     */
    private long connectStartTime;
    /**
     * Created only when an outgoing call request fails; endCall cancels it if it exists.
     */
    private CountDownTimer ringTimer;
    private String account;
    /**
     * The screen that owns this controller; endCall finishes it, and event reporting checks
     * isAlive.
     */
    private CallHost host;

    private AvChatAudioView audioView;
    private CallPanel videoView;
    private AVChatViewController videoRender;
    /**
     * The remote account whose video is shown after an accepted switch to video; it must be set
     * through setPendingAccount before that switch.
     */
    private String pendingAccount;

    public interface CallHost {
        boolean isAlive();
        void finish();
    }

    public CallController(Context context, View rootView, CallHost host) {
        this.context = context;
        this.rootView = rootView;
        this.host = host;
    }

    /**
     * Marks the app as in a call and builds the audio view, video panel and render controller that
     * setCallState updates; it always returns true.
     */
    public boolean initViews() {
        AVChatState.getInstance().setInCalling(true);
        this.audioView = new AvChatAudioView(context, rootView.findViewById(R.id.avchat_audio_layout), this);
        this.videoView = new CallPanel(context, rootView.findViewById(R.id.avchat_video_layout), this);
        this.videoRender = new AVChatViewController(context, this, rootView.findViewById(R.id.avchat_surface_layout));
        return true;
    }

    // ==================== 来电/呼出 ====================

    public void onIncomingCall(String account, AVChatType callType) {
        this.account = account;
        AVChatSoundPlayer.instance(context).play(AVChatSoundPlayer.RingerTypeEnum.RING);
        // Only AUDIO maps to the incoming audio state; any other call type takes the video path.
        setCallState(callType == AVChatType.AUDIO ? CallStateEnum.INCOMING_AUDIO_CALLING : CallStateEnum.INCOMING_VIDEO_CALLING);
    }

    public void startOutgoingCall(final String accountId, final AVChatType callType) {
        // When offline it shows a toast and returns before any sound or state change, so the
        // controller stays in its previous state.
        if (!NetworkUtils3.isConnected(this.context)) {
            AVChatHelper.showToast(context, "网络连接失败，请检查你的网络设置");
            return;
        }

        AVChatSoundPlayer.instance(context).play(AVChatSoundPlayer.RingerTypeEnum.CONNECTING);
        account = accountId;
        setCallState(callType == AVChatType.AUDIO ? CallStateEnum.OUTGOING_AUDIO_CALLING : CallStateEnum.OUTGOING_VIDEO_CALLING);

        // The notify option carries the caller's profile as JSON, a push text chosen by call type,
        // and a push sound file name.
        AVChatNotifyOption option = new AVChatNotifyOption();
        option.extendMessage = buildExtendMessage().toString();
        option.apnsContent = String.format(Locale.getDefault(), "邀请您%s", callType == AVChatType.AUDIO ? "语音聊天" : "视频聊天");
        option.pushSound = "video_chat_tip_receiver.aac";

        AVChatManager.getInstance().call(accountId, callType, AVChatConfigs.createConfig(), option, new AVChatCallback() {
            public void handleSuccess(AVChatData callData) {}

            @Override
            public void onSuccess(Object o) {
                handleSuccess((AVChatData) o);
            }

            @Override
            public void onFailed(final int code) {
                // A failed request does not end the call at once. A 45000 ms timer ignores its
                // ticks and, when it finishes, ends the call with a busy event only if the call
                // still has not been established.
                ringTimer = new CountDownTimer(45000L, 1000L) {
                    public void onTick(long timeMillis) {}
                    public void onFinish() {
                        if (!AVChatCallManager.getInstance().isEstablished()) {
                            AVChatSoundPlayer.instance(CallController.this.context).stop();
                            AVChatHelper.sendCallEvent(accountId, null, callType, AVChatHelper.HepAVChatEventType.CALLEE_ACK_BUSY, getDurationSeconds());
                            endCall(AVChatExitCode.UNKONWN);
                        }
                    }
                };
                ringTimer.start();
            }

            @Override
            public void onException(Throwable e) {
                // An exception ends the call immediately with UNKONWN, which is a code endCall
                // shows no toast for.
                AVChatSoundPlayer.instance(CallController.this.context).stop();
                endCall(AVChatExitCode.UNKONWN);
            }
        });
    }

    /**
     * Builds the signed-in user's id, name and portrait; a JSON error is only logged, and the
     * object is returned with whatever had been put so far.
     */
    private JSONObject buildExtendMessage() {
        HepUserEntity currentUser = HepIMClient.getInstance().getCurrentUser();
        JSONObject json = new JSONObject();
        try {
            json.put("id", currentUser.getUserId());
            json.put("name", currentUser.getName());
            json.put("portrait", currentUser.getPortrait());
        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }
        return json;
    }

    // ==================== 通话结束 ====================

    public void endCall(AVChatExitCode exitCode) {
        if (audioView != null) audioView.onCallEnded(exitCode);
        if (videoView != null) videoView.onCallEnded(exitCode);

        if (exitCode != null && exitCode != AVChatExitCode.UNKONWN && !TextUtils.isEmpty(exitCode.getMessage())) {
            AVChatHelper.showToast(context, exitCode.getMessage());
        }

        connected.set(false);
        accepted = false;
        localVideoMuted = false;
        AVChatCallManager.getInstance().setEstablished(false);
        AVChatCallManager.getInstance().reset();

        if (ringTimer != null) ringTimer.cancel();
        mainHandler.removeCallbacksAndMessages(null);
        if (host != null) host.finish();
    }

    @Override
    public void hangUp() {
        // The exit code is chosen before anything is reset: HANGUP if the call had connected,
        // CANCEL if it had not.
        AVChatExitCode exitCode = connected.get() ? AVChatExitCode.HANGUP : AVChatExitCode.CANCEL;
        AVChatManager.getInstance().hangUp(new AVChatCallback() {
            @Override
            public void onSuccess(Object o) { handleSuccess((Void) o); }
            public void handleSuccess(Void aVoid) {}
            @Override
            public void onFailed(int code) { Log.d(TAG, "hangup onFailed->" + code); }
            @Override
            public void onException(Throwable ex) { Log.d(TAG, "hangup onException->" + ex); }
        });
        // The SDK hang-up result is only logged, so this event and endCall run without waiting for
        // it. The second account is passed only while the host is alive.
        AVChatHelper.sendCallEvent(account, host.isAlive() ? account : null, getCallType(), AVChatHelper.HepAVChatEventType.CALLEE_ACK_CANCEL, getDurationSeconds());
        endCall(exitCode);
        AVChatSoundPlayer.instance(context).stop();
    }

    public AVChatType getCallType() {
        // Any state that the enum does not count as audio mode is reported as VIDEO.
        return CallStateEnum.isAudioMode(callState) ? AVChatType.AUDIO : AVChatType.VIDEO;
    }

    @Override
    public void reject() {
        switch (callState) {
            case INCOMING_AUDIO_CALLING:
            case AUDIO_CONNECTING:
                rejectIncomingCall();
                break;
            case INCOMING_VIDEO_CALLING:
            case VIDEO_CONNECTING:
                rejectIncomingCall();
                break;
            case INCOMING_AUDIO_TO_VIDEO:
                rejectSwitchToVideo();
                break;
        }
    }

    private void rejectSwitchToVideo() {
        // Goes back to plain audio first, then declines the switch without a callback for the
        // acknowledgement.
        setCallState(CallStateEnum.AUDIO);
        AVChatManager.getInstance().ackSwitchToVideo(false, null);
    }

    /**
     * Ends the call locally without waiting for the SDK hang-up result, then reports a reject
     * event. Its duration still comes from connectStartTime, because endCall does not reset that
     * field.
     */
    private void rejectIncomingCall() {
        AVChatManager.getInstance().hangUp(new AVChatCallback() {
            @Override
            public void onSuccess(Object o) { handleSuccess((Void) o); }
            public void handleSuccess(Void aVoid) {}
            @Override
            public void onFailed(int code) { Log.d(TAG, "reject sucess->" + code); }
            @Override
            public void onException(Throwable ex) { Log.d(TAG, "reject sucess"); }
        });
        endCall(AVChatExitCode.REJECT);
        AVChatSoundPlayer.instance(context).stop();
        AVChatHelper.sendCallEvent(account, host.isAlive() ? account : null, getCallType(), AVChatHelper.HepAVChatEventType.CALLEE_ACK_REJECT, getDurationSeconds());
    }

    /**
     * Sets connected and accepted only once the SDK confirms; a failure or an exception ends the
     * call with CANCEL. The ring tone stops right away, not inside the callback.
     */
    public void acceptCall() {
        AVChatManager.getInstance().accept(AVChatConfigs.createConfig(), new AVChatCallback() {
            @Override
            public void onSuccess(Object o) { handleSuccess((Void) o); }
            public void handleSuccess(Void aVoid) {
                Log.d(TAG, "accept success");
                connected.set(true);
                accepted = true;
            }
            @Override
            public void onFailed(int code) {
                // Code -1 shows the message for a failed local start; every other code shows the
                // message for a failed connection.
                ToastUtils3.show(code == -1 ? "本地音视频启动失败" : "建立连接失败");
                Log.e(TAG, "accept onFailed->" + code);
                endCall(AVChatExitCode.CANCEL);
            }
            @Override
            public void onException(Throwable ex) {
                Log.d(TAG, "accept exception->" + ex);
                endCall(AVChatExitCode.CANCEL);
            }
        });
        AVChatSoundPlayer.instance(context).stop();
    }

    /**
     * A variant that answers straight into audio: the state becomes AUDIO before accepting. The
     * caller's callback gets onSuccess only after connected and accepted are set. Failures and
     * exceptions are not forwarded to it.
     */
    public void acceptCallWithCallback(final AVChatCallback<Void> callback) {
        setCallState(CallStateEnum.AUDIO);
        AVChatManager.getInstance().accept(AVChatConfigs.createConfig(), new AVChatCallback() {
            @Override
            public void onSuccess(Object o) { handleSuccess((Void) o); }
            public void handleSuccess(Void aVoid) {
                Log.d(TAG, "accept success");
                connected.set(true);
                accepted = true;
                if (callback != null) callback.onSuccess(aVoid);
            }
            @Override
            public void onFailed(int code) {
                ToastUtils3.show(code == -1 ? "本地音视频启动失败" : "建立连接失败");
                Log.e(TAG, "accept onFailed->" + code);
                endCall(AVChatExitCode.CANCEL);
            }
            @Override
            public void onException(Throwable ex) { Log.d(TAG, "accept exception->" + ex); }
        });
        AVChatSoundPlayer.instance(context).stop();
    }

    // ==================== UI回调 ====================

    @Override
    public void answer() {
        // The connecting state is set right after the accept request is sent and before its result
        // arrives, so a failed accept ends the call from a connecting state.
        switch (callState) {
            case INCOMING_AUDIO_CALLING:
                acceptCall();
                setCallState(CallStateEnum.AUDIO_CONNECTING);
                break;
            case INCOMING_VIDEO_CALLING:
                acceptCall();
                setCallState(CallStateEnum.VIDEO_CONNECTING);
                break;
            case INCOMING_AUDIO_TO_VIDEO:
                acceptSwitchToVideo();
                break;
        }
    }

    /**
     * Called when the peer asks to switch to video; answer or reject then settles the request.
     */
    public void onSwitchToVideoRequested() {
        setCallState(CallStateEnum.INCOMING_AUDIO_TO_VIDEO);
    }

    private void acceptSwitchToVideo() {
        // Only a successful acknowledgement binds remote video, using pendingAccount for the large
        // view. On failure the state stays at INCOMING_AUDIO_TO_VIDEO.
        AVChatManager.getInstance().ackSwitchToVideo(true, new AVChatCallback() {
            @Override
            public void onSuccess(Object o) { handleSuccess((Void) o); }
            public void handleSuccess(Void aVoid) {
                startRemoteVideo(pendingAccount);
            }
            @Override
            public void onFailed(int code) {}
            @Override
            public void onException(Throwable ex) {}
        });
    }

    public void startRemoteVideo(String remoteAccount) {
        // The remote user goes in the large view and the signed-in user's id goes in the small
        // one.
        videoRender.setLargeUser(remoteAccount);
        videoRender.setSmallUser(AccountManager.getInstance().getUserInfo().getUser_id());
    }

    public void bindRemoteRender(String account) {
        videoRender.setLargeUser(account);
    }

    public void bindLocalRender() {
        videoRender.setSmallUser(AccountManager.getInstance().getUserInfo().getUser_id());
    }

    @Override
    public void toggleMicrophone() {
        // Reads the SDK's current mute state and sets the opposite, so no local flag can fall out
        // of step with it.
        AVChatManager.getInstance().muteLocalAudio(!AVChatManager.getInstance().isLocalAudioMuted());
    }

    @Override
    public void toggleSpeaker() {
        AVChatManager.getInstance().setSpeaker(!AVChatManager.getInstance().speakerEnabled());
    }

    @Override
    public void onResume() {}

    @Override
    public void switchToAudio() {
        // The audio switch request is sent 500 ms later on the main thread; endCall cancels it if
        // the call ends meanwhile.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AVChatManager.getInstance().requestSwitchToAudio(new AVChatCallback() {
                    @Override
                    public void onSuccess(Object o) { handleSuccess((Void) o); }
                    public void handleSuccess(Void aVoid) {
                        // Only the first connection sets the start time, so switching modes keeps
                        // the duration counting from the original start.
                        if (connectStartTime == 0L) {
                            connectStartTime = AVChatCallManager.getInstance().getStartTime();
                        }
                        AVChatHelper.showToast(context, "已切换到语音聊天");
                        setCallState(CallStateEnum.AUDIO);
                        audioView.refreshToggles();
                    }
                    @Override
                    public void onFailed(int code) {}
                    @Override
                    public void onException(Throwable ex) {}
                });
            }
        }, 500L);
    }

    /**
     * Also counts as connecting: connected becomes true and, if timing has not started, it starts
     * now on the elapsedRealtime clock that the chronometer uses.
     */
    public void onPeerSwitchedToAudio() {
        AVChatHelper.showToast(context, "对方选择语音聊天");
        connected.set(true);
        if (connectStartTime == 0L) {
            connectStartTime = SystemClock.elapsedRealtime();
        }
        setCallState(CallStateEnum.AUDIO);
        audioView.refreshToggles();
    }

    public void stopVideoRender() {
        videoRender.showPortraitLarge();
    }

    public void startVideoRender() {
        videoRender.showLargePreview();
    }

    @Override
    public void switchToVideo() {
        // The state moves to OUTGOING_AUDIO_TO_VIDEO before the request is sent. A failure returns
        // it to AUDIO, while an exception leaves it as it is.
        setCallState(CallStateEnum.OUTGOING_AUDIO_TO_VIDEO);
        AVChatManager.getInstance().requestSwitchToVideo(new AVChatCallback() {
            @Override
            public void onSuccess(Object o) { handleSuccess((Void) o); }
            public void handleSuccess(Void aVoid) {
                Log.d(TAG, "requestSwitchToVideo onSuccess");
            }
            @Override
            public void onFailed(int code) {
                Log.d(TAG, "requestSwitchToVideo onFailed" + code);
                setCallState(CallStateEnum.AUDIO);
            }
            @Override
            public void onException(Throwable ex) {
                Log.d(TAG, "requestSwitchToVideo onException" + ex);
            }
        });
    }

    @Override
    public void switchCamera() {
        AVChatManager.getInstance().switchCamera();
    }

    @Override
    public void toggleLocalVideo() {
        // Unlike the microphone, video mute is kept in localVideoMuted. While muted, the small
        // window shows a portrait instead of video, and endCall clears the flag.
        if (!localVideoMuted) {
            AVChatManager.getInstance().muteLocalVideo(true);
            localVideoMuted = true;
            videoRender.showPortraitSmall();
        } else {
            AVChatManager.getInstance().muteLocalVideo(false);
            localVideoMuted = false;
            videoRender.hidePortraitSmall();
        }
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    // ==================== Getter / Setter ====================

    public void setCallState(CallStateEnum state) {
        // Stores the state and pushes it to the render controller, the audio view and the video
        // panel, in that order; all three must already exist.
        this.callState = state;
        videoRender.onCallStateChanged(state);
        audioView.onCallStateChanged(state);
        videoView.updateForState(state);
    }

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public void setPendingAccount(String pendingAccount) { this.pendingAccount = pendingAccount; }
    public String getPendingAccount() { return pendingAccount; }
    public long getConnectStartTime() { return connectStartTime; }
    public void setConnectStartTime(long connectStartTime) { this.connectStartTime = connectStartTime; }
    public CallStateEnum getCallState() { return callState; }

    public int getDurationSeconds() {
        // Gives whole seconds since connectStartTime, or 0 before connection; for example, a start
        // of 10000 and a clock of 75500 give 65500 / 1000 = 65. Math.abs keeps a start ahead of
        // the clock counting as a positive span.
        return connectStartTime != 0L ? (int) (Math.abs(SystemClock.elapsedRealtime() - connectStartTime) / 1000L) : 0;
    }

    public boolean isConnected() { return connected.get(); }
    public AVChatViewController getVideoView() { return videoRender; }
}
