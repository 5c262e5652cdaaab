/*
 * Shows one page of emoji cells taken from the shared emoji list. The adapter is built with an
 * offset into the full storage, and getCount limits the page to at most PAGE_SIZE cells. getItem
 * and getEmojiItem shift each page position by that offset. bindEmoji binds each ImageView cell in
 * one of two ways: it shows the emoji and reports taps through onEmojiClick, or it shows the
 * delete drawable and reports taps through onViewClick, both to the single listener given to
 * setOnEmojiClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nordenex.libimsdk.R;

import java.util.List;

public class EmojiAdapter extends SelectableAdapter {

	/**
	 * Index in the full emoji list of this page's first cell, for example 21 for the second page.
	 */
	private int offset;
	private EmojiClickListener clickListener;

	@Override
	protected void bindViewHolder(ViewHolder holder, Object item) {
		Emoji emoji = (Emoji) item;
		this.bindEmoji(holder, emoji);
	}

	@Override
	public Object getItem(int position) {
		return this.getEmojiItem(position);
	}

	public EmojiAdapter(Context context, List<Emoji> storage, int offset) {
		super(context, storage);
		this.offset = offset;
	}

	@Override
	public int getCount() {
		// Counts the cells left after the offset, capped at the page size: with 30 emojis and
		// offset 21 this gives min(9, 21) = 9.
		return Math.min(EmojiUtils.getEmojiCount() - offset, EmojiUtils.PAGE_SIZE);
	}

	@Override
	protected View createEmptyView(int position) {
		return View.inflate(context, R.layout.adapter_emoji_item, null);
	}

	public Emoji getEmojiItem(int position) {
		// The page position is shifted by the offset so it indexes the full storage list, for
		// example position 3 with offset 21 reads item 24.
		return (Emoji) super.getItem(offset + position);
	}

	protected void bindEmoji(ViewHolder holder, final Emoji emoji) {
		final ImageView iView = (ImageView) holder.getItemView();
		final int position = holder.getPosition();
		final int index = offset + position;
		// the last cell of a page and the last emoji show the delete button
		if (position != 20 && index != EmojiUtils.getEmojiCount() - 1) {
			iView.setImageResource(emoji.getResId());
			iView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// A tap made before any listener is set is ignored.
					if (clickListener != null) {
						clickListener.onEmojiClick(emoji);
					}
				}
			});
		} else {
			iView.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_xiaoxi_delette));
			iView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (clickListener != null) {
						clickListener.onViewClick(iView);
					}
				}
			});
		}
	}

	public void setOnEmojiClickListener(EmojiClickListener listener) {
		this.clickListener = listener;
	}
}
