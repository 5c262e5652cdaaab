/*
 * Shows a red packet message as its title in a DoubleSizeTextView and, on tap, starts
 * ContainerLoadingActivity with RedPacketLoadingFragment, passing the same three extras as the
 * opened red packet item.
 */
package unnamed;

import android.os.Bundle;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.im.message.RedPacketMessage;
import com.nordenex.hepaiandroidnew.ui.act.ContainerLoadingActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.DoubleSizeTextView;

@ProviderTag(
  showBubble = false,
  messageContent = RedPacketMessage.class
)
public class RedPacketMessageItem extends BaseMessageProvider {

  private DoubleSizeTextView blessingView;

  public RedPacketMessageItem(MessageContext context) {
    super(context);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.item_red_packet_message;
  }

  @Override
  protected void initContent(ViewGroup container) {
    blessingView = (DoubleSizeTextView) findView(container, R.id.blessing);
  }

  @Override
  protected void updateContent() {
    RedPacketMessage message = (RedPacketMessage) this.message.getContent();
    // Only the title is shown; no other content field is read here.
    blessingView.setText(message.getTitle());
  }

  @Override
  protected void onContentClick() {
    Bundle bundle = new Bundle();
    // message is the inherited field: the extras carry its target id, its content as a parcelable
    // and the integer code of its conversation type.
    bundle.putString("EXTRA_TARGET_ID", message.getTargetId());
    bundle.putParcelable("EXTRA_MESSAGE", message.getContent());
    bundle.putInt("EXTRA_CONVERSATION_TYPE", message.getConversationType().getCode());
    ContainerLoadingActivity.start(context, RedPacketLoadingFragment.class, bundle);
  }

}
