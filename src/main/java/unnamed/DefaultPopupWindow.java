/*
 * PopupWindow whose three constructors all apply the same defaults: focusable, touchable outside
 * its bounds, given a background drawable and animated with the platform toast animation.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class DefaultPopupWindow extends PopupWindow {
    public DefaultPopupWindow(View contentView) {
        super(contentView);
        initPopup();
    }

    public DefaultPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        initPopup();
    }

    public DefaultPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        initPopup();
    }

    /**
     * 设置默认样式
     */
    private void initPopup() {
        // Being focusable lets the popup take focus and key events while it is shown.
        setFocusable(true);
        setOutsideTouchable(true);

        // 设置背景, 这样可以点击空白区域关闭popwindow
        setBackgroundDrawable(new BitmapDrawable());
        // The popup enters and exits with the system toast animation style.
        setAnimationStyle(android.R.style.Animation_Toast);
    }
}
