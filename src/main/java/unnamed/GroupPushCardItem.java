/*
 * Renders a group push card message as an icon plus HTML-formatted text, and on tap passes the
 * message's schema string to SchemeRouter. updateContent writes into the two views that
 * initContent looks up, so initContent must run first; both updates and clicks read the content
 * from the inherited message field.
 */
package unnamed;

import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.im.message.GroupPushCardMessage;

@ProviderTag(
  centerInHorizontal = true,
  showBubble = false,
  messageContent = GroupPushCardMessage.class
)
public class GroupPushCardItem extends BaseMessageProvider {

  private ImageView iconView;
  private TextView textView;

  public GroupPushCardItem(MessageContext context) {
    super(context);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.item_group_push_card;
  }

  @Override
  protected void initContent(ViewGroup container) {
    // Uses Android's built-in icon and text1 ids, so the layout has to declare those ids rather
    // than app-specific ones.
    iconView = (ImageView) container.findViewById(android.R.id.icon);
    textView = (TextView) container.findViewById(android.R.id.text1);
  }

  @Override
  protected void updateContent() {
    GroupPushCardMessage message = (GroupPushCardMessage) this.message.getContent();
    ImageLoader2.with(context).load(message.getIconUrl()).into(iconView);
    String html = message.getHtmlContent();
    // A null or empty HTML string clears the text instead of being parsed.
    textView.setText(TextUtils.isEmpty(html) ? null : Html.fromHtml(message.getHtmlContent()));
  }

  @Override
  protected void onContentClick() {
    GroupPushCardMessage message = (GroupPushCardMessage) this.message.getContent();
    SchemeRouter.open(context, message.getSchema());
  }

}
