/*
 * Shows a sticker message as a bare image without a bubble, loading it with Glide from the sticker
 * URL. When StickerManager3.isGifUrl reports a GIF, the file is downloaded and played as a
 * GifDrawable; other URLs load as a regular drawable and fall back to the thumbnail URL when
 * loading fails. The stickerTarget field holds the current load so it can be cancelled before the
 * view is bound to another message.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.nordenex.imsdk.entity.HepStickerMessage;
import com.nordenex.libimsdk.R;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

@ProviderTag(showBubble = false, messageContent = HepStickerMessage.class)
public class StickerMessageItem extends BaseMessageProvider {
    private ImageView imageView;
    /**
     * The pending Glide target for this view, or null when none was started.
     */
    private Target<?> stickerTarget;

    public StickerMessageItem(MessageContext context) { super(context); }

    @Override
    protected int getLayoutId() { return R.layout.item_sticker_message; }

    @Override
    protected void initContent(ViewGroup parent) {
        this.imageView = ((ImageView)findView(parent, android.R.id.icon));
    }

    @Override
    protected void updateContent() {
        final HepStickerMessage sticker = (HepStickerMessage)this.message.getContent();
        String stickerUrl = sticker.getStickerUrl();
        // Cancelling the previous request keeps a late result for an earlier sticker from landing
        // in this reused view.
        if (this.stickerTarget != null) {
            Glide.clear(this.stickerTarget);
            this.stickerTarget = null;
        }
        if (!TextUtils.isEmpty(stickerUrl)) {
            this.imageView.setVisibility(View.VISIBLE);
            // The placeholder shows at once while the download runs.
            this.imageView.setImageResource(R.drawable.pic_tupiansezhi);
            if (StickerManager3.isGifUrl(stickerUrl)) {
                final DrawableTypeRequest<String> requestBuilder = Glide.with(this.context).load(stickerUrl);
                requestBuilder.placeholder(R.drawable.pic_tupiansezhi);
                // downloadOnly yields the cached file, since GifDrawable is built from the raw GIF
                // data rather than a decoded frame.
                this.stickerTarget = requestBuilder.downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        try {
                            // On a read error the placeholder stays.
                            imageView.setImageDrawable(new GifDrawable(resource));
                        } catch (IOException e) { e.printStackTrace(); }
                    }
                });
            } else {
                this.stickerTarget = Glide.with(this.context).load(stickerUrl).placeholder(R.drawable.pic_tupiansezhi).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // With a thumbnail URL the view falls back to it; without one the
                        // placeholder remains.
                        if (!TextUtils.isEmpty(sticker.getStickerThumbUrl()))
                            Glide.with(context).load(sticker.getStickerThumbUrl()).into(imageView);
                    }
                });
            }
        } else {
            // An empty URL hides the image entirely.
            this.imageView.setVisibility(View.GONE);
        }
    }
}
