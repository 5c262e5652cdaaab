/*
 * Renders an informational notification message as a centered line of text with no portrait,
 * bubble, warning, progress or read marks, as the ProviderTag annotation sets. updateContent
 * prefers the message's HTML content over its plain text and turns the result into a Spanned for
 * the text view. Link taps and long presses go first to the ActionHandler held by
 * UploadTokenManager, with the provider's own long-click handling as the fallback.
 */
package unnamed;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.imsdk.entity.HepInfoNotificationMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.libimsdk.R;

@ProviderTag(showPortrait = false, centerInHorizontal = true, showWarning = false, showProgress = false,
        showReadState = false, showBubble = false,
        messageContent = HepInfoNotificationMessage.class)
public class HepInfoNotificationTextItem
        extends BaseMessageProvider {

    private TextView textView;

    public HepInfoNotificationTextItem(MessageContext context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_notification_message;
    }

    @Override
    protected void initContent(ViewGroup parent) {
        this.textView = (TextView) findView(parent, android.R.id.text1);
    }

    @Override
    protected void updateContent() {
        HepMessageContent msg = this.message.getContent();

        String content = msg.getContent();
        // HTML content is not escaped, so its tags take effect; its newlines become <br> because
        // Html.fromHtml treats raw newlines as spaces. Plain content also goes through
        // Html.fromHtml unescaped.
        if (msg instanceof HepInfoNotificationMessage) {
            String htmlContent = ((HepInfoNotificationMessage) msg)
                    .getHtmlContent();
            if (!TextUtils.isEmpty(htmlContent)) {
                content = htmlContent.replaceAll("\n", "<br>");
            }
        }
        // Empty content leaves span null, which clears any text left in the view from an earlier
        // message.
        Spanned span = null;
        if (!TextUtils.isEmpty(content)) {
            span = Html.fromHtml(content);
        }
        this.textView.setText(span);

        // Ensure span is clickable
        textView.setMovementMethod(new ClickableLinkMovement(new LinkClickListener() {
            @Override
            public boolean onLinkClick(String url) {
                ActionHandler actionHandler = UploadTokenManager.getInstance().getChatClickListener();
                // Returns true only when a handler exists and accepts the URL; otherwise the tap
                // is not consumed.
                return url != null && actionHandler != null && actionHandler.onLinkClick(context, url);
            }
        }));
        // Add long click listener
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ActionHandler actionHandler = UploadTokenManager.getInstance().getChatClickListener();
                // The registered handler sees the long press first; the default handling runs when
                // there is no handler or it returns false, and the press is consumed either way.
                if (actionHandler == null
                        || !actionHandler.onMessageLongClick(context, v, message.toHepMessage())) {
                    onContentLongClick();
                }
                return true;
            }
        });
    }
}
