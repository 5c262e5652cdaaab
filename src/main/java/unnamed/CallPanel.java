/*
 * Shows and runs the video-call screen for a CallController. The controller calls updateForState
 * on every state change. The first video-mode state binds the views and click handlers; each
 * handled state then shows its incoming, outgoing or connected layout, and the root view is
 * visible only in video modes. Button clicks go back to the controller, and toggle buttons read
 * the resulting state back to set their selected look. Once connected, the control layer animates
 * out after 5 s, and showControlsTemporarily brings it back and restarts that delay.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.imsdk.imkit.avchat.AVChatExitCode;
import com.nordenex.hepaiandroidnew.im.module.constant.AVChatHelper;
import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.imkit.avchat.CallStateEnum;
import com.netease.nimlib.sdk.avchat.AVChatManager;

public class CallPanel {
    public static final String TAG = CallPanel.class.getName();
    /**
     * The delay in milliseconds before the control layer hides; both places that schedule
     * hideRunnable use it.
     */
    private static final int HIDE_DELAY_MS = 5000;

    private CallController controller;
    private Context context;
    private View rootView;
    /**
     * Set once bindViews has run; onCallEnded checks it because the view fields stay null until
     * then.
     */
    private boolean viewsBound = false;
    private Handler handler = new Handler(Looper.getMainLooper());

    // Incoming call views
    private FrameLayout incomingLayout;
    private TextView refuseButton;
    private TextView answerButton;
    private TextView incomingSpeakerButton;

    // Video call views
    private FrameLayout outgoingLayout;
    private TextView cameraCloseButton;
    private TextView switchCameraButton;
    private TextView speakerButton;
    private TextView muteButton;
    private TextView closeButton;
    private TextView switchToAudioButton;
    private ImageView backgroundButton;
    private Chronometer durationView;
    private LinearLayout userInfoLayout;
    private ImageView portraitView;
    private TextView nameView;
    private TextView waitHintView;

    private ImageView avatarView;
    private TextView userNameView;
    private ImageView videoBackground;

    /**
     * Routes each button to the controller. For camera, speaker and mute, the selected state is
     * read back after the toggle, so it mirrors the real state instead of being flipped locally.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.avchat_audio_refuse:
                    controller.reject();
                    break;
                case R.id.avchat_audio_answer:
                    controller.answer();
                    break;
                case R.id.avchat_audio_incoming_speaker:
                    onIncomingSpeakerClicked();
                    break;
                case R.id.avchat_camera_close:
                    controller.toggleLocalVideo();
                    cameraCloseButton.setSelected(controller.isLocalVideoMuted());
                    break;
                case R.id.avchat_loud_speaker:
                    controller.toggleSpeaker();
                    speakerButton.setSelected(AVChatManager.getInstance().speakerEnabled());
                    break;
                case R.id.avchat_mute:
                    controller.toggleMicrophone();
                    muteButton.setSelected(AVChatManager.getInstance().isLocalAudioMuted());
                    break;
                case R.id.avchat_close:
                    controller.hangUp();
                    break;
                case R.id.avchat_switch_to_audio:
                    controller.switchToAudio();
                    break;
                case R.id.avchat_switch_camera:
                    controller.switchCamera();
                    break;
                case R.id.avchat_keep_in_background:
                    // The call goes on; the call screen's notification brings it back.
                    ((Activity) context).moveTaskToBack(true);
                    break;
            }
        }
    };

    /**
     * Hides the control layer only if it is showing: any running animation is cancelled and the
     * exit animation is started. The layer becomes GONE only when that animation ends.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (outgoingLayout.getVisibility() == View.VISIBLE) {
                if (outgoingLayout.getAnimation() != null && !outgoingLayout.getAnimation().hasEnded()) {
                    outgoingLayout.getAnimation().cancel();
                }
                Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.anim_exit_from_bottom);
                fadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        outgoingLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                outgoingLayout.startAnimation(fadeOut);
            }
        }
    };

    /**
     * Views are not looked up here; updateForState binds them later, on the first video-mode
     * state.
     */
    public CallPanel(Context context, View rootView, CallController controller) {
        this.context = context;
        this.rootView = rootView;
        this.controller = controller;
    }

    private void bindViews(View view) {
        // Does nothing on a second call or a null root. Every listed id must exist in the layout,
        // because setClickListeners uses each one without a null check.
        if (viewsBound || view == null) return;

        incomingLayout = (FrameLayout) findChildView(view, R.id.avchat_audio_incoming);
        refuseButton = findChildView(view, R.id.avchat_audio_refuse);
        answerButton = findChildView(view, R.id.avchat_audio_answer);
        incomingSpeakerButton = findChildView(view, R.id.avchat_audio_incoming_speaker);
        videoBackground = (ImageView)findChildView(view, R.id.avchat_video_bg);
        avatarView = findChildView(view, R.id.avchat_audio_user);
        userNameView = findChildView(view, R.id.avchat_audio_user_name);
        waitHintView = findChildView(view, R.id.avchat_audio_wait_hint);
        outgoingLayout = (FrameLayout) findChildView(view, R.id.avchat_video_outgoing);
        userInfoLayout = (LinearLayout) findChildView(view, R.id.avchat_user_info_layout);
        portraitView = findChildView(view, R.id.avchat_user_headPortrait);
        nameView = findChildView(view, R.id.avchat_user_name);
        backgroundButton = findChildView(view, R.id.avchat_keep_in_background);
        durationView = (Chronometer) findChildView(view, R.id.avchat_duration);
        cameraCloseButton = findChildView(view, R.id.avchat_camera_close);
        switchCameraButton = findChildView(view, R.id.avchat_switch_camera);
        speakerButton = findChildView(view, R.id.avchat_loud_speaker);
        muteButton = findChildView(view, R.id.avchat_mute);
        closeButton = findChildView(view, R.id.avchat_close);
        switchToAudioButton = findChildView(view, R.id.avchat_switch_to_audio);

        setClickListeners();
        viewsBound = true;
    }

    private void setClickListeners() {
        backgroundButton.setOnClickListener(clickListener);
        refuseButton.setOnClickListener(clickListener);
        answerButton.setOnClickListener(clickListener);
        incomingSpeakerButton.setOnClickListener(clickListener);
        cameraCloseButton.setOnClickListener(clickListener);
        switchCameraButton.setOnClickListener(clickListener);
        speakerButton.setOnClickListener(clickListener);
        muteButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        switchToAudioButton.setOnClickListener(clickListener);
    }

    /**
     * Needs bound views. The listener is cleared before the running animation, so a pending exit
     * animation cannot set the layer GONE after it has been made visible. The hide is scheduled
     * again only for an established call, and removing the old callback first keeps just one hide
     * pending.
     */
    public void showControlsTemporarily() {
        Animation running = outgoingLayout.getAnimation();
        if (running != null) {
            running.setAnimationListener(null);
            outgoingLayout.clearAnimation();
        }
        outgoingLayout.setVisibility(View.VISIBLE);
        if (AVChatCallManager.getInstance().isEstablished()) {
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
        }
    }

    /**
     * Answers the call with the speaker on and goes straight to AUDIO, skipping the connecting
     * state that answer would set.
     */
    private void onIncomingSpeakerClicked() {
        AVChatCallManager.getInstance().setSpeakerEnabled(true);
        controller.acceptCall();
        controller.setCallState(CallStateEnum.AUDIO);
    }

    /**
     * An unchecked cast: a view of the wrong type fails with ClassCastException at the line that
     * assigns it, not here.
     */
    private <T extends View> T findChildView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    // ==================== UI State Management ====================

    public void updateForState(CallStateEnum state) {
        // Binding comes before the switch so the show methods find their views. States other than
        // the three listed only change the root view's visibility.
        if (CallStateEnum.isVideoMode(state)) {
            bindViews(rootView);
        }

        switch (state) {
            case OUTGOING_VIDEO_CALLING:
                showOutgoingVideoUi();
                break;
            case INCOMING_VIDEO_CALLING:
                showIncomingVideoUi();
                break;
            case VIDEO:
                showConnectedVideoUi();
                break;
        }

        rootView.setVisibility(CallStateEnum.isVideoMode(state) ? View.VISIBLE : View.GONE);
    }

    /**
     * Passing false shows the incoming layer. The speaker button is relabelled as a switch to
     * voice, and the peer's portrait and name fill the caller card and the blurred background.
     */
    private void showIncomingVideoUi() {
        setIncomingVisible(false);
        incomingLayout.setBackgroundColor(Color.parseColor("#D8000000"));
        incomingSpeakerButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.btn_shipin_yuying_s, 0, 0);
        incomingSpeakerButton.setText("切换到语音");

        HepUserEntity user = getCurrentUser();
        if (user != null) {
            ImageLoader3.with(context).load(user.getPortrait()).into(avatarView);
            userNameView.setText(user.getName());
            AVChatHelper.setBackgroundImage(context, videoBackground, user.getPortrait());
            waitHintView.setText("邀请您进行视频通话...");
            AVChatHelper.showTip(context, "将使用前置摄像头");
        }
    }

    /**
     * Passing true shows the outgoing layer, which is given a translucent dark background, the
     * peer's name and portrait, and a waiting hint.
     */
    private void showOutgoingVideoUi() {
        outgoingLayout.setBackgroundColor(Color.parseColor("#D8000000"));
        waitHintView.setText("邀请您进行视频通话...");
        setIncomingVisible(true);
        loadUserInfo();
    }

    /**
     * true hides the incoming layer and shows the outgoing one; false does the reverse, so exactly
     * one of the two is visible.
     */
    private void setIncomingVisible(boolean gone) {
        incomingLayout.setVisibility(gone ? View.GONE : View.VISIBLE);
        outgoingLayout.setVisibility(gone ? View.VISIBLE : View.GONE);
    }

    /**
     * Reuses the outgoing layer as the in-call controls. The backgrounds turn transparent, the
     * user card hides, the call buttons appear, the timer starts and the first auto-hide is
     * scheduled.
     */
    private void showConnectedVideoUi() {
        setIncomingVisible(true);
        outgoingLayout.setBackgroundColor(Color.TRANSPARENT);
        incomingLayout.setBackgroundColor(Color.TRANSPARENT);
        userInfoLayout.setVisibility(View.GONE);
        setViewsVisibility(View.VISIBLE, cameraCloseButton, switchCameraButton,
                speakerButton, muteButton, switchToAudioButton);
        speakerButton.setSelected(AVChatManager.getInstance().speakerEnabled());
        setTimerRunning(true);
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
    }

    private void loadUserInfo() {
        HepUserEntity user = getCurrentUser();
        if (user != null) {
            // An image load failure is caught and printed, so the name below is still set.
            try {
                ImageLoader3.with(context).load(user.getPortrait()).into(portraitView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            nameView.setText(user.getName());
        }
    }

    /**
     * Looks up the cached profile for the controller's account, the other party of the call; it
     * may be null, and both callers check for that.
     */
    private HepUserEntity getCurrentUser() {
        return UserCache.getUser(controller.getAccount());
    }

    /**
     * Chronometer measures from SystemClock.elapsedRealtime, so connectStartTime must be on that
     * clock: a base of 10000 and a clock of 75500 show 01:05. Passing false only hides the view
     * and does not stop it.
     */
    private void setTimerRunning(boolean running) {
        durationView.setVisibility(running ? View.VISIBLE : View.GONE);
        if (running) {
            durationView.setBase(controller.getConnectStartTime());
            durationView.start();
        }
    }

    private void setViewsVisibility(int visibility, View... views) {
        for (View v : views) {
            v.setVisibility(visibility);
        }
    }

    /**
     * Stops the timer only when the views are bound, since durationView is null before that.
     */
    public void onCallEnded(AVChatExitCode exitCode) {
        if (viewsBound) {
            durationView.stop();
        }
    }
}
