/*
 * Shows a meet message as a picture, a title and an info line, and on tap opens MeetDetailActivity
 * for that meet. It uses the rc_item_meet_message layout, which the moment and topic items reuse
 * with the same three view ids.
 */
package unnamed;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.meet.MeetDetailActivity;
import com.nordenex.hepaiandroidnew.im.message.RCMeetMessage;

@ProviderTag(messageContent = RCMeetMessage.class)
public class MeetMessageItem extends BaseMessageProvider {

  private ImageView imageView;
  private TextView titleView;
  private TextView infoView;

  public MeetMessageItem(MessageContext context) {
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
    RCMeetMessage message = (RCMeetMessage) this.message.getContent();
    // Unlike the moment item, which appends an image suffix, this item only wraps the picture
    // value with ImageLoader2.wrapUrl.
    ImageLoader2.with(context).load(ImageLoader2.wrapUrl(message.getPic())).into(imageView);
    titleView.setText(message.getTitle());
    infoView.setText(message.getInfo());
  }

  @Override
  protected void onContentClick() {
    RCMeetMessage message = (RCMeetMessage) this.message.getContent();
    Intent intent = new Intent(context, MeetDetailActivity.class);
    // The meet id is the only extra, passed under the "extra_id" key.
    intent.putExtra("extra_id", message.getId());
    context.startActivity(intent);
  }

}
