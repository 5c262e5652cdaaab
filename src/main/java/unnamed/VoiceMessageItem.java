/*
 * Renders a voice message as a bar whose width grows with duration, a duration label on the side
 * matching the direction, and an unread dot for received messages not yet heard. updateContent
 * asks VoicePlayManager whether this message is the one playing and shows the running animation or
 * the static icon. onContentClick starts playback through VoicePlayManager, swaps the animation in
 * and out from its callbacks, and on a successful start marks the message listened, saves that
 * status through MessageSender and posts a state event on EventBus2.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepVoiceMessage;
import com.nordenex.libimsdk.R;

@ProviderTag(messageContent = HepVoiceMessage.class)
public class VoiceMessageItem extends BaseMessageProvider {
    private static final int DEFAULT_DURATION = 60;
    private ImageView voiceImage;
    private TextView leftText;
    private TextView rightText;
    private ImageView unreadImage;
    /**
     * The animation started by the latest onStart callback, stopped again in onStop.
     */
    private AnimationDrawable animation;
    private int voiceWidth;

    public VoiceMessageItem(MessageContext context) {
        super(context);
    }

    /**
     * Caches the maximum width from DensityUtil on first call; zero means not yet measured.
     */
    public int setupViews() {
        if (this.voiceWidth == 0) {
            this.voiceWidth = DensityUtil.getMaxWidth(context);
        }
        return this.voiceWidth;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_voice_message;
    }

    @Override
    protected void initContent(ViewGroup parent) {
        this.leftText = ((TextView) findView(parent, R.id.voice_message_left));
        this.rightText = ((TextView) findView(parent, R.id.voice_message_right));
        this.voiceImage = ((ImageView) findView(parent, R.id.voice_message_image));
        this.unreadImage = ((ImageView) findView(parent, R.id.voice_message_unread));
    }

    @Override
    protected void updateContent() {
        HepVoiceMessage msg = (HepVoiceMessage) this.message.getContent();
        ViewGroup.LayoutParams lp = this.voiceImage.getLayoutParams();
        // 10 seconds at density 2 gives (65 + 30) * 2 = 190 px, capped at the cached maximum
        // width.
        lp.width = Math.min(setupViews(), (int) ((65 + msg.getDuration() * 3) * this.context.getResources().getDisplayMetrics().density));

        TextView durationText;
        TextView hiddenText;
        // Sent messages show the duration on the left with the icon at the end and no unread dot;
        // received ones show it on the right with the icon at the start.
        if (this.message.getDirection() == HepMessage.HepDirection.SEND) {
            durationText = this.leftText;
            hiddenText = this.rightText;
            this.voiceImage.setScaleType(ImageView.ScaleType.FIT_END);
            this.unreadImage.setVisibility(View.GONE);
        } else {
            durationText = this.rightText;
            hiddenText = this.leftText;
            this.voiceImage.setScaleType(ImageView.ScaleType.FIT_START);
            this.unreadImage.setVisibility(this.message.getReceivedStatus().isListened() ? View.GONE : View.VISIBLE);
        }

        durationText.setVisibility(View.VISIBLE);
        // A duration of 12 shows as 12".
        durationText.setText(String.valueOf(msg.getDuration()).concat("\""));
        hiddenText.setVisibility(View.GONE);
        // Decides whether this bound view should animate for the message now playing.
        boolean playing = VoicePlayManager.getInstance().isCurrent(new VoiceMessageRequest(msg));
        if (this.message.getDirection() == HepMessage.HepDirection.SEND) {
            this.leftText.setVisibility(View.VISIBLE);
            this.rightText.setVisibility(View.GONE);
            this.unreadImage.setVisibility(View.GONE);
        } else {
            this.rightText.setVisibility(View.VISIBLE);
            this.leftText.setVisibility(View.GONE);
            this.unreadImage.setVisibility(this.message.getReceivedStatus().isListened() ? View.GONE : View.VISIBLE);
            this.voiceImage.setScaleType(ImageView.ScaleType.FIT_START);
        }

        AnimationDrawable playingAnimation = getAnimationDrawable(this.message.getDirection());
        if (playing) {
            Drawable drawable = this.voiceImage.getDrawable();
            // An animation already on the view is only restarted if stopped, so rebinding during
            // playback does not reset it.
            if ((drawable != null) && (drawable instanceof AnimationDrawable)) {
                if (!((AnimationDrawable) drawable).isRunning()) {
                    ((AnimationDrawable) drawable).start();
                }
            } else {
                this.voiceImage.setImageDrawable(playingAnimation);
                playingAnimation.start();
            }
        } else {
            // The third frame of the voice icon serves as the resting image.
            this.voiceImage.setImageDrawable(this.context.getResources().getDrawable(this.message.getDirection() == HepMessage.HepDirection.SEND ? R.drawable.pic_chat_voice_right3 : R.drawable.pic_chat_voice_left3));
        }
    }

    @Override
    protected void onContentClick() {
        final HepVoiceMessage msg = (HepVoiceMessage) this.message.getContent();
        VoiceMessageRequest request = new VoiceMessageRequest(msg);
        // When play reports no start, the listened flag, stored status and event are left
        // untouched.
        boolean started = VoicePlayManager.getInstance().play(request, 0, new VoicePlayCallback() {
            @Override
            public void onStart(VoicePlayTask task) {
                // A fresh drawable on each start, held in the field so onStop can stop it.
                animation = getAnimationDrawable(message.getDirection());
                voiceImage.setImageDrawable(animation);
                animation.start();
            }

            @Override
            public void onProgress(VoicePlayTask task, long current) {
            }

            @Override
            public void onStop(VoicePlayTask task) {
                if (animation != null) {
                    animation.stop();
                }
                voiceImage.setImageDrawable(context.getResources().getDrawable(message.getDirection() == HepMessage.HepDirection.SEND ? R.drawable.pic_chat_voice_right3 : R.drawable.pic_chat_voice_left3));
            }
        });
        if (!started) {
            return;
        }
        // The flag is read before markListened so the event carries whether the message had been
        // heard before this tap.
        boolean listened = message.getReceivedStatus().isListened();
        this.message.getReceivedStatus().markListened();
        // The message id is narrowed to int for MessageSender.modifyMessage.
        MessageSender.getInstance().modifyMessage((int) message.getMessageId(), message.getReceivedStatus(), null);
        EventBus2.getInstance().post(AudioConfig.MessageContentState.create(msg, false, listened));
        this.unreadImage.setVisibility(View.GONE);
    }

    /**
     * Picks the sent or received animation; the cast holds only if those resources are animation
     * lists.
     */
    private AnimationDrawable getAnimationDrawable(HepMessage.HepDirection direction) {
        return ((AnimationDrawable) this.context.getResources().getDrawable(direction == HepMessage.HepDirection.SEND ? R.drawable.chat_voice_sent : R.drawable.chat_voice_receive));
    }
}
