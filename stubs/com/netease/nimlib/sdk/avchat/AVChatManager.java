// Stand-in for NetEase AVChat's AVChatManager: calls connect to no device. An outgoing call is
// answered at once, as a message from the network (posted to the main thread, so the call screen that
// dialed is observing by then): the observers hear the callee agree, the channel joined, the peer joined
// and the call established; accepting an incoming call establishes it; hanging up leaves the channel.
// Mute and speaker settings are kept.
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOptionalConfig;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoRender;

import java.util.ArrayList;
import java.util.List;

public class AVChatManager {
    private static final AVChatManager instance = new AVChatManager();

    private final List<AVChatStateObserver> stateObservers = new ArrayList<>();
    private final List<Observer<AVChatCalleeAckEvent>> ackObservers = new ArrayList<>();
    private final List<Observer<AVChatData>> incomingObservers = new ArrayList<>();
    private final List<Observer<AVChatTimeOutEvent>> timeoutObservers = new ArrayList<>();
    private final List<Observer<AVChatControlEvent>> controlObservers = new ArrayList<>();
    private final List<Observer<AVChatCommonEvent>> hangUpObservers = new ArrayList<>();
    private String peer;
    private boolean audioMuted;
    private boolean videoMuted;
    private boolean speaker;

    public static AVChatManager getInstance() {
        return instance;
    }

    private static <T> void observe(List<T> list, T observer, boolean register) {
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        observe(stateObservers, observer, register);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        observe(ackObservers, observer, register);
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        observe(incomingObservers, observer, register);
    }

    public void observeTimeoutNotification(Observer<AVChatTimeOutEvent> observer, boolean register) {
        observe(timeoutObservers, observer, register);
    }

    public void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register) {
        observe(controlObservers, observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        observe(hangUpObservers, observer, register);
    }

    public void call(String account, AVChatType type, AVChatOptionalConfig config, AVChatNotifyOption option,
                     AVChatCallback<AVChatData> callback) {
        peer = account;
        if (callback != null) {
            callback.onSuccess(new AVChatData(account, type, null));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Observer<AVChatCalleeAckEvent> observer : new ArrayList<>(ackObservers)) {
                    observer.onEvent(new AVChatCalleeAckEvent(AVChatEventType.CALLEE_ACK_AGREE));
                }
                established();
            }
        });
    }

    /**
     * Observers hear the call established before this returns, not later from the network as in
     * the SDK, so they must be registered first.
     */
    public void accept(AVChatOptionalConfig config, AVChatCallback<Void> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
        established();
    }

    private void established() {
        for (AVChatStateObserver observer : new ArrayList<>(stateObservers)) {
            observer.onJoinedChannel(200, null, null);
            observer.onUserJoined(peer);
            observer.onCallEstablished();
        }
    }

    public void hangUp(AVChatCallback<Void> callback) {
        for (AVChatStateObserver observer : new ArrayList<>(stateObservers)) {
            observer.onLeaveChannel();
        }
        peer = null;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * This and the two requests below succeed at once without telling the other side, whereas the
     * SDK sends it a control notice.
     */
    public void ackSwitchToVideo(boolean accept, AVChatCallback<Void> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void requestSwitchToAudio(AVChatCallback<Void> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void requestSwitchToVideo(AVChatCallback<Void> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void muteLocalAudio(boolean mute) {
        audioMuted = mute;
    }

    public boolean isLocalAudioMuted() {
        return audioMuted;
    }

    /**
     * Only stored here; the SDK stops sending local video.
     */
    public void muteLocalVideo(boolean mute) {
        videoMuted = mute;
    }

    public void setSpeaker(boolean on) {
        speaker = on;
    }

    public boolean speakerEnabled() {
        return speaker;
    }

    /**
     * Returns true without any camera; the SDK switches between front and back.
     */
    public boolean switchCamera() {
        return true;
    }

    /**
     * Attaches nothing; the SDK draws the local camera into render.
     */
    public boolean setupLocalVideoRender(AVChatVideoRender render, boolean mirror, int scalingType) {
        return true;
    }

    public boolean setupRemoteVideoRender(String account, AVChatVideoRender render, boolean mirror, int scalingType) {
        return true;
    }
}
