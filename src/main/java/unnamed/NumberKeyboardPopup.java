/*
 * Full-width, focusable popup that hosts a number keyboard from popup_number_key_board and appears
 * with the pop_add_ainm animation. The three-argument constructor stores the activity and builds
 * the content, binding the keyboard view before attaching its listener. Key presses and deletes
 * reach that listener, whose handlers return at once when no activity is held.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.widgets.NumberKeyboard;

public class NumberKeyboardPopup extends PopupWindow {

    private FragmentActivity activity;

    private NumberKeyboard keyboard;

    public NumberKeyboardPopup(FragmentActivity context) {
        this(context, null);
    }

    public NumberKeyboardPopup(FragmentActivity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. The activity is stored before init because init returns early on
     * null, which leaves keyboard unset.
     */
    public NumberKeyboardPopup(FragmentActivity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.activity = context;

        init();
    }

    private void init() {
        if (CheckUtils.isNull(activity)) {
            return;
        }
        View contentView = View.inflate(activity, R.layout.popup_number_key_board, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.pop_add_ainm);

        bindViews(contentView);
        bindListeners();
    }

    private void bindViews(View contentView) {
        keyboard = (NumberKeyboard) contentView.findViewById(R.id.nkb_key_board);
    }

    /**
     * Requires bindViews to have run, since it calls through the keyboard field.
     */
    private void bindListeners() {
        keyboard.setOnKeyboardListener(keyboardListener);
    }

    private NumberKeyboard.KeyboardListener keyboardListener = new NumberKeyboard.KeyboardListener() {

        @Override
        public void onKeyInput(String digit) {
            if (CheckUtils.isNull(activity)) {
                return;
            }

        }

        @Override
        public void onDelete() {
            if (CheckUtils.isNull(activity)) {
                return;
            }

        }
    };
}
