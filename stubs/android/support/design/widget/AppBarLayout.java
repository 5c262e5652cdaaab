// Stand-in for the Android design library's AppBarLayout: a vertical LinearLayout with a collapse
// offset (0 when expanded, down to minus its scroll range when collapsed). It shows the offset by
// moving itself up and tells its OnOffsetChangedListeners; a CoordinatorLayout parent moves it as
// the content below scrolls.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();
    private int offset;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** How far the bar can collapse: its height above its minimum height. */
    public final int getTotalScrollRange() {
        return Math.max(0, getHeight() - getMinimumHeight());
    }

    public void setExpanded(boolean expanded, boolean animate) {
        setOffset(expanded ? 0 : -getTotalScrollRange());
    }

    int getOffset() {
        return offset;
    }

    /** Moves the bar to the given offset, kept within its scroll range, and tells the listeners. */
    void setOffset(int newOffset) {
        newOffset = Math.max(-getTotalScrollRange(), Math.min(0, newOffset));
        offset = newOffset;
        setTranslationY(newOffset);
        for (OnOffsetChangedListener listener : new ArrayList<>(listeners)) {
            listener.onOffsetChanged(this, newOffset);
        }
    }

    /** Told each time the bar's collapse offset changes. */
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
