/*
 * Drives the audio-call screen: it switches the layout between outgoing, incoming and connected
 * audio states and sends button presses to the CallController. onCallStateChanged is the entry
 * point. It binds the views the first time an audio state arrives, records the state, redraws for
 * that state, and hides the root for any non-audio state. The click listener reads the recorded
 * callState, so the same two buttons mean reject/answer while ringing and mute/hang up otherwise.
 * Microphone and speaker selection always re-read AVChatManager after a toggle, so the buttons
 * follow the engine's real state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.imsdk.imkit.avchat.AVChatExitCode;
import com.nordenex.hepaiandroidnew.im.module.constant.AVChatHelper;
import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.imkit.avchat.CallStateEnum;
import com.netease.nimlib.sdk.avchat.AVChatManager;

/**
 * 音频通话界面和交互逻辑
 **/
public class AvChatAudioView {

    public static final String CLASS_NAME = AvChatAudioView.class.getName();
    private Context context;
    private View rootView;     // 根布局
    private TextView muteButton;       // 静音
    private TextView speakerButton;    // 扬声器
    private TextView hangupButton;     // 挂断
    /**
     * Performs every call action (answer, reject, hang up, toggles) and supplies the peer account
     * and connect time.
     */
    private CallController callbacks;
    /**
     * Set once bindViews has run; the views stay null until an audio state is seen, so onCallEnded
     * checks this flag.
     */
    private boolean viewsBound = false;
    private TextView userNameText;     // 界面昵称
    private TextView waitHintText;     // 等待对方接听提示
    private ImageView backgroundImage;
    private ImageView userAvatar;      // 头像
    private Chronometer durationChronometer;
    private ImageView keepInBackgroundIcon;

    public AvChatAudioView(Context context, View rootView, CallController callbacks) {
        this.context = context;
        this.rootView = rootView;
        this.callbacks = callbacks;
    }

    /**
     * Null until the first onCallStateChanged; the click listener treats null as "ignore the
     * click".
     */
    private CallStateEnum callState;

    /**
     * 呼叫/被呼叫界面切换
     */
    public void onCallStateChanged(CallStateEnum state) {
        // Binding must happen before the switch, because each show method dereferences the views;
        // non-audio states skip it and are not drawn.
        if (CallStateEnum.isAudioMode(state)) {
            bindViews(rootView);
        }
        // Stored before redrawing so clicks that arrive after this call act on the new state.
        this.callState = state;

        switch (state) {
            case OUTGOING_AUDIO_CALLING:// 拨打音频
                showOutgoingUi();
                break;
            case INCOMING_AUDIO_CALLING:// 接听音频
                showIncomingUi();
                break;
            case AUDIO:
                showAudioUi();
                break;
            default:
                break;
        }
        // Video states also pass through here, and this line is what hides the audio layout for
        // them.
        rootView.setVisibility(CallStateEnum.isAudioMode(state) ? View.VISIBLE : View.GONE);
    }

    /**
     * While ringing, the mute slot becomes a cancel button and the hangup slot becomes an answer
     * button; the click listener maps these back to reject and answer.
     */
    private void showIncomingUi() {
        loadUserInfo();
        muteButton.setEnabled(true);
        setTopDrawable(muteButton, R.mipmap.btn_shipin_quxiao);
        muteButton.setText("取消");
        setTopDrawable(hangupButton, R.mipmap.btn_shipin_jieting);
        hangupButton.setText("接听");
        speakerButton.setSelected(AVChatManager.getInstance().speakerEnabled());
        waitHintText.setText("邀请您进行语音通话...");
        AVChatHelper.showTip(context, "请使用听筒接听");
    }

    private void showOutgoingUi() {
        loadUserInfo();
        // Muting is disabled until the peer accepts; showAudioUi enables it again.
        muteButton.setEnabled(false);
        setTopDrawable(muteButton, R.drawable.avchat_mute);
        muteButton.setText("静音");
        setTopDrawable(hangupButton, R.mipmap.btn_shipin_quxiao);
        hangupButton.setText("取消");
        speakerButton.setSelected(AVChatManager.getInstance().speakerEnabled());
        waitHintText.setText("正在等待对方接受邀请...");
        AVChatHelper.showTip(context, "请使用听筒接听");
    }

    private void setTopDrawable(TextView textView, int resId) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    private void showAudioUi() {
        loadUserInfo();
        setDurationVisible(true);
        setTopDrawable(muteButton, R.drawable.avchat_mute);
        muteButton.setText("静音");
        setTopDrawable(hangupButton, R.mipmap.btn_shipin_quxiao);
        hangupButton.setText("取消");
        // The waiting hint is only hidden here, never shown again, so it stays gone for the rest
        // of this view's life.
        waitHintText.setVisibility(View.GONE);
        muteButton.setEnabled(true);
        // Muted state is read from the engine rather than assumed, so it keeps a mute set in an
        // earlier state.
        muteButton.setSelected(AVChatManager.getInstance().isLocalAudioMuted());
        speakerButton.setSelected(AVChatManager.getInstance().speakerEnabled());
    }

