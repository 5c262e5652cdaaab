/*
 * Shows an invite red packet card with an image, a title, an info line and the inviting user's
 * name, and opens the message's uri on tap. updateContent fills the four views that initContent
 * looks up, so it relies on initContent having run first.
 */
package unnamed;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.im.message.InviteRedPacketMessage;
import com.nordenex.imsdk.dao.HepUserEntity;

@ProviderTag(
  wideContent = true,
  showBubble = false,
  messageContent = InviteRedPacketMessage.class
)
public class InviteRedPacketItem extends BaseMessageProvider {

  private ImageView imageView;
  private TextView titleView;
  private TextView infoView;
  private TextView nameView;

  public InviteRedPacketItem(MessageContext context) {
    super(context);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.item_im_invite_red_packet;
  }

  @Override
  protected void initContent(ViewGroup container) {
    imageView = (ImageView) findView(container, R.id.imv_img);
    titleView = (TextView) findView(container, R.id.txv_title);
    infoView = (TextView) findView(container, R.id.txv_info);
    nameView = (TextView) findView(container, R.id.txv_name);
  }

  @Override
  protected void updateContent() {
    InviteRedPacketMessage message = (InviteRedPacketMessage) this.message.getContent();
    // The raw image value goes through ImageLoader2.wrapUrl before loading, unlike the group push
    // card, which loads its icon url as given.
    ImageLoader2.with(context).load(ImageLoader2.wrapUrl(message.getImg())).into(imageView);
    titleView.setText(message.getContent());
    infoView.setText(message.getInfo());
    HepUserEntity userEntity = message.getUserEntity();
    // With no user entity the name is set to null, so text from an earlier update of this view
    // does not remain.
    if (userEntity != null) {
      nameView.setText(userEntity.getName());
    } else {
      nameView.setText(null);
    }
  }

  @Override
  protected void onContentClick() {
    InviteRedPacketMessage message = (InviteRedPacketMessage) this.message.getContent();
    // A null or empty uri makes the tap do nothing.
    if (!TextUtils.isEmpty(message.getUri())) {
      ToastUtils3.openUri(context, message.getUri());
    }
  }

}
