/*
 * Shows a message of the unknown content type as a centered notice line, reusing the notification
 * layout and showing a fixed string in place of any content.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.imsdk.entity.HepUnknownMessage;
import com.nordenex.libimsdk.R;

@ProviderTag(showPortrait = false, centerInHorizontal = true, showWarning = false, showBubble = false,
        messageContent = HepUnknownMessage.class)
public class UnknownMessageItem
        extends BaseMessageProvider {

    private TextView textView;

    public UnknownMessageItem(MessageContext context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_notification_message;
    }

    @Override
    protected void initContent(ViewGroup parent) {
        textView = (TextView) findView(parent, android.R.id.text1);
    }

    @Override
    protected void updateContent() {
        // The message content is never read, so every payload gives the same text.
        textView.setText(R.string.rc_message_unknown);
    }

}
