package unnamed;

import android.view.View;

import com.nordenex.imsdk.uikit.module.emoji.Sticker;

/**
 * 表情动作监听器
 */
public interface StickerActionListener {

    /**
     * 选中一个动作
     *
     * @param sticker 动作
     */
    void onStickerSelected(Sticker sticker);

    /**
     * @param view    表情对应的视图
     * @param sticker 选中的表情
     */
    void onStickerPress(View view, Sticker sticker);

    void onDismiss();
}