    /**
     * view bind -----------------------------------------------------------------------------------------------
     */

    private void bindViews(View root) {
        // Runs at most once per instance, so the listeners are attached only once; a null root
        // leaves everything unbound.
        if (!viewsBound && root != null) {
            backgroundImage = findView(root, R.id.avchat_audio_bg);
            keepInBackgroundIcon = findView(root, R.id.audio_keep_in_background);
            userAvatar = findView(root, R.id.avchat_audio_user);
            userNameText = findView(root, R.id.avchat_audio_user_name);
            waitHintText = findView(root, R.id.avchat_audio_wait_hint);
            durationChronometer = findView(root, R.id.avchat_audio_duration);
            muteButton = findView(root, R.id.avchat_audio_mute);
            hangupButton = findView(root, R.id.avchat_audio_hangup);
            speakerButton = findView(root, R.id.avchat_audio_speaker);
            muteButton.setOnClickListener(clickListener);
            hangupButton.setOnClickListener(clickListener);
            speakerButton.setOnClickListener(clickListener);
            keepInBackgroundIcon.setOnClickListener(clickListener);
            viewsBound = true;
        }
    }

    /**
     * view click listener -----------------------------------------------------------------------------------------------
     */

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Drops clicks once the call has left audio mode, for example after switching to
            // video.
            if (callState == null || !CallStateEnum.isAudioMode(callState)) {
                return;
            }
            switch (v.getId()) {
                case R.id.avchat_audio_mute:
                    // While ringing, this button means reject; otherwise it toggles the microphone
                    // and then re-reads the engine's mute state.
                    if (callState == CallStateEnum.INCOMING_AUDIO_CALLING) {
                        callbacks.reject();
                    } else {
                        callbacks.toggleMicrophone();
                        muteButton.setSelected(AVChatManager.getInstance().isLocalAudioMuted());
                    }
                    break;
                case R.id.avchat_audio_hangup:
                    // While ringing, this button answers; in every other audio state it ends the
                    // call.
                    if (callState == CallStateEnum.INCOMING_AUDIO_CALLING) {
                        callbacks.answer();
                    }else {
                        callbacks.hangUp();
                    }
                    break;
                case R.id.avchat_audio_speaker:
                    toggleSpeaker();
                    break;
                case R.id.audio_keep_in_background:
                    // The call goes on; the call screen's notification brings it back.
                    ((Activity) context).moveTaskToBack(true);
                    break;
            }
        }
    };

    /**
     * toggles ---------------------------------------------------------------------------------------
     */

    private void toggleSpeaker() {
        // Pressing the speaker while ringing also answers the call first, so the speaker change
        // applies to a live call.
        if (callState == CallStateEnum.INCOMING_AUDIO_CALLING) {
            callbacks.answer();
        }
        callbacks.toggleSpeaker();
        speakerButton.setSelected(AVChatManager.getInstance().speakerEnabled());
    }

    /**
     * basic -----------------------------------------------------------------
     */

    private <T extends View> T findView(View root, int id) {
        // The cast is unchecked; a layout id bound to the wrong view type fails with
        // ClassCastException at the assigning field, not here.
        return (T) root.findViewById(id);
    }

    private void loadUserInfo() {
        // An unknown account (null user) leaves the avatar, name and background unchanged.
        HepUserEntity user = UserCache.getUserEntity(callbacks.getAccount());
        if (user != null) {
            // A failing image load is caught so the name and background are still set.
            try {
                ImageLoader3.with(context).load(user.getPortrait()).into(userAvatar);
            } catch (Exception e) {
                e.printStackTrace();
            }
            userNameText.setText(user.getName());
            AVChatHelper.loadBackground(context, backgroundImage, user.getPortrait());
        }
    }

    private void setDurationVisible(boolean visible) {
        durationChronometer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            // Chronometer shows elapsedRealtime minus base, so the connect start time must be on
            // the SystemClock.elapsedRealtime clock for the duration to be right.
            durationChronometer.setBase(callbacks.getConnectStartTime());
            durationChronometer.start();
        }
    }

    /**
     * 刷新静音/扬声器等开关
     **/
    public void refreshToggles() {
        // Requires the views to be bound; an audio state must have reached onCallStateChanged
        // before this is called.
        muteButton.setSelected(AVChatManager.getInstance().isLocalAudioMuted());
        speakerButton.setSelected(AVChatManager.getInstance().speakerEnabled());
    }

    /*****************************************************
     * 通话结束，界面显示清理，等待退出
     *****************************************************/
    public void onCallEnded(AVChatExitCode exitCode) {
        // Stopping the chronometer and disabling mute freeze the screen while it waits to close;
        // nothing is touched if no audio state ever bound the views.
        if (viewsBound) {
            durationChronometer.stop();
            muteButton.setEnabled(false);
        }
    }


}
