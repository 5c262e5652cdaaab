/*
 * Runs the audio/video call screen. When the view is created it reads shared call-manager state
 * and the fragment arguments to pick one of three paths: resume an established call, show an
 * incoming call, or place an outgoing call with a 15-second no-answer tip. A CallController does
 * the UI and media work. This fragment receives call events through EventBus2 subscriptions
 * between onCreate and onDestroy and turns them into controller calls, AVChatHelper statistics
 * reports and exit codes. A PopupVideoController posts a system notification while the fragment is
 * stopped.
 */
package unnamed;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.imsdk.imkit.avchat.AVChatExitCode;
import com.nordenex.hepaiandroidnew.im.module.constant.AVChatHelper;
import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.imkit.avchat.AVChatSoundPlayer;
import com.nordenex.imsdk.imkit.avchat.CallStateEnum;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import org.json.JSONException;
import org.json.JSONObject;

public class AVChatFragment extends BaseFragment2 implements CallController.CallHost {


    /**
     * Created in initView after the call path is chosen, so it is null before that; this is why
     * the show and hide helpers check it.
     */
    private PopupVideoController notifier;

    private CallController controller;

    /**
     * Only startCall creates this, so it stays null for incoming or resumed calls and onDestroy
     * must null-check it.
     */
    private CountDownTimer timeoutTimer;

    private final String tag = getClass().getSimpleName();

