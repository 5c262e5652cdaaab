/*
 * Shows an opened red packet notice as centred text with a red packet icon on its left, and on tap
 * starts ContainerLoadingActivity with RedPacketLoadingFragment. Its layout comes from the
 * com.obrania R class, while the icon comes from the com.nordenex.hepaiandroid one.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroidnew.im.message.OpenRedPacketMessage;
import com.nordenex.hepaiandroidnew.ui.act.ContainerLoadingActivity;
import com.obrania.R;

@ProviderTag(
  showPortrait = false,
  centerInHorizontal = true,
  showWarning = false,
  showProgress = false,
  showSenderName = false,
  showBubble = false,
  messageContent = OpenRedPacketMessage.class
)
public class OpenRedPacketItem extends BaseMessageProvider {

  private TextView textView;

  public OpenRedPacketItem(MessageContext context) {
    super(context);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.item_notification_message;
  }

  @Override
  protected void initContent(ViewGroup container) {
    textView = (TextView) findView(container, android.R.id.text1);
  }

  @Override
  protected void updateContent() {
    // The padding and icon are reapplied on every update, with 5 dp converted to pixels for the
    // current screen.
    textView.setCompoundDrawablePadding(ScreenUtil.dpToPx(context, 5.0F));
    textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
        .getDrawable(com.nordenex.hepaiandroid.R.mipmap.pic_xiaoxi_hongbao), null, null, null);
    OpenRedPacketMessage message = (OpenRedPacketMessage) this.message.getContent();
    String html = message.getHtmlContent();
    // HTML content takes precedence; when it is null or empty the plain content text is shown.
    textView.setText(TextUtils.isEmpty(html) ? message.getContent() : Html.fromHtml(html));
  }

  @Override
  protected void onContentClick() {
    Bundle bundle = new Bundle();
    // Here message is the inherited field, so the target id, the content parcelable and the
    // conversation type code all come from it; the red packet message item builds the same three
    // extras.
    bundle.putString("EXTRA_TARGET_ID", message.getTargetId());
    bundle.putParcelable("EXTRA_MESSAGE", message.getContent());
    bundle.putInt("EXTRA_CONVERSATION_TYPE", message.getConversationType().getCode());
    ContainerLoadingActivity.start(context, RedPacketLoadingFragment.class, bundle);
  }

}
