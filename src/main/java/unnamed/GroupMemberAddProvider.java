/*
 * Shows a group member added notice as a single line of text, taken from the summary
 * MessageSummaryRegistry returns for the message rather than from fields of the message content.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroidnew.im.message.GroupMemberAddMessage;
import com.obrania.R;

@ProviderTag(messageContent = GroupMemberAddMessage.class, showWarning = false, centerInHorizontal = true, showProgress = false, showPortrait = false, showSummaryWithName = false, showReadState = false)
public class GroupMemberAddProvider extends BaseMessageProvider {

    private TextView contentView;

    public GroupMemberAddProvider(MessageContext context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_notification_message;
    }

    @Override
    protected void initContent(ViewGroup rootView) {
        contentView = (TextView) findView(rootView, android.R.id.text1);
    }

    @Override
    protected void updateContent() {
        // The text is fetched from the registry again on every bind.
        contentView.setText(MessageSummaryRegistry.getInstance().getSummary(message));
    }
}
