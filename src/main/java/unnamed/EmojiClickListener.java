/*
 * Click callbacks for a plain view, a Sticker or an Emoji.
 */
package unnamed;

import android.view.View;

import com.nordenex.imsdk.uikit.module.emoji.Sticker;

public interface EmojiClickListener {
    void onViewClick(View view);

    void onStickerClick(Sticker sticker);

    void onEmojiClick(Emoji emoji);
}
