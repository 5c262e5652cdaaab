/*
 * Callback through which the category bar reports a tapped sticker category and its index in the
 * category list.
 */
package unnamed;

import com.nordenex.imsdk.uikit.module.emoji.StickerCategory;

public interface CategoryClickListener {

    void onCategorySelected(int pos, StickerCategory cat);
}
