package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenex.imsdk.entity.HepStickerMessage;
import com.nordenex.libimsdk.R;

import java.io.File;
import java.io.IOException;

@ProviderTag(showBubble = false, messageContent = HepStickerMessage.class)
public class StickerMessageItem extends BaseMessageProvider {
    private ImageView imageView;

    public StickerMessageItem(MessageContext context) { super(context); }

    @Override
    protected int getLayoutId() { return R.layout.item_sticker_message; }

    @Override
    protected void initContent(ViewGroup parent) {
        this.imageView = ((ImageView)findView(parent, android.R.id.icon));
    }

    @Override
    protected void updateContent() {
        // The cast assumes the content is a sticker, as the annotation binds this item to that
        // type.
        final HepStickerMessage sticker = (HepStickerMessage)this.message.getContent();
        String stickerUrl = sticker.getStickerUrl();
        if (!TextUtils.isEmpty(stickerUrl)) {
            this.imageView.setVisibility(View.VISIBLE);
            // GIF stickers are loaded as a file and wrapped in a drawable; other images are loaded
            // as a drawable directly.
            if (StickerManager3.isGifUrl(stickerUrl)) {
                final kl<String> requestBuilder = kq.c(this.context).a(stickerUrl);
                requestBuilder.d(R.drawable.pic_tupiansezhi);
                requestBuilder.a(new sp<File>() {
                    @Override
                    public void a(File resource, rz<? super File> glideAnimation) {
                        try {
                            // Building the drawable from the file can throw IOException; the view
                            // then keeps the placeholder.
                            imageView.setImageDrawable(new evr(resource));
                        } catch (IOException e) { e.printStackTrace(); }
                    }
                });
            } else {
                kq.c(this.context).a(stickerUrl).d(R.drawable.pic_tupiansezhi).b(new sp<pp>() {
                    @Override
                    public void a(pp resource, rz<? super pp> glideAnimation) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void a(Drawable errorDrawable) {
                        if (!TextUtils.isEmpty(sticker.getStickerThumbUrl()))
                            kq.c(context).a(sticker.getStickerThumbUrl()).a(imageView);
                    }
                });
            }
        } else {
            // Hidden when there is no sticker URL, so a recycled row shows no stale image.
            this.imageView.setVisibility(8);
        }
    }
}
