/*
 * Shows a location message by loading its map image into the icon with Glide and setting the place
 * text; its ProviderTag turns off the bubble.
 */
package unnamed;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordenex.imsdk.entity.HepLocationMessage;
import com.nordenex.imsdk.imkit.widget.AsyncImageView;
import com.nordenex.libimsdk.R;

@ProviderTag(showBubble = false, messageContent = HepLocationMessage.class)
public class LocationMessageProvider extends BaseMessageProvider {
	private AsyncImageView mapIcon;
	private TextView addressView;

	public LocationMessageProvider(MessageContext context) {
		super(context);
	}

	protected int getLayoutId() {
		return R.layout.item_location_message;
	}

	protected void initContent(ViewGroup contentLayout) {
		mapIcon = (AsyncImageView)findView(contentLayout, android.R.id.icon);
		addressView = (TextView)findView(contentLayout, android.R.id.text1);
	}

	/**
	 * The content must be a HepLocationMessage; the registry maps that class to this provider.
	 */
	protected void updateContent() {
		HepLocationMessage locationMessage = (HepLocationMessage)message.getContent();
		// The load uses the context stored by the most recent bind.
		Glide.with(context).load(locationMessage.getImgUri()).into(mapIcon);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(addressView.getLayoutParams().width, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM ;
		addressView.setText(locationMessage.getPoi());
	}
}
