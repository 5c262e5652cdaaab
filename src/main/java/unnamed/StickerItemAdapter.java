/*
 * Adapts one page of a sticker list to a grid: up to STICKERS_PER_PAGE stickers starting at a
 * given offset, optionally after a leading add tile. Each image comes from a local file in
 * StickerManager3's sticker directory when one exists, otherwise from the sticker URL. GIFs are
 * downloaded to a file and played with a GifDrawable. Taps on a sticker go to the
 * EmojiClickListener, and the add tile calls the manager's action listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.nordenex.imsdk.uikit.module.emoji.Sticker;
import com.nordenex.libimsdk.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class StickerItemAdapter extends SelectableAdapter {
    private EmojiClickListener stickerListener;
    /**
     * Index in the full sticker list of this page's first sticker; the pager passes local page
     * number times STICKERS_PER_PAGE.
     */
    private int offset;
    /**
     * When true, position 0 is an add tile and every sticker shifts one position later.
     */
    private boolean addButtonEnabled;

    @Override
    protected void bindViewHolder(ViewHolder viewHolder, Object item) {
        bindStickerView(viewHolder, (Sticker) item);
    }

    @Override
    public Object getItem(int position) {
        // Routes the base class's item lookup through the offset and add-tile mapping below.
        return getStickerAt(position);
    }

    public StickerItemAdapter(Context context, List<Sticker> model, int offset, boolean addButtonEnabled) {
        super(context, model);
        this.offset = offset;
        this.addButtonEnabled = addButtonEnabled;
    }

    @Override
    public int getCount() {
        // For example, 19 stickers with offset 16 give min(3, 8) = 3 tiles, or 4 with the add
        // tile; a full page with the add tile has 9 tiles.
        int size = Math.min(getItems().size() - offset, StickerManager3.STICKERS_PER_PAGE);
        if (this.addButtonEnabled) {
            size++;
        }
        return size;
    }

    public Sticker getStickerAt(final int position) {
        int realPosition = position;
        if (this.addButtonEnabled) {
            // Position 3 reads sticker offset + 2. Position 0, the add tile, also maps to offset +
            // 0, so a sticker is fetched for it but not shown.
            realPosition = Math.max(position - 1, 0);
        }
        return (Sticker) super.getItem(offset + realPosition);
    }

    @Override
    protected View createEmptyView(int position) {
        return View.inflate(this.context, R.layout.adapter_sticker_item, null);
    }

    protected void bindStickerView(ViewHolder viewHolder, final Sticker sticker) {
        final GifImageView stickerView = (GifImageView) viewHolder.findView(android.R.id.icon);
        final TextView nameView = (TextView) viewHolder.findView(R.id.sticker_name);

        // The add tile is recognised by the holder's position, not by the sticker passed in.
        if (this.addButtonEnabled && viewHolder.getPosition() == 0) {
            // Sticker Add Button
            stickerView.setImageResource(R.drawable.pic_photo_add2);
            nameView.setVisibility(View.GONE);
            viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 添加贴纸
                    if (StickerManager3.getInstance().getActionListener() != null) {
                        // Passes true as the second argument, while StickerMotionAdapter passes
                        // false for the same call.
                        StickerManager3.getInstance().getActionListener().onStickerAdd(context, true);
                    }
                }
            });
        } else {
            // With the add tile enabled, which the pager does for custom categories, no sticker
            // shows a name.
            if (this.addButtonEnabled) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setVisibility(View.VISIBLE);
                String name = !TextUtils.isEmpty(sticker.getName()) ? sticker.getName().replaceAll("", "") : null;
                nameView.setText(name);
            }

            // Starts from the network URL and switches to the cached file when it exists in the
            // sticker directory, named from package id and file name.
            Uri uri = Uri.parse(sticker.getUrl());
            File file = new File(StickerManager3.getInstance().getStickerDirectory(), sticker.getPackageId() + "" + sticker.getFileName());
            if (file.exists()) {
                uri = Uri.fromFile(file);
            }

            // The GIF test uses the Uri path, which is the local file path when cached, or the URL
            // path otherwise.
            if (StickerManager3.isGifUrl(uri.getPath())) {
                DrawableTypeRequest<Uri> builder = ImageLoader3.with(this.context).load(uri);
                builder.placeholder(new ColorDrawable(Color.parseColor("#e5e5e5")));
                // The GIF is fetched as a file because GifDrawable needs the file to animate it;
                // if decoding throws, the stack trace is printed and the view keeps whatever it
                // showed before.
                builder.downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, ImageTransition<? super File> transition) {
                        try {
                            stickerView.setImageDrawable(new GifDrawable(resource));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Non-GIF images go straight into the view with a grey placeholder.
                ImageLoader3.with(this.context).load(uri)
                        .placeholder(new ColorDrawable(Color.parseColor("#e5e5e5")))
                        .into(stickerView);
            }

            viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (stickerListener != null) {
                        stickerListener.onStickerClick(sticker);
                    }
                }
            });
        }
    }

    public void setStickerListener(EmojiClickListener listener) {
        this.stickerListener = listener;
    }
}