    /**
     * Set to true when the callee acknowledges with agree; no branch here sets it back to false.
     */
    public boolean agreed = false;
    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_avchat, viewGroup, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscriber methods below only
        // receive events between those two lifecycle calls.
        EventBus2.getDefault().register(this);
    }

    @Override
    protected void initView(View root, @Nullable Bundle savedInstanceState) {

        // The controller must exist before the branch below, because every path calls into it;
        // both clickable views then get the listener that restores the large preview.
        controller = new CallController(getActivity(), root, this);
        controller.initViews();
        root.findViewById(R.id.large_size_preview).setOnClickListener(clickListener);
        root.findViewById(R.id.avchat_blur_bg).setOnClickListener(clickListener);
        // An established call is checked first, so reopening the screen mid-call resumes it from
        // the saved start time even if the arguments still say "in_calling".
        if (AVChatCallManager.getInstance().isEstablished()) {
            controller.setAccount(AVChatCallManager.getInstance().getAccount());
            resumeCall(AVChatCallManager.getInstance().getStartTime(), AVChatCallManager.getInstance().getCallType());
        } else if (isAlive()) {

            // Caches the caller's profile from the call extra before the incoming UI is shown, so
            // later name and portrait lookups can find it.
            parseIncomingData();
            controller.onIncomingCall(AVChatCallManager.getInstance().getAccount(), AVChatCallManager.getInstance().getCallType());
        } else {
            // Outgoing path: the call is neither established nor flagged as incoming.
            startCall(getPeerAccount(), AVChatCallManager.getInstance().getCallType());
        }

        // Built after the branch so the user lookup can see a profile that parseIncomingData has
        // just cached.
        notifier = new PopupVideoController(getActivity());
        notifier.setUser(UserCache.getUser(getPeerAccount()));

        AVChatCallManager.getInstance().onCallViewCreated();
        AVChatCallManager.getInstance().setCallViewShowing(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The call notification is only posted while the fragment is stopped (see onStop), so
        // returning to the foreground removes it.
        hideCallNotification();
    }

    @Override
    public void onStop() {
        super.onStop();
        showCallNotification();
    }

    @Override
    public void onDestroy() {
        if (null != timeoutTimer) {
            timeoutTimer.cancel();
        }
        hideCallNotification();
        EventBus2.getDefault().unregister(this);
        // Clears the process-wide in-calling flag so that code reading AVChatState sees no active
        // call once this screen is gone.
        AVChatState.getInstance().setInCalling(false);
        AVChatSoundPlayer.instance(getActivity()).stop();
        super.onDestroy();
    }

    private void showCallNotification() {
        if (null != notifier) {
            notifier.setCallNotificationVisible(true);
        }
    }

    private void hideCallNotification() {
        if (null != notifier) {
            notifier.setCallNotificationVisible(false);
        }
    }

    private void parseIncomingData() {
        // Reads the serialized call data from the "incoming_avchat_data" argument; a missing entry
        // or an empty extra skips caching.
        AVChatData data = (AVChatData) getArguments().getSerializable("incoming_avchat_data");
        //保存聊天对方的用户信息到缓存
        if(null != data && !TextUtils.isEmpty(data.getExtra())){
            try {
                JSONObject jsonObject = new JSONObject(data.getExtra());
                String uid = jsonObject.optString("id");
                String nick = jsonObject.optString("name");
                String head = jsonObject.optString("portrait");
                // The extra is JSON with "id", "name" and "portrait", and a user is cached only
                // when id and name are both non-empty; {"id":"42","name":"Ann"} is cached with an
                // empty portrait, because optString returns "" for absent keys.
                if(!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(nick)) {
                    HepUserEntity userEntity = new HepUserEntity(uid, nick, head == null ? null : head);
                    UserCache.putUser(userEntity);
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the call goes on without a cached profile.
                e.printStackTrace();
            }
        }
    }

    private void onIncomingTimeout() {

    }

    @Override
    public boolean isAlive() {
        // True means the screen was opened for an incoming call; the argument defaults to false,
        // which sends initView down the outgoing path when no call is established.
        return getArguments().getBoolean("in_calling", false);
    }

    private void startCall(String account, AVChatType callType) {
        // The timer runs 15 s (15*1000 ms, ticking each second). On finish it only shows a tip if
        // the call is still not established; it does not end the call.
        controller.startOutgoingCall(account, callType);
        /*
        超时设置
         */
        timeoutTimer = new CountDownTimer(15*1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!AVChatCallManager.getInstance().isEstablished()) {
                    AVChatHelper.showTip(getActivity(), "对方可能不在手机旁");
                }
            }
        };
        timeoutTimer.start();
    }

    @Subscribe2
    public void onEventMainThread(AVChatEvents.CalleeAckEventHolder calleeAckEventHolder) {
        //主动方收到通话响应
        AVChatSoundPlayer.instance(getActivity()).stop();
        AVChatCalleeAckEvent ackEvent = calleeAckEventHolder.getEvent();
        if (ackEvent.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
            //对方在忙
            AVChatSoundPlayer.instance(getActivity()).play(AVChatSoundPlayer.RingerTypeEnum.PEER_BUSY);
            if(null != controller){
                // The second argument is the controller's account only for incoming calls
                // (isAlive) and null for outgoing ones; the other handlers report the same way.
                AVChatHelper.reportCallEvent(controller.getAccount(),
                        isAlive() ? controller.getAccount() : null,
                        controller.getCallType(),
                        AVChatHelper.HepAVChatEventType.CALLEE_ACK_BUSY,
                        controller.getDurationSeconds());
            }
            exitCall(AVChatExitCode.PEER_BUSY);
        } else if (ackEvent.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
            exitCall(AVChatExitCode.REJECT);
            if(null != controller){
                AVChatHelper.reportCallEvent(controller.getAccount(),
                        isAlive() ? controller.getAccount() : null,
                        controller.getCallType(),
                        AVChatHelper.HepAVChatEventType.CALLEE_ACK_REJECT,
                        controller.getDurationSeconds());
            }
        } else if (ackEvent.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
            //对方接受
            agreed = true;
        }
    }

    @Subscribe2
    public void onEventMainThread(AVChatEvents.TimeoutEventHolder timeoutEventHolder) {
        // timeout notification
        AVChatTimeOutEvent timeOutEvent = timeoutEventHolder.getEvent();
        // A network-broken timeout exits with NET_ERROR; every other timeout kind exits as no
        // response.
        if (timeOutEvent == AVChatTimeOutEvent.NET_BROKEN_TIMEOUT) {
            exitCall(AVChatExitCode.NET_ERROR);
        } else {
            exitCall(AVChatExitCode.PEER_NO_RESPONSE);
        }

        if(null != controller){//统计相关
            int duration = controller.getDurationSeconds();
            AVChatHelper.reportCallEvent(controller.getAccount(),
                    isAlive() ? controller.getAccount() : null,
                    controller.getCallType(),
                    duration > 0 ? AVChatHelper.HepAVChatEventType.PEER_HANG_UP
                            : AVChatHelper.HepAVChatEventType.CALLEE_ACK_BUSY,
                    duration);
        }
        if (timeOutEvent == AVChatTimeOutEvent.INCOMING_TIMEOUT) {
            onIncomingTimeout();
        }
    }

    private void exitCall(AVChatExitCode exitCode) {
        // Every exit path in this fragment ends the call through the controller's endCall with a
        // code.
        controller.endCall(exitCode);
    }

    @Subscribe2
    public void onEventMainThread(AVChatEvents.ControlEventHolder controlEventHolder) {
        handleControlEvent(controlEventHolder.getEvent());
    }

    private void handleControlEvent(AVChatControlEvent notification) {
        Log.d(tag, "HandleCallControl notification " + notification.getEvent().name());
        // Dispatches on the numeric control command; commands 4 and 8 both start video rendering,
        // and any command not listed is ignored.
        switch (notification.getControlCommand()) {
            case 3:
                controller.onSwitchToVideoRequested();
                break;
            case 4:
                controller.startVideoRender();
                break;
            case 5:
                controller.onPeerSwitchedToAudio();
                break;
            case 6:
                restoreCallState();
                break;
            case 7:
                controller.setCallState(CallStateEnum.AUDIO);
                break;
            case 8:
                controller.startVideoRender();
                break;
            default:
                break;
        }
    }

    private void restoreCallState() {
        // Uses the account stored by the StringValueHolder handler, so it restores whichever user
        // that handler last recorded.
        controller.startRemoteVideo(controller.getPendingAccount());
    }

    @Subscribe2
    public void onEventMainThread(AVChatEvents.CommonEventHolder commonEventHolder) {
        AVChatCommonEvent event = commonEventHolder.getEvent();
        // Every hangup event ends the call with HANGUP. When a controller exists, a report goes
        // out first, using the account carried by the event rather than the controller's.
        Log.d(tag, "CallHangup " + event.getEvent().name());
        if(null != controller){
            int duration = controller.getDurationSeconds();
            String account = event.getAccount();
            // Defaults to PEER_HANG_UP when the call had run (duration > 0) and to
            // CALLEE_ACK_CANCEL when it never connected; a busy event overrides both.
            AVChatHelper.HepAVChatEventType page = duration > 0 ?
                    AVChatHelper.HepAVChatEventType.PEER_HANG_UP :
                    AVChatHelper.HepAVChatEventType.CALLEE_ACK_CANCEL;
            if(event.getEvent() == AVChatEventType.CALLEE_ACK_BUSY){
                page = AVChatHelper.HepAVChatEventType.CALLEE_ACK_BUSY;
            }

            AVChatHelper.reportCallEvent(account,
                    isAlive() ? controller.getAccount() : null,
                    controller.getCallType(),
                    page,
                    duration);
        }
        exitCall(AVChatExitCode.HANGUP);
    }

    @Subscribe2
    public void onEventMainThread(AVChatEvents.CloseEventMarker closeEventMarker) {

        Log.d(tag, "AutoHangUpForLocalPhoneObserver");
        if(null != controller){
            AVChatHelper.reportCallEvent(controller.getAccount(),
                    isAlive() ? controller.getAccount() : null,
                    controller.getCallType(),
                    AVChatHelper.HepAVChatEventType.PEER_HANG_UP,
                    controller.getDurationSeconds());
        }
        // This marker is reported as a peer hangup, but the call exits with the PEER_BUSY code.
        exitCall(AVChatExitCode.PEER_BUSY);
    }


    @Subscribe2
    public void onEventMainThread(AVChatEvents.ReadyEventMarker readyEventMarker) {
        // Reports with the same duration rule as hangups, then closes the host activity directly
        // instead of going through exitCall.
        AVChatHelper.reportCallEvent(controller.getAccount(),
                isAlive() ? controller.getAccount() : null,
                controller.getCallType(),
                controller.getDurationSeconds() > 0 ?
                        AVChatHelper.HepAVChatEventType.PEER_HANG_UP :
                        AVChatHelper.HepAVChatEventType.CALLEE_ACK_CANCEL,
                controller.getDurationSeconds());
        if(null != getActivity()) getActivity().finish();
    }

    @Subscribe2
    public void onEventMainThread(AVChatEvents.IntCodeHolder intCodeHolder) {
        handleConnectResult(intCodeHolder.getValue());
    }


    private void handleConnectResult(int code) {
        // Only 200 counts as success and is just logged; 101, 401 and 417 map to their own exit
        // codes, and any other code ends the call as CONFIG_ERROR.
        if (code == 200) {
            Log.d(tag, "onConnectServer success");
        } else if (code == 101) {
            exitCall(AVChatExitCode.PEER_NO_RESPONSE);
        } else if (code == 401) {
            exitCall(AVChatExitCode.CONFIG_ERROR);
        } else if (code == 417) {
            exitCall(AVChatExitCode.INVALIDE_CHANNELID);
        } else {
            exitCall(AVChatExitCode.CONFIG_ERROR);
        }

    }

    private String getPeerAccount() {
        return AVChatCallManager.getInstance().getAccount();
    }


    @Subscribe2
    public void onEventMainThread(AVChatEvents.StringValueHolder stringValueHolder) {
        String account = stringValueHolder.getValue();
        // Stores the account so a later restoreCallState can re-attach it, then binds its remote
        // render at once.
        controller.setPendingAccount(account);
        controller.bindRemoteRender(account);
    }


    @Subscribe2
    public void onEventMainThread(AVChatEvents.IntValueHolder intValueHolder) {
        int net = intValueHolder.getValue();
        if(AVChatCallManager.getInstance().isEstablished()){
            //聊天中
            if(null != controller && controller.getCallType() == AVChatType.VIDEO){
                // The tip appears only during an established video call when the reported value
                // equals 3; audio calls and other values are ignored.
                if(net == 3){
                    AVChatHelper.showTip(getActivity(), "当前网络不佳，可能会影响视频流畅度\n建议切换至语音聊天");
                }
            }
        }
    }

    @Subscribe2
    public void onEventMainThread(AVChatEvents.UserJoinEventMarker userJoinEventMarker) {
        // If the manager flagged audio mode, the flag is cleared and the call goes back to audio;
        // otherwise the call resumes as its type, with the start time set to now.
        if(AVChatCallManager.getInstance().isAudioMode()){//之前处于音频状态
            //回到音频
            AVChatCallManager.getInstance().setAudioMode(false);
            controller.switchToAudio();
        }else{
            resumeCall(0L, AVChatCallManager.getInstance().getCallType());
        }
    }

    private void resumeCall(long baseTime, AVChatType type){
        // A base time of 0 means start now, so SystemClock.elapsedRealtime() becomes the duration
        // origin; a stored start time keeps the duration counting from the original connect.
        controller.setConnectStartTime(baseTime == 0L ? SystemClock.elapsedRealtime() : baseTime);
        if(type == AVChatType.AUDIO){
            //audio
            controller.setCallState(CallStateEnum.AUDIO);
        }else{
            //video
            controller.bindLocalRender();
            controller.setCallState(CallStateEnum.VIDEO);
        }
    }


    /**
     * Attached to the large preview and the blur background in initView, after the controller is
     * assigned.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null != controller) {
                controller.getVideoView().showLargePreview();
            }
        }
    };

    @Override
    public void finish() {
        // Finishes the host activity only while the fragment is attached.
        if(null != getActivity())getActivity().finish();
    }
}
