/*
 * Wraps a single tag view in a frame that keeps a checked flag and reports it as the checked
 * drawable state, so state-list drawables on the frame follow the flag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CheckableTagView extends FrameLayout implements Checkable {

    private boolean checked;
    private static final int[] CHECKED_STATE = {
            android.R.attr.state_checked,
    };

    public CheckableTagView(Context context) {
        super(context);
    }

    /**
     * 获取子view
     * @return 子view
     */
    public View getTagView() {
        return getChildAt(0);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so mergeDrawableStates has room to add state_checked when
        // the flag is set.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }

        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Drawable state is refreshed only on a real change; setting the same value does nothing.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
