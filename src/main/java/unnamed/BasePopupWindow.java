/*
 * Popup window whose constructors pass their arguments to PopupWindow and then run one shared
 * setup. The setup makes the popup focusable, which overrides the flag given to the four-argument
 * form, lets outside touches dismiss it, and gives it an empty bitmap background and the toast
 * animation.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(View contentView) {
        super(contentView);
        setupPopup();
    }


    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        setupPopup();
    }

    public BasePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setupPopup();
    }

    private void setupPopup() {
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(android.R.style.Animation_Toast);
    }
}
