/*
 * Displays a plain text message with emoticon support, escaping the text as HTML so user input
 * shows literally while line breaks and spacing are kept. Link taps and long presses go first to
 * the ActionHandler held by UploadTokenManager, with the provider's own long-click handling as the
 * fallback.
 */
package unnamed;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.entity.HepTextMessage;
import com.nordenex.imsdk.imkit.emojicon.EmoticonTextView;
import com.nordenex.libimsdk.R;

@ProviderTag(messageContent = HepTextMessage.class)
public class TextMessageItem extends BaseMessageProvider {
    private EmoticonTextView textView;

    public TextMessageItem(MessageContext context) { super(context); }

    @Override
    protected int getLayoutId() { return R.layout.item_text_message; }

    @Override
    protected void initContent(ViewGroup parent) {
        this.textView = (EmoticonTextView) findView(parent, android.R.id.text1);
    }

    @Override
    protected void updateContent() {
        HepMessageContent msg = this.message.getContent();
        String content = msg.getContent();
        if (!TextUtils.isEmpty(content)) {
            // "a<b  c" becomes "a&lt;b&nbsp;&nbsp;c"; &nbsp; keeps runs of spaces that
            // Html.fromHtml would collapse, and <br> keeps newlines. Escaping runs first so the
            // added tags are not escaped themselves.
            content = TextUtils.htmlEncode(content).replaceAll("\n", "<br>").replaceAll(" ", "&nbsp;");
        }
        Spanned span = null;
        if (!TextUtils.isEmpty(content)) {
            span = Html.fromHtml(content);
        }
        this.textView.setText(span);

        // Ensure span is clickable
        this.textView.setMovementMethod(new ClickableLinkMovement(new LinkClickListener() {
            @Override
            public boolean onLinkClick(String url) {
                ActionHandler actionHandler = UploadTokenManager.getInstance().getChatClickListener();
                // A tap is consumed only when a handler exists and accepts the URL.
                return url != null && actionHandler != null && actionHandler.onLinkClick(context, url);
            }
        }));

        // Add long click listener
        this.textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ActionHandler actionHandler = UploadTokenManager.getInstance().getChatClickListener();
                // The press is always consumed; default handling runs when no handler is
                // registered or it returns false.
                if (actionHandler == null
                        || !actionHandler.onMessageLongClick(context, v, message.toHepMessage())) {
                    onContentLongClick();
                }
                return true;
            }
        });
    }
}
