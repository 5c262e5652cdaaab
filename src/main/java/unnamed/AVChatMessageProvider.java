/*
 * Renders a finished call record in the chat list as one line of text beside an audio or video
 * icon. updateContent picks the icon from the message's call type, then picks the text from the
 * event type and from whether this side received or sent the record. formatDuration turns a
 * positive duration in seconds into mm:ss or hh:mm:ss for the hang-up texts. Received records draw
 * the icon left of the text, sent ones right of it.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.im.module.constant.AVChatHelper;
import com.nordenex.hepaiandroidnew.im.module.provider.AVChatMessage;
import com.nordenex.imsdk.entity.HepMessage;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.util.Locale;

@ProviderTag(messageContent = AVChatMessage.class, showProgress = false)
public class AVChatMessageProvider extends BaseMessageProvider {

    private TextView contentView;

    public AVChatMessageProvider(MessageContext context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_avchat_message;
    }

    @Override
    protected void initContent(ViewGroup rootView) {
        contentView = (TextView) findView(rootView, android.R.id.text1);
    }

    @Override
    protected void updateContent() {
        int resId;
        // Default text, also what both final else branches use for any event type not matched.
        String content = "已取消";
        AVChatMessage avChatMessage = (AVChatMessage) message.getContent();

        AVChatHelper.HepAVChatEventType eventType = AVChatHelper.HepAVChatEventType.fromCode(avChatMessage.getEventType());
        // Any call type other than the audio value gets the video icon, not only video itself.
        if (avChatMessage.getCallType() == AVChatType.AUDIO.getValue()) {
            resId = com.obrania.R.drawable.pic_xiaoxi_yuyin;
        } else {
            resId = com.obrania.R.drawable.pic_xiaoxi_shipin;
        }

        int duration = avChatMessage.getDuration();

        // The two branches differ in icon side and in wording: a received reject reads as this
        // side rejecting and a sent one as the peer rejecting, and a cancel with no duration reads
        // as the peer cancelling only on received records.
        if (message.getDirection() == HepMessage.HepDirection.RECEIVE) { // 对方
            if (eventType == AVChatHelper.HepAVChatEventType.CALLEE_ACK_CANCEL) {
                // A duration above 0 shows the hang-up text with its length, for example 65 gives
                // 01:05; 0 or less shows the cancel text.
                content = duration > 0 ?
                        String.format(Locale.getDefault(), "已挂断,时长%s", formatDuration(duration)) :
                        "对方已取消";
            } else if (eventType == AVChatHelper.HepAVChatEventType.CALLEE_ACK_REJECT) {
                content = "已拒绝";
            } else if (eventType == AVChatHelper.HepAVChatEventType.PEER_HANG_UP) {
                content = avChatMessage.getDuration() > 0 ?
                        String.format(Locale.getDefault(), "对方已挂断,时长%s", formatDuration(duration)) :
                        "对方已取消";
            } else if (eventType == AVChatHelper.HepAVChatEventType.CALLEE_ACK_BUSY) {
                content = "对方正在忙";
            } else {
                content = "已取消";
            }
            contentView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        } else {
            if (eventType == AVChatHelper.HepAVChatEventType.CALLEE_ACK_CANCEL) {
                content = duration > 0 ?
                        String.format(Locale.getDefault(), "已挂断,时长%s", formatDuration(duration)) :
                        "已取消";
            } else if (eventType == AVChatHelper.HepAVChatEventType.CALLEE_ACK_REJECT) {
                content = "对方已拒绝";
            } else if (eventType == AVChatHelper.HepAVChatEventType.PEER_HANG_UP) {
                content = duration > 0 ?
                        String.format(Locale.getDefault(), "对方已挂断,时长%s", formatDuration(duration)) :
                        "对方已取消";
            } else if (eventType == AVChatHelper.HepAVChatEventType.CALLEE_ACK_BUSY) {
                content = "对方正在忙";
            } else {
                content = "已取消";
            }
            contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        }

        contentView.setText(content);
    }

    private String formatDuration(int duration){
        // Minutes are reduced by 60, so 3725 seconds gives 02:05 and then becomes 01:02:05.
        StringBuilder durationBuffer = new StringBuilder(String.format(Locale.getDefault(), "%02d:%02d",
                duration / 60 % 60,
                duration % 60));

        // Hours are prefixed only from 3600 seconds up; below that the result stays mm:ss, for
        // example 59 gives 00:59.
        if (duration / 3600 > 0) {
            durationBuffer.insert(0, String.format(Locale.getDefault(), "%02d:", duration / 3600));
        }

        return durationBuffer.toString();
    }

}
