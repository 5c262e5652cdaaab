/*
 * Shows a moment message in the shared meet layout and, on tap, opens DetailActivity hosting
 * either a detail fragment or a web fragment. The fragment class name and its arguments travel as
 * the "FRG_NAME" and "FRG_BUNDLE" extras. Only type 6 can lead to the web fragment; every other
 * type opens the detail fragment by the message id.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.im.message.RCMomentMessage;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;

@ProviderTag(messageContent = RCMomentMessage.class)
public class MomentMessageItem extends BaseMessageProvider {

  private ImageView imageView;
  private TextView titleView;
  private TextView infoView;

  public MomentMessageItem(MessageContext context) {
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
    RCMomentMessage message = (RCMomentMessage) this.message.getContent();
    // createBubbleDrawable returns a suffixed url string, not a drawable.
    ImageLoader2.with(context).load(createBubbleDrawable(message.getPic())).into(imageView);
    titleView.setText(message.getTitle());
    infoView.setText(message.getInfo());
  }

  @Override
  protected void onContentClick() {
    RCMomentMessage message = (RCMomentMessage) this.message.getContent();
    // A null or blank type is read as "0", which takes the detail branch at the end.
    int type = Integer.parseInt(SpanUtils.isBlank(message.getType()) ? "0" : message.getType());
    Intent intent = new Intent(context, DetailActivity.class);
    Bundle bundle = new Bundle();
    String clsName;
    if (type == 6) {
      String id = message.getId();
      String url = message.getUri();
      // With neither an id nor a url there is nothing to open, so the tap is ignored.
      if (TextUtils.isEmpty(id) && TextUtils.isEmpty(url)) {
        return;
      }
      Uri uri = Uri.parse(TextUtils.isEmpty(url) ? "" : url);
      // The message id wins; only when it is empty is the url's "id" query parameter used, and an
      // empty url parses to a uri with no such parameter.
      String urlId = TextUtils.isEmpty(id) ? uri.getQueryParameter("id") : id;
      if (TextUtils.isEmpty(urlId)) {
        return;
      }
      String scheme = context.getString(R.string.scheme_nordenex);
      // An empty url here means the id came from the message; a url in the app's own scheme also
      // opens the detail fragment, using the resolved id.
      if (TextUtils.isEmpty(url) || scheme.equals(uri.getScheme())) {
        clsName = DynamicDetailFragment.class.getName();
        bundle.putString("DYNAMIC_ID", urlId);
      } else {
        // Links outside the app scheme open in a web page
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
          url = "http://" + url;
        }
        clsName = DynamicWebFragment.class.getName();
        bundle.putString("WEB_PAGE_URL", url);
        bundle.putString("WEB_PAGE_TITLE", "");
        DynamicListItemRespEntity item = new DynamicListItemRespEntity();
        item.setItemId(message.getId());
        item.setType(Integer.valueOf(message.getType()));
        bundle.putParcelable("WEB_PAGE_DYNAMIC", item);
      }
    } else {
      clsName = DynamicDetailFragment.class.getName();
      bundle.putString("DYNAMIC_ID", message.getId());
    }
    intent.putExtra("FRG_NAME", clsName);
    intent.putExtra("FRG_BUNDLE", bundle);
    context.startActivity(intent);
  }

  // Appends the "!s1" image suffix unless the url already carries one
  private String createBubbleDrawable(String url) {
    // Null or empty input yields an empty string. For example "a.jpg" becomes "a.jpg!s1", while a
    // url ending in "!s1", "S1" or "!SV" is kept; the checks are case-sensitive.
    return TextUtils.isEmpty(url) ? "" :
        (url.endsWith("!s1") || url.endsWith("S1") || url.endsWith("!SV") ? url : url + "!s1");
  }

}
