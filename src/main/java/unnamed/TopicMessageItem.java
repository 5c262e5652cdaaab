/*
 * Shows a topic message in the shared meet layout and, on tap, launches the topic detail through
 * TopicDetailLauncher with a numeric id. The id comes from the message itself or, failing that,
 * from its uri.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.im.message.RCTopicMessage;

@ProviderTag(
  showBubble = false,
  messageContent = RCTopicMessage.class
)
public class TopicMessageItem extends BaseMessageProvider {

  private ImageView imageView;
  private TextView titleView;
  private TextView infoView;

  public TopicMessageItem(MessageContext context) {
    super(context);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.rc_item_meet_message;
  }

  @Override
  protected void initContent(ViewGroup container) {
    imageView = (ImageView) findView(container, R.id.imv_url);
    titleView = (TextView) findView(container, R.id.txv_title);
    infoView = (TextView) findView(container, R.id.txv_info);
  }

  @Override
  protected void updateContent() {
    RCTopicMessage message = (RCTopicMessage) this.message.getContent();
    // The picture url is passed to the loader unchanged, without wrapUrl or a suffix.
    ImageLoader2.with(context).load(message.getPic()).into(imageView);
    titleView.setText(message.getTitle());
    infoView.setText(message.getInfo());
  }

  @Override
  protected void onContentClick() {
    RCTopicMessage message = (RCTopicMessage) this.message.getContent();
    String id = message.getId();
    // Fall back to the "id" query parameter of the message uri
    if (TextUtils.isEmpty(id)) {
      String uri = message.getUri();
      if (!TextUtils.isEmpty(uri)) {
        Uri parse = Uri.parse(uri);
        // The query parameter is read only when ObjectUtils.isAppUri accepts the parsed uri;
        // otherwise id stays empty.
        if (ObjectUtils.isAppUri(parse)) {
          id = parse.getQueryParameter("id");
        }
      }
    }
    // If no id was found the tap does nothing; a found id is parsed as a decimal int.
    if (!TextUtils.isEmpty(id)) {
      TopicDetailLauncher.launch(context, Integer.parseInt(id));
    }
  }

}
