/*
 * Shows an image message. It sizes the image frame from the content's width and height and loads
 * the thumbnail with Glide: GIFs are downloaded as files and wrapped in a GifDrawable, and other
 * images load as drawables. While the message is sending, it overlays waiting or percentage text.
 * pendingTarget remembers the last Glide target, so rebinding a recycled row cancels the earlier
 * load before a new one starts. Its ProviderTag turns off the base spinner and bubble, and this
 * class drives its own progressBar.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.nordenex.imsdk.entity.HepImageMessage;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.imkit.widget.AsyncImageView;
import com.nordenex.libimsdk.R;

import pl.droidsonroids.gif.GifDrawable;

import java.io.File;
import java.io.IOException;
import java.util.Map;

@ProviderTag(showProgress = false, showBubble = false, messageContent = HepImageMessage.class)
public class ImageMessageProvider extends BaseMessageProvider {
	private AsyncImageView imageView;
	private TextView textView;
	private FrameLayout imageLayout;
	private ProgressBar progressBar;
	/**
	 * The Glide target of the current load, cleared before each new load so a late result cannot
	 * overwrite a recycled row.
	 */
	private Target<?> pendingTarget;

	public ImageMessageProvider(MessageContext context) {
		super(context);
	}

	protected int getLayoutId() {
		return R.layout.item_image_message;
	}

	protected void initContent(ViewGroup contentLayout) {
		imageLayout = (FrameLayout)findView(contentLayout, R.id.image_message_layout);
		textView = (TextView)findView(contentLayout, android.R.id.text1);
		imageView = (AsyncImageView)findView(contentLayout, android.R.id.icon);
		progressBar = (ProgressBar)findView(contentLayout, R.id.image_progressbar);
	}

	protected void updateContent() {
		HepImageMessage content = (HepImageMessage)message.getContent();
		setImageSize(content.getWidth(), content.getHeight());
		loadThumbnail(imageLayout.getContext(), content, message.getDirection());
		int progress = message.getProgress();
		// Text appears only while SENDING below 100: 0 shows the waiting string and, for example,
		// 42 shows "42%"; any other state hides it.
		if (message.getSentStatus().equals(HepMessage.SentStatus.SENDING) && progress < 100) {
			if (progress == 0) {
				textView.setText(R.string.rc_waiting);
			} else {
				textView.setText(progress + "%");
			}

			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	private void loadThumbnail(Context context, HepImageMessage content, HepMessage.HepDirection direction) {
		Uri thumbUri = content.getThumbUri();
		if (pendingTarget != null) {
			Glide.clear(pendingTarget);
			pendingTarget = null;
		}
		if (thumbUri != null) {
			// A light-grey fill is shown at once so a recycled row never shows the previous image
			// while loading.
			imageView.setImageDrawable(new ColorDrawable(Color.parseColor("#e6e6e6")));
			DrawableTypeRequest<Uri> builder;
			// Received images load through ImageRequestHandler with a Handler; a message whose
			// arg1 and arg2 differ shows the progress bar, and the target callbacks hide it again.
			if (direction == HepMessage.HepDirection.RECEIVE) {
				Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						if (msg.arg1 != msg.arg2) {
							progressBar.setVisibility(View.VISIBLE);
						}

					}
				};
				builder = Glide.with(context).using(new ImageRequestHandler(handler)).load(thumbUri);
			} else {
				builder = Glide.with(context).load(thumbUri);
			}

			loadImage(thumbUri, builder);
		} else {
			// With no thumbnail URI, the placeholder drawable is shown and no load is started.
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_tupiansezhi));
		}
	}

	private void loadImage(Uri uri, DrawableTypeRequest<Uri> builder) {
		// The extension comes from the last path segment, so "photo.GIF" gives ".GIF", which
		// matches ".gif" case-insensitively; a name without a dot is treated as a non-GIF.
		int index = uri.getLastPathSegment().lastIndexOf(".");
		String extensionName = null;
		if (index != -1) {
			extensionName = uri.getLastPathSegment().substring(index);
		}

		boolean gif = !TextUtils.isEmpty(extensionName) && extensionName.equalsIgnoreCase(".gif");
		// Sets the error image, the grey placeholder and RESULT disk caching on the request shared
		// by both branches below.
		builder.error(R.drawable.pic_tupiansezhi).placeholder(new ColorDrawable(Color.parseColor("#e6e6e6"))).diskCacheStrategy(DiskCacheStrategy.RESULT);
		if (gif) {
			// downloadOnly delivers the cached File for GifDrawable. onLoadStarted is then called
			// directly on the returned target with the grey drawable.
			pendingTarget = builder.downloadOnly(new ImageMessageProvider.GifFileTarget());
			pendingTarget.onLoadStarted(new ColorDrawable(Color.parseColor("#e6e6e6")));
		} else {
			pendingTarget = builder.into(new SimpleTarget<GlideDrawable>() {
				public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> transition) {
					progressBar.setVisibility(View.GONE);
					imageView.setImageDrawable(drawable);
				}

				public void onLoadFailed(Exception e, Drawable errorDrawable) {
					progressBar.setVisibility(View.GONE);
					imageView.setImageResource(R.drawable.pic_tupiansezhi);
				}
			});
		}

	}

	/**
	 * Sizing happens only when both dimensions are positive; otherwise the layout params from an
	 * earlier bind stay.
	 */
	private void setImageSize(int width, int height) {
		if (width > 0 && height > 0) {
			ImageSizeHelper holder = new ImageSizeHelper(width, height);
			holder.computeSize(DensityUtil.getScreenWidth(context));
			imageLayout.setLayoutParams(new FrameLayout.LayoutParams(holder.getWidth(), holder.getHeight()));
			// The scale type is stored once per message id in the adapter's shared map, so later
			// binds of the same message reuse the first computed value.
			Map<String, ImageView.ScaleType> scaleMap = getAdapter().getScaleTypes();
			String key = String.valueOf(message.getMessageId());
			if (!scaleMap.containsKey(String.valueOf(message.getMessageId()))) {
				scaleMap.put(key, holder.getScaleType());
			}

			imageView.setScaleType(scaleMap.get(key));
		}
	}

	/**
	 * Receives the downloaded GIF file. On an IOException the stack trace is printed and the image
	 * view keeps what it already showed.
	 */
	private class GifFileTarget extends SimpleTarget<File> {
		private GifFileTarget() {
		}

		public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
			progressBar.setVisibility(View.GONE);

			try {
				GifDrawable drawable = new GifDrawable(resource);
				imageView.setImageDrawable(drawable);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		public void onLoadFailed(Exception e, Drawable errorDrawable) {
			progressBar.setVisibility(View.GONE);
			imageView.setImageResource(R.drawable.pic_tupiansezhi);
		}
	}
}
