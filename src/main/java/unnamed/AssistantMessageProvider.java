/*
 * Shows an assistant message as body text with an optional title, divider and detail line. Links
 * in the body and detail go through a ClickableLinkMovement that forwards clicks to the chat click
 * handler obtained from UploadTokenManager. An empty title hides the title, divider and detail
 * together, so the schema text appears only when a title exists.
 */
package unnamed;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.im.message.AssistantMessage;

@ProviderTag(messageContent = AssistantMessage.class)
public class AssistantMessageProvider extends BaseMessageProvider {

    private TextView titleView;

    private TextView contentView;

    private View splitView;

    private TextView detailView;


    public AssistantMessageProvider(MessageContext context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_assistant_message;
    }

    @Override
    protected void initContent(ViewGroup rootView) {
        titleView = (TextView) findView(rootView, R.id.assistant_title);
        contentView = (TextView) findView(rootView, R.id.assistant_content);
        splitView = findView(rootView, R.id.assistant_split);
        detailView = (TextView) findView(rootView, R.id.assistant_detail);
    }

    @Override
    protected void updateContent() {
        LinkClickListener linkClickListener = new LinkClickListener() {
            @Override
            public boolean onLinkClick(String url) {
                ActionHandler handler = UploadTokenManager.getInstance().getChatClickListener();
                // A null url is reported as not handled without reaching the handler; any other
                // url returns whatever the handler returns.
                return url != null && handler.onLinkClick(context, url);
            }
        };

        contentView.setMovementMethod(new ClickableLinkMovement(linkClickListener));
        detailView.setMovementMethod(new ClickableLinkMovement(linkClickListener));

        AssistantMessage assistantMessage = (AssistantMessage) message.getContent();
        String content = assistantMessage.getHtmlContent();
        // HTML content is preferred; when it is empty the plain content is shown without
        // formatting.
        contentView.setText(TextUtils.isEmpty(content) ? assistantMessage.getContent() : Html.fromHtml(content));
        titleView.setText(assistantMessage.getTitle());

        if (TextUtils.isEmpty(assistantMessage.getTitle())) {
            titleView.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);
            detailView.setVisibility(View.GONE);
            // The detail text is cleared as well as hidden, so a reused view does not keep the
            // previous message's text.
            detailView.setText(null);

        } else {
            titleView.setVisibility(View.VISIBLE);
            splitView.setVisibility(View.VISIBLE);
            detailView.setVisibility(View.VISIBLE);

            String schemaStr = assistantMessage.getSchema();
            // The schema string is parsed as HTML for the detail line; an empty one leaves the
            // detail visible but blank.
            detailView.setText(TextUtils.isEmpty(schemaStr) ?
                    null : Html.fromHtml(schemaStr));
        }
    }
}
